/*
 * Drives HistoryActivity with entries made through the calculator's own keys. openWith calculates
 * each input, taps the history key and builds the activity from the intent that key started. The
 * tests then check the rows' contents, note saving by button and by the keyboard's done action,
 * reordering and deleting through HistorySwipeCallback called directly, and leaving by the
 * navigate and close buttons.
 */
package com.valvilix.app.stupidcalculator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.valvilix.app.stupidcalculator.R;
import com.valvilix.app.stupidcalculator.TestSupport;
import com.valvilix.app.stupidcalculator.database.HistoryStore;
import com.valvilix.app.stupidcalculator.fragment.CalculatorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    /**
     * These fields are set by openWith, and each test must call it before row or any field is
     * used.
     */
    MainActivity main;
    HistoryActivity history;
    RecyclerView list;

    /**
     * Calculates each input in the calculator, then opens the history from its key.
     */
    void openWith(String... inputs) throws Exception {
        main = TestSupport.launch();
        for (String input : inputs) {
            // Each input is framed by the C and = keys. The checks below expect every such run to
            // become one history entry, in the order entered.
            TestSupport.press(main, "C" + input + "=");
        }
        TestSupport.tap(main.findViewById(R.id.frameLayout), main.getString(R.string.history));
        history = Robolectric.buildActivity(HistoryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        list = history.findViewById(R.id.producerRecycler);
    }

    View row(int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so a
        // position past the shown rows throws here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsTheEntriesSavesNotesAndNavigatesBack() throws Exception {
        openWith("1+2", "6*7");
        assertEquals(View.GONE, history.findViewById(R.id.nothingToShowLay).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("1+2", ((TextView) row(0).findViewById(R.id.txtInput)).getText().toString());
        assertEquals("3", ((TextView) row(0).findViewById(R.id.txtResult)).getText().toString());
        // The tag holds the entry's date: two digits, a three-letter upper-case month, a
        // four-digit year, then a comma and anything after it.
        assertTrue(((TextView) row(0).findViewById(R.id.txtTag)).getText().toString().matches("\\d\\d [A-Z]{3} \\d{4}, .*"));

        TextView notes = (TextView) row(0).findViewById(R.id.edtNotes);
        notes.setText("sum");
        row(0).findViewById(R.id.save).performClick();
        notes = (TextView) row(1).findViewById(R.id.edtNotes);
        notes.setText("product");
        // The keyboard's done action stores the note just as the save button does.
        notes.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("sum", HistoryStore.getInstance(history).getAllItems().get(0).getNotes());
        assertEquals("product", HistoryStore.getInstance(history).getAllItems().get(1).getNotes());

        // A real drag or swipe needs touch events, so the callback is built directly and its
        // methods are called by hand.
        HistorySwipeCallback callback = new HistorySwipeCallback(history, 0, 0, new Paint());
        callback.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        // Moving row 0 onto row 1 swaps the two entries in the adapter's items.
        assertEquals("6*7", history.adapter.items.get(0).getInput());

        row(0).findViewById(R.id.navigateBtn).performClick();
        // navigate writes the entry's input into the calculator's static inputEditText and
        // finishes the history screen.
        assertEquals("6*7", CalculatorFragment.inputEditText.getText().toString());
        assertTrue(history.isFinishing());
    }

    @Test
    public void anEmptyNoteIsNotSavedAndSwipingDeletes() throws Exception {
        openWith("1+2", "6*7");
        ((TextView) row(0).findViewById(R.id.edtNotes)).setText("  ");
        row(0).findViewById(R.id.save).performClick();
        // A note made only of spaces is not stored, and the note stays null.
        assertNull(HistoryStore.getInstance(history).getAllItems().get(0).getNotes());

        HistorySwipeCallback callback = new HistorySwipeCallback(history, 0, 0, new Paint());
        callback.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        assertEquals("6*7", HistoryStore.getInstance(history).getAllItems().get(0).getInput());
        assertEquals(View.GONE, history.findViewById(R.id.nothingToShowLay).getVisibility());
        // idle lets the list settle after the first deletion, so position 0 then gives the holder
        // of the remaining entry.
        TestSupport.idle();
        callback.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        assertTrue(HistoryStore.getInstance(history).getAllItems().isEmpty());
        // Once the last entry is gone, the empty-list layout is shown again.
        assertEquals(View.VISIBLE, history.findViewById(R.id.nothingToShowLay).getVisibility());

        history.findViewById(R.id.btnClose).performClick();
        assertTrue(history.isFinishing());
    }
}
