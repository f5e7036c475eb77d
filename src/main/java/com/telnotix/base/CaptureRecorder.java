/*
 * SQLite helper for the scan history, shared through getInstance. Every public operation gets the
 * database through open(), which also refreshes the public db field. queryAll returns a live
 * Cursor that the caller must close.
 */
package com.telnotix.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telnotix.base.model.Region;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The scan history, kept in SQLite: one row per scan with its code, its name (the scanned text)
 * and the day it was recorded. db is the database last opened; callers may close it, and the next
 * call opens it again.
 */
public class CaptureRecorder extends SQLiteOpenHelper {

    private static final String TABLE = "capture_record";
    private static CaptureRecorder instance;

    private final Context appContext;
    public SQLiteDatabase db;

    private CaptureRecorder(Context appContext) {
        super(appContext, "capture_record.db", null, 1);
        this.appContext = appContext;
    }

    /** One recorder per application. */
    public static synchronized CaptureRecorder getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Compared by identity: a different application context builds a new helper, and the same
        // one reuses the old.
        if (instance == null || instance.appContext != app) {
            instance = new CaptureRecorder(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // AUTOINCREMENT ids only grow, so _id DESC in queryAll reverses insert order, and ids are
        // not reused after clearAll.
        database.execSQL("CREATE TABLE " + TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT, name TEXT, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    private SQLiteDatabase open() {
        // getWritableDatabase returns the open database while it stays open and opens it anew
        // after a close.
        db = getWritableDatabase();
        return db;
    }

    /** Stores the record's code and name with today's date as its time. */
    public void addRecord(Region record) {
        ContentValues values = new ContentValues();
        values.put("code", record.getCode());
        values.put("name", record.getName());
        // Only the day is kept, so several scans on one day share the same time text and only _id
        // orders them.
        values.put("time", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
        open().insert(TABLE, null, values);
    }

    /** Every record, newest first; columns _id, code, name, time. */
    public Cursor queryAll() {
        return open().query(TABLE, new String[]{"_id", "code", "name", "time"},
                null, null, null, null, "_id DESC");
    }

    /** Deletes every record with this name. */
    public void deleteRecord(String name) {
        // Matches the name exactly and removes every row with it, duplicates included.
        open().delete(TABLE, "name = ?", new String[]{name});
    }

    public void clearAll() {
        open().delete(TABLE, null, null);
    }
}
