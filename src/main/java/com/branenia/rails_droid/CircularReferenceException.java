/*
 * Checked exception that carries a message; the two-argument constructor also attaches the given
 * cause through initCause.
 */
package com.branenia.rails_droid;

public class CircularReferenceException extends Exception {
	private static final long serialVersionUID = 1L;
	
	public CircularReferenceException (String message) {
	     super(message);
	}

	public CircularReferenceException (String message, Throwable cause) {
	     super(message);
	     super.initCause(cause);
	}
}
