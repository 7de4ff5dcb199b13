/*
 * Backs a list of ringtone rows, each with a title, a settings icon and one icon that either
 * downloads the tone or plays and pauses it. getView binds each row and tags the settings icon
 * with the row position and the other icon with a "position#downloaded" string, so the single
 * onClick handler can find the item again. Tones not yet on disk go through
 * DownloadMusicfromInternet, which writes the file into a folder on external storage and then
 * marks the item and its icon tag as downloaded. Downloaded tones play through the shared
 * Mp3Player, and the settings icon opens a quick action menu whose choices go through saveas to
 * make the file the default ringtone, alarm or notification.
 */
package com.evnelia.adapter;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Utility.Utils;
import com.pojo.RingtoneDetails;
import com.quickaction.ActionItem;
import com.quickaction.QuickAction;
import com.dalridex.Mp3Player;
import com.dalridex.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Acts as the click listener for both icons of every row; the list and the index fields below are
 * shared state read and written by getView, onClick, the download task and the menu callbacks.
 */
public class ListViewAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    /**
     * Held by reference; items are changed in place (played and downloaded flags) and written back
     * with set at the same index.
     */
    private ArrayList<RingtoneDetails> ringtoneItems;
    ActionItem ringtoneItem, alarmItem, notificationItem;
    QuickAction quickAction;
    /**
     * Row position of the last settings icon tapped; the menu callback reads it to pick the file,
     * so it is written before the menu is shown.
     */
    int currentSelectedIndex = 0;

    /**
     * Ids given to the ActionItems; the menu callback switches on the item position rather than on
     * these values.
     */
    private static final int ID_SET_RINGTONE = 1;
    private static final int ID_SET_ALARM = 2;
    private static final int ID_NOTIFICATION = 3;
    private static final int ID_RATING = 4;

    /**
     * The menu is built once here, so the context must already be able to load drawables.
     */
    public ListViewAdapter(Context context, ArrayList<RingtoneDetails> ringtoneItems) {
        this.context = context;
        this.ringtoneItems = ringtoneItems;
        setQuickAction();
    }

    @Override
    public int getCount() {
        return ringtoneItems.size();
    }

    @Override
    public Object getItem(int position) {
        return ringtoneItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolderItem viewHolder;
        // Rows are inflated only when no recycled view is given; the holder kept in the tag saves
        // the three lookups on reuse.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.ringtone_list_item, null);
            viewHolder = new ViewHolderItem();
            viewHolder.txtTitle = rowView.findViewById(R.id.title);
            viewHolder.imgSetting = rowView.findViewById(R.id.imgSetting);
            viewHolder.imgDownloadPlayPause = rowView.findViewById(R.id.imgDownloadPlayPause);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem) rowView.getTag();
        }

        // Every field is set on each bind, because a recycled row still shows the state of the
        // item it held before.
        viewHolder.txtTitle.setText(ringtoneItems.get(position).getRingtoneTitle());
        viewHolder.txtTitle.setTextColor(Color.WHITE);
        // Downloaded and played gives the pause icon, downloaded only gives the play icon, not
        // downloaded gives the cloud icon.
        if (ringtoneItems.get(position).isDownloaded()) {
            if (ringtoneItems.get(position).isPlayed())
                viewHolder.imgDownloadPlayPause.setImageResource(R.drawable.ic_pause_circle_outline_white_48dp);
            else
                viewHolder.imgDownloadPlayPause.setImageResource(R.drawable.ic_play_circle_outline_white_48dp);
            // Example: row 3 already downloaded gets the tag "3#true"; onClick splits on '#' to
            // get index 3 and the flag true.
            viewHolder.imgDownloadPlayPause.setTag(position + "#" + ringtoneItems.get(position).isDownloaded());
        } else {
            viewHolder.imgDownloadPlayPause.setImageResource(R.drawable.ic_cloud_download_white_24dp);
            viewHolder.imgDownloadPlayPause.setTag(position + "#" + ringtoneItems.get(position).isDownloaded());
        }
        // An Integer tag, cast back directly in onClick, unlike the string tag of the other icon.
        viewHolder.imgSetting.setTag(position);

        // Listeners are set again on each bind; both point to this adapter, which tells the icons
        // apart by view id.
        viewHolder.imgSetting.setOnClickListener(this);
        viewHolder.imgDownloadPlayPause.setOnClickListener(this);
        return rowView;
    }

    /**
     * Caches the views of one row; stored as the row's tag.
     */
    static class ViewHolderItem {
        TextView txtTitle;
        ImageView imgSetting, imgDownloadPlayPause;
    }

    /**
     * Position of the row last started or stopped in the play branch; each tap on a play icon
     * first clears the played flag of this row.
     */
    int currentIndex = 0;

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgDownloadPlayPause:
                ImageView imgView = (ImageView) view;
                // Seeds the previous icon on the first tap so the comparison below always has a
                // view to compare against.
                if (prePlayedIV == null) {
                    prePlayedIV = imgView;
                }

                // Runs on every tap of this icon, including download taps, so the last row's
                // played flag is cleared before the new state is decided.
                RingtoneDetails lastPlayed = ringtoneItems.get(currentIndex);
                lastPlayed.setPlayed(false);
                ringtoneItems.set(currentIndex, lastPlayed);

                // The part after '#' picks the branch: "true" means the file is on disk and the
                // tap toggles playback; anything else starts a download.
                if (Boolean.parseBoolean(((String) view.getTag()).split("#")[1])) {
                    currentIndex = Integer.parseInt(view.getTag().toString().split("#")[0]);
                    // Tapping a different row turns the old row's icon back to play; the player
                    // itself is reset later by playMusic.
                    if (!imgView.equals(prePlayedIV))
                        prePlayedIV.setImageResource(R.drawable.ic_play_circle_outline_white_48dp);

                    // State is read from the drawable on screen rather than from the item: a pause
                    // icon means this row is playing, so the player is reset and the icon goes
                    // back to play.
                    if (checkImageResource(context, imgView, R.drawable.ic_pause_circle_outline_white_48dp)) {
                        try {

                            // Reset stops playback and returns the player to idle; any exception
                            // is only printed.
                            Mp3Player.getInstance().reset();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        imgView.setImageResource(R.drawable.ic_play_circle_outline_white_48dp);
                    } else if (checkImageResource(context, imgView, R.drawable.ic_play_circle_outline_white_48dp)) {
                        RingtoneDetails ringtone = ringtoneItems.get(Integer.parseInt(view.getTag().toString().split("#")[0]));
                        ringtone.setPlayed(true);
                        ringtoneItems.set(Integer.parseInt(view.getTag().toString().split("#")[0]), ringtone);
                        prePlayedIV = imgView;
                        playMusic(view);
                    }
                } else {
                    // Network and data connection are checked in turn, each with its own alert
                    // when missing.
                    if (Utils.isNetworkAvailable(context)) {
                        if (Utils.isDataConnectionAvailable(context)) {
                            // Only one download runs at a time: the flag is cleared here and set
                            // back in onPostExecute, and a second tap meanwhile only shows an
                            // alert.
                            if (flagForMultipleDownload) {
                                flagForMultipleDownload = false;
                                // The address ends with the item's type and raw file name as two
                                // path parts.
                                new DownloadMusicfromInternet(view).execute("https://downloads.example/AndroidApps/Ringtone/raw/" + ringtoneItems.get(Integer.parseInt(view.getTag().toString().split("#")[0])).getType() + "/" + ringtoneItems.get(Integer.parseInt(view.getTag().toString().split("#")[0])).getRawfileName());
                            } else {
                                Utils.showAlertOK(context, "Multiple Download Alert!", "Multiple download not allowed in this version.");
                            }
                        } else {
                            Utils.showAlertOK(context, "Network Data Alert!", "Please check network data connection.");
                        }
                    } else {
                        Utils.showAlertOK(context, "Network Alert!", "Please check network connection.");
                    }
                }
                break;
            case R.id.imgSetting:
                // Stored before the menu opens so the menu callback knows which row to set.
                currentSelectedIndex = (Integer) view.getTag();
                // Same path as the download target: the folder plus the item id plus the extension
                // of its raw file name; the menu is shown only when that file exists.
                File ringtonefile = new File(Environment.getExternalStorageDirectory().getPath() + "/com.telguRingtones2020/" + (ringtoneItems.get(currentSelectedIndex).getId() + Utils.getExt(ringtoneItems.get(currentSelectedIndex).getRawfileName())));
                if (ringtonefile.exists())
                    quickAction.show(view);
                else
                    Utils.showAlertOK(context, "Alert!", "No file found for set default ringtone. First download then try setting options.");
                break;
        }
    }

    /**
     * Releases the shared player only while it is playing; errors from the player are printed and
     * ignored.
     */
    private void refreshMedia() {
        try {
            if (Mp3Player.getInstance().isPlaying()) {
                Mp3Player.getInstance().release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order of addActionItem below sets the positions 0, 1 and 2 that the click listener
     * switches on.
     */
    private void setQuickAction() {
        ringtoneItem = new ActionItem(ID_SET_RINGTONE, "Set Default Ringtone", context.getApplicationContext().getResources().getDrawable(R.drawable.ic_call_white_48dp));
        alarmItem = new ActionItem(ID_SET_ALARM, "Set Default Alarm", context.getApplicationContext().getResources().getDrawable(R.drawable.ic_alarm_white_48dp));
        notificationItem = new ActionItem(ID_NOTIFICATION, "Set Default Notification", context.getApplicationContext().getResources().getDrawable(R.drawable.ic_notifications_white_48dp));

        quickAction = new QuickAction(context.getApplicationContext(), LinearLayout.VERTICAL);

        quickAction.addActionItem(ringtoneItem);
        quickAction.addActionItem(alarmItem);
        quickAction.addActionItem(notificationItem);

        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            public void onItemClick(QuickAction source, int pos, int actionId) {
                // Each toast appears only when saveas returns true; a false result or an exception
                // leaves the user with no toast.
                switch (pos) {
                    case 0:
                        try {
                            if (saveas(currentSelectedIndex, pos)) {
                                Toast.makeText(context, "The Song is set as Ringtone!", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        try {
                            if (saveas(currentSelectedIndex, pos)) {
                                Toast.makeText(context, "The Song is set as Alarm!", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            if (saveas(currentSelectedIndex, pos)) {
                                Toast.makeText(context, "The Song is set as Notification!", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        try {
                            // Opens a store page in a viewer activity started from the application
                            // context; a failure to start it is only printed.
                            context.getApplicationContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.threeDSoundRingtoness2019")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });

        // Dismissing the menu does nothing.
        quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
            public void onDismiss() {
            }
        });
    }

    /**
     * Sets the pause icon first, then plays the file built from the tag's index; each failure type
     * shows its own toast.
     */
    protected void playMusic(View view) {
        final ImageView imgView = (ImageView) view;
        // Final so the completion listener can clear this item's played flag.
        final RingtoneDetails played = ringtoneItems.get(Integer.parseInt(view.getTag().toString().split("#")[0]));
        imgView.setImageResource(R.drawable.ic_pause_circle_outline_white_48dp);
        Uri fileUri = Uri.parse(Environment.getExternalStorageDirectory().getPath() + "/com.telguRingtones2020/" + (ringtoneItems.get(Integer.parseInt(view.getTag().toString().split("#")[0])).getId() + Utils.getExt(ringtoneItems.get(Integer.parseInt(view.getTag().toString().split("#")[0])).getRawfileName())));
        try {
            // Reset puts the player in the idle state, the only state where setDataSource is
            // allowed, whatever it was doing before.
            Mp3Player.getInstance().reset();
            Mp3Player.getInstance().setDataSource(context, fileUri);
            // Prepare is synchronous, so start below only runs once the file is ready.
            Mp3Player.getInstance().prepare();
            Mp3Player.getInstance().start();
            Mp3Player.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    // On completion the icon goes back to play, the row is marked not played and
                    // the player is reset, so the next tap starts from the idle state.
                    imgView.setImageResource(R.drawable.ic_play_circle_outline_white_48dp);
                    played.setPlayed(false);
                    Toast.makeText(context, "Music completed playing", Toast.LENGTH_LONG).show();
                    player.reset();
                }
            });
        } catch (IllegalArgumentException e) {
            Toast.makeText(context, "You might not set the URI correctly!", Toast.LENGTH_LONG).show();
        } catch (SecurityException e) {
            Toast.makeText(context, "URI cannot be accessed, permissed needed", Toast.LENGTH_LONG).show();
        } catch (IllegalStateException e) {
            Toast.makeText(context, "Media Player is not in correct state", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(context, "IO Error occured", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Icon of the row that last showed pause; static, so it is shared by every instance of this
     * adapter.
     */
    public static ImageView prePlayedIV;
    /**
     * True while no download is running.
     */
    boolean flagForMultipleDownload = true;

    /**
     * One dialog at a time: created in onPreExecute and set to null in onPostExecute.
     */
    private ProgressDialog prgDialog;
    /**
     * onPreExecute, onProgressUpdate and onPostExecute run on the UI thread, doInBackground on a
     * worker thread; v is the tapped icon, whose tag gives the row index.
     */
    class DownloadMusicfromInternet extends AsyncTask<String, String, Boolean> {
        View v;

        public DownloadMusicfromInternet(View v) {
            this.v = v;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgDialog = new ProgressDialog(context);
            // The title shows the ringtone name and its size.
            prgDialog.setTitle(ringtoneItems.get(Integer.parseInt(v.getTag().toString().split("#")[0])).getRingtoneTitle() + " - "+ ringtoneItems.get(Integer.parseInt(v.getTag().toString().split("#")[0])).getSize());
            prgDialog.setMessage("Downloading file. Please wait...");
            prgDialog.setIndeterminate(false);
            // The maximum of 100 matches the percentage published from doInBackground.
            prgDialog.setMax(100);
            prgDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The dialog cannot be dismissed, so the user waits for the download to finish.
            prgDialog.setCancelable(false);
            prgDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... url_str) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            File downloadFile = null;
            try {
                URL url = new URL(url_str[0]);
                // This connection serves only to read the content length; the data itself is read
                // from the stream that url.openStream opens.
                URLConnection connection = url.openConnection();
                connection.connect();
                int lengthOfFile = connection.getContentLength();
                input = new BufferedInputStream(url.openStream(), 10 * 1024);

                // The .nomedia file is created only when the folder is newly made; by Android
                // convention it keeps media scanners out of that folder.
                File folder = new File(Environment.getExternalStorageDirectory().getPath(), "/com.telguRingtones2020");

                File file = new File(Environment.getExternalStorageDirectory().getPath(), "/com.telguRingtones2020/.nomedia");
                if (!folder.exists()) {
                    folder.mkdir();

                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                        } catch (IOException exception) {
                            exception.printStackTrace();
                        }
                    }
                }
                // The file name is the item id plus the extension of its raw file name, the same
                // name onClick and playMusic look for.
                downloadFile = new File(folder + "/" + ringtoneItems.get(Integer.parseInt(v.getTag().toString().split("#")[0])).getId() + Utils.getExt(ringtoneItems.get(Integer.parseInt(v.getTag().toString().split("#")[0])).getRawfileName()));
                output = new FileOutputStream(downloadFile);

                byte data[] = new byte[1024];

                long total = 0;

                // Example: after 51200 of 102400 bytes, 51200 * 100 / 102400 gives 50, published
                // as "50"; total is a long, so the product does not overflow for large files.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    output.write(data, 0, count);
                }

                // The stream is flushed and closed before returning true, so the file is complete
                // once the item is marked downloaded.
                output.flush();
                output.close();
                input.close();
                return true;
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                // A partial file would later pass as downloaded, so it is removed.
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
                if (downloadFile != null) downloadFile.delete();
            }
            // On failure onPostExecute leaves the item and its tag as not downloaded.
            return false;
        }

        protected void onProgressUpdate(String... progress) {
            // Parses back the percentage string sent by publishProgress.
            prgDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The flag is reset first, so another download is allowed whether or not this one
            // worked.
            flagForMultipleDownload = true;
            if (prgDialog != null)
                prgDialog.dismiss();
            prgDialog = null;
            // On success the item is marked downloaded and the tag rewritten, for example
            // "3#false" to "3#true", so the next tap plays the tone instead of downloading it; on
            // failure only the dialog closes.
            if (result) {
                RingtoneDetails ringtone = ringtoneItems.get(Integer.parseInt(v.getTag().toString().split("#")[0]));
                ringtone.setDownloaded(result);
                ringtoneItems.set(Integer.parseInt(v.getTag().toString().split("#")[0]), ringtone);

                ((ImageView) v).setImageResource(R.drawable.ic_play_circle_outline_white_48dp);
                v.setTag(v.getTag().toString().split("#")[0] + "#" + result);
                Toast.makeText(context, "Download completed", Toast.LENGTH_LONG).show();
            }
        }
    }

    public boolean saveas(int index, int mode) {
        // Before API 23 writing system settings needs no runtime grant; from API 23 on the user
        // must allow it on the settings screen, and this call returns false after opening that
        // screen. It also returns false when the tone could not be set.
        if (!hasMarshmallow()) {
            return setActualRingtone(context, index, mode);
        } else if (hasMarshmallow() && canEditSystemSettings(context)) {
            return setActualRingtone(context, index, mode);
        } else if (hasMarshmallow() && !canEditSystemSettings(context)) {
            startManageWriteSettingsActivity(context);
            Toast.makeText(context, "Please allow app to edit settings so your ringtone can be updated", Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * Registers the downloaded file with the media store and sets it as the default for the mode;
     * any exception returns false.
     */
    private boolean setActualRingtone(Context context, int index, int mode) {
        File ringtonefile = new File(Environment.getExternalStorageDirectory().getPath() + "/com.telguRingtones2020/" + (ringtoneItems.get(index).getId() + Utils.getExt(ringtoneItems.get(index).getRawfileName())));
        try {
            // Asks the media scanner to scan the file before its row is written by hand below.
            context.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + ringtonefile)));
            ContentValues content = new ContentValues();
            String mSampleName = ringtonefile.getAbsolutePath();
            content.put(MediaStore.MediaColumns.DATA, ringtonefile.getAbsolutePath());
            content.put(MediaStore.MediaColumns.TITLE, ringtoneItems.get(index).getRingtoneTitle());
            content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            content.put(MediaStore.Audio.Media.ARTIST, "cssounds");
            content.put(MediaStore.MediaColumns.SIZE, ringtonefile.length());
            // All four flags are set whatever the mode, so the one entry is offered in every kind
            // of sound picker.
            content.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            content.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            content.put(MediaStore.Audio.Media.IS_ALARM, true);
            content.put(MediaStore.Audio.Media.IS_MUSIC, true);
            // getContentUriForPath picks the internal or external audio table from the file path.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtonefile.getAbsolutePath());
            // Any existing row with the same path is deleted first, so repeated settings do not
            // leave duplicate entries.
            context.getApplicationContext().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?",
                    new String[]{mSampleName});
            Uri newUri = context.getApplicationContext().getContentResolver().insert(uri, content);
            // mode is the quick action position: 0 = ringtone, 1 = alarm, 2 = notification
            if (mode == 1)
                RingtoneManager.setActualDefaultRingtoneUri(context.getApplicationContext(), RingtoneManager.TYPE_ALARM, newUri);
            else if (mode == 2)
                RingtoneManager.setActualDefaultRingtoneUri(context.getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION, newUri);
            else if (mode == 0)
                RingtoneManager.setActualDefaultRingtoneUri(context.getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Compares by reference the ConstantState of the shown drawable with that of a freshly loaded
     * resource; drawables loaded from one resource share one ConstantState, so equality means the
     * same image. Returns false when the context, the view or its drawable is null.
     */
    public static boolean checkImageResource(Context ctx, ImageView imageView, int imageResource) {
        boolean result = false;
        if (ctx != null && imageView != null && imageView.getDrawable() != null) {
            Drawable.ConstantState constantState;
            // From Lollipop on the theme-aware overload is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                constantState = ctx.getResources().getDrawable(imageResource, ctx.getTheme()).getConstantState();
            } else {
                constantState = ctx.getResources().getDrawable(imageResource).getConstantState();
            }
            if (imageView.getDrawable().getConstantState() == constantState) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Opens the write-settings screen for this package; FLAG_ACTIVITY_NEW_TASK lets the context
     * start it even when it is not an activity.
     */
    private static void startManageWriteSettingsActivity(Context context) {
        Intent myIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        myIntent.setData(Uri.parse("package:" + context.getApplicationContext().getPackageName()));
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(myIntent);
    }

    /**
     * API 23 is where writing system settings needs the user's grant.
     */
    private static boolean hasMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Settings.System.canWrite exists only from API 23, so callers check hasMarshmallow first.
     */
    private static boolean canEditSystemSettings(Context context) {
        return Settings.System.canWrite(context.getApplicationContext());
    }

}
