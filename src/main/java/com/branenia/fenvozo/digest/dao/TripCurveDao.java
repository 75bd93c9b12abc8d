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

import com.branenia.fenvozo.digest.dao.TripCurve;

/** 
 * DAO for table TRIP_CURVE.
*/
public class TripCurveDao extends AbstractDao<TripCurve, Long> {

    public static final String TABLENAME = "TRIP_CURVE";

    /**
     * Properties of entity TripCurve.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ObjectId = new Property(1, String.class, "objectId", false, "OBJECT_ID");
        public final static Property CircuitBreaker = new Property(2, String.class, "circuitBreaker", false, "CIRCUIT_BREAKER");
        public final static Property CurveNumber = new Property(3, String.class, "curveNumber", false, "CURVE_NUMBER");
        public final static Property CurveType = new Property(4, String.class, "curveType", false, "CURVE_TYPE");
        public final static Property DocumentSize = new Property(5, String.class, "documentSize", false, "DOCUMENT_SIZE");
        public final static Property Keywords = new Property(6, String.class, "keywords", false, "KEYWORDS");
        public final static Property LinkType = new Property(7, String.class, "linkType", false, "LINK_TYPE");
        public final static Property PublishedOn = new Property(8, java.util.Date.class, "publishedOn", false, "PUBLISHED_ON");
        public final static Property Title = new Property(9, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(10, String.class, "url", false, "URL");
        public final static Property Scope = new Property(11, String.class, "scope", false, "SCOPE");
        public final static Property _cacheUpdatedAt = new Property(12, java.util.Date.class, "_cacheUpdatedAt", false, "_CACHE_UPDATED_AT");
        public final static Property ApCachedRequestId = new Property(13, Long.class, "apCachedRequestId", false, "AP_CACHED_REQUEST_ID");
    };

    private DaoSession daoSession;


    public TripCurveDao(DaoConfig config) {
        super(config);
    }
    
    public TripCurveDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TRIP_CURVE' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'OBJECT_ID' TEXT," + // 1: objectId
                "'CIRCUIT_BREAKER' TEXT," + // 2: circuitBreaker
                "'CURVE_NUMBER' TEXT," + // 3: curveNumber
                "'CURVE_TYPE' TEXT," + // 4: curveType
                "'DOCUMENT_SIZE' TEXT," + // 5: documentSize
                "'KEYWORDS' TEXT," + // 6: keywords
                "'LINK_TYPE' TEXT," + // 7: linkType
                "'PUBLISHED_ON' INTEGER," + // 8: publishedOn
                "'TITLE' TEXT," + // 9: title
                "'URL' TEXT," + // 10: url
                "'SCOPE' TEXT," + // 11: scope
                "'_CACHE_UPDATED_AT' INTEGER," + // 12: _cacheUpdatedAt
                "'AP_CACHED_REQUEST_ID' INTEGER);"); // 13: apCachedRequestId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TRIP_CURVE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TripCurve entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(2, objectId);
        }
 
        String circuitBreaker = entity.getCircuitBreaker();
        if (circuitBreaker != null) {
            stmt.bindString(3, circuitBreaker);
        }
 
        String curveNumber = entity.getCurveNumber();
        if (curveNumber != null) {
            stmt.bindString(4, curveNumber);
        }
 
        String curveType = entity.getCurveType();
        if (curveType != null) {
            stmt.bindString(5, curveType);
        }
 
        String documentSize = entity.getDocumentSize();
        if (documentSize != null) {
            stmt.bindString(6, documentSize);
        }
 
        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(7, keywords);
        }
 
        String linkType = entity.getLinkType();
        if (linkType != null) {
            stmt.bindString(8, linkType);
        }
 
        java.util.Date publishedOn = entity.getPublishedOn();
        if (publishedOn != null) {
            stmt.bindLong(9, publishedOn.getTime());
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(10, title);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(11, url);
        }
 
        String scope = entity.getScope();
        if (scope != null) {
            stmt.bindString(12, scope);
        }
 
        java.util.Date _cacheUpdatedAt = entity.get_cacheUpdatedAt();
        if (_cacheUpdatedAt != null) {
            stmt.bindLong(13, _cacheUpdatedAt.getTime());
        }
 
        Long apCachedRequestId = entity.getApCachedRequestId();
        if (apCachedRequestId != null) {
            stmt.bindLong(14, apCachedRequestId);
        }
    }

    @Override
    protected void attachEntity(TripCurve entity) {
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
    public TripCurve readEntity(Cursor cursor, int offset) {
        TripCurve entity = new TripCurve( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // objectId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // circuitBreaker
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // curveNumber
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // curveType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // documentSize
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // keywords
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // linkType
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // publishedOn
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // title
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // url
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // scope
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)), // _cacheUpdatedAt
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13) // apCachedRequestId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TripCurve entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setObjectId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCircuitBreaker(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCurveNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCurveType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDocumentSize(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setKeywords(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLinkType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPublishedOn(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setTitle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setScope(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.set_cacheUpdatedAt(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        entity.setApCachedRequestId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TripCurve entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TripCurve entity) {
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
            builder.append(" FROM TRIP_CURVE T");
            builder.append(" LEFT JOIN APCACHED_REQUEST T0 ON T.'AP_CACHED_REQUEST_ID'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected TripCurve loadCurrentDeep(Cursor cursor, boolean lock) {
        TripCurve entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        APCachedRequest aPCachedRequest = loadCurrentOther(daoSession.getAPCachedRequestDao(), cursor, offset);
        entity.setAPCachedRequest(aPCachedRequest);

        return entity;    
    }

    public TripCurve loadDeep(Long key) {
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
    public List<TripCurve> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<TripCurve> list = new ArrayList<TripCurve>(count);
        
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
    
    protected List<TripCurve> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<TripCurve> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
