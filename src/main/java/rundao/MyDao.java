/*
 * Defines the local SQLite schema for a greenDAO-based app and generates its entity and DAO source
 * code from it. main creates one Schema with a version number and two target packages, then passes
 * it to a chain of static init methods. Each init method registers one entity with addEntity and
 * adds typed columns to it, and that Schema object is the only state they share. After all
 * entities are registered, DaoGenerator.generateAll writes the Java classes into a relative source
 * directory. No relations are declared between entities, so links such as deviceId, homeId or
 * subUserId are plain columns that app code must keep consistent.
 */
package rundao;

import org.greenrobot.greendao.generator.DaoGenerator;
import org.greenrobot.greendao.generator.Entity;
import org.greenrobot.greendao.generator.Schema;

/**
 * Has no fields and only static methods that each receive the Schema built in main, so it runs
 * once as a standalone Java program and keeps no state between runs.
 */
public class MyDao {
    /**
     * Each init call mutates the same schema, so the call order fixes the order in which entities
     * are listed in the schema and in the generated master and session classes. The output path is
     * relative and resolves against the process working directory, so the program has to be
     * started from the folder that contains greendaolib. greenDAO stops with an exception rather
     * than creating a missing output directory.
     */
    public static void main(String[] args) throws Exception {
        //数据库版本号，添加表或字段时需要增加
        Schema schema = new Schema(112, "com.normevik.greendaolib.bean");
        //统一生成目录
        schema.setDefaultJavaPackageDao("com.normevik.greendaolib.dao");
        //用户信息
        initUser(schema);
        //房间信息
        initRoom(schema);
        //设备信息
        initDevice(schema);
        //家庭信息
        initFamily(schema);
        //血压记录
        initSphyRecordHistory(schema);
        //婴儿秤信息
        initBabyRecordHistory(schema);
        //TPMS信息
        initTpmsRecordHistory(schema);
        //TPMS设置
        initTpmsSetting(schema);
        //额温枪
        initForeHeadRecordHistory(schema);
        //耳温枪
        initTempBodyHistory(schema);
        //身高体重计历史记录
        initHeightRecordHistory(schema);
        //蓝牙体温枪
        initThermometerRecordHistory(schema);
        //数字门锁
        initLockKey(schema);
        //加密数据
        initLockDecodeInfo(schema);
        // LockRecord refers to LockKey only through matching keyId and deviceId values. Nothing in
        // the schema ties the two, so deleting a key leaves its unlock records in place unless app
        // code removes them.
        initLockRecordHistory(schema);
        //体脂称历史数据
        initBodyFatRecordHistory(schema);
        //自定义相关
        initCustomizeInfo(schema);
        //闹钟提醒
        initAlarmData(schema);
        //心率
        initUserHeartRateData(schema);
        //胎压监测主题图片等信息
        initTpmsThemeData(schema);
        //血压
        initUserDataBPM(schema);
        //体温
        initUserDataTemp(schema);
        //身高
        initUserDataHeight(schema);
        //体重
        initUserDataWeight(schema);
        //身体成分
        initUserDataBodyindex(schema);
        //步数
        initUserDataStep(schema);
        //钳流表数据保存
        initClampMeter(schema);
        //新出的脂肪称，数据兼容上就是八电极
        initEightBodyFatRecordHistory(schema);
        //智能手表历史数据
        initWatch(schema);
        //血糖历史数据
        initBloodSugar(schema);
        //睡眠数据
        initSleep(schema);
        //牙刷历史数据
        initToothBrush(schema);
        //红外体温枪，高精温枪
        initHpInfraredTemp(schema);
        //血氧
        initBleBloodOxygen(schema);
        // UserDataBloodOxygen is registered next to BleBloodOxygenRecord, but the two have
        // different columns and separate keys. A reading written to one table does not appear in
        // the other.
        initUserDataBloodOxygen(schema);
        //蓝牙风速仪
        initAnemometer(schema);
        //血糖仪历史
        initUserGluStep(schema);
        //咖啡秤
        initCoffeeScale(schema);
        // HeightBodyFatRecord differs from BodyFatRecord by its height columns and by storing uvi
        // and bodyAge as int instead of float. The two therefore produce separate generated
        // classes that cannot be used interchangeably.
        initHeightBodyFatRecordHistory(schema);

        // TempHumidity is keyed by the timeMin string, TempHumidityNew is keyed by MyKey with
        // indexed device and time columns, and TempHumidityWiFi declares no key column. Rows
        // written through one entity are never visible through the others.
        initTempHumidity(schema);
        // Adds the newer temperature-humidity table alongside the first one rather than changing
        // it. Code reading TempHumidity must still be written against the old column set.
        initTempHumidityNew(schema);
        // TempHumidityWiFi only tracks a device, a maxId and a createTime per row. Its comment
        // below explains what maxId holds between uploads.
        initTempHumidityWiFi(schema);

        //跳绳数据
        initRopeSkipRecord(schema);
        // Rope-skip data is spread over three tables: per-session records keyed by createTime,
        // period statistics keyed by a String id, and challenge entries keyed by a long id. A
        // session added to RopeSkipRecord does not update RopeSkipStatistics by itself.
        initRopeSkipStatistics(schema);
        // RopeSkipChallenge shares no column with the statistics table except subUserId and
        // createTime, so challenges are looked up independently of sessions.
        initRopeSkipChallenge(schema);

        // FoodTempRecord and ElectricScooterData are registered here without Javadoc. Their keys
        // are an explicit id and createTime respectively.
        initFoodTemp(schema);
        // ElectricScooterData keeps one row per createTime, while its own id column is free to
        // repeat.
        initElectricScooter(schema);

        // BlensFood and BlensRecord repeat the same long list of nutrient columns. A nutrient
        // added to one entity must also be added to the other by hand if both are meant to match.
        initBlensFood(schema);
        // BlensRecord links to BlensFood only through the foodId value. Nothing in the schema
        // enforces that the food row exists.
        initBlensRecord(schema);

        // HomeRecord is keyed by deviceId, so it holds at most one home-screen entry per device.
        initHomeRecord(schema);

        // The per-reading table and the per-day summary table are independent. Day counts change
        // only when app code rewrites the summary row after inserting or deleting readings.
        initTempInstrumentRecord(schema);
        // The day-report key is the date string alone, so all devices and users share one summary
        // row for each date.
        initTempInstrumentRecordDayReport(schema);
        // DeviceSort is registered after Device and Room. Device rows point to it only by the
        // sortId string.
        initDeviceSort(schema);
        // Registers the air-detector readings table, which carries many indexes for queries by
        // device, day, week, month and time.
        initAirDetectorHistory(schema);
        // The warning table is keyed by its own String id and links to readings only by deviceId
        // and time values.
        initAirDetectorWarm(schema);
        //光照
        initIllumination(schema);
        //光照群组
        initIlluminationGroup(schema);
        //噪音计
        initNoiseMeter(schema);
        // NoiseMeterGroup mirrors IlluminationDataGroup column for column, so a change to one
        // grouping layout is not applied to the other.
        initNoiseMeterGroup(schema);
        // Writes entity classes into the schema's default package and DAO classes into the DAO
        // package, plus the master and session classes, under the given source root. Rerunning
        // regenerates these files, so edits made directly in them can be lost.
        new DaoGenerator().generateAll(schema, "greendaolib/src/main/java");
    }

    /**
     * 设备自定义表
     *
     * @param schema
     */
    private static void initCustomizeInfo(Schema schema) {
        // addIdProperty().autoincrement() makes a Long id primary key that SQLite fills on insert
        // when id is null. AUTOINCREMENT keeps ids of deleted rows from being handed out again.
        // All other columns are nullable, so in the generated class pid, vid and cid are Integer
        // fields that read back as null, not 0, when never set.
        Entity device = schema.addEntity("CustomizeInfo");
        device.addIdProperty().autoincrement();
        device.addStringProperty("icon"); // 设备图片
        device.addStringProperty("buyTelPhone");
        device.addStringProperty("buyEmail");
        device.addStringProperty("buyFaq");
        device.addStringProperty("buyLink");
        device.addStringProperty("name");
        device.addStringProperty("bindIcon");
        device.addIntProperty("pid");
        device.addIntProperty("vid");
        device.addIntProperty("cid");
    }

    /**
     * 历史数据表
     *
     * @param schema
     */
    private static void initLockRecordHistory(Schema schema) {
        Entity device = schema.addEntity("LockRecord");
        // createTime is both the primary key and the only not-null column, so at most one row
        // exists per createTime value across all devices and keys. A second plain insert with the
        // same value fails on the constraint, while insert-or-replace overwrites the earlier row.
        // As a long key it becomes SQLite's rowid alias and a primitive long field in the entity.
        device.addLongProperty("createTime").notNull().primaryKey().unique();
        device.addLongProperty("recordId");
        device.addLongProperty("appUserId");//用户ID
        device.addLongProperty("deviceId");//设备ID
        device.addLongProperty("keyId");//钥匙id
        device.addStringProperty("keyName");
        device.addIntProperty("unlockType");
        device.addIntProperty("recordType");
    }


    /**
     * Lock  加密的公钥和密钥
     *
     * @param schema 数据库模型
     */
    private static void initLockDecodeInfo(Schema schema) {
        // LockDecodeInfo holds one row of key material per device address. deviceId is a separate
        // nullable column and is not used as the key.
        Entity device = schema.addEntity("LockDecodeInfo");
        // The key is the deviceMac text, compared exactly and case-sensitively by SQLite. The same
        // address written once in upper case and once in lower case therefore gives two rows, so
        // writers must normalise the format before saving.
        device.addStringProperty("deviceMac").primaryKey().notNull().unique();
        device.addLongProperty("deviceId");
        device.addStringProperty("decodeKey");
        device.addStringProperty("decodeMethod");
        device.addStringProperty("randomStr");
    }


    /**
     * 钥匙表
     *
     * @param schema 数据库模型
     */
    private static void initLockKey(Schema schema) {
        // LockKey uses an autoincrement id as its key. keyId and deviceId are ordinary nullable
        // columns without a unique constraint, so one keyId can occur in several rows unless app
        // code prevents it.
        Entity device = schema.addEntity("LockKey");
        device.addIdProperty().autoincrement();
        device.addLongProperty("keyId");//钥匙id
        device.addLongProperty("deviceId");//设备ID
        device.addIntProperty("keyType");//钥匙类型
        device.addIntProperty("userId");//用户uid
        device.addStringProperty("keyName");//钥匙名称
        device.addIntProperty("expireType");
        // startTime and endTime are nullable longs, so a key without a validity window can leave
        // both as null. expireType is stored next to them as a separate int.
        device.addLongProperty("startTime");
        device.addLongProperty("endTime");
        device.addIntProperty("repeatType");//repeatType
        // repeatDay is stored as free text. Any list of days must be encoded and parsed by app
        // code, since the database sees only one string.
        device.addStringProperty("repeatDay");
        device.addStringProperty("attach");//密码
    }

