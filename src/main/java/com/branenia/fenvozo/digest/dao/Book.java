/*
 * Holds one row of the BOOK table: text, count and date fields plus apCachedRequestId, a nullable
 * link to an APCachedRequest row. After __setDaoSession receives a session, the instance resolves
 * that link on demand and can delete, update or refresh itself through the BookDao the session
 * provides. With no session, delete, update and refresh throw DaoException, as does the link
 * getter whenever it needs a lookup. The linked object is cached with the id it was resolved for,
 * so it stays valid only until apCachedRequestId changes.
 */
package com.branenia.fenvozo.digest.dao;

import com.branenia.fenvozo.digest.dao.DaoSession;
import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table BOOK.
 */
public class Book extends APObject  {

    private Long id;
    private String objectId;
    private String bookType;
    private String documentSize;
    private String flipUrl;
    private String keywords;
    private String name;
    private Integer pageCount;
    private String pdfUrl;
    private java.util.Date publishedOn;
    private Integer sectionNumber;
    private String shortDesc;
    private String scope;
    private java.util.Date _cacheUpdatedAt;
    /**
     * The persisted link; getAPCachedRequest reads the related row by this value.
     */
    private Long apCachedRequestId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient BookDao myDao;

    /**
     * Cache pair: this object is reused while aPCachedRequest__resolvedKey equals
     * apCachedRequestId.
     */
    private APCachedRequest aPCachedRequest;
    /**
     * Null until a lookup or set; a lookup for a null id also leaves it null.
     */
    private Long aPCachedRequest__resolvedKey;


    public Book() {
    }

    public Book(Long id) {
        this.id = id;
    }

    /**
     * Parameters run in the same order as the fields declared above.
     */
    public Book(Long id, String objectId, String bookType, String documentSize, String flipUrl, String keywords, String name, Integer pageCount, String pdfUrl, java.util.Date publishedOn, Integer sectionNumber, String shortDesc, String scope, java.util.Date _cacheUpdatedAt, Long apCachedRequestId) {
        this.id = id;
        this.objectId = objectId;
        this.bookType = bookType;
        this.documentSize = documentSize;
        this.flipUrl = flipUrl;
        this.keywords = keywords;
        this.name = name;
        this.pageCount = pageCount;
        this.pdfUrl = pdfUrl;
        this.publishedOn = publishedOn;
        this.sectionNumber = sectionNumber;
        this.shortDesc = shortDesc;
        this.scope = scope;
        this._cacheUpdatedAt = _cacheUpdatedAt;
        this.apCachedRequestId = apCachedRequestId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao tracks the session: a null session clears it and detaches the instance.
        myDao = daoSession != null ? daoSession.getBookDao() : null;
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

    public String getBookType() {
        return bookType;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public String getDocumentSize() {
        return documentSize;
    }

    public void setDocumentSize(String documentSize) {
        this.documentSize = documentSize;
    }

    public String getFlipUrl() {
        return flipUrl;
    }

    public void setFlipUrl(String flipUrl) {
        this.flipUrl = flipUrl;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public java.util.Date getPublishedOn() {
        return publishedOn;
    }

    public void setPublishedOn(java.util.Date publishedOn) {
        this.publishedOn = publishedOn;
    }

    public Integer getSectionNumber() {
        return sectionNumber;
    }

    public void setSectionNumber(Integer sectionNumber) {
        this.sectionNumber = sectionNumber;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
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
        // Reading the id once keeps the comparison and the load on the same key.
        Long __key = this.apCachedRequestId;
        // Example: cached for id 3 and then apCachedRequestId set to 5, the keys differ and the
        // row with id 5 is loaded; a null resolved key always takes this branch, so a null id is
        // looked up on every call.
        if (aPCachedRequest__resolvedKey == null || !aPCachedRequest__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            APCachedRequestDao targetDao = daoSession.getAPCachedRequestDao();
            // Loading happens outside the lock, so concurrent callers may each load; the lock only
            // keeps the object and its key assigned together.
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
            // The id is copied from the given request, so a request not yet inserted leaves the id
            // null and the next get replaces it with a fresh lookup.
            apCachedRequestId = aPCachedRequest == null ? null : aPCachedRequest.getId();
            // Marking it resolved avoids a query on the next getAPCachedRequest.
            aPCachedRequest__resolvedKey = apCachedRequestId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // myDao comes from the session passed to __setDaoSession, so all three calls act through
        // that session's database.
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Writes the current fields, including apCachedRequestId, over the stored row, so set the
        // relation before calling.
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Overwrites the fields with the stored row, dropping unsaved changes.
        myDao.refresh(this);
    }

}
