/*
 * Static helpers shared by the screens: a long toast, network checks on the active connection, an
 * alert with a single OK button, file-extension extraction and a bulk ringtone download. The bulk
 * download shows a fixed progress dialog on the main thread. It then copies each file on an
 * AsyncTask thread, advances the bar per completed file and dismisses the dialog with a count when
 * the loop ends.
 */
package com.Utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.pojo.RingtoneDetails;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

public class Utils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /** True when there is an active network, connected or still connecting. */
    public static boolean isNetworkAvailable(Context context) {
        return getActiveNetworkInfo(context) != null;
    }

    /** True when the active network is connected and passes data. */
    public static boolean isDataConnectionAvailable(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return networkInfo != null && networkInfo.isConnected();
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active; both callers test for null
        // before using it.
        return connectivityManager.getActiveNetworkInfo();
    }

    public static void showAlertOK(Context context, String title, String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // A null listener means OK only closes the dialog.
        dialog.setPositiveButton(" OK ", null);
        dialog.show();
    }

    /** The extension of a file name with its dot, e.g. ".mp3" for "song.mp3"; "" when it has none. */
    public static String getExt(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // Only the last dot counts: "a.b.mp3" gives ".mp3", and a name with no dot gives "" so the
        // saved file has no extension.
        return dot < 0 ? "" : fileName.substring(dot);
    }

    /**<b>showPopUpFrDwnLoadSelectedMultipleFiles</b>
     * <p>Downloads the given ringtones one after another behind a progress popup, to the same
     * path as a single download of ListViewAdapter, and closes the popup when all are done.</p>*/
    public static void showPopUpFrDwnLoadSelectedMultipleFiles(final Activity activity, final ArrayList<RingtoneDetails> ringtones) {
        final ProgressDialog prgDialog = new ProgressDialog(activity);
        prgDialog.setTitle("Download All");
        prgDialog.setMessage("Downloading " + ringtones.size() + " ringtone files. Please wait...");
        // The maximum is the file count, so the bar reads successful files out of the total, e.g.
        // 2 of 3.
        prgDialog.setMax(ringtones.size());
        prgDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
        prgDialog.setCancelable(false);
        prgDialog.show();

        new AsyncTask<Void, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                // The result of mkdirs is ignored; if the folder can't be made, each
                // FileOutputStream throws, the file is counted as failed and the loop goes on.
                File folder = new File(Environment.getExternalStorageDirectory().getPath(), "/com.telguRingtones2020");
                folder.mkdirs();
                int downloaded = 0;
                for (RingtoneDetails ringtone : ringtones) {
                    String url = "https://downloads.example/AndroidApps/Ringtone/raw/" + ringtone.getType() + "/" + ringtone.getRawfileName();
                    // Named by ID plus the raw name's extension, e.g. ID 7 with "song.mp3" gives
                    // "7.mp3"; an existing file of that name is overwritten.
                    File file = new File(folder, ringtone.getId() + getExt(ringtone.getRawfileName()));
                    try (InputStream input = new URL(url).openStream();
                         OutputStream output = new FileOutputStream(file)) {
                        byte data[] = new byte[1024];
                        int count;
                        while ((count = input.read(data)) != -1) {
                            output.write(data, 0, count);
                        }
                        // Counted only after the whole stream is copied and both streams open
                        // without error.
                        downloaded++;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial file would later pass as downloaded.
                        file.delete();
                    }
                    // Published after every ringtone, failed or not, so a failure leaves the bar
                    // where it was: three files with the second failing publish 1, 1, 2.
                    publishProgress(downloaded);
                }
                return downloaded;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                prgDialog.setProgress(values[0]);
            }

            @Override
            protected void onPostExecute(Integer downloaded) {
                prgDialog.dismiss();
                // The toast reports successes against the requested total, e.g. "2 of 3".
                showToast(activity, downloaded + " of " + ringtones.size() + " ringtone files downloaded.");
            }
        }.execute();
    }
}