    /**
     * 用户历史数据表
     *
     * @param schema 数据库模型
     */
    private static void initThermometerRecordHistory(Schema schema) {
        // ThermometerRecord is keyed by createTime like the other measurement histories. tempId is
        // a plain column, so a server id and a locally generated id can both be stored without
        // affecting row identity.
        Entity device = schema.addEntity("ThermometerRecord");
        device.addLongProperty("createTime").notNull().primaryKey().unique();
        device.addLongProperty("tempId");//mobile手机生成的id，测量为服务器id
        device.addLongProperty("appUserId");//用户ID
        device.addLongProperty("deviceId");//设备ID
        device.addLongProperty("subUserId");//子用户ID
        // temp is text while its unit and precision are ints. Any SQL ordering on temp compares
        // strings, so '9.5' sorts after '10.2' because the character 9 is greater than 1.
        device.addStringProperty("temp");//温度值
        device.addStringProperty("tempTime");//选择测温方式  测温模式 :0=物体模式;1=环境模式;2=食物模式
        device.addStringProperty("tempUnits");//温度单位
        device.addIntProperty("tempUnit");//温度单位
        device.addIntProperty("tempPoint");//保留几位小数
    }

    /**
     * 身高体重计历史数据表
     *
     * @param schema 数据库模型
     */
    private static void initHeightRecordHistory(Schema schema) {
        // HeightRecord keeps one row per createTime. Weight and height are strings, each paired
        // with its own unit and decimal-point column.
        Entity device = schema.addEntity("HeightRecord");
        device.addLongProperty("createTime").notNull().primaryKey().unique();
        device.addLongProperty("heightId");//mobile手机生成的id，测量为服务器id
        device.addLongProperty("appUserId");//用户ID
        device.addLongProperty("deviceId");//设备ID
        device.addLongProperty("subUserId");//子用户ID
        // Each row carries its own units, so rows recorded in different units coexist. They must
        // be converted to one unit before they are compared or summed.
        device.addStringProperty("weight");//体重
        device.addStringProperty("height");//身高
        device.addIntProperty("weightUnit");//体重单位
        device.addIntProperty("heightUnit");//身高单位
        device.addIntProperty("weightPoint");//体重小数点
        device.addIntProperty("heightPoint");//身高小数点
    }

    /**
     * 额温枪
     *
     * @param schema 数据库模型
     */

    private static void initForeHeadRecordHistory(Schema schema) {
        // ForeHeadRecord has the same identity and temperature columns as ThermometerRecord but
        // lacks tempTime and tempUnits. Its generated class is therefore not interchangeable with
        // ThermometerRecord.
        Entity device = schema.addEntity("ForeHeadRecord");
        device.addLongProperty("createTime").notNull().primaryKey().unique();
        device.addLongProperty("tempId");//mobile手机生成的id，测量为服务器id
        device.addLongProperty("appUserId");//用户ID
        device.addLongProperty("deviceId");//设备ID
        device.addLongProperty("subUserId");//子用户ID
        device.addStringProperty("temp");//温度值
        device.addIntProperty("tempUnit");//温度单位
        device.addIntProperty("tempPoint");//保留几位小数
    }

    /**
     * 耳温枪
     *
     * @param schema 数据库模型
     */
    private static void initTempBodyHistory(Schema schema) {
        // TempBodyRecord has no subUserId column, unlike ForeHeadRecord. Its readings can be
        // filtered by appUserId and deviceId but not by family member.
        Entity device = schema.addEntity("TempBodyRecord");
        device.addLongProperty("createTime").notNull().primaryKey().unique();
        device.addLongProperty("appUserId");//用户ID
        device.addLongProperty("deviceId");//设备ID
        device.addStringProperty("temp");//温度值
        device.addStringProperty("tempName");//温度名称
        device.addIntProperty("tempUnit");//温度单位
        device.addIntProperty("tempPoint");//保留几位小数
        device.addIntProperty("tempType");//温度类型
    }

    /**
     * 婴儿秤历史数据表
     *
     * @param schema 数据库模型
     */
    private static void initBabyRecordHistory(Schema schema) {
        // BabyRecord stores three measurements: weight, height and head circumference. Each has
        // its own text value, unit and decimal-point column, so any of them can be null while the
        // others are set.
        Entity device = schema.addEntity("BabyRecord");
        device.addLongProperty("createTime").notNull().primaryKey().unique();
        device.addLongProperty("babyDataId");//mobile手机生成的id，测量为服务器id
        device.addLongProperty("appUserId");//用户ID
        device.addLongProperty("deviceId");//设备ID
        device.addLongProperty("subUserId");//子用户ID
        device.addStringProperty("weight");//体重
        device.addIntProperty("weightUnit");//记录体重单位
        device.addIntProperty("weightPoint");//保存体重小数点
        device.addStringProperty("height");//身高
        device.addIntProperty("heightUnit");//身高单位
        device.addIntProperty("heightPoint");//保存身高小数点
        device.addStringProperty("headCirc");//头围
        device.addIntProperty("headUnit");//头围单位
        device.addIntProperty("headPoint");//头围小数点
    }

    /**
     * 历史数据表
     *
     * @param schema 数据库模型
     */
    private static void initTpmsRecordHistory(Schema schema) {
        // addIdProperty without autoincrement gives a Long id that SQLite fills with one more than
        // the current largest id when null on insert. After the newest row is deleted its id can
        // therefore be reused. createTime here is an ordinary nullable column, so many readings
        // may share a time.
        Entity device = schema.addEntity("TpmsRecord");
        device.addIdProperty();
        device.addStringProperty("deviceName");
        device.addLongProperty("deviceId");//设备id
        device.addLongProperty("createTime");//数据存储时间
        // p and v are floats and t is an int. The tyreDecimal and tempDecimal columns carry
        // display precision separately from the stored numbers.
        device.addFloatProperty("p");//胎压值
        device.addIntProperty("t");//温度
        device.addIntProperty("tyreUnit");//胎压单位
        device.addIntProperty("tyreDecimal");//胎压小数点
        device.addIntProperty("tempUnit");//温度单位
        device.addIntProperty("tempDecimal");//温度小数点
        device.addFloatProperty("v");//胎内电压
        // status is a nullable Integer, so a reader has to handle null as well as the 0 and 1
        // values described in its comment.
        device.addIntProperty("status");//0是正常，1是数据错误
    }

    /**
     * TPMS设置
     *
     * @param schema 数据库模型
     */
    private static void initTpmsSetting(Schema schema) {
        // TpmsSetting is keyed by deviceId, so each device has at most one settings row. Saving
        // settings for an existing device needs an update or insert-or-replace, not a plain
        // insert.
        Entity device = schema.addEntity("TpmsSetting");
        device.addLongProperty("deviceId").notNull().primaryKey().unique();
        device.addIntProperty("tyreUnit");//胎压单位
        device.addIntProperty("tempUnit");//温度单位
        device.addFloatProperty("frontWheelTypeMax");//上传  前轮最大值
        device.addFloatProperty("frontWheelTypeMin");//上传  前轮最小值
        device.addFloatProperty("backWheelTypeMax");//上传  后轮最大值
        device.addFloatProperty("backWheelTypeMin");//上传  后轮最小值
        device.addIntProperty("tempMax");
        // voiceAlarm is a nullable Boolean, and lastUseTime a nullable Long. A row created without
        // them reads back null rather than false or 0.
        device.addBooleanProperty("voiceAlarm");
        device.addLongProperty("lastUseTime");
    }


    /**
     * 血压历史数据表
     *
     * @param schema 数据库模型
     */
    private static void initSphyRecordHistory(Schema schema) {
        // SphyRecord is keyed by createTime. pul is an int while sys and dia are strings, so the
        // pressures keep whatever text formatting the writer chose.
        Entity device = schema.addEntity("SphyRecord");
        device.addLongProperty("createTime").notNull().primaryKey().unique();
        device.addLongProperty("bpId");//mobile手机生成的id，测量为服务器id
        device.addLongProperty("appUserId");//用户ID
        device.addLongProperty("deviceId");//设备ID
        device.addLongProperty("subUserId");//子用户ID
        device.addIntProperty("pul");//脉率
        device.addStringProperty("sys");//收缩压
        device.addStringProperty("dia");//舒张压
        device.addIntProperty("unit");//压强单位
        device.addIntProperty("point");//保留几位小数
        device.addIntProperty("medicine");//是否服药
        device.addIntProperty("feel");//感觉
        // notNull makes needClaim a primitive boolean in the entity and a NOT NULL column. A
        // record built without setting it is saved as false rather than rejected.
        device.addBooleanProperty("needClaim").notNull(); //是否声明拿药
    }

    /**
     * 家表
     *
     * @param schema 数据库模型
     */
    private static void initFamily(Schema schema) {
        // Family is keyed by homeId. Unlike most tables here, createTime is a String, so time
        // comparisons on it are text comparisons.
        Entity family = schema.addEntity("Family");
        family.addLongProperty("homeId").notNull().primaryKey().unique();//家id 作为表的主键，不能为空
        // notNull turns appUserId into a primitive long, so an entity that never sets it is
        // written with 0 instead of null.
        family.addLongProperty("appUserId").notNull();//用户id  不能为空
        family.addStringProperty("homeName");//家名称
        family.addStringProperty("createTime");//存储时间
        family.addIntProperty("selected");  //0未选中，1选中
        family.addIntProperty("homeFlag"); //默认0，1是默认家，2是共享家
    }

    /**
     * 设备信息表
     *
     * @param schema 数据库模型
     */
    private static void initDevice(Schema schema) {
        // Device is keyed by deviceId, so each device has one row. roomId, appUserId and subUserId
        // are nullable plain columns that app code matches against Room and User values.
        Entity device = schema.addEntity("Device");
        device.addLongProperty("deviceId").notNull().primaryKey().unique();   //设备 id 作为表的主键，不能为空
        device.addLongProperty("roomId");   // 房间 id
        device.addLongProperty("subUserId"); // 子用户 id（家庭成员）
        device.addLongProperty("appUserId"); // 用户 id
        device.addStringProperty("deviceName");// 设备名称
        device.addStringProperty("mac"); // 蓝牙 mac
        device.addStringProperty("createTime");// 创建时间
        // type, vid and pid are nullable Integers. The meaning of unit1 to unit3 depends on the
        // device kind, as their comments show.
        device.addIntProperty("type");// 设备类型
        device.addIntProperty("vid");
        device.addIntProperty("pid");
        device.addStringProperty("supportUnit");// 支持的单位
        device.addStringProperty("version");// 软件版本号
        device.addIntProperty("unit1");     //体脂称：0:kg 1:lb 2:st 体温枪: 0:℃ 1:℉ 身高体重秤：0:kg 1:lb 2:st
        device.addIntProperty("unit2");     //体脂称：0:kg 1:lb 2:st 体温枪: 0:℃ 1:℉ 身高体重秤：0: cm 1: feet+inch
        device.addIntProperty("unit3");     //体脂称：0:kg 1:lb 2:st
        device.addStringProperty("attach");// 平台添加的  用户唯一id
        device.addLongProperty("shareId");// 宝宝秤局部分享id  必用
        device.addStringProperty("iconUrl");// 图片
        device.addStringProperty("bindUrl");// 绑定的图片
        device.addStringProperty("deviceUnit");//记录体脂称单位
        device.addStringProperty("imei");// 虚拟设备id
        // sortId matches DeviceSort.sortId by value only, and sort is a second, local ordering
        // number. Updating one table does not update the other.
        device.addStringProperty("sortId");// 排序id
        device.addIntProperty("sort");// 设备排序 0-N
        device.addStringProperty("deviceConf");//设备配置信息（版本号）
    }




