/*
 * Opens HelpActivity the way the drawer does, by replaying the intent MainActivity started. It
 * then checks the title, that two help texts end in an inline icon, the worked example's text, and
 * that both the toolbar's up button and back start MainActivity.
 */
package com.valvilix.app.stupidcalculator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.valvilix.app.stupidcalculator.R;
import com.valvilix.app.stupidcalculator.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void showsTheTextsWithTheirIconsAndReturnsToTheCalculator() throws Exception {
        MainActivity main = TestSupport.launch();
        TestSupport.tapDrawer(main, R.string.help);
        // The intent recorded by the drawer tap builds the activity, so any extras it carries
        // reach HelpActivity.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(help.getString(R.string.help), help.getSupportActionBar().getTitle());
        for (int id : new int[]{R.id.firstPoint, R.id.delete_description}) {
            Spanned text = (Spanned) ((TextView) help.findViewById(id)).getText();
            // Exactly one ImageSpan must cover the last character, which is the icon placed at the
            // end of the text.
            assertEquals(1, text.getSpans(text.length() - 1, text.length(), ImageSpan.class).length);
        }
        assertTrue(((TextView) help.findViewById(R.id.secondPoint)).getText().toString()
                .matches(help.getString(R.string.help_example) + " +\\(52\\*20\\)\\+\\(12\\+59\\)"));

        shadowOf(help).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        help.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }
}
