/*
 * Handles a row tap by putting the row's amount on the system clipboard, labelled with the row's
 * name, and showing a toast with the copied value.
 */
package com.valvilix.app.stupidcalculator.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.valvilix.app.stupidcalculator.ItemClickListener;
import com.valvilix.app.stupidcalculator.R;

import java.util.Map;

/**
 * Copies the amount of the tapped row to the clipboard.
 */
public class CurrencyItemClickListener implements ItemClickListener {

    final Fragment fragment;

    public CurrencyItemClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(Map.Entry<String, String> item) {
        Context context = fragment.getActivity();
        ClipboardManager clipboard =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the amount is the clip's text, so pasting gives something like "3.1069" without the
        // unit or currency name; the name is only the clip's label.
        clipboard.setPrimaryClip(ClipData.newPlainText(item.getKey(), item.getValue()));
        Toast.makeText(context, context.getString(R.string.copied) + ": " + item.getValue(),
                Toast.LENGTH_SHORT).show();
    }
}
