package com.valvilix.app.stupidcalculator.activity;

import android.text.Html;
import android.view.View;

final class ResultClickListener implements View.OnClickListener
{
	final int position;
	final HistoryAdapter adapter;

	ResultClickListener(HistoryAdapter adapter, int pos)
	{
		super();
		this.adapter = adapter;
		position = pos;
	}

	@Override
	public void onClick(View v)
	{
		com.valvilix.app.stupidcalculator.model.HistoryItem item = adapter.items.get(position);
		if (com.valvilix.app.stupidcalculator.fragment.CalculatorFragment.inputEditText != null) {
			com.valvilix.app.stupidcalculator.fragment.CalculatorFragment.inputEditText.setText(Html.fromHtml(com.valvilix.app.stupidcalculator.Utility.CommonUtils.formatText(item.getInput())));
			com.valvilix.app.stupidcalculator.fragment.CalculatorFragment.inputEditText.setSelection(com.valvilix.app.stupidcalculator.fragment.CalculatorFragment.inputEditText.length());
			adapter.activity.supportFinishAfterTransition();
		}
	}
}
