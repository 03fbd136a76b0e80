/*
 * Exception whose getMessage returns the text passed to its constructor.
 */
package com.norrotor.healthcheck.exception;

public class ParameterNotImplemented extends Exception {
	private String message;

	public ParameterNotImplemented(String message) {
		this.message = message;
	}
	
	public String getMessage() {
		return this.message;
	}
	
	
}
