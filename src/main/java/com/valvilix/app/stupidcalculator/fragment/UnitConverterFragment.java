/*
 * Runs the unit converter inside the activity's currency bar. newInstance stores the kind's name
 * as an argument, and onCreateView restores it. onCreateView also fills the bar's spinner with the
 * kind's unit names, clears the amount field and registers this fragment as the spinner and text
 * listener. Every pick or edit then calls showConversions, which converts through convert and
 * hands the rows to a CurrencyAdapter whose taps copy the amount. The bar's views belong to the
 * activity and are shared with other screens.
 */
package com.valvilix.app.stupidcalculator.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvilix.app.stupidcalculator.AppPreferences;
import com.valvilix.app.stupidcalculator.CurrencyAdapter;
import com.valvilix.app.stupidcalculator.R;
import com.valvilix.app.stupidcalculator.UnitKind;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Converts an amount in the unit picked in the activity's currency bar into every unit of one
 * kind, listed like the currency converter's rates.
 */
public class UnitConverterFragment extends Fragment implements AdapterView.OnItemSelectedListener, TextWatcher {

    // where each temperature scale's zero lies, in Fahrenheit degrees
    private static final Map<String, Double> TEMPERATURE_ZEROS = new HashMap<>();

    static {
        // The keys must match the temperature unit names in UnitKind exactly. A missing one makes
        // convert unbox null and throw NullPointerException.
        TEMPERATURE_ZEROS.put("Celsius", 32.0);
        TEMPERATURE_ZEROS.put("Fahrenheit", 0.0);
        TEMPERATURE_ZEROS.put("Kelvin", -459.67);
    }

    private UnitKind kind;
    private AppPreferences preferences;
    private CurrencyAdapter adapter;
    private Spinner unitSpinner;
    private EditText amountInput;

    public static UnitConverterFragment newInstance(UnitKind kind) {
        Bundle args = new Bundle();
        // Stored by name so the kind survives in the arguments when the fragment is recreated;
        // valueOf in onCreateView needs the same name.
        args.putString("kind", kind.name());
        UnitConverterFragment fragment = new UnitConverterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_currency_layout, container, false);
        kind = UnitKind.valueOf(getArguments().getString("kind"));
        preferences = new AppPreferences(getActivity());
        View bar = getActivity().findViewById(R.id.currencyLayout);
        bar.setVisibility(View.VISIBLE);
        ((TextView) bar.findViewById(R.id.lasteUpdateText)).setText("");
        ArrayAdapter<String> units = new ArrayAdapter<>(getActivity(), R.layout.custom_spinner_item,
                new ArrayList<>(kind.rates.keySet()));
        units.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitSpinner = bar.findViewById(R.id.unitSpinner);
        unitSpinner.setAdapter(units);
        unitSpinner.setOnItemSelectedListener(this);
        amountInput = bar.findViewById(R.id.edtText);
        // Cleared before this fragment becomes the text watcher, so clearing the field triggers no
        // conversion.
        amountInput.setText("");
        amountInput.addTextChangedListener(this);
        // Pull-to-refresh is turned off; the rows come only from the fixed UnitKind rates.
        view.findViewById(R.id.swipeToRefresh).setEnabled(false);
        RecyclerView list = view.findViewById(R.id.recyclerItems);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CurrencyAdapter(new ArrayList<>(), new CurrencyItemClickListener(this));
        list.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the amount field is the activity's and outlives this screen
        amountInput.removeTextChangedListener(this);
    }

    /**
     * An amount that is not a number, an empty one too, lists nothing.
     */
    private void showConversions() {
        try {
            // Double.parseDouble fails on an empty field, and also on "." or "-", so the list
            // stays empty while such text is being typed.
            adapter.setItems(convert(amountInput.getText().toString(),
                    unitSpinner.getSelectedItem().toString()));
        } catch (NumberFormatException e) {
            adapter.setItems(new ArrayList<>());
        }
    }

    private List<Map.Entry<String, String>> convert(String amount, String unit) {
        if (kind != UnitKind.temperature) {
            return preferences.calculateConversions(amount, unit, kind.rates);
        }
        // Temperature rates are rates in Fahrenheit degrees. Dividing gives the amount's size in
        // Fahrenheit degrees, and adding the scale's zero places it on the Fahrenheit scale. For
        // example, 100 Celsius at rate 1/1.8 gives 180, plus 32 is 212.
        double fahrenheit = Double.parseDouble(amount) / Double.parseDouble(kind.rates.get(unit))
                + TEMPERATURE_ZEROS.get(unit);
        List<Map.Entry<String, String>> rows = new ArrayList<>();
        for (Map.Entry<String, String> rate : kind.rates.entrySet()) {
            // Each row shifts back by its own scale's zero and rescales. Kelvin gives (212 +
            // 459.67) / 1.8 = 373.15 and Celsius gives (212 - 32) / 1.8 = 100; formatNumber rounds
            // away the floating-point noise.
            double value = (fahrenheit - TEMPERATURE_ZEROS.get(rate.getKey()))
                    * Double.parseDouble(rate.getValue());
            rows.add(new AbstractMap.SimpleEntry<>(rate.getKey(), preferences.formatNumber(value)));
        }
        return rows;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        showConversions();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void afterTextChanged(Editable input) {
        // Runs after every edit, so the list follows each keystroke.
        showConversions();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
