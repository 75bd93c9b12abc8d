package com.branenia.sdk.cache;

import java.util.Date;

/**
 *
 * This interface acts as a wrapper around the entity class called APCachedRequest.
 * Other implementations of this interface can be created depending on the underlying ORM
 * implementation used in the SDK.
 *
 */
public interface IAPCachedRequest {
    public void setType(String type);

    public void setParameter(String parameter);

    public void setScope(String scope);

    public void set_cacheUpdatedAt(Date updateDate);

    /**
     * Returns the underlying ORM entity; the greenDAO helpers cast it to APCachedRequest to read
     * its id.
     */
    public Object getRaw();
}
