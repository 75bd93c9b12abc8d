/*
 * Gson adapter for untyped ArrayList values that writes them with a plain Gson that keeps nulls,
 * and rebuilds them from JSON through the Utilities helpers.
 */
package com.branenia.rails_droid;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.util.ArrayList;

class ArrayListTypeConverter implements JsonSerializer<ArrayList<Object>>, JsonDeserializer<ArrayList<Object>> {

	@Override
	public JsonElement serialize(ArrayList<Object> src, java.lang.reflect.Type srcType, JsonSerializationContext context) {
		// A fresh Gson without this adapter registered writes the list, so nulls become JSON null
		// and this serializer is not called again for the same list.
		Gson gson = new GsonBuilder().serializeNulls().create();

		return gson.toJsonTree(src);
	}

	@Override
	public ArrayList<Object> deserialize(JsonElement json, java.lang.reflect.Type type, JsonDeserializationContext context) throws JsonParseException {
		ArrayList<Object> objects = new ArrayList<Object>();

		// An array gives its converted elements, and an object becomes a one-element list holding
		// its map; anything else, such as a primitive or JSON null, yields an empty list.
		if (json instanceof JsonArray) {
			objects.addAll(Utilities.deserializeList((JsonArray)json));
		} else if (json instanceof JsonObject) {
			objects.add(Utilities.deserializeMap((JsonObject)json));
		}
		
		return objects;
	}

}
