/*
 * Defines the database schema for the greenDAO entity tables and hands out sessions over it.
 * createAllTables and dropAllTables call each DAO's static table DDL in the same fixed order.
 * OpenHelper builds every table when SQLite first creates the file, and DevOpenHelper rebuilds
 * from empty on upgrade. A DaoMaster wraps an already opened SQLiteDatabase and registers each DAO
 * class so its configuration sits in daoConfigMap. Every DaoSession from newSession shares that
 * database and map, so one master can serve many sessions.
 */
package com.branenia.fenvozo.digest.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import com.branenia.fenvozo.digest.dao.APCachedRequestDao;
import com.branenia.fenvozo.digest.dao.APObjectsAPCachedRequestsDao;
import com.branenia.fenvozo.digest.dao.AdditionalProductInfoDao;
import com.branenia.fenvozo.digest.dao.BookDao;
import com.branenia.fenvozo.digest.dao.BookRelatedContentDao;
import com.branenia.fenvozo.digest.dao.DigestSearchAllDocumentDao;
import com.branenia.fenvozo.digest.dao.HomeCarouselImageDao;
import com.branenia.fenvozo.digest.dao.ProductTypeListDao;
import com.branenia.fenvozo.digest.dao.RelatedContentDao;
import com.branenia.fenvozo.digest.dao.SettingDao;
import com.branenia.fenvozo.digest.dao.ToolDao;
import com.branenia.fenvozo.digest.dao.TripCurveDao;

/** 
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper compares this number with the version stored in the database file. Raising
     * it makes existing installs run onUpgrade, which under DevOpenHelper erases every table
     * listed below.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Each call passes ifNotExists through, so with false any table that already exists makes
        // execSQL throw and stops the remaining creates.
        APCachedRequestDao.createTable(db, ifNotExists);
        APObjectsAPCachedRequestsDao.createTable(db, ifNotExists);
        AdditionalProductInfoDao.createTable(db, ifNotExists);
        BookDao.createTable(db, ifNotExists);
        BookRelatedContentDao.createTable(db, ifNotExists);
        DigestSearchAllDocumentDao.createTable(db, ifNotExists);
        HomeCarouselImageDao.createTable(db, ifNotExists);
        ProductTypeListDao.createTable(db, ifNotExists);
        RelatedContentDao.createTable(db, ifNotExists);
        SettingDao.createTable(db, ifNotExists);
        ToolDao.createTable(db, ifNotExists);
        TripCurveDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true a missing table is skipped, so a partly built schema can still be
        // fully dropped.
        APCachedRequestDao.dropTable(db, ifExists);
        APObjectsAPCachedRequestsDao.dropTable(db, ifExists);
        AdditionalProductInfoDao.dropTable(db, ifExists);
        BookDao.dropTable(db, ifExists);
        BookRelatedContentDao.dropTable(db, ifExists);
        DigestSearchAllDocumentDao.dropTable(db, ifExists);
        HomeCarouselImageDao.dropTable(db, ifExists);
        ProductTypeListDao.dropTable(db, ifExists);
        RelatedContentDao.dropTable(db, ifExists);
        SettingDao.dropTable(db, ifExists);
        ToolDao.dropTable(db, ifExists);
        TripCurveDao.dropTable(db, ifExists);
    }
    
    /**
     * Left abstract because it supplies onCreate but not onUpgrade, so a concrete subclass must
     * decide how existing data survives a version change.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            // The schema version is fixed here, not taken from callers, so the helper and the DAO
            // master always agree on it.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs only on a brand-new database file, so plain CREATE TABLE without IF
            // NOT EXISTS is enough here.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Tables are dropped before onCreate because onCreate creates them without IF NOT
            // EXISTS and would fail on any table left behind.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // The database must already be open; the master never opens or closes it.
        super(db, SCHEMA_VERSION);
        // Each registration builds the DAO configuration from its Properties and stores it in
        // daoConfigMap, which both newSession overloads pass on. A DAO left out here is missing
        // from every session.
        registerDaoClass(APCachedRequestDao.class);
        registerDaoClass(APObjectsAPCachedRequestsDao.class);
        registerDaoClass(AdditionalProductInfoDao.class);
        registerDaoClass(BookDao.class);
        registerDaoClass(BookRelatedContentDao.class);
        registerDaoClass(DigestSearchAllDocumentDao.class);
        registerDaoClass(HomeCarouselImageDao.class);
        registerDaoClass(ProductTypeListDao.class);
        registerDaoClass(RelatedContentDao.class);
        registerDaoClass(SettingDao.class);
        registerDaoClass(ToolDao.class);
        registerDaoClass(TripCurveDao.class);
    }
    
    public DaoSession newSession() {
        // Session identity scope means loading the same key twice through one session returns the
        // same object instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        // IdentityScopeType.None turns off instance caching, so each load builds a new object.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
