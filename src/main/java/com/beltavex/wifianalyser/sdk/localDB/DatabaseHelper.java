/*
 * Manages one SQLite database, version 1, with three tables: a frequency-to-channel lookup table,
 * a table of measurement runs, and a room table whose RUN_ID column refers to a run. onCreate
 * builds all three, and onUpgrade drops and rebuilds them, discarding stored rows. Each method
 * opens the database through getWritableDatabase or getReadableDatabase when called, and the query
 * methods other than getAllData close their Cursor before returning. Insert methods report failure
 * through SQLite's -1 row id, either as a boolean or, for runs, by returning the id itself.
 */
package com.beltavex.wifianalyser.sdk.localDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.beltavex.wifianalyser.sdk.model.RoomModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "Frequency.db";
    public static final String TABLE_NAME = "frequency_table";
    public static final String TABLE_ROOM = "wifispot_finder_room_table";
    public static final String TABLE_BEST_SPOT_FINDER_RUNS = "best_spot_finder_runs";
    /**
     * COL_1..COL_4 name the frequency table's columns, which onCreate also spells out literally,
     * so both must change together.
     */
    public static final String COL_1 = "ID";
    public static final String COL_2 = "BAND";
    public static final String COL_3 = "CHANNEL";
    public static final String COL_4 = "FREQUENCY";


    //ROOM TABLE COLUMNS
    public static final String ROOM_COL_1 = "ROOM_ID";
    public static final String ROOM_COL_2 = "ROOM_NAME";
    public static final String ROOM_COL_3 = "SIGNAL_LEVEL";
    public static final String ROOM_COL_4 = "RUN_ID";
    public static final String ROOM_COL_5 = "RSSI_VALUE";

    //BEST SPOT FINDER RUNS TABLE COLUMNS
    public static final String RUNS_COL_1 = "RUN_ID";
    public static final String RUNS_COL_2 = "DATE_TIME";
    public static final String RUNS_COL_3 = "BUTTON_NAME";

