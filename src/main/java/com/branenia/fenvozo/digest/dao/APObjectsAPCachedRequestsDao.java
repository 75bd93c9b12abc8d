/*
 * Maps APObjectsAPCachedRequests rows to and from a two-column SQLite table through greenDAO's
 * AbstractDao. The static createTable and dropTable methods manage the schema. bindValues fills
 * insert and update statements, and the readEntity overloads rebuild entities from a cursor
 * starting at a column offset. The key type is Void and every key method returns null, so the
 * table has no primary key for the DAO to track.
 */
package com.branenia.fenvozo.digest.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "APOBJECTS_APCACHED_REQUESTS".*/
public class APObjectsAPCachedRequestsDao extends AbstractDao<APObjectsAPCachedRequests, Void> {

    public static final String TABLENAME = "APOBJECTS_APCACHED_REQUESTS";

    /**
     * Properties of entity APObjectsAPCachedRequests.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 matches bind slot 1 and cursor offset+0; the false flag marks the column as
         * not being the primary key.
         */
        public final static Property ApObjectId = new Property(0, Long.class, "apObjectId", false, "AP_OBJECT_ID");
        public final static Property ApCachedRequestId = new Property(1, Long.class, "apCachedRequestId", false, "AP_CACHED_REQUEST_ID");
    };


    public APObjectsAPCachedRequestsDao(DaoConfig config) {
        super(config);
    }

    public APObjectsAPCachedRequestsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, the statement becomes CREATE TABLE IF NOT EXISTS, so repeated
        // schema creation does not fail on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'APOBJECTS_APCACHED_REQUESTS' (" +
                "'AP_OBJECT_ID' INTEGER," + // 0: apObjectId
                "'AP_CACHED_REQUEST_ID' INTEGER);"); // 1: apCachedRequestId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'APOBJECTS_APCACHED_REQUESTS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, APObjectsAPCachedRequests entity) {
        // A null field skips its bind below, so clearing first makes that slot bind as SQL NULL
        // instead of keeping the previous entity's value on a reused statement.
        stmt.clearBindings();
 
        Long apObjectId = entity.getApObjectId();
        if (apObjectId != null) {
            stmt.bindLong(1, apObjectId);
        }
 
        Long apCachedRequestId = entity.getApCachedRequestId();
        if (apCachedRequestId != null) {
            stmt.bindLong(2, apCachedRequestId);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public APObjectsAPCachedRequests readEntity(Cursor cursor, int offset) {
        // The offset is relative, so the same reader works when these columns follow others in a
        // joined cursor. The isNull checks turn SQL NULL into a null Long instead of reading it as
        // a number.
        APObjectsAPCachedRequests entity = new APObjectsAPCachedRequests(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // apObjectId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // apCachedRequestId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, APObjectsAPCachedRequests entity, int offset) {
        entity.setApObjectId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setApCachedRequestId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(APObjectsAPCachedRequests entity, long rowId) {
        // The entity holds no row id, so nothing is copied back after an insert and the SQLite
        // rowid is discarded.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(APObjectsAPCachedRequests entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
