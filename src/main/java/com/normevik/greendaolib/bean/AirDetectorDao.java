/*
 * Maps AirDetector objects to the AIR_DETECTOR SQLite table through greenDAO. createTable and
 * dropTable manage the schema, the two bindValues overloads copy an entity's 32 fields into a
 * prepared statement, and readKey and the readEntity pair rebuild keys and entities from cursor
 * rows. Every path relies on one column order. For each field, the Property ordinal, the column's
 * place in CREATE TABLE, the cursor offset from the entity's first column and the statement bind
 * index minus one all agree. The primary key is the entity's own String id, not SQLite's rowid, so
 * adding, removing or moving a column means editing every one of these places together.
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
 * @Description 空气监测仪数据表Dao
 */
public class AirDetectorDao extends AbstractDao<AirDetector, String> {

    /**
     * Table name for greenDAO; the SQL strings below spell AIR_DETECTOR out literally, so changing
     * this constant alone does not rename the table they create, drop or index.
     */
    public static final String TABLENAME = "AIR_DETECTOR";

    /**
     * Properties of entity AirDetector.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property whose primary-key flag is true; its String type matches
         * the String key type the DAO is declared with, and readKey reads it from the first column
         * of the entity's block.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * Ordinals 1 to 9 carry the device and service ids, the creation time, text period labels
         * and the history flag; all of them except WEEK_START_END get an ascending index in
         * createTable, so QueryBuilder conditions on those columns can use an index.
         */
        public final static Property DeviceId = new Property(1, Long.class, "deviceId", false, "DEVICE_ID");
        public final static Property ServiceId = new Property(2, Long.class, "serviceId", false, "SERVICE_ID");
        public final static Property CreateTime = new Property(3, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property DataDay = new Property(4, String.class, "dataDay", false, "DATA_DAY");
        public final static Property DataHM = new Property(5, String.class, "dataHM", false, "DATA_HM");
        public final static Property DataMonth = new Property(6, String.class, "dataMonth", false, "DATA_MONTH");
        public final static Property DataWeek = new Property(7, String.class, "dataWeek", false, "DATA_WEEK");
        public final static Property WeekStartEnd = new Property(8, String.class, "weekStartEnd", false, "WEEK_START_END");
        /**
         * A Boolean kept in an INTEGER column; bindValues stores true as 1 and false as 0, and
         * readEntity turns any nonzero value back into true.
         */
        public final static Property IsHistory = new Property(9, Boolean.class, "isHistory", false, "IS_HISTORY");

        /**
         * From ordinal 10 on, each reading is a Float kept in a REAL column, followed by an
         * Integer column whose name ends in Point; temperature also has TEMP_F and TEMP_UNIT
         * between its value and its point column.
         */
        public final static Property Aqi = new Property(10, Float.class, "aqi", false, "AQI");
        public final static Property AqiPoint = new Property(11, Integer.class, "aqiPoint", false, "AQI_POINT");
        public final static Property Temp = new Property(12, Float.class, "temp", false, "TEMP");
        public final static Property TempF = new Property(13, Float.class, "tempF", false, "TEMP_F");
        public final static Property TempUnit = new Property(14, Integer.class, "tempUnit", false, "TEMP_UNIT");
        public final static Property TempPoint = new Property(15, Integer.class, "tempPoint", false, "TEMP_POINT");
        public final static Property Humidity = new Property(16, Float.class, "humidity", false, "HUMIDITY");
        public final static Property HumidityPoint = new Property(17, Integer.class, "humidityPoint", false, "HUMIDITY_POINT");
        public final static Property Pm25 = new Property(18, Float.class, "pm25", false, "PM25");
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

        /**
         * 挥发性有机物（volatile organic compounds，VOCs）是指在常温下容易挥发为气体的有机物。
         */
        public final static Property Voc = new Property(30, Float.class, "voc", false, "VOC");
        /**
         * Highest ordinal, 31, read at offset + 31 and bound at position 32; a new property would
         * take ordinal 32 and needs matching entries in createTable, both bindValues overloads and
         * both readEntity methods.
         */
        public final static Property VocPoint = new Property(31, Integer.class, "vocPoint", false, "VOC_POINT");
    }

