/*
 * Holds one row of the APCACHED_REQUEST table: a nullable id plus type, parameter and scope
 * strings and a cache timestamp, reached through plain getters and setters. APCachedRequestDao
 * builds instances through the five-argument constructor and writes them back through the getters,
 * while AdditionalProductInfo and Book point at a row of this table by its id.
 */
package com.branenia.fenvozo.digest.dao;

/**
 * Entity mapped to table APCACHED_REQUEST.
 */
public class APCachedRequest {

    private Long id;
    private String type;
    private String parameter;
    private String scope;
    /**
     * Kept in the table as the millisecond value from getTime(), so null here becomes a NULL
     * column.
     */
    private java.util.Date _cacheUpdatedAt;

    public APCachedRequest() {
    }

    public APCachedRequest(Long id) {
        this.id = id;
    }

    public APCachedRequest(Long id, String type, String parameter, String scope, java.util.Date _cacheUpdatedAt) {
        this.id = id;
        this.type = type;
        this.parameter = parameter;
        this.scope = scope;
        this._cacheUpdatedAt = _cacheUpdatedAt;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public java.util.Date get_cacheUpdatedAt() {
        return _cacheUpdatedAt;
    }

    public void set_cacheUpdatedAt(java.util.Date _cacheUpdatedAt) {
        this._cacheUpdatedAt = _cacheUpdatedAt;
    }

}
