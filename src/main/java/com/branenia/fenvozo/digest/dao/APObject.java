/*
 * Abstract contract for entities that expose a Long id, a settable string object id and a settable
 * cache-update timestamp.
 */
package com.branenia.fenvozo.digest.dao;

import java.util.Date;

public abstract class APObject {

    public abstract String getObjectId();

    public abstract Long getId();

    public abstract void setObjectId(String objectId);

    public abstract Date get_cacheUpdatedAt();

    public abstract void set_cacheUpdatedAt(Date _cacheUpdatedAt);
}
