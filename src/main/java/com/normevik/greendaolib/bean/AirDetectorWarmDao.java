/*
 * Maps AirDetectorWarm objects to rows of the AIR_DETECTOR_WARM SQLite table through greenDAO's
 * AbstractDao, keyed by the entity's String id. The static createTable and dropTable manage the
 * schema; greenDAO calls bindValues to copy an entity into an insert or update statement and
 * readEntity to rebuild one from a cursor row. Column positions 0 to 5 are shared by the
 * Properties ordinals, the CREATE TABLE order, the bind indexes (one higher) and the cursor
 * offsets, so all must change together.
 */
package com.normevik.greendaolib.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AIR_DETECTOR_WARM".
 */
public class AirDetectorWarmDao extends AbstractDao<AirDetectorWarm, String> {

    public static final String TABLENAME = "AIR_DETECTOR_WARM";

    /**
     * Properties of entity AirDetectorWarm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name;
         * only Id is marked as the key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property DeviceId = new Property(1, Long.class, "deviceId", false, "DEVICE_ID");
        public final static Property CreateTime = new Property(2, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property DataDay = new Property(3, String.class, "dataDay", false, "DATA_DAY");
        public final static Property DataHM = new Property(4, String.class, "dataHM", false, "DATA_HM");
        public final static Property Warm = new Property(5, String.class, "warm", false, "WARM");
    }


    public AirDetectorWarmDao(DaoConfig config) {
        super(config);
    }
    
    public AirDetectorWarmDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the same prefix goes into the table and every index statement, so
        // rerunning createTable on an existing schema does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AIR_DETECTOR_WARM\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: id
                "\"DEVICE_ID\" INTEGER," + // 1: deviceId
                "\"CREATE_TIME\" INTEGER," + // 2: createTime
                "\"DATA_DAY\" TEXT," + // 3: dataDay
                "\"DATA_HM\" TEXT," + // 4: dataHM
                "\"WARM\" TEXT);"); // 5: warm
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_AIR_DETECTOR_WARM_DEVICE_ID " +
                "ON \"AIR_DETECTOR_WARM\" (\"DEVICE_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_AIR_DETECTOR_WARM_CREATE_TIME " +
                "ON \"AIR_DETECTOR_WARM\" (\"CREATE_TIME\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_AIR_DETECTOR_WARM_DATA_DAY " +
                "ON \"AIR_DETECTOR_WARM\" (\"DATA_DAY\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_AIR_DETECTOR_WARM_DATA_HM " +
                "ON \"AIR_DETECTOR_WARM\" (\"DATA_HM\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Example: ifExists true yields DROP TABLE IF EXISTS "AIR_DETECTOR_WARM"; SQLite drops the
        // table's indexes with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AIR_DETECTOR_WARM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AirDetectorWarm entity) {
        // Statements are reused across entities, so clearing first makes every column skipped
        // below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, one above the column ordinal; id is bound unconditionally
        // because it is the NOT NULL primary key.
        stmt.bindString(1, entity.getId());
 
        Long deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindLong(2, deviceId);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(3, createTime);
        }
 
        String dataDay = entity.getDataDay();
        if (dataDay != null) {
            stmt.bindString(4, dataDay);
        }
 
        String dataHM = entity.getDataHM();
        if (dataHM != null) {
            stmt.bindString(5, dataHM);
        }
 
        String warm = entity.getWarm();
        if (warm != null) {
            stmt.bindString(6, warm);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement; the two
     * must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AirDetectorWarm entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getId());
 
        Long deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindLong(2, deviceId);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(3, createTime);
        }
 
        String dataDay = entity.getDataDay();
        if (dataDay != null) {
            stmt.bindString(4, dataDay);
        }
 
        String dataHM = entity.getDataHM();
        if (dataHM != null) {
            stmt.bindString(5, dataHM);
        }
 
        String warm = entity.getWarm();
        if (warm != null) {
            stmt.bindString(6, warm);
        }
    }

    /**
     * offset is the cursor index of this entity's first column, so the key is read from offset +
     * 0.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    @Override
    public AirDetectorWarm readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull so SQL NULL becomes Java null rather than a
        // default value from the cursor getter.
        AirDetectorWarm entity = new AirDetectorWarm( //
            cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // deviceId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // createTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dataDay
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // dataHM
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // warm
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AirDetectorWarm entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same offsets as the
        // constructing overload.
        entity.setId(cursor.getString(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCreateTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setDataDay(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDataHM(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWarm(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final String updateKeyAfterInsert(AirDetectorWarm entity, long rowId) {
        // The caller-set String id is the key; the SQLite rowId from the insert is not used.
        return entity.getId();
    }
    
    @Override
    public String getKey(AirDetectorWarm entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AirDetectorWarm entity) {
        // Calling this always throws, so code must read getKey rather than ask whether a key is
        // present.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO update operations on these entities.
        return true;
    }
    
}
