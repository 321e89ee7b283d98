/*
 * Makes radio buttons spread across table rows behave as one group. onFinishInflate claims the
 * click listener of every cell. onClick unchecks the last tapped button before checking the new
 * one and tracks it in activeRadioButton. Buttons checked from code do not go through this
 * tracking.
 */
package com.valvilix.app.stupidcalculator.Utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;

/**
 * A TableLayout whose RadioButtons, spread over TableRows, act as one group when tapped.
 */
public class ToggleButtonGroupTableLayout extends TableLayout implements View.OnClickListener {

    private RadioButton activeRadioButton;

    public ToggleButtonGroupTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            // Every direct child must be a TableRow and every cell a RadioButton, or the casts
            // here and in onClick throw ClassCastException. Any click listener a cell already had
            // is replaced.
            TableRow row = (TableRow) getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                row.getChildAt(j).setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        RadioButton button = (RadioButton) view;
        if (activeRadioButton != null && activeRadioButton != button) {
            activeRadioButton.setChecked(false);
        }
        button.setChecked(true);
        activeRadioButton = button;
    }

    /**
     * The id of the button tapped last, or -1 when none was tapped.
     */
    public int getCheckedRadioButtonId() {
        return activeRadioButton == null ? -1 : activeRadioButton.getId();
    }
}
