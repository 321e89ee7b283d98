/*
 * Plain holder of one rate fetch: the source, the fetch timestamp as text and the quote map.
 * Getters hand back the stored references, so changing the returned map changes this object. Quote
 * values are text that calculateConversions parses.
 */
package com.valvilix.app.stupidcalculator.model;

import java.util.Map;

/**
 * The rates of one fetch: quotes map each currency's name to its rate against the source.
 */
public class Currency {

    private String source;
    private String timestamp;
    private Map<String, String> quotes;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public Map<String, String> getQuotes() {
        return quotes;
    }

    public void setQuotes(Map<String, String> quotes) {
        this.quotes = quotes;
    }
}