    /**
     * 设备信息  排序表
     *
     * @param schema 数据库模型
     */
    private static void initDeviceSort(Schema schema) {
        // DeviceSort is keyed by the sortId string rather than by deviceId. Nothing prevents
        // several rows for the same deviceId, for example one per room or home.
        Entity device = schema.addEntity("DeviceSort");
        device.addStringProperty("sortId").notNull().primaryKey().unique();//排序 id 作为表的主键，不能为空
        device.addLongProperty("deviceId");
        device.addLongProperty("roomId");
        device.addLongProperty("homeId");
        device.addIntProperty("sort");

    }

    /**
     * 房间表
     *
     * @param schema 数据库模型
     */
    private static void initRoom(Schema schema) {
        // Room is keyed by roomId. homeId is NOT NULL and maps to a primitive long, so a room
        // object that never sets it is saved with homeId 0.
        Entity room = schema.addEntity("Room");
        room.addLongProperty("roomId").notNull().primaryKey().unique(); //房间 id 作为表的主键，不能为空
        room.addLongProperty("homeId").notNull();//家id 不能为空
        room.addStringProperty("roomName");//房间名称
        room.addStringProperty("createTime");//存储时间
        room.addIntProperty("roomFlag"); //默认0，1是默认家，2是共享家
    }

    /**
     * 用户信息表
     *
     * @param schema 数据库模型
     */
    private static void initUser(Schema schema) {
        // User rows are keyed by subUserId alone, and appUserId is NOT NULL. One account can own
        // many sub-users, but the same subUserId cannot be stored under two accounts.
        Entity users = schema.addEntity("User");//注意，表名不要和其他表重复了
        users.addLongProperty("subUserId").notNull().primaryKey().unique(); //用户 id 作为表的主键，不能为空
        users.addLongProperty("appUserId").notNull();//app用户人的注册ID，id是在后台注册的id
        users.addStringProperty("nickname");    //昵称
        users.addStringProperty("photo");        //头像
        users.addIntProperty("sex");            //性别
        users.addStringProperty("birthday");  //生日
        // height and weight are stored as strings with string unit columns, while later tables use
        // int units. Values read from User need conversion before they are compared with
        // measurement rows.
        users.addStringProperty("height");   //身高
        users.addStringProperty("weight");   //体重
        users.addStringProperty("heightUnit");  //身高单位
        users.addStringProperty("weightUnit");  //体重单位
        users.addStringProperty("createTime");  //存储时间
        users.addStringProperty("relation"); //关系
        users.addIntProperty("userFlag"); //默认0，1是默认用户，2是共享用户
        users.addStringProperty("wieghtGoal");//基本都用不到
        users.addStringProperty("weightGoalUnit");//基本都用不到
        users.addIntProperty("modeType");//A和OF模式
        users.addIntProperty("skipRopeTargetNum");//跳绳目标数
        users.addIntProperty("skipRopeTop");//体重顶峰页面用
        users.addIntProperty("ageType");//儿童计算脂肪逻辑，0代表以前，1代表以后
    }

    /**
     * 历史数据表
     *
     * @param schema 数据库模型
     */
    private static void initBodyFatRecordHistory(Schema schema) {
        // BodyFatRecord is keyed by createTime. Most computed indexes are floats, but bm and the
        // mass fields further down are strings. A float column comes back as a single-precision
        // Float, so a value such as 22.1 reads back as 22.1000003814697265625, and display code
        // has to round.
        Entity device = schema.addEntity("BodyFatRecord");
        device.addLongProperty("createTime").notNull().primaryKey().unique();
        device.addLongProperty("bodyFatId");//mobile手机生成的id，测量为服务器id
        device.addLongProperty("appUserId");//用户ID
        device.addLongProperty("deviceId");//设备ID
        device.addLongProperty("subUserId");//子用户ID
        device.addStringProperty("weight");//体重
        device.addIntProperty("weightUnit");//记录体重单位
        device.addIntProperty("weightPoint");//保存体重小数点
        device.addFloatProperty("bmi");//Body Mass Index保留一位小数
        device.addFloatProperty("bfr");//体脂率保留1位小数
        device.addFloatProperty("sfr");//皮下脂肪Subcutaneous fat rate具体看公式保留1位小数
        device.addFloatProperty("uvi");//内脏脂肪等级 Visceral fat Area保留两位小数
        device.addFloatProperty("rom");//骨路肌Skeletal muscle mass保留1位小数
        device.addFloatProperty("bmr");//基础代谢率 Basal metabolism
        device.addStringProperty("bm");//骨量Bone Mineral保留1位小数
        device.addFloatProperty("vwc");//体水占比45.6%
        device.addIntProperty("heartRate");//心率
        device.addFloatProperty("bodyAge");//身体年龄 Body Age 35.2
        device.addFloatProperty("adc");//肌肉率
        device.addFloatProperty("pp");//蛋白率 protein mass 8%
        // uploadTime is text here, so it is sorted as a string, unlike the long createTime key.
        device.addStringProperty("uploadTime");//上传时间 yyyy-MM-dd hh:mm:ss
        device.addIntProperty("isofflineRecord");//是否离线数据 0不是 1是离线
        device.addIntProperty("datastauts");//数据状态 前面8个0 单位4-5位 ，后面是数据步骤位
        device.addStringProperty("deviceAlgorithm");//用于判断算法版本
        device.addIntProperty("dataModel");//A模式和OF模式区别，1代表A模式，2代表OF模式
        device.addIntProperty("fatLevel");//身体脂肪等级
        device.addStringProperty("standardWeight");//标准体重
        device.addStringProperty("weightControl");//控制体重
        device.addStringProperty("musleMass");//肌肉量
        device.addStringProperty("proteinMass");//蛋白质
        device.addStringProperty("fatMass");//脂肪量
        // dataMode and dataFrom are nullable Integers. A reader needs a rule for null as well as
        // the listed codes.
        device.addIntProperty("dataMode");//数据模式，0是普通数据，1预存数据，，2是服务器用户，3是服务器用户身份的预存数据
        device.addIntProperty("dataFrom");//数据来源，0是秤上测量，1是手机测量，默认秤上测量
        device.addStringProperty("weightWithoutFat");//去脂体重
        device.addLongProperty("source");//0是计算2是脂肪秤，1是服务器同步
    }

    /**
     * 历史数据表
     *
     * @param schema 数据库模型
     */
    private static void initHeightBodyFatRecordHistory(Schema schema) {
        // HeightBodyFatRecord is keyed by the not-null createTime. A primary key is already
        // unique, so one row exists per createTime value.
        Entity device = schema.addEntity("HeightBodyFatRecord");
        device.addLongProperty("createTime").notNull().primaryKey();
        // indexDesc(null, false) adds a non-unique descending index on bodyFatId under a
        // generator-chosen name. It speeds lookups and descending ordering by bodyFatId but still
        // lets several rows share one bodyFatId.
        device.addLongProperty("bodyFatId").indexDesc(null, false);//mobile手机生成的id，测量为服务器id
        device.addLongProperty("appUserId");//用户ID
        device.addLongProperty("deviceId");//设备ID
        device.addLongProperty("subUserId");//子用户ID
        device.addStringProperty("weight");//体重
        device.addIntProperty("weightUnit");//记录体重单位
        device.addIntProperty("weightPoint");//保存体重小数点
        device.addStringProperty("height");//身高
        device.addIntProperty("heightUnit");//身高单位
        device.addIntProperty("heightPoint");//保存身高小数点
        device.addFloatProperty("bmi");//Body Mass Index保留一位小数
        device.addFloatProperty("bfr");//体脂率保留1位小数
        device.addFloatProperty("sfr");//皮下脂肪Subcutaneous fat rate具体看公式保留1位小数
        device.addIntProperty("uvi");//内脏脂肪等级 Visceral fat Area保留两位小数
        device.addFloatProperty("rom");//骨路肌Skeletal muscle mass保留1位小数
        device.addFloatProperty("bmr");//基础代谢率 Basal metabolism
        device.addStringProperty("bm");//骨量Bone Mineral保留1位小数
        device.addFloatProperty("vwc");//体水占比45.6%
        device.addIntProperty("heartRate");//心率
        device.addIntProperty("bodyAge");//身体年龄 Body Age 35.2
        device.addFloatProperty("adc");//肌肉率
        device.addFloatProperty("pp");//蛋白率 protein mass 8%
        device.addStringProperty("uploadTime");//上传时间 yyyy-MM-dd hh:mm:ss
        device.addIntProperty("fatLevel");//新加源身体脂肪等级
        device.addStringProperty("standardWeight");//新加源标准体重
        device.addStringProperty("weightControl");//新加源控制体重
        device.addStringProperty("musleMass");//新加源肌肉量
        device.addStringProperty("proteinMass");//新加源蛋白质
        device.addStringProperty("fatMass");//新加源脂肪量
        device.addStringProperty("weightWithoutFat"); //去脂体重

        //以下是最新解析字节1新增
        //体型
        device.addIntProperty("bodyType");

        //新增字节2新增
        //工作模式
        device.addIntProperty("workModel");
        //数据显示 0立式 1分体
        device.addIntProperty("dataDisplay");

        //拿原来没用字段做模式保存
        device.addStringProperty("timeAllDate");

    }

    /**
     * 历史数据表
     *
     * @param schema 数据库模型
     */
    private static void initEightBodyFatRecordHistory(Schema schema) {
        // EightBodyFatRecord repeats the BodyFatRecord columns and adds segment masses, so the two
        // classes are separate and share no base type. All segment values are strings except
        // musleMassLimbs, which is a float.
        Entity device = schema.addEntity("EightBodyFatRecord");
        device.addLongProperty("createTime").notNull().primaryKey().unique();
        device.addLongProperty("bodyFatId");//mobile手机生成的id，测量为服务器id
        device.addLongProperty("appUserId");//用户ID
        device.addLongProperty("deviceId");//设备ID
        device.addLongProperty("subUserId");//子用户ID
        device.addStringProperty("weight");//体重
        device.addIntProperty("weightUnit");//记录体重单位
        device.addIntProperty("weightPoint");//保存体重小数点
        device.addFloatProperty("bmi");//Body Mass Index保留一位小数
        device.addFloatProperty("bfr");//体脂率保留1位小数
        device.addFloatProperty("sfr");//皮下脂肪Subcutaneous fat rate具体看公式保留1位小数
        device.addFloatProperty("uvi");//内脏脂肪等级 Visceral fat Area保留两位小数
        device.addFloatProperty("rom");//骨路肌Skeletal muscle mass保留1位小数
        device.addFloatProperty("bmr");//基础代谢率 Basal metabolism
        device.addStringProperty("bm");//骨量Bone Mineral保留1位小数
        device.addFloatProperty("vwc");//体水占比45.6%
        device.addIntProperty("heartRate");//心率
        device.addFloatProperty("bodyAge");//身体年龄 Body Age 35.2
        device.addFloatProperty("adc");//肌肉率
        device.addFloatProperty("pp");//蛋白率 protein mass 8%
        device.addStringProperty("uploadTime");//上传时间 yyyy-MM-dd hh:mm:ss
        device.addIntProperty("isofflineRecord");//是否离线数据 0不是 1是离线
        device.addIntProperty("datastauts");//数据状态 前面8个0 单位4-5位 ，后面是数据步骤位
        device.addStringProperty("deviceAlgorithm");//用于判断算法版本
        device.addIntProperty("dataModel");//A模式和OF模式区别，1代表A模式，2代表OF模式
        device.addIntProperty("fatLevel");//身体脂肪等级
        device.addStringProperty("standardWeight");//标准体重
        device.addStringProperty("weightControl");//控制体重
        device.addStringProperty("musleMass");//肌肉量
        device.addStringProperty("proteinMass");//蛋白质
        device.addStringProperty("fatMass");//脂肪量
        device.addIntProperty("dataMode");//数据模式，0是普通数据，1预存数据，，2是服务器用户，3是服务器用户身份的预存数据
        device.addIntProperty("dataFrom");//数据来源，0是秤上测量，1是手机测量，默认秤上测量
        device.addStringProperty("weightWithoutFat"); //新加源除脂体重的全称
        device.addStringProperty("fatMassRightTop");//脂肪路上左腿量
        device.addStringProperty("fatMassRightBottom");//脂肪路下左腿量
        device.addStringProperty("fatMassLeftTop");//脂肪路上右腿量
        device.addStringProperty("fatMassLeftBottom");//脂肪路下右腿量
        device.addStringProperty("fatMassBody");//脂肪路躯干量
        device.addStringProperty("musleMassRightTop");//肌肉路上左腿量
        device.addStringProperty("musleMassRightBottom");//肌肉路下左腿量
        device.addStringProperty("musleMassLeftTop");//肌肉路上右腿量
        device.addStringProperty("musleMassLeftBottom");//肌肉路下右腿量
        device.addStringProperty("musleMassBody");//肌肉路上躯干量
        device.addFloatProperty("musleMassLimbs");//肌肉肢体量
    }

