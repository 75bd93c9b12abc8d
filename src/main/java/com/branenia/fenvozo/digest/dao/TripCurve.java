/*
 * TripCurve holds one row of the TRIP_CURVE table as a greenDAO entity, with one field per column.
 * TripCurveDao builds it from a cursor through the full constructor, or overwrites an existing
 * instance through the setters, and attaches it with __setDaoSession. After attaching, delete,
 * update and refresh forward to the session's TripCurveDao. getAPCachedRequest lazily resolves the
 * linked APCachedRequest from apCachedRequestId and remembers which key it resolved, while a deep
 * load from the DAO fills the relation through setAPCachedRequest instead. Calls that need the
 * session throw DaoException on an unattached instance.
 */
package com.branenia.fenvozo.digest.dao;

import com.branenia.fenvozo.digest.dao.DaoSession;
import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table TRIP_CURVE.
 */
public class TripCurve extends APObject  {

    /**
     * Null until inserted; TripCurveDao skips binding a null id, letting AUTOINCREMENT choose it,
     * and then copies the new row id back through setId.
     */
    private Long id;
    private String objectId;
    private String circuitBreaker;
    private String curveNumber;
    private String curveType;
    /**
     * Kept as text in the DOCUMENT_SIZE column, not as a number.
     */
    private String documentSize;
    private String keywords;
    private String linkType;
    /**
     * Persisted as epoch milliseconds in an INTEGER column and turned back into a Date on read;
     * null stays NULL.
     */
    private java.util.Date publishedOn;
    private String title;
    private String url;
    private String scope;
    private java.util.Date _cacheUpdatedAt;
    /**
     * Foreign key to the APCachedRequest row; getAPCachedRequest compares it with the resolved key
     * on every call.
     */
    private Long apCachedRequestId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TripCurveDao myDao;

    /**
     * Cached relation target, valid only while the resolved key equals apCachedRequestId.
     */
    private APCachedRequest aPCachedRequest;
    private Long aPCachedRequest__resolvedKey;


    public TripCurve() {
    }

    public TripCurve(Long id) {
        this.id = id;
    }

    /**
     * The 14 arguments follow columns 0 to 13 in TripCurveDao, which reads them in this order.
     */
    public TripCurve(Long id, String objectId, String circuitBreaker, String curveNumber, String curveType, String documentSize, String keywords, String linkType, java.util.Date publishedOn, String title, String url, String scope, java.util.Date _cacheUpdatedAt, Long apCachedRequestId) {
        this.id = id;
        this.objectId = objectId;
        this.circuitBreaker = circuitBreaker;
        this.curveNumber = curveNumber;
        this.curveType = curveType;
        this.documentSize = documentSize;
        this.keywords = keywords;
        this.linkType = linkType;
        this.publishedOn = publishedOn;
        this.title = title;
        this.url = url;
        this.scope = scope;
        this._cacheUpdatedAt = _cacheUpdatedAt;
        this.apCachedRequestId = apCachedRequestId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Clearing the session also clears myDao, which is the check that delete, update and
        // refresh make.
        myDao = daoSession != null ? daoSession.getTripCurveDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCircuitBreaker() {
        return circuitBreaker;
    }

    public void setCircuitBreaker(String circuitBreaker) {
        this.circuitBreaker = circuitBreaker;
    }

    public String getCurveNumber() {
        return curveNumber;
    }

    public void setCurveNumber(String curveNumber) {
        this.curveNumber = curveNumber;
    }

    public String getCurveType() {
        return curveType;
    }

    public void setCurveType(String curveType) {
        this.curveType = curveType;
    }

    public String getDocumentSize() {
        return documentSize;
    }

    public void setDocumentSize(String documentSize) {
        this.documentSize = documentSize;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public java.util.Date getPublishedOn() {
        return publishedOn;
    }

    public void setPublishedOn(java.util.Date publishedOn) {
        this.publishedOn = publishedOn;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public Long getApCachedRequestId() {
        return apCachedRequestId;
    }

    public void setApCachedRequestId(Long apCachedRequestId) {
        this.apCachedRequestId = apCachedRequestId;
    }

    /** To-one relationship, resolved on first access. */
    public APCachedRequest getAPCachedRequest() {
        Long __key = this.apCachedRequestId;
        // Example: a deep load sets both the key and the resolved key to 3, so this test fails and
        // no query runs. After setApCachedRequestId(4), 3 differs from 4 and row 4 is loaded. A
        // null key always takes the load path.
        if (aPCachedRequest__resolvedKey == null || !aPCachedRequest__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            APCachedRequestDao targetDao = daoSession.getAPCachedRequestDao();
            APCachedRequest aPCachedRequestNew = targetDao.load(__key);
            // The DAO load runs outside the lock; the lock only keeps the object and its key
            // consistent with each other.
            synchronized (this) {
                aPCachedRequest = aPCachedRequestNew;
            	aPCachedRequest__resolvedKey = __key;
            }
        }
        return aPCachedRequest;
    }

    public void setAPCachedRequest(APCachedRequest aPCachedRequest) {
        synchronized (this) {
            this.aPCachedRequest = aPCachedRequest;
            // A null argument clears the foreign key; otherwise the key becomes that object's own
            // id, which is null if it was never saved.
            apCachedRequestId = aPCachedRequest == null ? null : aPCachedRequest.getId();
            aPCachedRequest__resolvedKey = apCachedRequestId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Requires attachment through the DAO; a freshly constructed instance throws here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

}
