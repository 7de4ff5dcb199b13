package com.dalridex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.function.BooleanSupplier;

import webhost.WebHost;

/** Starts the stand-in web host and drives the app as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    // Started inside the test, once Robolectric has put its TLS provider (Conscrypt) in place.
    @Before
    public void startWebHost() throws Exception {
        // Runs before each test.
        WebHost.start();
    }

    /** Runs the main looper while background tasks work, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 tries 10 ms apart, about ten seconds plus idle time.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Runs posted main-thread work, such as onPostExecute.
            idle();
        }
        // Checked once more, so the last state decides.
        assertTrue("timed out", condition.getAsBoolean());
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static RingtoneList launch() {
        // setup runs the activity through create, start and resume.
        return Robolectric.buildActivity(RingtoneList.class).setup().get();
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void press(int button) {
        latestDialog().getButton(button).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A fresh install loads the lists from the host: OK on the launch alert, then YES. */
    static RingtoneList launchAndRefresh() throws InterruptedException {
        grantStorage();
        RingtoneList activity = launch();
        // OK on the launch alert; with storage granted, no permission request comes first.
        press(AlertDialog.BUTTON_POSITIVE);
        // YES on the update question starts the refresh.
        press(AlertDialog.BUTTON_POSITIVE);
        // "Devotional" is the first category of the host's lists, shown once the refresh ends.
        waitFor(() -> "Devotional".equals(String.valueOf(activity.getSupportActionBar().getTitle())));
        return activity;
    }

    /** Where a ringtone of the stand-in host's lists is downloaded to: ID and extension. */
    static File downloaded(int id) {
        // The host's raw files are .wav, and downloads are named by ID plus extension.
        return new File(Environment.getExternalStorageDirectory().getPath() + "/com.telguRingtones2020/" + id + ".wav");
    }

    static ListView ringtoneList(RingtoneList activity) {
        return (ListView) activity.findViewById(R.id.list_view);
    }
}
