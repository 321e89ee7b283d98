/*
 * Tests the Settings rows, each of which opens a dialog or acts at once, and reads the choices
 * back from the shared preferences file PREFS. The first test then launches MainActivity to see
 * the stored theme, decimal digits and vibration take effect there. The second checks that
 * applying the theme dialog with no choice writes nothing.
 */
package com.valvilix.app.stupidcalculator.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valvilix.app.stupidcalculator.R;
import com.valvilix.app.stupidcalculator.TestSupport;
import com.valvilix.app.stupidcalculator.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    Settings settings;
    SharedPreferences prefs;

    @Before
    public void open() {
        // Robolectric gives each test a fresh application, so the PREFS file starts empty here.
        settings = Robolectric.buildActivity(Settings.class).setup().get();
        prefs = settings.getSharedPreferences("PREFS", 0);
    }

    AlertDialog tapRow(int row) {
        settings.findViewById(row).performClick();
        TestSupport.idle();
        // Returns the latest dialog Robolectric recorded. For rows that open no dialog this is an
        // older one or null, and callers ignore it.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void appliesTheThemeDigitsVibrationAndSendsFeedback() throws Exception {
        AlertDialog dialog = tapRow(R.id.layoutThemeChange);
        // radio6 is checked while no theme has been chosen.
        assertTrue(((RadioButton) dialog.findViewById(R.id.radio6)).isChecked());
        dialog.findViewById(R.id.radio1).performClick();
        assertFalse(((RadioButton) dialog.findViewById(R.id.radio6)).isChecked());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Choosing radio1 stores the red style's id under color and the button's number, 1, under
        // radioId.
        assertEquals(R.style.red, prefs.getInt("color", 0));
        assertEquals(1, prefs.getInt("radioId", 0));

        dialog = tapRow(R.id.layoutUnitDigits);
        ((RadioGroup) dialog.findViewById(R.id.digitRadioGroup)).getChildAt(1).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(2, prefs.getInt("decimal", 0));

        tapRow(R.id.layoutVibrator);
        // One tap on this row turns vibration on, from its default of off.
        assertTrue(prefs.getBoolean("vibrate", false));

        tapRow(R.id.layoutfeedback);
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        // The feedback row starts a chooser, and the intent it wraps is the mail send.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"feedback@support.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        MainActivity main = TestSupport.launch();
        TypedValue color = new TypedValue();
        // The new activity's theme resolves customColor to the red color, so the stored style was
        // applied at launch.
        main.getTheme().resolveAttribute(R.attr.customColor, color, true);
        assertEquals(R.color.red, color.resourceId);
        TestSupport.press(main, "2/3=");
        // 2/3 is 0.666…, which shows as 0.67 with the two chosen digits.
        assertEquals("0.67", ((TextView) main.findViewById(R.id.resultText)).getText().toString());
        // With vibration on, pressing the keys sets the vibrator going.
        assertTrue(shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void applyWithoutAChoiceStoresNothing() {
        tapRow(R.id.layoutThemeChange).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(prefs.contains("color"));
        assertFalse(prefs.contains("radioId"));
    }
}
