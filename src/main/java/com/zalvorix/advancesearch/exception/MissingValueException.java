/*
 * Checked exception thrown when a row that takes a value has no value.
 */
package com.zalvorix.advancesearch.exception;

public class MissingValueException extends Exception {

}
