/*
 * Acts as the launcher screen: it lists ringtone categories from DBHelper in a navigation drawer
 * and shows a RingtoneFragment for the chosen one, passing the category through the static
 * RingtoneFragment.categoryName. The action bar menu offers refresh, share, rating, wallpaper and
 * download-all actions; most of them first check the network and data connection through Utils.
 * Refresh, wallpaper and download-all are gated by GrantRuntimePermissions, which asks for one
 * missing permission at a time. The grant comes back through onRequestPermissionsResult and
 * CheckPermissionGranted, which loops until every permission passes and then calls refreshData.
 * Before the list content changes, the shared Mp3Player is reset and the play icon in
 * ListViewAdapter.prePlayedIV is restored.
 */
package com.dalridex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Screen.MainActivity;
import com.Util.Utility;
import com.Utility.Utils;
import com.valtelor.process.CallWS;
import com.database.DBHelper;
import com.pojo.RingtoneDetails;
import com.evnelia.adapter.ListViewAdapter;
import com.evnelia.adapter.RingtoneListAdapter;
import com.startapp.sdk.ads.splash.SplashConfig;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.util.ArrayList;

public class RingtoneList extends AppCompatActivity {

    /**
     * Source of the drawer categories, the first category shown on launch and the ringtone rows
     * used by download-all.
     */
    DBHelper dbHelper;

    /**
     * Result of the last permission check, shared by GrantRuntimePermissions and
     * CheckPermissionGranted.
     */
    boolean status;

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;

    // nav drawer title
    private CharSequence mDrawerTitle;

    // used to store app title
    private CharSequence mTitle;

    private ArrayList<RingtoneDetails> navDrawerItems;
    private RingtoneListAdapter adapter;

    /**
     * Created with this activity at field initialisation; onPause, onResume and onBackPressed
     * forward to it.
     */
    private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /** Start App Initialization */
        final String devID = "YOUR_STARTAPP_APP_ID";
        // The ad SDK is initialised before the splash is requested and before the content view is
        // set.
        StartAppSDK.init(this, devID, true);

        /** Start App Ad Splash display */
        try{
            // Wrapped in try so a failure in the splash ad is printed and onCreate still goes on
            // to build the screen.
            StartAppAd.showSplash(this, savedInstanceState,
                    new SplashConfig()
                            .setTheme(SplashConfig.Theme.DEEP_BLUE)
                            .setAppName(getString(R.string.app_name))
                            .setLogo(R.drawable.splash_icon)
                            .setOrientation(SplashConfig.Orientation.PORTRAIT)
            );
        }catch (Exception e){
            e.printStackTrace();
        }

        setContentView(R.layout.activity_main);

        // Must exist before setNavDrawerItems and getFirstCategory below, which both read from it.
        dbHelper = new DBHelper(RingtoneList.this);

        // Both start as the activity title; setTitle later replaces mTitle with the category name,
        // while mDrawerTitle keeps the app title shown when the drawer is open.
        mTitle = mDrawerTitle = getTitle();

