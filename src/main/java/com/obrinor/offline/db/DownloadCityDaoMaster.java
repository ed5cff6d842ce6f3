/*
 * Sets up the schema-version-1 database for DownloadCity: the master registers DownloadCityDao
 * once, and each session it hands out gets its own copy of that DAO configuration. The nested
 * helpers create the table on a new database file and, on a version increase, drop and recreate
 * it, losing every stored row.
 */
package com.obrinor.offline.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DownloadCityDaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DownloadCityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        DownloadCityDao.dropTable(db, ifExists);
        }

    /**
     * getWritableDb opens or creates the named file, running onCreate for a new one, and the
     * returned session uses the Session identity scope.
     */
    public static DownloadCityDaoSession newDevSession(Context context, String name) {
        DatabaseOpenHelper helper = new DevOpenHelper(context, name);
        Database db = helper.getWritableDb();
        DownloadCityDaoMaster daoMaster = new DownloadCityDaoMaster(db);
        return daoMaster.newSession();
    }

    public DownloadCityDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DownloadCityDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registering builds the DaoConfig for DownloadCityDao in daoConfigMap, which every
        // session constructor looks up and clones.
        registerDaoClass(DownloadCityDao.class);
    }

    public DownloadCityDaoSession newSession() {
        // The Session scope makes loads of the same key within this session return the same cached
        // object.
        return new DownloadCityDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DownloadCityDaoSession newSession(IdentityScopeType type) {
        return new DownloadCityDaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs only for a fresh file, so the table is created without IF NOT EXISTS.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping before onCreate means the upgrade keeps no rows at all.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
