/*
 * Contract for reading a typed value at a dotted path.
 */
package com.branenia.sdk.parse;

public interface Parser {
    public <T> T parse(String objectMapping, Class<T> theClass);
}
