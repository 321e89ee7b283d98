/*
 * Turns doubles into display text and converts one amount across a map of rates. formatNumber
 * rounds half-up to the saved digit count and strips zeros. calculateConversions routes the amount
 * through a common base and formats each row with formatNumber. The preference is read afresh on
 * every call, so a new Settings choice shows on the next call.
 */
package com.valvilix.app.stupidcalculator;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads the "PREFS" preferences. Numbers are shown rounded to the "decimal" digits, 4 until one
 * is chosen in Settings, with trailing zeros dropped.
 */
public class AppPreferences {

    private final SharedPreferences prefs;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
    }

    public String formatNumber(double value) {
        // With 4 digits, 1111.0 becomes 1111.0000, stripTrailingZeros gives 1.111E+3, and
        // toPlainString prints "1111" with no exponent. A NaN or infinite value makes
        // BigDecimal.valueOf throw NumberFormatException.
        return BigDecimal.valueOf(value).setScale(prefs.getInt("decimal", 4), RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    /**
     * One row (name, amount) for every entry of rates, in their order: the amount in unit,
     * converted with each rate against a common base. No rows when unit has no rate. An amount
     * that is not a number throws NumberFormatException.
     */
    public List<Map.Entry<String, String>> calculateConversions(String amount, String unit,
                                                                Map<String, String> rates) {
        List<Map.Entry<String, String>> rows = new ArrayList<>();
        double value = Double.parseDouble(amount);
        String unitRate = rates.get(unit);
        if (unitRate == null) {
            return rows;
        }
        // Dividing by the unit's rate gives the amount in the base. For example, 2 at rate 0.001
        // is 2000, which each row then multiplies by its own rate.
        double base = value / Double.parseDouble(unitRate);
        for (Map.Entry<String, String> rate : rates.entrySet()) {
            rows.add(new AbstractMap.SimpleEntry<>(rate.getKey(),
                    formatNumber(base * Double.parseDouble(rate.getValue()))));
        }
        return rows;
    }
}
