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

import com.branenia.fenvozo.digest.dao.ProductTypeList;

/** 
 * DAO for table PRODUCT_TYPE_LIST.
*/
public class ProductTypeListDao extends AbstractDao<ProductTypeList, Long> {

    public static final String TABLENAME = "PRODUCT_TYPE_LIST";

    /**
     * Properties of entity ProductTypeList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ObjectId = new Property(1, String.class, "objectId", false, "OBJECT_ID");
        public final static Property DisableOnMobile = new Property(2, Boolean.class, "disableOnMobile", false, "DISABLE_ON_MOBILE");
        public final static Property MainCategoryLabel = new Property(3, String.class, "mainCategoryLabel", false, "MAIN_CATEGORY_LABEL");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property SortOrder = new Property(5, Integer.class, "sortOrder", false, "SORT_ORDER");
        public final static Property SubCategoryLabel = new Property(6, String.class, "subCategoryLabel", false, "SUB_CATEGORY_LABEL");
        public final static Property Scope = new Property(7, String.class, "scope", false, "SCOPE");
        public final static Property _cacheUpdatedAt = new Property(8, java.util.Date.class, "_cacheUpdatedAt", false, "_CACHE_UPDATED_AT");
        public final static Property ApCachedRequestId = new Property(9, Long.class, "apCachedRequestId", false, "AP_CACHED_REQUEST_ID");
    };

    private DaoSession daoSession;


    public ProductTypeListDao(DaoConfig config) {
        super(config);
    }
    
    public ProductTypeListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PRODUCT_TYPE_LIST' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'OBJECT_ID' TEXT," + // 1: objectId
                "'DISABLE_ON_MOBILE' INTEGER," + // 2: disableOnMobile
                "'MAIN_CATEGORY_LABEL' TEXT," + // 3: mainCategoryLabel
                "'NAME' TEXT," + // 4: name
                "'SORT_ORDER' INTEGER," + // 5: sortOrder
                "'SUB_CATEGORY_LABEL' TEXT," + // 6: subCategoryLabel
                "'SCOPE' TEXT," + // 7: scope
                "'_CACHE_UPDATED_AT' INTEGER," + // 8: _cacheUpdatedAt
                "'AP_CACHED_REQUEST_ID' INTEGER);"); // 9: apCachedRequestId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PRODUCT_TYPE_LIST'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProductTypeList entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(2, objectId);
        }
 
        Boolean disableOnMobile = entity.getDisableOnMobile();
        if (disableOnMobile != null) {
            stmt.bindLong(3, disableOnMobile ? 1l: 0l);
        }
 
        String mainCategoryLabel = entity.getMainCategoryLabel();
        if (mainCategoryLabel != null) {
            stmt.bindString(4, mainCategoryLabel);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(6, sortOrder);
        }
 
        String subCategoryLabel = entity.getSubCategoryLabel();
        if (subCategoryLabel != null) {
            stmt.bindString(7, subCategoryLabel);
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
    protected void attachEntity(ProductTypeList entity) {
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
    public ProductTypeList readEntity(Cursor cursor, int offset) {
        ProductTypeList entity = new ProductTypeList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // objectId
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // disableOnMobile
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mainCategoryLabel
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // sortOrder
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // subCategoryLabel
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // scope
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // _cacheUpdatedAt
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // apCachedRequestId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProductTypeList entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setObjectId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDisableOnMobile(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setMainCategoryLabel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSortOrder(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setSubCategoryLabel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setScope(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.set_cacheUpdatedAt(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setApCachedRequestId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ProductTypeList entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ProductTypeList entity) {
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
            builder.append(" FROM PRODUCT_TYPE_LIST T");
            builder.append(" LEFT JOIN APCACHED_REQUEST T0 ON T.'AP_CACHED_REQUEST_ID'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected ProductTypeList loadCurrentDeep(Cursor cursor, boolean lock) {
        ProductTypeList entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        APCachedRequest aPCachedRequest = loadCurrentOther(daoSession.getAPCachedRequestDao(), cursor, offset);
        entity.setAPCachedRequest(aPCachedRequest);

        return entity;    
    }

    public ProductTypeList loadDeep(Long key) {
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
    public List<ProductTypeList> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<ProductTypeList> list = new ArrayList<ProductTypeList>(count);
        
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
    
    protected List<ProductTypeList> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ProductTypeList> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
