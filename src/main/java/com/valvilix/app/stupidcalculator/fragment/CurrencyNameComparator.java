/*
 * Orders strings with String.compareTo, by UTF-16 code units, so the order is case-sensitive:
 * "Zloty" sorts before "euro".
 */
package com.valvilix.app.stupidcalculator.fragment;

import java.util.Comparator;

/**
 * Orders the rate map's keys, the currencies' names, alphabetically.
 */
public class CurrencyNameComparator implements Comparator<String> {

    final CurrencyFetchTask task;

    public CurrencyNameComparator(CurrencyFetchTask task) {
        this.task = task;
    }

    @Override
    public int compare(String first, String second) {
        return first.compareTo(second);
    }
}
