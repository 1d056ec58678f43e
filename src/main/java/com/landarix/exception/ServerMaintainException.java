/*
 * Thrown when a request answers with status -503, carrying the error table's message.
 */
package com.landarix.exception;

public class ServerMaintainException extends Exception {

	public ServerMaintainException(String message) {
		super(message);
	}
}
