/*
 * Defines the greenDAO schema at version 112. One list of entity DAOs drives three things: table
 * creation, table dropping and DAO registration. Sessions are then built from the registered
 * configurations. A helper subclass opened through getWritableDb creates every table on a fresh
 * database; when the stored version is below 112, it hands the database to DbUpgradeUtils instead.
 * The constructor fills daoConfigMap before any session exists, and each session receives that
 * map, so the lists must stay in step: a DAO registered here but missing from createAllTables has
 * no table on a new install.
 */
package com.normevik.greendaolib.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.normevik.greendaolib.utils.DbUpgradeUtils;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 112): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLite stores this as the database user version. Raising it makes the next open of an
     * existing file call onUpgrade with the stored and new numbers, for example 111 and 112, while
     * a fresh file goes through onCreate.
     */
    public static final int SCHEMA_VERSION = 112;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        UserDao.createTable(db, ifNotExists);
        RoomDao.createTable(db, ifNotExists);
        DeviceDao.createTable(db, ifNotExists);
        FamilyDao.createTable(db, ifNotExists);
        SphyRecordDao.createTable(db, ifNotExists);
        BabyRecordDao.createTable(db, ifNotExists);
        TpmsRecordDao.createTable(db, ifNotExists);
        TpmsSettingDao.createTable(db, ifNotExists);
        ForeHeadRecordDao.createTable(db, ifNotExists);
        TempBodyRecordDao.createTable(db, ifNotExists);
        HeightRecordDao.createTable(db, ifNotExists);
        ThermometerRecordDao.createTable(db, ifNotExists);
        LockKeyDao.createTable(db, ifNotExists);
        LockDecodeInfoDao.createTable(db, ifNotExists);
        LockRecordDao.createTable(db, ifNotExists);
        BodyFatRecordDao.createTable(db, ifNotExists);
        CustomizeInfoDao.createTable(db, ifNotExists);
        AlarmDataDao.createTable(db, ifNotExists);
        UserDataHeartRateDao.createTable(db, ifNotExists);
        TpmsThemeDataDao.createTable(db, ifNotExists);
        UserDataBPMDao.createTable(db, ifNotExists);
        UserDataTempDao.createTable(db, ifNotExists);
        UserDataHeightDao.createTable(db, ifNotExists);
        UserDataWeightDao.createTable(db, ifNotExists);
        UserDataBodyindexDao.createTable(db, ifNotExists);
        UserDataStepDao.createTable(db, ifNotExists);

        ClampMeterDataDao.createTable(db, ifNotExists);
        EightBodyFatRecordDao.createTable(db, ifNotExists);
        WatchRecordDao.createTable(db, ifNotExists);
        BloodSugarRecordDao.createTable(db, ifNotExists);
        SleepRecordDao.createTable(db, ifNotExists);
        ToothBrushRecordDao.createTable(db, ifNotExists);
        HpInfraredTempDao.createTable(db, ifNotExists);
        BleBloodOxygenRecordDao.createTable(db, ifNotExists);
        UserDataBloodOxygenDao.createTable(db, ifNotExists);
        AnemometerRecordDao.createTable(db, ifNotExists);
        UserDataGluDao.createTable(db, ifNotExists);
        CoffeeDataDao.createTable(db, ifNotExists);
        HeightBodyFatRecordDao.createTable(db, ifNotExists);
        TempHumidityDao.createTable(db, ifNotExists);
        TempHumidityNewDao.createTable(db, ifNotExists);
        TempHumidityWiFiDao.createTable(db, ifNotExists);
        RopeSkipRecordDao.createTable(db, ifNotExists);
        RopeSkipStatisticsDao.createTable(db, ifNotExists);
        RopeSkipChallengeDao.createTable(db, ifNotExists);
        FoodTempRecordDao.createTable(db, ifNotExists);
        ElectricScooterDataDao.createTable(db, ifNotExists);
        BlensFoodDao.createTable(db, ifNotExists);
        BlensRecordDao.createTable(db, ifNotExists);
        HomeRecordDao.createTable(db, ifNotExists);
        TempInstrumentRecordTableDao.createTable(db, ifNotExists);
        TempInstrumentRecordDayReportTableDao.createTable(db, ifNotExists);
        DeviceSortDao.createTable(db, ifNotExists);
        AirDetectorDao.createTable(db, ifNotExists);
        AirDetectorWarmDao.createTable(db, ifNotExists);
        IlluminationDataDao.createTable(db, ifNotExists);
        IlluminationDataGroupDao.createTable(db, ifNotExists);
        NoiseMeterDataDao.createTable(db, ifNotExists);
        NoiseMeterGroupDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        UserDao.dropTable(db, ifExists);
        RoomDao.dropTable(db, ifExists);
        DeviceDao.dropTable(db, ifExists);
        FamilyDao.dropTable(db, ifExists);
        SphyRecordDao.dropTable(db, ifExists);
        BabyRecordDao.dropTable(db, ifExists);
        TpmsRecordDao.dropTable(db, ifExists);
        TpmsSettingDao.dropTable(db, ifExists);
        ForeHeadRecordDao.dropTable(db, ifExists);
        TempBodyRecordDao.dropTable(db, ifExists);
        HeightRecordDao.dropTable(db, ifExists);
        ThermometerRecordDao.dropTable(db, ifExists);
        LockKeyDao.dropTable(db, ifExists);
        LockDecodeInfoDao.dropTable(db, ifExists);
        LockRecordDao.dropTable(db, ifExists);
        BodyFatRecordDao.dropTable(db, ifExists);
        CustomizeInfoDao.dropTable(db, ifExists);
        AlarmDataDao.dropTable(db, ifExists);
        UserDataHeartRateDao.dropTable(db, ifExists);
        TpmsThemeDataDao.dropTable(db, ifExists);
        UserDataBPMDao.dropTable(db, ifExists);
        UserDataTempDao.dropTable(db, ifExists);
        UserDataHeightDao.dropTable(db, ifExists);
        UserDataWeightDao.dropTable(db, ifExists);
        UserDataBodyindexDao.dropTable(db, ifExists);
        UserDataStepDao.dropTable(db, ifExists);
        ClampMeterDataDao.dropTable(db, ifExists);

        EightBodyFatRecordDao.dropTable(db, ifExists);
        WatchRecordDao.dropTable(db, ifExists);
        BloodSugarRecordDao.dropTable(db, ifExists);
        SleepRecordDao.dropTable(db, ifExists);
        ToothBrushRecordDao.dropTable(db, ifExists);
        HpInfraredTempDao.dropTable(db, ifExists);
        BleBloodOxygenRecordDao.dropTable(db, ifExists);
        UserDataBloodOxygenDao.dropTable(db, ifExists);
        AnemometerRecordDao.dropTable(db, ifExists);
        UserDataGluDao.dropTable(db, ifExists);
        CoffeeDataDao.dropTable(db, ifExists);
        HeightBodyFatRecordDao.dropTable(db, ifExists);
        TempHumidityDao.dropTable(db, ifExists);
        TempHumidityNewDao.dropTable(db, ifExists);
        TempHumidityWiFiDao.dropTable(db, ifExists);
        RopeSkipRecordDao.dropTable(db, ifExists);
        RopeSkipStatisticsDao.dropTable(db, ifExists);
        RopeSkipChallengeDao.dropTable(db, ifExists);

        FoodTempRecordDao.dropTable(db, ifExists);
        ElectricScooterDataDao.dropTable(db, ifExists);
        BlensFoodDao.dropTable(db, ifExists);
        BlensRecordDao.dropTable(db, ifExists);
        HomeRecordDao.dropTable(db, ifExists);
        TempInstrumentRecordTableDao.dropTable(db, ifExists);
        TempInstrumentRecordDayReportTableDao.dropTable(db, ifExists);
        DeviceSortDao.dropTable(db, ifExists);
        AirDetectorDao.dropTable(db, ifExists);
        AirDetectorWarmDao.dropTable(db, ifExists);
        IlluminationDataDao.dropTable(db, ifExists);
        IlluminationDataGroupDao.dropTable(db, ifExists);
        NoiseMeterDataDao.dropTable(db, ifExists);
        NoiseMeterGroupDao.dropTable(db, ifExists);
    }

    /**
     * Base helper that ties the file name to SCHEMA_VERSION, so the platform compares the stored
     * version with 112 and picks onCreate or onUpgrade. onUpgrade is left abstract for subclasses.
     */
    public abstract static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        /**
         * The cursor factory is handed to the platform helper for building query cursors; the
         * two-argument constructor leaves it out.
         */
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Runs only for a file with no schema yet, so plain CREATE statements are used
            // (ifNotExists false) and every table is built at once.
            createAllTables(db, false);
        }
    }

    /**
     * Open helper which creates the database on the first app launch and, on upgrade,
     * migrates the existing data to the latest schema via {@link DbUpgradeUtils}.
     */
    public static class DevOpenHelper extends OpenHelper {
        /**
         * Adds no state of its own; both constructors just pass through to OpenHelper so the
         * upgrade path below is attached.
         */
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Runs when the stored version is below SCHEMA_VERSION, for example from 111 to 112. The
         * platform does not call onCreate on this path, so the whole upgrade depends on
         * DbUpgradeUtils.upgradeSaveData, including any table that is new in this version.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            DbUpgradeUtils.upgradeSaveData(db);
        }
    }

    /**
     * Creates a new database and return a new session to it.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file, and that is the moment onCreate or onUpgrade
        // runs, so the schema is settled before the master is built.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        // The master itself is not kept; only the session is returned, and it uses the default
        // Session identity scope.
        return new DaoMaster(db).newSession();
    }

    /**
     * Wraps a raw platform database in greenDAO's StandardDatabase adapter, then delegates to the
     * Database constructor so registration happens in one place.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // super stores db and SCHEMA_VERSION. Each registerDaoClass call below adds a DaoConfig to
        // daoConfigMap keyed by the DAO class, and sessions read only that map, so any DAO left
        // out here cannot be reached from a session.
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserDao.class);
        registerDaoClass(RoomDao.class);
        registerDaoClass(DeviceDao.class);
        registerDaoClass(FamilyDao.class);
        registerDaoClass(SphyRecordDao.class);
        registerDaoClass(BabyRecordDao.class);
        registerDaoClass(TpmsRecordDao.class);
        registerDaoClass(TpmsSettingDao.class);
        registerDaoClass(ForeHeadRecordDao.class);
        registerDaoClass(TempBodyRecordDao.class);
        registerDaoClass(HeightRecordDao.class);
        registerDaoClass(ThermometerRecordDao.class);
        registerDaoClass(LockKeyDao.class);
        registerDaoClass(LockDecodeInfoDao.class);
        registerDaoClass(LockRecordDao.class);
        registerDaoClass(BodyFatRecordDao.class);
        registerDaoClass(CustomizeInfoDao.class);
        registerDaoClass(AlarmDataDao.class);
        registerDaoClass(UserDataHeartRateDao.class);
        registerDaoClass(TpmsThemeDataDao.class);
        registerDaoClass(UserDataBPMDao.class);
        registerDaoClass(UserDataTempDao.class);
        registerDaoClass(UserDataHeightDao.class);
        registerDaoClass(UserDataWeightDao.class);
        registerDaoClass(UserDataBodyindexDao.class);
        registerDaoClass(UserDataStepDao.class);
        registerDaoClass(ClampMeterDataDao.class);

        registerDaoClass(EightBodyFatRecordDao.class);
        registerDaoClass(WatchRecordDao.class);
        registerDaoClass(BloodSugarRecordDao.class);
        registerDaoClass(SleepRecordDao.class);
        registerDaoClass(ToothBrushRecordDao.class);
        registerDaoClass(HpInfraredTempDao.class);
        registerDaoClass(BleBloodOxygenRecordDao.class);
        registerDaoClass(UserDataBloodOxygenDao.class);
        registerDaoClass(AnemometerRecordDao.class);
        registerDaoClass(UserDataGluDao.class);
        registerDaoClass(CoffeeDataDao.class);
        registerDaoClass(HeightBodyFatRecordDao.class);
        registerDaoClass(TempHumidityDao.class);
        registerDaoClass(TempHumidityNewDao.class);
        registerDaoClass(TempHumidityWiFiDao.class);
        registerDaoClass(RopeSkipRecordDao.class);
        registerDaoClass(RopeSkipStatisticsDao.class);
        registerDaoClass(RopeSkipChallengeDao.class);

        registerDaoClass(FoodTempRecordDao.class);
        registerDaoClass(ElectricScooterDataDao.class);
        registerDaoClass(BlensFoodDao.class);
        registerDaoClass(BlensRecordDao.class);
        registerDaoClass(HomeRecordDao.class);
        registerDaoClass(TempInstrumentRecordTableDao.class);
        registerDaoClass(TempInstrumentRecordDayReportTableDao.class);
        registerDaoClass(DeviceSortDao.class);
        registerDaoClass(AirDetectorDao.class);
        registerDaoClass(AirDetectorWarmDao.class);
        registerDaoClass(IlluminationDataDao.class);
        registerDaoClass(IlluminationDataGroupDao.class);
        registerDaoClass(NoiseMeterDataDao.class);
        registerDaoClass(NoiseMeterGroupDao.class);
    }

    @Override
    public DaoSession newSession() {
        // With Session identity scope, entities loaded through this session are cached by key, so
        // reading the same row twice returns the same object instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
