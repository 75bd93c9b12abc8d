/*
 * Reads a value out of a Gson tree by a dotted path such as "user.tags[1]". The tree comes from a
 * JSON string parsed in the constructor or from an element passed in, and setRootElement can swap
 * it. parse walks the tree segment by segment, then returns the reached JsonElement as is or
 * converts it with the Gson instance from RemoteRailsConfig.
 */
package com.branenia.sdk.parse;

import com.branenia.rails_droid.RemoteRailsConfig;
import com.google.gson.JsonElement;

public class JsonParser implements Parser {

    JsonElement mRootJsonElement;

    public JsonParser(String jsonStr) {
        mRootJsonElement = new com.google.gson.JsonParser().parse(jsonStr);
    }

    public JsonParser(JsonElement jsonElement) {
        mRootJsonElement = jsonElement;
    }

    public void setRootElement(JsonElement jsonElement) {
        mRootJsonElement = jsonElement;
    }

    public JsonElement getRootElement() {
        return mRootJsonElement;
    }

    @Override
    public <T> T parse(String objectMapping, Class<T> theClass) {
        // Each segment expects the current element to be a JSON object, and a key absent at any
        // level ends the walk with null instead of an exception.
        JsonElement element = mRootJsonElement;
        Object theObj = element;
        String[] mappingFields = objectMapping.split("\\.");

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
            // check if the json contains that key
            if (!element.getAsJsonObject().has(key)) {
                return null;
            }
            element = element.getAsJsonObject().get(key);
            theObj = element;

            // For {"tags":["a","b"]} and "tags[1]", the key step gives the array and this step
            // gives "b".
            if (pos != -1)  {
                element = element.getAsJsonArray().get(pos);
                theObj = element;
            }
        }
        if (theClass != JsonElement.class)
            theObj = RemoteRailsConfig.getInstance().getGsonSerializer().fromJson(element, theClass);
        return (T) theObj;
    }
}
