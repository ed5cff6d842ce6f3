/*
 * Maps AllCity objects to and from rows of ALL_CITY through greenDAO's AbstractDao, keyed by the
 * Long _id column. Writes bind each non-null field to its 1-based statement slot; reads take the
 * 11 columns in the same order from a cursor offset, turning SQL NULL into null. The Properties
 * ordinals, createTable, bindValues and both readEntity methods must keep one column order.
 */
package com.obrinor.offline.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ALL_CITY", the table of the shipped asset common/allcity_v2.db.
 */
public class AllCityDao extends AbstractDao<AllCity, Long> {

    /**
     * The same name appears as a literal in createTable and dropTable, so a rename must change all
     * three.
     */
    public static final String TABLENAME = "ALL_CITY";

    /**
     * Properties of entity AllCity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name;
         * only Id is a primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AdCode = new Property(1, Integer.class, "adCode", false, "AD_CODE");
        public final static Property CityName = new Property(2, String.class, "cityName", false, "CITY_NAME");
        public final static Property Pinyin = new Property(3, String.class, "pinyin", false, "PINYIN");
        public final static Property Jianpin = new Property(4, String.class, "jianpin", false, "JIANPIN");
        public final static Property MapVersion = new Property(5, Integer.class, "mapVersion", false, "MAP_VERSION");
        public final static Property MapPkgSize = new Property(6, Long.class, "mapPkgSize", false, "MAP_PKG_SIZE");
        public final static Property ProAdCode = new Property(7, String.class, "proAdCode", false, "PRO_AD_CODE");
        public final static Property ProName = new Property(8, String.class, "proName", false, "PRO_NAME");
        public final static Property ProPinyin = new Property(9, String.class, "proPinyin", false, "PRO_PINYIN");
        /**
         * Ordinal 10 is the last; a new column would take ordinal 11, slot 12 and cursor offset 11
         * together.
         */
        public final static Property ProJianpin = new Property(10, String.class, "proJianpin", false, "PRO_JIANPIN");
    }


    public AllCityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Used when the DAO is created from an AllCityDaoSession.
     */
    public AllCityDao(DaoConfig config, AllCityDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so running it on an
        // existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite an INTEGER PRIMARY KEY column is the rowid, so inserting with a null id gets
        // the next row id.
        db.execSQL("CREATE TABLE " + constraint + "\"ALL_CITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"AD_CODE\" INTEGER," + // 1: adCode
                "\"CITY_NAME\" TEXT," + // 2: cityName
                "\"PINYIN\" TEXT," + // 3: pinyin
                "\"JIANPIN\" TEXT," + // 4: jianpin
                "\"MAP_VERSION\" INTEGER," + // 5: mapVersion
                "\"MAP_PKG_SIZE\" INTEGER," + // 6: mapPkgSize
                "\"PRO_AD_CODE\" TEXT," + // 7: proAdCode
                "\"PRO_NAME\" TEXT," + // 8: proName
                "\"PRO_PINYIN\" TEXT," + // 9: proPinyin
                "\"PRO_JIANPIN\" TEXT);"); // 10: proJianpin
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // E.g. ifExists true gives DROP TABLE IF EXISTS "ALL_CITY".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALL_CITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AllCity entity) {
        // Clears values left from the last entity, so a slot skipped below for a null field is
        // written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Slot numbers are the property ordinal plus one: id is ordinal 0, slot 1.
            stmt.bindLong(1, id);
        }

        Integer adCode = entity.getAdCode();
        if (adCode != null) {
            // Integer fields are widened and bound as long values.
            stmt.bindLong(2, adCode);
        }

        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(3, cityName);
        }

        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(4, pinyin);
        }

        String jianpin = entity.getJianpin();
        if (jianpin != null) {
            stmt.bindString(5, jianpin);
        }

        Integer mapVersion = entity.getMapVersion();
        if (mapVersion != null) {
            stmt.bindLong(6, mapVersion);
        }

        Long mapPkgSize = entity.getMapPkgSize();
        if (mapPkgSize != null) {
            stmt.bindLong(7, mapPkgSize);
        }

        String proAdCode = entity.getProAdCode();
        if (proAdCode != null) {
            // The province code is text, unlike the city code, so it is bound as a string.
            stmt.bindString(8, proAdCode);
        }

        String proName = entity.getProName();
        if (proName != null) {
            stmt.bindString(9, proName);
        }

        String proPinyin = entity.getProPinyin();
        if (proPinyin != null) {
            stmt.bindString(10, proPinyin);
        }

        String proJianpin = entity.getProJianpin();
        if (proJianpin != null) {
            stmt.bindString(11, proJianpin);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AllCity entity) {
        // Wraps the Android statement so both overloads share one binding method.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset + 0; a NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    /** @inheritdoc */
    @Override
    public AllCity readEntity(Cursor cursor, int offset) {
        // Each column i is read at offset + i, which lets the entity start partway along a wider
        // cursor row.
        AllCity entity = new AllCity( //
            cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), // id
            cursor.isNull(offset + 1) ? null : Integer.valueOf(cursor.getInt(offset + 1)), // adCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cityName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pinyin
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // jianpin
            cursor.isNull(offset + 5) ? null : Integer.valueOf(cursor.getInt(offset + 5)), // mapVersion
            cursor.isNull(offset + 6) ? null : Long.valueOf(cursor.getLong(offset + 6)), // mapPkgSize
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // proAdCode
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // proName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // proPinyin
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // proJianpin
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AllCity entity, int offset) {
        // Refreshes an existing object in place; a NULL column overwrites the field with null.
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setAdCode(cursor.isNull(offset + 1) ? null : Integer.valueOf(cursor.getInt(offset + 1)));
        entity.setCityName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPinyin(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setJianpin(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMapVersion(cursor.isNull(offset + 5) ? null : Integer.valueOf(cursor.getInt(offset + 5)));
        entity.setMapPkgSize(cursor.isNull(offset + 6) ? null : Long.valueOf(cursor.getLong(offset + 6)));
        entity.setProAdCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setProName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setProPinyin(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setProJianpin(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AllCity entity, long rowId) {
        // The row id from the insert becomes the entity's id, as _id is the rowid.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AllCity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AllCity entity) {
        // True once an id has been set by hand or by an insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update these entities by their key.
        return true;
    }

}
