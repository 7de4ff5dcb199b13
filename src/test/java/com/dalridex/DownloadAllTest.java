/*
 * Tests the "download all" menu after a full refresh. The first test checks that the current
 * category's ringtones, IDs 1 to 3, are saved with content and that ID 4 is not. The second test
 * runs it twice and expects the all-downloaded message the second time.
 */
package com.dalridex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;


public class DownloadAllTest extends AppTest {

    /** Menu "download all", YES, and the wait until its popup closes. */
    private static void downloadAll(RingtoneList activity) throws InterruptedException {
        shadowOf(activity).clickMenuItem(R.id.action_download_all_files);
        press(AlertDialog.BUTTON_POSITIVE);
        // The newest dialog after YES; the helper returns only when it has closed.
        AlertDialog popup = latestDialog();
        waitFor(() -> !popup.isShowing());
    }

    @Test
    public void downloadAllFetchesEveryRingtoneOfTheCategory() throws InterruptedException {
        RingtoneList activity = launchAndRefresh();

        downloadAll(activity);

        for (int id = 1; id <= 3; id++) {
            assertTrue(downloaded(id).length() > 0);
        }
        // A ringtone outside the shown category must not be fetched.
        assertFalse(downloaded(4).exists());
    }

    @Test
    public void nothingLeftSaysAllDownloaded() throws InterruptedException {
        RingtoneList activity = launchAndRefresh();
        downloadAll(activity);

        // With every file already present, this second request should find nothing left to
        // download.
        shadowOf(activity).clickMenuItem(R.id.action_download_all_files);
        press(AlertDialog.BUTTON_POSITIVE);

        assertEquals("Downloaded All Ringtone Files.", shadowOf(latestDialog()).getMessage().toString());
    }
}
