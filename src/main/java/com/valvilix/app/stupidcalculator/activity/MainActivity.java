/*
 * Hosts the app's navigation drawer and swaps the calculator, unit converter and currency
 * converter fragments into one frame; the settings and help entries open separate activities.
 * onCreate applies the saved theme, builds the toolbar and drawer toggle, and then selects the
 * first menu entry by hand. Back presses walk a small state machine: close the drawer, else return
 * to the first entry, else warn once and exit on the next press. Any navigation resets that state.
 * hideKeyboard is shared with MainDrawerToggle.
 */
package com.valvilix.app.stupidcalculator.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.valvilix.app.stupidcalculator.R;
import com.valvilix.app.stupidcalculator.fragment.CalculatorFragment;
import com.valvilix.app.stupidcalculator.fragment.CurrencyFragment;
import com.valvilix.app.stupidcalculator.fragment.Settings;
import com.valvilix.app.stupidcalculator.fragment.UnitCategoryFragment;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{

	public DrawerLayout drawerLayout;
	private NavigationView navigationView;
	/**
	 * 0 means no exit warning is pending; 2 means the warning toast was shown on the first entry
	 * and the next back press finishes.
	 */
	private int backPressState = 0;
	private Fragment currentFragment;

	/**
	 * The context must be an Activity because of the cast; nothing happens when no view has focus.
	 */
	public static void hideKeyboard(Context context)
	{
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		View currentView = ((Activity) context).getCurrentFocus();
		if (currentView == null)
		{
			return;
		}
		inputMethodManager.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
	}

	@Override
	public void onBackPressed()
	{
		if (drawerLayout.isDrawerOpen(Gravity.START))
		{
			drawerLayout.closeDrawer(Gravity.START);
		}
		else
		{
			// Example: on the first entry with the drawer shut, the first back press sets the
			// state to 2 and shows the toast, and the second press finishes. From any other entry,
			// back first returns to the first entry, with the state at 0.
			if(backPressState == 2 && navigationView.getMenu().getItem(0).isChecked())
			{
				finish();
			}
			else
			{
				if (navigationView.getMenu().getItem(0).isChecked())
				{
					backPressState = 2;
					Toast.makeText(this, getString(R.string.exit), Toast.LENGTH_SHORT).show();
				}
				else
				{
					navigationView.getMenu().getItem(0).setChecked(true);
					// Invoked directly to load that entry's fragment, which also resets
					// backPressState to 0.
					onNavigationItemSelected(navigationView.getMenu().getItem(0));
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// get theme preference
		SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
		int colorResId = prefs.getInt("color", 0);

		// setTheme must run before setContentView for the inflated views to use the theme.
		setTheme(colorResId);

		setContentView(R.layout.activity_main);

		TypedValue typedValue = new TypedValue();
		getTheme().resolveAttribute(R.attr.customColor, typedValue, true);

		Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(
					null,
					icon,
					typedValue.data
			);
			// On Lollipop and later, the recents entry uses the launcher icon and the theme's
			// customColor.
			setTaskDescription(taskDescription);
		}
		icon.recycle();

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		drawerLayout = findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new MainDrawerToggle(this, this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawerLayout.addDrawerListener(toggle);
		// syncState aligns the drawer indicator with the drawer's current open or closed state.
		toggle.syncState();

		navigationView = findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		// drawerLayout must already be assigned at this point, since onNavigationItemSelected
		// closes it.
		onNavigationItemSelected(navigationView.getMenu().getItem(0));
	}

	@SuppressWarnings("StatementWithEmptyBody")
	@Override
	public boolean onNavigationItemSelected(@NonNull final MenuItem item)
	{
		// Entries that launch activities leave currentFragment null, so no fragment transaction
		// runs and the current fragment stays in the frame.
		currentFragment = null;
		backPressState = 0;

		switch (item.getItemId())
		{
			case R.id.nav_calculator:
			{
				// The calculator case sets no toolbar title, so the previous title remains unless
				// the fragment sets one.
				currentFragment = new CalculatorFragment();
				break;
			}
			case R.id.nav_unit_converter:
			{
				getSupportActionBar().setTitle(R.string.unitconverter);
				currentFragment = new UnitCategoryFragment();
				break;
			}
			case R.id.nav_currency_converter:
			{
				getSupportActionBar().setTitle(R.string.currencyconverter);
				currentFragment = new CurrencyFragment();
				break;
			}
			case R.id.nav_currency_change_theme:
			{
				startActivity(new Intent(this, Settings.class));
				break;
			}
			case R.id.nav_help:
			{
				startActivity(new Intent(this, HelpActivity.class));
				break;
			}
			default:
			{
				currentFragment = new CalculatorFragment();
				break;
			}
		}


		if (currentFragment != null)
		{
			final FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.frameLayout, currentFragment);
			fragmentTransaction.commit();
		}

		drawerLayout.closeDrawer(Gravity.START);
		// Returning true lets NavigationView show the item as selected.
		return true;
	}

}
