/*
 * Shows wallpapers by album. onCreate reads the album names from the database into the drawer
 * list, and it shows the first album, or a toast when there are none. A drawer tap or the launch
 * calls displayAlbum. displayAlbum gives the grid an adapter over that album's wallpapers, and the
 * adapter starts one LoadImage per bound view. The URL stored as each ImageView's tag links a view
 * to its pending download, so a recycled view never shows an image fetched for its previous row.
 * The drawer toggle is synced in onPostCreate and handles the home button in
 * onOptionsItemSelected.
 */
package com.Screen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.Utility.Utils;
import com.dalridex.R;
import com.database.DBHelper;
import com.model.Category;
import com.model.Wallpaper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Wallpaper screen: the drawer lists the albums from the database, and the grid shows the chosen
 * album's wallpapers, each loaded from its URL.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Opened in onCreate; displayAlbum queries it for each album shown, so it must be set before
     * the first displayAlbum call.
     */
    DBHelper dbHelper;

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private GridView gridView;
    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * Drawer labels in the order the database returns them; a tapped row's position indexes this
     * list, so it must match the adapter's items one to one.
     */
    private ArrayList<String> albums = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);

        dbHelper = new DBHelper(MainActivity.this);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
        gridView = (GridView) findViewById(R.id.grid_view);

        for (Category category : dbHelper.getNavDrawerItemsWall()) {
            albums.add(category.getAlbum());
        }
        mDrawerList.setAdapter(new ArrayAdapter<>(this, R.layout.drawer_list_item, R.id.title, albums));
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position goes along so displayAlbum can mark this row as checked.
                displayAlbum(albums.get(position), position);
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.action_bar_color)));
        // Both description strings are the same, so the toggle announces the same text whether the
        // drawer opens or closes.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.wallpapers, R.string.wallpapers);
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // An empty list means nothing to show; the grid then keeps no adapter until the user
        // refreshes.
        if (albums.size() > 0) {
            // Row 0 is marked checked as the first album's row.
            displayAlbum(dbHelper.getFirstAlbum(), 0);
        } else {
            Utils.showToast(this, "No wallpapers found. Please refresh the list first.");
        }
    }

    /** Shows the album's wallpapers in the grid and its name as the title, then closes the drawer. */
    private void displayAlbum(String album, int position) {
        final List<Wallpaper> wallpapers = dbHelper.getSelectedAlbumData(album);
        // Resource 0 is never inflated, because getView builds its own ImageView instead of using
        // the adapter's default view.
        gridView.setAdapter(new ArrayAdapter<Wallpaper>(this, 0, wallpapers) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The cast holds because this adapter only ever returns ImageViews, so any
                // recycled convertView is one.
                ImageView imageView = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                imageView.setAdjustViewBounds(true);
                String url = getItem(position).getUrl();
                // A view rebound to the wallpaper it already shows or loads is not fetched again.
                if (!url.equals(imageView.getTag())) {
                    // The placeholder replaces the recycled view's old image at once, so the wrong
                    // wallpaper never shows while the new one loads.
                    imageView.setImageResource(R.drawable.splash_icon);
                    imageView.setTag(url);
                    // Each bind that changes the URL starts a new task; an older task for the same
                    // view still runs but its result is dropped in onPostExecute.
                    new LoadImage(imageView, url).execute();
                }
                return imageView;
            }
        });
        mDrawerList.setItemChecked(position, true);
        getSupportActionBar().setTitle(album);
        // Closing also runs at launch, where the drawer is already closed and nothing changes.
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    /** Loads one wallpaper's image; a view recycled for another URL meanwhile is left alone. */
    private static class LoadImage extends AsyncTask<Void, Void, Bitmap> {
        private final ImageView imageView;
        private final String url;

        LoadImage(ImageView imageView, String url) {
            this.imageView = imageView;
            this.url = url;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            // The try closes the stream even when decoding fails; decodeStream returns null for
            // data it can't decode, and onPostExecute then leaves the placeholder in place.
            try (InputStream input = new URL(url).openStream()) {
                return BitmapFactory.decodeStream(input);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Example: a view bound to URL A is recycled for URL B before A's download ends, so
            // its tag is B and A's bitmap is discarded.
            if (bitmap != null && url.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle takes the home button to open or close the drawer; other items fall through
        // to the default handling.
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Run after the restore so the drawer indicator matches a drawer left open or closed.
        mDrawerToggle.syncState();
    }
}
