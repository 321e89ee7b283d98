/*
 * Stores calculator history as one Gson JSON string per row of DatabaseHelper's table, with the
 * row id kept in its own column. A single instance, made on the first getInstance call, wraps the
 * DatabaseHelper instance; later calls ignore their context. Entries go in through insertItem and
 * come back from getAllItems with ids filled in from the rows. Only those ids let updateItem and
 * deleteItem reach a row.
 */
package com.valvilix.app.stupidcalculator.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.valvilix.app.stupidcalculator.model.HistoryItem;

import java.util.ArrayList;
import java.util.List;

public class HistoryStore {

    private DatabaseHelper dbHelper;

    private static HistoryStore instance;

    private HistoryStore(Context context) {
        dbHelper = DatabaseHelper.getInstance(context);
    }

    public static HistoryStore getInstance(Context context) {
        if (instance == null) {
            instance = new HistoryStore(context);
        }

        return instance;
    }

    /**
     * Rewrites the row whose id equals item.getId(). An entry whose id matches no row changes
     * nothing.
     */
    public void updateItem(HistoryItem item) {
        ContentValues cv = new ContentValues();
        // The whole entry is serialised again, so an edited note replaces the stored text. The id
        // is written into the JSON too, but getAllItems takes it from the column.
        cv.put(DatabaseHelper.COLUMN_PRODUCER_JSON, new Gson().toJson(item));
        dbHelper.update2(DatabaseHelper.TABLE_PRODUCER_INFO, cv,
                DatabaseHelper.COLUMN_ID + "=?", new String[]{"" + item.getId()});
    }

    public void deleteItem(int id) {
        // The id is bound as text through the "=?" placeholder rather than spliced into the
        // clause.
        dbHelper.delete2(DatabaseHelper.TABLE_PRODUCER_INFO, DatabaseHelper.COLUMN_ID + "=?",
                new String[]{"" + id});
    }

    /**
     * Never returns null. An exception ends the loop and returns what was read so far. Without
     * ORDER BY, the row order is left to SQLite.
     */
    public List<HistoryItem> getAllItems() {
        List<HistoryItem> allItems = new ArrayList<>();
        Cursor c = null;
        try {
            c = dbHelper.queryAll(DatabaseHelper.TABLE_PRODUCER_INFO);
            // An empty result skips the loop and leaves the list empty.
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {

                    // getColumnIndex returns -1 for an unknown column name, which makes the read
                    // throw and ends the loop early.
                    String json = c.getString(c.getColumnIndex(
                            DatabaseHelper.COLUMN_PRODUCER_JSON));
                    HistoryItem p = new Gson().fromJson(json, HistoryItem.class);
                    // The id comes from the row's id column, not from the stored text, so entries
                    // returned here can be passed to updateItem and deleteItem.
                    p.setId(c.getInt(c.getColumnIndex(DatabaseHelper.COLUMN_ID)));
                    allItems.add(p);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return allItems;
    }

    /**
     * Returns the new row id or -1. The id is not set on the entry passed in.
     */
    public long insertItem(HistoryItem item) {
        ContentValues cv = new ContentValues();
        cv.put(DatabaseHelper.COLUMN_PRODUCER_JSON, new Gson().toJson(item));
        return dbHelper.insert2(DatabaseHelper.TABLE_PRODUCER_INFO, cv);
    }
}
