/*
 * Forwards one database handle through a fixed sequence of migration calls, one per DAO class, so
 * each table named here is handed to the helper during an upgrade. The single static method does
 * no work of its own. It passes the same Database object and one DAO Class literal to
 * MigrationHelper.migrate, fifty-nine times, strictly one after another. No state is shared
 * between calls except the database itself. The written order of the calls is their order of
 * execution.
 */
package com.normevik.greendaolib.utils;

import com.normevik.greendaolib.dao.AirDetectorDao;
import com.normevik.greendaolib.dao.AirDetectorWarmDao;
import com.normevik.greendaolib.dao.AlarmDataDao;
import com.normevik.greendaolib.dao.AnemometerRecordDao;
import com.normevik.greendaolib.dao.BabyRecordDao;
import com.normevik.greendaolib.dao.BleBloodOxygenRecordDao;
import com.normevik.greendaolib.dao.BlensFoodDao;
import com.normevik.greendaolib.dao.BlensRecordDao;
import com.normevik.greendaolib.dao.BloodSugarRecordDao;
import com.normevik.greendaolib.dao.BodyFatRecordDao;
import com.normevik.greendaolib.dao.ClampMeterDataDao;
import com.normevik.greendaolib.dao.CoffeeDataDao;
import com.normevik.greendaolib.dao.CustomizeInfoDao;
import com.normevik.greendaolib.dao.DeviceDao;
import com.normevik.greendaolib.dao.DeviceSortDao;
import com.normevik.greendaolib.dao.EightBodyFatRecordDao;
import com.normevik.greendaolib.dao.ElectricScooterDataDao;
import com.normevik.greendaolib.dao.FamilyDao;
import com.normevik.greendaolib.dao.FoodTempRecordDao;
import com.normevik.greendaolib.dao.ForeHeadRecordDao;
import com.normevik.greendaolib.dao.HeightBodyFatRecordDao;
import com.normevik.greendaolib.dao.HeightRecordDao;
import com.normevik.greendaolib.dao.HomeRecordDao;
import com.normevik.greendaolib.dao.HpInfraredTempDao;
import com.normevik.greendaolib.dao.IlluminationDataDao;
import com.normevik.greendaolib.dao.IlluminationDataGroupDao;
import com.normevik.greendaolib.dao.LockDecodeInfoDao;
import com.normevik.greendaolib.dao.LockKeyDao;
import com.normevik.greendaolib.dao.LockRecordDao;
import com.normevik.greendaolib.dao.NoiseMeterDataDao;
import com.normevik.greendaolib.dao.NoiseMeterGroupDao;
import com.normevik.greendaolib.dao.RoomDao;
import com.normevik.greendaolib.dao.RopeSkipChallengeDao;
import com.normevik.greendaolib.dao.RopeSkipRecordDao;
import com.normevik.greendaolib.dao.RopeSkipStatisticsDao;
import com.normevik.greendaolib.dao.SleepRecordDao;
import com.normevik.greendaolib.dao.SphyRecordDao;
import com.normevik.greendaolib.dao.TempBodyRecordDao;
import com.normevik.greendaolib.dao.TempHumidityDao;
import com.normevik.greendaolib.dao.TempHumidityNewDao;
import com.normevik.greendaolib.dao.TempHumidityWiFiDao;
import com.normevik.greendaolib.dao.TempInstrumentRecordDayReportTableDao;
import com.normevik.greendaolib.dao.TempInstrumentRecordTableDao;
import com.normevik.greendaolib.dao.ThermometerRecordDao;
import com.normevik.greendaolib.dao.ToothBrushRecordDao;
import com.normevik.greendaolib.dao.TpmsRecordDao;
import com.normevik.greendaolib.dao.TpmsSettingDao;
import com.normevik.greendaolib.dao.TpmsThemeDataDao;
import com.normevik.greendaolib.dao.UserDao;
import com.normevik.greendaolib.dao.UserDataBPMDao;
import com.normevik.greendaolib.dao.UserDataBloodOxygenDao;
import com.normevik.greendaolib.dao.UserDataBodyindexDao;
import com.normevik.greendaolib.dao.UserDataGluDao;
import com.normevik.greendaolib.dao.UserDataHeartRateDao;
import com.normevik.greendaolib.dao.UserDataHeightDao;
import com.normevik.greendaolib.dao.UserDataStepDao;
import com.normevik.greendaolib.dao.UserDataTempDao;
import com.normevik.greendaolib.dao.UserDataWeightDao;
import com.normevik.greendaolib.dao.WatchRecordDao;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库升级使用，迁移各表数据
 */
public class DbUpgradeUtils{

