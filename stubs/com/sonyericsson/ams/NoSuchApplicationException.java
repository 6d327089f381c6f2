/*
 * Stand-in for the phone's com.sonyericsson.ams.NoSuchApplicationException: the application
 * manager knows no such suite, or the suite has no such class.
 */
package com.sonyericsson.ams;

/**
 * Thrown when a suite or its class is not installed.
 */
public class NoSuchApplicationException extends Exception {

	/**
	 * @param message what was not found
	 */
	public NoSuchApplicationException(String message) {
		super(message);
	}
}