    /**
     * Builds the DAO from its table configuration alone, with no session passed to AbstractDao.
     */
    public AirDetectorDao(DaoConfig config) {
        super(config);
    }

    /**
     * Session-aware form; both arguments go straight to AbstractDao.
     */
    public AirDetectorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes into the table statement and into every index statement, so with
        // ifNotExists true a second call on an existing schema creates nothing and raises no
        // error; with false SQLite rejects creating a table or index that already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns appear in Property ordinal order; TEXT, INTEGER and REAL line up with the
        // String, Long, Integer or Boolean, and Float values that bindValues writes and readEntity
        // reads back.
        db.execSQL("CREATE TABLE " + constraint + "\"AIR_DETECTOR\" (" +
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
                "\"PM25_POINT\" INTEGER," + // 19: pm25Point
                "\"PM1\" REAL," + // 20: pm1
                "\"PM1_POINT\" INTEGER," + // 21: pm1Point
                "\"PM10\" REAL," + // 22: pm10
                "\"PM10_POINT\" INTEGER," + // 23: pm10Point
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
                " (\"DEVICE_ID\" ASC);");
        // Each index covers a single column in ascending order, and the indexes must run after
        // CREATE TABLE because they name the table's columns.
        db.execSQL("CREATE INDEX " + constraint + "IDX_AIR_DETECTOR_SERVICE_ID ON \"AIR_DETECTOR\"" +
                " (\"SERVICE_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_AIR_DETECTOR_CREATE_TIME ON \"AIR_DETECTOR\"" +
                " (\"CREATE_TIME\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_AIR_DETECTOR_DATA_DAY ON \"AIR_DETECTOR\"" +
                " (\"DATA_DAY\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_AIR_DETECTOR_DATA_HM ON \"AIR_DETECTOR\"" +
                " (\"DATA_HM\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_AIR_DETECTOR_DATA_MONTH ON \"AIR_DETECTOR\"" +
                " (\"DATA_MONTH\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_AIR_DETECTOR_DATA_WEEK ON \"AIR_DETECTOR\"" +
                " (\"DATA_WEEK\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_AIR_DETECTOR_IS_HISTORY ON \"AIR_DETECTOR\"" +
                " (\"IS_HISTORY\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there fails; SQLite removes the
        // table's indexes together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AIR_DETECTOR\"";
        db.execSQL(sql);
    }