//CREATE TABLE BEST_SPOT_FINDER_RUNS
    private static final String CREATE_TABLE_BEST_SPOT_FINDER_RUNS = "CREATE TABLE "
            + TABLE_BEST_SPOT_FINDER_RUNS + "("
            + RUNS_COL_1 + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + RUNS_COL_2 + " DATETIME,"
            + RUNS_COL_3 + " text"
            + ");";

    //CREATE TABLE ROOM
    private static final String CREATE_TABLE_ROOM = "create table "
            + TABLE_ROOM + " ("
            + ROOM_COL_1 + " integer primary key autoincrement, "
            + ROOM_COL_2 + " text, "
            + ROOM_COL_3 + " text, "
            + ROOM_COL_4 + " integer,"
            + ROOM_COL_5 + " integer, FOREIGN KEY (RUN_ID) REFERENCES " + TABLE_BEST_SPOT_FINDER_RUNS + "(" + RUNS_COL_1 + ")"
            + ");";


    /**
     * The version is fixed at 1, so onUpgrade runs only after this number is raised.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,BAND TEXT,CHANNEL TEXT,FREQUENCY TEXT)");
        // The runs table is created before the room table because the room table's FOREIGN KEY
        // names it; SQLite checks that key only on connections with foreign keys turned on.
        db.execSQL(CREATE_TABLE_BEST_SPOT_FINDER_RUNS);
        db.execSQL(CREATE_TABLE_ROOM);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table is dropped before onCreate runs again, so an upgrade loses all frequency,
        // run and room data.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BEST_SPOT_FINDER_RUNS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ROOM);
        onCreate(db);
    }

    public boolean insertData(String band, String channel, String frequency) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2, band);
        contentValues.put(COL_3, channel);
        contentValues.put(COL_4, frequency);
        // insert returns the new row id or -1 on failure; only -1 maps to false.
        long result = db.insert(TABLE_NAME, null, contentValues);
        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * The caller owns the returned Cursor and must close it.
     */
    public Cursor getAllData() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_NAME, null);
        return res;
    }

    public String getChannelFromFrequency(String frequency) {
        String channel = "";
        SQLiteDatabase db = this.getReadableDatabase();

        // Matches the FREQUENCY text exactly, so "2412" and "2412.0" are different keys; with
        // several matches only the first row's channel is returned, with none an empty string.
        String query = "SELECT  * FROM " + TABLE_NAME + " WHERE FREQUENCY = ?";
        Cursor cursor = db.rawQuery(query, new String[]{frequency});


        // if TABLE has rows
        if (cursor != null && cursor.moveToFirst()) {
            channel = cursor.getString(cursor.getColumnIndex(COL_3));
        }
        cursor.close();
        return channel;
    }

    /**
     * Counts by fetching every row and reading the Cursor's size; an empty table gives 0. The room
     * and run counts below work the same way.
     */
    public int getCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM " + TABLE_NAME;
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }


    public void deleteAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_NAME);
        // The database is closed here; the next getWritableDatabase or getReadableDatabase call
        // reopens it.
        db.close();
    }

    /**
     * Stamps the run with the current local time and returns its RUN_ID, or -1 if the insert
     * failed; that id is what insertRooms expects as runId.
     */
    public long insertRuns(String name) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(RUNS_COL_2, getDateTime());
        values.put(RUNS_COL_3, name);
        long id = db.insert(TABLE_BEST_SPOT_FINDER_RUNS, null, values);
        Log.i("inserted id->", String.valueOf(id));
        return id;//return runId
    }

    private String getDateTime() {
        // The pattern yyyy-MM-dd HH:mm:ss puts the largest unit first, so stored DATE_TIME strings
        // sort in time order as text.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * SIGNAL_LEVEL is a text column and RUN_ID an integer column, so SQLite's column affinity
     * decides how the int and String values are stored. RSSI_VALUE is not written here and stays
     * NULL until updateRoom or updateSignalLevelById sets it.
     */
    public boolean insertRooms(String roomName, int signalLevel,String runId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ROOM_COL_2, roomName);
        values.put(ROOM_COL_3, signalLevel);
        values.put(ROOM_COL_4, runId);
        long id = db.insert(TABLE_ROOM, null, values);
        if (id == -1) {
            return false;
        } else {
            return true;
        }
    }

    public int getRoomTableCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM " + TABLE_ROOM;
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public int getRunTableCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM " + TABLE_BEST_SPOT_FINDER_RUNS;
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Builds one RoomModel per room row, filling every field from the outer Cursor first.
     */
    public ArrayList<RoomModel> getAllRoomData() {
        ArrayList<RoomModel> modelArrayList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_ROOM;
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                RoomModel roomModel = new RoomModel();
                roomModel.setId(c.getInt(c.getColumnIndex(ROOM_COL_1)));
                roomModel.setRoomName(c.getString(c.getColumnIndex(ROOM_COL_2)));
                roomModel.setSignalLevel(c.getInt(c.getColumnIndex(ROOM_COL_3)));
                roomModel.setRunId(c.getInt(c.getColumnIndex(ROOM_COL_4)));
                roomModel.setRssi(c.getInt(c.getColumnIndex(ROOM_COL_5)));

                // Each follow-up query selects the same row by its primary key ROOM_ID, so it
                // returns at most that one row and sets the field again to the value the outer
                // Cursor already supplied.
                String selectQuery2 = "SELECT  * FROM " + TABLE_ROOM + " WHERE ROOM_ID = " + roomModel.getId();
                Cursor c2 = db.rawQuery(selectQuery2, null);
                if (c2.moveToFirst()) {
                    do {
                        roomModel.setRoomName(c2.getString(c2.getColumnIndex(ROOM_COL_2)));
                    } while (c2.moveToNext());
                }
                c2.close();

                String selectQuery3 = "SELECT  * FROM " + TABLE_ROOM + " WHERE ROOM_ID = " + roomModel.getId();
                Cursor c3 = db.rawQuery(selectQuery3, null);
                if (c3.moveToFirst()) {
                    do {
                        roomModel.setSignalLevel(c3.getInt(c3.getColumnIndex(ROOM_COL_3)));
                    } while (c3.moveToNext());
                }
                c3.close();
                String selectQuery4 = "SELECT  * FROM " + TABLE_ROOM + " WHERE ROOM_ID = " + roomModel.getId();
                Cursor c4 = db.rawQuery(selectQuery4, null);
                if (c4.moveToFirst()) {
                    do {
                        roomModel.setRunId(c4.getInt(c4.getColumnIndex(ROOM_COL_4)));
                    } while (c4.moveToNext());
                }
                c4.close();
                String selectQuery5 = "SELECT  * FROM " + TABLE_ROOM + " WHERE ROOM_ID = " + roomModel.getId();
                Cursor c5 = db.rawQuery(selectQuery5, null);
                if (c5.moveToFirst()) {
                    do {
                        roomModel.setRssi(c5.getInt(c5.getColumnIndex(ROOM_COL_5)));
                    } while (c5.moveToNext());
                }
                c5.close();
                modelArrayList.add(roomModel); // add your model to list
            } while (c.moveToNext());
        }
        c.close();
        return modelArrayList;
    }

    /**
     * Overwrites name, run, signal level and RSSI of the row with this ROOM_ID; an id with no row
     * changes nothing and raises no error.
     */
    public void updateRoom(int id,String roomName,int run_id,int signalLevel,int rssi) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(ROOM_COL_2, roomName);
        cv.put(ROOM_COL_4, run_id);
        cv.put(ROOM_COL_3, signalLevel);
        cv.put(ROOM_COL_5, rssi);
        db.update(TABLE_ROOM,cv,ROOM_COL_1 + " = ?",new String[]{String.valueOf(id)});
    }

    /**
     * True when at least one room has exactly this ROOM_NAME; SQLite's default text comparison is
     * case-sensitive, so "Kitchen" and "kitchen" differ.
     */
    public boolean CheckRoomNameExistsOrNot(String userName){

        SQLiteDatabase db = this.getWritableDatabase();
        String Query = "SELECT * FROM " + TABLE_ROOM + " WHERE ROOM_NAME =?";
        Cursor cursor = db.rawQuery(Query, new String[]{userName});
        if(cursor.getCount() <= 0){
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }
    /**
     * Returns the RUN_ID of the room with the given ROOM_ID, or null when no room has it. RUNS_COL_1
     * and ROOM_COL_4 are both named "RUN_ID", so reading it from the room table works.
     */
    public String getRunId(String id) {
        String selectQuery = "SELECT  * FROM " + TABLE_ROOM + " WHERE ROOM_ID = ?";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(selectQuery, new String[]{id});
        String runId = null;
        // ROOM_ID is the primary key, so at most one row matches and only it is read.
        if (c.moveToFirst()) {
            runId = c.getString(c.getColumnIndex(RUNS_COL_1));
        }
        c.close();
        return runId;
    }

    /**
     * Deletes only the run row whose RUN_ID equals id and leaves room rows untouched; true when a
     * row was removed.
     */
    public boolean deleteRoomAndRunId(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
       return  db.delete(TABLE_BEST_SPOT_FINDER_RUNS, RUNS_COL_1 + "=" + id, null) > 0;
    }
    /**
     * Deletes the room with this ROOM_ID; true when a row was removed.
     */
    public boolean deleteRoomFromRoomTable(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
         return db.delete(TABLE_ROOM, ROOM_COL_1 + "=" + id, null) > 0;
    }
    /**
     * Updates only SIGNAL_LEVEL and RSSI_VALUE, leaving the room's name and run as they are.
     */
    public  void updateSignalLevelById(int id, int signalLevel, int rssi){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(ROOM_COL_3, signalLevel);
        cv.put(ROOM_COL_5, rssi);


        db.update(TABLE_ROOM,cv,ROOM_COL_1 + " = ?",new String[]{String.valueOf(id)});
    }
    /**
     * Removes every room row but keeps the table; AUTOINCREMENT keeps counting past the highest
     * ROOM_ID ever issued, so new rooms never reuse old ids.
     */
    public void deleteRoomTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_ROOM);
    }

    /**
     * Same as for rooms: rows go, and later runs still get RUN_IDs above any issued before.
     */
    public void delete_best_spot_finder_runsTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_BEST_SPOT_FINDER_RUNS);
    }


}
