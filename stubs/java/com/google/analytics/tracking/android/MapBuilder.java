/*
 * Stand-in for MapBuilder of the Google Analytics v3 Android library, which no Maven registry
 * serves. Written from this app's calls only (createEvent(...).build()), not from the vendor's
 * code; the keys below are this stand-in's own.
 */
package com.google.analytics.tracking.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilder {
	private final Map<String, String> mMap = new LinkedHashMap<String, String>();

	private MapBuilder() {
	}

	/**
	 * An event hit; a null label or value is left out of the map.
	 */
	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		MapBuilder builder = new MapBuilder();
		builder.set("hitType", "event");
		builder.set("eventCategory", category);
		builder.set("eventAction", action);
		builder.set("eventLabel", label);
		builder.set("eventValue", value == null ? null : value.toString());
		return builder;
	}

	private void set(String key, String value) {
		if (value != null) {
			mMap.put(key, value);
		}
	}

	/**
	 * A copy of the fields set so far.
	 */
	public Map<String, String> build() {
		return new LinkedHashMap<String, String>(mMap);
	}
}
