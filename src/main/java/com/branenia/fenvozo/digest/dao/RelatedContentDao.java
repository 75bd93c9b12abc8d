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

import com.branenia.fenvozo.digest.dao.RelatedContent;

/** 
 * DAO for table RELATED_CONTENT.
*/
public class RelatedContentDao extends AbstractDao<RelatedContent, Long> {

    public static final String TABLENAME = "RELATED_CONTENT";

    /**
     * Properties of entity RelatedContent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ObjectId = new Property(1, String.class, "objectId", false, "OBJECT_ID");
        public final static Property DocumentNumber = new Property(2, String.class, "documentNumber", false, "DOCUMENT_NUMBER");
        public final static Property DocumentSize = new Property(3, String.class, "documentSize", false, "DOCUMENT_SIZE");
        public final static Property DocumentType = new Property(4, String.class, "documentType", false, "DOCUMENT_TYPE");
        public final static Property Keywords = new Property(5, String.class, "keywords", false, "KEYWORDS");
        public final static Property LinkType = new Property(6, String.class, "linkType", false, "LINK_TYPE");
        public final static Property PageCount = new Property(7, Integer.class, "pageCount", false, "PAGE_COUNT");
        public final static Property ParentId = new Property(8, Integer.class, "parentId", false, "PARENT_ID");
        public final static Property PublishedOn = new Property(9, java.util.Date.class, "publishedOn", false, "PUBLISHED_ON");
        public final static Property ShortDesc = new Property(10, String.class, "shortDesc", false, "SHORT_DESC");
        public final static Property Title = new Property(11, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(12, String.class, "url", false, "URL");
        public final static Property Scope = new Property(13, String.class, "scope", false, "SCOPE");
        public final static Property _cacheUpdatedAt = new Property(14, java.util.Date.class, "_cacheUpdatedAt", false, "_CACHE_UPDATED_AT");
        public final static Property ApCachedRequestId = new Property(15, Long.class, "apCachedRequestId", false, "AP_CACHED_REQUEST_ID");
    };

    private DaoSession daoSession;


    public RelatedContentDao(DaoConfig config) {
        super(config);
    }
    
    public RelatedContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'RELATED_CONTENT' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'OBJECT_ID' TEXT," + // 1: objectId
                "'DOCUMENT_NUMBER' TEXT," + // 2: documentNumber
                "'DOCUMENT_SIZE' TEXT," + // 3: documentSize
                "'DOCUMENT_TYPE' TEXT," + // 4: documentType
                "'KEYWORDS' TEXT," + // 5: keywords
                "'LINK_TYPE' TEXT," + // 6: linkType
                "'PAGE_COUNT' INTEGER," + // 7: pageCount
                "'PARENT_ID' INTEGER," + // 8: parentId
                "'PUBLISHED_ON' INTEGER," + // 9: publishedOn
                "'SHORT_DESC' TEXT," + // 10: shortDesc
                "'TITLE' TEXT," + // 11: title
                "'URL' TEXT," + // 12: url
                "'SCOPE' TEXT," + // 13: scope
                "'_CACHE_UPDATED_AT' INTEGER," + // 14: _cacheUpdatedAt
                "'AP_CACHED_REQUEST_ID' INTEGER);"); // 15: apCachedRequestId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RELATED_CONTENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RelatedContent entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(2, objectId);
        }
 
        String documentNumber = entity.getDocumentNumber();
        if (documentNumber != null) {
            stmt.bindString(3, documentNumber);
        }
 
        String documentSize = entity.getDocumentSize();
        if (documentSize != null) {
            stmt.bindString(4, documentSize);
        }
 
        String documentType = entity.getDocumentType();
        if (documentType != null) {
            stmt.bindString(5, documentType);
        }
 
        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(6, keywords);
        }
 
        String linkType = entity.getLinkType();
        if (linkType != null) {
            stmt.bindString(7, linkType);
        }
 
        Integer pageCount = entity.getPageCount();
        if (pageCount != null) {
            stmt.bindLong(8, pageCount);
        }
 
        Integer parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(9, parentId);
        }
 
        java.util.Date publishedOn = entity.getPublishedOn();
        if (publishedOn != null) {
            stmt.bindLong(10, publishedOn.getTime());
        }
 
        String shortDesc = entity.getShortDesc();
        if (shortDesc != null) {
            stmt.bindString(11, shortDesc);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(12, title);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(13, url);
        }
 
        String scope = entity.getScope();
        if (scope != null) {
            stmt.bindString(14, scope);
        }
 
        java.util.Date _cacheUpdatedAt = entity.get_cacheUpdatedAt();
        if (_cacheUpdatedAt != null) {
            stmt.bindLong(15, _cacheUpdatedAt.getTime());
        }
 
        Long apCachedRequestId = entity.getApCachedRequestId();
        if (apCachedRequestId != null) {
            stmt.bindLong(16, apCachedRequestId);
        }
    }

    @Override
    protected void attachEntity(RelatedContent entity) {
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
    public RelatedContent readEntity(Cursor cursor, int offset) {
        RelatedContent entity = new RelatedContent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // objectId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // documentNumber
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // documentSize
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // documentType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // keywords
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // linkType
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // pageCount
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // parentId
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // publishedOn
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // shortDesc
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // title
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // url
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // scope
            cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)), // _cacheUpdatedAt
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15) // apCachedRequestId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RelatedContent entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setObjectId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDocumentNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDocumentSize(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDocumentType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setKeywords(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLinkType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPageCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setParentId(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setPublishedOn(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setShortDesc(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTitle(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setScope(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.set_cacheUpdatedAt(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
        entity.setApCachedRequestId(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RelatedContent entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RelatedContent entity) {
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
            builder.append(" FROM RELATED_CONTENT T");
            builder.append(" LEFT JOIN APCACHED_REQUEST T0 ON T.'AP_CACHED_REQUEST_ID'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected RelatedContent loadCurrentDeep(Cursor cursor, boolean lock) {
        RelatedContent entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        APCachedRequest aPCachedRequest = loadCurrentOther(daoSession.getAPCachedRequestDao(), cursor, offset);
        entity.setAPCachedRequest(aPCachedRequest);

        return entity;    
    }

    public RelatedContent loadDeep(Long key) {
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
    public List<RelatedContent> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<RelatedContent> list = new ArrayList<RelatedContent>(count);
        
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
    
    protected List<RelatedContent> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<RelatedContent> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
