/*
 * Stand-in for com.radaee.pdf.Global of the Radaee PDF library, which no Maven registry serves.
 * Written from this app's calls only, not from the vendor's code. The library's licence
 * activation stays in force: this stand-in holds no key and accepts none, so it is never
 * activated and Document.Open refuses every file.
 */
package com.radaee.pdf;

import android.content.Context;

public class Global {
	/**
	 * Set only by a successful activation, which this stand-in never grants.
	 */
	private static boolean sActivated = false;

	private static boolean sInitialized = false;

	public static void Init(Context context) {
		sInitialized = true;
	}

	/**
	 * Asks to activate the professional licence. No key is accepted: the answer is always false
	 * and the library stays not activated.
	 */
	public static boolean activeProfessional(Context context, String company, String email, String serial) {
		return sActivated;
	}

	static boolean isActivated() {
		return sInitialized && sActivated;
	}
}
