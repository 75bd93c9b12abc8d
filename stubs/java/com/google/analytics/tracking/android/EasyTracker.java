/*
 * Stand-in for EasyTracker of the Google Analytics v3 Android library, which no Maven registry
 * serves. Written from this app's calls only, not from the vendor's code: nothing is sent anywhere;
 * each event map is written to the log.
 */
package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EasyTracker {
	private static final String TAG = "EasyTracker";

	private static EasyTracker sInstance;

	private EasyTracker() {
	}

	/**
	 * One tracker for the whole process, whatever context asks for it.
	 */
	public static synchronized EasyTracker getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new EasyTracker();
		}
		return sInstance;
	}

	/**
	 * Logs the hit, e.g. a map from {@link MapBuilder#createEvent}.
	 */
	public void send(Map<String, String> params) {
		Log.i(TAG, "send " + params);
	}
}