    /**
     * 闹钟提醒
     *
     * @param schema 数据库模型
     */
    private static void initAlarmData(Schema schema) {
        // AlarmData uses a plain Long id key that SQLite assigns when null. Alarms for one device
        // are found only by filtering on deviceId, which is neither unique nor indexed.
        Entity user = schema.addEntity("AlarmData");
        user.addIdProperty();
        user.addLongProperty("deviceId");//设备id
        user.addLongProperty("timeHm");//时间戳
        user.addStringProperty("name");//到点提醒
        user.addIntProperty("tip");//是否开启
        // period is free text, so any weekday encoding is defined by app code, not the schema.
        user.addStringProperty("period");//循环的星期值
        user.addIntProperty("iconId");//iconId
        user.addStringProperty("iconUrl");//iconUrl
        user.addIntProperty("cid");//cid
    }

    /**
     * 胎压监测主题图片，网盘url等相关数据
     *
     * @param schema 数据库模型
     */
    private static void initTpmsThemeData(Schema schema) {
        // TpmsThemeData has a Long id key, and deviceId and cid are nullable. The capitalised
        // property names ImgUrl and ImgId are used as given, so the entity fields keep that
        // spelling.
        Entity user = schema.addEntity("TpmsThemeData");
        user.addIdProperty();
        user.addLongProperty("deviceId");//设备id
        user.addIntProperty("cid");//cid
        user.addStringProperty("ImgUrl");//网盘图片地址
        user.addIntProperty("ImgId");//网盘图片编号
    }

    /**
     * 心率
     *
     * @param schema 数据库模型
     */
    private static void initUserHeartRateData(Schema schema) {
        Entity location = schema.addEntity("UserDataHeartRate");
        // UserDataHeartRate is keyed by uploadTime. The property named id is an ordinary nullable
        // Long, not the key, so a server id can be null or repeat while uploadTime decides row
        // identity.
        location.addLongProperty("uploadTime").notNull().primaryKey().unique();
        location.addLongProperty("appUserId"); // 用户ID
        location.addLongProperty("subUserId");  // 子用户ID
        location.addLongProperty("deviceId"); // 设备ID
        location.addIntProperty("dataSource"); // 数据来源 0:设备 1:导入 2:手动输入
        location.addLongProperty("id");     // 数据id
        location.addIntProperty("hrValue");// 心率数值
        location.addIntProperty("hrType");// 心率状态x 0:数据无效，1:徐缓，2:正常，3:轻度心动过速，4:中度心动过速，5:严重心动过速，6:过缓
        location.addIntProperty("hrStandard");//是否达标x 0:不达标，1:达标

    }

    /**
     * 血压
     *
     * @param schema 数据表模型
     */
    private static void initUserDataBPM(Schema schema) {
        // UserDataBPM follows the same identity layout as the heart-rate table. uploadTime is the
        // key, and id, appUserId, subUserId and deviceId are all plain nullable columns.
        Entity location = schema.addEntity("UserDataBPM");
        location.addLongProperty("uploadTime").notNull().primaryKey().unique();
        location.addLongProperty("id"); // 数据id
        location.addLongProperty("appUserId"); // 用户ID
        location.addLongProperty("subUserId");  // 子用户ID
        location.addIntProperty("dataSource"); // 数据来源 0:设备 1:导入 2:手动输入
        location.addLongProperty("deviceId"); // 设备ID
        // dbp and sbp are text, unlike the int pulse in SphyRecord. Sorting them in SQL compares
        // strings, so '90' sorts after '120'.
        location.addStringProperty("dbp");// 舒张压
        location.addStringProperty("sbp");// 收缩压
        location.addIntProperty("bpResult");// 血压结果 0:正常，1:偏高，2:偏低
        location.addIntProperty("bpUnit");// 血压单位 0:mmhg，1:kpa
        location.addIntProperty("dbpStandard");// 舒张压是否达标 0:达标，1:未达标
        location.addIntProperty("sbpStandard");// 收缩压是否达标 0:达标，1:未达标
        // The interval columns are stored as text, so their format is decided by whoever writes
        // them and must be parsed by whoever reads them.
        location.addStringProperty("dbpInterval");// 舒张压达标区间
        location.addStringProperty("sbpInterval");// 收缩压达标区间
    }

    /**
     * 体温
     *
     * @param schema 数据表模型
     */
    private static void initUserDataTemp(Schema schema) {
        // UserDataTemp is keyed by uploadTime. temperatureValue is text, and temperaturePoint
        // stores how many decimals belong to it.
        Entity location = schema.addEntity("UserDataTemp");
        location.addLongProperty("uploadTime").notNull().primaryKey().unique();
        location.addLongProperty("id"); // 数据id
        location.addLongProperty("appUserId"); // 用户ID
        location.addLongProperty("subUserId");  // 子用户ID
        location.addIntProperty("dataSource"); // 数据来源 0:设备 1:导入 2:手动输入
        location.addLongProperty("deviceId"); // 设备ID
        location.addStringProperty("temperatureValue"); // 体温
        location.addIntProperty("temperatureUnit"); // 体温单位 0：摄氏度 1：华氏度
        location.addIntProperty("temperatureResult"); //体温结果 0:正常体温 1:超过正常体温上限 2:低于正常体温下限
        location.addIntProperty("temperaturePoint"); // 保留小数点位数
        location.addIntProperty("temperatureValueStandard"); //体温是否达标,0：达标 1：未达标
    }

    /**
     * 身高
     *
     * @param schema 数据表模型
     */
    private static void initUserDataHeight(Schema schema) {
        // UserDataHeight is keyed by uploadTime. height is text, with separate int unit, point,
        // result and standard columns.
        Entity location = schema.addEntity("UserDataHeight");
        location.addLongProperty("uploadTime").notNull().primaryKey().unique();
        location.addLongProperty("id"); // 数据id
        location.addLongProperty("appUserId"); // 用户ID
        location.addLongProperty("subUserId");  // 子用户ID
        location.addIntProperty("dataSource"); // 数据来源 0:设备 1:导入 2:手动输入
        location.addLongProperty("deviceId"); // 设备ID
        location.addStringProperty("height"); // 身高
        location.addIntProperty("heightUnit");  // 身高单位
        location.addIntProperty("heightStandard");// 身高是否达标 0:不达标，1:达标
        location.addStringProperty("heightInterval");// 身高达标区间
        location.addIntProperty("heightResult");//身高结果 0:正常 1:偏高 2:偏低
        location.addIntProperty("heightPoint"); // 保留小数点位数
    }

    /**
     * 体重
     *
     * @param schema 数据表模型
     */
    private static void initUserDataWeight(Schema schema) {
        // UserDataWeight is keyed by uploadTime. weight is text, and the result, standard and
        // target codes are nullable Integers.
        Entity location = schema.addEntity("UserDataWeight");
        location.addLongProperty("uploadTime").notNull().primaryKey().unique();
        location.addLongProperty("id"); // 数据id
        location.addLongProperty("appUserId"); // 用户ID
        location.addLongProperty("subUserId");  // 子用户ID
        location.addIntProperty("dataSource"); // 数据来源 0:设备 1:导入 2:手动输入
        location.addLongProperty("deviceId"); // 设备ID
        location.addStringProperty("weight");  // 体重
        location.addIntProperty("weightUnit");  // 体重单位 0:kg; 1:lb; 2:斤;3:st ; 4:jing
        location.addIntProperty("weightTarget");// 是否设置目标 0:设置目标，1:没有设置目标
        location.addIntProperty("weightResult");// 体重减重 0:减重适宜 1:减重太快，已达危险水平
        location.addIntProperty("weightStandard");// 体重增重 0:增重适宜 1:增重太快，已达危险水平
        location.addStringProperty("weightInterval");// 达标区间
    }

