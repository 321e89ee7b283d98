/*
 * Shows a currency converter: an amount field and a unit spinner drive conversion of the entered
 * amount against stored quotes, with results in a RecyclerView. onCreateView loads the stored
 * rates and starts CurrencyFetchTask when none exist or they date from an earlier day and the
 * network is up; that task writes rates and adapter back into this fragment's fields. Both text
 * edits and spinner selections call convertAmount, which does nothing until rates and the adapter
 * are set. flattenJson, used by the fetch task, maps quote keys to display names through the
 * static currencyNames, which onCreateView must load first.
 */
package com.valvilix.app.stupidcalculator.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilix.app.stupidcalculator.R;
import com.valvilix.app.stupidcalculator.AppPreferences;
import com.valvilix.app.stupidcalculator.CurrencyAdapter;
import com.valvilix.app.stupidcalculator.ItemClickListener;
import com.valvilix.app.stupidcalculator.Utility.CommonUtils;
import com.valvilix.app.stupidcalculator.model.Currency;
import com.valvilix.app.stupidcalculator.database.CurrencyStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CurrencyFragment extends Fragment implements AdapterView.OnItemSelectedListener, TextWatcher {
    /**
     * Static, filled in onCreateView and read by flattenJson on the fetch task's background
     * thread; a fetch before this is loaded cannot map any key.
     */
    static Map<String, String> currencyNames;
    /**
     * Null until a stored record loads or a fetch completes.
     */
    Currency rates;
    CurrencyAdapter adapter;
    LinearLayout emptyLayout;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    TextView lastUpdatedText;
    ItemClickListener itemListener;
    Context context;
    private EditText amountInput;
    private AppCompatSpinner unitSpinner;
    private AppPreferences preferences;

    // Walks nested JSON objects and collects leaf values keyed by their mapped currency name.
    public static Map<String, String> flattenJson(JSONObject object, Map<String, String> resultMap) throws JSONException {
        // getJSONObject throws for non-object values, so the catch reads them as strings; nested
        // objects recurse and leave value null. Example: {"USDEUR": 0.9} gives value "0.9", stored
        // under currencyNames.get("USDEUR").
        Iterator<String> iterator = object.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = null;
            try {
                flattenJson(object.getJSONObject(key), resultMap);
            } catch (Exception e) {
                value = object.getString(key);
            }
            // Keys with no mapped name are dropped, and two keys mapping to the same name leave
            // the later value.
            if (value != null && currencyNames.get(key) != null) {
                resultMap.put(currencyNames.get(key), value);
            }
        }
        return resultMap;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
    }

    /**
     * Both callers catch and log the declared IllegalArgumentException.
     */
    public void convertAmount(String amount) throws IllegalArgumentException {
        // Does nothing until rates and the adapter exist, so typing before the first load or
        // fetch ends shows no results.
        if (rates != null && adapter != null)
            adapter.setItems(preferences.calculateConversions(amount, unitSpinner.getSelectedItem().toString(), rates.getQuotes()));
    }

    @Override
    public void afterTextChanged(Editable input) {
        // Keeps the cursor at the end after every edit.
        amountInput.setSelection(input.length());
        try {
            // An empty field is converted as "0.0" instead of passing an empty string on.
            if (amountInput.getText().toString().equals("")) {
                convertAmount("0.0");
            } else {
                convertAmount(amountInput.getText().toString());
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Both branches build the same adapter; an empty set shows one "Not Available" entry. toArray
     * keeps the set's iteration order, which for the fetched TreeMap is the comparator's order.
     */
    public void populateUnitSpinner(Set<String> unitNames) {
        if (unitNames.size() == 0) {
            String[] spinnerArray = {"Not Available"};
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context, R.layout.custom_spinner_item, spinnerArray);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            unitSpinner.setAdapter(spinnerArrayAdapter);
        } else {
            String[] spinnerArray = unitNames.toArray(new String[unitNames.size()]);
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context, R.layout.custom_spinner_item, spinnerArray);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            unitSpinner.setAdapter(spinnerArrayAdapter);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is kept as context and is also used by CurrencyFetchTask to reach the store
        // and show toasts.
        context = getActivity();
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.frag_currency_layout, container, false);
        currencyNames = CommonUtils.loadCurrencyNames();
        // Retains this instance across configuration changes so fields such as rates survive
        // recreation.
        setRetainInstance(true);
        ((AppCompatActivity) context).getSupportActionBar().show();
        ((AppCompatActivity) context).getSupportActionBar().setTitle(R.string.currencyconverter);
        preferences = new AppPreferences(context);
        rates = CurrencyStore.getInstance(context).loadCurrency();
        // On Lollipop and later, the input controls are taken from the activity's layout and made
        // visible; on older versions the activity's copy is hidden and the fragment's own copy is
        // used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LinearLayout layout = (LinearLayout) getActivity().findViewById(R.id.currencyLayout);
            layout.setVisibility(View.VISIBLE);
            unitSpinner = layout.findViewById(R.id.unitSpinner);
            amountInput = layout.findViewById(R.id.edtText);
            lastUpdatedText = layout.findViewById(R.id.lasteUpdateText);
        } else {
            getActivity().findViewById(R.id.currencyLayout).setVisibility(View.GONE);
            LinearLayout layout = view.findViewById(R.id.currencyLayout);
            layout.setVisibility(View.VISIBLE);
            unitSpinner = layout.findViewById(R.id.unitSpinner);
            amountInput = layout.findViewById(R.id.edtText);
            lastUpdatedText = layout.findViewById(R.id.lasteUpdateText);
        }

        recyclerView = view.findViewById(R.id.recyclerItems);
        swipeRefresh = view.findViewById(R.id.swipeToRefresh);
        emptyLayout = view.findViewById(R.id.nothingToShowLay);
        itemListener = new CurrencyItemClickListener(this);
        // Pull-to-refresh fetches only when online; offline it stops the indicator at once and
        // shows a toast.
        swipeRefresh.setOnRefreshListener(() -> {
            if (CommonUtils.isNetworkAvailable(context)) {
                new CurrencyFetchTask(this).execute();
            } else {
                swipeRefresh.setRefreshing(false);
                Toast toast = Toast.makeText(context, R.string.offlinemsg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
        amountInput.setSelection(amountInput.length());
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        unitSpinner.setOnItemSelectedListener(this);
        amountInput.addTextChangedListener(this);
        if (rates != null) {
            lastUpdatedText.setText(context.getString(R.string.lastupdated) + " : " +
                    CommonUtils.formatDate(Long.parseLong(rates.getTimestamp()), "dd/MM/yyyy"));
            // Both stamps are formatted to dd/MM/yyyy and parsed back, which drops the time of day
            // so only dates are compared. Example: stored at 23:50 yesterday and opened at 00:10
            // today gives yesterday before today, so a fetch starts.
            long stamp = Long.parseLong(rates.getTimestamp());
            long currentStamp = System.currentTimeMillis();
            Date lastUpdatedDate;
            Date currentDate;
            try {
                // Refresh when the stored rates are from an earlier day and the network is available
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                lastUpdatedDate = dateFormat.parse(dateFormat.format(new Date(stamp)));
                currentDate = dateFormat.parse(dateFormat.format(new Date(currentStamp)));
                if (lastUpdatedDate.before(currentDate) && CommonUtils.isNetworkAvailable(context)) {
                    new CurrencyFetchTask(this).execute();
                } else {
                    populateUnitSpinner(rates.getQuotes().keySet());
                    adapter = new CurrencyAdapter(new ArrayList<>(), itemListener);
                    recyclerView.setAdapter(adapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With nothing stored, a fetch is the only source of rates; offline the spinner gets a
            // placeholder and convertAmount stays inactive because rates is null.
            if (CommonUtils.isNetworkAvailable(context)) {
                new CurrencyFetchTask(this).execute();
            } else {
                String[] spinnerArray = {"Not Available"};
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context, R.layout.custom_spinner_item, spinnerArray);
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                unitSpinner.setAdapter(spinnerArrayAdapter);
                Toast toast = Toast.makeText(context, R.string.offlinemsg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

        }

        return view;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the unit spinner triggers a conversion; other views fall to the empty default.
        switch (parent.getId()) {
            case R.id.unitSpinner:
                try {
                    // Checks amountInput for null because selection callbacks can arrive from the
                    // spinner independently of the text field.
                    if (amountInput != null && !amountInput.getText().toString().equals("")) {
                        convertAmount(amountInput.getText().toString());
                    } else {
                        convertAmount("0.0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_sync does anything, but true is returned for every item.
        switch (item.getItemId()) {
            case R.id.action_sync:
                if (CommonUtils.isNetworkAvailable(context)) {
                    // The indicator is also switched on by the task's onPreExecute; setting it
                    // here shows it before the task starts.
                    swipeRefresh.setRefreshing(true);
                    new CurrencyFetchTask(this).execute();
                } else {
                    Toast toast = Toast.makeText(context, R.string.offlinemsg, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the watcher so later text changes no longer reach convertAmount once the view
        // is gone.
        amountInput.removeTextChangedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A fetch still running turns the indicator off again in onPostExecute.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
            swipeRefresh.destroyDrawingCache();
            swipeRefresh.clearAnimation();
        }
    }

}