        // load slide menu items
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Both views come from activity_main, so setContentView must run before these lookups.
        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);

        // Rigtone Category List
        setNavDrawerItems();
        // Attached even when setNavDrawerItems set no adapter; clicks then simply never arrive.
        mDrawerList.setOnItemClickListener(new SlideMenuClickListener());


        // enabling action bar app icon and behaving it as toggle button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The custom drawer icon replaces the default up arrow, and the same colour drawable is
        // used for the bar background and the icon.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_drawer);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.action_bar_color)));
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(R.color.action_bar_color)));

        // The anonymous subclass swaps the title on open and close and invalidates the menu so
        // onPrepareOptionsMenu can hide the refresh item.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.drawable.ic_drawer, //nav menu toggle icon
                R.string.app_name, // nav drawer open - description for accessibility
                R.string.app_name // nav drawer close - description for accessibility
        ) {
            public void onDrawerClosed(View view) {
                getSupportActionBar().setTitle(mTitle);
                // calling onPrepareOptionsMenu() to show action bar icons
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle(mDrawerTitle);
                // calling onPrepareOptionsMenu() to hide action bar icons
                invalidateOptionsMenu();
            }
        };
        // Without registering the toggle as the listener, its open/close callbacks and icon state
        // would never update.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Only on a fresh start; on recreation the fragment manager restores the previously shown
        // fragment, so none is added here.
        if (savedInstanceState == null) {
            // on first time display view for first nav item

            String firstCategory = dbHelper.getFirstCategory();
            // An empty first category is taken to mean no data yet: the alert's OK button runs the
            // permission check and refresh instead of showing a fragment. The call must not return
            // null.
            if(firstCategory.equals("")){
               showAlertOK(RingtoneList.this, "Alert!", getString(R.string.refresh_msg));
            }else {
                displayView(firstCategory, 0);
            }

        }
    }

    /**<b>setNavDrawerItems</b>
     * <p>Assigning the values for RingtoneDetails Class in a list</p>*/
    public void setNavDrawerItems() {

        // The result is read for size immediately, so it must not be null; when it is empty no
        // adapter is set and the drawer stays blank.
        navDrawerItems = dbHelper.getNavDrawerItems();

        if (navDrawerItems.size() > 0) {

            // Built with the application context rather than the activity.
            adapter = new RingtoneListAdapter(getApplicationContext(), navDrawerItems);
            mDrawerList.setAdapter(adapter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.ringtone_actions, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toggle consumes taps on the drawer icon first; only unhandled items reach the
        // switch.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        switch (item.getItemId()){

            case R.id.action_refresh:

                // When a permission is missing, a request is started and the action is skipped for
                // now; after a grant, CheckPermissionGranted continues with refreshData, not with
                // the tapped item.
                if(GrantRuntimePermissions()){
                    refreshData();
                }
                // Returns true even when the action was held back for a permission, so the tap
                // counts as handled.
                return true;

            case R.id.action_share:
                shareApp();
                return true;

            case R.id.action_rating:
                ratingApp();
                return true;

            case R.id.action_wallpaper:
                // Same permission gate as refresh; a false result leaves the wallpaper screen
                // unopened.
                if(GrantRuntimePermissions()){
                    startWallpaperActivity();
                }
                return true;

            case R.id.action_download_all_files:
                if(GrantRuntimePermissions()){
                    downloadAllFiles();
                }
                return true;

            default:
                // Items not listed above go to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }

    private void startWallpaperActivity(){
        Intent i = new Intent(RingtoneList.this, MainActivity.class);
        startActivity(i);
    }

    /**<b>downloadAllFiles</b>
     * <p>Asks for confirmation, then shows the download popup
     * for all ringtone files of the current category</p>*/
    private void downloadAllFiles() {

        // Connectivity is checked here before the confirmation, and again inside YES because it
        // can change while the dialog is open.
        if (Utils.isNetworkAvailable(RingtoneList.this)) {
            if (Utils.isDataConnectionAvailable(RingtoneList.this)) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        this);
                alertDialogBuilder.setTitle("Alert!");
                alertDialogBuilder.setMessage("Are you sure to download all ringtone files?");

                alertDialogBuilder.setPositiveButton(" YES ", new OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Stops any playing ringtone and puts the play icon back on the row
                            // that was playing, so no row keeps showing a pause state during the
                            // download. The try means a reset failure is printed and the download
                            // still goes ahead.
                            Mp3Player.getInstance().reset();
                            if (ListViewAdapter.prePlayedIV != null) {
                                ListViewAdapter.prePlayedIV.setImageResource(R.drawable.ic_play_circle_outline_white_48dp);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Uses the category last set by displayView. An empty result shows the
                        // "Downloaded All" alert instead of the popup.
                        ArrayList<RingtoneDetails> arrayList = dbHelper.getAllRingtoneData(RingtoneFragment.categoryName);
                        if (arrayList.size() > 0) {

                            if (Utils.isNetworkAvailable(RingtoneList.this)) {

                                if (Utils.isDataConnectionAvailable(RingtoneList.this)) {
                                    // The popup in Utils receives the whole list and this activity
                                    // as its context.
                                    Utils.showPopUpFrDwnLoadSelectedMultipleFiles(RingtoneList.this, arrayList);

                                } else {
                                    Utils.showAlertOK(RingtoneList.this, "Network Data Alert!",
                                            "Please check network data connection.");
                                }

                            } else {
                                Utils.showAlertOK(RingtoneList.this, "Network Alert!",
                                        "Please check network connection.");
                            }

                        } else {
                            Utils.showAlertOK(RingtoneList.this, "Download Alert!",
                                    "Downloaded All Ringtone Files.");
                        }
                    }
                });

                // The button has no action; pressing it only dismisses the dialog.
                alertDialogBuilder.setNegativeButton(" NO ", new OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            } else {
                Utils.showAlertOK(this, "Network Data Alert!",
                        "Please check network data connection.");
            }
        } else {
            Utils.showAlertOK(this, "Network Alert!",
                    "Please check network connection.");
        }
    }

    /**<b>shareApp</b>
     * <p>share app to social media website using Intent</p>*/
    private void shareApp() {
        // Any exception from building or starting the share intent is printed and swallowed.
        try {
            if (Utils.isNetworkAvailable(this)) {
                if (Utils.isDataConnectionAvailable(this)) {

                    // The message is the app name followed by its Google Play store page address.
                    String share_msg = RingtoneList.this.getString(R.string.app_name)
                            + " App Link - https://play.google.com/store/apps/details?id=com.telguRingtones2020";

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, RingtoneList.this.getString(R.string.app_name)
                            + " (Open it in Google Play Store to Download the Application)");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, share_msg);
                    // The chooser lets the user pick the target app each time instead of using a
                    // default.
                    startActivity(Intent.createChooser(shareIntent, "Share App via"));

                } else {
                    Utils.showAlertOK(this, "Network Data Alert!",
                            "Please check network data connection.");
                }
            } else {
                Utils.showAlertOK(this, "Network Alert!",
                        "Please check network connection.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**<b>ratingApp</b>
     * <p>opens the app's Google Play page</p>*/
    private void ratingApp() {

        try {
            if (Utils.isNetworkAvailable(this)) {

                if (Utils.isDataConnectionAvailable(this)) {
                    // ACTION_VIEW on the store page address opens it in whichever app handles that
                    // address.
                    Intent ratingIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.telguRingtones2020"));
                    startActivity(ratingIntent);
                } else {
                    Utils.showAlertOK(this, "Network Data Alert!",
                            "Please check network data connection.");
                }
            } else {
                Utils.showAlertOK(this, "Network Alert!",
                        "Please check network connection.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**<b>refreshData</b>
     * <p>This method used to refresh and update the Category list
     * with help of call web service class</p>*/
    private void refreshData() {

        // Both checks must pass before the confirmation dialog is shown; otherwise an alert names
        // the failing one.
        if (Utils.isNetworkAvailable(this)) {
            if (Utils.isDataConnectionAvailable(this)) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("Alert!");
                alertDialogBuilder.setMessage("Are you want to update list?");

                alertDialogBuilder.setPositiveButton(" YES ", new OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        try {
                            // Playback is stopped and the play icon restored before the list data
                            // is reloaded.
                            Mp3Player.getInstance().reset();

                            if (ListViewAdapter.prePlayedIV != null) {
                                ListViewAdapter.prePlayedIV.setImageResource(R.drawable.ic_play_circle_outline_white_48dp);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Starts the web-service class with this activity as its context to fetch
                        // and update the category data.
                        new CallWS(RingtoneList.this).execute();

                    }
                });

                alertDialogBuilder.setNegativeButton(" NO ", new OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            } else {
                Utils.showAlertOK(this, "Network Data Alert!", "Please check network data connection.");
            }
        } else {
            Utils.showAlertOK(this, "Network Alert!", "Please check network connection.");
        }
    }

    /**
     * Slide menu item click listener
     * */

    private class SlideMenuClickListener implements ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            try {
                // Stops playback before the fragment is replaced, since the row that was playing
                // belongs to the outgoing list.
                Mp3Player.getInstance().reset();
                if (ListViewAdapter.prePlayedIV != null) {
                    ListViewAdapter.prePlayedIV.setImageResource(R.drawable.ic_play_circle_outline_white_48dp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Relies on each drawer row being a RelativeLayout whose first child is the title
            // TextView; the category name is read from that view, so changing the row layout
            // breaks this cast.
            RelativeLayout row = (RelativeLayout) view;
            TextView tv_title = (TextView) row.getChildAt(0);

            // display view for selected nav drawer item
            displayView(tv_title.getText().toString(), position);
        }
    }

    /* Called whenever we call invalidateOptionsMenu() */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs after invalidateOptionsMenu from the toggle callbacks, hiding refresh while the
        // drawer is open.
        boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
        menu.findItem(R.id.action_refresh).setVisible(!drawerOpen);
        return super.onPrepareOptionsMenu(menu);
    }

    /** <b>displayView</b>
     <p>
     * Diplaying fragment view for selected nav drawer list item
     * </p>
     *
     * @return void
     * @param categoryName
     */

    public void displayView(String categoryName, int position) {
        // update the main content by replacing fragments


        RingtoneFragment fragment = new RingtoneFragment();

        // Set before the transaction runs; the new fragment reads this static in onResume to load
        // its list.
        RingtoneFragment.categoryName = categoryName;

        // replace removes the previous fragment, whose onStop and onDestroy reset the shared
        // player.
        getFragmentManager().beginTransaction()
                .replace(R.id.frame_container, fragment).commit();

        // update selected item and title, then close the drawer
        mDrawerList.setItemChecked(position, true);
        // From onCreate the position is 0, so the first drawer row is highlighted along with the
        // first category.
        mDrawerList.setSelection(position);
        // Goes through the override below, so mTitle holds the category name and onDrawerClosed
        // restores it.
        setTitle(categoryName);
        mDrawerLayout.closeDrawer(mDrawerList);


    }

    /**
     * Method, this will be executed after we select any item from navigation drawer list
     *  */
    @Override
    public void setTitle(CharSequence title) {
        // Stored so that closing the drawer puts the category title back.
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }

    /**
     * When using the ActionBarDrawerToggle, you must call it during
     * onPostCreate() and onConfigurationChanged()...
     */

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Syncing after restore keeps the drawer indicator matching whether the drawer is actually
        // open.
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggls
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /** <b>showAlertOK</b>
     * <p>
     * 	Shows an alert dialog; pressing OK requests the permissions
     * 	and refreshes the list.
     * </p>
     * @param activity
     * @param title
     * @param message
     */
    public void showAlertOK(Activity activity, String title, String message){

        // Uses the Holo light theme; no cancel button is added, only OK.
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);

        dialog.setTitle(title);
        dialog.setMessage(message);

        dialog.setPositiveButton(" OK ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // OK runs the same permission gate as the refresh menu item; when a permission is
                // still missing, refreshData runs later from CheckPermissionGranted.
                if(GrantRuntimePermissions()){
                    refreshData();
                }
            }
        });

        // Builder.show creates and shows the dialog in one call.
        dialog.show();
    }


    @Override
    public void onPause() {
        super.onPause();
        try{
            // Forwards the pause to the ad object; any exception it throws is ignored so ad
            // problems cannot break the lifecycle.
            startAppAd.onPause();
        }catch (Exception e){
            // Do Nothing
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try{
            startAppAd.onResume();
        }catch (Exception e){
            // Do Nothing
        }
    }

    @Override
    public void onBackPressed(){
        try{
            // The ad object sees the back press first, then the normal back handling runs.
            startAppAd.onBackPressed();
        }catch (Exception e){
            // Do Nothing
        }
        super.onBackPressed();
    }

    // Marshmallow Permission right result
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // Empty arrays mean the request was cancelled; otherwise only the first permission is
        // read, since GrantRuntimePermissions asks for one at a time.
        if(permissions.length == 0 && grantResults.length == 0){
            /** Nothing To Do */
        }else{
            // Reads only the first entry.
            CheckPermissionGranted(permissions[0], grantResults[0], requestCode);
        }
    }

    /**
     * Checks the permission list in order and stops at the first missing one. It requests that
     * permission with the request code at the same index and returns false. It returns true only
     * when every permission is already held. For example, with two permissions where only the
     * first is held, status becomes true, then false, and the second is requested. An empty list
     * leaves status false.
     */
    public boolean GrantRuntimePermissions(){
        // Reset first so a true left over from an earlier check cannot be returned.
        status = false;
        // Check Permission
        for(int i=0; i<Utility.Instance().GetPermissionList().length; i++){
            if(!Utility.Instance().HasRuntimePermission(RingtoneList.this, Utility.Instance().GetPermissionList()[i])){
                status=false;
                // The request is asynchronous; the user's answer arrives later in
                // onRequestPermissionsResult.
                Utility.Instance().RequestRuntimePermission(RingtoneList.this,
                        Utility.Instance().GetPermissionList()[i],
                        Utility.Instance().GetPermissionRequestCodes()[i]);

                break;
            }else {
                status=true;
            }
        }

        return status;
    }

    // Permission Granted
    private void CheckPermissionGranted(String permission, int grantResult, int request_code) {

        // On a grant with a code below 114, for example 100, the chain loops back through
        // GrantRuntimePermissions to request the next missing permission, and once all pass,
        // refreshData shows its confirmation. A code of 114 or more ends the chain here.
        if(grantResult == PackageManager.PERMISSION_GRANTED){
            status=true;

            if(request_code >= 114){
                // Request codes from 114 up need no further action
            }else {

                if(GrantRuntimePermissions()){
                    refreshData();
                }
            }
        }else {
            // A denial sets status to false and hands the permission and code to Utility to show
            // the rationale.
            status=false;
            // Rationale
            Utility.Instance().ShowRequestPermissionRationale(RingtoneList.this, permission, request_code);
        }
    }
}
