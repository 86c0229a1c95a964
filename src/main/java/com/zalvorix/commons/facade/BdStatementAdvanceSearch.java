package com.zalvorix.commons.facade;

import java.util.HashMap;
import java.util.Map;

/**
 * The WHERE fragment built from the search table and its parameters, by placeholder number.
 */
public class BdStatementAdvanceSearch {

    private final StringBuilder sqlParameters = new StringBuilder();
    /**
     * Keys match the ?1, ?2 placeholders in sqlParameters and start at 1. Rows without a parameter
     * take no key.
     */
    private final Map<Integer, Object> info = new HashMap<>();

    public StringBuilder getSqlParameters() {
        return sqlParameters;
    }

    public Map<Integer, Object> getInfo() {
        return info;
    }
}
