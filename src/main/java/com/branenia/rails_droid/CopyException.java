package com.branenia.rails_droid;

/**
 * Thrown when the fields of one object cannot be copied onto another.
 */
public class CopyException extends Exception {

	private static final long serialVersionUID = 1L;

	public CopyException(String message) {
		super(message);
	}

	public CopyException(String message, Throwable cause) {
		super(message, cause);
	}
}
