/*
 * Keeps per-file timestamps in the default shared preferences, under keys made of "timestamp_"
 * plus the file name. A null date is stored as the current time, and clearing removes every
 * "timestamp_" key in one committed edit.
 */
package com.fenvozo.digestplus;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class DigestSettings {
	static Date getFileTimestamp(Context context, String name) {
		// A missing key yields the default -1, which gives a Date one millisecond before the epoch
		// rather than null.
		long timestamp = PreferenceManager.getDefaultSharedPreferences(context).getLong("timestamp_" + name, -1);
		return new Date(timestamp);
	}

	static void setFileTimestamp(Context context, String name, Date timestamp) {
		if(timestamp == null) {
			timestamp = new Date();
		}

		PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("timestamp_" + name, timestamp.getTime()).commit();
	}

	static void clearTimestamps(Context context) {
		Map<String, ?> prefs = PreferenceManager.getDefaultSharedPreferences(context).getAll();
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

		Iterator<?> i = prefs.entrySet().iterator();
		Map.Entry<?, ?> entry;
		while(i.hasNext()) {
			entry = (Map.Entry<?, ?>)i.next();
			if(entry.getKey().toString().startsWith("timestamp_")) {
				editor.remove(entry.getKey().toString());
			}
		}

		editor.commit();
	}
}
