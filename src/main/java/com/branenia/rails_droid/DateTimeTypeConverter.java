/*
 * Gson adapter for Date that writes a UTC ISO-8601 timestamp without milliseconds and reads any
 * ISO form that Joda's parser accepts.
 */
package com.branenia.rails_droid;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Reads and writes dates as ISO-8601 strings, e.g. "2014-03-01T00:00:00Z" or "2012-11-06".
 */
class DateTimeTypeConverter implements JsonSerializer<Date>, JsonDeserializer<Date> {

	@Override
	public JsonElement serialize(Date src, java.lang.reflect.Type srcType, JsonSerializationContext context) {
		// Converting to UTC fixes the offset as Z whatever the device zone is, and any
		// milliseconds are dropped.
		return new JsonPrimitive(new DateTime(src, DateTimeZone.UTC).toString(ISODateTimeFormat.dateTimeNoMillis()));
	}

	@Override
	public Date deserialize(JsonElement json, java.lang.reflect.Type type, JsonDeserializationContext context)
		throws JsonParseException {
		try {
			// A bare date parses as midnight in the default zone; a malformed string's
			// IllegalArgumentException is rethrown as JsonParseException.
			return ISODateTimeFormat.dateTimeParser().parseDateTime(json.getAsString()).toDate();
		} catch (IllegalArgumentException e) {
			throw new JsonParseException(e);
		}
	}

}
