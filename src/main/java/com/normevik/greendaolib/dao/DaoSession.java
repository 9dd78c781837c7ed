/*
 * Builds and holds one data-access object for each of 59 entity types over a single database, on
 * top of greenDAO's AbstractDaoSession. The constructor works in three passes. It clones each
 * per-DAO configuration from the supplied map and gives the clone an identity scope of the
 * requested type. It then builds each DAO from its clone and this session. Last, it registers
 * every DAO against its entity class, so the base class can route calls made with an entity or its
 * class to the right DAO. Configs and DAOs are final fields set once, so the getters always hand
 * out the same instances. clear() empties the identity scopes of all configs together.
 */
package com.normevik.greendaolib.dao;

import com.normevik.greendaolib.bean.AirDetector;
import com.normevik.greendaolib.bean.AirDetectorWarm;
import com.normevik.greendaolib.bean.AlarmData;
import com.normevik.greendaolib.bean.AnemometerRecord;
import com.normevik.greendaolib.bean.BabyRecord;
import com.normevik.greendaolib.bean.BleBloodOxygenRecord;
import com.normevik.greendaolib.bean.BlensFood;
import com.normevik.greendaolib.bean.BlensRecord;
import com.normevik.greendaolib.bean.BloodSugarRecord;
import com.normevik.greendaolib.bean.BodyFatRecord;
import com.normevik.greendaolib.bean.ClampMeterData;
import com.normevik.greendaolib.bean.CoffeeData;
import com.normevik.greendaolib.bean.CustomizeInfo;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.bean.DeviceSort;
import com.normevik.greendaolib.bean.EightBodyFatRecord;
import com.normevik.greendaolib.bean.ElectricScooterData;
import com.normevik.greendaolib.bean.Family;
import com.normevik.greendaolib.bean.FoodTempRecord;
import com.normevik.greendaolib.bean.ForeHeadRecord;
import com.normevik.greendaolib.bean.HeightBodyFatRecord;
import com.normevik.greendaolib.bean.HeightRecord;
import com.normevik.greendaolib.bean.HomeRecord;
import com.normevik.greendaolib.bean.HpInfraredTemp;
import com.normevik.greendaolib.bean.IlluminationData;
import com.normevik.greendaolib.bean.IlluminationDataGroup;
import com.normevik.greendaolib.bean.LockDecodeInfo;
import com.normevik.greendaolib.bean.LockKey;
import com.normevik.greendaolib.bean.LockRecord;
import com.normevik.greendaolib.bean.NoiseMeterData;
import com.normevik.greendaolib.bean.NoiseMeterGroup;
import com.normevik.greendaolib.bean.Room;
import com.normevik.greendaolib.bean.RopeSkipChallenge;
import com.normevik.greendaolib.bean.RopeSkipRecord;
import com.normevik.greendaolib.bean.RopeSkipStatistics;
import com.normevik.greendaolib.bean.SleepRecord;
import com.normevik.greendaolib.bean.SphyRecord;
import com.normevik.greendaolib.bean.TempBodyRecord;
import com.normevik.greendaolib.bean.TempHumidity;
import com.normevik.greendaolib.bean.TempHumidityNew;
import com.normevik.greendaolib.bean.TempHumidityWiFi;
import com.normevik.greendaolib.bean.TempInstrumentRecordDayReportTable;
import com.normevik.greendaolib.bean.TempInstrumentRecordTable;
import com.normevik.greendaolib.bean.ThermometerRecord;
import com.normevik.greendaolib.bean.ToothBrushRecord;
import com.normevik.greendaolib.bean.TpmsRecord;
import com.normevik.greendaolib.bean.TpmsSetting;
import com.normevik.greendaolib.bean.TpmsThemeData;
import com.normevik.greendaolib.bean.User;
import com.normevik.greendaolib.bean.UserDataBPM;
import com.normevik.greendaolib.bean.UserDataBloodOxygen;
import com.normevik.greendaolib.bean.UserDataBodyindex;
import com.normevik.greendaolib.bean.UserDataGlu;
import com.normevik.greendaolib.bean.UserDataHeartRate;
import com.normevik.greendaolib.bean.UserDataHeight;
import com.normevik.greendaolib.bean.UserDataStep;
import com.normevik.greendaolib.bean.UserDataTemp;
import com.normevik.greendaolib.bean.UserDataWeight;
import com.normevik.greendaolib.bean.WatchRecord;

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
     * Each config here is this session's own clone of the map entry for one DAO class and carries
     * the identity scope that the matching DAO uses. clear() works through these fields rather
     * than through the DAOs, which is why they are kept as fields after the DAOs are built.
     */
    private final DaoConfig userDaoConfig;
    private final DaoConfig roomDaoConfig;
    private final DaoConfig deviceDaoConfig;
    private final DaoConfig familyDaoConfig;
    private final DaoConfig sphyRecordDaoConfig;
    private final DaoConfig babyRecordDaoConfig;
    private final DaoConfig tpmsRecordDaoConfig;
    private final DaoConfig tpmsSettingDaoConfig;
    private final DaoConfig foreHeadRecordDaoConfig;
    private final DaoConfig tempBodyRecordDaoConfig;
    private final DaoConfig heightRecordDaoConfig;
    private final DaoConfig thermometerRecordDaoConfig;
    private final DaoConfig lockKeyDaoConfig;
    private final DaoConfig lockDecodeInfoDaoConfig;
    private final DaoConfig lockRecordDaoConfig;
    private final DaoConfig bodyFatRecordDaoConfig;
    private final DaoConfig customizeInfoDaoConfig;
    private final DaoConfig alarmDataDaoConfig;
    private final DaoConfig userDataHeartRateDaoConfig;
    private final DaoConfig tpmsThemeDataDaoConfig;
    private final DaoConfig userDataBPMDaoConfig;
    private final DaoConfig userDataTempDaoConfig;
    private final DaoConfig userDataHeightDaoConfig;
    private final DaoConfig userDataWeightDaoConfig;
    private final DaoConfig userDataBodyindexDaoConfig;
    private final DaoConfig userDataStepDaoConfig;
    private final DaoConfig clampMeterDataDaoConfig;
    private final DaoConfig eightBodyFatRecordDaoConfig;
    private final DaoConfig watchRecordDaoConfig;
    private final DaoConfig bloodSugarRecordDaoConfig;
    private final DaoConfig sleepRecordDaoConfig;
    private final DaoConfig toothBrushRecordDaoConfig;
    private final DaoConfig hpInfraredTempDaoConfig;
    private final DaoConfig bleBloodOxygenRecordDaoConfig;
    private final DaoConfig userDataBloodOxygenDaoConfig;
    private final DaoConfig anemometerRecordDaoConfig;
    private final DaoConfig userDataGluDaoConfig;
    private final DaoConfig coffeeDataDaoConfig;
    private final DaoConfig heightBodyFatRecordDaoConfig;
    private final DaoConfig tempHumidityDaoConfig;
    private final DaoConfig tempHumidityNewDaoConfig;
    private final DaoConfig tempHumidityWiFiDaoConfig;
    private final DaoConfig ropeSkipRecordDaoConfig;
    private final DaoConfig ropeSkipStatisticsDaoConfig;
    private final DaoConfig ropeSkipChallengeDaoConfig;
    private final DaoConfig foodTempRecordDaoConfig;
    private final DaoConfig electricScooterDataDaoConfig;
    private final DaoConfig blensFoodDaoConfig;
    private final DaoConfig blensRecordDaoConfig;
    private final DaoConfig homeRecordDaoConfig;
    private final DaoConfig tempInstrumentRecordTableDaoConfig;
    private final DaoConfig tempInstrumentRecordDayReportTableDaoConfig;
    private final DaoConfig deviceSortDaoConfig;
    private final DaoConfig airDetectorDaoConfig;
    private final DaoConfig airDetectorWarmDaoConfig;
    private final DaoConfig illuminationDataDaoConfig;
    private final DaoConfig illuminationDataGroupDaoConfig;
    private final DaoConfig noiseMeterDataDaoConfig;
    /**
     * The same sequence of 59 names is repeated in the DAO fields, in the constructor's three
     * passes, in clear() and in the getters. Keeping a new entity in the same position in each
     * place makes a gap easy to spot when comparing the lists.
     */
    private final DaoConfig noiseMeterGroupDaoConfig;

    /**
     * One DAO per entity type, each built once in the constructor from the config field with the
     * same prefix. Being final, a field never changes after construction, so a caller may keep a
     * DAO from its getter for as long as the session is in use.
     */
    private final UserDao userDao;
    private final RoomDao roomDao;
    private final DeviceDao deviceDao;
    private final FamilyDao familyDao;
    private final SphyRecordDao sphyRecordDao;
    private final BabyRecordDao babyRecordDao;
    private final TpmsRecordDao tpmsRecordDao;
    private final TpmsSettingDao tpmsSettingDao;
    private final ForeHeadRecordDao foreHeadRecordDao;
    private final TempBodyRecordDao tempBodyRecordDao;
    private final HeightRecordDao heightRecordDao;
    private final ThermometerRecordDao thermometerRecordDao;
    private final LockKeyDao lockKeyDao;
    private final LockDecodeInfoDao lockDecodeInfoDao;
    private final LockRecordDao lockRecordDao;
    private final BodyFatRecordDao bodyFatRecordDao;
    private final CustomizeInfoDao customizeInfoDao;
    private final AlarmDataDao alarmDataDao;
    private final UserDataHeartRateDao userDataHeartRateDao;
    private final TpmsThemeDataDao tpmsThemeDataDao;
    private final UserDataBPMDao userDataBPMDao;
    private final UserDataTempDao userDataTempDao;
    private final UserDataHeightDao userDataHeightDao;
    private final UserDataWeightDao userDataWeightDao;
    private final UserDataBodyindexDao userDataBodyindexDao;
    private final UserDataStepDao userDataStepDao;
    private final ClampMeterDataDao clampMeterDataDao;
    private final EightBodyFatRecordDao eightBodyFatRecordDao;
    private final WatchRecordDao watchRecordDao;
    private final BloodSugarRecordDao bloodSugarRecordDao;
    private final SleepRecordDao sleepRecordDao;
    private final ToothBrushRecordDao toothBrushRecordDao;
    private final HpInfraredTempDao hpInfraredTempDao;
    private final BleBloodOxygenRecordDao bleBloodOxygenRecordDao;
    private final UserDataBloodOxygenDao userDataBloodOxygenDao;
    private final AnemometerRecordDao anemometerRecordDao;
    private final UserDataGluDao userDataGluDao;
    private final CoffeeDataDao coffeeDataDao;
    private final HeightBodyFatRecordDao heightBodyFatRecordDao;
    private final TempHumidityDao tempHumidityDao;
    private final TempHumidityNewDao tempHumidityNewDao;
    private final TempHumidityWiFiDao tempHumidityWiFiDao;
    private final RopeSkipRecordDao ropeSkipRecordDao;
    private final RopeSkipStatisticsDao ropeSkipStatisticsDao;
    private final RopeSkipChallengeDao ropeSkipChallengeDao;
    private final FoodTempRecordDao foodTempRecordDao;
    private final ElectricScooterDataDao electricScooterDataDao;
    private final BlensFoodDao blensFoodDao;
    private final BlensRecordDao blensRecordDao;
    private final HomeRecordDao homeRecordDao;
    private final TempInstrumentRecordTableDao tempInstrumentRecordTableDao;
    private final TempInstrumentRecordDayReportTableDao tempInstrumentRecordDayReportTableDao;
    private final DeviceSortDao deviceSortDao;
    private final AirDetectorDao airDetectorDao;
    private final AirDetectorWarmDao airDetectorWarmDao;
    private final IlluminationDataDao illuminationDataDao;
    private final IlluminationDataGroupDao illuminationDataGroupDao;
    private final NoiseMeterDataDao noiseMeterDataDao;
    /**
     * Adding an entity type needs seven edits that belong together: a config field, a DAO field, a
     * clone-and-scope block, a DAO construction, a registerDao call, a clearIdentityScope call and
     * a getter. Leaving out the clear() line alone still compiles, but that type's cache then
     * survives a clear().
     */
    private final NoiseMeterGroupDao noiseMeterGroupDao;

    /**
     * The passes must run in this order. Configs come first because each DAO constructor takes its
     * config. DAOs come second because registerDao needs the DAO instance. Registration comes
     * last. daoConfigMap must hold an entry for all 59 DAO classes, and the same type is applied
     * to every one of them.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Java requires the super call before anything else, so the database reaches
        // AbstractDaoSession before any config is cloned or any DAO exists.
        super(db);

        // The map entry is cloned rather than used directly, so the initIdentityScope call below
        // acts on this session's copy and not on the object stored in the map. A missing key makes
        // get return null, and the clone call then throws NullPointerException, which aborts the
        // whole constructor.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        // With IdentityScopeType.Session the config gets a cache of loaded entities keyed by
        // primary key, so loading the same row twice through this DAO yields the same object. With
        // IdentityScopeType.None no cache is set up, and each load builds a new object.
        userDaoConfig.initIdentityScope(type);

        // Each entity type gets its own config and therefore its own scope. A Room and a Device
        // whose keys happen to be equal, for example key 5 in both, never meet in one cache.
        roomDaoConfig = daoConfigMap.get(RoomDao.class).clone();
        roomDaoConfig.initIdentityScope(type);

        // type is one value for the whole session, with no per-entity choice. A caller who wants
        // no caching for a single entity type has to open the session with None for all of them.
        deviceDaoConfig = daoConfigMap.get(DeviceDao.class).clone();
        deviceDaoConfig.initIdentityScope(type);

        // Inside each block the two steps keep this order: the clone is assigned first, and its
        // scope is initialised before any DAO is created from it on the lines further down.
        familyDaoConfig = daoConfigMap.get(FamilyDao.class).clone();
        familyDaoConfig.initIdentityScope(type);

        sphyRecordDaoConfig = daoConfigMap.get(SphyRecordDao.class).clone();
        sphyRecordDaoConfig.initIdentityScope(type);

        babyRecordDaoConfig = daoConfigMap.get(BabyRecordDao.class).clone();
        babyRecordDaoConfig.initIdentityScope(type);

        tpmsRecordDaoConfig = daoConfigMap.get(TpmsRecordDao.class).clone();
        tpmsRecordDaoConfig.initIdentityScope(type);

        tpmsSettingDaoConfig = daoConfigMap.get(TpmsSettingDao.class).clone();
        tpmsSettingDaoConfig.initIdentityScope(type);

        foreHeadRecordDaoConfig = daoConfigMap.get(ForeHeadRecordDao.class).clone();
        foreHeadRecordDaoConfig.initIdentityScope(type);

        // The clone goes into a final field, so this block is the only place that config can be
        // assigned. A second assignment anywhere else in the class would not compile.
        tempBodyRecordDaoConfig = daoConfigMap.get(TempBodyRecordDao.class).clone();
        tempBodyRecordDaoConfig.initIdentityScope(type);

        heightRecordDaoConfig = daoConfigMap.get(HeightRecordDao.class).clone();
        heightRecordDaoConfig.initIdentityScope(type);

        thermometerRecordDaoConfig = daoConfigMap.get(ThermometerRecordDao.class).clone();
        thermometerRecordDaoConfig.initIdentityScope(type);

        lockKeyDaoConfig = daoConfigMap.get(LockKeyDao.class).clone();
        lockKeyDaoConfig.initIdentityScope(type);

        lockDecodeInfoDaoConfig = daoConfigMap.get(LockDecodeInfoDao.class).clone();
        lockDecodeInfoDaoConfig.initIdentityScope(type);

        lockRecordDaoConfig = daoConfigMap.get(LockRecordDao.class).clone();
        lockRecordDaoConfig.initIdentityScope(type);

        bodyFatRecordDaoConfig = daoConfigMap.get(BodyFatRecordDao.class).clone();
        bodyFatRecordDaoConfig.initIdentityScope(type);

        customizeInfoDaoConfig = daoConfigMap.get(CustomizeInfoDao.class).clone();
        customizeInfoDaoConfig.initIdentityScope(type);

        alarmDataDaoConfig = daoConfigMap.get(AlarmDataDao.class).clone();
        alarmDataDaoConfig.initIdentityScope(type);

        // Even if two keys in the map pointed at the same config object, each block clones its own
        // entry. Every DAO therefore still ends up with a distinct config and a distinct scope.
        userDataHeartRateDaoConfig = daoConfigMap.get(UserDataHeartRateDao.class).clone();
        userDataHeartRateDaoConfig.initIdentityScope(type);

        tpmsThemeDataDaoConfig = daoConfigMap.get(TpmsThemeDataDao.class).clone();
        tpmsThemeDataDaoConfig.initIdentityScope(type);

        userDataBPMDaoConfig = daoConfigMap.get(UserDataBPMDao.class).clone();
        userDataBPMDaoConfig.initIdentityScope(type);

        userDataTempDaoConfig = daoConfigMap.get(UserDataTempDao.class).clone();
        userDataTempDaoConfig.initIdentityScope(type);

        userDataHeightDaoConfig = daoConfigMap.get(UserDataHeightDao.class).clone();
        userDataHeightDaoConfig.initIdentityScope(type);

        userDataWeightDaoConfig = daoConfigMap.get(UserDataWeightDao.class).clone();
        userDataWeightDaoConfig.initIdentityScope(type);

        userDataBodyindexDaoConfig = daoConfigMap.get(UserDataBodyindexDao.class).clone();
        userDataBodyindexDaoConfig.initIdentityScope(type);

        userDataStepDaoConfig = daoConfigMap.get(UserDataStepDao.class).clone();
        userDataStepDaoConfig.initIdentityScope(type);

        clampMeterDataDaoConfig = daoConfigMap.get(ClampMeterDataDao.class).clone();
        clampMeterDataDaoConfig.initIdentityScope(type);

        eightBodyFatRecordDaoConfig = daoConfigMap.get(EightBodyFatRecordDao.class).clone();
        eightBodyFatRecordDaoConfig.initIdentityScope(type);

        watchRecordDaoConfig = daoConfigMap.get(WatchRecordDao.class).clone();
        watchRecordDaoConfig.initIdentityScope(type);

        bloodSugarRecordDaoConfig = daoConfigMap.get(BloodSugarRecordDao.class).clone();
        bloodSugarRecordDaoConfig.initIdentityScope(type);

        sleepRecordDaoConfig = daoConfigMap.get(SleepRecordDao.class).clone();
        sleepRecordDaoConfig.initIdentityScope(type);

        toothBrushRecordDaoConfig = daoConfigMap.get(ToothBrushRecordDao.class).clone();
        toothBrushRecordDaoConfig.initIdentityScope(type);

        hpInfraredTempDaoConfig = daoConfigMap.get(HpInfraredTempDao.class).clone();
        hpInfraredTempDaoConfig.initIdentityScope(type);

        bleBloodOxygenRecordDaoConfig = daoConfigMap.get(BleBloodOxygenRecordDao.class).clone();
        bleBloodOxygenRecordDaoConfig.initIdentityScope(type);

        userDataBloodOxygenDaoConfig = daoConfigMap.get(UserDataBloodOxygenDao.class).clone();
        userDataBloodOxygenDaoConfig.initIdentityScope(type);

        anemometerRecordDaoConfig = daoConfigMap.get(AnemometerRecordDao.class).clone();
        anemometerRecordDaoConfig.initIdentityScope(type);

        userDataGluDaoConfig = daoConfigMap.get(UserDataGluDao.class).clone();
        userDataGluDaoConfig.initIdentityScope(type);

        coffeeDataDaoConfig = daoConfigMap.get(CoffeeDataDao.class).clone();
        coffeeDataDaoConfig.initIdentityScope(type);

        heightBodyFatRecordDaoConfig = daoConfigMap.get(HeightBodyFatRecordDao.class).clone();
        heightBodyFatRecordDaoConfig.initIdentityScope(type);

        // Three separate humidity DAO classes are looked up in a row here. A map built with fewer
        // of them fails at the first missing key, at which point the configs above are already
        // cloned but no DAO has been built yet.
        tempHumidityDaoConfig = daoConfigMap.get(TempHumidityDao.class).clone();
        tempHumidityDaoConfig.initIdentityScope(type);

        tempHumidityNewDaoConfig = daoConfigMap.get(TempHumidityNewDao.class).clone();
        tempHumidityNewDaoConfig.initIdentityScope(type);

        tempHumidityWiFiDaoConfig = daoConfigMap.get(TempHumidityWiFiDao.class).clone();
        tempHumidityWiFiDaoConfig.initIdentityScope(type);

        ropeSkipRecordDaoConfig = daoConfigMap.get(RopeSkipRecordDao.class).clone();
        ropeSkipRecordDaoConfig.initIdentityScope(type);

        ropeSkipStatisticsDaoConfig = daoConfigMap.get(RopeSkipStatisticsDao.class).clone();
        ropeSkipStatisticsDaoConfig.initIdentityScope(type);

        ropeSkipChallengeDaoConfig = daoConfigMap.get(RopeSkipChallengeDao.class).clone();
        ropeSkipChallengeDaoConfig.initIdentityScope(type);

        foodTempRecordDaoConfig = daoConfigMap.get(FoodTempRecordDao.class).clone();
        foodTempRecordDaoConfig.initIdentityScope(type);

        electricScooterDataDaoConfig = daoConfigMap.get(ElectricScooterDataDao.class).clone();
        electricScooterDataDaoConfig.initIdentityScope(type);

        blensFoodDaoConfig = daoConfigMap.get(BlensFoodDao.class).clone();
        blensFoodDaoConfig.initIdentityScope(type);

        blensRecordDaoConfig = daoConfigMap.get(BlensRecordDao.class).clone();
        blensRecordDaoConfig.initIdentityScope(type);

        homeRecordDaoConfig = daoConfigMap.get(HomeRecordDao.class).clone();
        homeRecordDaoConfig.initIdentityScope(type);

        // The lookup uses the DAO class object, not a string, so renaming this field leaves the
        // map lookup unaffected. Renaming the DAO class changes the key, and the map supplied by
        // the caller must change with it.
        tempInstrumentRecordTableDaoConfig = daoConfigMap.get(TempInstrumentRecordTableDao.class).clone();
        tempInstrumentRecordTableDaoConfig.initIdentityScope(type);

        tempInstrumentRecordDayReportTableDaoConfig = daoConfigMap.get(TempInstrumentRecordDayReportTableDao.class).clone();
        tempInstrumentRecordDayReportTableDaoConfig.initIdentityScope(type);

        deviceSortDaoConfig = daoConfigMap.get(DeviceSortDao.class).clone();
        deviceSortDaoConfig.initIdentityScope(type);

        airDetectorDaoConfig = daoConfigMap.get(AirDetectorDao.class).clone();
        airDetectorDaoConfig.initIdentityScope(type);

        airDetectorWarmDaoConfig = daoConfigMap.get(AirDetectorWarmDao.class).clone();
        airDetectorWarmDaoConfig.initIdentityScope(type);

        illuminationDataDaoConfig = daoConfigMap.get(IlluminationDataDao.class).clone();
        illuminationDataDaoConfig.initIdentityScope(type);

        illuminationDataGroupDaoConfig = daoConfigMap.get(IlluminationDataGroupDao.class).clone();
        illuminationDataGroupDaoConfig.initIdentityScope(type);

        noiseMeterDataDaoConfig = daoConfigMap.get(NoiseMeterDataDao.class).clone();
        noiseMeterDataDaoConfig.initIdentityScope(type);

        noiseMeterGroupDaoConfig = daoConfigMap.get(NoiseMeterGroupDao.class).clone();
        // After this line every config has been scoped, so no DAO created below ever receives a
        // config whose identity scope is still unset.
        noiseMeterGroupDaoConfig.initIdentityScope(type);

        // Each DAO receives its scoped clone and a reference to this session. Because the session
        // is still under construction, a DAO constructor that looked up another DAO through a
        // getter would get null for any DAO created on a later line. For example,
        // getNoiseMeterGroupDao() still returns null while userDao is being made.
        userDao = new UserDao(userDaoConfig, this);
        roomDao = new RoomDao(roomDaoConfig, this);
        deviceDao = new DeviceDao(deviceDaoConfig, this);
        familyDao = new FamilyDao(familyDaoConfig, this);
        sphyRecordDao = new SphyRecordDao(sphyRecordDaoConfig, this);
        babyRecordDao = new BabyRecordDao(babyRecordDaoConfig, this);
        tpmsRecordDao = new TpmsRecordDao(tpmsRecordDaoConfig, this);
        tpmsSettingDao = new TpmsSettingDao(tpmsSettingDaoConfig, this);
        foreHeadRecordDao = new ForeHeadRecordDao(foreHeadRecordDaoConfig, this);
        tempBodyRecordDao = new TempBodyRecordDao(tempBodyRecordDaoConfig, this);
        heightRecordDao = new HeightRecordDao(heightRecordDaoConfig, this);
        thermometerRecordDao = new ThermometerRecordDao(thermometerRecordDaoConfig, this);
        // The DAO constructor is handed the same config object that was scoped above, so the
        // identity scope it works with is the one clear() later empties.
        lockKeyDao = new LockKeyDao(lockKeyDaoConfig, this);
        lockDecodeInfoDao = new LockDecodeInfoDao(lockDecodeInfoDaoConfig, this);
        lockRecordDao = new LockRecordDao(lockRecordDaoConfig, this);
        bodyFatRecordDao = new BodyFatRecordDao(bodyFatRecordDaoConfig, this);
        customizeInfoDao = new CustomizeInfoDao(customizeInfoDaoConfig, this);
        alarmDataDao = new AlarmDataDao(alarmDataDaoConfig, this);
        userDataHeartRateDao = new UserDataHeartRateDao(userDataHeartRateDaoConfig, this);
        tpmsThemeDataDao = new TpmsThemeDataDao(tpmsThemeDataDaoConfig, this);
        userDataBPMDao = new UserDataBPMDao(userDataBPMDaoConfig, this);
        userDataTempDao = new UserDataTempDao(userDataTempDaoConfig, this);
        userDataHeightDao = new UserDataHeightDao(userDataHeightDaoConfig, this);
        userDataWeightDao = new UserDataWeightDao(userDataWeightDaoConfig, this);
        userDataBodyindexDao = new UserDataBodyindexDao(userDataBodyindexDaoConfig, this);
        userDataStepDao = new UserDataStepDao(userDataStepDaoConfig, this);
        clampMeterDataDao = new ClampMeterDataDao(clampMeterDataDaoConfig, this);
        eightBodyFatRecordDao = new EightBodyFatRecordDao(eightBodyFatRecordDaoConfig, this);
        watchRecordDao = new WatchRecordDao(watchRecordDaoConfig, this);
        bloodSugarRecordDao = new BloodSugarRecordDao(bloodSugarRecordDaoConfig, this);
        sleepRecordDao = new SleepRecordDao(sleepRecordDaoConfig, this);
        toothBrushRecordDao = new ToothBrushRecordDao(toothBrushRecordDaoConfig, this);
        hpInfraredTempDao = new HpInfraredTempDao(hpInfraredTempDaoConfig, this);
        bleBloodOxygenRecordDao = new BleBloodOxygenRecordDao(bleBloodOxygenRecordDaoConfig, this);
        userDataBloodOxygenDao = new UserDataBloodOxygenDao(userDataBloodOxygenDaoConfig, this);
        anemometerRecordDao = new AnemometerRecordDao(anemometerRecordDaoConfig, this);
        userDataGluDao = new UserDataGluDao(userDataGluDaoConfig, this);
        coffeeDataDao = new CoffeeDataDao(coffeeDataDaoConfig, this);
        heightBodyFatRecordDao = new HeightBodyFatRecordDao(heightBodyFatRecordDaoConfig, this);
        tempHumidityDao = new TempHumidityDao(tempHumidityDaoConfig, this);
        tempHumidityNewDao = new TempHumidityNewDao(tempHumidityNewDaoConfig, this);
        tempHumidityWiFiDao = new TempHumidityWiFiDao(tempHumidityWiFiDaoConfig, this);
        ropeSkipRecordDao = new RopeSkipRecordDao(ropeSkipRecordDaoConfig, this);
        ropeSkipStatisticsDao = new RopeSkipStatisticsDao(ropeSkipStatisticsDaoConfig, this);
        ropeSkipChallengeDao = new RopeSkipChallengeDao(ropeSkipChallengeDaoConfig, this);
        foodTempRecordDao = new FoodTempRecordDao(foodTempRecordDaoConfig, this);
        electricScooterDataDao = new ElectricScooterDataDao(electricScooterDataDaoConfig, this);
        blensFoodDao = new BlensFoodDao(blensFoodDaoConfig, this);
        blensRecordDao = new BlensRecordDao(blensRecordDaoConfig, this);
        homeRecordDao = new HomeRecordDao(homeRecordDaoConfig, this);
        tempInstrumentRecordTableDao = new TempInstrumentRecordTableDao(tempInstrumentRecordTableDaoConfig, this);
        // The DAO for the day-report table gets a config separate from the record-table DAO on the
        // line before. Each has its own cache even though their names share a prefix.
        tempInstrumentRecordDayReportTableDao = new TempInstrumentRecordDayReportTableDao(tempInstrumentRecordDayReportTableDaoConfig, this);
        deviceSortDao = new DeviceSortDao(deviceSortDaoConfig, this);
        airDetectorDao = new AirDetectorDao(airDetectorDaoConfig, this);
        airDetectorWarmDao = new AirDetectorWarmDao(airDetectorWarmDaoConfig, this);
        illuminationDataDao = new IlluminationDataDao(illuminationDataDaoConfig, this);
        illuminationDataGroupDao = new IlluminationDataGroupDao(illuminationDataGroupDaoConfig, this);
        noiseMeterDataDao = new NoiseMeterDataDao(noiseMeterDataDaoConfig, this);
        // From here on every DAO field is set, so all 59 getters return non-null from this point.
        noiseMeterGroupDao = new NoiseMeterGroupDao(noiseMeterGroupDaoConfig, this);

        // registerDao links each entity class to its DAO inside the base class. Generic
        // AbstractDaoSession methods such as insert, load or queryBuilder then take an entity or
        // its class and find the right DAO. An entity class left out here can still be used
        // through its getter, but the generic methods would not find a DAO for it.
        registerDao(User.class, userDao);
        registerDao(Room.class, roomDao);
        registerDao(Device.class, deviceDao);
        registerDao(Family.class, familyDao);
        registerDao(SphyRecord.class, sphyRecordDao);
        registerDao(BabyRecord.class, babyRecordDao);
        registerDao(TpmsRecord.class, tpmsRecordDao);
        registerDao(TpmsSetting.class, tpmsSettingDao);
        registerDao(ForeHeadRecord.class, foreHeadRecordDao);
        registerDao(TempBodyRecord.class, tempBodyRecordDao);
        registerDao(HeightRecord.class, heightRecordDao);
        registerDao(ThermometerRecord.class, thermometerRecordDao);
        registerDao(LockKey.class, lockKeyDao);
        registerDao(LockDecodeInfo.class, lockDecodeInfoDao);
        registerDao(LockRecord.class, lockRecordDao);
        registerDao(BodyFatRecord.class, bodyFatRecordDao);
        registerDao(CustomizeInfo.class, customizeInfoDao);
        registerDao(AlarmData.class, alarmDataDao);
        registerDao(UserDataHeartRate.class, userDataHeartRateDao);
        registerDao(TpmsThemeData.class, tpmsThemeDataDao);
        registerDao(UserDataBPM.class, userDataBPMDao);
        registerDao(UserDataTemp.class, userDataTempDao);
        registerDao(UserDataHeight.class, userDataHeightDao);
        registerDao(UserDataWeight.class, userDataWeightDao);
        registerDao(UserDataBodyindex.class, userDataBodyindexDao);
        registerDao(UserDataStep.class, userDataStepDao);
        registerDao(ClampMeterData.class, clampMeterDataDao);
        registerDao(EightBodyFatRecord.class, eightBodyFatRecordDao);
        registerDao(WatchRecord.class, watchRecordDao);
        registerDao(BloodSugarRecord.class, bloodSugarRecordDao);
        registerDao(SleepRecord.class, sleepRecordDao);
        registerDao(ToothBrushRecord.class, toothBrushRecordDao);
        registerDao(HpInfraredTemp.class, hpInfraredTempDao);
        registerDao(BleBloodOxygenRecord.class, bleBloodOxygenRecordDao);
        registerDao(UserDataBloodOxygen.class, userDataBloodOxygenDao);
        registerDao(AnemometerRecord.class, anemometerRecordDao);
        registerDao(UserDataGlu.class, userDataGluDao);
        registerDao(CoffeeData.class, coffeeDataDao);
        registerDao(HeightBodyFatRecord.class, heightBodyFatRecordDao);
        registerDao(TempHumidity.class, tempHumidityDao);
        registerDao(TempHumidityNew.class, tempHumidityNewDao);
        registerDao(TempHumidityWiFi.class, tempHumidityWiFiDao);
        registerDao(RopeSkipRecord.class, ropeSkipRecordDao);
        registerDao(RopeSkipStatistics.class, ropeSkipStatisticsDao);
        registerDao(RopeSkipChallenge.class, ropeSkipChallengeDao);
        registerDao(FoodTempRecord.class, foodTempRecordDao);
        registerDao(ElectricScooterData.class, electricScooterDataDao);
        registerDao(BlensFood.class, blensFoodDao);
        registerDao(BlensRecord.class, blensRecordDao);
        registerDao(HomeRecord.class, homeRecordDao);
        registerDao(TempInstrumentRecordTable.class, tempInstrumentRecordTableDao);
        registerDao(TempInstrumentRecordDayReportTable.class, tempInstrumentRecordDayReportTableDao);
        registerDao(DeviceSort.class, deviceSortDao);
        registerDao(AirDetector.class, airDetectorDao);
        registerDao(AirDetectorWarm.class, airDetectorWarmDao);
        registerDao(IlluminationData.class, illuminationDataDao);
        registerDao(IlluminationDataGroup.class, illuminationDataGroupDao);
        registerDao(NoiseMeterData.class, noiseMeterDataDao);
        // Registration is the last step. Each call pairs one entity class with the DAO built for
        // it above, and the order of the calls only mirrors the rest of the class.
        registerDao(NoiseMeterGroup.class, noiseMeterGroupDao);
    }
    
    /**
     * Empties the identity scope of every config, so later loads read rows from the database again
     * instead of returning cached objects. This matters after the tables were changed outside
     * these DAOs, where cached entities would otherwise show old values. Entities already held by
     * callers keep their field values; the session only stops handing them out.
     */
    public void clear() {
        // Each call works on this session's clone, whose scope was created by this session's own
        // initIdentityScope call. Another DaoSession built from the same map keeps its cache.
        userDaoConfig.clearIdentityScope();
        roomDaoConfig.clearIdentityScope();
        deviceDaoConfig.clearIdentityScope();
        familyDaoConfig.clearIdentityScope();
        sphyRecordDaoConfig.clearIdentityScope();
        babyRecordDaoConfig.clearIdentityScope();
        tpmsRecordDaoConfig.clearIdentityScope();
        tpmsSettingDaoConfig.clearIdentityScope();
        foreHeadRecordDaoConfig.clearIdentityScope();
        tempBodyRecordDaoConfig.clearIdentityScope();
        heightRecordDaoConfig.clearIdentityScope();
        thermometerRecordDaoConfig.clearIdentityScope();
        lockKeyDaoConfig.clearIdentityScope();
        lockDecodeInfoDaoConfig.clearIdentityScope();
        lockRecordDaoConfig.clearIdentityScope();
        bodyFatRecordDaoConfig.clearIdentityScope();
        customizeInfoDaoConfig.clearIdentityScope();
        alarmDataDaoConfig.clearIdentityScope();
        userDataHeartRateDaoConfig.clearIdentityScope();
        tpmsThemeDataDaoConfig.clearIdentityScope();
        userDataBPMDaoConfig.clearIdentityScope();
        userDataTempDaoConfig.clearIdentityScope();
        userDataHeightDaoConfig.clearIdentityScope();
        userDataWeightDaoConfig.clearIdentityScope();
        userDataBodyindexDaoConfig.clearIdentityScope();
        userDataStepDaoConfig.clearIdentityScope();
        clampMeterDataDaoConfig.clearIdentityScope();
        eightBodyFatRecordDaoConfig.clearIdentityScope();
        watchRecordDaoConfig.clearIdentityScope();
        bloodSugarRecordDaoConfig.clearIdentityScope();
        sleepRecordDaoConfig.clearIdentityScope();
        toothBrushRecordDaoConfig.clearIdentityScope();
        hpInfraredTempDaoConfig.clearIdentityScope();
        bleBloodOxygenRecordDaoConfig.clearIdentityScope();
        userDataBloodOxygenDaoConfig.clearIdentityScope();
        anemometerRecordDaoConfig.clearIdentityScope();
        userDataGluDaoConfig.clearIdentityScope();
        coffeeDataDaoConfig.clearIdentityScope();
        heightBodyFatRecordDaoConfig.clearIdentityScope();
        tempHumidityDaoConfig.clearIdentityScope();
        tempHumidityNewDaoConfig.clearIdentityScope();
        tempHumidityWiFiDaoConfig.clearIdentityScope();
        ropeSkipRecordDaoConfig.clearIdentityScope();
        ropeSkipStatisticsDaoConfig.clearIdentityScope();
        ropeSkipChallengeDaoConfig.clearIdentityScope();
        foodTempRecordDaoConfig.clearIdentityScope();
        electricScooterDataDaoConfig.clearIdentityScope();
        blensFoodDaoConfig.clearIdentityScope();
        blensRecordDaoConfig.clearIdentityScope();
        homeRecordDaoConfig.clearIdentityScope();
        tempInstrumentRecordTableDaoConfig.clearIdentityScope();
        tempInstrumentRecordDayReportTableDaoConfig.clearIdentityScope();
        deviceSortDaoConfig.clearIdentityScope();
        airDetectorDaoConfig.clearIdentityScope();
        airDetectorWarmDaoConfig.clearIdentityScope();
        illuminationDataDaoConfig.clearIdentityScope();
        illuminationDataGroupDaoConfig.clearIdentityScope();
        noiseMeterDataDaoConfig.clearIdentityScope();
        // The list matches the config fields one for one. A type missing here would keep serving
        // cached objects after clear() returns.
        noiseMeterGroupDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the instance built in the constructor, never a new one. When the session was opened
     * with a Session scope, users loaded through it come from this session's user cache until
     * clear() is called.
     */
    public UserDao getUserDao() {
        return userDao;
    }

    public RoomDao getRoomDao() {
        return roomDao;
    }

    /**
     * Like every getter in this class, this only reads a final field. It does no lookup and cannot
     * fail once the constructor has returned.
     */
    public DeviceDao getDeviceDao() {
        return deviceDao;
    }

    public FamilyDao getFamilyDao() {
        return familyDao;
    }

    public SphyRecordDao getSphyRecordDao() {
        return sphyRecordDao;
    }

    public BabyRecordDao getBabyRecordDao() {
        return babyRecordDao;
    }

    public TpmsRecordDao getTpmsRecordDao() {
        return tpmsRecordDao;
    }

    public TpmsSettingDao getTpmsSettingDao() {
        return tpmsSettingDao;
    }

    public ForeHeadRecordDao getForeHeadRecordDao() {
        return foreHeadRecordDao;
    }

    public TempBodyRecordDao getTempBodyRecordDao() {
        return tempBodyRecordDao;
    }

    public HeightRecordDao getHeightRecordDao() {
        return heightRecordDao;
    }

    public ThermometerRecordDao getThermometerRecordDao() {
        return thermometerRecordDao;
    }

    /**
     * The lock-key, lock-decode-info and lock-record DAOs each have their own config and scope.
     * Nothing in this session links their entities to one another.
     */
    public LockKeyDao getLockKeyDao() {
        return lockKeyDao;
    }

    public LockDecodeInfoDao getLockDecodeInfoDao() {
        return lockDecodeInfoDao;
    }

    public LockRecordDao getLockRecordDao() {
        return lockRecordDao;
    }

    public BodyFatRecordDao getBodyFatRecordDao() {
        return bodyFatRecordDao;
    }

    public CustomizeInfoDao getCustomizeInfoDao() {
        return customizeInfoDao;
    }

    public AlarmDataDao getAlarmDataDao() {
        return alarmDataDao;
    }

    /**
     * Each UserData DAO returned from here on is separate, with its own scope. Clearing is still
     * all or nothing, because clear() is the only way this class exposes to empty any scope.
     */
    public UserDataHeartRateDao getUserDataHeartRateDao() {
        return userDataHeartRateDao;
    }

    public TpmsThemeDataDao getTpmsThemeDataDao() {
        return tpmsThemeDataDao;
    }

    public UserDataBPMDao getUserDataBPMDao() {
        return userDataBPMDao;
    }

    public UserDataTempDao getUserDataTempDao() {
        return userDataTempDao;
    }

    public UserDataHeightDao getUserDataHeightDao() {
        return userDataHeightDao;
    }

    public UserDataWeightDao getUserDataWeightDao() {
        return userDataWeightDao;
    }

    public UserDataBodyindexDao getUserDataBodyindexDao() {
        return userDataBodyindexDao;
    }

    public UserDataStepDao getUserDataStepDao() {
        return userDataStepDao;
    }

    public ClampMeterDataDao getClampMeterDataDao() {
        return clampMeterDataDao;
    }

    public EightBodyFatRecordDao getEightBodyFatRecordDao() {
        return eightBodyFatRecordDao;
    }

    public WatchRecordDao getWatchRecordDao() {
        return watchRecordDao;
    }

    public BloodSugarRecordDao getBloodSugarRecordDao() {
        return bloodSugarRecordDao;
    }

    public SleepRecordDao getSleepRecordDao() {
        return sleepRecordDao;
    }

    public ToothBrushRecordDao getToothBrushRecordDao() {
        return toothBrushRecordDao;
    }

    public HpInfraredTempDao getHpInfraredTempDao() {
        return hpInfraredTempDao;
    }

    public BleBloodOxygenRecordDao getBleBloodOxygenRecordDao() {
        return bleBloodOxygenRecordDao;
    }

    public UserDataBloodOxygenDao getUserDataBloodOxygenDao() {
        return userDataBloodOxygenDao;
    }

    public AnemometerRecordDao getAnemometerRecordDao() {
        return anemometerRecordDao;
    }

    public UserDataGluDao getUserDataGluDao() {
        return userDataGluDao;
    }

    public CoffeeDataDao getCoffeeDataDao() {
        return coffeeDataDao;
    }

    public HeightBodyFatRecordDao getHeightBodyFatRecordDao() {
        return heightBodyFatRecordDao;
    }

    public TempHumidityDao getTempHumidityDao() {
        return tempHumidityDao;
    }

    public TempHumidityNewDao getTempHumidityNewDao() {
        return tempHumidityNewDao;
    }

    public TempHumidityWiFiDao getTempHumidityWiFiDao() {
        return tempHumidityWiFiDao;
    }

    /**
     * The three rope-skip DAOs returned here and below are independent objects. This session gives
     * them no shared state beyond the database passed to the constructor.
     */
    public RopeSkipRecordDao getRopeSkipRecordDao() {
        return ropeSkipRecordDao;
    }

    public RopeSkipStatisticsDao getRopeSkipStatisticsDao() {
        return ropeSkipStatisticsDao;
    }

    public RopeSkipChallengeDao getRopeSkipChallengeDao() {
        return ropeSkipChallengeDao;
    }

    public FoodTempRecordDao getFoodTempRecordDao() {
        return foodTempRecordDao;
    }

    public ElectricScooterDataDao getElectricScooterDataDao() {
        return electricScooterDataDao;
    }

    public BlensFoodDao getBlensFoodDao() {
        return blensFoodDao;
    }

    public BlensRecordDao getBlensRecordDao() {
        return blensRecordDao;
    }

    public HomeRecordDao getHomeRecordDao() {
        return homeRecordDao;
    }

    public TempInstrumentRecordTableDao getTempInstrumentRecordTableDao() {
        return tempInstrumentRecordTableDao;
    }

    /**
     * Returns the DAO built from the config with the longest field name in the class. It follows
     * the same rules as every other getter.
     */
    public TempInstrumentRecordDayReportTableDao getTempInstrumentRecordDayReportTableDao() {
        return tempInstrumentRecordDayReportTableDao;
    }

    public DeviceSortDao getDeviceSortDao() {
        return deviceSortDao;
    }

    public AirDetectorDao getAirDetectorDao() {
        return airDetectorDao;
    }

    public AirDetectorWarmDao getAirDetectorWarmDao() {
        return airDetectorWarmDao;
    }

    public IlluminationDataDao getIlluminationDataDao() {
        return illuminationDataDao;
    }

    public IlluminationDataGroupDao getIlluminationDataGroupDao() {
        return illuminationDataGroupDao;
    }

    public NoiseMeterDataDao getNoiseMeterDataDao() {
        return noiseMeterDataDao;
    }

    /**
     * A DAO obtained from any getter stays bound to this session. If a fresh DaoSession is created
     * later, a DAO kept from this one still uses this session's identity scope, and clear() on the
     * new session does not reach it.
     */
    public NoiseMeterGroupDao getNoiseMeterGroupDao() {
        return noiseMeterGroupDao;
    }

}
