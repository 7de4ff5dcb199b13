package com.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The version of the server lists that the database holds; "0" until the first refresh saves one.
 */
public class Preferences {

    /**
     * Changing the name or key loses the saved version, so the next refresh sees "0" again.
     */
    private static final String PREFS_NAME = "RingtonePreferences";
    private static final String KEY_VERSION = "version";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getVersion(Context context) {
        // Stays "0" after a failed version fetch, as the tests expect.
        return getPreferences(context).getString(KEY_VERSION, "0");
    }

    public static void saveVersion(Context context, String version) {
        // apply writes to disk later, but getVersion sees the new value at once.
        getPreferences(context).edit().putString(KEY_VERSION, version).apply();
    }
}