    /**
     * greenDAO fills insert and update statements through this method. Bind positions are 1-based,
     * so each field binds at its Property ordinal plus one; dataDay, for example, has ordinal 4
     * and binds at position 5.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AirDetector entity) {
        // Statements are reused between entities, so every position is first reset to NULL; a null
        // field is then just skipped and stored as NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
        // Bound with no null check; the ID column is declared NOT NULL, so each stored entity
        // needs an id set before insert or update.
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
            // The column ends up in one of three states: 1 for true, 0 for false, and NULL when
            // the getter returns null.
            stmt.bindLong(10, isHistory ? 1L : 0L);
        }

        Float aqi = entity.getAqi();
        if (aqi != null) {
            // The Float widens to double for bindDouble into the REAL column; readEntity narrows
            // it back with getFloat.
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

        Integer pm25Point = entity.getPm25Point();
        if (pm25Point != null) {
            stmt.bindLong(20, pm25Point);
        }

        Float pm1 = entity.getPm1();
        if (pm1 != null) {
            stmt.bindDouble(21, pm1);
        }

        Integer pm1Point = entity.getPm1Point();
        if (pm1Point != null) {
            stmt.bindLong(22, pm1Point);
        }

        Float pm10 = entity.getPm10();
        if (pm10 != null) {
            stmt.bindDouble(23, pm10);
        }

        Integer pm10Point = entity.getPm10Point();
        if (pm10Point != null) {
            stmt.bindLong(24, pm10Point);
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
            // The last bind position is 32, one more than the highest ordinal, 31, and equal to
            // the number of columns in CREATE TABLE.
            stmt.bindLong(32, vocPoint);
        }
    }

    /**
     * Same field-to-position mapping as the DatabaseStatement overload, written for the platform
     * SQLiteStatement; the two bodies must change together, or rows written through one statement
     * type would differ from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AirDetector entity) {
        // Reset for the same reason as in the other overload: positions left unbound for null
        // fields must read as NULL.
        stmt.clearBindings();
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
            // Same 1 or 0 encoding as the other overload, so either statement path stores a flag
            // that readEntity decodes the same way.
            stmt.bindLong(10, isHistory ? 1L : 0L);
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

        Integer pm25Point = entity.getPm25Point();
        if (pm25Point != null) {
            stmt.bindLong(20, pm25Point);
        }

        Float pm1 = entity.getPm1();
        if (pm1 != null) {
            stmt.bindDouble(21, pm1);
        }

        Integer pm1Point = entity.getPm1Point();
        if (pm1Point != null) {
            stmt.bindLong(22, pm1Point);
        }

        Float pm10 = entity.getPm10();
        if (pm10 != null) {
            stmt.bindDouble(23, pm10);
        }

        Integer pm10Point = entity.getPm10Point();
        if (pm10Point != null) {
            stmt.bindLong(24, pm10Point);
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
            // Position 32 here matches the last position in the other overload and offset + 31 in
            // both readEntity methods.
            stmt.bindLong(32, vocPoint);
        }
    }

    /**
     * Returns a row's primary key without building an entity; the id is always the first column of
     * the entity's block, at offset + 0.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }

    @Override
    public AirDetector readEntity(Cursor cursor, int offset) {
        // The offset says where this entity's columns start in the cursor row, and field i is read
        // at offset + i; with offset 0 on a plain table query, vocPoint comes from column 31. Each
        // nullable column is tested with isNull first, because getLong, getFloat or getInt do not
        // return null for a NULL column. For isHistory, getShort(...) != 0 maps a stored 1 to true
        // and 0 to false.
        AirDetector entity = new AirDetector(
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
                cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // pm25Point
                cursor.isNull(offset + 20) ? null : cursor.getFloat(offset + 20), // pm1
                cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // pm1Point
                cursor.isNull(offset + 22) ? null : cursor.getFloat(offset + 22), // pm10
                cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // pm10Point
                cursor.isNull(offset + 24) ? null : cursor.getFloat(offset + 24), // co2
                cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // co2Point
                cursor.isNull(offset + 26) ? null : cursor.getFloat(offset + 26), // hcho
                cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // hchoPoint
                cursor.isNull(offset + 28) ? null : cursor.getFloat(offset + 28), // tvoc
                cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // tvocPoint
                cursor.isNull(offset + 30) ? null : cursor.getFloat(offset + 30), // voc
                cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31) // vocPoint
        );
        // A fresh object built from a single row; the cursor is not advanced or closed here.
        return entity;
    }

    /**
     * Loads a row into an object that already exists, using the same offsets as the constructor
     * form. Every field is overwritten, so a field whose column is NULL becomes null instead of
     * keeping its old value.
     */
    @Override
    public void readEntity(Cursor cursor, AirDetector entity, int offset) {
        // The id is replaced too, so the object takes the key of the row it is read from.
        entity.setId(cursor.getString(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setServiceId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCreateTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setDataDay(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDataHM(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDataMonth(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDataWeek(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWeekStartEnd(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Nonzero reads as true, zero as false and NULL as null, matching how bindValues writes
        // the flag.
        entity.setIsHistory(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);

        // From here the Float and Integer pairs follow the same offsets as the constructor call
        // above, 10 through 31 in ordinal order.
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
        // Both readEntity methods must read the same 32 offsets; a column added to one and not the
        // other would make reloaded objects differ from newly built ones.
        entity.setVocPoint(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
    }

    @Override
    protected final String updateKeyAfterInsert(AirDetector entity, long rowId) {
        // SQLite's rowId is ignored: the key is the String id the entity already carries, and an
        // insert does not change it, so that same id is returned.
        return entity.getId();
    }

    @Override
    public String getKey(AirDetector entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AirDetector entity) {
        // Throws UnsupportedOperationException on every call, whatever entity is passed; getKey is
        // the method here that reports an entity's id.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update rows of this table through this DAO.
        return true;
    }

}
