/*
 * Acts as the standard ActionBarDrawerToggle but also hides the soft keyboard on every drawer
 * state change. It does this through MainActivity.hideKeyboard on the stored activity, so a
 * keyboard opened by a fragment's field does not stay up over the drawer.
 */
package com.valvilix.app.stupidcalculator.activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;

final class MainDrawerToggle extends ActionBarDrawerToggle
{
	final MainActivity activity;

	MainDrawerToggle(MainActivity mainActivity, Activity hostActivity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes)
	{
		super(hostActivity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
		activity = mainActivity;
	}

	@Override
	public void onDrawerStateChanged(int newState)
	{
		super.onDrawerStateChanged(newState);
		// hide keyboard whenever the drawer state changes
		MainActivity.hideKeyboard(activity);
	}
}