    /**
     * 身体成分
     *
     * @param schema 数据表模型
     */
    private static void initUserDataBodyindex(Schema schema) {
        // UserDataBodyindex is keyed by uploadTime and is the widest table in the schema. It keeps
        // each index value next to its result code and its interval text, so the three must be
        // written together to stay in step.
        Entity location = schema.addEntity("UserDataBodyindex");
        location.addLongProperty("uploadTime").notNull().primaryKey().unique();
        location.addLongProperty("id"); // 数据id
        location.addLongProperty("appUserId"); // 用户ID
        location.addLongProperty("subUserId");  // 子用户ID
        location.addLongProperty("deviceId"); // 设备ID
        location.addIntProperty("dataSource"); // 数据来源 0:设备 1:导入 2:手动输入
        location.addFloatProperty("bmi");//Body Mass Index保留一位小数
        location.addFloatProperty("bodyAge");//身体年龄 Body Age 35.2
        location.addStringProperty("bm");//骨量Bone Mineral保留1位小数
        location.addFloatProperty("bfr");//体脂率保留1位小数
        location.addFloatProperty("rom");//骨路肌Skeletal muscle mass保留1位小数
        location.addFloatProperty("vwc");//体水占比45.6%
        location.addFloatProperty("bmr");//基础代谢率 Basal metabolism
        location.addFloatProperty("pp");//蛋白率 protein mass 8%
        location.addFloatProperty("uvi");//内脏脂肪等级 Visceral fat Area保留两位小数
        location.addFloatProperty("sfr");//皮下脂肪Subcutaneous fat rate具体看公式保留1位小数
        location.addIntProperty("bmiResult");//bmi 0:标准体重 1:过轻 2:超重
        location.addIntProperty("bfrResult");//体脂率 0:标准体脂 1:偏低 2:偏高
        location.addIntProperty("romResult");//肌肉率 0:标准肌率 1:偏低
        location.addIntProperty("vwcResult");//水分 0:偏高，1:低
        location.addIntProperty("bmResult");//骨量 0:正常，1:低
        location.addIntProperty("bmrResult");//基础代谢 0:正常，1:低
        location.addIntProperty("ppResult");//蛋白质 0:正常，1:低
        location.addIntProperty("bodyAgeResult");//体年龄 0:大
        location.addIntProperty("uviResult");//内脏脂肪 0:正常，1:高
        location.addIntProperty("sfrResult");//皮脂率 0:正常，1:低，2:高
        // adc is a String here but a Float in BodyFatRecord. Copying between the two needs an
        // explicit conversion.
        location.addStringProperty("adc");// 肌肉率

        // heartRate and heartRateResult are strings in this table, unlike the int heartRate
        // columns elsewhere. Numeric comparisons on them need parsing first.
        location.addStringProperty("heartRate"); // 心率 静息心率
        location.addStringProperty("heartRateResult"); // 心率结果 0:徐缓，1:正常，2:轻度心动过速，3:中度心动过速，4:过度心动过速，5:过缓
        location.addStringProperty("bodyLevel"); // 身体等级，得分，满分100

        // deviceAlgorithm is text, so the listed codes are compared as strings, for example "4"
        // rather than 4.
        location.addStringProperty("deviceAlgorithm");//设备算法，0:A模式，1:OF模式，2:H6模式 3:蓝牙体温枪 4:八电极
        location.addStringProperty("weighScore");// 体重得分
        location.addStringProperty("weight");  // 体重
        location.addIntProperty("weightStandard");// 体重状况 0:增重适宜 1:减重太快 2:增重太快
        location.addIntProperty("weightUnit");  // 体重单位 0:kg; 1:lb; 2:斤; 3:st ; 4:jing;
        location.addIntProperty("bmStandard");//骨量 0:正常 1:低
        location.addStringProperty("fatLevel");// 脂肪等级

        // weightControl and its standard are both strings, including the code column. A reader
        // must compare against "0", "1" or "2" rather than ints.
        location.addStringProperty("weightControl");// 体控制重
        location.addStringProperty("weightControlStandard");// 体控制重指标 0:较低，1:标准，2:较高
        location.addStringProperty("removeFatWeight");// 去脂体重
        location.addStringProperty("removeFatWeightStandard");// 去脂体重指标 0:较低，1:标准，2:较高
        location.addStringProperty("fatWeight");// 脂肪量
        location.addIntProperty("fatWeightResult");// 脂肪量指标 0:标准 1:过少 2:过多
        location.addStringProperty("fatWeightStandard");// 脂肪量最低达标值

        // romWeight is text while romWeightResult is a nullable Integer, so the value and its
        // verdict are stored in different types.
        location.addStringProperty("romWeight");// 肌肉量
        location.addIntProperty("romWeightResult");// 肌肉量指标 0:标准，1:较少
        location.addStringProperty("romWeightStandard");// 肌肉量最低达标值

        // The protein group repeats the value, result and standard pattern used for fat and muscle
        // mass above.
        location.addStringProperty("ppWeight");// 蛋白量
        location.addIntProperty("ppWeightResult");// 蛋白量指标 0:正常，1:较少
        location.addStringProperty("ppWeightStandard");// 蛋白量最低达标值

        // Every interval column is text. Its bounds have to be parsed by app code before they can
        // be compared with the numeric value they describe.
        location.addStringProperty("bmiInterval");// bmi最低达标值
        location.addStringProperty("bfrInterval");// 体脂率最低达标值
        location.addStringProperty("sfrInterval");// 皮脂率最低达标值
        location.addStringProperty("uviInterval");// 内脏脂肪最低达标值
        location.addStringProperty("romInterval");// 肌肉率最低达标值
        location.addStringProperty("bmrInterval");// 基础代谢最低达标值
        location.addStringProperty("bmInterval");// 骨量最低达标值
        location.addStringProperty("vwcInterval");// 水分最低达标值
        location.addStringProperty("bodyAgeInterval");// 身体年龄达标值
        location.addStringProperty("ppInterval");// 蛋白质最低达标值
        location.addStringProperty("heartRateInterval");// 心率达标区间
        location.addStringProperty("fatWeightInterval");// 脂肪量最低达标值
        location.addStringProperty("romWeightInterval");// 肌肉量最低达标值
        location.addStringProperty("ppWeightInterval");// 蛋白质量最低达标值
        location.addStringProperty("weightInterval");// 达标区间

    }

    /**
     * 步数
     *
     * @param schema 数据表模型
     */
    private static void initUserDataStep(Schema schema) {
        // UserDataStep is keyed by uploadTime. Step counts, durations and units are int columns,
        // while runLength and runCalories are text.
        Entity location = schema.addEntity("UserDataStep");
        location.addLongProperty("uploadTime").notNull().primaryKey().unique();
        location.addLongProperty("id");  // 数据id
        location.addLongProperty("appUserId"); // 用户ID
        location.addLongProperty("subUserId");  // 子用户ID
        location.addLongProperty("deviceId"); // 设备ID
        location.addIntProperty("dataSource"); // 数据来源 0:设备 1:导入 2:手动输入
        location.addIntProperty("stepNumber");  // 步数
        location.addIntProperty("stepNumberTarget");//目标步数
        location.addStringProperty("runLength");  // 运动里程
        location.addIntProperty("runLengthUnit");//运动里程单位 0:km 1:mi
        location.addIntProperty("runTime");  // 运动时长
        location.addIntProperty("runTimeUnit");  // 运动时长单位 0:h 1:mins
        location.addStringProperty("runCalories");  // 消耗卡路里
        location.addIntProperty("runCaloriesUnit");  // 消耗卡路里单位 0:KJ 1:Kcal
        location.addIntProperty("runResult");  // 运动结果:0:轻度运动 1:正常运动 2:剧烈运动
        location.addIntProperty("runType");  // 运动类型:0:跑步 1:散步 2:游泳
        location.addIntProperty("heartRate");  // 运动心率
    }

    /**
     * 血氧
     *
     * @param schema 数据表模型
     */
    private static void initUserDataBloodOxygen(Schema schema) {
        // UserDataBloodOxygen declares id itself as a Long primary key, so that value, not a time,
        // decides row identity. stamp, updatedAt and createdAt are plain nullable longs.
        Entity location = schema.addEntity("UserDataBloodOxygen");
        location.addLongProperty("id").primaryKey();
        location.addLongProperty("uid");
        location.addLongProperty("appUserId"); // 用户ID
        location.addLongProperty("subUserId");  // 子用户ID
        location.addLongProperty("deviceId"); // 设备ID
        location.addLongProperty("stamp"); // 时间戳
        location.addLongProperty("updatedAt"); //更新时间
        location.addLongProperty("createdAt"); //数据创建时间
        location.addIntProperty("spo2");  // 血氧
        location.addIntProperty("pr"); // pr
        // pi is a float, so its two-decimal precision is a display rule. The stored Float can
        // carry more digits.
        location.addFloatProperty("pi");  // 脉率Pi 保留2位小数
    }

    /**
     * 钳流表历史数据
     *
     * @param schema 数据库模型
     */
    private static void initClampMeter(Schema schema) {
        // ClampMeterData is keyed by createTime. starTime and endTime bound a measurement span,
        // while dataTime is text.
        Entity device = schema.addEntity("ClampMeterData");
        device.addLongProperty("createTime").notNull().primaryKey().unique();
        device.addLongProperty("deviceId");//设备ID
        device.addLongProperty("starTime");//数据开始时间
        device.addLongProperty("endTime");//数据结束时间
        device.addIntProperty("dataType");//数据类型
        device.addStringProperty("showValue");// 数值
        device.addStringProperty("unit");
        device.addStringProperty("type");
        // isPositive and validData are nullable Booleans, so a row saved without them reads back
        // null rather than false.
        device.addBooleanProperty("isPositive");//正负值
        device.addBooleanProperty("validData"); //是否产生有效数据
        device.addFloatProperty("value");
        // The maximum, minimum and average are stored as text, with their times as separate longs.
        // Numeric comparisons need parsing, and 'value' alone holds a float.
        device.addStringProperty("maxValue");//最大值
        device.addStringProperty("minValue");//最小值
        device.addLongProperty("maxValuetime");//最大值时间
        device.addLongProperty("minValuetime");//最小值时间
        device.addStringProperty("avgValue");//平均值
        device.addIntProperty("point");//小数点
        device.addStringProperty("dataTime"); // 拓展的数据时间yyyy-MM-dd HH:mm:ss

    }

    /**
     * 手表相关数据
     *
     * @param schema 数据库模型
     */
    private static void initWatch(Schema schema) {
        // WatchRecord is keyed by uploadTime, while createTime is a separate plain column. Two
        // readings uploaded with the same uploadTime overwrite each other on insert-or-replace.
        Entity device = schema.addEntity("WatchRecord");
        device.addLongProperty("uploadTime").notNull().primaryKey().unique();  //上传时间
        device.addLongProperty("createTime");  //数据产生的时间
        device.addLongProperty("watchId");//自增id
        device.addLongProperty("appUserId"); // 用户ID
        device.addLongProperty("deviceId");  // 设备ID
        device.addLongProperty("subUserId"); //  子用户ID
        device.addIntProperty("stepNumber");//步数
        device.addIntProperty("stepNumberTarget");//目标步数
        device.addStringProperty("runLength");//运动里程
        // The run units and result are strings here but ints in UserDataStep. Values copied
        // between the two tables need converting.
        device.addStringProperty("runLengthUnit");//运动里程单位 0:km 1:mi
        device.addStringProperty("runTime");//运动时长
        device.addStringProperty("runTimeUnit");//运动时长单位 0:h 1:mins
        device.addStringProperty("runCalories");//消耗卡路里
        device.addStringProperty("runCaloriesUnit");//消耗卡路里单位 0:KJ 1:Kcal
        device.addStringProperty("runResult");//运动结果:0:轻度运动 1:正常运动 2:剧烈运动 3:步数不够
        device.addIntProperty("runType");//运动类型:0:跑步 1:散步 2:游泳
        device.addIntProperty("heartRate");//运动心率
        device.addStringProperty("heartRateAll"); //评估心率原数据，评估的心率测量的数据不确定数量
        // timeDate uses a zero-padded year-first pattern, so text order matches calendar order.
        // Month 9 is written 09 and sorts before 10.
        device.addStringProperty("timeDate");//记录属于某一天的年月日，yyyy-MM-dd格式
        device.addIntProperty("timeDay");//记录属于某一天几点钟
        device.addStringProperty("timeAllDate");
    }

