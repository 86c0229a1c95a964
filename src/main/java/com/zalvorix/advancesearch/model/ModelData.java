package com.zalvorix.advancesearch.model;

/**
 * Holds the value of a row of the search table.
 */
public class ModelData {

    /**
     * Kept as Object because the tests store both Strings and Integers here. Null means no value
     * was entered.
     */
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
