package com.Util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions that the refresh, the wallpapers and the downloads need, asked one at a time.
 */
public class Utility {

    /**
     * Created on the first call to Instance().
     */
    private static Utility instance;

    /**
     * Matched by index with PERMISSION_REQUEST_CODE: READ goes with 111, WRITE with 112.
     */
    private static final String[] PERMISSION_LIST = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    // Codes below 114: once granted, RingtoneList goes on to the next permission and the refresh.
    private static final int[] PERMISSION_REQUEST_CODE = {111, 112};

    public static Utility Instance() {
        if (instance == null) {
            instance = new Utility();
        }
        return instance;
    }

    public String[] GetPermissionList() {
        // The shared array itself; callers must not write into it.
        return PERMISSION_LIST;
    }

    public int[] GetPermissionRequestCodes() {
        return PERMISSION_REQUEST_CODE;
    }

    public boolean HasRuntimePermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void RequestRuntimePermission(Activity activity, String permission, int requestCode) {
        // One permission per request; the answer comes to the activity's
        // onRequestPermissionsResult with this requestCode.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /** Tells why the denied permission is needed; OK asks for it again. */
    public void ShowRequestPermissionRationale(final Activity activity, final String permission, final int requestCode) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
        dialog.setTitle("Permission Alert!");
        dialog.setMessage("Storage permission is needed to load and save the ringtone files.");
        dialog.setPositiveButton(" OK ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK asks again with the same code, so the result goes through the same handling.
                RequestRuntimePermission(activity, permission, requestCode);
            }
        });
        dialog.show();
    }
}
