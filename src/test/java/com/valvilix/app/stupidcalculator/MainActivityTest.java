/*
 * Checks MainActivity's navigation under Robolectric. Drawer entries swap the fragment in
 * R.id.frameLayout, or start Settings and HelpActivity. Back from another screen returns to the
 * calculator, and two backs on the calculator finish the activity. Each test starts from
 * TestSupport.launch, so the app's static stores begin empty.
 */
package com.valvilix.app.stupidcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.valvilix.app.stupidcalculator.activity.HelpActivity;
import com.valvilix.app.stupidcalculator.activity.MainActivity;
import com.valvilix.app.stupidcalculator.fragment.CalculatorFragment;
import com.valvilix.app.stupidcalculator.fragment.CurrencyFragment;
import com.valvilix.app.stupidcalculator.fragment.Settings;
import com.valvilix.app.stupidcalculator.fragment.UnitCategoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void drawerShowsEachScreenAndBackReturnsToTheCalculator() throws Exception {
        MainActivity activity = TestSupport.launch();
        // offline, so that the currency screen fetches nothing
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(shown(activity) instanceof CalculatorFragment);

        TestSupport.tapDrawer(activity, R.string.unitconverter);
        assertTrue(shown(activity) instanceof UnitCategoryFragment);
        activity.onBackPressed();
        // idle runs the work that back posted to the main looper, such as a pending fragment
        // change, before the container is read again.
        TestSupport.idle();
        assertTrue(shown(activity) instanceof CalculatorFragment);

        TestSupport.tapDrawer(activity, R.string.currencyconverter);
        assertTrue(shown(activity) instanceof CurrencyFragment);
        activity.onBackPressed();
        TestSupport.idle();
        assertTrue(shown(activity) instanceof CalculatorFragment);

        TestSupport.tapDrawer(activity, R.string.settings);
        // Robolectric records started intents instead of launching them. getNextStartedActivity
        // takes the oldest one off that queue, so the Help check below sees only the intent its
        // own tap started.
        assertEquals(Settings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        TestSupport.tapDrawer(activity, R.string.help);
        assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void twoBacksOnTheCalculatorFinish() throws Exception {
        MainActivity activity = TestSupport.launch();
        activity.onBackPressed();
        // The first back only shows the exit toast, and the activity keeps running until the
        // second back.
        assertEquals(activity.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Gives the fragment now in the container view, or null if none has been added.
     */
    static Object shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }
}
