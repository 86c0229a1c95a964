package com.zalvorix.advancesearch.model;

/**
 * A column the user may search on: the label shown and the SQL column expression.
 */
public class ColumnFilter {

    private String label;
    private String data;

    /**
     * label is shown and converted by. data is the expression placed in the WHERE, e.g. nombre
     * becomes upper(nombre) for text values.
     */
    public ColumnFilter(String label, String data) {
        this.label = label;
        this.data = data;
    }

    public String getLabel() {
        return label;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
