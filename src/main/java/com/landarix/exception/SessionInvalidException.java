/*
 * Thrown by ForgotPassword when the session check's status is neither 0 nor -503.
 */
package com.landarix.exception;

public class SessionInvalidException extends Exception {

	public SessionInvalidException(String message) {
		super(message);
	}
}
