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

import com.branenia.fenvozo.digest.dao.Book;

/** 
 * DAO for table BOOK.
*/
public class BookDao extends AbstractDao<Book, Long> {

    public static final String TABLENAME = "BOOK";

    /**
     * Properties of entity Book.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ObjectId = new Property(1, String.class, "objectId", false, "OBJECT_ID");
        public final static Property BookType = new Property(2, String.class, "bookType", false, "BOOK_TYPE");
        public final static Property DocumentSize = new Property(3, String.class, "documentSize", false, "DOCUMENT_SIZE");
        public final static Property FlipUrl = new Property(4, String.class, "flipUrl", false, "FLIP_URL");
        public final static Property Keywords = new Property(5, String.class, "keywords", false, "KEYWORDS");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
        public final static Property PageCount = new Property(7, Integer.class, "pageCount", false, "PAGE_COUNT");
        public final static Property PdfUrl = new Property(8, String.class, "pdfUrl", false, "PDF_URL");
        public final static Property PublishedOn = new Property(9, java.util.Date.class, "publishedOn", false, "PUBLISHED_ON");
        public final static Property SectionNumber = new Property(10, Integer.class, "sectionNumber", false, "SECTION_NUMBER");
        public final static Property ShortDesc = new Property(11, String.class, "shortDesc", false, "SHORT_DESC");
        public final static Property Scope = new Property(12, String.class, "scope", false, "SCOPE");
        public final static Property _cacheUpdatedAt = new Property(13, java.util.Date.class, "_cacheUpdatedAt", false, "_CACHE_UPDATED_AT");
        public final static Property ApCachedRequestId = new Property(14, Long.class, "apCachedRequestId", false, "AP_CACHED_REQUEST_ID");
    };

    private DaoSession daoSession;


    public BookDao(DaoConfig config) {
        super(config);
    }
    
    public BookDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'BOOK' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'OBJECT_ID' TEXT," + // 1: objectId
                "'BOOK_TYPE' TEXT," + // 2: bookType
                "'DOCUMENT_SIZE' TEXT," + // 3: documentSize
                "'FLIP_URL' TEXT," + // 4: flipUrl
                "'KEYWORDS' TEXT," + // 5: keywords
                "'NAME' TEXT," + // 6: name
                "'PAGE_COUNT' INTEGER," + // 7: pageCount
                "'PDF_URL' TEXT," + // 8: pdfUrl
                "'PUBLISHED_ON' INTEGER," + // 9: publishedOn
                "'SECTION_NUMBER' INTEGER," + // 10: sectionNumber
                "'SHORT_DESC' TEXT," + // 11: shortDesc
                "'SCOPE' TEXT," + // 12: scope
                "'_CACHE_UPDATED_AT' INTEGER," + // 13: _cacheUpdatedAt
                "'AP_CACHED_REQUEST_ID' INTEGER);"); // 14: apCachedRequestId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BOOK'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Book entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(2, objectId);
        }
 
        String bookType = entity.getBookType();
        if (bookType != null) {
            stmt.bindString(3, bookType);
        }
 
        String documentSize = entity.getDocumentSize();
        if (documentSize != null) {
            stmt.bindString(4, documentSize);
        }
 
        String flipUrl = entity.getFlipUrl();
        if (flipUrl != null) {
            stmt.bindString(5, flipUrl);
        }
 
        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(6, keywords);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        Integer pageCount = entity.getPageCount();
        if (pageCount != null) {
            stmt.bindLong(8, pageCount);
        }
 
        String pdfUrl = entity.getPdfUrl();
        if (pdfUrl != null) {
            stmt.bindString(9, pdfUrl);
        }
 
        java.util.Date publishedOn = entity.getPublishedOn();
        if (publishedOn != null) {
            stmt.bindLong(10, publishedOn.getTime());
        }
 
        Integer sectionNumber = entity.getSectionNumber();
        if (sectionNumber != null) {
            stmt.bindLong(11, sectionNumber);
        }
 
        String shortDesc = entity.getShortDesc();
        if (shortDesc != null) {
            stmt.bindString(12, shortDesc);
        }
 
        String scope = entity.getScope();
        if (scope != null) {
            stmt.bindString(13, scope);
        }
 
        java.util.Date _cacheUpdatedAt = entity.get_cacheUpdatedAt();
        if (_cacheUpdatedAt != null) {
            stmt.bindLong(14, _cacheUpdatedAt.getTime());
        }
 
        Long apCachedRequestId = entity.getApCachedRequestId();
        if (apCachedRequestId != null) {
            stmt.bindLong(15, apCachedRequestId);
        }
    }

    @Override
    protected void attachEntity(Book entity) {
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
    public Book readEntity(Cursor cursor, int offset) {
        Book entity = new Book( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // objectId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bookType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // documentSize
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // flipUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // keywords
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // pageCount
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // pdfUrl
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // publishedOn
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // sectionNumber
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // shortDesc
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // scope
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // _cacheUpdatedAt
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14) // apCachedRequestId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Book entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setObjectId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBookType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDocumentSize(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFlipUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setKeywords(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPageCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setPdfUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPublishedOn(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setSectionNumber(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setShortDesc(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setScope(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.set_cacheUpdatedAt(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setApCachedRequestId(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Book entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Book entity) {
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
            builder.append(" FROM BOOK T");
            builder.append(" LEFT JOIN APCACHED_REQUEST T0 ON T.'AP_CACHED_REQUEST_ID'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Book loadCurrentDeep(Cursor cursor, boolean lock) {
        Book entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        APCachedRequest aPCachedRequest = loadCurrentOther(daoSession.getAPCachedRequestDao(), cursor, offset);
        entity.setAPCachedRequest(aPCachedRequest);

        return entity;    
    }

    public Book loadDeep(Long key) {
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
    public List<Book> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Book> list = new ArrayList<Book>(count);
        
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
    
    protected List<Book> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Book> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
