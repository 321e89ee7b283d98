/*
 * Opens the app's SQLite file at version 1 and, on first creation, builds two tables of the same
 * shape: an integer primary key id and one TEXT column holding JSON. Callers share one instance
 * through getInstance. Each wrapper method fetches a readable or writable database on every call
 * and passes its arguments straight to SQLiteDatabase.
 */
package com.valvilix.app.stupidcalculator.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String db_name = "stupidcalc.db";
    private static final int db_Version = 1;

    public static final String TABLE_PRODUCER_INFO = "producer_info";

    public static final String COLUMN_PRODUCER_JSON = "producer_json";
    public static final String COLUMN_ID = "id";

    public static final String TABLE_CURRENCY = "currency_info";

    public static final String COLUMN_CURRENCY_JSON = "currency_json";


    private static DatabaseHelper instance;

    public DatabaseHelper(Context context) {
        super(context, db_name, null, db_Version);
    }

    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    /**
     * SQLiteOpenHelper calls this only when the database file does not exist yet, so edits here do
     * not reach installs that already have the file.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        StringBuilder q = new StringBuilder();
        q.append("CREATE TABLE ");
        q.append(TABLE_PRODUCER_INFO);
        q.append("(");
        // INTEGER PRIMARY KEY makes id the rowid alias, so an insert that omits id gets the
        // largest existing id plus one, or 1 on an empty table.
        q.append(COLUMN_ID + " INTEGER PRIMARY KEY, ");
        q.append(COLUMN_PRODUCER_JSON + " TEXT ");
        q.append(")");
        database.execSQL(q.toString());

        q = new StringBuilder();
        q.append("CREATE TABLE ");
        q.append(TABLE_CURRENCY);
        q.append("(");
        q.append(COLUMN_ID + " INTEGER PRIMARY KEY, ");
        q.append(COLUMN_CURRENCY_JSON + " TEXT ");
        q.append(")");
        database.execSQL(q.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails.
     */
    public long insert2(String table, ContentValues values) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.insert(table, null, values);
    }

    public int delete2(String table, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(table, whereClause, whereArgs);
    }

    public Cursor query(String table, String selection, String[] selArgs) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The selection text is concatenated into the SQL, while its ? placeholders take their
        // values from selArgs; the caller must close the returned cursor.
        return db.rawQuery("SELECT * FROM " + table + " WHERE " + selection, selArgs);
    }

    public Cursor queryAll(String table) {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery("SELECT * FROM " + table, new String[]{});
    }

    public int update2(String table, ContentValues cv, String selection, String[] selArgs) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.update(table, cv, selection, selArgs);
    }
}
