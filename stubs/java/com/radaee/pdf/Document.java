/*
 * Stand-in for com.radaee.pdf.Document of the Radaee PDF library, which no Maven registry serves.
 * Written from this app's calls only, not from the vendor's code. Opening needs the library's
 * licence activation, which the stand-in Global never grants, so Open always refuses with a
 * negative code and the document stays closed.
 */
package com.radaee.pdf;

public class Document {
	/**
	 * Open's answer while the library is not activated.
	 */
	public static final int ERR_NOT_ACTIVATED = -10;

	private String mPath;

	public Document() {
	}

	/**
	 * Returns 0 once the file is open, or a negative error code; without activation it returns
	 * ERR_NOT_ACTIVATED and opens nothing.
	 */
	public int Open(String path, String password) {
		Close();
		if (!Global.isActivated()) {
			return ERR_NOT_ACTIVATED;
		}
		mPath = path;
		return 0;
	}

	/**
	 * Closes the file if one is open; calling it on a closed document does nothing.
	 */
	public void Close() {
		mPath = null;
	}
}
