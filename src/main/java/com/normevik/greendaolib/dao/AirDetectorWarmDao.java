/*
 * Stores AirDetectorWarm entities in the AIR_DETECTOR_WARM SQLite table through greenDAO's
 * AbstractDao, keyed by a caller-supplied text id rather than the SQLite row id. createTable and
 * dropTable manage the schema and its four secondary indexes. The two bindValues methods copy
 * entity fields into statement slots 1 to 6, and readKey and the readEntity methods read them back
 * from a cursor starting at a given offset. Column order must agree across Properties ordinals,
 * the CREATE TABLE text, the bind slots (ordinal plus one) and the cursor offsets, or values land
 * in the wrong fields.
 */
package com.normevik.greendaolib.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.normevik.greendaolib.bean.AirDetectorWarm;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AIR_DETECTOR_WARM".
 */
@SuppressWarnings("ALL")
public class AirDetectorWarmDao extends AbstractDao<AirDetectorWarm, String> {

    /**
     * The same name is written literally inside createTable, dropTable and each index statement,
     * so renaming the table means changing all of those strings too.
     */
    public static final String TABLENAME = "AIR_DETECTOR_WARM";

    /**
     * Properties of entity AirDetectorWarm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    @SuppressWarnings("ALL")
    public static class Properties {
        /**主键*/
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**设备ID*/
        public final static Property DeviceId = new Property(1, Long.class, "deviceId", false, "DEVICE_ID");
        /**创建时间*/
        public final static Property CreateTime = new Property(2, Long.class, "createTime", false, "CREATE_TIME");
        /**数据日期*/
        public final static Property DataDay = new Property(3, String.class, "dataDay", false, "DATA_DAY");
        /**
         * DataHM and Warm follow the same pattern as the fields above: ordinals 4 and 5 are the
         * cursor offsets added in readEntity, and slots 5 and 6 in bindValues.
         */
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
        // The trailing space lets the prefix join straight onto the quoted name, and the same
        // prefix goes on every CREATE INDEX below, so a repeated call with true skips both the
        // table and the indexes.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so every stored row must carry a non-null id chosen by
        // the caller; SQLite will not generate one for a text key.
        db.execSQL("CREATE TABLE " + constraint + "\"AIR_DETECTOR_WARM\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: id
                "\"DEVICE_ID\" INTEGER," + // 1: deviceId
                "\"CREATE_TIME\" INTEGER," + // 2: createTime
                "\"DATA_DAY\" TEXT," + // 3: dataDay
                "\"DATA_HM\" TEXT," + // 4: dataHM
                "\"WARM\" TEXT);"); // 5: warm
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_AIR_DETECTOR_WARM_DEVICE_ID" +
                " ON \"AIR_DETECTOR_WARM\"" +
                " (\"DEVICE_ID\");");
        // Each index, like the DEVICE_ID one before it, speeds lookups and ordering on its column,
        // and each insert or update also writes to it.
        db.execSQL("CREATE INDEX " + constraint + "IDX_AIR_DETECTOR_WARM_CREATE_TIME" +
                " ON \"AIR_DETECTOR_WARM\"" +
                " (\"CREATE_TIME\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_AIR_DETECTOR_WARM_DATA_DAY" +
                " ON \"AIR_DETECTOR_WARM\"" +
                " (\"DATA_DAY\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_AIR_DETECTOR_WARM_DATA_HM" +
                " ON \"AIR_DETECTOR_WARM\"" +
                " (\"DATA_HM\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table in SQLite also removes its indexes, so no separate DROP INDEX
        // statements are issued.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AIR_DETECTOR_WARM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AirDetectorWarm entity) {
        // The statement is reused between entities, and null fields below skip binding. Clearing
        // first makes such a slot NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // Unlike the other columns, the id is bound with no null check, in line with the NOT NULL
        // key column.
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
     * Same mapping as the DatabaseStatement version above; both must change together or the two
     * statement paths write different rows.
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

    @Override
    public String readKey(Cursor cursor, int offset) {
        // No isNull check here, because the key column is declared NOT NULL.
        return cursor.getString(offset + 0);
    }    

    @Override
    public AirDetectorWarm readEntity(Cursor cursor, int offset) {
        // Constructor arguments are given in column order; a NULL column yields a null wrapper
        // instead of 0 or an empty string.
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
        // Overwrites every field of an existing instance from the row, using the same offsets as
        // the constructor path.
        entity.setId(cursor.getString(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCreateTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setDataDay(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDataHM(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWarm(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final String updateKeyAfterInsert(AirDetectorWarm entity, long rowId) {
        // rowId is ignored: the key is the text id the caller already set, not SQLite's row id, so
        // the entity is left as it was.
        return entity.getId();
    }
    
    @Override
    public String getKey(AirDetectorWarm entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AirDetectorWarm entity) {
        // Always throws, so code working with this entity type cannot use hasKey to test whether
        // an id is set.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
