/*
 * Checked exception thrown when a search row reaches statement generation without a column.
 */
package com.zalvorix.advancesearch.exception;

public class ColumnNotSelectedException extends Exception {

}
