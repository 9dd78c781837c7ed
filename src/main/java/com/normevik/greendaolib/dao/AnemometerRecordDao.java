/*
 * Stores AnemometerRecord measurements in the ANEMOMETER_RECORD SQLite table through greenDAO's
 * AbstractDao, using a Long key that is SQLite's own row id. createTable and dropTable manage the
 * schema, which has no secondary indexes. The bindValues methods write the 20 entity fields into
 * statement slots 1 to 20. readKey and the readEntity methods read them back from a cursor at a
 * given offset, mapping NULL to null for every field. After an insert, updateKeyAfterInsert copies
 * the new row id back into the entity, so a record inserted with a null id leaves with its
 * assigned key.
 */
package com.normevik.greendaolib.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.normevik.greendaolib.bean.AnemometerRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ANEMOMETER_RECORD".
 */
@SuppressWarnings("ALL")
public class AnemometerRecordDao extends AbstractDao<AnemometerRecord, Long> {

    /**
     * Also written literally inside createTable and dropTable, so a rename must touch those
     * strings as well.
     */
    public static final String TABLENAME = "ANEMOMETER_RECORD";

    /**
     * Properties of entity AnemometerRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    @SuppressWarnings("ALL")
    public static class Properties {
        /**主键ID*/
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        /**设备ID*/
        public final static Property DeviceId = new Property(1, Long.class, "deviceId", false, "DEVICE_ID");
        /**开始时间*/
        public final static Property StartTime = new Property(2, Long.class, "startTime", false, "START_TIME");
        /**结束时间*/
        public final static Property EndTime = new Property(3, Long.class, "endTime", false, "END_TIME");
        /**数据是否有效 true 有效  false 无效*/
        public final static Property Valid = new Property(4, Boolean.class, "valid", false, "VALID");
        /**湿度*/
        public final static Property Humidity = new Property(5, Integer.class, "humidity", false, "HUMIDITY");
        /**露点温度*/
        public final static Property DewTemp = new Property(6, Integer.class, "dewTemp", false, "DEW_TEMP");
        /**风寒值*/
        public final static Property Chill = new Property(7, Integer.class, "chill", false, "CHILL");
        /**海拔*/
        public final static Property Altitude = new Property(8, Integer.class, "altitude", false, "ALTITUDE");
        /**温度*/
        public final static Property Temp = new Property(9, Integer.class, "temp", false, "TEMP");
        /**风*/
        public final static Property Wind = new Property(10, Integer.class, "wind", false, "WIND");
        /**风级*/
        public final static Property WindLv = new Property(11, Integer.class, "windLv", false, "WIND_LV");
        /**气压*/
        public final static Property Pressure = new Property(12, Integer.class, "pressure", false, "PRESSURE");
        /**温度单位*/
        public final static Property UnitTemp = new Property(13, Integer.class, "unitTemp", false, "UNIT_TEMP");
        /**气压单位*/
        public final static Property UnitPressure = new Property(14, Integer.class, "unitPressure", false, "UNIT_PRESSURE");
        /**风速单位*/
        public final static Property UnitWind = new Property(15, Integer.class, "unitWind", false, "UNIT_WIND");
        /**海拔单位*/
        public final static Property UnitAltitude = new Property(16, Integer.class, "unitAltitude", false, "UNIT_ALTITUDE");
        /**
         * Wsd, Mma and Cid are plain nullable Integer columns like those above. Ordinals 17 to 19
         * are their cursor offsets, and bind slots 18 to 20 are the ordinal plus one.
         */
        public final static Property Wsd = new Property(17, Integer.class, "wsd", false, "WSD");
        public final static Property Mma = new Property(18, Integer.class, "mma", false, "MMA");
        public final static Property Cid = new Property(19, Integer.class, "cid", false, "CID");
    }


    public AnemometerRecordDao(DaoConfig config) {
        super(config);
    }
    
    public AnemometerRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix ends in a space so it joins directly onto the quoted table name; with true, a
        // second call leaves an existing table untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite, an INTEGER PRIMARY KEY column is the row id itself, so inserting NULL there
        // makes SQLite assign the next id. VALID is stored as INTEGER because SQLite has no
        // boolean type.
        db.execSQL("CREATE TABLE " + constraint + "\"ANEMOMETER_RECORD\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DEVICE_ID\" INTEGER," + // 1: deviceId
                "\"START_TIME\" INTEGER," + // 2: startTime
                "\"END_TIME\" INTEGER," + // 3: endTime
                "\"VALID\" INTEGER," + // 4: valid
                "\"HUMIDITY\" INTEGER," + // 5: humidity
                "\"DEW_TEMP\" INTEGER," + // 6: dewTemp
                "\"CHILL\" INTEGER," + // 7: chill
                "\"ALTITUDE\" INTEGER," + // 8: altitude
                "\"TEMP\" INTEGER," + // 9: temp
                "\"WIND\" INTEGER," + // 10: wind
                "\"WIND_LV\" INTEGER," + // 11: windLv
                "\"PRESSURE\" INTEGER," + // 12: pressure
                "\"UNIT_TEMP\" INTEGER," + // 13: unitTemp
                "\"UNIT_PRESSURE\" INTEGER," + // 14: unitPressure
                "\"UNIT_WIND\" INTEGER," + // 15: unitWind
                "\"UNIT_ALTITUDE\" INTEGER," + // 16: unitAltitude
                "\"WSD\" INTEGER," + // 17: wsd
                "\"MMA\" INTEGER," + // 18: mma
                "\"CID\" INTEGER);"); // 19: cid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ANEMOMETER_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AnemometerRecord entity) {
        // Clearing is needed because the statement is reused and null fields skip binding; a
        // cleared slot is NULL. For slot 1 this means a record with a null id gets a fresh row id
        // from SQLite.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindLong(2, deviceId);
        }
 
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(3, startTime);
        }
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(4, endTime);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            // The boolean is stored as 1 for true and 0 for false; null leaves the slot NULL, so
            // the column keeps three states.
            stmt.bindLong(5, valid ? 1L: 0L);
        }
 
        Integer humidity = entity.getHumidity();
        if (humidity != null) {
            // Every Integer field is widened to long for bindLong. Values written this way come
            // back exactly through getInt in readEntity, since they started within int range.
            stmt.bindLong(6, humidity);
        }
 
        Integer dewTemp = entity.getDewTemp();
        if (dewTemp != null) {
            stmt.bindLong(7, dewTemp);
        }
 
        Integer chill = entity.getChill();
        if (chill != null) {
            stmt.bindLong(8, chill);
        }
 
        Integer altitude = entity.getAltitude();
        if (altitude != null) {
            stmt.bindLong(9, altitude);
        }
 
        Integer temp = entity.getTemp();
        if (temp != null) {
            stmt.bindLong(10, temp);
        }
 
        Integer wind = entity.getWind();
        if (wind != null) {
            stmt.bindLong(11, wind);
        }
 
        Integer windLv = entity.getWindLv();
        if (windLv != null) {
            stmt.bindLong(12, windLv);
        }
 
        Integer pressure = entity.getPressure();
        if (pressure != null) {
            stmt.bindLong(13, pressure);
        }
 
        Integer unitTemp = entity.getUnitTemp();
        if (unitTemp != null) {
            stmt.bindLong(14, unitTemp);
        }
 
        Integer unitPressure = entity.getUnitPressure();
        if (unitPressure != null) {
            stmt.bindLong(15, unitPressure);
        }
 
        Integer unitWind = entity.getUnitWind();
        if (unitWind != null) {
            stmt.bindLong(16, unitWind);
        }
 
        Integer unitAltitude = entity.getUnitAltitude();
        if (unitAltitude != null) {
            stmt.bindLong(17, unitAltitude);
        }
 
        Integer wsd = entity.getWsd();
        if (wsd != null) {
            stmt.bindLong(18, wsd);
        }
 
        Integer mma = entity.getMma();
        if (mma != null) {
            stmt.bindLong(19, mma);
        }
 
        Integer cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(20, cid);
        }
    }

    /**
     * Mirrors the DatabaseStatement version slot for slot; the two must be edited together or the
     * statement paths diverge.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AnemometerRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindLong(2, deviceId);
        }
 
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(3, startTime);
        }
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(4, endTime);
        }
 
        Boolean valid = entity.getValid();
        if (valid != null) {
            stmt.bindLong(5, valid ? 1L: 0L);
        }
 
        Integer humidity = entity.getHumidity();
        if (humidity != null) {
            stmt.bindLong(6, humidity);
        }
 
        Integer dewTemp = entity.getDewTemp();
        if (dewTemp != null) {
            stmt.bindLong(7, dewTemp);
        }
 
        Integer chill = entity.getChill();
        if (chill != null) {
            stmt.bindLong(8, chill);
        }
 
        Integer altitude = entity.getAltitude();
        if (altitude != null) {
            stmt.bindLong(9, altitude);
        }
 
        Integer temp = entity.getTemp();
        if (temp != null) {
            stmt.bindLong(10, temp);
        }
 
        Integer wind = entity.getWind();
        if (wind != null) {
            stmt.bindLong(11, wind);
        }
 
        Integer windLv = entity.getWindLv();
        if (windLv != null) {
            stmt.bindLong(12, windLv);
        }
 
        Integer pressure = entity.getPressure();
        if (pressure != null) {
            stmt.bindLong(13, pressure);
        }
 
        Integer unitTemp = entity.getUnitTemp();
        if (unitTemp != null) {
            stmt.bindLong(14, unitTemp);
        }
 
        Integer unitPressure = entity.getUnitPressure();
        if (unitPressure != null) {
            stmt.bindLong(15, unitPressure);
        }
 
        Integer unitWind = entity.getUnitWind();
        if (unitWind != null) {
            stmt.bindLong(16, unitWind);
        }
 
        Integer unitAltitude = entity.getUnitAltitude();
        if (unitAltitude != null) {
            stmt.bindLong(17, unitAltitude);
        }
 
        Integer wsd = entity.getWsd();
        if (wsd != null) {
            stmt.bindLong(18, wsd);
        }
 
        Integer mma = entity.getMma();
        if (mma != null) {
            stmt.bindLong(19, mma);
        }
 
        Integer cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(20, cid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the cursor has NULL at this position, such as a column from a joined
        // query with no match, instead of a 0 key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AnemometerRecord readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. VALID is read with getShort and any non-zero value counts
        // as true. For example, stored 1 gives true, stored 0 gives false, and NULL stays null.
        AnemometerRecord entity = new AnemometerRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // deviceId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // startTime
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // endTime
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // valid
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // humidity
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // dewTemp
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // chill
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // altitude
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // temp
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // wind
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // windLv
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // pressure
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // unitTemp
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // unitPressure
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // unitWind
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // unitAltitude
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // wsd
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // mma
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19) // cid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AnemometerRecord entity, int offset) {
        // Refreshes an existing instance in place with the same offset-to-field mapping as the
        // constructor path; each field is overwritten, including with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setStartTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setEndTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setValid(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setHumidity(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDewTemp(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setChill(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setAltitude(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setTemp(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setWind(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setWindLv(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setPressure(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setUnitTemp(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setUnitPressure(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setUnitWind(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setUnitAltitude(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setWsd(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setMma(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setCid(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AnemometerRecord entity, long rowId) {
        // SQLite's new row id is the primary key here, so it is set on the entity and returned.
        // For example, inserting a record with a null id that SQLite stores as row 7 leaves
        // getId() returning 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AnemometerRecord entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AnemometerRecord entity) {
        // A record that has not been inserted and has no id set reports false; once
        // updateKeyAfterInsert has run, it reports true.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Rows can be updated in place, with the Long id as the key for the update.
        return true;
    }

}