    /**
     * 睡眠相关数据
     *
     * @param schema 数据库模型
     */
    private static void initSleep(Schema schema) {
        // SleepRecord is keyed by uploadTime. The sleep phase times are longs, and sleepTimeUnit
        // says how to read them.
        Entity device = schema.addEntity("SleepRecord");
        device.addLongProperty("uploadTime").notNull().primaryKey().unique();  //上传时间
        device.addLongProperty("createTime"); //数据产生的时间
        device.addLongProperty("sleepId");//自增id
        device.addLongProperty("appUserId"); // 用户ID
        device.addLongProperty("deviceId");  // 设备ID
        device.addLongProperty("subUserId"); //  子用户ID
        device.addIntProperty("sleepTimeUnit");//睡眠时长单位
        device.addLongProperty("sleepUp");//起床时间
        device.addLongProperty("sleepLight");//浅睡时间
        device.addLongProperty("sleepIn");//入睡时间
        device.addLongProperty("sleepHeavy");//深睡时间
        device.addStringProperty("sleepResult");//睡眠结果
        // The standard flags for getting up, light and deep sleep are strings, but sleepInStandard
        // is an int. Checks against 0 or 1 must use the matching type.
        device.addStringProperty("sleepUpStandard");//起夜的达标状态，0:不达标，1:达标
        device.addStringProperty("sleepLightStandard");//浅睡的达标状态，0:不达标，1:达标
        device.addStringProperty("sleepHeavyStandard");//深睡的达标状态，0:不达标，1:达标
        device.addIntProperty("sleepInStandard");//入睡时间的达标状态，0:不达标，1:达标
        device.addStringProperty("timeDate");//记录属于某一天的年月日，yyyy-MM-dd格式
        device.addIntProperty("timeDay");//记录属于某一天几点钟
        device.addStringProperty("timeAllDate");
    }


    /**
     * 血糖相关数据
     *
     * @param schema 数据库模型
     */
    private static void initBloodSugar(Schema schema) {
        // BloodSugarRecord is keyed by uploadTime. bsValue is a float with a separate int decimal
        // count in bsPoint.
        Entity device = schema.addEntity("BloodSugarRecord");
        device.addLongProperty("uploadTime").notNull().primaryKey().unique();  //上传时间
        device.addLongProperty("createTime"); //数据产生的时间
        device.addLongProperty("bsId");//自增id
        device.addLongProperty("appUserId"); // 用户ID
        device.addLongProperty("deviceId");  // 设备ID
        device.addIntProperty("dataSource"); // 数据来源 0:设备 1:导入 2:手动输入
        device.addLongProperty("subUserId"); //  子用户ID
        device.addFloatProperty("bsValue");//血糖数值
        device.addIntProperty("timeType");//血糖类型:0:空腹血糖 1:餐后2小时血糖
        device.addFloatProperty("bsStandard");//是否达标   0:达标 1:高血糖 2:轻度低血糖 3:中度低血糖 4:重度低血糖
        device.addIntProperty("bsUnit");//血糖单位   0:mmol/L 1:mg/dL
        device.addIntProperty("bsPoint");//血糖小数点
        device.addStringProperty("gluFastingInterval");
        device.addIntProperty("gluFastingResult");
        device.addStringProperty("timeDate");//记录属于某一天的年月日，yyyy-MM-dd格式
        device.addIntProperty("timeDay");//记录属于某一天几点钟
        device.addStringProperty("timeAllDate");
        device.addBooleanProperty("isOffline").notNull();//数据是否是离线
        // notNull makes isOffline a primitive boolean and dataFrom a primitive int. Unset values
        // are stored as false and 0, while dataSource above stays a nullable Integer.
        device.addIntProperty("dataFrom").notNull();// 数据来源
    }

    /**
     * 牙刷相关数据
     *
     * @param schema 数据库模型
     */
    private static void initToothBrush(Schema schema) {
        // ToothBrushRecord is keyed by createTime and stores mac next to deviceId. Rows can
        // therefore be matched by either value, and the two must be kept consistent by the writer.
        Entity device = schema.addEntity("ToothBrushRecord");
        device.addLongProperty("createTime").notNull().primaryKey().unique(); //数据产生的时间
        device.addLongProperty("toothbrushId");//自增id
        device.addLongProperty("appUserId"); // 用户ID
        device.addLongProperty("subUserId"); //  子用户ID
        device.addLongProperty("deviceId");  // 设备的设备id
        device.addStringProperty("mac");  // 设备的mac地址
        device.addIntProperty("dataFrom"); // 数据来源
        device.addIntProperty("brushModel");//模式
        // The three brushing durations are separate int columns. The schema does not require the
        // left and right times to add up to the total.
        device.addIntProperty("brushTime");//总的刷牙时长
        device.addIntProperty("brushTimeRight");//右刷牙时长
        device.addIntProperty("brushTimeLeft");//左刷牙时长
        device.addIntProperty("lastBattery");//最后电量
        device.addIntProperty("brushdefaultTime");//默认刷牙时长
        device.addStringProperty("timeDate");//记录属于某一天的年月日，yyyy-MM-dd格式
        device.addIntProperty("timeDay");//记录属于某一天几点钟
        device.addStringProperty("timeAllDate");
    }

    /**
     * 红外体温枪
     *
     * @param schema 数据库模型
     */
    private static void initHpInfraredTemp(Schema schema) {
        // HpInfraredTemp is keyed by createTime. Each float temperature is paired with its own
        // decimal count, and humidity is an int.
        Entity location = schema.addEntity("HpInfraredTemp");
        location.addLongProperty("createTime").notNull().primaryKey().unique(); //数据产生的时间
        location.addLongProperty("deviceId"); // 设备的设备id
        location.addLongProperty("appUserId"); // 用户ID
        location.addFloatProperty("temp");
        location.addIntProperty("tempDecimal");
        location.addStringProperty("tempStatus");
        location.addIntProperty("tempUnit");
        location.addFloatProperty("dewTemp");
        location.addIntProperty("dewTempDecimal");
        location.addFloatProperty("envTemp");
        location.addIntProperty("envTempDecimal");
        location.addIntProperty("humidity");

        // starTime and endTime bound the measurement and are independent of the createTime key.
        location.addLongProperty("starTime"); // 测量开始时间
        location.addLongProperty("endTime"); // 测量结束时间

        // The date, hour and full-date text columns repeat information derivable from createTime.
        // They must be filled by the writer to stay consistent.
        location.addStringProperty("timeDate");//记录属于某一天的年月日，yyyy-MM-dd格式
        location.addIntProperty("timeDay");//记录属于某一天几点钟
        location.addStringProperty("timeAllDate");
    }


    /**
     * 蓝牙风速仪
     *
     * @param schema 数据库模型
     */
    private static void initAnemometer(Schema schema) {
        // AnemometerRecord declares id as its Long primary key. Every reading is an int column, so
        // a fractional value such as 3.7 has to be scaled or rounded by the writer before it is
        // stored.
        Entity device = schema.addEntity("AnemometerRecord");
        device.addLongProperty("id").primaryKey(); //服务器主键
        device.addLongProperty("deviceId");//蓝牙ID
        device.addLongProperty("startTime");//开始时间
        device.addLongProperty("endTime");//结束时间
        device.addBooleanProperty("valid");//是否有效
        device.addIntProperty("humidity");//湿度
        device.addIntProperty("dewTemp");//露点温度
        device.addIntProperty("chill");//体感温度
        device.addIntProperty("altitude");//海拔
        device.addIntProperty("temp");//大气温度
        device.addIntProperty("wind");//风速
        device.addIntProperty("windLv");//风力
        device.addIntProperty("pressure");//气压
        device.addIntProperty("unitTemp");//温度单位
        device.addIntProperty("unitPressure");//气压单位
        device.addIntProperty("unitWind");//风速单位
        device.addIntProperty("unitAltitude");//海拔单位
        device.addIntProperty("wsd");//风寒指数
        device.addIntProperty("mma");//前期温度变化
        device.addIntProperty("cid");//cid
    }

    /**
     * 血糖仪
     *
     * @param schema 数据库模型
     */
    private static void initUserGluStep(Schema schema) {
        // UserDataGlu has the same core glucose columns as BloodSugarRecord but is keyed by
        // uploadTime and has no offline or date-split columns. The two tables cannot share one
        // generated class.
        Entity device = schema.addEntity("UserDataGlu");
        device.addLongProperty("uploadTime").notNull().primaryKey().unique();
        device.addLongProperty("id"); //服务器主键
        device.addLongProperty("appUserId"); // 用户ID
        device.addLongProperty("subUserId"); //  子用户ID
        device.addLongProperty("deviceId");//蓝牙ID
        device.addIntProperty("dataSource"); // 数据来源 0:设备 1:导入 2:手动输入
        device.addFloatProperty("bsValue");//血糖数值
        device.addIntProperty("timeType");//血糖类型:0:空腹血糖 1:餐后2小时血糖
        // bsStandard is a float even though its comment lists integer codes, so comparisons must
        // use float values such as 1.0f.
        device.addFloatProperty("bsStandard");//是否达标   0:达标 1:高血糖 2:轻度低血糖 3:中度低血糖 4:重度低血糖
        device.addIntProperty("bsUnit");//血糖单位   0:mmol/L 1:mg/dL
        device.addIntProperty("bsPoint");//血糖小数点
        device.addStringProperty("gluFastingInterval");
        device.addIntProperty("gluFastingResult");
        device.addStringProperty("timeAllDate");
    }

    /**
     * 蓝牙血氧
     *
     * @param schema 数据库模型
     */
    private static void initBleBloodOxygen(Schema schema) {
        // BleBloodOxygenRecord is keyed by id and has no deviceId column. Readings can be filtered
        // by user and sub-user but not by device.
        Entity device = schema.addEntity("BleBloodOxygenRecord");
        device.addLongProperty("id").primaryKey(); //权重后生成的id，上传到服务器的id一样
        device.addLongProperty("appUserId"); // 用户ID
        device.addLongProperty("subUserId"); //  子用户ID
        device.addLongProperty("stamp"); //展示时间
        device.addIntProperty("spo2"); // 血氧
        device.addIntProperty("pr"); //脉率
        device.addFloatProperty("pi"); //脉率Pi
        device.addFloatProperty("rr"); //呼吸率
    }


    /**
     * 咖啡秤
     *
     * @param schema 数据库模型
     */
    private static void initCoffeeScale(Schema schema) {
        // CoffeeData is keyed by id. Weights and temperature are floats with int unit columns, and
        // brewList and speedList are free text that app code encodes and parses.
        Entity device = schema.addEntity("CoffeeData");
        device.addLongProperty("id").primaryKey(); //权重后生成的id，上传到服务器的id一样
        device.addLongProperty("appUserId"); // 用户ID
        device.addLongProperty("subUserId"); //  子用户ID
        device.addLongProperty("deviceId"); // 设备ID
        device.addLongProperty("createTime");    //数据时间
        device.addIntProperty("brewTime");    //冲煮时间
        device.addIntProperty("potId");    //冲煮器具
        device.addIntProperty("prop");    //比例
        device.addFloatProperty("coffeeWeight");    //咖啡重量
        device.addFloatProperty("waterWeight");   //注水重量
        device.addIntProperty("weightUnit");   //重量单位
        device.addFloatProperty("temp");       //咖啡温度
        device.addIntProperty("tempUnit");       //温度单位
        device.addIntProperty("curCup");       //当前注水杯数
        device.addIntProperty("grind");
        device.addStringProperty("brewList");
        device.addStringProperty("speedList");
        // addByteArrayProperty stores cover as a BLOB inside the row. Loading full CoffeeData
        // entities also reads these bytes, which can make list queries heavy.
        device.addByteArrayProperty("cover");
    }

