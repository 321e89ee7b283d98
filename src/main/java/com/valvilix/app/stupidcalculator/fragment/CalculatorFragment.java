/*
 * Runs the calculator screen. onCreateView hides the action bar and the activity's currency bar
 * and routes every keypad key to onClick. onClick vibrates when the "vibrate" preference is on,
 * then acts by key id: menu, history, clear, delete, equals, or appending the key's label. Equals
 * hands the text to calculate, which evaluates it with exp4j, formats it through AppPreferences
 * and inserts a HistoryItem stamped with the current time. inputEditText is static, so every
 * caller sees the field of the latest instance.
 */
package com.valvilix.app.stupidcalculator.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valvilix.app.stupidcalculator.AppPreferences;
import com.valvilix.app.stupidcalculator.R;
import com.valvilix.app.stupidcalculator.activity.HistoryActivity;
import com.valvilix.app.stupidcalculator.activity.MainActivity;
import com.valvilix.app.stupidcalculator.database.HistoryStore;
import com.valvilix.app.stupidcalculator.model.HistoryItem;

import net.objecthunter.exp4j.ExpressionBuilder;

/**
 * The calculator: keys append to the input, "=" evaluates it and stores it in the history.
 */
public class CalculatorFragment extends Fragment implements View.OnClickListener {

    public static EditText inputEditText;
    private TextView resultText;
    private AppPreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_calculator, container, false);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().hide();
        activity.findViewById(R.id.currencyLayout).setVisibility(View.GONE);
        preferences = new AppPreferences(activity);
        inputEditText = view.findViewById(R.id.inputEditText);
        resultText = view.findViewById(R.id.resultText);
        // The keypad must hold ViewGroup rows whose children are the keys; only this two-level
        // nesting gets listeners.
        ViewGroup keypad = view.findViewById(R.id.keypad);
        for (int i = 0; i < keypad.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) keypad.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                row.getChildAt(j).setOnClickListener(this);
            }
        }
        return view;
    }

    @Override
    public void onClick(View key) {
        if (getActivity().getSharedPreferences("PREFS", Context.MODE_PRIVATE).getBoolean("vibrate", false)) {
            ((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(40);
        }
        // Read before the switch, so delete trims the text as it stood before this tap.
        String input = inputEditText.getText().toString();
        switch (key.getId()) {
            case R.id.key_menu:
                ((MainActivity) getActivity()).drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.key_history:
                startActivity(new Intent(getActivity(), HistoryActivity.class));
                break;
            case R.id.key_clear:
                inputEditText.setText("");
                resultText.setText("");
                break;
            case R.id.key_delete:
                if (!input.isEmpty()) {
                    // Drops the last character, so "8/0" becomes "8/".
                    inputEditText.setText(input.substring(0, input.length() - 1));
                }
                break;
            case R.id.key_equals:
                calculate(input);
                break;
            default:
                // A key without a case above must be a Button, because its label is what gets
                // appended.
                inputEditText.append(((Button) key).getText());
        }
        // setText moves the cursor to the start, so this puts it back at the end after every key.
        inputEditText.setSelection(inputEditText.length());
    }

    /**
     * Shows the result and stores it in the history; an input that does not parse, or divides by
     * zero, shows the error and stores nothing.
     */
    private void calculate(String input) {
        if (input.isEmpty()) {
            return;
        }
        String result;
        try {
            // For "(52*20)+(12+59)", exp4j gives 1111.0 and formatNumber gives "1111". A
            // NumberFormatException from formatNumber on a NaN or infinite value is also an
            // IllegalArgumentException, so it shows the error too.
            result = preferences.formatNumber(new ExpressionBuilder(input).build().evaluate());
        } catch (IllegalArgumentException | ArithmeticException e) {
            resultText.setText(R.string.calc_error);
            return;
        }
        resultText.setText(result);
        // Stored only after a successful evaluation. The tag is System.currentTimeMillis as text,
        // which CommonUtils.formatTag parses back.
        HistoryStore.getInstance(getActivity()).insertItem(
                new HistoryItem(input, result, String.valueOf(System.currentTimeMillis())));
    }
}
