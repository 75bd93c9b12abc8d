package com.branenia.sdk.cache;

/**
 * This interface is used as a wrapper around the WhereCondition class.
 *
 *
 */
public interface IWhereCondition {
}
