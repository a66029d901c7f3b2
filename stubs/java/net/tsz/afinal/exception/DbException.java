package net.tsz.afinal.exception;

/**
 * Stand-in for afinal's database error (unchecked, as callers catch it only where they choose).
 */
public class DbException extends RuntimeException {

	public DbException(String message, Throwable cause) {
		super(message, cause);
	}
}