    /**
     * The caller must pass the database being upgraded, and it is forwarded unchanged to every
     * call below. Only Class literals are passed, so no DAO or session instance is created here.
     * Each of the fifty-nine imported DAO classes appears exactly once. If any call throws, the
     * exception leaves this method and the classes after it are not processed.
     */
    public static void upgradeSaveData(Database db) {
        // Calls run in the written order, so moving a line changes when its table is handled
        // relative to the others. Insert new entries deliberately rather than re-sorting the list.
        MigrationHelper.migrate(db, UserDao.class);
        MigrationHelper.migrate(db, RoomDao.class);
        MigrationHelper.migrate(db, DeviceDao.class);
        MigrationHelper.migrate(db, FamilyDao.class);
        MigrationHelper.migrate(db, SphyRecordDao.class);
        MigrationHelper.migrate(db, BabyRecordDao.class);
        MigrationHelper.migrate(db, TpmsRecordDao.class);
        MigrationHelper.migrate(db, TpmsSettingDao.class);
        MigrationHelper.migrate(db, ForeHeadRecordDao.class);
        MigrationHelper.migrate(db, TempBodyRecordDao.class);
        MigrationHelper.migrate(db, HeightRecordDao.class);
        MigrationHelper.migrate(db, ThermometerRecordDao.class);
        // The three lock classes form one consecutive run; each is its own call, so a failure on
        // LockKeyDao means neither of the other two is reached.
        MigrationHelper.migrate(db, LockKeyDao.class);
        MigrationHelper.migrate(db, LockDecodeInfoDao.class);
        MigrationHelper.migrate(db, LockRecordDao.class);
        MigrationHelper.migrate(db, BodyFatRecordDao.class);
        MigrationHelper.migrate(db, CustomizeInfoDao.class);
        MigrationHelper.migrate(db, AlarmDataDao.class);
        // The UserData classes are not contiguous. TpmsThemeDataDao sits between heart rate and
        // blood pressure, and the blood oxygen and glucose classes come much later, so search the
        // whole list before assuming a class is absent.
        MigrationHelper.migrate(db, UserDataHeartRateDao.class);
        MigrationHelper.migrate(db, TpmsThemeDataDao.class);
        MigrationHelper.migrate(db, UserDataBPMDao.class);
        MigrationHelper.migrate(db, UserDataTempDao.class);
        MigrationHelper.migrate(db, UserDataHeightDao.class);
        MigrationHelper.migrate(db, UserDataWeightDao.class);
        MigrationHelper.migrate(db, UserDataBodyindexDao.class);
        MigrationHelper.migrate(db, UserDataStepDao.class);
        MigrationHelper.migrate(db, ClampMeterDataDao.class);
        MigrationHelper.migrate(db, EightBodyFatRecordDao.class);
        MigrationHelper.migrate(db, WatchRecordDao.class);
        MigrationHelper.migrate(db, BloodSugarRecordDao.class);
        MigrationHelper.migrate(db, SleepRecordDao.class);
        MigrationHelper.migrate(db, ToothBrushRecordDao.class);
        MigrationHelper.migrate(db, HpInfraredTempDao.class);
        MigrationHelper.migrate(db, BleBloodOxygenRecordDao.class);
        MigrationHelper.migrate(db, UserDataBloodOxygenDao.class);
        MigrationHelper.migrate(db, AnemometerRecordDao.class);
        MigrationHelper.migrate(db, UserDataGluDao.class);
        MigrationHelper.migrate(db, CoffeeDataDao.class);
        MigrationHelper.migrate(db, HeightBodyFatRecordDao.class);
        // Each temperature-humidity variant needs its own entry, because the helper receives
        // exactly one class per call.
        MigrationHelper.migrate(db, TempHumidityDao.class);
        MigrationHelper.migrate(db, TempHumidityNewDao.class);
        MigrationHelper.migrate(db, TempHumidityWiFiDao.class);
        // The record, statistics and challenge classes for rope skipping are passed separately and
        // in this order.
        MigrationHelper.migrate(db, RopeSkipRecordDao.class);
        MigrationHelper.migrate(db, RopeSkipStatisticsDao.class);
        MigrationHelper.migrate(db, RopeSkipChallengeDao.class);
        MigrationHelper.migrate(db, FoodTempRecordDao.class);
        MigrationHelper.migrate(db, ElectricScooterDataDao.class);
        // Related classes are kept next to each other, here and in the pairs further down, which
        // makes a missing partner easy to spot.
        MigrationHelper.migrate(db, BlensFoodDao.class);
        MigrationHelper.migrate(db, BlensRecordDao.class);
        MigrationHelper.migrate(db, HomeRecordDao.class);
        // Class names ending in Table are passed as they stand; the call form is the same whatever
        // the class is named.
        MigrationHelper.migrate(db, TempInstrumentRecordTableDao.class);
        MigrationHelper.migrate(db, TempInstrumentRecordDayReportTableDao.class);
        // DeviceSortDao is handled fifty calls after DeviceDao rather than beside it, since
        // position in this list is the only thing that sets the order.
        MigrationHelper.migrate(db, DeviceSortDao.class);
        MigrationHelper.migrate(db, AirDetectorDao.class);
        MigrationHelper.migrate(db, AirDetectorWarmDao.class);
        MigrationHelper.migrate(db, IlluminationDataDao.class);
        MigrationHelper.migrate(db, IlluminationDataGroupDao.class);
        MigrationHelper.migrate(db, NoiseMeterDataDao.class);
        // This is the last call. A new DAO class must be imported and given its own line in this
        // method, otherwise upgradeSaveData never passes its table to the helper.
        MigrationHelper.migrate(db, NoiseMeterGroupDao.class);
    }
}
