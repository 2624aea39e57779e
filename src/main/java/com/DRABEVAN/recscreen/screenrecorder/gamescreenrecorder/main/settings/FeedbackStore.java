/*
 * Keeps feedback that could not be sent in a local SQLite table and hands it back for resending.
 * One shared instance, made on the first getInstance call, owns a FeedbackDbHelper for the
 * database "details" at version 1. save inserts a row, loadAll reads every row into FeedbackRecord
 * objects, and remove deletes one row by _id. Each method catches SQLiteException and does nothing
 * more, so after a failure loadAll returns null or a partial list.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.settings;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;

class FeedbackStore {
    private static FeedbackStore instance = null;
    private FeedbackDbHelper dbHelper;

    private FeedbackStore() {

    }

    /**
     * Switches to the application context before the helper is built, so the singleton holds no
     * activity. The second null check inside the lock stops two threads from both creating an
     * instance.
     */
    public static FeedbackStore getInstance(Context context){
        context = context.getApplicationContext();
        if(instance==null){
            synchronized(FeedbackStore.class){
                if(instance==null){
                    instance = new FeedbackStore();
                    instance.dbHelper = new FeedbackDbHelper(context, "details", null, 1);
                }
            }
        }
        return instance;
    }

    public void save(String appName, String appVersion, String message) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db != null) {
                // Bound arguments keep quotes in the message from breaking the statement.
                db.execSQL("INSERT INTO Easy (app_name,app_version,message) values (?,?,?)",
                        new Object[]{appName, appVersion, message});
            }
        }catch (SQLiteException e) {

        }
    }

    public ArrayList<FeedbackRecord> loadAll() {
        ArrayList<FeedbackRecord> list = null;
        Cursor c = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (db != null) {
                list = new ArrayList<>();
                // Null columns selects every column in table order, and the index reads below rely
                // on that order: 0 _id, 1 app_name, 2 app_version, 3 message.
                c = db.query("Easy", null, null, null, null, null, null);
                while (c.moveToNext()) {
                    FeedbackRecord record = new FeedbackRecord();
                    record.recordId = c.getInt(0);
                    record.appName = c.getString(1);
                    record.appVersion = c.getString(2);
                    record.message = c.getString(3);
                    list.add(record);
                }
            }
        }catch (SQLiteException e) {

        }finally {
            // Runs even after an exception, so the cursor is always released.
            if(c!=null) {
                c.close();
            }
        }
        return list;
    }

    public void remove(int recordId) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db != null)   {
                db.delete("Easy","_id = ?", new String[]{String.valueOf(recordId)});
            }
        }catch (SQLiteException e) {

        }
    }
}
