/*
 * These tests reach the wallpaper screen through the ringtone list's menu and check its album
 * list, action bar title and grid. imagesLoaded is polled through waitFor until the grid holds the
 * expected number of images fetched from the host.
 */
package com.dalridex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.Screen.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WallpaperTest extends AppTest {

    /** True once every image of the grid is a loaded wallpaper (32 wide), not the placeholder. */
    private static boolean imagesLoaded(GridView grid, int count) {
        // A child count that differs from the expected one means the adapter has not finished
        // filling the grid.
        if (grid.getChildCount() != count) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            Drawable drawable = ((ImageView) grid.getChildAt(i)).getDrawable();
            // The cast assumes that both the placeholder and the loaded images are
            // BitmapDrawables.
            if (((BitmapDrawable) drawable).getBitmap().getWidth() != 32) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void wallpapersOfChosenAlbumLoadFromHost() throws InterruptedException {
        RingtoneList ringtoneList = launchAndRefresh();
        shadowOf(ringtoneList).clickMenuItem(R.id.action_wallpaper);
        Intent intent = shadowOf(ringtoneList).getNextStartedActivity();
        // The activity is built from the intent the menu tap produced, so it gets the same extras
        // a user's tap would pass.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        ListView albums = (ListView) activity.findViewById(R.id.list_slidermenu);
        GridView grid = (GridView) activity.findViewById(R.id.grid_view);
        assertEquals(2, albums.getAdapter().getCount());
        // The first album is shown at start and has two wallpapers; the second album, Temples, has
        // three.
        assertEquals("Flowers", String.valueOf(activity.getSupportActionBar().getTitle()));
        waitFor(() -> imagesLoaded(grid, 2));

        // Position 1 and id 1 pick the second album.
        albums.performItemClick(albums.getChildAt(1), 1, 1);
        assertEquals("Temples", String.valueOf(activity.getSupportActionBar().getTitle()));
        waitFor(() -> imagesLoaded(grid, 3));
    }

    @Test
    public void emptyWallpaperTableSaysNone() {
        // No refresh has run here, so the wallpaper table is empty when the activity starts.
        Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals("No wallpapers found. Please refresh the list first.", ShadowToast.getTextOfLatestToast());
    }
}
