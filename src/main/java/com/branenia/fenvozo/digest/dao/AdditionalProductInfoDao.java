/*
 * Maps AdditionalProductInfo objects to and from the ADDITIONAL_PRODUCT_INFO table and adds deep
 * loading, which reads each row together with its linked APCACHED_REQUEST row in one LEFT JOIN.
 * Flat reads and writes follow the 19 Property ordinals: createTable lays out columns in that
 * order, bindValues binds at ordinal plus one, and readEntity reads offset plus ordinal. Deep
 * queries share one cached SELECT from getSelectDeep, read this table's columns first and the
 * joined columns after them, and hand the joined object to each entity through setAPCachedRequest.
 * Every entity passed to attachEntity receives the DaoSession, which the deep methods and the
 * entity's relation getter both need.
 */
package com.branenia.fenvozo.digest.dao;

import java.util.List;
import java.util.ArrayList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.internal.DaoConfig;

import com.branenia.fenvozo.digest.dao.AdditionalProductInfo;

/** 
 * DAO for table ADDITIONAL_PRODUCT_INFO.
*/
public class AdditionalProductInfoDao extends AbstractDao<AdditionalProductInfo, Long> {

    public static final String TABLENAME = "ADDITIONAL_PRODUCT_INFO";

    /**
     * Properties of entity AdditionalProductInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ObjectId = new Property(1, String.class, "objectId", false, "OBJECT_ID");
        public final static Property AlwaysShow = new Property(2, Boolean.class, "alwaysShow", false, "ALWAYS_SHOW");
        public final static Property DocumentNumber = new Property(3, String.class, "documentNumber", false, "DOCUMENT_NUMBER");
        public final static Property DocumentSize = new Property(4, String.class, "documentSize", false, "DOCUMENT_SIZE");
        public final static Property DocumentType = new Property(5, String.class, "documentType", false, "DOCUMENT_TYPE");
        public final static Property Keywords = new Property(6, String.class, "keywords", false, "KEYWORDS");
        public final static Property LinkType = new Property(7, String.class, "linkType", false, "LINK_TYPE");
        public final static Property MainCategory = new Property(8, String.class, "mainCategory", false, "MAIN_CATEGORY");
        public final static Property PageCount = new Property(9, Integer.class, "pageCount", false, "PAGE_COUNT");
        // Named after the model field product_type, so the helpers' lookup of a query param by its camelized
        // name finds it; the entity keeps it as objectProductType.
        public final static Property ProductType = new Property(10, String.class, "objectProductType", false, "PRODUCT_TYPE");
        public final static Property PublishedOn = new Property(11, java.util.Date.class, "publishedOn", false, "PUBLISHED_ON");
        public final static Property ShortDesc = new Property(12, String.class, "shortDesc", false, "SHORT_DESC");
        public final static Property SubCategory = new Property(13, String.class, "subCategory", false, "SUB_CATEGORY");
        public final static Property Title = new Property(14, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(15, String.class, "url", false, "URL");
        public final static Property Scope = new Property(16, String.class, "scope", false, "SCOPE");
        public final static Property _cacheUpdatedAt = new Property(17, java.util.Date.class, "_cacheUpdatedAt", false, "_CACHE_UPDATED_AT");
        /**
         * Only the deep queries' LEFT JOIN and the entity's getter connect this column to
         * APCACHED_REQUEST; the table declares no constraint on it.
         */
        public final static Property ApCachedRequestId = new Property(18, Long.class, "apCachedRequestId", false, "AP_CACHED_REQUEST_ID");
    };

    /**
     * Set only by the two-argument constructor; the deep-query methods dereference it, so build
     * the DAO with that constructor to use them.
     */
    private DaoSession daoSession;


    public AdditionalProductInfoDao(DaoConfig config) {
        super(config);
    }
    
    public AdditionalProductInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals, since readEntity reads by position,
        // not by name.
        db.execSQL("CREATE TABLE " + constraint + "'ADDITIONAL_PRODUCT_INFO' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'OBJECT_ID' TEXT," + // 1: objectId
                "'ALWAYS_SHOW' INTEGER," + // 2: alwaysShow
                "'DOCUMENT_NUMBER' TEXT," + // 3: documentNumber
                "'DOCUMENT_SIZE' TEXT," + // 4: documentSize
                "'DOCUMENT_TYPE' TEXT," + // 5: documentType
                "'KEYWORDS' TEXT," + // 6: keywords
                "'LINK_TYPE' TEXT," + // 7: linkType
                "'MAIN_CATEGORY' TEXT," + // 8: mainCategory
                "'PAGE_COUNT' INTEGER," + // 9: pageCount
                "'PRODUCT_TYPE' TEXT," + // 10: objectProductType
                "'PUBLISHED_ON' INTEGER," + // 11: publishedOn
                "'SHORT_DESC' TEXT," + // 12: shortDesc
                "'SUB_CATEGORY' TEXT," + // 13: subCategory
                "'TITLE' TEXT," + // 14: title
                "'URL' TEXT," + // 15: url
                "'SCOPE' TEXT," + // 16: scope
                "'_CACHE_UPDATED_AT' INTEGER," + // 17: _cacheUpdatedAt
                "'AP_CACHED_REQUEST_ID' INTEGER);"); // 18: apCachedRequestId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ADDITIONAL_PRODUCT_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AdditionalProductInfo entity) {
        // Cleared first so each null field skipped below is written as NULL rather than a value
        // left from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(2, objectId);
        }
 
        Boolean alwaysShow = entity.getAlwaysShow();
        if (alwaysShow != null) {
            // Booleans go in as 1 or 0; readEntity treats any nonzero value as true, so a stored 2
            // would also read back as true.
            stmt.bindLong(3, alwaysShow ? 1l: 0l);
        }
 
        String documentNumber = entity.getDocumentNumber();
        if (documentNumber != null) {
            stmt.bindString(4, documentNumber);
        }
 
        String documentSize = entity.getDocumentSize();
        if (documentSize != null) {
            stmt.bindString(5, documentSize);
        }
 
        String documentType = entity.getDocumentType();
        if (documentType != null) {
            stmt.bindString(6, documentType);
        }
 
        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(7, keywords);
        }
 
        String linkType = entity.getLinkType();
        if (linkType != null) {
            stmt.bindString(8, linkType);
        }
 
        String mainCategory = entity.getMainCategory();
        if (mainCategory != null) {
            stmt.bindString(9, mainCategory);
        }
 
        Integer pageCount = entity.getPageCount();
        if (pageCount != null) {
            // The Integer widens to long for binding; readEntity reads it back with getInt.
            stmt.bindLong(10, pageCount);
        }
 
        String objectProductType = entity.getObjectProductType();
        if (objectProductType != null) {
            // Example of the 1-based shift: objectProductType has ordinal 10 and binds at index
            // 11, into PRODUCT_TYPE.
            stmt.bindString(11, objectProductType);
        }
 
        java.util.Date publishedOn = entity.getPublishedOn();
        if (publishedOn != null) {
            stmt.bindLong(12, publishedOn.getTime());
        }
 
        String shortDesc = entity.getShortDesc();
        if (shortDesc != null) {
            stmt.bindString(13, shortDesc);
        }
 
        String subCategory = entity.getSubCategory();
        if (subCategory != null) {
            stmt.bindString(14, subCategory);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(15, title);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(16, url);
        }
 
        String scope = entity.getScope();
        if (scope != null) {
            stmt.bindString(17, scope);
        }
 
        java.util.Date _cacheUpdatedAt = entity.get_cacheUpdatedAt();
        if (_cacheUpdatedAt != null) {
            stmt.bindLong(18, _cacheUpdatedAt.getTime());
        }
 
        Long apCachedRequestId = entity.getApCachedRequestId();
        if (apCachedRequestId != null) {
            // The foreign key is taken from the id field, not from the cached APCachedRequest, so
            // setAPCachedRequest or setApCachedRequestId must run before the write.
            stmt.bindLong(19, apCachedRequestId);
        }
    }

    @Override
    protected void attachEntity(AdditionalProductInfo entity) {
        // Gives each entity passed here the session, which its relation getter and its delete,
        // update and refresh calls need.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 of this table's block is _id; checking isNull keeps a NULL key from reading as
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AdditionalProductInfo readEntity(Cursor cursor, int offset) {
        AdditionalProductInfo entity = new AdditionalProductInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // objectId
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // alwaysShow
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // documentNumber
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // documentSize
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // documentType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // keywords
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // linkType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mainCategory
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // pageCount
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // objectProductType
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // publishedOn
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // shortDesc
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // subCategory
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // title
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // url
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // scope
            cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)), // _cacheUpdatedAt
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18) // apCachedRequestId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AdditionalProductInfo entity, int offset) {
        // Sets all 19 fields on the given instance, so fields NULL in the row become null even if
        // the instance held values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setObjectId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAlwaysShow(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setDocumentNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDocumentSize(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDocumentType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setKeywords(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLinkType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMainCategory(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPageCount(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setObjectProductType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPublishedOn(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setShortDesc(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSubCategory(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTitle(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setScope(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.set_cacheUpdatedAt(cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)));
        entity.setApCachedRequestId(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AdditionalProductInfo entity, long rowId) {
        // The rowid SQLite returns for the insert is the new _id, since _id is the INTEGER PRIMARY
        // KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AdditionalProductInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Deep SELECT text, built on first use and reused afterwards; both column lists are fixed, so
     * it never needs rebuilding.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Alias T marks this table and T0 the joined one; both tables have _id, SCOPE and
            // _CACHE_UPDATED_AT, so WHERE clauses passed to queryDeep must qualify such columns
            // with the alias.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getAPCachedRequestDao().getAllColumns());
            builder.append(" FROM ADDITIONAL_PRODUCT_INFO T");
            // LEFT JOIN keeps rows whose AP_CACHED_REQUEST_ID is NULL or names no existing row;
            // for them every T0 column comes back NULL.
            builder.append(" LEFT JOIN APCACHED_REQUEST T0 ON T.'AP_CACHED_REQUEST_ID'=T0.'_id'");
            // The trailing space lets callers append WHERE directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected AdditionalProductInfo loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads this table's 19 columns from cursor position 0; lock tells the base class whether
        // to lock the identity scope for this single read.
        AdditionalProductInfo entity = loadCurrent(cursor, 0, lock);
        // The joined columns start right after this table's; example: with 19 columns here,
        // APCachedRequest's _id is at cursor index 19 and its _CACHE_UPDATED_AT at 23.
        int offset = getAllColumns().length;

        APCachedRequest aPCachedRequest = loadCurrentOther(daoSession.getAPCachedRequestDao(), cursor, offset);
        // Setting through setAPCachedRequest also copies the joined object's id into
        // apCachedRequestId and marks it resolved, so getAPCachedRequest does not query again for
        // it.
        entity.setAPCachedRequest(aPCachedRequest);

        return entity;    
    }

    public AdditionalProductInfo loadDeep(Long key) {
        // Deep load by key needs a single primary key column, as _id is here.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds an equality test with a placeholder on T's key column, filled from keyArray below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key goes in as a string argument; example: key 42 becomes the argument "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows returns null; more than one row throws IllegalStateException carrying the
            // row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single read is not inside a caller's identity-scope lock,
            // unlike the loop in loadAllDeepFromCursor.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closed on every path, including the early null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ImageTO objects. */
    public List<AdditionalProductInfo> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // Sized to the row count up front; an empty cursor returns this empty list without
        // touching the identity scope.
        List<AdditionalProductInfo> list = new ArrayList<AdditionalProductInfo>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope is locked once for the whole loop, with room reserved for count
                // entries, so each loadCurrentDeep call passes lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    // Unlocked in finally so an exception while reading a row does not leave the
                    // scope locked.
                    identityScope.unlock();
                }
            }
        }
        // The cursor stays open here; closing it is the caller's job, as loadDeepAllAndCloseCursor
        // does.
        return list;
    }
    
    protected List<AdditionalProductInfo> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<AdditionalProductInfo> queryDeep(String where, String... selectionArg) {
        // where is appended right after the deep SELECT, so it should begin with WHERE or another
        // clause and use T or T0 prefixes; example: queryDeep("WHERE T.'SCOPE'=?", "x") returns
        // every row whose own SCOPE is x, each with its joined request.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
