package com.easemob.exceptions;

/**
 * Stand-in for the chat service SDK's checked exception, with the service's error code
 * (-1015 the account already exists, as the app's register screen reads it).
 */
public class EaseMobException extends Exception {

	private int errorCode = -1;

	public EaseMobException(String message) {
		super(message);
	}

	public EaseMobException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
