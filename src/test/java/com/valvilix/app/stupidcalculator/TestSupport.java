/*
 * Helpers the Robolectric tests share. launch resets the app's singleton stores by reflection and
 * then builds MainActivity. The tap helpers find views by their shown text, click them, and run
 * the main looper so the click's posted work is done before a test reads the screen. tapDrawer,
 * press and convert are built on tap and idle. rows reads a RecyclerView by binding fresh holders
 * itself, and waitFor polls for background work to finish.
 */
package com.valvilix.app.stupidcalculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvilix.app.stupidcalculator.activity.MainActivity;
import com.valvilix.app.stupidcalculator.database.CurrencyStore;
import com.valvilix.app.stupidcalculator.database.DatabaseHelper;
import com.valvilix.app.stupidcalculator.database.HistoryStore;

import android.support.v7.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * What the tests share: a fresh start, and taps on what a user sees.
 */
public class TestSupport {

    /**
     * Starts MainActivity with empty stores; the app keeps them in static fields, which outlive a
     * test under Robolectric.
     */
    public static MainActivity launch() throws ReflectiveOperationException {
        // Each store must declare a static field named instance, or getDeclaredField throws
        // NoSuchFieldException. Setting it with a null target works only because the field is
        // static.
        for (Class<?> store : new Class<?>[]{DatabaseHelper.class, HistoryStore.class, CurrencyStore.class}) {
            java.lang.reflect.Field instance = store.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Taps the view under root that shows this text, or the nearest clickable one around it.
     */
    public static void tap(View root, String text) {
        View view = find(root, text);
        // Climbs the parents until it reaches a clickable view. If the text is not shown, find
        // returns null and this throws. A climb past the root without finding a clickable view
        // fails on the cast.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    public static void idle() {
        // Runs the tasks queued on the main looper. Clicks, fragment changes and list updates
        // often post their work there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses the calculator's keys, one a character.
     */
    public static void press(Activity activity, String keys) {
        for (char key : keys.toCharArray()) {
            // Each key is searched for under the fragment container, so a key label such as "C" or
            // "=" must equal a visible view's whole text.
            tap(activity.findViewById(R.id.frameLayout), String.valueOf(key));
        }
    }

    /**
     * The first view under view, itself visible with every view between, that shows the text.
     */
    static View find(View view, String text) {
        // A hidden or gone view hides its whole subtree, so the search stops here. Children are
        // searched in order, depth first, and the first match wins.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Buttons are TextViews too, so calculator keys match here. The text must be equal
        // exactly, including case and spaces.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void tapDrawer(Activity activity, int title) {
        // the drawer's slides need frames drawn: they are skipped here
        ((MainActivity) activity).drawerLayout.openDrawer(android.view.Gravity.START, false);
        idle();
        // The item is found by its title text, so if two views show the same title, the first one
        // in tree order is tapped.
        tap(activity.findViewById(R.id.nav_view), activity.getString(title));
        ((MainActivity) activity).drawerLayout.closeDrawer(android.view.Gravity.START, false);
        idle();
    }

    /**
     * Picks the unit in the activity's currency bar, types the amount and reads the rows listed.
     */
    public static Map<String, String> convert(Activity activity, String unit, String amount) {
        Spinner spinner = activity.findViewById(R.id.unitSpinner);
        // Every position whose item equals the unit is selected, so the last match wins. If
        // nothing matches, the selection stays as it was and the rows belong to the earlier unit.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(unit)) {
                spinner.setSelection(i);
            }
        }
        // idle runs the selection callbacks the spinner posted before the amount is typed.
        idle();
        ((TextView) activity.findViewById(R.id.edtText)).setText(amount);
        return rows(activity);
    }

    /**
     * The rows of a CurrencyAdapter list, name to amount, all of them bound.
     */
    public static Map<String, String> rows(Activity activity) {
        // The RecyclerView may not have laid out every row, so the rows are built here from the
        // adapter instead of read from its children.
        RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(R.id.recyclerItems)).getAdapter();
        Map<String, String> rows = new LinkedHashMap<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a new holder of view type 0, bound here by hand. A repeated name
            // overwrites its value but keeps its first place in the map's order.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(activity.findViewById(R.id.recyclerItems), 0);
            adapter.bindViewHolder(holder, i);
            rows.put(((TextView) holder.itemView.findViewById(R.id.txtName)).getText().toString(),
                    ((TextView) holder.itemView.findViewById(R.id.txtAmount)).getText().toString());
        }
        return rows;
    }

    /**
     * Runs the main looper until the condition holds, for twenty seconds at most.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 400 rounds of 50 ms make the twenty seconds. When time runs out the method returns
        // without failing, so the caller's assertions report the timeout.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
