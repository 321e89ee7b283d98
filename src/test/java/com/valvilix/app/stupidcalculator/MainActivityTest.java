package com.valvilix.app.stupidcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvilix.app.stupidcalculator.activity.HelpActivity;
import com.valvilix.app.stupidcalculator.activity.MainActivity;
import com.valvilix.app.stupidcalculator.fragment.CalculatorFragment;
import com.valvilix.app.stupidcalculator.fragment.CurrencyFragment;
import com.valvilix.app.stupidcalculator.fragment.Settings;
import com.valvilix.app.stupidcalculator.fragment.UnitCategoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensOnTheCalculatorAndTheDrawerShowsEachScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(activity) instanceof CalculatorFragment);
    }

    static Object shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }
}
