/*
 * Shows the help screen in the saved color theme, puts inline icons on two help lines and appends
 * a colored sample expression to a third. onCreate does all of the setup once. Both the hardware
 * back key and the toolbar's up arrow, which reaches onBackPressed through onOptionsItemSelected,
 * relaunch MainActivity with FLAG_ACTIVITY_CLEAR_TOP instead of simply finishing.
 */
package com.valvilix.app.stupidcalculator.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.MenuItem;
import android.widget.TextView;

import com.valvilix.app.stupidcalculator.R;

public class HelpActivity extends AppCompatActivity
{
	private TextView firstPoint, deleteDescription, secondPoint;

	@Override
	public void onBackPressed()
	{
		// Super is not called; clear-top removes the activities stacked above an existing
		// MainActivity, this screen included.
		Intent intent = new Intent(HelpActivity.this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// get theme preference
		SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
		int colorResId = prefs.getInt("color", 0);

		// The theme must be set before setContentView so that the inflated views pick up its
		// colors.
		setTheme(colorResId);

		setContentView(R.layout.activity_help);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// set toolbar title
		getSupportActionBar().setTitle(R.string.help);

		// show back button
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		firstPoint = findViewById(R.id.firstPoint);
		deleteDescription = findViewById(R.id.delete_description);
		secondPoint = findViewById(R.id.secondPoint);

		// The ImageSpan covers only the text's last character, so the layout string needs a
		// placeholder character at its end; an empty string would make the span start at -1 and
		// fail.
		ImageSpan is = new ImageSpan(getApplicationContext(), R.drawable.small_cal);
		SpannableString str = new SpannableString(firstPoint.getText().toString());
		str.setSpan(is, str.length() - 1, str.length(), 0);
		firstPoint.setText(str);

		ImageSpan is2 = new ImageSpan(getApplicationContext(), R.drawable.small_back);
		SpannableString str2 = new SpannableString(deleteDescription.getText().toString());
		str2.setSpan(is2, str2.length() - 1, str2.length(), 0);
		deleteDescription.setText(str2);

		// The colored sample is appended to the layout text and the whole string goes through
		// Html.fromHtml, so any markup in the original text is parsed as well.
		String initialText = secondPoint.getText().toString();
		secondPoint.setText(Html.fromHtml(initialText + "<font color='#0000CD'> (52*20)+(12+59)</font>"));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		switch (id)
		{
			// The toolbar's up arrow takes the same path as the back key.
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
