/*
 * Maps DownloadCity objects to rows of the DOWNLOAD_CITY SQLite table, with greenDAO's AbstractDao
 * calling the instance methods and the masters calling the static table methods. On insert or
 * update, greenDAO calls a bindValues overload to fill statement parameters from the entity's nine
 * nullable fields. On query it calls readKey and readEntity to turn cursor columns back into
 * objects, and after an insert updateKeyAfterInsert writes the new row id into the entity. Column
 * order is a shared contract: the Properties ordinals, the CREATE TABLE column list, the bind
 * indexes (ordinal plus one) and the cursor offsets must all agree.
 */
package com.obrinor.offline.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD_CITY".
 */
public class DownloadCityDao extends AbstractDao<DownloadCity, Long> {

    public static final String TABLENAME = "DOWNLOAD_CITY";

    /**
     * Properties of entity DownloadCity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal is the column's position in CREATE TABLE and its offset in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CityStatus = new Property(1, Integer.class, "cityStatus", false, "CITY_STATUS");
        public final static Property MapUrl = new Property(2, String.class, "mapUrl", false, "MAP_URL");
        public final static Property MapMd5 = new Property(3, String.class, "mapMd5", false, "MAP_MD5");
        public final static Property MapVersionNum = new Property(4, Integer.class, "mapVersionNum", false, "MAP_VERSION_NUM");
        public final static Property MapDownloadStatus = new Property(5, Integer.class, "mapDownloadStatus", false, "MAP_DOWNLOAD_STATUS");
        public final static Property MapTotalSize = new Property(6, Long.class, "mapTotalSize", false, "MAP_TOTAL_SIZE");
        public final static Property MapDownloadedSize = new Property(7, Long.class, "mapDownloadedSize", false, "MAP_DOWNLOADED_SIZE");
        public final static Property MapTime = new Property(8, Long.class, "mapTime", false, "MAP_TIME");
    }


    public DownloadCityDao(DaoConfig config) {
        super(config);
    }
    
    public DownloadCityDao(DaoConfig config, DownloadCityDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on the index statement, so with ifNotExists true a second call
        // leaves both the table and the index untouched; with false, either existing object makes
        // execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_CITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CITY_STATUS\" INTEGER," + // 1: cityStatus
                "\"MAP_URL\" TEXT," + // 2: mapUrl
                "\"MAP_MD5\" TEXT," + // 3: mapMd5
                "\"MAP_VERSION_NUM\" INTEGER," + // 4: mapVersionNum
                "\"MAP_DOWNLOAD_STATUS\" INTEGER," + // 5: mapDownloadStatus
                "\"MAP_TOTAL_SIZE\" INTEGER," + // 6: mapTotalSize
                "\"MAP_DOWNLOADED_SIZE\" INTEGER," + // 7: mapDownloadedSize
                "\"MAP_TIME\" INTEGER);"); // 8: mapTime
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_DOWNLOAD_CITY__id ON \"DOWNLOAD_CITY\"" +
                " (\"_id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_CITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadCity entity) {
        // clearBindings resets every parameter to NULL, so a null field leaves its column NULL
        // instead of keeping a value bound for a previous entity on a reused statement.
        stmt.clearBindings();
 
        // Parameter indexes are 1-based, one above each Properties ordinal: id has ordinal 0 and
        // binds at 1, mapTime has ordinal 8 and binds at 9. A null id leaves _id NULL, and because
        // an INTEGER PRIMARY KEY column aliases the rowid, SQLite then assigns the next row id on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer cityStatus = entity.getCityStatus();
        if (cityStatus != null) {
            // Integer fields widen to long for bindLong, which SQLite stores in the same INTEGER
            // column type.
            stmt.bindLong(2, cityStatus);
        }
 
        String mapUrl = entity.getMapUrl();
        if (mapUrl != null) {
            stmt.bindString(3, mapUrl);
        }
 
        String mapMd5 = entity.getMapMd5();
        if (mapMd5 != null) {
            stmt.bindString(4, mapMd5);
        }
 
        Integer mapVersionNum = entity.getMapVersionNum();
        if (mapVersionNum != null) {
            stmt.bindLong(5, mapVersionNum);
        }
 
        Integer mapDownloadStatus = entity.getMapDownloadStatus();
        if (mapDownloadStatus != null) {
            stmt.bindLong(6, mapDownloadStatus);
        }
 
        Long mapTotalSize = entity.getMapTotalSize();
        if (mapTotalSize != null) {
            stmt.bindLong(7, mapTotalSize);
        }
 
        Long mapDownloadedSize = entity.getMapDownloadedSize();
        if (mapDownloadedSize != null) {
            stmt.bindLong(8, mapDownloadedSize);
        }
 
        Long mapTime = entity.getMapTime();
        if (mapTime != null) {
            stmt.bindLong(9, mapTime);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadCity entity) {
        // Mirrors the DatabaseStatement overload for the Android SQLiteStatement type; both must
        // bind the same values at the same indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer cityStatus = entity.getCityStatus();
        if (cityStatus != null) {
            stmt.bindLong(2, cityStatus);
        }
 
        String mapUrl = entity.getMapUrl();
        if (mapUrl != null) {
            stmt.bindString(3, mapUrl);
        }
 
        String mapMd5 = entity.getMapMd5();
        if (mapMd5 != null) {
            stmt.bindString(4, mapMd5);
        }
 
        Integer mapVersionNum = entity.getMapVersionNum();
        if (mapVersionNum != null) {
            stmt.bindLong(5, mapVersionNum);
        }
 
        Integer mapDownloadStatus = entity.getMapDownloadStatus();
        if (mapDownloadStatus != null) {
            stmt.bindLong(6, mapDownloadStatus);
        }
 
        Long mapTotalSize = entity.getMapTotalSize();
        if (mapTotalSize != null) {
            stmt.bindLong(7, mapTotalSize);
        }
 
        Long mapDownloadedSize = entity.getMapDownloadedSize();
        if (mapDownloadedSize != null) {
            stmt.bindLong(8, mapDownloadedSize);
        }
 
        Long mapTime = entity.getMapTime();
        if (mapTime != null) {
            stmt.bindLong(9, mapTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the key is read at offset +
        // 0; with offset 3, the id comes from column 3.
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }    

    /** @inheritdoc */
    @Override
    public DownloadCity readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first because the primitive getters cannot return
        // null, so a NULL column becomes a null field rather than a number.
        DownloadCity entity = new DownloadCity( //
            cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), // id
            cursor.isNull(offset + 1) ? null : Integer.valueOf(cursor.getInt(offset + 1)), // cityStatus
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mapUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mapMd5
            cursor.isNull(offset + 4) ? null : Integer.valueOf(cursor.getInt(offset + 4)), // mapVersionNum
            cursor.isNull(offset + 5) ? null : Integer.valueOf(cursor.getInt(offset + 5)), // mapDownloadStatus
            cursor.isNull(offset + 6) ? null : Long.valueOf(cursor.getLong(offset + 6)), // mapTotalSize
            cursor.isNull(offset + 7) ? null : Long.valueOf(cursor.getLong(offset + 7)), // mapDownloadedSize
            cursor.isNull(offset + 8) ? null : Long.valueOf(cursor.getLong(offset + 8)) // mapTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownloadCity entity, int offset) {
        // Overwrites every field of an existing instance, setting fields to null for NULL columns,
        // so nothing from the object's earlier state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setCityStatus(cursor.isNull(offset + 1) ? null : Integer.valueOf(cursor.getInt(offset + 1)));
        entity.setMapUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMapMd5(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMapVersionNum(cursor.isNull(offset + 4) ? null : Integer.valueOf(cursor.getInt(offset + 4)));
        entity.setMapDownloadStatus(cursor.isNull(offset + 5) ? null : Integer.valueOf(cursor.getInt(offset + 5)));
        entity.setMapTotalSize(cursor.isNull(offset + 6) ? null : Long.valueOf(cursor.getLong(offset + 6)));
        entity.setMapDownloadedSize(cursor.isNull(offset + 7) ? null : Long.valueOf(cursor.getLong(offset + 7)));
        entity.setMapTime(cursor.isNull(offset + 8) ? null : Long.valueOf(cursor.getLong(offset + 8)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DownloadCity entity, long rowId) {
        // rowId is the SQLite row id of the new row, and because _id is INTEGER PRIMARY KEY it
        // equals the stored id. Writing it back lets later updates and the identity scope find the
        // entity by this key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DownloadCity entity) {
        // Returns null both for a null entity and for one whose id was never set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DownloadCity entity) {
        // Unlike getKey, this dereferences entity directly, so callers must pass a non-null
        // entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
