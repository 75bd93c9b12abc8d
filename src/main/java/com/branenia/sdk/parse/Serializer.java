/*
 * Contract for turning a RemoteObject into its serialized text.
 */
package com.branenia.sdk.parse;

import com.branenia.rails_droid.RemoteObject;

public interface Serializer {
    public String serialize(RemoteObject object);
}
