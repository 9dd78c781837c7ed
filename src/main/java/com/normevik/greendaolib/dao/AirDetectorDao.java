/*
 * Maps AirDetector objects to rows of the AIR_DETECTOR SQLite table for the greenDAO framework,
 * with a String id chosen by the caller as the primary key. Four things follow the same 32-slot
 * order: the Properties ordinals, the column order in createTable, the 1-based parameter indexes
 * in both bindValues overloads and the cursor offsets in both readEntity methods. Adding, removing
 * or moving a column therefore means changing all four together. Writes go from the entity through
 * bindValues into a prepared statement, and reads go from a cursor through readEntity, either into
 * a new object or into an existing one. createTable and dropTable are static, so they can set up
 * or remove the schema without a DAO instance.
 */
package com.normevik.greendaolib.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.normevik.greendaolib.bean.AirDetector;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AIR_DETECTOR".
*/
public class AirDetectorDao extends AbstractDao<AirDetector, String> {

    /**
     * Table name exposed to the framework. The SQL in createTable and dropTable hard-codes the
     * same quoted name instead of reading this constant, so a rename has to touch all three
     * places.
     */
    public static final String TABLENAME = "AIR_DETECTOR";

    /**
     * Properties of entity AirDetector.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, property name, primary-key flag and column
         * name. The ordinal is the column's offset from the entity's first cursor column and is
         * one less than its bind index. Id is the only property flagged as primary key, which
         * matches TEXT PRIMARY KEY in createTable.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property DeviceId = new Property(1, Long.class, "deviceId", false, "DEVICE_ID");
        public final static Property ServiceId = new Property(2, Long.class, "serviceId", false, "SERVICE_ID");
        public final static Property CreateTime = new Property(3, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property DataDay = new Property(4, String.class, "dataDay", false, "DATA_DAY");
        public final static Property DataHM = new Property(5, String.class, "dataHM", false, "DATA_HM");
        public final static Property DataMonth = new Property(6, String.class, "dataMonth", false, "DATA_MONTH");
        public final static Property DataWeek = new Property(7, String.class, "dataWeek", false, "DATA_WEEK");
        public final static Property WeekStartEnd = new Property(8, String.class, "weekStartEnd", false, "WEEK_START_END");
        /**
         * Boolean in Java, stored in an INTEGER column as 1 or 0 by bindValues and decoded by
         * readEntity.
         */
        public final static Property IsHistory = new Property(9, Boolean.class, "isHistory", false, "IS_HISTORY");
        public final static Property Aqi = new Property(10, Float.class, "aqi", false, "AQI");
        public final static Property AqiPoint = new Property(11, Integer.class, "aqiPoint", false, "AQI_POINT");
        public final static Property Temp = new Property(12, Float.class, "temp", false, "TEMP");
        public final static Property TempF = new Property(13, Float.class, "tempF", false, "TEMP_F");
        public final static Property TempUnit = new Property(14, Integer.class, "tempUnit", false, "TEMP_UNIT");
        public final static Property TempPoint = new Property(15, Integer.class, "tempPoint", false, "TEMP_POINT");
        public final static Property Humidity = new Property(16, Float.class, "humidity", false, "HUMIDITY");
        public final static Property HumidityPoint = new Property(17, Integer.class, "humidityPoint", false, "HUMIDITY_POINT");
        public final static Property Pm25 = new Property(18, Float.class, "pm25", false, "PM25");
        /**
         * The property name string is "Pm25Point", written with a capital P. Its column PM25_POINT
         * has ordinal 19, so it is read at offset + 19 and bound at index 20.
         */
        public final static Property Pm25Point = new Property(19, Integer.class, "Pm25Point", false, "PM25_POINT");
        public final static Property Pm1 = new Property(20, Float.class, "pm1", false, "PM1");
        public final static Property Pm1Point = new Property(21, Integer.class, "Pm1Point", false, "PM1_POINT");
        public final static Property Pm10 = new Property(22, Float.class, "pm10", false, "PM10");
        public final static Property Pm10Point = new Property(23, Integer.class, "Pm10Point", false, "PM10_POINT");
        public final static Property Co2 = new Property(24, Float.class, "co2", false, "CO2");
        public final static Property Co2Point = new Property(25, Integer.class, "co2Point", false, "CO2_POINT");
        public final static Property Hcho = new Property(26, Float.class, "hcho", false, "HCHO");
        public final static Property HchoPoint = new Property(27, Integer.class, "hchoPoint", false, "HCHO_POINT");
        public final static Property Tvoc = new Property(28, Float.class, "tvoc", false, "TVOC");
        public final static Property TvocPoint = new Property(29, Integer.class, "tvocPoint", false, "TVOC_POINT");
        public final static Property Voc = new Property(30, Float.class, "voc", false, "VOC");
        public final static Property VocPoint = new Property(31, Integer.class, "vocPoint", false, "VOC_POINT");
    }


    /**
     * Builds the DAO from the table configuration alone, with no DaoSession attached.
     */
    public AirDetectorDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO with a DaoSession, which the superclass keeps alongside the table
     * configuration.
     */
    public AirDetectorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the same "IF NOT EXISTS " prefix goes into the table statement
        // and into every index statement, so running this against an existing schema does nothing.
        // When it is false, an existing table or index makes the matching execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here sets the positions that readEntity reads by offset, with ordinal 0
        // first and ordinal 31 last. ID is TEXT PRIMARY KEY NOT NULL UNIQUE, so every row needs a
        // distinct, non-null id. Boolean fields get INTEGER columns and Float fields get REAL
        // columns.
        db.execSQL("CREATE TABLE " + constraint + "\"AIR_DETECTOR\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: id
                "\"DEVICE_ID\" INTEGER," + // 1: deviceId
                "\"SERVICE_ID\" INTEGER," + // 2: serviceId
                "\"CREATE_TIME\" INTEGER," + // 3: createTime
                "\"DATA_DAY\" TEXT," + // 4: dataDay
                "\"DATA_HM\" TEXT," + // 5: dataHM
                "\"DATA_MONTH\" TEXT," + // 6: dataMonth
                "\"DATA_WEEK\" TEXT," + // 7: dataWeek
                "\"WEEK_START_END\" TEXT," + // 8: weekStartEnd
                "\"IS_HISTORY\" INTEGER," + // 9: isHistory
                "\"AQI\" REAL," + // 10: aqi
                "\"AQI_POINT\" INTEGER," + // 11: aqiPoint
                "\"TEMP\" REAL," + // 12: temp
                "\"TEMP_F\" REAL," + // 13: tempF
                "\"TEMP_UNIT\" INTEGER," + // 14: tempUnit
                "\"TEMP_POINT\" INTEGER," + // 15: tempPoint
                "\"HUMIDITY\" REAL," + // 16: humidity
                "\"HUMIDITY_POINT\" INTEGER," + // 17: humidityPoint
                "\"PM25\" REAL," + // 18: pm25
                "\"PM25_POINT\" INTEGER," + // 19: Pm25Point
                "\"PM1\" REAL," + // 20: pm1
                "\"PM1_POINT\" INTEGER," + // 21: Pm1Point
                "\"PM10\" REAL," + // 22: pm10
                "\"PM10_POINT\" INTEGER," + // 23: Pm10Point
                "\"CO2\" REAL," + // 24: co2
                "\"CO2_POINT\" INTEGER," + // 25: co2Point
                "\"HCHO\" REAL," + // 26: hcho
                "\"HCHO_POINT\" INTEGER," + // 27: hchoPoint
                "\"TVOC\" REAL," + // 28: tvoc
                "\"TVOC_POINT\" INTEGER," + // 29: tvocPoint
                "\"VOC\" REAL," + // 30: voc
                "\"VOC_POINT\" INTEGER);"); // 31: vocPoint
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_AIR_DETECTOR_DEVICE_ID ON \"AIR_DETECTOR\"" +
                " (\"DEVICE_ID\");");
        // Eight single-column indexes are created one statement at a time: DEVICE_ID, SERVICE_ID,
        // CREATE_TIME, DATA_DAY, DATA_HM, DATA_MONTH, DATA_WEEK and IS_HISTORY. Each one speeds
        // filtering or ordering on its column and adds work to every insert and to any update of
        // that column.
        db.execSQL("CREATE INDEX " + constraint + "IDX_AIR_DETECTOR_SERVICE_ID ON \"AIR_DETECTOR\"" +
                " (\"SERVICE_ID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_AIR_DETECTOR_CREATE_TIME ON \"AIR_DETECTOR\"" +
                " (\"CREATE_TIME\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_AIR_DETECTOR_DATA_DAY ON \"AIR_DETECTOR\"" +
                " (\"DATA_DAY\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_AIR_DETECTOR_DATA_HM ON \"AIR_DETECTOR\"" +
                " (\"DATA_HM\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_AIR_DETECTOR_DATA_MONTH ON \"AIR_DETECTOR\"" +
                " (\"DATA_MONTH\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_AIR_DETECTOR_DATA_WEEK ON \"AIR_DETECTOR\"" +
                " (\"DATA_WEEK\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_AIR_DETECTOR_IS_HISTORY ON \"AIR_DETECTOR\"" +
                " (\"IS_HISTORY\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also drops its indexes. With ifExists false, the statement
        // fails if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AIR_DETECTOR\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from the entity. SQL parameters are 1-based, so
     * each bind index is the property ordinal plus one: deviceId with ordinal 1 binds at 2, and
     * vocPoint with ordinal 31 binds at 32. The SQLiteStatement overload below repeats these steps
     * exactly.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AirDetector entity) {
        // The framework reuses statements across entities. Clearing first resets every parameter
        // to NULL, so a null field skipped below is stored as NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        // The id is bound without a null check, unlike every other field. The column is NOT NULL,
        // so an entity needs its id set before it is written.
        stmt.bindString(1, entity.getId());
 
        Long deviceId = entity.getDeviceId();
        // This null check repeats for every wrapper-typed field. A null value is left unbound,
        // which means NULL after clearBindings, because passing it on would unbox it and throw
        // NullPointerException.
        if (deviceId != null) {
            stmt.bindLong(2, deviceId);
        }
 
        Long serviceId = entity.getServiceId();
        if (serviceId != null) {
            stmt.bindLong(3, serviceId);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(4, createTime);
        }
 
        String dataDay = entity.getDataDay();
        if (dataDay != null) {
            stmt.bindString(5, dataDay);
        }
 
        String dataHM = entity.getDataHM();
        if (dataHM != null) {
            stmt.bindString(6, dataHM);
        }
 
        String dataMonth = entity.getDataMonth();
        if (dataMonth != null) {
            stmt.bindString(7, dataMonth);
        }
 
        String dataWeek = entity.getDataWeek();
        if (dataWeek != null) {
            stmt.bindString(8, dataWeek);
        }
 
        String weekStartEnd = entity.getWeekStartEnd();
        if (weekStartEnd != null) {
            stmt.bindString(9, weekStartEnd);
        }
 
        Boolean isHistory = entity.getIsHistory();
        if (isHistory != null) {
            // true is stored as 1 and false as 0. readEntity treats any non-zero value as true.
            stmt.bindLong(10, isHistory ? 1L: 0L);
        }
 
        Float aqi = entity.getAqi();
        if (aqi != null) {
            // The Float is widened to double for binding into the REAL column. readEntity narrows
            // it back with getFloat, so values round-trip at float precision.
            stmt.bindDouble(11, aqi);
        }
 
        Integer aqiPoint = entity.getAqiPoint();
        if (aqiPoint != null) {
            // Integer point fields are bound as long and read back with getInt.
            stmt.bindLong(12, aqiPoint);
        }
 
        Float temp = entity.getTemp();
        if (temp != null) {
            stmt.bindDouble(13, temp);
        }
 
        Float tempF = entity.getTempF();
        if (tempF != null) {
            stmt.bindDouble(14, tempF);
        }
 
        Integer tempUnit = entity.getTempUnit();
        if (tempUnit != null) {
            stmt.bindLong(15, tempUnit);
        }
 
        Integer tempPoint = entity.getTempPoint();
        if (tempPoint != null) {
            stmt.bindLong(16, tempPoint);
        }
 
        Float humidity = entity.getHumidity();
        if (humidity != null) {
            stmt.bindDouble(17, humidity);
        }
 
        Integer humidityPoint = entity.getHumidityPoint();
        if (humidityPoint != null) {
            stmt.bindLong(18, humidityPoint);
        }
 
        Float pm25 = entity.getPm25();
        if (pm25 != null) {
            stmt.bindDouble(19, pm25);
        }
 
        // The local variable is capitalised like its property. It binds at index 20, one past
        // ordinal 19.
        Integer Pm25Point = entity.getPm25Point();
        if (Pm25Point != null) {
            stmt.bindLong(20, Pm25Point);
        }
 
        Float pm1 = entity.getPm1();
        if (pm1 != null) {
            stmt.bindDouble(21, pm1);
        }
 
        Integer Pm1Point = entity.getPm1Point();
        if (Pm1Point != null) {
            stmt.bindLong(22, Pm1Point);
        }
 
        Float pm10 = entity.getPm10();
        if (pm10 != null) {
            stmt.bindDouble(23, pm10);
        }
 
        Integer Pm10Point = entity.getPm10Point();
        if (Pm10Point != null) {
            stmt.bindLong(24, Pm10Point);
        }
 
        Float co2 = entity.getCo2();
        if (co2 != null) {
            stmt.bindDouble(25, co2);
        }
 
        Integer co2Point = entity.getCo2Point();
        if (co2Point != null) {
            stmt.bindLong(26, co2Point);
        }
 
        Float hcho = entity.getHcho();
        if (hcho != null) {
            stmt.bindDouble(27, hcho);
        }
 
        Integer hchoPoint = entity.getHchoPoint();
        if (hchoPoint != null) {
            stmt.bindLong(28, hchoPoint);
        }
 
        Float tvoc = entity.getTvoc();
        if (tvoc != null) {
            stmt.bindDouble(29, tvoc);
        }
 
        Integer tvocPoint = entity.getTvocPoint();
        if (tvocPoint != null) {
            stmt.bindLong(30, tvocPoint);
        }
 
        Float voc = entity.getVoc();
        if (voc != null) {
            stmt.bindDouble(31, voc);
        }
 
        Integer vocPoint = entity.getVocPoint();
        if (vocPoint != null) {
            // The final parameter is index 32, one for each of the 32 columns. The statement's
            // placeholders must follow this same column order.
            stmt.bindLong(32, vocPoint);
        }
    }

    /**
     * Performs the same binding as the overload above, but on Android's own SQLiteStatement
     * instead of the framework's DatabaseStatement wrapper. A change to one overload must be
     * copied to the other, or stored rows would differ depending on which statement type wrote
     * them.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AirDetector entity) {
        // Clears leftover bindings from the previous entity for the same reason as in the other
        // overload, so skipped null fields become NULL.
        stmt.clearBindings();
 
        // The id is bound unconditionally here too. A missing id is caught at bind time rather
        // than stored.
        stmt.bindString(1, entity.getId());
 
        Long deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindLong(2, deviceId);
        }
 
        Long serviceId = entity.getServiceId();
        if (serviceId != null) {
            stmt.bindLong(3, serviceId);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(4, createTime);
        }
 
        String dataDay = entity.getDataDay();
        if (dataDay != null) {
            stmt.bindString(5, dataDay);
        }
 
        String dataHM = entity.getDataHM();
        if (dataHM != null) {
            stmt.bindString(6, dataHM);
        }
 
        String dataMonth = entity.getDataMonth();
        if (dataMonth != null) {
            stmt.bindString(7, dataMonth);
        }
 
        String dataWeek = entity.getDataWeek();
        if (dataWeek != null) {
            stmt.bindString(8, dataWeek);
        }
 
        String weekStartEnd = entity.getWeekStartEnd();
        if (weekStartEnd != null) {
            stmt.bindString(9, weekStartEnd);
        }
 
        Boolean isHistory = entity.getIsHistory();
        if (isHistory != null) {
            // Uses the same 1/0 encoding as the DatabaseStatement overload, so rows written by
            // either path read back the same way.
            stmt.bindLong(10, isHistory ? 1L: 0L);
        }
 
        Float aqi = entity.getAqi();
        if (aqi != null) {
            stmt.bindDouble(11, aqi);
        }
 
        Integer aqiPoint = entity.getAqiPoint();
        if (aqiPoint != null) {
            stmt.bindLong(12, aqiPoint);
        }
 
        Float temp = entity.getTemp();
        if (temp != null) {
            stmt.bindDouble(13, temp);
        }
 
        Float tempF = entity.getTempF();
        if (tempF != null) {
            stmt.bindDouble(14, tempF);
        }
 
        Integer tempUnit = entity.getTempUnit();
        if (tempUnit != null) {
            stmt.bindLong(15, tempUnit);
        }
 
        Integer tempPoint = entity.getTempPoint();
        if (tempPoint != null) {
            stmt.bindLong(16, tempPoint);
        }
 
        Float humidity = entity.getHumidity();
        if (humidity != null) {
            stmt.bindDouble(17, humidity);
        }
 
        Integer humidityPoint = entity.getHumidityPoint();
        if (humidityPoint != null) {
            stmt.bindLong(18, humidityPoint);
        }
 
        Float pm25 = entity.getPm25();
        if (pm25 != null) {
            stmt.bindDouble(19, pm25);
        }
 
        Integer Pm25Point = entity.getPm25Point();
        if (Pm25Point != null) {
            stmt.bindLong(20, Pm25Point);
        }
 
        Float pm1 = entity.getPm1();
        if (pm1 != null) {
            stmt.bindDouble(21, pm1);
        }
 
        Integer Pm1Point = entity.getPm1Point();
        if (Pm1Point != null) {
            stmt.bindLong(22, Pm1Point);
        }
 
        Float pm10 = entity.getPm10();
        if (pm10 != null) {
            stmt.bindDouble(23, pm10);
        }
 
        Integer Pm10Point = entity.getPm10Point();
        if (Pm10Point != null) {
            stmt.bindLong(24, Pm10Point);
        }
 
        Float co2 = entity.getCo2();
        if (co2 != null) {
            stmt.bindDouble(25, co2);
        }
 
        Integer co2Point = entity.getCo2Point();
        if (co2Point != null) {
            stmt.bindLong(26, co2Point);
        }
 
        Float hcho = entity.getHcho();
        if (hcho != null) {
            stmt.bindDouble(27, hcho);
        }
 
        Integer hchoPoint = entity.getHchoPoint();
        if (hchoPoint != null) {
            stmt.bindLong(28, hchoPoint);
        }
 
        Float tvoc = entity.getTvoc();
        if (tvoc != null) {
            stmt.bindDouble(29, tvoc);
        }
 
        Integer tvocPoint = entity.getTvocPoint();
        if (tvocPoint != null) {
            stmt.bindLong(30, tvocPoint);
        }
 
        Float voc = entity.getVoc();
        if (voc != null) {
            stmt.bindDouble(31, voc);
        }
 
        Integer vocPoint = entity.getVocPoint();
        if (vocPoint != null) {
            // Index 32 ends the binding, matching the last column VOC_POINT.
            stmt.bindLong(32, vocPoint);
        }
    }

    /**
     * The key is the first column of the entity's block in the cursor, so it is read at offset +
     * 0. This gives the framework the key without building the whole entity.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AirDetector readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 32 consecutive columns starting at offset, which lets the
        // entity's columns begin partway through a wider cursor. For example, with offset 10, id
        // comes from column 10 and vocPoint from column 41. Each nullable column is checked with
        // isNull first, so SQL NULL becomes Java null instead of whatever number getLong, getInt
        // or getFloat returns for it. The argument order must match the AirDetector constructor's
        // parameter order.
        AirDetector entity = new AirDetector( //
            cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // deviceId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // serviceId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // createTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // dataDay
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // dataHM
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // dataMonth
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // dataWeek
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // weekStartEnd
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isHistory
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // aqi
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // aqiPoint
            cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12), // temp
            cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13), // tempF
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // tempUnit
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // tempPoint
            cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16), // humidity
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // humidityPoint
            cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18), // pm25
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // Pm25Point
            cursor.isNull(offset + 20) ? null : cursor.getFloat(offset + 20), // pm1
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // Pm1Point
            cursor.isNull(offset + 22) ? null : cursor.getFloat(offset + 22), // pm10
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // Pm10Point
            cursor.isNull(offset + 24) ? null : cursor.getFloat(offset + 24), // co2
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // co2Point
            cursor.isNull(offset + 26) ? null : cursor.getFloat(offset + 26), // hcho
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // hchoPoint
            cursor.isNull(offset + 28) ? null : cursor.getFloat(offset + 28), // tvoc
            cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // tvocPoint
            cursor.isNull(offset + 30) ? null : cursor.getFloat(offset + 30), // voc
            cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31) // vocPoint
        );
        // In the constructor call, isHistory is read with getShort and compared to 0. A stored 1
        // gives true, 0 gives false, and NULL gives null, so the field keeps three states.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AirDetector entity, int offset) {
        // Refills an existing entity in place from the same column positions used above,
        // overwriting every field. A NULL column sets its field to null rather than leaving the
        // old value. The id is read without a null check because its column is NOT NULL.
        entity.setId(cursor.getString(offset + 0));
        // Uses the same isNull-then-read pattern as the constructor path, one setter per column
        // from offset + 1 to offset + 31.
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setServiceId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCreateTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setDataDay(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDataHM(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDataMonth(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDataWeek(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWeekStartEnd(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Non-zero gives true, zero gives false and NULL gives null, matching the 1/0 binding in
        // bindValues.
        entity.setIsHistory(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setAqi(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setAqiPoint(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setTemp(cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12));
        entity.setTempF(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
        entity.setTempUnit(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setTempPoint(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setHumidity(cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16));
        entity.setHumidityPoint(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setPm25(cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18));
        entity.setPm25Point(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setPm1(cursor.isNull(offset + 20) ? null : cursor.getFloat(offset + 20));
        entity.setPm1Point(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setPm10(cursor.isNull(offset + 22) ? null : cursor.getFloat(offset + 22));
        entity.setPm10Point(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setCo2(cursor.isNull(offset + 24) ? null : cursor.getFloat(offset + 24));
        entity.setCo2Point(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setHcho(cursor.isNull(offset + 26) ? null : cursor.getFloat(offset + 26));
        entity.setHchoPoint(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setTvoc(cursor.isNull(offset + 28) ? null : cursor.getFloat(offset + 28));
        entity.setTvocPoint(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        entity.setVoc(cursor.isNull(offset + 30) ? null : cursor.getFloat(offset + 30));
        entity.setVocPoint(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(AirDetector entity, long rowId) {
        // The key is the caller-assigned String id, so the SQLite rowId from the insert is not
        // used and the entity's own id is returned.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(AirDetector entity) {
        // A null entity yields a null key instead of a NullPointerException. Otherwise the
        // entity's id is returned as is, and it may itself be null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AirDetector entity) {
        // Always throws UnsupportedOperationException, so no caller can get a yes or no answer
        // here. Whether an id is present can still be seen from getKey returning null.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the framework that entities of this type may be changed after they
        // are loaded.
        return true;
    }
    
}
