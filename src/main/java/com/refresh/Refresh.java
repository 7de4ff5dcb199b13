package com.refresh;

import android.app.Activity;

import com.database.DBHelper;
import com.valtelor.process.CallWS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Reads the server lists for CallWS and stores them in the database. Both lists are JSON arrays of
 * objects keyed by DBHelper's column names.
 */
public class Refresh {

    /**
     * Indexed by step - 1, so step must be 1 to 3.
     */
    private static final String[] STEP_MESSAGES = {"Checking List...", "Loading Ringtone List...", "Loading Wallpaper List..."};

    DBHelper dbHelper;

    public Refresh(Activity activity) {
        dbHelper = new DBHelper(activity);
    }

    /**
     * Returns the body at the URL, or "" when it can't be read; step 1 to 3 of the refresh is
     * shown in CallWS's progress dialog.
     */
    public String getJsonData(CallWS callWS, String url, int step) {
        // Steps start at 0, 30 and 60; parseWallpaperURLs fills 60 to 100.
        callWS.myPublish((step - 1) * 30, STEP_MESSAGES[step - 1]);
        StringBuilder body = new StringBuilder();
        // The body is decoded as UTF-8.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream(), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line ends; '\n' puts them back and trim removes the last.
                body.append(line).append('\n');
            }
        } catch (IOException e) {
            // A read that fails partway returns only what came before; a failed open returns "".
            e.printStackTrace();
        }
        return body.toString().trim();
    }

    /** Replaces TableRingtoneList's rows with the list's; a list that can't be parsed changes nothing. */
    public void storeRingtoneList(String json) {
        try {
            // Parsed before the delete, so "" or bad JSON leaves the old rows in place.
            JSONArray ringtones = new JSONArray(json);
            // A JSONException from a later row leaves only the rows before it, since the old rows
            // are already gone.
            dbHelper.deleteTable(DBHelper.TABLE_NAME_RING);
            for (int i = 0; i < ringtones.length(); i++) {
                JSONObject ringtone = ringtones.getJSONObject(i);
                // getString throws when a key is missing and turns numbers into text.
                dbHelper.insert(ringtone.getString(DBHelper.COLUMN_ID), ringtone.getString(DBHelper.COLUMN_CATEGORY),
                        ringtone.getString(DBHelper.COLUMN_RINGTONE_TITLE), ringtone.getString(DBHelper.COLUMN_SIZE),
                        ringtone.getString(DBHelper.COLUMN_TYPE), ringtone.getString(DBHelper.COLUMN_RAW_FILE_NAME));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Replaces TableWallList's rows with the list's, the progress running up to 100 meanwhile. */
    public void parseWallpaperURLs(CallWS callWS, String json) {
        try {
            JSONArray wallpapers = new JSONArray(json);
            // Same rule as storeRingtoneList: a parse error in a later row leaves the table partly
            // filled.
            dbHelper.deleteTable(DBHelper.TABLE_NAME_WALL);
            for (int i = 0; i < wallpapers.length(); i++) {
                JSONObject wallpaper = wallpapers.getJSONObject(i);
                dbHelper.insertWall(wallpaper.getString(DBHelper.COLUMN_ID), wallpaper.getString(DBHelper.COLUMN_ALBUM),
                        wallpaper.getString(DBHelper.COLUMN_WALL_TITLE), wallpaper.getString(DBHelper.COLUMN_SIZE),
                        wallpaper.getString(DBHelper.COLUMN_TYPE), wallpaper.getString(DBHelper.COLUMN_RAW_FILE_NAME));
                // With 5 wallpapers this gives 68, 76, 84, 92, 100; an empty list publishes
                // nothing and stays at 60.
                callWS.myPublish(60 + 40 * (i + 1) / wallpapers.length(), "Saving Wallpaper List...");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
