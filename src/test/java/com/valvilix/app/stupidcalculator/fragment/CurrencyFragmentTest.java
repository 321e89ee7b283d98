/*
 * Tests the currency converter against a local quote server, run as a separate JDK process that
 * the app reaches through the JVM's http.proxyHost and http.proxyPort settings. The first test
 * fetches rates, converts, copies a row, refreshes from the menu, keeps its stored rates when a
 * swipe refresh fails, and reuses today's rates without fetching. The second points the proxy at a
 * socket that never answers, and the third runs offline. stopQuoteServer ends the process and
 * clears the proxy settings after every test, so no test inherits another's proxy.
 */
package com.valvilix.app.stupidcalculator.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvilix.app.stupidcalculator.R;
import com.valvilix.app.stupidcalculator.TestSupport;
import com.valvilix.app.stupidcalculator.Utility.CommonUtils;
import com.valvilix.app.stupidcalculator.activity.MainActivity;
import com.valvilix.app.stupidcalculator.database.CurrencyStore;
import com.valvilix.app.stupidcalculator.model.Currency;

import java.io.File;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CurrencyFragmentTest {

    Process quoteServer;
    MainActivity activity;

    /**
     * Starts stubs/QuoteServer.java on a free port with these rates and points the app at it.
     */
    void startQuoteServer(File rates) throws Exception {
        int port;
        // Port 0 lets the system pick a free port, which is read and then released for the server
        // process to bind.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // The JDK's own java launcher runs the single source file directly, and inheritIO sends
        // the server's output to the test's console. Both paths are relative to the working
        // directory.
        quoteServer = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/QuoteServer.java", "" + port, rates.getPath()).inheritIO().start();
        // Tries to connect up to 300 times, 100 ms apart, for about thirty seconds. If the server
        // never answers, the loop just ends and the test goes on.
        for (int i = 0; i < 300; i++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                break;
            } catch (java.io.IOException notYet) {
                Thread.sleep(100);
            }
        }
        // HTTP clients that honour these system properties send their requests to the server's
        // port instead of the real host.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
    }

    @After
    public void stopQuoteServer() {
        if (quoteServer != null) {
            // The first test destroys the process itself, and calling destroy again on a process
            // that has ended does nothing.
            quoteServer.destroy();
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    void showCurrencies() throws Exception {
        TestSupport.tapDrawer(activity, R.string.currencyconverter);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeToRefresh);
        // Showing the screen starts a fetch. The refresh indicator turning off marks its end, with
        // a twenty-second limit.
        TestSupport.waitFor(() -> !swipe.isRefreshing());
    }

    @Test
    public void fetchesConvertsRefreshesAndKeepsTheRatesWhenAFetchFails() throws Exception {
        File rates = File.createTempFile("rates", ".txt");
        // The rates go into a temporary copy, so the test can rewrite them without touching
        // stubs/rates.txt.
        Files.copy(Paths.get("stubs/rates.txt"), rates.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        startQuoteServer(rates);
        activity = TestSupport.launch();
        showCurrencies();

        Map<String, String> names = CommonUtils.loadCurrencyNames();
        Map<String, String> expected = new HashMap<>();
        List<String> lines = Files.readAllLines(rates.toPath());
        for (String line : lines) {
            String[] fields = line.split(" ");
            // Each expected row maps the currency's name, looked up by its USD-prefixed code, to
            // ten times its rate as text. For example, 0.75 gives 7.5, and 1.30 gives 13.0, which
            // stripTrailingZeros and toPlainString turn into 13.
            expected.put(names.get("USD" + fields[0]), new BigDecimal(fields[1]).movePointRight(1).stripTrailingZeros().toPlainString());
        }
        assertEquals(expected, TestSupport.convert(activity, "US Dollar", "10"));
        // The spinner is expected to list one entry per line of the rates file.
        assertEquals(lines.size(), ((Spinner) activity.findViewById(R.id.unitSpinner)).getCount());
        // The update label must start with today's date in day/month/year form.
        assertTrue(((TextView) activity.findViewById(R.id.lasteUpdateText)).getText().toString().startsWith(
                activity.getString(R.string.lastupdated) + " : " + CommonUtils.formatDate(System.currentTimeMillis(), "dd/MM/yyyy")));

        // a tap on a row copies its amount
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) activity.findViewById(R.id.recyclerItems);
        // idle lets the list lay out, so position 0 has a holder to click.
        TestSupport.idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Row 0 is expected to be the Australian dollar's row, so the clipboard must hold that
        // currency's converted amount.
        assertEquals(expected.get("Australian Dollar"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // the menu's refresh fetches again
        Files.write(rates.toPath(), "USD 1\nEUR 0.5\n".getBytes());
        // The server reads the rates file on every request, so the menu's sync fetches the
        // rewritten rates. At EUR 0.5, 10 US dollars gives 5.
        shadowOf(activity).clickMenuItem(R.id.action_sync);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeToRefresh);
        TestSupport.waitFor(() -> !swipe.isRefreshing());
        assertEquals("5", TestSupport.convert(activity, "US Dollar", "10").get("Euro"));

        // a failed fetch from the swipe keeps the stored rates
        quoteServer.destroy();
        // Waiting for the process to end makes sure the port no longer answers before the refresh
        // starts.
        quoteServer.waitFor();
        // SwipeRefreshLayout keeps its listener in a private field, so it is read by reflection
        // and called as a swipe gesture would call it.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        TestSupport.waitFor(() -> !swipe.isRefreshing());
        assertEquals(activity.getString(R.string.error_download), ShadowToast.getTextOfLatestToast());
        // After the error toast, the conversion still uses the stored EUR 0.5 rate.
        assertEquals("5", TestSupport.convert(activity, "US Dollar", "10").get("Euro"));

        // rates stored today are shown again without a fetch
        ShadowToast.reset();
        // Going to the calculator and back shows the currency screen again. With no toast, and 4
        // giving 2, the rates stored today were used without a fetch, which would have failed with
        // the server gone.
        TestSupport.tapDrawer(activity, R.string.calculator);
        showCurrencies();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("2", TestSupport.convert(activity, "US Dollar", "4").get("Euro"));
    }

    @Test
    public void typingWhileOldRatesAreFetchedConvertsOnceTheFetchEnds() throws Exception {
        // The socket is bound but never accepts, so the app's fetch waits with no answer while the
        // amount is typed. Closing it at the end of this block makes that fetch fail.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "" + silent.getLocalPort());
            activity = TestSupport.launch();
            Currency yesterday = new Currency();
            // The timestamp is in seconds and one day old, which makes the stored rates stale, so
            // showing the screen starts a fetch.
            yesterday.setTimestamp("" + (System.currentTimeMillis() / 1000 - 24 * 60 * 60));
            // With only US Dollar at rate 1, typing 10 must give one row of 10 once the failed
            // fetch ends and the old rates are kept.
            yesterday.setQuotes(Collections.singletonMap("US Dollar", "1"));
            CurrencyStore.getInstance(activity).saveCurrency(yesterday);
            TestSupport.tapDrawer(activity, R.string.currencyconverter);
            ((TextView) activity.findViewById(R.id.edtText)).setText("10");
        }
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeToRefresh);
        TestSupport.waitFor(() -> !swipe.isRefreshing());
        assertEquals(Collections.singletonMap("US Dollar", "10"), TestSupport.rows(activity));
    }

    @Test
    public void offlineShowsNoRatesAndTheMessage() throws Exception {
        activity = TestSupport.launch();
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        showCurrencies();
        Spinner spinner = activity.findViewById(R.id.unitSpinner);
        // With no network and no stored rates, the spinner holds a single placeholder entry.
        assertEquals(1, spinner.getCount());
        assertEquals("Not Available", spinner.getItemAtPosition(0));
        assertEquals(activity.getString(R.string.offlinemsg), ShadowToast.getTextOfLatestToast());
    }
}
