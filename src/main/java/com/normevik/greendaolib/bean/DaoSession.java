/*
 * Builds a greenDAO session that owns one DAO per entity table and hands those DAOs out. The
 * constructor takes a template DaoConfig for each DAO class from the supplied map and clones it.
 * It gives the clone an identity scope of the requested type, builds the DAO on that clone with
 * this session as owner, and registers the DAO under its entity class in the base
 * AbstractDaoSession. All configs and DAOs sit in final fields that are set once, so each getter
 * returns the same DAO for the session's whole life. clear() empties the identity caches held by
 * this session's configs and leaves the database untouched.
 */
package com.normevik.greendaolib.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    /**
     * Config used by the AirDetector DAO. Like every ...DaoConfig field below, it is this
     * session's own clone of the map's template and carries the identity scope built in the
     * constructor, and clear() later empties that scope through it.
     */
    private final DaoConfig airDetectorDaoConfig;
    private final DaoConfig airDetectorWarmDaoConfig;
    private final DaoConfig alarmDataDaoConfig;
    private final DaoConfig anemometerRecordDaoConfig;
    private final DaoConfig babyRecordDaoConfig;
    private final DaoConfig bcnsFoodDaoConfig;
    private final DaoConfig bcnsRecordDaoConfig;
    private final DaoConfig bleBloodOxygenRecordDaoConfig;
    private final DaoConfig blensFoodDaoConfig;
    private final DaoConfig blensRecordDaoConfig;
    private final DaoConfig bloodSugarRecordDaoConfig;
    private final DaoConfig bodyFatRecordDaoConfig;
    private final DaoConfig clampMeterDataDaoConfig;
    private final DaoConfig coffeeDataDaoConfig;
    private final DaoConfig customizeInfoDaoConfig;
    /**
     * These config fields are private and are read only in the constructor and in clear(), so
     * outside callers work with a table through its DAO rather than through this config.
     */
    private final DaoConfig deviceDaoConfig;
    private final DaoConfig deviceSortDaoConfig;
    private final DaoConfig eightBodyFatRecordDaoConfig;
    private final DaoConfig electricScooterDataDaoConfig;
    /**
     * Fields, clone pairs, DAO constructions, registrations, clear calls and getters all follow
     * the same order of entities; the order has no effect on behaviour, but keeping it makes the
     * matching lines of one entity easy to find in each block.
     */
    private final DaoConfig familyDaoConfig;
    private final DaoConfig foodTempDataDaoConfig;
    private final DaoConfig foodTempRecordDaoConfig;
    private final DaoConfig foreHeadRecordDaoConfig;
    private final DaoConfig heightBodyFatRecordDaoConfig;
    private final DaoConfig heightRecordDaoConfig;
    private final DaoConfig homeRecordDaoConfig;
    private final DaoConfig hpInfraredTempDaoConfig;
    private final DaoConfig hpInfraredTempSubDaoConfig;
    private final DaoConfig illuminationDataDaoConfig;
    private final DaoConfig illuminationDataGroupDaoConfig;
    private final DaoConfig lockDecodeInfoDaoConfig;
    private final DaoConfig lockKeyDaoConfig;
    private final DaoConfig lockRecordDaoConfig;
    private final DaoConfig noiseMeterDataDaoConfig;
    private final DaoConfig noiseMeterGroupDaoConfig;
    private final DaoConfig roomDaoConfig;
    private final DaoConfig ropeSkipChallengeDaoConfig;
    private final DaoConfig ropeSkipRecordDaoConfig;
    private final DaoConfig ropeSkipStatisticsDaoConfig;
    private final DaoConfig sleepRecordDaoConfig;
    private final DaoConfig sphyRecordDaoConfig;
    private final DaoConfig tempBodyRecordDaoConfig;
    private final DaoConfig tempHumidityDaoConfig;
    private final DaoConfig tempHumidityNewDaoConfig;
    private final DaoConfig tempHumidityWiFiDaoConfig;
    private final DaoConfig tempHumidityWiFiSortDaoConfig;
    private final DaoConfig tempInstrumentRecordDayReportTableDaoConfig;
    private final DaoConfig tempInstrumentRecordTableDaoConfig;
    private final DaoConfig thermometerRecordDaoConfig;
    private final DaoConfig toothBrushRecordDaoConfig;
    private final DaoConfig tpmsRecordDaoConfig;
    private final DaoConfig tpmsSettingDaoConfig;
    private final DaoConfig tpmsThemeDataDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig userBodyFatDataDaoConfig;
    private final DaoConfig userDataBPMDaoConfig;
    private final DaoConfig userDataBloodOxygenDaoConfig;
    private final DaoConfig userDataBodyindexDaoConfig;
    private final DaoConfig userDataGluDaoConfig;
    private final DaoConfig userDataHeartRateDaoConfig;
    private final DaoConfig userDataHeightDaoConfig;
    private final DaoConfig userDataStepDaoConfig;
    private final DaoConfig userDataTempDaoConfig;
    private final DaoConfig userDataWeightDaoConfig;
    private final DaoConfig userHeartRateDataDaoConfig;
    /**
     * Last config field. Adding an entity takes a matching field here, a clone-and-scope pair, a
     * DAO construction, a registerDao call, a clearIdentityScope call and a getter. Leaving out
     * the clear step keeps that table's cache alive across clear(), and leaving out registration
     * hides the entity from the session's lookups by entity class.
     */
    private final DaoConfig watchRecordDaoConfig;

    /**
     * DAO fields, one per config field, each built on the config for the same entity and bound to
     * this session; being final, each is assigned exactly once, in the constructor.
     */
    private final AirDetectorDao airDetectorDao;
    private final AirDetectorWarmDao airDetectorWarmDao;
    private final AlarmDataDao alarmDataDao;
    private final AnemometerRecordDao anemometerRecordDao;
    private final BabyRecordDao babyRecordDao;
    private final BcnsFoodDao bcnsFoodDao;
    private final BcnsRecordDao bcnsRecordDao;
    private final BleBloodOxygenRecordDao bleBloodOxygenRecordDao;
    private final BlensFoodDao blensFoodDao;
    private final BlensRecordDao blensRecordDao;
    private final BloodSugarRecordDao bloodSugarRecordDao;
    private final BodyFatRecordDao bodyFatRecordDao;
    private final ClampMeterDataDao clampMeterDataDao;
    private final CoffeeDataDao coffeeDataDao;
    private final CustomizeInfoDao customizeInfoDao;
    private final DeviceDao deviceDao;
    private final DeviceSortDao deviceSortDao;
    private final EightBodyFatRecordDao eightBodyFatRecordDao;
    private final ElectricScooterDataDao electricScooterDataDao;
    private final FamilyDao familyDao;
    private final FoodTempDataDao foodTempDataDao;
    private final FoodTempRecordDao foodTempRecordDao;
    private final ForeHeadRecordDao foreHeadRecordDao;
    private final HeightBodyFatRecordDao heightBodyFatRecordDao;
    private final HeightRecordDao heightRecordDao;
    private final HomeRecordDao homeRecordDao;
    private final HpInfraredTempDao hpInfraredTempDao;
    private final HpInfraredTempSubDao hpInfraredTempSubDao;
    private final IlluminationDataDao illuminationDataDao;
    private final IlluminationDataGroupDao illuminationDataGroupDao;
    private final LockDecodeInfoDao lockDecodeInfoDao;
    private final LockKeyDao lockKeyDao;
    private final LockRecordDao lockRecordDao;
    private final NoiseMeterDataDao noiseMeterDataDao;
    private final NoiseMeterGroupDao noiseMeterGroupDao;
    private final RoomDao roomDao;
    private final RopeSkipChallengeDao ropeSkipChallengeDao;
    private final RopeSkipRecordDao ropeSkipRecordDao;
    private final RopeSkipStatisticsDao ropeSkipStatisticsDao;
    private final SleepRecordDao sleepRecordDao;
    private final SphyRecordDao sphyRecordDao;
    private final TempBodyRecordDao tempBodyRecordDao;
    private final TempHumidityDao tempHumidityDao;
    private final TempHumidityNewDao tempHumidityNewDao;
    private final TempHumidityWiFiDao tempHumidityWiFiDao;
    private final TempHumidityWiFiSortDao tempHumidityWiFiSortDao;
    private final TempInstrumentRecordDayReportTableDao tempInstrumentRecordDayReportTableDao;
    private final TempInstrumentRecordTableDao tempInstrumentRecordTableDao;
    private final ThermometerRecordDao thermometerRecordDao;
    private final ToothBrushRecordDao toothBrushRecordDao;
    private final TpmsRecordDao tpmsRecordDao;
    private final TpmsSettingDao tpmsSettingDao;
    private final TpmsThemeDataDao tpmsThemeDataDao;
    private final UserDao userDao;
    private final UserBodyFatDataDao userBodyFatDataDao;
    private final UserDataBPMDao userDataBPMDao;
    private final UserDataBloodOxygenDao userDataBloodOxygenDao;
    private final UserDataBodyindexDao userDataBodyindexDao;
    private final UserDataGluDao userDataGluDao;
    private final UserDataHeartRateDao userDataHeartRateDao;
    private final UserDataHeightDao userDataHeightDao;
    private final UserDataStepDao userDataStepDao;
    private final UserDataTempDao userDataTempDao;
    private final UserDataWeightDao userDataWeightDao;
    private final UserHeartRateDataDao userHeartRateDataDao;
    /**
     * Last DAO field; the getters at the end return these fields directly, so every caller of one
     * getter shares a single DAO and, with it, that table's identity cache.
     */
    private final WatchRecordDao watchRecordDao;

    /**
     * Builds the session in three passes that must stay in this order: clone and scope every
     * config, construct each DAO from its finished config, then register each DAO under its entity
     * class. The same IdentityScopeType applies to every table. With None no cache is created,
     * while with Session two loads of the same key through one DAO return the same Java object
     * until clear() runs. The map itself is only read here.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the Database to AbstractDaoSession, which keeps it for the generic session calls
        // such as insert, load, queryBuilder and runInTx; Java requires this call before any other
        // statement in the constructor.
        super(db);

        // Cloning leaves the template in daoConfigMap as it was, so several sessions built from
        // one map each get their own config object and their own identity cache. If the map lacks
        // an entry for a DAO class, Map.get returns null and the clone call throws
        // NullPointerException, so the map must cover every DAO class named in this block.
        airDetectorDaoConfig = daoConfigMap.get(AirDetectorDao.class).clone();
        // initIdentityScope picks the cache from the type: None leaves the config with no scope at
        // all, while Session creates an empty scope that maps primary keys to loaded objects.
        airDetectorDaoConfig.initIdentityScope(type);

        // Every later pair repeats those two steps for one more DAO class; the pairs do not depend
        // on one another, so their order within this block carries no meaning.
        airDetectorWarmDaoConfig = daoConfigMap.get(AirDetectorWarmDao.class).clone();
        airDetectorWarmDaoConfig.initIdentityScope(type);

        alarmDataDaoConfig = daoConfigMap.get(AlarmDataDao.class).clone();
        alarmDataDaoConfig.initIdentityScope(type);

        anemometerRecordDaoConfig = daoConfigMap.get(AnemometerRecordDao.class).clone();
        anemometerRecordDaoConfig.initIdentityScope(type);

        babyRecordDaoConfig = daoConfigMap.get(BabyRecordDao.class).clone();
        babyRecordDaoConfig.initIdentityScope(type);

        bcnsFoodDaoConfig = daoConfigMap.get(BcnsFoodDao.class).clone();
        bcnsFoodDaoConfig.initIdentityScope(type);

        bcnsRecordDaoConfig = daoConfigMap.get(BcnsRecordDao.class).clone();
        bcnsRecordDaoConfig.initIdentityScope(type);

        bleBloodOxygenRecordDaoConfig = daoConfigMap.get(BleBloodOxygenRecordDao.class).clone();
        bleBloodOxygenRecordDaoConfig.initIdentityScope(type);

        // A missing map entry fails right here, during construction, rather than at first use, so
        // a session whose constructor returned has every one of its DAOs ready.
        blensFoodDaoConfig = daoConfigMap.get(BlensFoodDao.class).clone();
        blensFoodDaoConfig.initIdentityScope(type);

        blensRecordDaoConfig = daoConfigMap.get(BlensRecordDao.class).clone();
        blensRecordDaoConfig.initIdentityScope(type);

        bloodSugarRecordDaoConfig = daoConfigMap.get(BloodSugarRecordDao.class).clone();
        bloodSugarRecordDaoConfig.initIdentityScope(type);

        bodyFatRecordDaoConfig = daoConfigMap.get(BodyFatRecordDao.class).clone();
        bodyFatRecordDaoConfig.initIdentityScope(type);

        clampMeterDataDaoConfig = daoConfigMap.get(ClampMeterDataDao.class).clone();
        clampMeterDataDaoConfig.initIdentityScope(type);

        coffeeDataDaoConfig = daoConfigMap.get(CoffeeDataDao.class).clone();
        coffeeDataDaoConfig.initIdentityScope(type);

        customizeInfoDaoConfig = daoConfigMap.get(CustomizeInfoDao.class).clone();
        customizeInfoDaoConfig.initIdentityScope(type);

        // Scopes are per table: the Device cache made here is separate from the DeviceSort cache
        // made next, so objects of one table never show up in the other's cache.
        deviceDaoConfig = daoConfigMap.get(DeviceDao.class).clone();
        deviceDaoConfig.initIdentityScope(type);

        deviceSortDaoConfig = daoConfigMap.get(DeviceSortDao.class).clone();
        deviceSortDaoConfig.initIdentityScope(type);

        eightBodyFatRecordDaoConfig = daoConfigMap.get(EightBodyFatRecordDao.class).clone();
        eightBodyFatRecordDaoConfig.initIdentityScope(type);

        electricScooterDataDaoConfig = daoConfigMap.get(ElectricScooterDataDao.class).clone();
        electricScooterDataDaoConfig.initIdentityScope(type);

        familyDaoConfig = daoConfigMap.get(FamilyDao.class).clone();
        familyDaoConfig.initIdentityScope(type);

        foodTempDataDaoConfig = daoConfigMap.get(FoodTempDataDao.class).clone();
        foodTempDataDaoConfig.initIdentityScope(type);

        foodTempRecordDaoConfig = daoConfigMap.get(FoodTempRecordDao.class).clone();
        foodTempRecordDaoConfig.initIdentityScope(type);

        foreHeadRecordDaoConfig = daoConfigMap.get(ForeHeadRecordDao.class).clone();
        foreHeadRecordDaoConfig.initIdentityScope(type);

        heightBodyFatRecordDaoConfig = daoConfigMap.get(HeightBodyFatRecordDao.class).clone();
        heightBodyFatRecordDaoConfig.initIdentityScope(type);

        heightRecordDaoConfig = daoConfigMap.get(HeightRecordDao.class).clone();
        heightRecordDaoConfig.initIdentityScope(type);

        homeRecordDaoConfig = daoConfigMap.get(HomeRecordDao.class).clone();
        homeRecordDaoConfig.initIdentityScope(type);

        hpInfraredTempDaoConfig = daoConfigMap.get(HpInfraredTempDao.class).clone();
        hpInfraredTempDaoConfig.initIdentityScope(type);

        hpInfraredTempSubDaoConfig = daoConfigMap.get(HpInfraredTempSubDao.class).clone();
        hpInfraredTempSubDaoConfig.initIdentityScope(type);

        illuminationDataDaoConfig = daoConfigMap.get(IlluminationDataDao.class).clone();
        illuminationDataDaoConfig.initIdentityScope(type);

        illuminationDataGroupDaoConfig = daoConfigMap.get(IlluminationDataGroupDao.class).clone();
        illuminationDataGroupDaoConfig.initIdentityScope(type);

        lockDecodeInfoDaoConfig = daoConfigMap.get(LockDecodeInfoDao.class).clone();
        lockDecodeInfoDaoConfig.initIdentityScope(type);

        lockKeyDaoConfig = daoConfigMap.get(LockKeyDao.class).clone();
        lockKeyDaoConfig.initIdentityScope(type);

        lockRecordDaoConfig = daoConfigMap.get(LockRecordDao.class).clone();
        lockRecordDaoConfig.initIdentityScope(type);

        noiseMeterDataDaoConfig = daoConfigMap.get(NoiseMeterDataDao.class).clone();
        noiseMeterDataDaoConfig.initIdentityScope(type);

        noiseMeterGroupDaoConfig = daoConfigMap.get(NoiseMeterGroupDao.class).clone();
        noiseMeterGroupDaoConfig.initIdentityScope(type);

        // The same type value goes into every scope call, so there is no per-table choice; a
        // session either caches every table or caches none.
        roomDaoConfig = daoConfigMap.get(RoomDao.class).clone();
        roomDaoConfig.initIdentityScope(type);

        ropeSkipChallengeDaoConfig = daoConfigMap.get(RopeSkipChallengeDao.class).clone();
        ropeSkipChallengeDaoConfig.initIdentityScope(type);

        ropeSkipRecordDaoConfig = daoConfigMap.get(RopeSkipRecordDao.class).clone();
        ropeSkipRecordDaoConfig.initIdentityScope(type);

        ropeSkipStatisticsDaoConfig = daoConfigMap.get(RopeSkipStatisticsDao.class).clone();
        ropeSkipStatisticsDaoConfig.initIdentityScope(type);

        sleepRecordDaoConfig = daoConfigMap.get(SleepRecordDao.class).clone();
        sleepRecordDaoConfig.initIdentityScope(type);

        sphyRecordDaoConfig = daoConfigMap.get(SphyRecordDao.class).clone();
        sphyRecordDaoConfig.initIdentityScope(type);

        tempBodyRecordDaoConfig = daoConfigMap.get(TempBodyRecordDao.class).clone();
        tempBodyRecordDaoConfig.initIdentityScope(type);

        tempHumidityDaoConfig = daoConfigMap.get(TempHumidityDao.class).clone();
        tempHumidityDaoConfig.initIdentityScope(type);

        tempHumidityNewDaoConfig = daoConfigMap.get(TempHumidityNewDao.class).clone();
        tempHumidityNewDaoConfig.initIdentityScope(type);

        tempHumidityWiFiDaoConfig = daoConfigMap.get(TempHumidityWiFiDao.class).clone();
        tempHumidityWiFiDaoConfig.initIdentityScope(type);

        tempHumidityWiFiSortDaoConfig = daoConfigMap.get(TempHumidityWiFiSortDao.class).clone();
        tempHumidityWiFiSortDaoConfig.initIdentityScope(type);

        // The lookup key is the DAO class, not the entity class; the entity class
        // TempInstrumentRecordDayReportTable only comes in later, when its DAO is registered.
        tempInstrumentRecordDayReportTableDaoConfig = daoConfigMap.get(TempInstrumentRecordDayReportTableDao.class).clone();
        tempInstrumentRecordDayReportTableDaoConfig.initIdentityScope(type);

        tempInstrumentRecordTableDaoConfig = daoConfigMap.get(TempInstrumentRecordTableDao.class).clone();
        tempInstrumentRecordTableDaoConfig.initIdentityScope(type);

        thermometerRecordDaoConfig = daoConfigMap.get(ThermometerRecordDao.class).clone();
        thermometerRecordDaoConfig.initIdentityScope(type);

        toothBrushRecordDaoConfig = daoConfigMap.get(ToothBrushRecordDao.class).clone();
        toothBrushRecordDaoConfig.initIdentityScope(type);

        tpmsRecordDaoConfig = daoConfigMap.get(TpmsRecordDao.class).clone();
        tpmsRecordDaoConfig.initIdentityScope(type);

        tpmsSettingDaoConfig = daoConfigMap.get(TpmsSettingDao.class).clone();
        tpmsSettingDaoConfig.initIdentityScope(type);

        tpmsThemeDataDaoConfig = daoConfigMap.get(TpmsThemeDataDao.class).clone();
        tpmsThemeDataDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        // Under Session type greenDAO picks the cache by key kind: a numeric primary key gets a
        // long-keyed scope, and any other key gets an object-keyed one.
        userDaoConfig.initIdentityScope(type);

        userBodyFatDataDaoConfig = daoConfigMap.get(UserBodyFatDataDao.class).clone();
        userBodyFatDataDaoConfig.initIdentityScope(type);

        userDataBPMDaoConfig = daoConfigMap.get(UserDataBPMDao.class).clone();
        userDataBPMDaoConfig.initIdentityScope(type);

        userDataBloodOxygenDaoConfig = daoConfigMap.get(UserDataBloodOxygenDao.class).clone();
        userDataBloodOxygenDaoConfig.initIdentityScope(type);

        userDataBodyindexDaoConfig = daoConfigMap.get(UserDataBodyindexDao.class).clone();
        userDataBodyindexDaoConfig.initIdentityScope(type);

        userDataGluDaoConfig = daoConfigMap.get(UserDataGluDao.class).clone();
        userDataGluDaoConfig.initIdentityScope(type);

        userDataHeartRateDaoConfig = daoConfigMap.get(UserDataHeartRateDao.class).clone();
        userDataHeartRateDaoConfig.initIdentityScope(type);

        userDataHeightDaoConfig = daoConfigMap.get(UserDataHeightDao.class).clone();
        userDataHeightDaoConfig.initIdentityScope(type);

        userDataStepDaoConfig = daoConfigMap.get(UserDataStepDao.class).clone();
        userDataStepDaoConfig.initIdentityScope(type);

        userDataTempDaoConfig = daoConfigMap.get(UserDataTempDao.class).clone();
        userDataTempDaoConfig.initIdentityScope(type);

        userDataWeightDaoConfig = daoConfigMap.get(UserDataWeightDao.class).clone();
        userDataWeightDaoConfig.initIdentityScope(type);

        userHeartRateDataDaoConfig = daoConfigMap.get(UserHeartRateDataDao.class).clone();
        userHeartRateDataDaoConfig.initIdentityScope(type);

        watchRecordDaoConfig = daoConfigMap.get(WatchRecordDao.class).clone();
        // Last clone-and-scope pair; the whole block has to finish before the DAO pass below
        // starts, for the reason given at the first DAO construction.
        watchRecordDaoConfig.initIdentityScope(type);

        // AbstractDao reads the identity scope from its config when the DAO is constructed, so
        // initIdentityScope has to run first; a scope set on the config after this line would not
        // be seen by the DAO. Passing this makes the DAO hold a reference to the session it
        // belongs to.
        airDetectorDao = new AirDetectorDao(airDetectorDaoConfig, this);
        airDetectorWarmDao = new AirDetectorWarmDao(airDetectorWarmDaoConfig, this);
        alarmDataDao = new AlarmDataDao(alarmDataDaoConfig, this);
        anemometerRecordDao = new AnemometerRecordDao(anemometerRecordDaoConfig, this);
        babyRecordDao = new BabyRecordDao(babyRecordDaoConfig, this);
        bcnsFoodDao = new BcnsFoodDao(bcnsFoodDaoConfig, this);
        bcnsRecordDao = new BcnsRecordDao(bcnsRecordDaoConfig, this);
        bleBloodOxygenRecordDao = new BleBloodOxygenRecordDao(bleBloodOxygenRecordDaoConfig, this);
        blensFoodDao = new BlensFoodDao(blensFoodDaoConfig, this);
        blensRecordDao = new BlensRecordDao(blensRecordDaoConfig, this);
        bloodSugarRecordDao = new BloodSugarRecordDao(bloodSugarRecordDaoConfig, this);
        bodyFatRecordDao = new BodyFatRecordDao(bodyFatRecordDaoConfig, this);
        clampMeterDataDao = new ClampMeterDataDao(clampMeterDataDaoConfig, this);
        coffeeDataDao = new CoffeeDataDao(coffeeDataDaoConfig, this);
        customizeInfoDao = new CustomizeInfoDao(customizeInfoDaoConfig, this);
        deviceDao = new DeviceDao(deviceDaoConfig, this);
        deviceSortDao = new DeviceSortDao(deviceSortDaoConfig, this);
        eightBodyFatRecordDao = new EightBodyFatRecordDao(eightBodyFatRecordDaoConfig, this);
        electricScooterDataDao = new ElectricScooterDataDao(electricScooterDataDaoConfig, this);
        familyDao = new FamilyDao(familyDaoConfig, this);
        foodTempDataDao = new FoodTempDataDao(foodTempDataDaoConfig, this);
        foodTempRecordDao = new FoodTempRecordDao(foodTempRecordDaoConfig, this);
        foreHeadRecordDao = new ForeHeadRecordDao(foreHeadRecordDaoConfig, this);
        heightBodyFatRecordDao = new HeightBodyFatRecordDao(heightBodyFatRecordDaoConfig, this);
        heightRecordDao = new HeightRecordDao(heightRecordDaoConfig, this);
        homeRecordDao = new HomeRecordDao(homeRecordDaoConfig, this);
        hpInfraredTempDao = new HpInfraredTempDao(hpInfraredTempDaoConfig, this);
        hpInfraredTempSubDao = new HpInfraredTempSubDao(hpInfraredTempSubDaoConfig, this);
        illuminationDataDao = new IlluminationDataDao(illuminationDataDaoConfig, this);
        illuminationDataGroupDao = new IlluminationDataGroupDao(illuminationDataGroupDaoConfig, this);
        lockDecodeInfoDao = new LockDecodeInfoDao(lockDecodeInfoDaoConfig, this);
        lockKeyDao = new LockKeyDao(lockKeyDaoConfig, this);
        lockRecordDao = new LockRecordDao(lockRecordDaoConfig, this);
        noiseMeterDataDao = new NoiseMeterDataDao(noiseMeterDataDaoConfig, this);
        noiseMeterGroupDao = new NoiseMeterGroupDao(noiseMeterGroupDaoConfig, this);
        roomDao = new RoomDao(roomDaoConfig, this);
        ropeSkipChallengeDao = new RopeSkipChallengeDao(ropeSkipChallengeDaoConfig, this);
        ropeSkipRecordDao = new RopeSkipRecordDao(ropeSkipRecordDaoConfig, this);
        ropeSkipStatisticsDao = new RopeSkipStatisticsDao(ropeSkipStatisticsDaoConfig, this);
        sleepRecordDao = new SleepRecordDao(sleepRecordDaoConfig, this);
        sphyRecordDao = new SphyRecordDao(sphyRecordDaoConfig, this);
        tempBodyRecordDao = new TempBodyRecordDao(tempBodyRecordDaoConfig, this);
        // The several TempHumidity DAOs built here are wholly separate objects, each with its own
        // config and cache, even though their tables have related names.
        tempHumidityDao = new TempHumidityDao(tempHumidityDaoConfig, this);
        tempHumidityNewDao = new TempHumidityNewDao(tempHumidityNewDaoConfig, this);
        tempHumidityWiFiDao = new TempHumidityWiFiDao(tempHumidityWiFiDaoConfig, this);
        tempHumidityWiFiSortDao = new TempHumidityWiFiSortDao(tempHumidityWiFiSortDaoConfig, this);
        tempInstrumentRecordDayReportTableDao = new TempInstrumentRecordDayReportTableDao(tempInstrumentRecordDayReportTableDaoConfig, this);
        tempInstrumentRecordTableDao = new TempInstrumentRecordTableDao(tempInstrumentRecordTableDaoConfig, this);
        thermometerRecordDao = new ThermometerRecordDao(thermometerRecordDaoConfig, this);
        toothBrushRecordDao = new ToothBrushRecordDao(toothBrushRecordDaoConfig, this);
        tpmsRecordDao = new TpmsRecordDao(tpmsRecordDaoConfig, this);
        tpmsSettingDao = new TpmsSettingDao(tpmsSettingDaoConfig, this);
        tpmsThemeDataDao = new TpmsThemeDataDao(tpmsThemeDataDaoConfig, this);
        // Each DAO must get the config built for its own entity, because that config describes the
        // table and properties the DAO reads and writes; handing it another entity's config would
        // mismatch columns and fields.
        userDao = new UserDao(userDaoConfig, this);
        userBodyFatDataDao = new UserBodyFatDataDao(userBodyFatDataDaoConfig, this);
        userDataBPMDao = new UserDataBPMDao(userDataBPMDaoConfig, this);
        userDataBloodOxygenDao = new UserDataBloodOxygenDao(userDataBloodOxygenDaoConfig, this);
        userDataBodyindexDao = new UserDataBodyindexDao(userDataBodyindexDaoConfig, this);
        userDataGluDao = new UserDataGluDao(userDataGluDaoConfig, this);
        userDataHeartRateDao = new UserDataHeartRateDao(userDataHeartRateDaoConfig, this);
        userDataHeightDao = new UserDataHeightDao(userDataHeightDaoConfig, this);
        userDataStepDao = new UserDataStepDao(userDataStepDaoConfig, this);
        userDataTempDao = new UserDataTempDao(userDataTempDaoConfig, this);
        userDataWeightDao = new UserDataWeightDao(userDataWeightDaoConfig, this);
        userHeartRateDataDao = new UserHeartRateDataDao(userHeartRateDataDaoConfig, this);
        // Last DAO construction. Java's definite-assignment rule for final fields stops a
        // registerDao call from being moved above the construction of the DAO it names.
        watchRecordDao = new WatchRecordDao(watchRecordDaoConfig, this);

        // registerDao records the pairing of entity class and DAO in the base class. The generic
        // session calls find their DAO by the entity's class, so session.insert(new AirDetector())
        // goes to airDetectorDao, while a class with no registration makes getDao throw
        // DaoException.
        registerDao(AirDetector.class, airDetectorDao);
        registerDao(AirDetectorWarm.class, airDetectorWarmDao);
        registerDao(AlarmData.class, alarmDataDao);
        registerDao(AnemometerRecord.class, anemometerRecordDao);
        registerDao(BabyRecord.class, babyRecordDao);
        registerDao(BcnsFood.class, bcnsFoodDao);
        registerDao(BcnsRecord.class, bcnsRecordDao);
        registerDao(BleBloodOxygenRecord.class, bleBloodOxygenRecordDao);
        registerDao(BlensFood.class, blensFoodDao);
        registerDao(BlensRecord.class, blensRecordDao);
        registerDao(BloodSugarRecord.class, bloodSugarRecordDao);
        registerDao(BodyFatRecord.class, bodyFatRecordDao);
        registerDao(ClampMeterData.class, clampMeterDataDao);
        registerDao(CoffeeData.class, coffeeDataDao);
        registerDao(CustomizeInfo.class, customizeInfoDao);
        // The base class's getAllDaos returns the DAOs registered in this block, so code that
        // walks all DAOs sees these instances.
        registerDao(Device.class, deviceDao);
        registerDao(DeviceSort.class, deviceSortDao);
        registerDao(EightBodyFatRecord.class, eightBodyFatRecordDao);
        registerDao(ElectricScooterData.class, electricScooterDataDao);
        registerDao(Family.class, familyDao);
        registerDao(FoodTempData.class, foodTempDataDao);
        registerDao(FoodTempRecord.class, foodTempRecordDao);
        registerDao(ForeHeadRecord.class, foreHeadRecordDao);
        registerDao(HeightBodyFatRecord.class, heightBodyFatRecordDao);
        registerDao(HeightRecord.class, heightRecordDao);
        registerDao(HomeRecord.class, homeRecordDao);
        registerDao(HpInfraredTemp.class, hpInfraredTempDao);
        registerDao(HpInfraredTempSub.class, hpInfraredTempSubDao);
        registerDao(IlluminationData.class, illuminationDataDao);
        registerDao(IlluminationDataGroup.class, illuminationDataGroupDao);
        registerDao(LockDecodeInfo.class, lockDecodeInfoDao);
        registerDao(LockKey.class, lockKeyDao);
        registerDao(LockRecord.class, lockRecordDao);
        registerDao(NoiseMeterData.class, noiseMeterDataDao);
        registerDao(NoiseMeterGroup.class, noiseMeterGroupDao);
        // Lookup uses the exact class, so an object of a Room subclass passed to a session-level
        // call is looked up under the subclass and is not routed to roomDao.
        registerDao(Room.class, roomDao);
        registerDao(RopeSkipChallenge.class, ropeSkipChallengeDao);
        registerDao(RopeSkipRecord.class, ropeSkipRecordDao);
        registerDao(RopeSkipStatistics.class, ropeSkipStatisticsDao);
        registerDao(SleepRecord.class, sleepRecordDao);
        registerDao(SphyRecord.class, sphyRecordDao);
        registerDao(TempBodyRecord.class, tempBodyRecordDao);
        registerDao(TempHumidity.class, tempHumidityDao);
        registerDao(TempHumidityNew.class, tempHumidityNewDao);
        registerDao(TempHumidityWiFi.class, tempHumidityWiFiDao);
        registerDao(TempHumidityWiFiSort.class, tempHumidityWiFiSortDao);
        // Each entity class must be paired with the DAO of that entity. The pairing is written by
        // hand here, and session-level calls rely on it when they route an object to a DAO.
        registerDao(TempInstrumentRecordDayReportTable.class, tempInstrumentRecordDayReportTableDao);
        registerDao(TempInstrumentRecordTable.class, tempInstrumentRecordTableDao);
        registerDao(ThermometerRecord.class, thermometerRecordDao);
        registerDao(ToothBrushRecord.class, toothBrushRecordDao);
        registerDao(TpmsRecord.class, tpmsRecordDao);
        registerDao(TpmsSetting.class, tpmsSettingDao);
        registerDao(TpmsThemeData.class, tpmsThemeDataDao);
        registerDao(User.class, userDao);
        registerDao(UserBodyFatData.class, userBodyFatDataDao);
        registerDao(UserDataBPM.class, userDataBPMDao);
        registerDao(UserDataBloodOxygen.class, userDataBloodOxygenDao);
        registerDao(UserDataBodyindex.class, userDataBodyindexDao);
        registerDao(UserDataGlu.class, userDataGluDao);
        registerDao(UserDataHeartRate.class, userDataHeartRateDao);
        registerDao(UserDataHeight.class, userDataHeightDao);
        registerDao(UserDataStep.class, userDataStepDao);
        registerDao(UserDataTemp.class, userDataTempDao);
        registerDao(UserDataWeight.class, userDataWeightDao);
        registerDao(UserHeartRateData.class, userHeartRateDataDao);
        // Last registration; from here on each DAO can be reached both through its getter and
        // through its entity class, and both routes give the same object.
        registerDao(WatchRecord.class, watchRecordDao);
    }
    
    /**
     * Empties the identity cache of every config held by this session, without touching any rows.
     * Example with Session type: two calls to getUserDao().load(k) return one object, but after
     * clear() the next load(k) reads the row again and returns a new object, so edits kept only in
     * the old object and not yet saved are absent from it.
     */
    public void clear() {
        // clearIdentityScope does nothing when the config has no scope, which is the case for
        // every table when the session was built with IdentityScopeType.None.
        airDetectorDaoConfig.clearIdentityScope();
        airDetectorWarmDaoConfig.clearIdentityScope();
        alarmDataDaoConfig.clearIdentityScope();
        anemometerRecordDaoConfig.clearIdentityScope();
        babyRecordDaoConfig.clearIdentityScope();
        bcnsFoodDaoConfig.clearIdentityScope();
        bcnsRecordDaoConfig.clearIdentityScope();
        bleBloodOxygenRecordDaoConfig.clearIdentityScope();
        blensFoodDaoConfig.clearIdentityScope();
        blensRecordDaoConfig.clearIdentityScope();
        bloodSugarRecordDaoConfig.clearIdentityScope();
        bodyFatRecordDaoConfig.clearIdentityScope();
        clampMeterDataDaoConfig.clearIdentityScope();
        coffeeDataDaoConfig.clearIdentityScope();
        customizeInfoDaoConfig.clearIdentityScope();
        // Tables are reset one after another, so code running on another thread during clear() may
        // see some caches already empty and others still filled.
        deviceDaoConfig.clearIdentityScope();
        deviceSortDaoConfig.clearIdentityScope();
        eightBodyFatRecordDaoConfig.clearIdentityScope();
        electricScooterDataDaoConfig.clearIdentityScope();
        familyDaoConfig.clearIdentityScope();
        foodTempDataDaoConfig.clearIdentityScope();
        foodTempRecordDaoConfig.clearIdentityScope();
        foreHeadRecordDaoConfig.clearIdentityScope();
        heightBodyFatRecordDaoConfig.clearIdentityScope();
        heightRecordDaoConfig.clearIdentityScope();
        homeRecordDaoConfig.clearIdentityScope();
        hpInfraredTempDaoConfig.clearIdentityScope();
        hpInfraredTempSubDaoConfig.clearIdentityScope();
        illuminationDataDaoConfig.clearIdentityScope();
        illuminationDataGroupDaoConfig.clearIdentityScope();
        lockDecodeInfoDaoConfig.clearIdentityScope();
        // The scopes are emptied, not removed, so caching stays enabled and starts filling again
        // with the next load through any of these DAOs.
        lockKeyDaoConfig.clearIdentityScope();
        lockRecordDaoConfig.clearIdentityScope();
        noiseMeterDataDaoConfig.clearIdentityScope();
        noiseMeterGroupDaoConfig.clearIdentityScope();
        roomDaoConfig.clearIdentityScope();
        ropeSkipChallengeDaoConfig.clearIdentityScope();
        ropeSkipRecordDaoConfig.clearIdentityScope();
        ropeSkipStatisticsDaoConfig.clearIdentityScope();
        sleepRecordDaoConfig.clearIdentityScope();
        sphyRecordDaoConfig.clearIdentityScope();
        tempBodyRecordDaoConfig.clearIdentityScope();
        tempHumidityDaoConfig.clearIdentityScope();
        tempHumidityNewDaoConfig.clearIdentityScope();
        tempHumidityWiFiDaoConfig.clearIdentityScope();
        tempHumidityWiFiSortDaoConfig.clearIdentityScope();
        tempInstrumentRecordDayReportTableDaoConfig.clearIdentityScope();
        tempInstrumentRecordTableDaoConfig.clearIdentityScope();
        thermometerRecordDaoConfig.clearIdentityScope();
        toothBrushRecordDaoConfig.clearIdentityScope();
        tpmsRecordDaoConfig.clearIdentityScope();
        tpmsSettingDaoConfig.clearIdentityScope();
        tpmsThemeDataDaoConfig.clearIdentityScope();
        // Objects a caller already holds from the user table remain usable Java objects, but they
        // are no longer the cached instances, so after clear() they compare unequal by == with
        // freshly loaded objects for the same key.
        userDaoConfig.clearIdentityScope();
        userBodyFatDataDaoConfig.clearIdentityScope();
        userDataBPMDaoConfig.clearIdentityScope();
        userDataBloodOxygenDaoConfig.clearIdentityScope();
        userDataBodyindexDaoConfig.clearIdentityScope();
        userDataGluDaoConfig.clearIdentityScope();
        userDataHeartRateDaoConfig.clearIdentityScope();
        userDataHeightDaoConfig.clearIdentityScope();
        userDataStepDaoConfig.clearIdentityScope();
        userDataTempDaoConfig.clearIdentityScope();
        userDataWeightDaoConfig.clearIdentityScope();
        userHeartRateDataDaoConfig.clearIdentityScope();
        // Last clear call; nothing after it resets any other state, so the DAO objects and their
        // registrations survive clear() unchanged.
        watchRecordDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO built in the constructor; every call gives the same instance, and it is also
     * the DAO the session uses for AirDetector objects passed to its generic methods.
     */
    public AirDetectorDao getAirDetectorDao() {
        return airDetectorDao;
    }

    public AirDetectorWarmDao getAirDetectorWarmDao() {
        return airDetectorWarmDao;
    }

    public AlarmDataDao getAlarmDataDao() {
        return alarmDataDao;
    }

    public AnemometerRecordDao getAnemometerRecordDao() {
        return anemometerRecordDao;
    }

    public BabyRecordDao getBabyRecordDao() {
        return babyRecordDao;
    }

    public BcnsFoodDao getBcnsFoodDao() {
        return bcnsFoodDao;
    }

    public BcnsRecordDao getBcnsRecordDao() {
        return bcnsRecordDao;
    }

    public BleBloodOxygenRecordDao getBleBloodOxygenRecordDao() {
        return bleBloodOxygenRecordDao;
    }

    public BlensFoodDao getBlensFoodDao() {
        return blensFoodDao;
    }

    public BlensRecordDao getBlensRecordDao() {
        return blensRecordDao;
    }

    public BloodSugarRecordDao getBloodSugarRecordDao() {
        return bloodSugarRecordDao;
    }

    public BodyFatRecordDao getBodyFatRecordDao() {
        return bodyFatRecordDao;
    }

    public ClampMeterDataDao getClampMeterDataDao() {
        return clampMeterDataDao;
    }

    public CoffeeDataDao getCoffeeDataDao() {
        return coffeeDataDao;
    }

    public CustomizeInfoDao getCustomizeInfoDao() {
        return customizeInfoDao;
    }

    /**
     * Field reads like this one never return null once the constructor has finished, because every
     * DAO field is final and is assigned there.
     */
    public DeviceDao getDeviceDao() {
        return deviceDao;
    }

    public DeviceSortDao getDeviceSortDao() {
        return deviceSortDao;
    }

    public EightBodyFatRecordDao getEightBodyFatRecordDao() {
        return eightBodyFatRecordDao;
    }

    public ElectricScooterDataDao getElectricScooterDataDao() {
        return electricScooterDataDao;
    }

    public FamilyDao getFamilyDao() {
        return familyDao;
    }

    public FoodTempDataDao getFoodTempDataDao() {
        return foodTempDataDao;
    }

    public FoodTempRecordDao getFoodTempRecordDao() {
        return foodTempRecordDao;
    }

    public ForeHeadRecordDao getForeHeadRecordDao() {
        return foreHeadRecordDao;
    }

    public HeightBodyFatRecordDao getHeightBodyFatRecordDao() {
        return heightBodyFatRecordDao;
    }

    public HeightRecordDao getHeightRecordDao() {
        return heightRecordDao;
    }

    public HomeRecordDao getHomeRecordDao() {
        return homeRecordDao;
    }

    /**
     * Getters do no work beyond returning the field, so callers can call them as often as they
     * like instead of keeping the DAO themselves.
     */
    public HpInfraredTempDao getHpInfraredTempDao() {
        return hpInfraredTempDao;
    }

    public HpInfraredTempSubDao getHpInfraredTempSubDao() {
        return hpInfraredTempSubDao;
    }

    public IlluminationDataDao getIlluminationDataDao() {
        return illuminationDataDao;
    }

    public IlluminationDataGroupDao getIlluminationDataGroupDao() {
        return illuminationDataGroupDao;
    }

    public LockDecodeInfoDao getLockDecodeInfoDao() {
        return lockDecodeInfoDao;
    }

    public LockKeyDao getLockKeyDao() {
        return lockKeyDao;
    }

    public LockRecordDao getLockRecordDao() {
        return lockRecordDao;
    }

    public NoiseMeterDataDao getNoiseMeterDataDao() {
        return noiseMeterDataDao;
    }

    public NoiseMeterGroupDao getNoiseMeterGroupDao() {
        return noiseMeterGroupDao;
    }

    public RoomDao getRoomDao() {
        return roomDao;
    }

    public RopeSkipChallengeDao getRopeSkipChallengeDao() {
        return ropeSkipChallengeDao;
    }

    public RopeSkipRecordDao getRopeSkipRecordDao() {
        return ropeSkipRecordDao;
    }

    public RopeSkipStatisticsDao getRopeSkipStatisticsDao() {
        return ropeSkipStatisticsDao;
    }

    public SleepRecordDao getSleepRecordDao() {
        return sleepRecordDao;
    }

    public SphyRecordDao getSphyRecordDao() {
        return sphyRecordDao;
    }

    public TempBodyRecordDao getTempBodyRecordDao() {
        return tempBodyRecordDao;
    }

    /**
     * The DAO stays tied to this session, so a reference kept after a newer session is built from
     * the same map still works against this session's caches, not the newer one's.
     */
    public TempHumidityDao getTempHumidityDao() {
        return tempHumidityDao;
    }

    public TempHumidityNewDao getTempHumidityNewDao() {
        return tempHumidityNewDao;
    }

    public TempHumidityWiFiDao getTempHumidityWiFiDao() {
        return tempHumidityWiFiDao;
    }

    public TempHumidityWiFiSortDao getTempHumidityWiFiSortDao() {
        return tempHumidityWiFiSortDao;
    }

    public TempInstrumentRecordDayReportTableDao getTempInstrumentRecordDayReportTableDao() {
        return tempInstrumentRecordDayReportTableDao;
    }

    public TempInstrumentRecordTableDao getTempInstrumentRecordTableDao() {
        return tempInstrumentRecordTableDao;
    }

    public ThermometerRecordDao getThermometerRecordDao() {
        return thermometerRecordDao;
    }

    public ToothBrushRecordDao getToothBrushRecordDao() {
        return toothBrushRecordDao;
    }

    public TpmsRecordDao getTpmsRecordDao() {
        return tpmsRecordDao;
    }

    public TpmsSettingDao getTpmsSettingDao() {
        return tpmsSettingDao;
    }

    public TpmsThemeDataDao getTpmsThemeDataDao() {
        return tpmsThemeDataDao;
    }

    /**
     * The returned UserDao shares its identity cache with every other holder of this session, so
     * under Session type an object loaded through it is the same object another caller gets for
     * that key.
     */
    public UserDao getUserDao() {
        return userDao;
    }

    public UserBodyFatDataDao getUserBodyFatDataDao() {
        return userBodyFatDataDao;
    }

    public UserDataBPMDao getUserDataBPMDao() {
        return userDataBPMDao;
    }

    public UserDataBloodOxygenDao getUserDataBloodOxygenDao() {
        return userDataBloodOxygenDao;
    }

    public UserDataBodyindexDao getUserDataBodyindexDao() {
        return userDataBodyindexDao;
    }

    public UserDataGluDao getUserDataGluDao() {
        return userDataGluDao;
    }

    public UserDataHeartRateDao getUserDataHeartRateDao() {
        return userDataHeartRateDao;
    }

    public UserDataHeightDao getUserDataHeightDao() {
        return userDataHeightDao;
    }

    public UserDataStepDao getUserDataStepDao() {
        return userDataStepDao;
    }

    public UserDataTempDao getUserDataTempDao() {
        return userDataTempDao;
    }

    public UserDataWeightDao getUserDataWeightDao() {
        return userDataWeightDao;
    }

    public UserHeartRateDataDao getUserHeartRateDataDao() {
        return userHeartRateDataDao;
    }

    /**
     * Last getter; a new entity also needs a getter here, since the DAO fields are private and the
     * base class's getDao hands back only an untyped AbstractDao.
     */
    public WatchRecordDao getWatchRecordDao() {
        return watchRecordDao;
    }

}
