/*
 * Robolectric tests that drive MainActivity's calculator through TestSupport and check both the
 * screen and HistoryStore. The size checks hold only if the store starts empty for each test.
 */
package com.valvilix.app.stupidcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.valvilix.app.stupidcalculator.activity.HistoryActivity;
import com.valvilix.app.stupidcalculator.activity.MainActivity;
import com.valvilix.app.stupidcalculator.database.HistoryStore;
import com.valvilix.app.stupidcalculator.fragment.CalculatorFragment;
import com.valvilix.app.stupidcalculator.model.HistoryItem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    @Test
    public void calculatesStoresTheResultAndOpensTheHistory() throws Exception {
        MainActivity activity = TestSupport.launch();
        // 52*20 is 1040 and 12+59 is 71, so the expected result is 1111.
        TestSupport.press(activity, "(52*20)+(12+59)=");
        assertEquals("1111", result(activity));
        List<HistoryItem> history = HistoryStore.getInstance(activity).getAllItems();
        assertEquals(1, history.size());
        assertEquals("(52*20)+(12+59)", history.get(0).getInput());
        assertEquals("1111", history.get(0).getResult());
        long tag = Long.parseLong(history.get(0).getTag());
        // The tag must be a millisecond time within one minute of now.
        assertTrue(Math.abs(System.currentTimeMillis() - tag) < 60000);

        TestSupport.tap(activity.findViewById(R.id.frameLayout), activity.getString(R.string.history));
        // The history key starts HistoryActivity, which shows up as the next started intent.
        assertEquals(HistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anInvalidInputShowsTheErrorAndStoresNothing() throws Exception {
        MainActivity activity = TestSupport.launch();
        // A malformed expression shows calc_error, and so does division by zero.
        TestSupport.press(activity, "5+*=");
        assertEquals(activity.getString(R.string.calc_error), result(activity));
        TestSupport.press(activity, "C8/0=");
        assertEquals(activity.getString(R.string.calc_error), result(activity));
        // The failed "=" keeps "8/0" in the input, so one delete leaves "8/".
        activity.findViewById(R.id.key_delete).performClick();
        assertEquals("8/", CalculatorFragment.inputEditText.getText().toString());
        // Neither failed evaluation added a row.
        assertTrue(HistoryStore.getInstance(activity).getAllItems().isEmpty());
    }

    static String result(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.resultText)).getText().toString();
    }
}
