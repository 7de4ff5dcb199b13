/*
 * Tests RingtoneList without any network fetch. launchWithTwoCategories writes three ringtones in
 * two categories straight into the database before launch, so onCreate reads them directly. The
 * tests check the drawer order, the title and the list size, an empty-database alert, switching
 * category from the drawer, the share and rate intents, and the two network alerts that block
 * sharing.
 */
package com.dalridex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.database.DBHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

public class RingtoneListTest extends AppTest {

    private RingtoneList launchWithTwoCategories() {
        // Inserted before launch so onCreate reads them; the arguments are ID, category, title,
        // size, type and raw file name.
        DBHelper dbHelper = new DBHelper(RuntimeEnvironment.getApplication());
        dbHelper.insert("1", "Melody", "Veena", "4 KB", "Melody", "veena.wav");
        dbHelper.insert("2", "Folk", "Drum", "4 KB", "Folk", "drum.wav");
        dbHelper.insert("3", "Folk", "Flute", "4 KB", "Folk", "flute.wav");
        return launch();
    }

    @Test
    public void launchShowsCategoriesAndFirstCategoryRingtones() {
        RingtoneList activity = launchWithTwoCategories();

        ListView drawer = (ListView) activity.findViewById(R.id.list_slidermenu);
        // Folk was inserted after Melody yet is row 0, so the drawer order does not follow insert
        // order.
        assertEquals("Folk", ((TextView) drawer.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Melody", ((TextView) drawer.getChildAt(1).findViewById(R.id.title)).getText().toString());
        assertEquals("Folk", String.valueOf(activity.getSupportActionBar().getTitle()));
        // Folk holds two of the three rows.
        assertEquals(2, ringtoneList(activity).getAdapter().getCount());
    }

    @Test
    public void launchWithEmptyDatabaseAsksToRefresh() {
        launch();

        // An empty database shows this alert instead of any list.
        assertEquals("Alert!", shadowOf(latestDialog()).getTitle().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.refresh_msg), shadowOf(latestDialog()).getMessage().toString());
    }

    @Test
    public void drawerRowShowsItsCategory() {
        RingtoneList activity = launchWithTwoCategories();
        ListView drawer = (ListView) activity.findViewById(R.id.list_slidermenu);

        // idle runs the work the click posted to the main looper before the checks.
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        idle();

        assertEquals("Melody", String.valueOf(activity.getSupportActionBar().getTitle()));
        // Melody holds one of the three rows.
        assertEquals(1, ringtoneList(activity).getAdapter().getCount());
    }

    @Test
    public void shareAndRateOpenTheirIntents() {
        RingtoneList activity = launchWithTwoCategories();

        shadowOf(activity).clickMenuItem(R.id.action_share);
        // Share starts a chooser; the actual send intent sits in its EXTRA_INTENT extra.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Telugu Ringtones (Open it in Google Play Store to Download the Application)", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Telugu Ringtones App Link - https://play.google.com/store/apps/details?id=com.telguRingtones2020", share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(R.id.action_rating);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.telguRingtones2020", rate.getDataString());
    }

    @Test
    public void shareWithoutNetworkOrDataShowsAlerts() {
        RingtoneList activity = launchWithTwoCategories();
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));

        // No active network makes isNetworkAvailable false, which gives the first alert.
        connectivity.setActiveNetworkInfo(null);
        shadowOf(activity).clickMenuItem(R.id.action_share);
        assertEquals("Network Alert!", shadowOf(latestDialog()).getTitle().toString());

        // A CONNECTING network exists but isConnected is false, so isNetworkAvailable passes and
        // isDataConnectionAvailable fails, giving the second alert.
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        shadowOf(activity).clickMenuItem(R.id.action_share);
        assertEquals("Network Data Alert!", shadowOf(latestDialog()).getTitle().toString());
        // Neither alert case starts an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
