/*
 * Gson adapter for string-keyed HashMap values that writes them with a plain Gson that keeps
 * nulls, and reads JSON objects through Utilities.deserializeMap.
 */
package com.branenia.rails_droid;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.util.HashMap;

public class HashMapTypeConverter implements JsonSerializer<HashMap<String, Object>>, JsonDeserializer<HashMap<String, Object>> {
	
	@Override
	public JsonElement serialize(HashMap<String, Object> src, java.lang.reflect.Type srcType, JsonSerializationContext context) {
		// A fresh Gson is used so that this registered adapter is not called again while the same
		// map type is written.
		Gson gson = new GsonBuilder().serializeNulls().create();
		return gson.toJsonTree(src);
	}

	@Override
	public HashMap<String, Object> deserialize(JsonElement json, java.lang.reflect.Type type, JsonDeserializationContext context)
		throws JsonParseException {
		HashMap<String, Object> objects = new HashMap<String, Object>();

		// Only a JSON object contributes entries; arrays, primitives and null all produce an empty
		// map rather than an error.
		if (json instanceof JsonObject) {
			objects.putAll(Utilities.deserializeMap((JsonObject)json));
		}
		
		return objects;
	}

}
