/*
 * Holds one HOME_CAROUSEL_IMAGE row and lets it act on its own table once a session is attached.
 * HomeCarouselImageDao fills the six persisted fields and then supplies the session through
 * __setDaoSession. That session resolves the lazy to-one link to APCachedRequest through
 * apCachedRequestId, caching the loaded object against the key it came from. delete, update and
 * refresh delegate to the session's DAO and throw DaoException while detached.
 */
package com.branenia.fenvozo.digest.dao;

import com.branenia.fenvozo.digest.dao.DaoSession;
import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table HOME_CAROUSEL_IMAGE.
 */
public class HomeCarouselImage extends APObject  {

    /**
     * Null for a new entity; it receives its value from the database row id when the entity is
     * inserted.
     */
    private Long id;
    private String objectId;
    private String imageUrl;
    private String scope;
    private java.util.Date _cacheUpdatedAt;
    /**
     * Points at an APCachedRequest by its id; editing it makes the next getAPCachedRequest reload
     * because the resolved key no longer matches.
     */
    private Long apCachedRequestId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient HomeCarouselImageDao myDao;

    /**
     * Cached relation target and the key it was resolved for, kept in step by both relation
     * methods.
     */
    private APCachedRequest aPCachedRequest;
    private Long aPCachedRequest__resolvedKey;


    public HomeCarouselImage() {
    }

    public HomeCarouselImage(Long id) {
        this.id = id;
    }

    /**
     * The parameter order is the column order the DAO uses when it builds the entity from a
     * cursor.
     */
    public HomeCarouselImage(Long id, String objectId, String imageUrl, String scope, java.util.Date _cacheUpdatedAt, Long apCachedRequestId) {
        this.id = id;
        this.objectId = objectId;
        this.imageUrl = imageUrl;
        this.scope = scope;
        this._cacheUpdatedAt = _cacheUpdatedAt;
        this.apCachedRequestId = apCachedRequestId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also nulls myDao, so the active operations below fail fast with
        // DaoException.
        myDao = daoSession != null ? daoSession.getHomeCarouselImageDao() : null;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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
        // Queries only when no key has been resolved or apCachedRequestId changed, then caches the
        // result, null included, with that key.
        if (aPCachedRequest__resolvedKey == null || !aPCachedRequest__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            APCachedRequestDao targetDao = daoSession.getAPCachedRequestDao();
            APCachedRequest aPCachedRequestNew = targetDao.load(__key);
            // Both fields change inside one lock, shared with setAPCachedRequest, so object and
            // key never mismatch.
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
            // An unsaved target with a null id clears the foreign key, so insert the target first
            // to keep the link.
            apCachedRequestId = aPCachedRequest == null ? null : aPCachedRequest.getId();
            aPCachedRequest__resolvedKey = apCachedRequestId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is only set by __setDaoSession, so this guards entities created outside a session.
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
