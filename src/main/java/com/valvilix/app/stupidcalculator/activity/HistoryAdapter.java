/*
 * Binds history items to rows and lets the user edit notes, send an input back to the calculator,
 * and reorder and delete rows. The items list is the same one the activity loaded, so moveItem and
 * removeItem change the activity's data directly. removeItem also deletes from HistoryStore, while
 * moveItem only reorders in memory. Notes are saved from either the save icon or the keyboard's
 * Done action. Each path persists through HistoryStore.updateItem and shows a snackbar in the
 * theme's customColor.
 */
package com.valvilix.app.stupidcalculator.activity;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import com.valvilix.app.stupidcalculator.R;
import com.valvilix.app.stupidcalculator.Utility.CommonUtils;
import com.valvilix.app.stupidcalculator.database.HistoryStore;
import com.valvilix.app.stupidcalculator.model.HistoryItem;

import java.util.Collections;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryViewHolder>
{
	List<HistoryItem> items;
	final HistoryActivity activity;
	/**
	 * The activity passes itself here, so context supplies both the theme and the system services.
	 */
	Context context;

	public HistoryAdapter(HistoryActivity activity, Context context, List<HistoryItem> items)
	{
		this.activity = activity;
		this.items = items;
		this.context = context;
	}

	@Override
	public void onBindViewHolder(final HistoryViewHolder holder, int position)
	{
		final HistoryItem item = items.get(position);
		holder.inputView.setText(CommonUtils.formatText(item.getInput()));
		holder.resultView.setText(Html.fromHtml(CommonUtils.formatText(item.getResult())));
		holder.notesEdit.setText(CommonUtils.formatText(item.getNotes()));
		holder.tagView.setText(CommonUtils.formatTag(item.getTag()).toUpperCase());

		// The save icon is shown only while the notes field has focus.
		holder.notesEdit.setOnFocusChangeListener((v, hasFocus) ->
		{
			if (hasFocus)
			{
				holder.saveButton.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.saveButton.setVisibility(View.GONE);
			}
		});

		holder.saveButton.setOnClickListener(v ->
		{
			if (v != null)
			{
				InputMethodManager inputManager = (InputMethodManager)
						context.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			// Blank or whitespace-only notes are skipped, so clearing a note is never written to
			// the store; when a note is saved, the untrimmed text is stored.
			if (!holder.notesEdit.getText().toString().trim().equals(""))
			{
				item.setNotes(holder.notesEdit.getText().toString());
				HistoryStore.getInstance(context).updateItem(item);
				Snackbar snackbar = Snackbar.make(v, R.string.note_saved, Snackbar.LENGTH_SHORT);
				View containerView = snackbar.getView();
				TypedValue typedValue = new TypedValue();
				context.getTheme().resolveAttribute(R.attr.customColor, typedValue, true);
				// resourceId is used here rather than data, so customColor must point at a color
				// resource for ContextCompat.getColor to resolve it.
				int colorResId = typedValue.resourceId;
				containerView.setBackgroundColor(ContextCompat.getColor(context, colorResId));
				snackbar.show();
			}
		});

		holder.navigateButton.setOnClickListener(new ResultClickListener(this, holder));
		holder.notesEdit.setOnEditorActionListener((v, actionId, event) ->
		{
			boolean handled = false;
			if (actionId == EditorInfo.IME_ACTION_DONE)
			{
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				// toggleSoftInput flips the keyboard's visibility rather than only hiding it.
				imm.toggleSoftInput(0, 0);
				// save note
				if (!holder.notesEdit.getText().toString().trim().equals(""))
				{
					item.setNotes(v.getText().toString());
					HistoryStore.getInstance(context).updateItem(item);
					Snackbar snackbar = Snackbar.make(v, R.string.note_saved, Snackbar.LENGTH_SHORT);
					View containerView = snackbar.getView();
					TypedValue typedValue = new TypedValue();
					context.getTheme().resolveAttribute(R.attr.customColor, typedValue, true);
					int colorResId = typedValue.resourceId;
					containerView.setBackgroundColor(ContextCompat.getColor(context, colorResId));
					snackbar.show();
				}
				// Done is consumed even when nothing is saved; other actions return false and fall
				// through to the default handling.
				handled = true;
			}
			return handled;
		});
	}

	/**
	 * Shifts one item by adjacent swaps so that the others keep their order. Moving from 1 to 3
	 * swaps positions 1-2 and then 2-3, so the item ends at 3 and the former items 2 and 3 move up
	 * to 1 and 2. Always returns true.
	 */
	public boolean moveItem(int fromPos, int toPos)
	{
		if (fromPos < toPos)
		{
			for (int i = fromPos; i < toPos; i++)
			{
				Collections.swap(items, i, i + 1);
			}
		}
		else
		{
			for (int i = fromPos; i > toPos; i--)
			{
				Collections.swap(items, i, i - 1);
			}
		}
		notifyItemMoved(fromPos, toPos);
		return true;
	}

	public void removeItem(int position)
	{
		HistoryItem itemToRemove = items.get(position);
		// The store row is deleted by id before the list entry is dropped, because the item has to
		// be read while position still points at it.
		HistoryStore.getInstance(context).deleteItem(itemToRemove.getId());
		items.remove(position);
		notifyItemRemoved(position);
		// Rows from the removed position onward are rebound so that they reflect their shifted
		// positions.
		notifyItemRangeChanged(position, items.size());
	}

	@Override
	public int getItemCount()
	{
		return items.size();
	}

	@Override
	public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.history_item, parent, false);
		return new HistoryViewHolder(this, itemView);
	}
}
