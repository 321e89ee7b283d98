/*
 * Each theme button gets its own instance holding the same prev, so checking any other button
 * clears the one that started checked.
 */
package com.valvilix.app.stupidcalculator.fragment;

import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * When its button becomes checked, unchecks the one that was checked when the theme dialog
 * opened.
 */
public class ThemeRadioCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final Settings settings;
    final RadioButton prev;
    final RadioButton button;

    public ThemeRadioCheckedListener(Settings settings, RadioButton prev, RadioButton button) {
        this.settings = settings;
        this.prev = prev;
        this.button = button;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The comparison with prev keeps that button from unchecking itself when it is checked
        // again.
        if (isChecked && button != prev) {
            prev.setChecked(false);
        }
    }
}
