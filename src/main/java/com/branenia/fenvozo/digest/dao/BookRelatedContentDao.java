/*
 * Maps BookRelatedContent to the BOOK_RELATED_CONTENT table through greenDAO's AbstractDao. One
 * column order ties the code together: Properties ordinals, the createTable columns, bindValues
 * slots (ordinal + 1) and the readEntity cursor offsets must all agree, or fields land in the
 * wrong columns. The deep methods build a SELECT that LEFT JOINs APCACHED_REQUEST. Each row then
 * yields both the entity and its related APCachedRequest, read from the columns after the entity's
 * own. Attached entities get this DAO's session, so their lazy relation and active operations
 * work.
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

import com.branenia.fenvozo.digest.dao.BookRelatedContent;

/** 
 * DAO for table BOOK_RELATED_CONTENT.
*/
public class BookRelatedContentDao extends AbstractDao<BookRelatedContent, Long> {

    public static final String TABLENAME = "BOOK_RELATED_CONTENT";

    /**
     * Properties of entity BookRelatedContent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal used by readEntity (offset + ordinal) and
         * bindValues (ordinal + 1). The true flag marks _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ObjectId = new Property(1, String.class, "objectId", false, "OBJECT_ID");
        // Named after the model fields book_id and related_content_id, so a query param camelizes to them;
        // the entity keeps them as objectBookId and objectRelatedContentId.
        public final static Property BookId = new Property(2, Integer.class, "objectBookId", false, "BOOK_ID");
        public final static Property RelatedContentId = new Property(3, Integer.class, "objectRelatedContentId", false, "RELATED_CONTENT_ID");
        public final static Property Scope = new Property(4, String.class, "scope", false, "SCOPE");
        public final static Property _cacheUpdatedAt = new Property(5, java.util.Date.class, "_cacheUpdatedAt", false, "_CACHE_UPDATED_AT");
        public final static Property ApCachedRequestId = new Property(6, Long.class, "apCachedRequestId", false, "AP_CACHED_REQUEST_ID");
    };

    /**
     * Passed to attached entities and used by every deep method to reach APCachedRequestDao. It is
     * set only by the two-argument constructor.
     */
    private DaoSession daoSession;


    public BookRelatedContentDao(DaoConfig config) {
        super(config);
    }
    
    public BookRelatedContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Dates are stored as INTEGER milliseconds and nullable wrappers as INTEGER. AUTOINCREMENT
        // on _id lets inserts without an id get a fresh row id.
        db.execSQL("CREATE TABLE " + constraint + "'BOOK_RELATED_CONTENT' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'OBJECT_ID' TEXT," + // 1: objectId
                "'BOOK_ID' INTEGER," + // 2: objectBookId
                "'RELATED_CONTENT_ID' INTEGER," + // 3: objectRelatedContentId
                "'SCOPE' TEXT," + // 4: scope
                "'_CACHE_UPDATED_AT' INTEGER," + // 5: _cacheUpdatedAt
                "'AP_CACHED_REQUEST_ID' INTEGER);"); // 6: apCachedRequestId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BOOK_RELATED_CONTENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BookRelatedContent entity) {
        // The statement is reused across entities. A field that is null is simply not bound, so
        // clearing first makes it NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // Slot numbers are 1-based: id goes to slot 1 and apCachedRequestId to slot 7, one more
        // than each property's ordinal.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(2, objectId);
        }
 
        Integer objectBookId = entity.getObjectBookId();
        if (objectBookId != null) {
            stmt.bindLong(3, objectBookId);
        }
 
        Integer objectRelatedContentId = entity.getObjectRelatedContentId();
        if (objectRelatedContentId != null) {
            stmt.bindLong(4, objectRelatedContentId);
        }
 
        String scope = entity.getScope();
        if (scope != null) {
            stmt.bindString(5, scope);
        }
 
        java.util.Date _cacheUpdatedAt = entity.get_cacheUpdatedAt();
        if (_cacheUpdatedAt != null) {
            // Stored as epoch milliseconds via getTime; readEntity rebuilds the Date with new
            // Date(long).
            stmt.bindLong(6, _cacheUpdatedAt.getTime());
        }
 
        Long apCachedRequestId = entity.getApCachedRequestId();
        if (apCachedRequestId != null) {
            stmt.bindLong(7, apCachedRequestId);
        }
    }

    @Override
    protected void attachEntity(BookRelatedContent entity) {
        super.attachEntity(entity);
        // Gives the entity this session, which its getAPCachedRequest and delete/update/refresh
        // require.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BookRelatedContent readEntity(Cursor cursor, int offset) {
        // The offset lets the entity start at any column of a wider row. Values are read in
        // constructor argument order, and a SQL NULL becomes a Java null rather than 0.
        BookRelatedContent entity = new BookRelatedContent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // objectId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // objectBookId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // objectRelatedContentId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // scope
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // _cacheUpdatedAt
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // apCachedRequestId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BookRelatedContent entity, int offset) {
        // Overwrites an existing instance in place with the same column mapping as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setObjectId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setObjectBookId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setObjectRelatedContentId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setScope(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.set_cacheUpdatedAt(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setApCachedRequestId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BookRelatedContent entity, long rowId) {
        // The row id returned by the insert becomes the entity's id, so an entity inserted with a
        // null id is left holding its new key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BookRelatedContent entity) {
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

    /**
     * Built once and cached. The entity's columns are prefixed T, then the APCachedRequest columns
     * prefixed T0. The trailing space lets callers append "WHERE ..." directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getAPCachedRequestDao().getAllColumns());
            builder.append(" FROM BOOK_RELATED_CONTENT T");
            // LEFT JOIN keeps rows whose AP_CACHED_REQUEST_ID has no match; in that case the T0
            // columns come back NULL.
            builder.append(" LEFT JOIN APCACHED_REQUEST T0 ON T.'AP_CACHED_REQUEST_ID'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected BookRelatedContent loadCurrentDeep(Cursor cursor, boolean lock) {
        // The entity's columns start at 0, so the joined columns start at its column count. With
        // this table's seven columns, APCachedRequest is read from offset 7.
        BookRelatedContent entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        // Setting the loaded object also rewrites apCachedRequestId and the resolved key from it,
        // so the entity's getter will not issue a second query.
        APCachedRequest aPCachedRequest = loadCurrentOther(daoSession.getAPCachedRequestDao(), cursor, offset);
        entity.setAPCachedRequest(aPCachedRequest);

        return entity;    
    }

    public BookRelatedContent loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the primary-key equality with a ? placeholder, which is filled by the key's
        // string form.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows returns null. More than one row throws, using getCount in the message. A
            // single row is loaded with lock true, since no outer lock is held here.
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
    public List<BookRelatedContent> loadAllDeepFromCursor(Cursor cursor) {
        // The count pre-sizes the list and lets the identity scope reserve room for all rows
        // before the loop.
        int count = cursor.getCount();
        List<BookRelatedContent> list = new ArrayList<BookRelatedContent>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is held for the whole loop, which is why loadCurrentDeep gets
            // lock false per row. The finally block releases it even if a row fails to load.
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
    
    /**
     * Closes the cursor whether loading succeeds or throws.
     */
    protected List<BookRelatedContent> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<BookRelatedContent> queryDeep(String where, String... selectionArg) {
        // The where text is concatenated straight after the cached SELECT. It must therefore be
        // empty or begin with a clause such as "WHERE T.'SCOPE'=?", and selectionArg fills its
        // placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
