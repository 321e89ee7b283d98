/*
 * Holds the view references for one history row, looked up once when the row is inflated.
 * HistoryAdapter and ResultClickListener use them to bind data and listeners without searching the
 * row again. The adapter reference is stored but never read in this class.
 */
package com.valvilix.app.stupidcalculator.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvilix.app.stupidcalculator.R;

class HistoryViewHolder extends RecyclerView.ViewHolder
{
	TextView resultView;
	TextView inputView;
	EditText notesEdit;
	TextView tagView;
	ImageView saveButton;
	ImageView navigateButton;
	final HistoryAdapter adapter;

	public HistoryViewHolder(HistoryAdapter adapter, View itemView)
	{
		super(itemView);
		this.adapter = adapter;

		resultView = itemView.findViewById(R.id.txtResult);
		inputView = itemView.findViewById(R.id.txtInput);
		notesEdit = itemView.findViewById(R.id.edtNotes);
		tagView = itemView.findViewById(R.id.txtTag);
		saveButton = itemView.findViewById(R.id.save);
		navigateButton = itemView.findViewById(R.id.navigateBtn);
	}
}