    /**
     * TEMP_HUMIDITY
     *
     * @param schema 数据库模型
     */
    private static void initTempHumidity(Schema schema) {
        // TempHumidity is keyed by the timeMin string, not by MyKey or deviceId. Two devices
        // writing the same timeMin text share one row, and the later insert-or-replace wins.
        Entity entity = schema.addEntity("TempHumidity");

        // MyKey is a plain nullable column here, whereas in TempHumidityNew it becomes the key.
        entity.addStringProperty("MyKey");
        entity.addLongProperty("createTime");
        entity.addLongProperty("deviceId");
        entity.addFloatProperty("TempC");
        entity.addLongProperty("maxId");
        entity.addIntProperty("dataOrigin");
        entity.addFloatProperty("TempF");
        entity.addFloatProperty("humidity");
        // Declared last among the identity columns but used as the primary key. Property order
        // only affects column and constructor order, not which column is the key.
        entity.addStringProperty("timeMin").notNull().primaryKey().unique();
        entity.addStringProperty("timeHour");
        entity.addStringProperty("timeDay");
        entity.addStringProperty("timeMoth");
    }

    /**
     * Registers TempHumidityNew with a String key and indexes on createTime and deviceId, so that
     * queries for one device over a time range can use the indexes instead of scanning every row.
     */
    private static void initTempHumidityNew(Schema schema) {
        Entity entity = schema.addEntity("TempHumidityNew");
        // MyKey is the NOT NULL primary key, so writers must build a distinct string per reading.
        // Reusing a key replaces or rejects the earlier row.
        entity.addStringProperty("MyKey").notNull().primaryKey().unique();
        // index() adds a separate non-unique index per column. Each index speeds reads but is
        // updated on every insert.
        entity.addLongProperty("createTime").index();
        entity.addLongProperty("deviceId").index();
        entity.addFloatProperty("TempC");
        entity.addLongProperty("maxId");
        entity.addFloatProperty("TempF");
        entity.addFloatProperty("humidity");
        entity.addStringProperty("timeHour");
    }

    /**
     * Registers TempHumidityWiFi with only three nullable columns and no declared key, so nothing
     * in the schema stops duplicate rows for one device.
     */
    private static void initTempHumidityWiFi(Schema schema) {
        Entity entity = schema.addEntity("TempHumidityWiFi");
        // A reader looking for one device's state must pick among possibly several rows with the
        // same deviceId, for example by the highest createTime.
        entity.addLongProperty("deviceId");
        entity.addLongProperty("maxId");
        //上一条数据的最大值的指，如果上一条上传成功，就是上一条的最大值
        entity.addLongProperty("createTime");
    }


    /**
     * 跳绳记录
     *
     * @param schema 数据库模型
     */
    private static void initRopeSkipRecord(Schema schema) {
        // RopeSkipRecord is keyed by createTime, and the property named id is a plain column.
        // timeDay and timeMoth are stored as text for grouping.
        Entity device = schema.addEntity("RopeSkipRecord");
        device.addLongProperty("createTime").notNull().primaryKey().unique(); //权重后生成的id，上传到服务器的id一样
        device.addLongProperty("deviceId"); // 设备ID
        device.addLongProperty("id"); //权重后生成的id，上传到服务器的id一样
        device.addLongProperty("subUserId"); //  子用户ID
        device.addLongProperty("appUserId"); // 用户ID
        device.addStringProperty("timeDay");
        device.addStringProperty("timeMoth");
        device.addIntProperty("skipModel");
        device.addIntProperty("skipModelValue");// 1,2,3,4 数值而已
        device.addIntProperty("totalNum");
        // totalTime, stopNum and the per-second counts are ints. avgNum cannot hold fractions, so
        // any average is truncated or rounded by the writer.
        device.addIntProperty("totalTime");// 总用时秒数
        device.addIntProperty("totalCal");// 总消耗
        device.addIntProperty("stopNum");// 未跳的秒数
        device.addIntProperty("maxNum");//最多的一秒
        device.addIntProperty("maxLoopNum");//最多的一次摇跳页数
        device.addIntProperty("avgNum");//平均没秒跳数
        // The detail series are stored as JSON text in single columns. Their structure is fixed
        // only by app code, and a malformed string is still accepted by the database.
        device.addStringProperty("stopDetailJson");//未跳的时间段
        device.addStringProperty("allDetailJSON2");//总时间每5s跳的数量点
        device.addStringProperty("allDetailJSON");//总时间每1s跳的数字点
        device.addIntProperty("vsModel");
        device.addIntProperty("vsResult");
    }

    /**
     * 跳绳统计
     *
     * @param schema 数据库模型
     */
    private static void initRopeSkipStatistics(Schema schema) {
        Entity device = schema.addEntity("RopeSkipStatistics");
        // RopeSkipStatistics is keyed by a NOT NULL String id, which the writer must build
        // uniquely per period and user. Matching values in timeDay, timeWeek or timeMoth alone do
        // not prevent duplicates.
        device.addStringProperty("id").notNull().primaryKey().unique(); //权重后生成的id，上传到服务器的id一样
        device.addLongProperty("createTime"); // 创建时间
        device.addStringProperty("timeDay");
        device.addStringProperty("recordId");
        device.addLongProperty("subUserId"); // 用户子id
        device.addLongProperty("deviceId"); // 设备ID
        device.addIntProperty("jumpNumTotal"); // 总跳数
        device.addIntProperty("timeSecondTotal"); // 总时长秒单位
        device.addIntProperty("caloriesTotal"); // 卡路里
        device.addIntProperty("sportNum"); // 累计跳绳天数
        device.addIntProperty("sportDay"); // 连续运动天数
        device.addStringProperty("timeMoth");
        device.addStringProperty("timeWeek");
        // avgDayNum is an int, so an average such as 1000 jumps over 3 goal days is stored as a
        // whole number chosen by the writer, like 333.
        device.addIntProperty("sportGaolNum");//运动天数达标数
        device.addIntProperty("avgDayNum");//每天平均跳数(总跳数/达标运动天数)
        device.addStringProperty("other1");
        device.addStringProperty("other2");
    }

    /**
     * 跳绳挑战
     *
     * @param schema 数据库模型
     */
    private static void initRopeSkipChallenge(Schema schema) {
        // RopeSkipChallenge is keyed by a NOT NULL long id. updateTime is an int, unlike the long
        // createTime beside it.
        Entity device = schema.addEntity("RopeSkipChallenge");
        device.addLongProperty("id").notNull().primaryKey().unique(); //权重后生成的id，上传到服务器的id一样
        device.addLongProperty("createTime"); // 创建时间
        device.addLongProperty("subUserId"); // 用户子id
        device.addLongProperty("appUserId"); // 用户ID
        device.addIntProperty("num");
        device.addIntProperty("serviceType");
        device.addIntProperty("medalClass");
        device.addIntProperty("updateTime");
        device.addStringProperty("medalJson");
    }

    /**
     * Registers FoodTempRecord, keyed by a Long id, with one row per probe reading. Each reading
     * holds the target, internal and ambient temperatures as floats with a single int unit.
     */
    private static void initFoodTemp(Schema schema) {
        Entity device = schema.addEntity("FoodTempRecord");
        device.addLongProperty("id").primaryKey(); //权重后生成的id，上传到服务器的id一样
        device.addLongProperty("appUserId"); // 用户ID
        device.addLongProperty("subUserId"); //  子用户ID
        device.addLongProperty("deviceId"); // 设备ID

        device.addLongProperty("createTime");    //数据时间
        device.addLongProperty("dataTime");    //数据时间
        // probeId is only a nullable column, so readings from several probes of one device sit in
        // the same table and are separated by filtering.
        device.addIntProperty("probeId");    //探针
        device.addIntProperty("foodType");    //食物类型
        device.addIntProperty("foodDegree");    //熟度
        device.addFloatProperty("targetTemp");    //目标温度
        device.addFloatProperty("internalTemp");   //内部温度
        device.addFloatProperty("ambientTemp");//环境温度
        device.addIntProperty("tempUnit");       //温度单位
        device.addIntProperty("deTiming");
    }


    /**
     * Registers ElectricScooterData, keyed by createTime. trackPoint and trackPointsName are text,
     * so route data is serialised by app code.
     */
    private static void initElectricScooter(Schema schema) {
        Entity device = schema.addEntity("ElectricScooterData");
        device.addLongProperty("createTime").notNull().primaryKey().unique(); //权重后生成的id，上传到服务器的id一样
        device.addLongProperty("id");
        device.addLongProperty("deviceId"); // 设备ID
        device.addStringProperty("trackPointsName");
        device.addStringProperty("trackPoint");
        device.addFloatProperty("maxSpeed");
        device.addFloatProperty("avgSpeed");
        device.addFloatProperty("distance");
        device.addIntProperty("distanceUnit");
        device.addIntProperty("ridingTime");
        device.addIntProperty("trackType");
        device.addStringProperty("timeAllDate");
    }

    /**
     * Builds a BcnsFood entity with a Long id key and the same nutrient columns as BlensFood. Each
     * nutrient is a nullable float named by its short label.
     */
    private static void initBcnsFood(Schema schema) {
        Entity user = schema.addEntity("BcnsFood");
        user.addLongProperty("id").primaryKey();
        user.addLongProperty("foodId");
        //用户创建的默认为0
        user.addLongProperty("deviceId");
        user.addLongProperty("subUserId");
        user.addBooleanProperty("isCustom");
        user.addBooleanProperty("isCollect");
        user.addStringProperty("remark");
        user.addStringProperty("category");
        user.addStringProperty("img");
        user.addStringProperty("belong");
        user.addStringProperty("details");
        user.addIntProperty("language");
        user.addStringProperty("name");
        user.addFloatProperty("cal");
        user.addFloatProperty("pro");
        user.addFloatProperty("fat");
        user.addFloatProperty("chole");
        user.addFloatProperty("carbo");
        user.addFloatProperty("dietary");
        user.addFloatProperty("k");
        user.addFloatProperty("ca");
        user.addFloatProperty("na");
        user.addFloatProperty("mg");
        user.addFloatProperty("fe");
        user.addFloatProperty("mn");
        user.addFloatProperty("zn");
        user.addFloatProperty("cu");
        user.addFloatProperty("p");
        user.addFloatProperty("se");
        user.addFloatProperty("va");
        user.addFloatProperty("carotene");
        user.addFloatProperty("retinol");
        user.addFloatProperty("vb1");
        user.addFloatProperty("vb2");
        user.addFloatProperty("vc");
        user.addFloatProperty("ve");
        user.addFloatProperty("niacin");
    }

    /**
     * Builds a BcnsRecord entity that mirrors BlensRecord: a Long id key, the logged weight and
     * meal type, and a copy of the nutrient columns.
     */
    private static void initBcnsRecord(Schema schema) {
        Entity user = schema.addEntity("BcnsRecord");
        user.addLongProperty("id").primaryKey();
        user.addLongProperty("foodId");
        user.addLongProperty("deviceId");
        user.addLongProperty("subUserId");
        user.addFloatProperty("weight");
        user.addIntProperty("timeType");
        user.addLongProperty("uploadTime");
        user.addStringProperty("name");
        user.addFloatProperty("cal");
        user.addFloatProperty("pro");
        user.addFloatProperty("fat");
        user.addFloatProperty("chole");
        user.addFloatProperty("carbo");
        user.addFloatProperty("dietary");
        user.addFloatProperty("k");
        user.addFloatProperty("ca");
        user.addFloatProperty("na");
        user.addFloatProperty("mg");
        user.addFloatProperty("fe");
        user.addFloatProperty("mn");
        user.addFloatProperty("zn");
        user.addFloatProperty("cu");
        user.addFloatProperty("p");
        user.addFloatProperty("se");
        user.addFloatProperty("va");
        user.addFloatProperty("carotene");
        user.addFloatProperty("retinol");
        user.addFloatProperty("vb1");
        user.addFloatProperty("vb2");
        user.addFloatProperty("vc");
        user.addFloatProperty("ve");
        user.addFloatProperty("niacin");
    }


