/*
 * Checks the unit converter. It covers the grid of fifteen category tiles, a length and a
 * temperature conversion read through TestSupport.convert, that a lone decimal point lists no
 * rows, and that back returns to the calculator.
 */
package com.valvilix.app.stupidcalculator.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.valvilix.app.stupidcalculator.R;
import com.valvilix.app.stupidcalculator.TestSupport;
import com.valvilix.app.stupidcalculator.activity.MainActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnitConverterFragmentTest {

    MainActivity activity;

    /**
     * Taps the tile with this title, picks the unit and types the amount.
     */
    Map<String, String> convert(int tile, String unit, String amount) {
        GridView grid = activity.findViewById(R.id.gridView1);
        for (int i = 0; i < grid.getCount(); i++) {
            // Each tile's view is made fresh from the adapter rather than taken from the grid, so
            // tiles that are not laid out are found too. The click goes to the title's parent.
            TextView title = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.unitTitle);
            if (title.getText().equals(activity.getString(tile))) {
                ((android.view.View) title.getParent()).performClick();
            }
        }
        TestSupport.idle();
        // idle lets the chosen category's screen appear before its spinner is read.
        return TestSupport.convert(activity, unit, amount);
    }

    @Test
    public void showsFifteenTilesAndConvertsLengths() throws Exception {
        activity = TestSupport.launch();
        TestSupport.tapDrawer(activity, R.string.unitconverter);
        assertEquals(15, ((GridView) activity.findViewById(R.id.gridView1)).getCount());
        Map<String, String> rows = convert(R.string.length, "Kilometre", "1");
        assertEquals("1000", rows.get("Metre"));
        // One kilometre, about 0.621371 miles, is shown as 0.6214.
        assertEquals("0.6214", rows.get("Mile"));
        ((EditText) activity.findViewById(R.id.edtText)).setText(".");
        // A lone point is not a number, so the list is empty.
        assertTrue(TestSupport.rows(activity).isEmpty());
    }

    @Test
    public void convertsTemperaturesWithTheirOffsets() throws Exception {
        activity = TestSupport.launch();
        TestSupport.tapDrawer(activity, R.string.unitconverter);
        Map<String, String> rows = convert(R.string.temperature, "Celsius", "100");
        // Temperatures need offsets, not only factors: 100 × 9/5 + 32 gives 212 °F, 100 + 273.15
        // gives 373.15 K, and the source unit lists itself.
        assertEquals("212", rows.get("Fahrenheit"));
        assertEquals("373.15", rows.get("Kelvin"));
        assertEquals("100", rows.get("Celsius"));
        // back follows MainActivity's rule: to the calculator
        activity.onBackPressed();
        TestSupport.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof CalculatorFragment);
    }
}
