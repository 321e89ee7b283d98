/*
 * Persists one currency record as Gson JSON text in the currency table through the shared
 * DatabaseHelper, and loads and deletes only the row whose id is 1. saveCurrency inserts without
 * an id, so SQLite assigns one; on an empty table that id is 1, so calling clearCurrency before
 * saveCurrency keeps the saved record where loadCurrency reads it.
 */
package com.valvilix.app.stupidcalculator.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.valvilix.app.stupidcalculator.model.Currency;

public class CurrencyStore {

    private DatabaseHelper dbHelper;

    /**
     * Single store per process, created on the first getInstance call; later calls ignore their
     * context argument.
     */
    private static CurrencyStore instance;

    private CurrencyStore(Context context) {
        dbHelper = DatabaseHelper.getInstance(context);
    }

    public static CurrencyStore getInstance(Context context) {
        if (instance == null) {
            instance = new CurrencyStore(context);
        }

        return instance;
    }

    public void clearCurrency() {
        dbHelper.delete2(DatabaseHelper.TABLE_CURRENCY, DatabaseHelper.COLUMN_ID + "=?",
                new String[]{"1"});
    }

    /**
     * Modifies the caller's Currency before serialising it, so a timestamp of 123 becomes 123000
     * both in the stored JSON and in the object that was passed in.
     */
    public void saveCurrency(Currency currency) {
        ContentValues cv = new ContentValues();
        // three zeros are appended to the timestamp before it is stored
        currency.setTimestamp(currency.getTimestamp() + "000");
        cv.put(DatabaseHelper.COLUMN_CURRENCY_JSON, new Gson().toJson(currency));
        dbHelper.insert2(DatabaseHelper.TABLE_CURRENCY, cv);
    }

    /**
     * Returns null when row 1 is missing or when any step throws, including reading the stored
     * text back through Gson.
     */
    public Currency loadCurrency() {
        Cursor c = null;
        try {
            c = dbHelper.query(DatabaseHelper.TABLE_CURRENCY,
                    DatabaseHelper.COLUMN_ID + "=?", new String[]{"1"});
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                String json = c.getString(c.getColumnIndex(DatabaseHelper.COLUMN_CURRENCY_JSON));
                return new Gson().fromJson(json, Currency.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return null;
    }
}
