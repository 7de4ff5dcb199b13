package com.dalridex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.database.DBHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RingtoneListTest extends AppTest {

    @Test
    public void launchShowsCategoriesAndFirstCategoryRingtones() {
        DBHelper dbHelper = new DBHelper(RuntimeEnvironment.getApplication());
        dbHelper.insert("1", "Melody", "Veena", "4 KB", "Melody", "veena.wav");
        dbHelper.insert("2", "Folk", "Drum", "4 KB", "Folk", "drum.wav");
        dbHelper.insert("3", "Folk", "Flute", "4 KB", "Folk", "flute.wav");

        RingtoneList activity = launch();

        ListView drawer = (ListView) activity.findViewById(R.id.list_slidermenu);
        assertEquals(2, drawer.getAdapter().getCount());
        assertEquals("Folk", String.valueOf(activity.getSupportActionBar().getTitle()));
        ListView ringtones = ringtoneList(activity);
        assertEquals(2, ringtones.getAdapter().getCount());
        System.out.println("children " + ringtones.getChildCount() + " drawer " + drawer.getChildCount());
    }
}
