/*
 * A callback through which a row list passes on its tapped (name, amount) pair.
 */
package com.valvilix.app.stupidcalculator;

import java.util.Map;

public interface ItemClickListener {

    /**
     * A tap on a row of a CurrencyAdapter: its name and amount.
     */
    void onItemClick(Map.Entry<String, String> item);
}
