package com.branenia.sdk.cache;

/**
 *
 * This interface acts as a wrapper around the entity class called APObjectsAPCachedRequests.
 * Other implementations of this interface can be created depending on the underlying ORM
 * implementation used in the SDK.
 *
 */
public interface IAPObjectsAPCachedRequests {
    /**
     * This is the cached row id of the object (joined against its _ID column), not its string
     * object id.
     */
    public void setApObjectId(Long value);

    public void setApCachedRequestId(Long value);

    public Object getRaw();
}
