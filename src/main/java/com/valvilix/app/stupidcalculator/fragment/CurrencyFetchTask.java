/*
 * Downloads exchange-rate JSON in the background, parses its source, timestamp and quotes into a
 * Currency, and replaces the stored record with it. doInBackground returns either "success" or an
 * error message, and onPostExecute branches on that string on the UI thread. The task shares state
 * with the fragment by writing its package-visible fields (rates, adapter) and driving its refresh
 * indicator, spinner, label and list. onPreExecute starts the refresh indicator and onPostExecute
 * stops it.
 */
package com.valvilix.app.stupidcalculator.fragment;

import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.valvilix.app.stupidcalculator.R;
import com.valvilix.app.stupidcalculator.CurrencyAdapter;
import com.valvilix.app.stupidcalculator.Utility.CommonUtils;
import com.valvilix.app.stupidcalculator.network.HttpClientHelper;
import com.valvilix.app.stupidcalculator.model.Currency;
import com.valvilix.app.stupidcalculator.database.CurrencyStore;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class CurrencyFetchTask extends AsyncTask<String, String, String> {

    final CurrencyFragment fragment;

    public CurrencyFetchTask(CurrencyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            String jsonData = HttpClientHelper.getInstance().get("http://apilayer.net/api/live?access_key=YOUR_ACCESS_KEY&currencies=&source=USD");
            Currency currency = new Currency();
            JSONObject jsonObject = new JSONObject(jsonData);
            currency.setSource(jsonObject.getString("source"));
            currency.setTimestamp(jsonObject.getString("timestamp"));
            JSONObject quotesObject = jsonObject.getJSONObject("quotes");
            // Quotes go into a TreeMap ordered by CurrencyNameComparator, so the spinner later
            // lists names in that order rather than JSON order.
            Map<String, String> resultMap = new TreeMap<>(new CurrencyNameComparator(this));
            // The entry looked up under "USDUSD" is put in first with rate "1"; flattenJson then
            // adds the other quotes into the same map.
            resultMap.put(CurrencyFragment.currencyNames.get("USDUSD"), "1");
            currency.setQuotes(CurrencyFragment.flattenJson(quotesObject, resultMap));
            // The previous record is cleared before the new one is saved.
            CurrencyStore.getInstance(fragment.context).clearCurrency();
            CurrencyStore.getInstance(fragment.context).saveCurrency(currency);
            return "success";
        } catch (Exception e) {
            e.printStackTrace();
            return "Unable to refresh data";
        }
    }

    @Override
    protected void onPreExecute() {
        fragment.swipeRefresh.setRefreshing(true);
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            if ("success".equals(result)) {
                fragment.rates = CurrencyStore.getInstance(fragment.context).loadCurrency();
                fragment.lastUpdatedText.setText(fragment.context.getString(R.string.lastupdated) + " : " +
                        CommonUtils.formatDate(Long.parseLong(fragment.rates.getTimestamp()), "dd/MM/yyyy hh:mm"));
                Toast toast = Toast.makeText(fragment.context, fragment.context.getString(R.string.updatedat) + " " +
                        CommonUtils.formatTime(System.currentTimeMillis()), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                Toast toast = Toast.makeText(fragment.context, R.string.error_download, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            // Runs after both outcomes: after a failure this reloads whatever was stored before,
            // so the screen keeps older rates if any exist.
            fragment.rates = CurrencyStore.getInstance(fragment.context).loadCurrency();
            if (fragment.rates != null) {
                fragment.populateUnitSpinner(fragment.rates.getQuotes().keySet());
                // The list starts empty; rows appear only when convertAmount later sets items, for
                // example from the spinner's selection callback.
                fragment.adapter = new CurrencyAdapter(new ArrayList<>(), fragment.itemListener);
                fragment.recyclerView.setAdapter(fragment.adapter);
            }
            fragment.swipeRefresh.setRefreshing(false);
        }
    }
}
