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

import com.branenia.fenvozo.digest.dao.Tool;

/** 
 * DAO for table TOOL.
*/
public class ToolDao extends AbstractDao<Tool, Long> {

    public static final String TABLENAME = "TOOL";

    /**
     * Properties of entity Tool.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ObjectId = new Property(1, String.class, "objectId", false, "OBJECT_ID");
        public final static Property LargeUrl = new Property(2, String.class, "largeUrl", false, "LARGE_URL");
        public final static Property ShortDesc = new Property(3, String.class, "shortDesc", false, "SHORT_DESC");
        public final static Property SmallUrl = new Property(4, String.class, "smallUrl", false, "SMALL_URL");
        public final static Property SortOrder = new Property(5, Integer.class, "sortOrder", false, "SORT_ORDER");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property Scope = new Property(7, String.class, "scope", false, "SCOPE");
        public final static Property _cacheUpdatedAt = new Property(8, java.util.Date.class, "_cacheUpdatedAt", false, "_CACHE_UPDATED_AT");
        public final static Property ApCachedRequestId = new Property(9, Long.class, "apCachedRequestId", false, "AP_CACHED_REQUEST_ID");
    };

    private DaoSession daoSession;


    public ToolDao(DaoConfig config) {
        super(config);
    }
    
    public ToolDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TOOL' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'OBJECT_ID' TEXT," + // 1: objectId
                "'LARGE_URL' TEXT," + // 2: largeUrl
                "'SHORT_DESC' TEXT," + // 3: shortDesc
                "'SMALL_URL' TEXT," + // 4: smallUrl
                "'SORT_ORDER' INTEGER," + // 5: sortOrder
                "'TITLE' TEXT," + // 6: title
                "'SCOPE' TEXT," + // 7: scope
                "'_CACHE_UPDATED_AT' INTEGER," + // 8: _cacheUpdatedAt
                "'AP_CACHED_REQUEST_ID' INTEGER);"); // 9: apCachedRequestId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TOOL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Tool entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(2, objectId);
        }
 
        String largeUrl = entity.getLargeUrl();
        if (largeUrl != null) {
            stmt.bindString(3, largeUrl);
        }
 
        String shortDesc = entity.getShortDesc();
        if (shortDesc != null) {
            stmt.bindString(4, shortDesc);
        }
 
        String smallUrl = entity.getSmallUrl();
        if (smallUrl != null) {
            stmt.bindString(5, smallUrl);
        }
 
        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(6, sortOrder);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
 
        String scope = entity.getScope();
        if (scope != null) {
            stmt.bindString(8, scope);
        }
 
        java.util.Date _cacheUpdatedAt = entity.get_cacheUpdatedAt();
        if (_cacheUpdatedAt != null) {
            stmt.bindLong(9, _cacheUpdatedAt.getTime());
        }
 
        Long apCachedRequestId = entity.getApCachedRequestId();
        if (apCachedRequestId != null) {
            stmt.bindLong(10, apCachedRequestId);
        }
    }

    @Override
    protected void attachEntity(Tool entity) {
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
    public Tool readEntity(Cursor cursor, int offset) {
        Tool entity = new Tool( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // objectId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // largeUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // shortDesc
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // smallUrl
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // sortOrder
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // scope
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // _cacheUpdatedAt
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // apCachedRequestId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Tool entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setObjectId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLargeUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShortDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSmallUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSortOrder(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setScope(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.set_cacheUpdatedAt(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setApCachedRequestId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Tool entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Tool entity) {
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
            builder.append(" FROM TOOL T");
            builder.append(" LEFT JOIN APCACHED_REQUEST T0 ON T.'AP_CACHED_REQUEST_ID'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Tool loadCurrentDeep(Cursor cursor, boolean lock) {
        Tool entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        APCachedRequest aPCachedRequest = loadCurrentOther(daoSession.getAPCachedRequestDao(), cursor, offset);
        entity.setAPCachedRequest(aPCachedRequest);

        return entity;    
    }

    public Tool loadDeep(Long key) {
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
    public List<Tool> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Tool> list = new ArrayList<Tool>(count);
        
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
    
    protected List<Tool> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Tool> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
