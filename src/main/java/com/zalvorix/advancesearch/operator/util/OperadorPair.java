package com.zalvorix.advancesearch.operator.util;

/**
 * An operator of the search table: its SQL text and the label shown in the operator menu.
 */
public class OperadorPair {

    private String value;
    private String label;

    /**
     * value is the SQL text, with ? marking where the parameter goes, e.g. "like %?%". label is
     * only displayed and can be renamed.
     */
    public OperadorPair(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
