/*
 * Runs the list refresh in the background behind a modal progress dialog. onPreExecute shows a bar
 * from 0 to 100 that cannot be cancelled. doInBackground fetches the server's version text, and
 * only when it differs numerically from the stored version does it have Refresh download and store
 * the ringtone list and the wallpaper address list. Refresh receives this task so it can report
 * progress through myPublish, which reaches the dialog on the UI thread. onPostExecute closes the
 * dialog and then either saves the new version and redraws a RingtoneList screen or shows a
 * no-updates alert.
 */
package com.valtelor.process;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.Utility.Utils;
import com.database.DBHelper;
import com.preferences.Preferences;
import com.refresh.Refresh;
import com.dalridex.RingtoneList;

public class CallWS extends AsyncTask<Void,Integer,Void> {
    ProgressDialog mProgressDialog;
    Refresh refresh;
    Activity activity;
    DBHelper dbHelper;
    /**
     * curVersion is written in doInBackground and read in onPostExecute. msgForProgress holds the
     * text that the next progress update shows.
     */
    String curVersion,msgForProgress;

    public CallWS(Activity activity){
        this.activity=activity;
        refresh=new Refresh(this.activity);
        dbHelper=new DBHelper(this.activity);
        msgForProgress = "Checking List...";
    }


    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        mProgressDialog.setMessage(msgForProgress);

        // values[0] is the percentage passed to myPublish, on the 0 to 100 scale set in
        // onPreExecute.
        mProgressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = new ProgressDialog(this.activity);
        mProgressDialog.setMessage(msgForProgress);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(0);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

    }

    @Override
    protected Void doInBackground(Void... voids) {
        curVersion = refresh.getJsonData(CallWS.this,"https://apps.example/AndroidApps/Ringtone/raw/Telgu/cur_version.txt",1);
        try {
            // Lists are only reloaded when the server version differs from the stored one
            if (Double.parseDouble(Preferences.getVersion(this.activity))!=Double.parseDouble(curVersion)) {
                refresh.storeRingtoneList(refresh.getJsonData(CallWS.this,"https://apps.example/AndroidApps/Ringtone/WS/Telgu_Ringtone_List.txt", 2));
                refresh.parseWallpaperURLs(CallWS.this,refresh.getJsonData(CallWS.this,"https://apps.example/AndroidApps/Ringtone/WS/Common_HD_Wall_URL_List.txt", 3));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }


        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
            // Runs before the version is saved, so a differing server version is seen again here;
            // after saving, the stored and server versions match and the next check shows the
            // no-updates alert. A version that could not be fetched or read changes nothing.
            try {
                if (Double.parseDouble(Preferences.getVersion(this.activity))!=Double.parseDouble(curVersion)){
                    Preferences.saveVersion(this.activity,curVersion);
                    if (this.activity instanceof RingtoneList){
                        ((RingtoneList) this.activity).setNavDrawerItems();
                        ((RingtoneList) this.activity).displayView(dbHelper.getFirstCategory(),0);
                    }
                } else {
                    Utils.showAlertOK(this.activity,"Version Alert","No Updates Available.");
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The message is stored before publishProgress, so the update this call triggers shows the new
     * text.
     */
    public void myPublish(int percentage, String message){
        msgForProgress = message;
        publishProgress(percentage);
    }

}
