/*
 * Holds one RELATED_CONTENT row of document metadata such as number, size, type, keywords, page
 * count, publish date, title and url, all kept as nullable wrapper types with plain getters and
 * setters. __setDaoSession, when given a session, keeps it and fetches the RelatedContentDao from
 * it; both stay null while the entity is detached. The session backs lazy loading of the linked
 * APCachedRequest through apCachedRequestId, and the stored DAO backs delete, update and refresh,
 * which throw DaoException without it.
 */
package com.branenia.fenvozo.digest.dao;

import com.branenia.fenvozo.digest.dao.DaoSession;
import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table RELATED_CONTENT.
 */
public class RelatedContent extends APObject  {

    /**
     * Nullable key; only the one-argument and full constructors set it, and the no-argument one
     * leaves it and every other field null.
     */
    private Long id;
    private String objectId;
    private String documentNumber;
    private String documentSize;
    private String documentType;
    private String keywords;
    private String linkType;
    /**
     * Kept as Integer so an absent value is null; unboxing it to int while null throws
     * NullPointerException.
     */
    private Integer pageCount;
    private Integer parentId;
    private java.util.Date publishedOn;
    private String shortDesc;
    private String title;
    private String url;
    private String scope;
    private java.util.Date _cacheUpdatedAt;
    /**
     * Foreign key of the linked APCachedRequest; setting it directly leaves the cached object in
     * place, but the next getAPCachedRequest sees the key mismatch and reloads.
     */
    private Long apCachedRequestId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient RelatedContentDao myDao;

    private APCachedRequest aPCachedRequest;
    /**
     * Records the key the cached object belongs to, letting the getter skip the lookup while the
     * two keys are equal.
     */
    private Long aPCachedRequest__resolvedKey;


    public RelatedContent() {
    }

    public RelatedContent(Long id) {
        this.id = id;
    }

    /**
     * Arguments are copied one to one; several adjacent parameters share the String type, so a
     * positional caller that swaps them still compiles but stores values in the wrong fields.
     */
    public RelatedContent(Long id, String objectId, String documentNumber, String documentSize, String documentType, String keywords, String linkType, Integer pageCount, Integer parentId, java.util.Date publishedOn, String shortDesc, String title, String url, String scope, java.util.Date _cacheUpdatedAt, Long apCachedRequestId) {
        this.id = id;
        this.objectId = objectId;
        this.documentNumber = documentNumber;
        this.documentSize = documentSize;
        this.documentType = documentType;
        this.keywords = keywords;
        this.linkType = linkType;
        this.pageCount = pageCount;
        this.parentId = parentId;
        this.publishedOn = publishedOn;
        this.shortDesc = shortDesc;
        this.title = title;
        this.url = url;
        this.scope = scope;
        this._cacheUpdatedAt = _cacheUpdatedAt;
        this.apCachedRequestId = apCachedRequestId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null and later delete, update or refresh
        // calls throw.
        myDao = daoSession != null ? daoSession.getRelatedContentDao() : null;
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

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public String getDocumentSize() {
        return documentSize;
    }

    public void setDocumentSize(String documentSize) {
        this.documentSize = documentSize;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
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

    public Integer getPageCount() {
        return pageCount;
    }

    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public java.util.Date getPublishedOn() {
        return publishedOn;
    }

    public void setPublishedOn(java.util.Date publishedOn) {
        this.publishedOn = publishedOn;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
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
        // Example: resolved key 5 with apCachedRequestId 5 returns the cached object without
        // touching the session, even after detaching; a null key never counts as resolved, so it
        // is looked up on every call.
        if (aPCachedRequest__resolvedKey == null || !aPCachedRequest__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            APCachedRequestDao targetDao = daoSession.getAPCachedRequestDao();
            // The target lookup happens before taking the monitor, so two threads may both load,
            // and the last one to enter the block sets the pair of fields.
            APCachedRequest aPCachedRequestNew = targetDao.load(__key);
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
            // Derives the foreign key from the object's id, and the following line marks that key
            // resolved so the getter does not reload it.
            apCachedRequestId = aPCachedRequest == null ? null : aPCachedRequest.getId();
            aPCachedRequest__resolvedKey = apCachedRequestId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // The DAO is needed to run the delete, so a detached entity fails here instead of reaching
        // the database.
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
