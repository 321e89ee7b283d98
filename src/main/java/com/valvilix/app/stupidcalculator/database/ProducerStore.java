package com.valvilix.app.stupidcalculator.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.valvilix.app.stupidcalculator.model.HistoryItem;

import java.util.ArrayList;
import java.util.List;

public class ProducerStore {

    private DatabaseHelper dbHelper;

    private static ProducerStore instance;

    private ProducerStore(Context context) {
        dbHelper = DatabaseHelper.getInstance(context);
    }

    public static ProducerStore getInstance(Context context) {
        if (instance == null) {
            instance = new ProducerStore(context);
        }

        return instance;
    }

    /**
     * Rewrites the row whose id equals producer.getId(). An entry whose id matches no row changes
     * nothing.
     */
    public void updateProducer(HistoryItem producer) {
        ContentValues cv = new ContentValues();
        cv.put(DatabaseHelper.COLUMN_PRODUCER_JSON, new Gson().toJson(producer));
        dbHelper.update2(DatabaseHelper.TABLE_PRODUCER_INFO, cv,
                DatabaseHelper.COLUMN_ID + "=?", new String[]{"" + producer.getId()});
    }

    public void deleteProducer(int id) {
        dbHelper.delete2(DatabaseHelper.TABLE_PRODUCER_INFO, DatabaseHelper.COLUMN_ID + "=?",
                new String[]{"" + id});
    }

    /**
     * Never returns null. An exception ends the loop and returns what was read so far. Without
     * ORDER BY, the row order is left to SQLite.
     */
    public List<HistoryItem> getAllProducers() {
        List<HistoryItem> allProducers = new ArrayList<>();
        Cursor c = null;
        try {
            c = dbHelper.queryAll(DatabaseHelper.TABLE_PRODUCER_INFO);
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {

                    String json = c.getString(c.getColumnIndex(
                            DatabaseHelper.COLUMN_PRODUCER_JSON));
                    HistoryItem p = new Gson().fromJson(json, HistoryItem.class);
                    // The id comes from the row's id column, not from the stored text, so entries
                    // returned here can be passed to updateProducer and deleteProducer.
                    p.setId(c.getInt(c.getColumnIndex(DatabaseHelper.COLUMN_ID)));
                    allProducers.add(p);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return allProducers;
    }

    /**
     * Returns the new row id or -1. The id is not set on the entry passed in.
     */
    public long insertProducer(HistoryItem producer) {
        ContentValues cv = new ContentValues();
        cv.put(DatabaseHelper.COLUMN_PRODUCER_JSON, new Gson().toJson(producer));
        return dbHelper.insert2(DatabaseHelper.TABLE_PRODUCER_INFO, cv);
    }
}
