/*
 * Plain join-row entity that pairs an object's Long id with a cached request's Long id. Either
 * field may be null, and the DAO reads and writes it through the getters, setters and the
 * two-argument constructor.
 */
package com.branenia.fenvozo.digest.dao;

/**
 * Entity mapped to table "APOBJECTS_APCACHED_REQUESTS".
 */

public class APObjectsAPCachedRequests {

    private Long apObjectId;
    private Long apCachedRequestId;

    public APObjectsAPCachedRequests() {
    }

    public APObjectsAPCachedRequests(Long apObjectId, Long apCachedRequestId) {
        this.apObjectId = apObjectId;
        this.apCachedRequestId = apCachedRequestId;
    }

    public Long getApObjectId() {
        return apObjectId;
    }

    public void setApObjectId(Long apObjectId) {
        this.apObjectId = apObjectId;
    }

    public Long getApCachedRequestId() {
        return apCachedRequestId;
    }

    public void setApCachedRequestId(Long apCachedRequestId) {
        this.apCachedRequestId = apCachedRequestId;
    }

}
