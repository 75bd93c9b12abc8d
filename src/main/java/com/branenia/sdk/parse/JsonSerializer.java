/*
 * Builds one JSON object from a RemoteObject's mapped fields and returns it as text. serialize
 * reads each qualifying private field through its public getter and puts the optional record
 * selector in front of the field's SerializedName. addField then stores the Gson tree of the value
 * at that dotted path in the shared root object. The root is created once per serializer and never
 * cleared, so a second serialize call adds to what the first call wrote and replaces it where the
 * paths are equal.
 */
package com.branenia.sdk.parse;

import com.branenia.rails_droid.Inflector;
import com.branenia.rails_droid.RemoteObject;
import com.branenia.rails_droid.RemoteRailsConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class JsonSerializer implements Serializer {

    private String mRecordSelector = "";
    private final JsonObject mRootJsonElement = new JsonObject();

    public JsonSerializer() {
    }

    public JsonSerializer(String recordSelector) {
        mRecordSelector = recordSelector;
    }

    /**
     * Creates any missing objects along the dotted path and stores the Gson tree of theObj under
     * the last key. A segment such as "tags[1]" stands for position 1 of the array under "tags".
     */
    private void addField(String objectMapping, Object theObj) {
        JsonObject jsonObject = mRootJsonElement;

        String[] mappingFields = objectMapping.split("\\.");

        // Intermediate segments descend into objects and create them when they are missing; only
        // the last segment writes a value.
        for (int i = 0; i < mappingFields.length; i++) {
            String key = mappingFields[i];
            int pos = -1;
            // If the key contains '[' and ends with ']' then it is an index array list
            if (mappingFields[i].endsWith("]")) {
                int indexOfStartBracket = mappingFields[i].indexOf("[");
                key = mappingFields[i].substring(0, indexOfStartBracket);
                String indexAsString = mappingFields[i].substring(indexOfStartBracket + 1, mappingFields[i].length() - 1);
                pos = Integer.valueOf(indexAsString);
            }

            // Example: path "user.tags[1]" on an empty root gives {"user":{"tags":[null,value]}},
            // and a plain last key replaces whatever the object held under it.
            if (i == mappingFields.length - 1) {
                if (pos != -1) {
                    if (!jsonObject.has(key))
                        jsonObject.add(key, new JsonArray());
                    // Positions before pos that no field has written yet hold null.
                    JsonArray jsonArray = jsonObject.get(key).getAsJsonArray();
                    while (jsonArray.size() <= pos)
                        jsonArray.add(JsonNull.INSTANCE);
                    jsonArray.set(pos, RemoteRailsConfig.getInstance().getGsonSerializer().toJsonTree(theObj));
                }
                else {
                    jsonObject.add(key, RemoteRailsConfig.getInstance().getGsonSerializer().toJsonTree(theObj));
                }
            }
            else {
                // Existing objects and arrays are reused, so fields that share a prefix, such as a
                // record selector or "items[1]", end up in the same JSON object.
                if (!jsonObject.has(key))
                    jsonObject.add(key, pos != -1 ? new JsonArray() : new JsonObject());

                if (pos != -1) {
                    JsonArray jsonArray = jsonObject.get(key).getAsJsonArray();
                    // Array slots up to pos are filled with empty objects so the path can continue
                    // into position pos, and an existing slot is entered as it is.
                    while (jsonArray.size() <= pos)
                        jsonArray.add(new JsonObject());
                    jsonObject = jsonArray.get(pos).getAsJsonObject();
                }
                else {
                    jsonObject = jsonObject.get(key).getAsJsonObject();
                }
            }
        }
    }

    @Override
    public String serialize(RemoteObject remoteObject) {
        Field[] fields = remoteObject.getClass().getDeclaredFields();

        for (Field f : fields) {
            // Only fields that carry both Expose and SerializedName are written; every other field
            // is skipped without notice.
            if (f.getAnnotation(Expose.class) == null)
                continue;
            if (f.getAnnotation(SerializedName.class) == null)
                continue;
            // Annotated fields that are not private are not written at all; private ones are read
            // through a public getter.
            if (Modifier.isPrivate(f.getModifiers())) {
                try {
                    // The getter name is "get" followed by the field name passed through
                    // Inflector.camelize; if there is no such public method, the exception is
                    // printed and only this field is left out.
                    Method m = remoteObject.getClass().getMethod("get" + Inflector.camelize(f.getName(), true));
                    Object theObj = m.invoke(remoteObject);

                    // A null or empty selector leaves the SerializedName as the full path, while
                    // selector "user" and name "email" give "user.email".
                    String mappingKey = (mRecordSelector != null && !mRecordSelector.isEmpty()) ? mRecordSelector + "." : "";
                    mappingKey += f.getAnnotation(SerializedName.class).value();

                    addField(mappingKey, theObj);

                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }

        // With no field written the result is "{}".
        return mRootJsonElement.toString();
    }
}
