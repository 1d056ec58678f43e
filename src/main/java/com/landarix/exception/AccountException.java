/*
 * Checked exception for a failed account request, carrying the server's error message.
 */
package com.landarix.exception;

public class AccountException extends Exception {

	public AccountException(String message) {
		super(message);
	}
}
