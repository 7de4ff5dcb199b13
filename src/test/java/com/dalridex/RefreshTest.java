/*
 * Tests the refresh flow from launch. A full refresh fills both tables, stores the version and
 * fills the drawer and list. A repeat refresh finds no updates. A host root with no files leaves
 * the default version and no rows. Storage permission decides whether the update question or the
 * rationale follows.
 */
package com.dalridex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.widget.ListView;

import com.database.DBHelper;
import com.preferences.Preferences;

import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

public class RefreshTest extends AppTest {

    @Test
    public void refreshLoadsListsFromHost() throws InterruptedException {
        RingtoneList activity = launchAndRefresh();

        // Some dialog shown during the run must have been the refresh's progress dialog.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof ProgressDialog));
        DBHelper dbHelper = new DBHelper(activity);
        assertEquals(6, dbHelper.numberOfRows());
        assertEquals(5, dbHelper.numberOfRowsWall());
        // The refresh replaces the Preferences default "0" with the fetched version.
        assertEquals("2", Preferences.getVersion(activity));
        ListView drawer = (ListView) activity.findViewById(R.id.list_slidermenu);
        assertEquals(3, drawer.getAdapter().getCount());
        // The list shows only the first category's ringtones, not all rows of the table.
        assertEquals(3, ringtoneList(activity).getAdapter().getCount());
    }

    @Test
    public void sameVersionSaysNoUpdates() throws InterruptedException {
        RingtoneList activity = launchAndRefresh();

        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        press(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> "No Updates Available.".equals(String.valueOf(shadowOf(latestDialog()).getMessage())));
    }

    @Test
    public void failedVersionFetchChangesNothing() throws Exception {
        // Saved so the finally block can restore it for the tests that follow.
        String root = System.getProperty("webhost.root");
        // An empty directory as the host root makes every fetch fail.
        System.setProperty("webhost.root", Files.createTempDirectory("empty-host").toString());
        try {
            grantStorage();
            RingtoneList activity = launch();
            press(AlertDialog.BUTTON_POSITIVE);
            press(AlertDialog.BUTTON_POSITIVE);
            // The progress dialog shown after YES; the assertions run once it has closed.
            ProgressDialog progress = (ProgressDialog) latestDialog();
            waitFor(() -> !progress.isShowing());

            // Still the Preferences default, so no version was saved.
            assertEquals("0", Preferences.getVersion(activity));
            assertEquals(0, new DBHelper(activity).numberOfRows());
        } finally {
            System.setProperty("webhost.root", root);
        }
    }

    @Test
    public void grantedPermissionCarriesOnToRefresh() {
        // Without storage granted, OK on the launch alert requests the first permission in the
        // list.
        RingtoneList activity = launch();
        press(AlertDialog.BUTTON_POSITIVE);

        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Granted before the callback so the activity's own checks see it as held.
        grantStorage();
        // Robolectric shows no system prompt, so the result is delivered by calling the callback
        // directly.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals("Are you want to update list?", shadowOf(latestDialog()).getMessage().toString());
    }

    @Test
    public void deniedPermissionShowsRationaleAndNoRefresh() {
        RingtoneList activity = launch();
        press(AlertDialog.BUTTON_POSITIVE);

        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});

        // The title comes from Utility's rationale dialog; the table must stay empty because no
        // refresh ran.
        assertEquals("Permission Alert!", shadowOf(latestDialog()).getTitle().toString());
        assertEquals(0, new DBHelper(activity).numberOfRows());
    }
}
