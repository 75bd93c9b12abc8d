package com.branenia.sdk.cache;

/**
 * These are the supported database flavors.
 */
public enum DBStoreType {
  /**
   * An SQLite database
   */
  SQLITE3,

  /**
   * This is an in-memory database
   */
  IN_MEMORY,
}
