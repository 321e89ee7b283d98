/*
 * Binds (name, amount) pairs to currency_item rows in a RecyclerView. The list is kept by
 * reference. setItems swaps it and redraws every row. Each bound row forwards its tap to the
 * ItemClickListener given at construction. The list must not be null, because getItemCount reads
 * its size.
 */
package com.valvilix.app.stupidcalculator;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Rows of a name and an amount, as AppPreferences.calculateConversions gives them.
 */
public class CurrencyAdapter extends RecyclerView.Adapter<CurrencyAdapter.RowHolder> {

    private List<Map.Entry<String, String>> items;
    private final ItemClickListener listener;

    public CurrencyAdapter(List<Map.Entry<String, String>> items, ItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public void setItems(List<Map.Entry<String, String>> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.currency_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        Map.Entry<String, String> item = items.get(position);
        holder.name.setText(item.getKey());
        holder.amount.setText(item.getValue());
        // The lambda captures the entry bound now. When the holder is reused for another row,
        // binding again replaces the listener, so a tap always reports the entry on screen.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the two text views once per inflated row, so binding only has to set their text.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView amount;

        RowHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txtName);
            amount = itemView.findViewById(R.id.txtAmount);
        }
    }
}
