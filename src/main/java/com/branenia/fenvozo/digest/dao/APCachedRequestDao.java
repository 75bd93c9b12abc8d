/*
 * Maps APCachedRequest objects to and from the APCACHED_REQUEST table on top of the greenDAO
 * AbstractDao base class. Properties gives the ordinal and column name of each of the five fields.
 * createTable lays the columns out in that same order, bindValues writes them into statements, and
 * both readEntity overloads read them back from a cursor at offset plus ordinal. After an insert
 * the base class hands the new row id to updateKeyAfterInsert, which stores it in the entity.
 */
package com.branenia.fenvozo.digest.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.branenia.fenvozo.digest.dao.APCachedRequest;

/** 
 * DAO for table APCACHED_REQUEST.
*/
public class APCachedRequestDao extends AbstractDao<APCachedRequest, Long> {

    public static final String TABLENAME = "APCACHED_REQUEST";

    /**
     * Properties of entity APCachedRequest.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals are the 0-based cursor positions used by readEntity; the matching statement
         * bind index is one higher, so Id binds at 1 and _cacheUpdatedAt at 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Parameter = new Property(2, String.class, "parameter", false, "PARAMETER");
        public final static Property Scope = new Property(3, String.class, "scope", false, "SCOPE");
        public final static Property _cacheUpdatedAt = new Property(4, java.util.Date.class, "_cacheUpdatedAt", false, "_CACHE_UPDATED_AT");
    };


    public APCachedRequestDao(DaoConfig config) {
        super(config);
    }
    
    public APCachedRequestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on the INTEGER PRIMARY KEY makes _id the SQLite rowid and keeps SQLite
        // from reusing the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "'APCACHED_REQUEST' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'TYPE' TEXT," + // 1: type
                "'PARAMETER' TEXT," + // 2: parameter
                "'SCOPE' TEXT," + // 3: scope
                "'_CACHE_UPDATED_AT' INTEGER);"); // 4: _cacheUpdatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'APCACHED_REQUEST'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, APCachedRequest entity) {
        // Clearing first means a field skipped below because it is null binds as NULL instead of
        // keeping a value left from an earlier entity on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String parameter = entity.getParameter();
        if (parameter != null) {
            stmt.bindString(3, parameter);
        }
 
        String scope = entity.getScope();
        if (scope != null) {
            stmt.bindString(4, scope);
        }
 
        java.util.Date _cacheUpdatedAt = entity.get_cacheUpdatedAt();
        if (_cacheUpdatedAt != null) {
            // Example: a Date whose getTime() is 1500 is stored as the integer 1500, and
            // readEntity turns it back into new Date(1500).
            stmt.bindLong(5, _cacheUpdatedAt.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of the row slice starting at offset; the isNull check makes a NULL
        // _id yield null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public APCachedRequest readEntity(Cursor cursor, int offset) {
        APCachedRequest entity = new APCachedRequest( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // parameter
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // scope
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)) // _cacheUpdatedAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, APCachedRequest entity, int offset) {
        // Overwrites every field of an existing instance in place, setting fields that are NULL in
        // the row to null, rather than creating a new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParameter(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setScope(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.set_cacheUpdatedAt(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(APCachedRequest entity, long rowId) {
        // Because _id is the INTEGER PRIMARY KEY, the rowid SQLite reports for the insert equals
        // the new _id, so it is copied straight into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(APCachedRequest entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows the base class's update path for this type.
        return true;
    }
    
}
