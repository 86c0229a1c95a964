/*
 * Checked exception thrown when a row whose operator is still selectable has none.
 */
package com.zalvorix.advancesearch.exception;

public class MissingOperadorException extends Exception {

}
