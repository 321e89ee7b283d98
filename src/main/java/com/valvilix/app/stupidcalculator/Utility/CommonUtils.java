/*
 * Stateless static helpers: the currency-name table keyed like the fetched quotes, date formatting
 * for history tags and times, a null-to-empty guard and a connectivity check. The table alternates
 * a code and its name, so its length must stay even.
 */
package com.valvilix.app.stupidcalculator.Utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CommonUtils {

    private static final String[] CURRENCIES = {
            "USD", "US Dollar", "EUR", "Euro", "GBP", "British Pound", "JPY", "Japanese Yen",
            "CHF", "Swiss Franc", "CAD", "Canadian Dollar", "AUD", "Australian Dollar",
            "NZD", "New Zealand Dollar", "CNY", "Chinese Yuan", "HKD", "Hong Kong Dollar",
            "SGD", "Singapore Dollar", "INR", "Indian Rupee", "KRW", "South Korean Won",
            "SEK", "Swedish Krona", "NOK", "Norwegian Krone", "DKK", "Danish Krone",
            "PLN", "Polish Zloty", "RUB", "Russian Ruble", "TRY", "Turkish Lira",
            "BRL", "Brazilian Real", "MXN", "Mexican Peso", "ZAR", "South African Rand"};

    /**
     * Maps the quote keys, "USD" followed by a currency code, to the currency's name.
     */
    public static Map<String, String> loadCurrencyNames() {
        Map<String, String> names = new HashMap<>();
        for (int i = 0; i < CURRENCIES.length; i += 2) {
            // For example, "EUR", "Euro" yields the key "USDEUR", and USD itself maps from
            // "USDUSD". Each call builds a new map.
            names.put("USD" + CURRENCIES[i], CURRENCIES[i + 1]);
        }
        return names;
    }

    public static String formatDate(long millis, String pattern) {
        // Creates a new SimpleDateFormat on every call, using the device's default locale and time
        // zone. "hh" together with "a" gives 12-hour time such as 03:05 PM.
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    public static String formatTime(long millis) {
        return formatDate(millis, "hh:mm a");
    }

    /**
     * The tag is the time of a calculation in milliseconds.
     */
    public static String formatTag(String tag) {
        return formatDate(Long.parseLong(tag), "dd MMM yyyy, hh:mm a");
    }

    /**
     * Returns "" for null.
     */
    public static String formatText(String text) {
        return text == null ? "" : text;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, and that counts as
        // offline.
        return info != null && info.isConnected();
    }
}
