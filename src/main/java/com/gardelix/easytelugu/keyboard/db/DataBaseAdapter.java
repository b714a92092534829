package com.gardelix.easytelugu.keyboard.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * English words and their Telugu transliterations, stored as the service returns them and read
 * back when the keyboard is offline.
 */
public class DataBaseAdapter {

    private static final String DATABASE_NAME = "transliteration.db";
    /**
     * Raising this runs onUpgrade, which leaves the table as it is.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "words";
    private static final String WORD = "word";
    private static final String TELUGU = "telugu";

    private final DataBaseHelper helper;
    /**
     * Null until open(); insertEntry and getSingleEntry both need it.
     */
    private SQLiteDatabase db;

    public DataBaseAdapter(Context context) {
        helper = new DataBaseHelper(context);
    }

    public DataBaseAdapter open() {
        db = helper.getWritableDatabase();
        return this;
    }

    /** Stores the pair; a word stored again takes the new Telugu. */
    public void insertEntry(String word, String telugu) {
        ContentValues values = new ContentValues();
        values.put(WORD, word);
        values.put(TELUGU, telugu);
        // Word is the primary key, so CONFLICT_REPLACE deletes the old row and inserts the new
        // pair.
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The stored Telugu of the word, or the word itself when none is stored. */
    public String getSingleEntry(String word) {
        // Exact, case-sensitive match, with the word passed as a bound argument.
        try (Cursor cursor = db.query(TABLE, new String[]{TELUGU}, WORD + " = ?", new String[]{word}, null, null, null)) {
            // The primary key allows at most one row.
            return cursor.moveToFirst() ? cursor.getString(0) : word;
        }
    }

    private static class DataBaseHelper extends SQLiteOpenHelper {

        DataBaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file does not exist yet.
            db.execSQL("CREATE TABLE " + TABLE + " (" + WORD + " TEXT PRIMARY KEY, " + TELUGU + " TEXT NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
