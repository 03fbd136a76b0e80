/*
 * Exception carrying a message; the Throwable constructor instead logs the given throwable through
 * XLog and rethrows it.
 */
package com.norrotor.healthcheck.exception;

import com.norrotor.healthcheck.utils.XLog;

public class GeneralException extends Exception{
	private String message;
	
	public GeneralException(String message) {
		super(message);
		this.message = message;
	}
	
	public GeneralException(Throwable e) throws Throwable{
		XLog.d(e.toString());
		throw e;
	}
	
	public String getMessage() {
		return this.message;
	}

}
