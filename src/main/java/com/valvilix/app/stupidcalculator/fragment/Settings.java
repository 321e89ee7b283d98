/*
 * Settings screen that reads and writes the shared "PREFS" preferences: the theme style resource
 * under "color" with its button number under "radioId", the decimal count under "decimal" and the
 * vibration switch under "vibrate". onCreate applies the saved theme before inflating the layout
 * and wires every row to onClick, which opens the theme or decimals dialog, starts a feedback
 * email or flips the vibration checkbox. Applying a theme commits the preferences and relaunches
 * this activity so that onCreate runs again with the new style. Back and the toolbar home arrow
 * both return to MainActivity instead of finishing normally.
 */
package com.valvilix.app.stupidcalculator.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.Toast;

import com.valvilix.app.stupidcalculator.R;
import com.valvilix.app.stupidcalculator.Utility.ToggleButtonGroupTableLayout;
import com.valvilix.app.stupidcalculator.activity.MainActivity;

public class Settings extends AppCompatActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private LinearLayout themeLayout, feedbackLayout, unitDigitsLayout, vibratorLayout;
    private CheckBox vibrateCheckBox;
    private Vibrator vibrator;

    /**
     * Builds the colour dialog, checks the button for the saved radioId (6 when none is stored)
     * and gives every button a ThemeRadioCheckedListener that holds the previously checked button.
     */
    private void showThemeDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        final View promptView = layoutInflater.inflate(R.layout.dialog_layout, null);
        final ToggleButtonGroupTableLayout toogleButtonGroup =
                promptView.findViewById(R.id.radioColorGroup);
        final SharedPreferences pref = getSharedPreferences("PREFS", MODE_PRIVATE);
        int color = pref.getInt("radioId", 6);
        // Buttons are found by tag, so a stored radioId of 9 looks up the tag radio9; if no button
        // carries that tag, none is checked and no listeners are attached.
        RadioButton prevBtn = toogleButtonGroup.findViewWithTag("radio" + color);
        if (prevBtn != null) {
            prevBtn.setChecked(true);
            // Every child of the group is cast to TableRow and every row child to RadioButton, so
            // the dialog layout must hold nothing else there or the cast throws.
            for (int i = 0; i < toogleButtonGroup.getChildCount(); i++) {
                TableRow tr = (TableRow) toogleButtonGroup.getChildAt(i);
                for (int j = 0; j < tr.getChildCount(); j++) {
                    RadioButton rButton = (RadioButton) tr.getChildAt(j);
                    rButton.setOnCheckedChangeListener(new ThemeRadioCheckedListener(this, prevBtn, rButton));
                }
            }
        }
        // The buttons get null listeners here and real ones in the show listener, because
        // getButton returns them only once the dialog is shown, and a listener set on the button
        // itself keeps the dialog open until dismiss is called.
        final AlertDialog alrtDlg = new AlertDialog.Builder(this).setView(promptView)
                .setPositiveButton(R.string.apply, null)
                .setNegativeButton(android.R.string.cancel, null).create();
        alrtDlg.setOnShowListener(dialog -> {
            Button button = alrtDlg.getButton(AlertDialog.BUTTON_POSITIVE);
            button.setOnClickListener(view -> {
                RadioButton selectedRB = promptView
                        .findViewById(toogleButtonGroup.getCheckedRadioButtonId());
                // No button tapped since the dialog opened: close without saving anything.
                if (selectedRB == null) {
                    alrtDlg.dismiss();
                    return;
                }
                // Button text "1" to "18" picks both the style and the number saved as radioId, so
                // "9" stores R.style.teal with 9; any other text keeps R.style.lightBlue with 6.
                String value = selectedRB.getText().toString();
                int color1 = R.style.lightBlue;
                int radioId = 6;
                if (value.equals("1")) {
                    color1 = R.style.red;
                    radioId = 1;
                } else if (value.equals("2")) {
                    color1 = R.style.pink;
                    radioId = 2;
                } else if (value.equals("3")) {
                    color1 = R.style.purple;
                    radioId = 3;
                } else if (value.equals("4")) {
                    color1 = R.style.deepPurple;
                    radioId = 4;
                } else if (value.equals("5")) {
                    color1 = R.style.indigo;
                    radioId = 5;
                } else if (value.equals("6")) {
                    color1 = R.style.blue;
                    radioId = 6;
                } else if (value.equals("7")) {
                    color1 = R.style.lightBlue;
                    radioId = 7;
                } else if (value.equals("8")) {
                    color1 = R.style.syan;
                    radioId = 8;
                } else if (value.equals("9")) {
                    color1 = R.style.teal;
                    radioId = 9;
                } else if (value.equals("10")) {
                    color1 = R.style.green;
                    radioId = 10;
                } else if (value.equals("11")) {
                    color1 = R.style.lightGreen;
                    radioId = 11;
                } else if (value.equals("12")) {
                    color1 = R.style.lime;
                    radioId = 12;
                } else if (value.equals("13")) {
                    color1 = R.style.yellow;
                    radioId = 13;
                } else if (value.equals("14")) {
                    color1 = R.style.amber;
                    radioId = 14;
                } else if (value.equals("15")) {
                    color1 = R.style.orange;
                    radioId = 15;
                } else if (value.equals("16")) {
                    color1 = R.style.deepOrange;
                    radioId = 16;
                } else if (value.equals("17")) {
                    color1 = R.style.brown;
                    radioId = 17;
                } else if (value.equals("18")) {
                    color1 = R.style.gray;
                    radioId = 18;
                }
                Editor editor = pref.edit();
                editor.putInt("color", color1);
                editor.putInt("radioId", radioId);
                // commit writes synchronously, so the relaunched activity's onCreate already reads
                // the new color.
                editor.commit();

                // Relaunches this screen with its own intent; with FLAG_ACTIVITY_CLEAR_TOP, a
                // standard-mode activity already on the stack is finished and recreated, and that
                // recreation is what calls setTheme with the new style.
                Intent restart = getIntent();
                restart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(restart);
                Toast toast = Toast.makeText(this, getString(R.string.theme_applied),
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                alrtDlg.dismiss();
            });
            Button cancelButton = alrtDlg.getButton(AlertDialog.BUTTON_NEGATIVE);
            cancelButton.setOnClickListener(view -> alrtDlg.dismiss());
        });
        alrtDlg.show();
    }

    /**
     * Checks the child at index decimal minus one, so the default of 4 selects the fourth button;
     * a stored value outside the group's child range gives a null child and setChecked throws.
     */
    private void showDigitsDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        final View promptView = layoutInflater.inflate(R.layout.digit_decimals_layout, null);
        final RadioGroup toogleButtonGroup =
                promptView.findViewById(R.id.digitRadioGroup);
        final SharedPreferences pref = getSharedPreferences("PREFS", MODE_PRIVATE);
        int tempDecim = pref.getInt("decimal", 4);
        RadioButton button = (RadioButton) toogleButtonGroup.getChildAt(tempDecim - 1);
        button.setChecked(true);
        final AlertDialog alrtDlg = new AlertDialog.Builder(this).setView(promptView)
                .setPositiveButton(R.string.apply, null)
                .setNegativeButton(android.R.string.cancel, null).create();
        alrtDlg.setOnShowListener(dialog -> {
            Button applyButton = alrtDlg.getButton(AlertDialog.BUTTON_POSITIVE);
            // Saves the number parsed from the checked button's text, while the preselection above
            // goes by position, so the two agree only while the child at index i shows the text i
            // plus one.
            applyButton.setOnClickListener(view -> {
                RadioButton selectedRB = promptView
                        .findViewById(toogleButtonGroup.getCheckedRadioButtonId());
                Editor editor = pref.edit();
                editor.putInt("decimal", Integer.parseInt(selectedRB.getText().toString()));
                editor.commit();
                alrtDlg.dismiss();
            });
            Button cancelButton = alrtDlg.getButton(AlertDialog.BUTTON_NEGATIVE);
            cancelButton.setOnClickListener(view -> alrtDlg.dismiss());
        });
        alrtDlg.show();
    }

    /**
     * Opens a chooser titled appName for an ACTION_SEND intent that carries the recipients,
     * subject and body as extras; the feedback row passes an empty title and body.
     */
    public void sendEmail(Context context, String[] emails, String appName,
                          String subjectName, String bodyText) {

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, emails);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subjectName);
        emailIntent.putExtra(Intent.EXTRA_TEXT, bodyText);
        context.startActivity(Intent.createChooser(emailIntent, appName));
    }

    /**
     * Does not call super, so this activity does not finish by itself; it starts MainActivity with
     * FLAG_ACTIVITY_CLEAR_TOP, which clears the activities above an existing MainActivity in the
     * task.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Stores the vibrate flag on every change of the checkbox, including the setChecked calls made
     * from code in onCreate and onClick.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (button.getId()) {
            case R.id.checkVibrate:
                SharedPreferences pref = getSharedPreferences("PREFS", MODE_PRIVATE);
                Editor editor = pref.edit();
                editor.putBoolean("vibrate", isChecked);
                editor.commit();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layoutThemeChange:
                showThemeDialog();
                break;

            case R.id.layoutfeedback:

                sendEmail(this, new String[]{"feedback@support.example"}, "",
                        "Calculator Lite - Query or Feedback", "");
                break;
            case R.id.layoutUnitDigits:
                showDigitsDialog();
                break;
            case R.id.layoutVibrator:
                // Flips the checkbox and gives a 100 ms vibration only when switching it on;
                // setChecked already triggers onCheckedChanged, so the write below repeats the
                // same value.
                if (vibrateCheckBox.isChecked()) {
                    vibrateCheckBox.setChecked(false);
                } else {
                    vibrateCheckBox.setChecked(true);
                    vibrator.vibrate(100);
                }
                SharedPreferences pref = getSharedPreferences("PREFS", MODE_PRIVATE);
                Editor editor = pref.edit();
                editor.putBoolean("vibrate", vibrateCheckBox.isChecked());
                editor.commit();
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences pref = getSharedPreferences("PREFS", MODE_PRIVATE);
        // The theme must be set before setContentView so the inflated views use it; 0 is passed
        // while no colour has been saved.
        int color = pref.getInt("color", 0);
        setTheme(color);
        setContentView(R.layout.settings);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        themeLayout = findViewById(R.id.layoutThemeChange);
        feedbackLayout = findViewById(R.id.layoutfeedback);
        vibrateCheckBox = findViewById(R.id.checkVibrate);
        unitDigitsLayout = findViewById(R.id.layoutUnitDigits);
        vibratorLayout = findViewById(R.id.layoutVibrator);

        vibrateCheckBox.setOnCheckedChangeListener(this);
        themeLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        unitDigitsLayout.setOnClickListener(this);
        vibratorLayout.setOnClickListener(this);

        // The checkbox listener is attached above, so restoring the saved state here also runs
        // onCheckedChanged and writes the same value back.
        boolean isOn = pref.getBoolean("vibrate", false);
        vibrateCheckBox.setChecked(isOn);

        // The vibration row and its vibateView are shown only on devices that have a vibrator.
        if (vibrator.hasVibrator()) {
            vibratorLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.vibateView).setVisibility(View.VISIBLE);
        } else {
            vibratorLayout.setVisibility(View.GONE);
            findViewById(R.id.vibateView).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home arrow takes the same route as Back.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
