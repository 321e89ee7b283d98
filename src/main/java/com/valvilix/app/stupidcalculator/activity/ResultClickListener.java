/*
 * Handles the navigate button on a history row. It copies the row's input into the calculator's
 * shared static input field, moves the cursor to the end and closes the history screen. If that
 * field is null, the click does nothing and the history screen stays open.
 */
package com.valvilix.app.stupidcalculator.activity;

import android.text.Html;
import android.view.View;

import com.valvilix.app.stupidcalculator.Utility.CommonUtils;
import com.valvilix.app.stupidcalculator.fragment.CalculatorFragment;
import com.valvilix.app.stupidcalculator.model.HistoryItem;

final class ResultClickListener implements View.OnClickListener
{
	final HistoryViewHolder holder;
	final HistoryAdapter adapter;

	ResultClickListener(HistoryAdapter adapter, HistoryViewHolder holder)
	{
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v)
	{
		// The position is read at click time, so the row's current position is used even after
		// moves or deletions.
		HistoryItem item = adapter.items.get(holder.getAdapterPosition());
		if (CalculatorFragment.inputEditText != null) {
			CalculatorFragment.inputEditText.setText(Html.fromHtml(CommonUtils.formatText(item.getInput())));
			CalculatorFragment.inputEditText.setSelection(CalculatorFragment.inputEditText.length());
			adapter.activity.supportFinishAfterTransition();
		}
	}
}
