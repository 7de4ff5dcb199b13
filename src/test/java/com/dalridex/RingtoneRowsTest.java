/*
 * Robolectric tests tap the ringtone list's row icons and setting menus as a user would, then
 * check the icon drawables, dialogs, toasts, the shared Mp3Player and the system settings. Each
 * test starts from launchAndRefresh of the AppTest base and uses waitFor to poll until a download
 * from the web host ends. withTwoDownloaded puts files on disk for the first two rows, which the
 * play and setting tests need. The setting tests send media-store inserts to MediaStoreProvider
 * and open each row's popup through chooseSetting.
 */
package com.dalridex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.evnelia.adapter.ListViewAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Files;
import java.nio.file.Paths;

public class RingtoneRowsTest extends AppTest {

    /**
     * The row is a child index of the list view, so row 0 is the first Devotional ringtone.
     */
    private static ImageView icon(RingtoneList activity, int row) {
        return (ImageView) ringtoneList(activity).getChildAt(row).findViewById(R.id.imgDownloadPlayPause);
    }

    private static boolean shows(ImageView view, int drawable) {
        return ListViewAdapter.checkImageResource(view.getContext(), view, drawable);
    }

    /** Downloads the first two Devotional ringtones, as a user taps their cloud icons. */
    private static RingtoneList withTwoDownloaded() throws InterruptedException {
        RingtoneList activity = launchAndRefresh();
        for (int row = 0; row < 2; row++) {
            ImageView view = icon(activity, row);
            view.performClick();
            // The download ends off the test thread, so each tap is waited out before the next
            // one; tapping a second row sooner raises the multiple-download alert instead.
            waitFor(() -> shows(view, R.drawable.ic_play_circle_outline_white_48dp));
        }
        return activity;
    }

    @Test
    public void downloadFetchesFileAndShowsPlay() throws Exception {
        RingtoneList activity = launchAndRefresh();
        assertTrue(shows(icon(activity, 0), R.drawable.ic_cloud_download_white_24dp));

        icon(activity, 0).performClick();
        icon(activity, 1).performClick();
        assertEquals("Multiple Download Alert!", shadowOf(latestDialog()).getTitle().toString());

        waitFor(() -> shows(icon(activity, 0), R.drawable.ic_play_circle_outline_white_48dp));
        // The expected bytes are read from the folder the web host serves, under the same path the
        // app requests.
        byte[] served = Files.readAllBytes(Paths.get(System.getProperty("webhost.root"), "AndroidApps/Ringtone/raw/Devotional/om.wav"));
        // The file for id 1, which is row 0's ringtone, must match the served file byte for byte.
        assertArrayEquals(served, Files.readAllBytes(downloaded(1).toPath()));
        assertTrue(shows(icon(activity, 1), R.drawable.ic_cloud_download_white_24dp));
    }

    @Test
    public void playStopsAndAnotherRowResetsIcon() throws InterruptedException {
        RingtoneList activity = withTwoDownloaded();
        for (int id = 1; id <= 2; id++) {
            // ShadowMediaPlayer only plays data sources that have registered media info;
            // MediaInfo(1000, 0) gives a duration of 1000 ms and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(downloaded(id).getPath())), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }

        icon(activity, 0).performClick();
        assertTrue(shows(icon(activity, 0), R.drawable.ic_pause_circle_outline_white_48dp));
        assertTrue(Mp3Player.getInstance().isPlaying());

        icon(activity, 0).performClick();
        assertTrue(shows(icon(activity, 0), R.drawable.ic_play_circle_outline_white_48dp));
        assertFalse(Mp3Player.getInstance().isPlaying());

        // Playing row 0 and then tapping row 1 must switch playback to row 1 and put row 0's icon
        // back to play, while the player keeps running.
        icon(activity, 0).performClick();
        icon(activity, 1).performClick();
        assertTrue(shows(icon(activity, 0), R.drawable.ic_play_circle_outline_white_48dp));
        assertTrue(shows(icon(activity, 1), R.drawable.ic_pause_circle_outline_white_48dp));
        assertTrue(Mp3Player.getInstance().isPlaying());
    }

    /** The phone's media store, as far as setting a default reads it. */
    public static class MediaStoreProvider extends ContentProvider {
        int rows;

        @Override public boolean onCreate() { return true; }
        /**
         * The ids count up per provider instance: the first insert returns uri/1, the second uri/2
         * and the third uri/3.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, ++rows); }
        @Override public String getType(Uri uri) { return "audio/x-wav"; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) { return null; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * The item is the child index in the popup's layout: 0 is ringtone, 1 is alarm and 2 is
     * notification, in the order of the arrays in the test below. The popup must be open after the
     * tap and closed after the choice.
     */
    private static void chooseSetting(RingtoneList activity, int row, int item) {
        ringtoneList(activity).getChildAt(row).findViewById(R.id.imgSetting).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((LinearLayout) popup.getContentView()).getChildAt(item).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void setAsRingtoneAlarmAndNotification() throws InterruptedException {
        // This registers the provider under the "media" authority, so the media store URIs the app
        // inserts into reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        RingtoneList activity = withTwoDownloaded();
        String[] settings = {Settings.System.RINGTONE, Settings.System.ALARM_ALERT, Settings.System.NOTIFICATION_SOUND};
        String[] toasts = {"The Song is set as Ringtone!", "The Song is set as Alarm!", "The Song is set as Notification!"};

        for (int item = 0; item < 3; item++) {
            chooseSetting(activity, 1, item);
            assertEquals(toasts[item], ShadowToast.getTextOfLatestToast());
            String value = Settings.System.getString(activity.getContentResolver(), settings[item]);
            // Each choice must insert exactly one row. The third choice, notification, therefore
            // stores a URI ending in /audio/media/3.
            assertTrue(value, value.endsWith("/audio/media/" + (item + 1)));
        }
    }

    @Test
    public void settingsOfRowNotDownloadedShowAlert() throws InterruptedException {
        RingtoneList activity = launchAndRefresh();

        // Row 0 still shows its cloud icon after a refresh, so it has no file to set.
        ringtoneList(activity).getChildAt(0).findViewById(R.id.imgSetting).performClick();

        assertEquals("Alert!", shadowOf(latestDialog()).getTitle().toString());
    }

    @Test
    public void withoutWriteSettingsGrantOpensSettingsScreen() throws InterruptedException {
        RingtoneList activity = withTwoDownloaded();
        // This denies the write-settings app op for this app's uid, so the app sees no grant to
        // change system settings.
        shadowOf((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);

        chooseSetting(activity, 0, 0);

        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        assertEquals("Please allow app to edit settings so your ringtone can be updated", ShadowToast.getTextOfLatestToast());
    }
}
