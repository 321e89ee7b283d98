/*
 * Data of one calculation: the typed input, the formatted result, optional notes and a tag. Only
 * id and notes can change after construction. Gson writes fields under their names, so renaming a
 * field leaves it unfilled when older rows are read.
 */
package com.valvilix.app.stupidcalculator.model;

/**
 * One calculation of the history. It is stored as JSON; the id is the database row's and is set
 * when the entry is read back.
 */
public class HistoryItem {

    private int id;
    private String input;
    private String result;
    private String notes;
    private String tag;

    /**
     * The tag is the time of the calculation in milliseconds, as text.
     */
    public HistoryItem(String input, String result, String tag) {
        this.input = input;
        this.result = result;
        this.tag = tag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInput() {
        return input;
    }

    public String getResult() {
        return result;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getTag() {
        return tag;
    }
}
