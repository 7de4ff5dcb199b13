/*
 * Keeps a local SQLite store of ringtone and wallpaper entries in two tables and reads them back
 * as model objects for the app's lists. Rows are added one at a time through insert and
 * insertWall, and each table can be emptied with deleteTable. Reads group ringtones by Category
 * and wallpapers by Album, sorted ascending, and list the rows of one group in ID order. Ringtone
 * reads also check external storage for a file named after each row's ID to mark which ones are
 * already downloaded, and wallpaper reads turn each row into a remote image address.
 */
package com.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.Utility.Utils;
import com.model.Category;
import com.model.Wallpaper;
import com.pojo.RingtoneDetails;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Each method opens the database itself through getReadableDatabase or getWritableDatabase. The
 * list methods close their cursors, while getData and getWallData hand theirs to the caller.
 */
public class DBHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "Telugu.db";
    public static final String TABLE_NAME_RING = "TableRingtoneList";
    public static final String TABLE_NAME_WALL = "TableWallList";

    public static final String COLUMN_ID = "ID";
    public static final String COLUMN_CATEGORY = "Category";
    public static final String COLUMN_RINGTONE_TITLE = "RingtoneTitle";
    public static final String COLUMN_SIZE = "Size";
    public static final String COLUMN_TYPE = "Type";
    public static final String COLUMN_RAW_FILE_NAME = "RawFileName";

    public static final String COLUMN_ALBUM = "Album";
    public static final String COLUMN_WALL_TITLE = "Title";

    public static final String COLUMN_URL = "URL";

    /**
     * Raising this number makes onUpgrade run on the next open.
     */
    public static final int DATABASE_VERSION = 2;

    public DBHelper(Context context)
    {
        super(context, DATABASE_NAME , null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ID is an integer primary key, so SQLite assigns it when an insert leaves it out. The
        // column names here must match the COLUMN_ constants that the queries read.
        db.execSQL(
                "create table " + TABLE_NAME_RING +" (ID integer primary key, Category text, RingtoneTitle text, Size text, Type text, RawFileName text)"
        );
        db.execSQL(
                "create table " + TABLE_NAME_WALL +" (ID integer primary key, Album text, Title text, Size text, Type text, RawFileName text)"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Stored rows are lost here, and the tables come back empty from onCreate.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_RING);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_WALL);
        onCreate(db);
    }

    /**
     * Removes every row through the null where clause but keeps the table. It returns false when
     * the table was already empty, so false does not by itself mean an error.
     */
    public boolean deleteTable(String tableName){
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(tableName,null,null) > 0;
    }

    /**
     * Adds one ringtone row and leaves ID for SQLite to assign, so rows added later normally get
     * higher IDs and the ID-ordered lists follow insertion order.
     */
    public boolean insert( String id,  String category,  String ringtoneTitle,  String size, String type, String rawFileName )
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_CATEGORY, category);
        values.put(COLUMN_RINGTONE_TITLE, ringtoneTitle);
        values.put(COLUMN_SIZE, size);
        values.put(COLUMN_TYPE, type);
        values.put(COLUMN_RAW_FILE_NAME, rawFileName);
        db.insert(TABLE_NAME_RING, null, values);
        return true;
    }

    /**
     * Works like insert but for the wallpaper table, with Album as the grouping column in place of
     * Category.
     */
    public boolean insertWall( String id,  String album,  String title,  String size ,String type , String rawFileName)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_ALBUM, album);
        values.put(COLUMN_WALL_TITLE, title);
        values.put(COLUMN_SIZE, size);
        values.put(COLUMN_TYPE, type);
        values.put(COLUMN_RAW_FILE_NAME, rawFileName);
        db.insert(TABLE_NAME_WALL, null, values);
        return true;
    }

    /**
     * Returns an open cursor over at most one row, since ID is the primary key. The caller must
     * move it onto that row before reading and must close it; getWallData works the same way.
     */
    public Cursor getData(int id){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from " + TABLE_NAME_RING + " where id=" + id+"", null );
        return res;
    }
    public Cursor getWallData(int id){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from " + TABLE_NAME_WALL + " where id=" + id+"", null );
        return res;
    }

    public int numberOfRows(){
        SQLiteDatabase db = this.getReadableDatabase();
        int numRows = (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME_RING);
        return numRows;
    }

    public int numberOfRowsWall(){
        SQLiteDatabase db = this.getReadableDatabase();
        int numRows = (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME_WALL);
        return numRows;
    }

    /**
     * Builds one RingtoneDetails per distinct Category, A to Z, with only the category set. An
     * empty table gives an empty list, because isAfterLast is already true after moveToFirst
     * fails.
     */
    public ArrayList<RingtoneDetails> getNavDrawerItems(){
        ArrayList<RingtoneDetails> array_list = new ArrayList<RingtoneDetails>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select distinct "+COLUMN_CATEGORY+ " from " + TABLE_NAME_RING+" ORDER BY "+COLUMN_CATEGORY+" ASC", null );
        res.moveToFirst();
        while(!res.isAfterLast()){
            RingtoneDetails ringtoneDetails =new RingtoneDetails();
            ringtoneDetails.setCategory(res.getString(res.getColumnIndex(COLUMN_CATEGORY)));
            array_list.add(ringtoneDetails);

            res.moveToNext();
        }
        res.close();

        return array_list;
    }

    /**
     * Does the same for distinct Album values, wrapped in Category objects.
     */
    public ArrayList<Category> getNavDrawerItemsWall(){
        ArrayList<Category> array_list = new ArrayList<Category>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select distinct "+COLUMN_ALBUM+ " from " + TABLE_NAME_WALL+" ORDER BY "+COLUMN_ALBUM+" ASC", null );
        res.moveToFirst();
        while(!res.isAfterLast()){
            Category category =new Category();
            category.setAlbum(res.getString(res.getColumnIndex(COLUMN_ALBUM)));
            array_list.add(category);

            res.moveToNext();
        }
        res.close();

        return array_list;
    }

    public ArrayList<RingtoneDetails> getRingtoneListItems(String category){
        ArrayList<RingtoneDetails> array_list = new ArrayList<RingtoneDetails>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The category is bound as an argument rather than joined into the SQL, so its text
        // matches literally. A null category becomes the string "null" through String.valueOf and
        // matches only rows holding that text.
        Cursor res =  db.rawQuery( "select * from " + TABLE_NAME_RING+" where "+COLUMN_CATEGORY+ " = ? ORDER BY "+COLUMN_ID+" ASC", new String[]{String.valueOf(category)} );
        res.moveToFirst();
        while(!res.isAfterLast()){
            RingtoneDetails ringtoneDetails =new RingtoneDetails();
            ringtoneDetails.setId(res.getInt(res.getColumnIndex(COLUMN_ID)));
            ringtoneDetails.setCategory(res.getString(res.getColumnIndex(COLUMN_CATEGORY)));
            ringtoneDetails.setRingtoneTitle(res.getString(res.getColumnIndex(COLUMN_RINGTONE_TITLE)));
            ringtoneDetails.setSize(res.getString(res.getColumnIndex(COLUMN_SIZE)));
            ringtoneDetails.setType(res.getString(res.getColumnIndex(COLUMN_TYPE)));
            ringtoneDetails.setRawfileName(res.getString(res.getColumnIndex(COLUMN_RAW_FILE_NAME)));
            // Looks for the downloaded copy in a fixed folder at the top of external storage,
            // named as the row's ID followed by what Utils.getExt returns for RawFileName. For
            // example, a row with ID 12 is checked under 12 plus that suffix. Played starts as
            // false in both branches.
            File fileDownloaded = new File(Environment.getExternalStorageDirectory().getPath()+ "/com.telguRingtones2020/" +
                    res.getString(res.getColumnIndex(COLUMN_ID)) +  Utils.getExt(res.getString(res.getColumnIndex(COLUMN_RAW_FILE_NAME))));
            if (fileDownloaded.exists()){
                ringtoneDetails.setDownloaded(true);
                ringtoneDetails.setPlayed(false);
            } else {
                ringtoneDetails.setDownloaded(false);
                ringtoneDetails.setPlayed(false);
            }
            array_list.add(ringtoneDetails);
            res.moveToNext();
        }
        res.close();
        return array_list;
    }

    /**
     * Runs the same query as getRingtoneListItems, but it returns only the rows with no downloaded
     * file. A RingtoneDetails made for a row whose file exists is dropped without being filled.
     */
    public ArrayList<RingtoneDetails> getAllRingtoneData(String category)
    {
        ArrayList<RingtoneDetails> array_list = new ArrayList<RingtoneDetails>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from " + TABLE_NAME_RING+" where "+COLUMN_CATEGORY+ " = ? ORDER BY "+COLUMN_ID+" ASC", new String[]{String.valueOf(category)} );
        res.moveToFirst();
        while(!res.isAfterLast()){
            RingtoneDetails ringtoneDetails =new RingtoneDetails();
            // This path must stay the same as the one in getRingtoneListItems, or the two methods
            // will disagree about which ringtones are downloaded.
            File fileDownloaded = new File(Environment.getExternalStorageDirectory().getPath()+ "/com.telguRingtones2020/" +
                    res.getString(res.getColumnIndex(COLUMN_ID)) +  Utils.getExt(res.getString(res.getColumnIndex(COLUMN_RAW_FILE_NAME))));
            // Only ringtones that are not downloaded yet are collected
            if (!fileDownloaded.exists()){
                ringtoneDetails.setId(res.getInt(res.getColumnIndex(COLUMN_ID)));
                ringtoneDetails.setCategory(res.getString(res.getColumnIndex(COLUMN_CATEGORY)));
                ringtoneDetails.setRingtoneTitle(res.getString(res.getColumnIndex(COLUMN_RINGTONE_TITLE)));
                ringtoneDetails.setSize(res.getString(res.getColumnIndex(COLUMN_SIZE)));
                ringtoneDetails.setType(res.getString(res.getColumnIndex(COLUMN_TYPE)));
                ringtoneDetails.setRawfileName(res.getString(res.getColumnIndex(COLUMN_RAW_FILE_NAME)));
                ringtoneDetails.setDownloaded(false);
                ringtoneDetails.setPlayed(false);
                array_list.add(ringtoneDetails);
            }



            res.moveToNext();
        }
        res.close();
        return array_list;

    }

    /**
     * Runs the same distinct, ascending query as getNavDrawerItems, so it returns the first
     * category that list holds, or the empty string when the ringtone table is empty.
     * getFirstAlbum does the same for albums.
     */
    public String getFirstCategory(){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select distinct "+COLUMN_CATEGORY+ " from " + TABLE_NAME_RING+" ORDER BY "+COLUMN_CATEGORY+" ASC", null );
        if (res.moveToFirst()){
            String category = res.getString(res.getColumnIndex(COLUMN_CATEGORY));
            res.close();
            return category;
        }  else {
            res.close();
            return "";
        }
    }

    public String getFirstAlbum(){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select distinct "+COLUMN_ALBUM+ " from " + TABLE_NAME_WALL+" ORDER BY "+COLUMN_ALBUM+" ASC", null );
        if (res.moveToFirst()){
            String album = res.getString(res.getColumnIndex(COLUMN_ALBUM));
            res.close();
            return album;
        }  else {
            res.close();
            return "";
        }
    }

    public List<Wallpaper> getSelectedAlbumData(String album)
    {
        List<Wallpaper> array_list = new ArrayList<Wallpaper>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from " + TABLE_NAME_WALL+" where "+COLUMN_ALBUM+ " = ? ORDER BY "+COLUMN_ID+" ASC", new String[]{String.valueOf(album)} );
        res.moveToFirst();
        while(!res.isAfterLast()){
            // Builds each row's address from a fixed remote base followed by Type and RawFileName
            // as two path segments. The other Wallpaper arguments are the same for every row.
            String URL = "https://apps.example/AndroidApps/Ringtone/Wallpapers/" + res.getString(res.getColumnIndex(COLUMN_TYPE)) +
                    "/" + res.getString(res.getColumnIndex(COLUMN_RAW_FILE_NAME));
            array_list.add(new Wallpaper("AAAAA",URL,100,100));
            res.moveToNext();
        }
        res.close();
        return array_list;
    }
}
