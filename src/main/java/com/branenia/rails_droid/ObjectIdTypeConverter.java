/*
 * Gson adapter that writes an ObjectId as a JSON string and reads any primitive back through the
 * normalising ObjectId constructor.
 */
package com.branenia.rails_droid;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

class ObjectIdTypeConverter implements JsonSerializer<ObjectId>, JsonDeserializer<ObjectId> {

	@Override
	public JsonElement serialize(ObjectId src, java.lang.reflect.Type srcType, JsonSerializationContext context) {
		// The id is always emitted as a string, even when it holds only digits.
		return new JsonPrimitive(src.toString());
	}

	@Override
	public ObjectId deserialize(JsonElement json, java.lang.reflect.Type type, JsonDeserializationContext context)
		throws JsonParseException {
		// getAsString also accepts numbers, so a JSON 7.0 is read as the text 7.0 and stored as id
		// 7.
		return new ObjectId(json.getAsString());
	}

}
