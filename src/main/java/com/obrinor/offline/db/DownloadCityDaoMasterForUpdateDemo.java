/*
 * Version-2 variant of the DAO master that moves an existing DOWNLOAD_CITY table to a layout with
 * an extra trailing MARKER TEXT column while keeping its rows. Sessions are built exactly as in
 * the version-1 master; only the version number and the upgrade path differ. The version-2 upgrade
 * runs its SQL constants in a fixed order: rename the old table aside, create the new one, copy
 * the rows, drop the old copy and rebuild the unique id index.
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

public class DownloadCityDaoMasterForUpdateDemo extends AbstractDaoMaster {
    //数据库添加的语句
    private static final String CREATE_TABLE = "CREATE TABLE DOWNLOAD_CITY (_id INTEGER PRIMARY KEY ,CITY_STATUS INTEGER,MAP_URL TEXT,MAP_MD5 TEXT,MAP_VERSION_NUM INTEGER,MAP_DOWNLOAD_STATUS INTEGER,MAP_TOTAL_SIZE INTEGER,MAP_DOWNLOADED_SIZE INTEGER,MAP_TIME INTEGER,MARKER TEXT);";
    //数据库备份的语句
    private static final String CREATE_TEMP_TABLE = "alter table DOWNLOAD_CITY rename to _TEMP_DOWNLOAD_CITY";
    //数据库恢复的语句
    private static final String INSERT_DATA = "insert into DOWNLOAD_CITY select *,'' from _TEMP_DOWNLOAD_CITY";
    //删除旧表
    private static final String DROP_USER = "drop table _TEMP_DOWNLOAD_CITY";
    //数据库索引
    private static final String SET_INDEX = "CREATE UNIQUE INDEX IDX_DOWNLOAD_CITY__id ON DOWNLOAD_CITY (_id ASC)";
    //数据库版本
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DownloadCityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        DownloadCityDao.dropTable(db, ifExists);
    }

    public static DownloadCityDaoSession newDevSession(Context context, String name) {
        DatabaseOpenHelper helper = new DevOpenHelper(context, name);
        Database db = helper.getWritableDb();
        DownloadCityDaoMasterForUpdateDemo daoMaster = new DownloadCityDaoMasterForUpdateDemo(db);
        return daoMaster.newSession();
    }

    public DownloadCityDaoMasterForUpdateDemo(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DownloadCityDaoMasterForUpdateDemo(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DownloadCityDao.class);
    }

    public DownloadCityDaoSession newSession() {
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
            createAllTables(db, false);
        }
    }

    /** Drops all tables when upgrading to version 1; rebuilds the table with a MARKER column, keeping its rows, when upgrading to version 2. */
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
            // newVersion is the SCHEMA_VERSION given to the helper, so upgrades through this
            // helper take case 2.
            switch (newVersion) {
                case 1:
                    dropAllTables(db, true);
                    onCreate(db);
                    break;
                case 2:
                    // Renaming first frees the DOWNLOAD_CITY name for the new table while keeping
                    // the old rows readable under the temporary name.
                    db.execSQL(CREATE_TEMP_TABLE);
                    // The new table lists the nine original columns in the same order, with MARKER
                    // appended last.
                    db.execSQL(CREATE_TABLE);
                    // select * yields the nine old columns by position and the trailing '' fills
                    // MARKER, so a row (5, 1, ...) becomes (5, 1, ..., ''); a differing column
                    // count makes the insert fail.
                    db.execSQL(INSERT_DATA);
                    // The index on the old table moved with it in the rename, so dropping the
                    // temporary table also drops that index and frees its name.
                    db.execSQL(DROP_USER);
                    // Recreates the unique id index under its original name on the new table.
                    db.execSQL(SET_INDEX);
                    break;
            }
        }
    }

}
