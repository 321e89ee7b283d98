package com.valvilix.app.stupidcalculator.activity;

import android.text.Html;
import android.view.View;

final class ResultClickListener implements View.OnClickListener
{
	final HistoryViewHolder holder;
	final HistoryAdapter adapter;

	ResultClickListener(HistoryAdapter adapter, HistoryViewHolder holder)
	{
		super();
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v)
	{
		com.valvilix.app.stupidcalculator.model.HistoryItem item = adapter.items.get(holder.getAdapterPosition());
		if (com.valvilix.app.stupidcalculator.fragment.CalculatorFragment.inputEditText != null) {
			com.valvilix.app.stupidcalculator.fragment.CalculatorFragment.inputEditText.setText(Html.fromHtml(com.valvilix.app.stupidcalculator.Utility.CommonUtils.formatText(item.getInput())));
			com.valvilix.app.stupidcalculator.fragment.CalculatorFragment.inputEditText.setSelection(com.valvilix.app.stupidcalculator.fragment.CalculatorFragment.inputEditText.length());
			adapter.activity.supportFinishAfterTransition();
		}
	}
}
