package com.branenia.sdk.cache;

/**
 *
 * This interface acts as a wrapper around the class called DaoSession.
 * Other implementations of this interface can be created depending on the underlying ORM
 * implementation used in the SDK.
 *
 *
 */
public interface IDAOSession {
    /**
     * Runs the given work inside a single transaction of the wrapped session.
     */
    public void runInTx(Runnable runnable);

    public Object getRaw();
}
