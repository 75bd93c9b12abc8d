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

import com.branenia.fenvozo.digest.dao.DigestSearchAllDocument;

/** 
 * DAO for table DIGEST_SEARCH_ALL_DOCUMENT.
*/
public class DigestSearchAllDocumentDao extends AbstractDao<DigestSearchAllDocument, Long> {

    public static final String TABLENAME = "DIGEST_SEARCH_ALL_DOCUMENT";

    /**
     * Properties of entity DigestSearchAllDocument.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ObjectId = new Property(1, String.class, "objectId", false, "OBJECT_ID");
        public final static Property DocumentSize = new Property(2, String.class, "documentSize", false, "DOCUMENT_SIZE");
        public final static Property DocumentType = new Property(3, String.class, "documentType", false, "DOCUMENT_TYPE");
        public final static Property Keywords = new Property(4, String.class, "keywords", false, "KEYWORDS");
        public final static Property LinkType = new Property(5, String.class, "linkType", false, "LINK_TYPE");
        public final static Property LinkUrl = new Property(6, String.class, "linkUrl", false, "LINK_URL");
        public final static Property MainCategory = new Property(7, String.class, "mainCategory", false, "MAIN_CATEGORY");
        public final static Property Name = new Property(8, String.class, "name", false, "NAME");
        public final static Property PublishedOn = new Property(9, java.util.Date.class, "publishedOn", false, "PUBLISHED_ON");
        public final static Property SectionNumber = new Property(10, Integer.class, "sectionNumber", false, "SECTION_NUMBER");
        public final static Property SectionSortOrder = new Property(11, Integer.class, "sectionSortOrder", false, "SECTION_SORT_ORDER");
        public final static Property ShortDesc = new Property(12, String.class, "shortDesc", false, "SHORT_DESC");
        public final static Property SubCategory = new Property(13, String.class, "subCategory", false, "SUB_CATEGORY");
        public final static Property Scope = new Property(14, String.class, "scope", false, "SCOPE");
        public final static Property _cacheUpdatedAt = new Property(15, java.util.Date.class, "_cacheUpdatedAt", false, "_CACHE_UPDATED_AT");
        public final static Property ApCachedRequestId = new Property(16, Long.class, "apCachedRequestId", false, "AP_CACHED_REQUEST_ID");
    };

    private DaoSession daoSession;


    public DigestSearchAllDocumentDao(DaoConfig config) {
        super(config);
    }
    
    public DigestSearchAllDocumentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DIGEST_SEARCH_ALL_DOCUMENT' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'OBJECT_ID' TEXT," + // 1: objectId
                "'DOCUMENT_SIZE' TEXT," + // 2: documentSize
                "'DOCUMENT_TYPE' TEXT," + // 3: documentType
                "'KEYWORDS' TEXT," + // 4: keywords
                "'LINK_TYPE' TEXT," + // 5: linkType
                "'LINK_URL' TEXT," + // 6: linkUrl
                "'MAIN_CATEGORY' TEXT," + // 7: mainCategory
                "'NAME' TEXT," + // 8: name
                "'PUBLISHED_ON' INTEGER," + // 9: publishedOn
                "'SECTION_NUMBER' INTEGER," + // 10: sectionNumber
                "'SECTION_SORT_ORDER' INTEGER," + // 11: sectionSortOrder
                "'SHORT_DESC' TEXT," + // 12: shortDesc
                "'SUB_CATEGORY' TEXT," + // 13: subCategory
                "'SCOPE' TEXT," + // 14: scope
                "'_CACHE_UPDATED_AT' INTEGER," + // 15: _cacheUpdatedAt
                "'AP_CACHED_REQUEST_ID' INTEGER);"); // 16: apCachedRequestId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DIGEST_SEARCH_ALL_DOCUMENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DigestSearchAllDocument entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(2, objectId);
        }
 
        String documentSize = entity.getDocumentSize();
        if (documentSize != null) {
            stmt.bindString(3, documentSize);
        }
 
        String documentType = entity.getDocumentType();
        if (documentType != null) {
            stmt.bindString(4, documentType);
        }
 
        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(5, keywords);
        }
 
        String linkType = entity.getLinkType();
        if (linkType != null) {
            stmt.bindString(6, linkType);
        }
 
        String linkUrl = entity.getLinkUrl();
        if (linkUrl != null) {
            stmt.bindString(7, linkUrl);
        }
 
        String mainCategory = entity.getMainCategory();
        if (mainCategory != null) {
            stmt.bindString(8, mainCategory);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }
 
        java.util.Date publishedOn = entity.getPublishedOn();
        if (publishedOn != null) {
            stmt.bindLong(10, publishedOn.getTime());
        }
 
        Integer sectionNumber = entity.getSectionNumber();
        if (sectionNumber != null) {
            stmt.bindLong(11, sectionNumber);
        }
 
        Integer sectionSortOrder = entity.getSectionSortOrder();
        if (sectionSortOrder != null) {
            stmt.bindLong(12, sectionSortOrder);
        }
 
        String shortDesc = entity.getShortDesc();
        if (shortDesc != null) {
            stmt.bindString(13, shortDesc);
        }
 
        String subCategory = entity.getSubCategory();
        if (subCategory != null) {
            stmt.bindString(14, subCategory);
        }
 
        String scope = entity.getScope();
        if (scope != null) {
            stmt.bindString(15, scope);
        }
 
        java.util.Date _cacheUpdatedAt = entity.get_cacheUpdatedAt();
        if (_cacheUpdatedAt != null) {
            stmt.bindLong(16, _cacheUpdatedAt.getTime());
        }
 
        Long apCachedRequestId = entity.getApCachedRequestId();
        if (apCachedRequestId != null) {
            stmt.bindLong(17, apCachedRequestId);
        }
    }

    @Override
    protected void attachEntity(DigestSearchAllDocument entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DigestSearchAllDocument readEntity(Cursor cursor, int offset) {
        DigestSearchAllDocument entity = new DigestSearchAllDocument( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // objectId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // documentSize
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // documentType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // keywords
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // linkType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // linkUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mainCategory
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // name
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // publishedOn
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // sectionNumber
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // sectionSortOrder
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // shortDesc
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // subCategory
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // scope
            cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)), // _cacheUpdatedAt
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16) // apCachedRequestId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DigestSearchAllDocument entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setObjectId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDocumentSize(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDocumentType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setKeywords(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLinkType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLinkUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMainCategory(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPublishedOn(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setSectionNumber(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setSectionSortOrder(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setShortDesc(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSubCategory(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setScope(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.set_cacheUpdatedAt(cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)));
        entity.setApCachedRequestId(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DigestSearchAllDocument entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DigestSearchAllDocument entity) {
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
    
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getAPCachedRequestDao().getAllColumns());
            builder.append(" FROM DIGEST_SEARCH_ALL_DOCUMENT T");
            builder.append(" LEFT JOIN APCACHED_REQUEST T0 ON T.'AP_CACHED_REQUEST_ID'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected DigestSearchAllDocument loadCurrentDeep(Cursor cursor, boolean lock) {
        DigestSearchAllDocument entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        APCachedRequest aPCachedRequest = loadCurrentOther(daoSession.getAPCachedRequestDao(), cursor, offset);
        entity.setAPCachedRequest(aPCachedRequest);

        return entity;    
    }

    public DigestSearchAllDocument loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ImageTO objects. */
    public List<DigestSearchAllDocument> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<DigestSearchAllDocument> list = new ArrayList<DigestSearchAllDocument>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<DigestSearchAllDocument> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<DigestSearchAllDocument> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
