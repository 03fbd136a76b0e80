/*
 * Exception whose getMessage returns the text given to its constructor, kept in its own field.
 */
package com.norrotor.healthcheck.exception;

public class FieldFormatException extends Exception {
	private static final long serialVersionUID = 1L;
	private String message;

	public FieldFormatException(String message) {
		this.message = message;
	}
	
	public String getMessage() {
		return this.message;
	}
	
	
}
