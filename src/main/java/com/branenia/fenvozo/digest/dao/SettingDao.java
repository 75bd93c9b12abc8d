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

import com.branenia.fenvozo.digest.dao.Setting;

/** 
 * DAO for table SETTING.
*/
public class SettingDao extends AbstractDao<Setting, Long> {

    public static final String TABLENAME = "SETTING";

    /**
     * Properties of entity Setting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ObjectId = new Property(1, String.class, "objectId", false, "OBJECT_ID");
        public final static Property AndroidUrl = new Property(2, String.class, "androidUrl", false, "ANDROID_URL");
        public final static Property HomePageTextOne = new Property(3, String.class, "homePageTextOne", false, "HOME_PAGE_TEXT_ONE");
        public final static Property HomePageTextTwo = new Property(4, String.class, "homePageTextTwo", false, "HOME_PAGE_TEXT_TWO");
        public final static Property IosUrl = new Property(5, String.class, "iosUrl", false, "IOS_URL");
        public final static Property SupportEmail = new Property(6, String.class, "supportEmail", false, "SUPPORT_EMAIL");
        public final static Property SupportPhone = new Property(7, String.class, "supportPhone", false, "SUPPORT_PHONE");
        public final static Property Scope = new Property(8, String.class, "scope", false, "SCOPE");
        public final static Property _cacheUpdatedAt = new Property(9, java.util.Date.class, "_cacheUpdatedAt", false, "_CACHE_UPDATED_AT");
        public final static Property ApCachedRequestId = new Property(10, Long.class, "apCachedRequestId", false, "AP_CACHED_REQUEST_ID");
    };

    private DaoSession daoSession;


    public SettingDao(DaoConfig config) {
        super(config);
    }
    
    public SettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'SETTING' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'OBJECT_ID' TEXT," + // 1: objectId
                "'ANDROID_URL' TEXT," + // 2: androidUrl
                "'HOME_PAGE_TEXT_ONE' TEXT," + // 3: homePageTextOne
                "'HOME_PAGE_TEXT_TWO' TEXT," + // 4: homePageTextTwo
                "'IOS_URL' TEXT," + // 5: iosUrl
                "'SUPPORT_EMAIL' TEXT," + // 6: supportEmail
                "'SUPPORT_PHONE' TEXT," + // 7: supportPhone
                "'SCOPE' TEXT," + // 8: scope
                "'_CACHE_UPDATED_AT' INTEGER," + // 9: _cacheUpdatedAt
                "'AP_CACHED_REQUEST_ID' INTEGER);"); // 10: apCachedRequestId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SETTING'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Setting entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(2, objectId);
        }
 
        String androidUrl = entity.getAndroidUrl();
        if (androidUrl != null) {
            stmt.bindString(3, androidUrl);
        }
 
        String homePageTextOne = entity.getHomePageTextOne();
        if (homePageTextOne != null) {
            stmt.bindString(4, homePageTextOne);
        }
 
        String homePageTextTwo = entity.getHomePageTextTwo();
        if (homePageTextTwo != null) {
            stmt.bindString(5, homePageTextTwo);
        }
 
        String iosUrl = entity.getIosUrl();
        if (iosUrl != null) {
            stmt.bindString(6, iosUrl);
        }
 
        String supportEmail = entity.getSupportEmail();
        if (supportEmail != null) {
            stmt.bindString(7, supportEmail);
        }
 
        String supportPhone = entity.getSupportPhone();
        if (supportPhone != null) {
            stmt.bindString(8, supportPhone);
        }
 
        String scope = entity.getScope();
        if (scope != null) {
            stmt.bindString(9, scope);
        }
 
        java.util.Date _cacheUpdatedAt = entity.get_cacheUpdatedAt();
        if (_cacheUpdatedAt != null) {
            stmt.bindLong(10, _cacheUpdatedAt.getTime());
        }
 
        Long apCachedRequestId = entity.getApCachedRequestId();
        if (apCachedRequestId != null) {
            stmt.bindLong(11, apCachedRequestId);
        }
    }

    @Override
    protected void attachEntity(Setting entity) {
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
    public Setting readEntity(Cursor cursor, int offset) {
        Setting entity = new Setting( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // objectId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // androidUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // homePageTextOne
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // homePageTextTwo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // iosUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // supportEmail
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // supportPhone
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // scope
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // _cacheUpdatedAt
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // apCachedRequestId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Setting entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setObjectId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAndroidUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHomePageTextOne(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHomePageTextTwo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIosUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSupportEmail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSupportPhone(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setScope(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.set_cacheUpdatedAt(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setApCachedRequestId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Setting entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Setting entity) {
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
            builder.append(" FROM SETTING T");
            builder.append(" LEFT JOIN APCACHED_REQUEST T0 ON T.'AP_CACHED_REQUEST_ID'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Setting loadCurrentDeep(Cursor cursor, boolean lock) {
        Setting entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        APCachedRequest aPCachedRequest = loadCurrentOther(daoSession.getAPCachedRequestDao(), cursor, offset);
        entity.setAPCachedRequest(aPCachedRequest);

        return entity;    
    }

    public Setting loadDeep(Long key) {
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
    public List<Setting> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Setting> list = new ArrayList<Setting>(count);
        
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
    
    protected List<Setting> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Setting> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