    /**
     * BlensFood is keyed by id, with foodId as a separate column. isCustom and isCollect are
     * nullable Booleans, so unset flags read back null.
     */
    private static void initBlensFood(Schema schema) {
        Entity user = schema.addEntity("BlensFood");
        user.addLongProperty("id").primaryKey();
        user.addLongProperty("foodId");
        //用户创建的默认为0
        user.addLongProperty("deviceId");
        user.addLongProperty("subUserId");
        user.addBooleanProperty("isCustom");
        user.addBooleanProperty("isCollect");
        user.addStringProperty("remark");
        user.addStringProperty("category");
        user.addStringProperty("img");
        user.addStringProperty("belong");
        user.addStringProperty("details");
        user.addIntProperty("language");
        user.addStringProperty("name");
        user.addFloatProperty("cal");
        user.addFloatProperty("pro");
        user.addFloatProperty("fat");
        user.addFloatProperty("chole");
        user.addFloatProperty("carbo");
        user.addFloatProperty("dietary");
        user.addFloatProperty("k");
        user.addFloatProperty("ca");
        user.addFloatProperty("na");
        user.addFloatProperty("mg");
        user.addFloatProperty("fe");
        user.addFloatProperty("mn");
        user.addFloatProperty("zn");
        user.addFloatProperty("cu");
        user.addFloatProperty("p");
        user.addFloatProperty("se");
        user.addFloatProperty("va");
        user.addFloatProperty("carotene");
        user.addFloatProperty("retinol");
        // The vitamin and mineral values are nullable floats. A food without a given nutrient
        // keeps null rather than 0.
        user.addFloatProperty("vb1");
        user.addFloatProperty("vb2");
        user.addFloatProperty("vc");
        user.addFloatProperty("ve");
        user.addFloatProperty("niacin");
    }

    /**
     * BlensRecord is keyed by id and stores its own copy of name and nutrients. Later edits to a
     * BlensFood row do not change records already saved.
     */
    private static void initBlensRecord(Schema schema) {
        Entity user = schema.addEntity("BlensRecord");
        user.addLongProperty("id").primaryKey();
        user.addLongProperty("foodId");
        user.addLongProperty("deviceId");
        user.addLongProperty("subUserId");
        user.addFloatProperty("weight");
        // timeType is a nullable Integer and uploadTime a nullable Long, so records without them
        // cannot be placed by meal or time in queries.
        user.addIntProperty("timeType");
        user.addLongProperty("uploadTime");
        user.addStringProperty("name");
        user.addFloatProperty("cal");
        user.addFloatProperty("pro");
        user.addFloatProperty("fat");
        user.addFloatProperty("chole");
        user.addFloatProperty("carbo");
        user.addFloatProperty("dietary");
        user.addFloatProperty("k");
        user.addFloatProperty("ca");
        user.addFloatProperty("na");
        user.addFloatProperty("mg");
        user.addFloatProperty("fe");
        user.addFloatProperty("mn");
        user.addFloatProperty("zn");
        user.addFloatProperty("cu");
        user.addFloatProperty("p");
        user.addFloatProperty("se");
        user.addFloatProperty("va");
        user.addFloatProperty("carotene");
        user.addFloatProperty("retinol");
        user.addFloatProperty("vb1");
        user.addFloatProperty("vb2");
        user.addFloatProperty("vc");
        user.addFloatProperty("ve");
        user.addFloatProperty("niacin");
    }


    /**
     * HomeRecord is keyed by a NOT NULL deviceId, giving at most one row per device. homeData is
     * free text whose format is set by app code.
     */
    private static void initHomeRecord(Schema schema) {
        Entity user = schema.addEntity("HomeRecord");
        user.addLongProperty("deviceId").primaryKey().notNull();
        user.addStringProperty("homeData");
        user.addIntProperty("homeColor");
        user.addIntProperty("homeUnit");
    }

    /**
     * 体温枪都有
     * 温度计
     * 耳温枪
     * 额温枪
     *
     * @param schema 数据库模型
     */
    private static void initTempInstrumentRecord(Schema schema) {
        // TempInstrumentRecordTable is keyed by createTime and stores temp as text. Its
        // comparisons in SQL are therefore string comparisons, as in the other temperature tables.
        Entity device = schema.addEntity("TempInstrumentRecordTable");
        device.addLongProperty("createTime").notNull().primaryKey().unique();
        device.addLongProperty("appUserId");//用户ID
        device.addLongProperty("tempId");//服务端id 保留考虑
        device.addLongProperty("deviceId");//设备ID
        device.addStringProperty("temp");//温度值
        device.addStringProperty("tempName");//温度名称
        device.addIntProperty("tempUnit");//温度单位
        device.addIntProperty("tempPoint");//保留几位小数
        device.addIntProperty("tempType");//温度类型
        // tempStatus is a nullable Boolean, so a reading saved without it is neither counted as
        // normal nor as an error unless code treats null explicitly.
        device.addBooleanProperty("tempStatus");//温度状态
        device.addStringProperty("date"); // 日期格式yyyy-MM-dd


    }

    /**
     * 体温枪都有
     * 温度计
     * 耳温枪
     * 额温枪
     *
     * @param schema 数据库模型
     */
    private static void initTempInstrumentRecordDayReport(Schema schema) {
        // The day report is keyed by the date string, so each date has one row regardless of
        // appUserId or deviceId. A second device on the same date overwrites or collides with the
        // first.
        Entity device = schema.addEntity("TempInstrumentRecordDayReportTable");
        device.addStringProperty("date").notNull().primaryKey().unique(); // 日期格式yyyy-MM-dd
        device.addLongProperty("appUserId");
        device.addLongProperty("deviceId");
        // The normal and error counts are nullable Integers. Code incrementing them must treat
        // null as 0.
        device.addIntProperty("tempNormalNumber");
        device.addIntProperty("tempErrorNumber");
    }


    /**
     * 空气检测仪
     *
     * @param schema 数据库模型
     */
    private static void initAirDetectorHistory(Schema schema) {
        // AirDetector is keyed by a NOT NULL String id, and nine columns carry separate indexes.
        // Inserts pay for updating every one of those indexes.
        Entity device = schema.addEntity("AirDetector");
        device.addStringProperty("id").notNull().primaryKey().unique();
        device.addLongProperty("deviceId").index();//设备ID
        device.addLongProperty("serviceId").index();
        device.addLongProperty("createTime").index();
        device.addStringProperty("dataDay").index();
        device.addStringProperty("dataHM").index();
        device.addStringProperty("dataMonth").index();
        device.addStringProperty("dataWeek").index();
        device.addStringProperty("weekStartEnd");
        // isHistory is indexed as a Boolean column. With only two possible values, the index
        // narrows queries by at most about half.
        device.addBooleanProperty("isHistory").index();

        // Each pollutant reading is a float paired with an int point column that records its
        // display precision. Some point columns start with a capital letter and keep that spelling
        // in the generated fields.
        device.addFloatProperty("aqi");
        device.addIntProperty("aqiPoint");
        device.addFloatProperty("temp");
        device.addFloatProperty("tempF");
        device.addIntProperty("tempUnit");
        device.addIntProperty("tempPoint");
        device.addFloatProperty("humidity");
        device.addIntProperty("humidityPoint");
        device.addFloatProperty("pm25");
        device.addIntProperty("Pm25Point");
        device.addFloatProperty("pm1");
        device.addIntProperty("Pm1Point");
        device.addFloatProperty("pm10");
        device.addIntProperty("Pm10Point");
        device.addFloatProperty("co2");
        device.addIntProperty("co2Point");
        device.addFloatProperty("hcho");
        device.addIntProperty("hchoPoint");
        device.addFloatProperty("tvoc");
        device.addIntProperty("tvocPoint");
        device.addFloatProperty("voc");
        device.addIntProperty("vocPoint");
    }

    /**
     * 空气检测仪告警
     *
     * @param schema 数据库模型
     */
    private static void initAirDetectorWarm(Schema schema) {
        // AirDetectorWarm is keyed by its own String id. warm is free text, so the meaning of a
        // warning is defined only by app code.
        Entity device = schema.addEntity("AirDetectorWarm");
        device.addStringProperty("id").notNull().primaryKey().unique();
        device.addLongProperty("deviceId").index();//设备ID
        device.addLongProperty("createTime").index();
        device.addStringProperty("dataDay").index();
        device.addStringProperty("dataHM").index();
        device.addStringProperty("warm");
    }

    /**
     * 光照
     *
     * @param schema 数据库模型
     */
    private static void initIllumination(Schema schema) {
        // IlluminationData is keyed by a String id. groupId links a reading to
        // IlluminationDataGroup by value only, and it is indexed so that a group's readings can be
        // fetched without a full scan.
        Entity device = schema.addEntity("IlluminationData");
        device.addStringProperty("id").notNull().primaryKey().unique();
        device.addLongProperty("createTime").index();
        device.addLongProperty("deviceId").index();
        device.addStringProperty("groupId").index();
        device.addStringProperty("showValue");
        // gain and point are ints stored next to the float value. showValue keeps a separately
        // formatted text version that is not recomputed by the database.
        device.addIntProperty("gain");
        device.addFloatProperty("value");
        device.addIntProperty("point");
        device.addStringProperty("unit");
    }

    /**
     * 光照群组
     *
     * @param schema 数据库模型
     */
    private static void initIlluminationGroup(Schema schema) {
        // IlluminationDataGroup declares no key, only four indexed columns. Nothing prevents two
        // rows with the same groupId, so code creating a group must check for an existing one.
        Entity device = schema.addEntity("IlluminationDataGroup");
        device.addStringProperty("groupId").index();
        device.addStringProperty("dataDay").index();
        device.addLongProperty("deviceId").index();
        device.addLongProperty("createTime").index();
    }

    /**
     * 噪音计
     *
     * @param schema 数据库模型
     */
    private static void initNoiseMeter(Schema schema) {
        // NoiseMeterData follows the IlluminationData layout without gain and point columns. It is
        // keyed by a String id and linked to its group by groupId text.
        Entity device = schema.addEntity("NoiseMeterData");
        device.addStringProperty("id").notNull().primaryKey().unique();
        device.addLongProperty("createTime").index();
        device.addLongProperty("deviceId").index();
        device.addStringProperty("groupId").index();
        device.addStringProperty("showValue");
        device.addFloatProperty("value");
        device.addStringProperty("unit");
    }

    /**
     * Registers NoiseMeterGroup with the same indexed columns and no key, like
     * IlluminationDataGroup. Group uniqueness depends on app code.
     */
    private static void initNoiseMeterGroup(Schema schema) {
        Entity device = schema.addEntity("NoiseMeterGroup");
        device.addStringProperty("groupId").index();
        device.addStringProperty("dataDay").index();
        device.addLongProperty("deviceId").index();
        device.addLongProperty("createTime").index();
    }
}
