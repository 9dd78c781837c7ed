/*
 * A single instance, created by init, opens two greenDAO databases through DevOpenHelper. The app
 * database's session backs most DAOs and table helpers. A separate temperature database supplies
 * the TempHumidityNew DAO behind the "sort" helper. getInstance returns null until init has run,
 * so init must come first. Device, sort, home record, user and room work is done directly on those
 * DAOs; other tables go through BaseDBHelper subclasses that the constructor builds once and the
 * getters return.
 */
package com.normevik.greendaolib.db;

import android.content.Context;

import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.bean.DeviceSort;
import com.normevik.greendaolib.bean.Family;
import com.normevik.greendaolib.bean.HomeRecord;
import com.normevik.greendaolib.bean.Room;
import com.normevik.greendaolib.bean.User;
import com.normevik.greendaolib.dao.DaoMaster;
import com.normevik.greendaolib.dao.DaoMasterHT;
import com.normevik.greendaolib.dao.DaoSession;
import com.normevik.greendaolib.dao.DaoSessionHT;
import com.normevik.greendaolib.dao.DeviceDao;
import com.normevik.greendaolib.dao.DeviceSortDao;
import com.normevik.greendaolib.dao.HomeRecordDao;
import com.normevik.greendaolib.dao.RoomDao;
import com.normevik.greendaolib.dao.UserDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 数据库入口
 * Opens the app database and the temperature staging database, and hands out the table helpers.
 * Devices, users, rooms, device sort rows and the home summary (HomeRecord) are handled here.
 */
public class DBHelper {
    /**
     * File names of the two databases opened in the constructor.
     */
    private static final String DB_NAME = "app.db";
    private static final String DB_NAME_HT = "temp_humidity.db";
    //用户
    private static final int USER_MAIN = 1;
    //默认房间
    private static final int ROOM_MAIN = 1;
    //排序表中"全部设备"的房间id
    private static final long SORT_ALL_ROOM_ID = -1L;

    /**
     * Set only by init and returned by getInstance; it stays null before init.
     */
    private static DBHelper instance;

    private DeviceDao mDeviceDao;
    private DeviceSortDao mDeviceSortDao;
    private UserDao mUserDao;
    private RoomDao mRoomDao;
    private HomeRecordDao mHomeRecordDao;
    /**
     * Kept for DAOs that have no field of their own, such as the family DAO used in addFamily.
     */
    private DaoSession mSession;

    private DBAlarmHelper mDBAlarmHelper;
    private DBCustomizeHelper mDBCustomizeHelper;
    private DBAnemometerHelper mDBAnemometerHelper;
    private DBBodyFatHelper mDBBodyFatHelper;
    private DBSphyHelper mDBSphyHelper;
    private DBTpmsThemeHelper mDBTpmsThemeHelper;
    private DBFoodTempHelper mDBFoodTempHelper;
    private DBClampTableHelper mDBClampTableHelper;
    private DBAirDetectorHelper mDBAirDetectorHelper;
    private DBIlluminationHelper mDBIlluminationHelper;
    private DBNoiseMeterHelper mDBNoiseMeterHelper;
    private DBTempHumidityHelper mDBTempHumidityHelper;
    private DBTempHumidityWiFiHelper mDBTempHumidityWiFiHelper;
    /**
     * Same helper class as mDBTempHumidityHelper, but it works on the staging database's DAO.
     */
    private DBTempHumidityHelper mDBTempHumidityHelperSort;
    private DBTempHumidityOldHelper mDBTempHumidityOldHelper;

    private DBHelper(Context context) {
        // getWritableDb opens or creates the file on the calling thread. With greenDAO's
        // DevOpenHelper, a schema version change drops and recreates all tables.
        DaoSession session = new DaoMaster(new DaoMaster.DevOpenHelper(context, DB_NAME).getWritableDb()).newSession();
        // The staging database has its own master and session, so its TempHumidityNew table is
        // separate from the app database's table of the same type.
        DaoSessionHT sessionHT = new DaoMasterHT(new DaoMasterHT.DevOpenHelper(context, DB_NAME_HT).getWritableDb()).newSession();
        mSession = session;
        mDeviceDao = session.getDeviceDao();
        mDeviceSortDao = session.getDeviceSortDao();
        mUserDao = session.getUserDao();
        mRoomDao = session.getRoomDao();
        mHomeRecordDao = session.getHomeRecordDao();
        mDBAlarmHelper = new DBAlarmHelper(session.getAlarmDataDao());
        mDBCustomizeHelper = new DBCustomizeHelper(session.getCustomizeInfoDao());
        mDBAnemometerHelper = new DBAnemometerHelper(session.getAnemometerRecordDao());
        mDBBodyFatHelper = new DBBodyFatHelper(session.getBodyFatRecordDao());
        mDBSphyHelper = new DBSphyHelper(session.getSphyRecordDao());
        mDBTpmsThemeHelper = new DBTpmsThemeHelper(session.getTpmsThemeDataDao());
        mDBFoodTempHelper = new DBFoodTempHelper(session.getFoodTempRecordDao());
        mDBClampTableHelper = new DBClampTableHelper(session.getClampMeterDataDao());
        mDBAirDetectorHelper = new DBAirDetectorHelper(session.getAirDetectorDao(), session.getAirDetectorWarmDao());
        mDBIlluminationHelper = new DBIlluminationHelper(session.getIlluminationDataDao(), session.getIlluminationDataGroupDao());
        mDBNoiseMeterHelper = new DBNoiseMeterHelper(session.getNoiseMeterDataDao(), session.getNoiseMeterGroupDao());
        mDBTempHumidityHelper = new DBTempHumidityHelper(session.getTempHumidityNewDao());
        mDBTempHumidityWiFiHelper = new DBTempHumidityWiFiHelper(session.getTempHumidityWiFiDao());
        // Offline temperature records are staged in the separate database before they are merged.
        mDBTempHumidityHelperSort = new DBTempHumidityHelper(sessionHT.getTempHumidityNewDao());
        mDBTempHumidityOldHelper = new DBTempHumidityOldHelper(session.getTempHumidityDao());
    }

    /**
     * 打开数据库, called once from the Application
     */
    public static void init(Context context) {
        // The application context keeps the singleton from holding an Activity. Calling init again
        // replaces the instance and opens new sessions.
        instance = new DBHelper(context.getApplicationContext());
    }

    public static DBHelper getInstance() {
        return instance;
    }

    //------------------------------设备----------------------------------

    public Device findDevice(long deviceId) {
        // Primary-key lookup; greenDAO returns null when no row has that id.
        return mDeviceDao.load(deviceId);
    }

    /**
     * 分享设备列表: devices that carry a share id
     */
    public List<Device> findShareDeviceList() {
        // SQL's "> 0" excludes rows whose share id is 0, negative or NULL.
        return mDeviceDao.queryBuilder().where(DeviceDao.Properties.ShareId.gt(0)).list();
    }

    /**
     * 家庭设备列表: devices whose room belongs to the home
     */
    public List<Device> findFamilyDeviceListSQL(long homeId) {
        QueryBuilder<Device> qb = mDeviceDao.queryBuilder();
        // Inner join of the device's roomId with room.roomId, filtered on the room's homeId. A
        // device whose room is missing from the room table is not returned.
        qb.join(DeviceDao.Properties.RoomId, Room.class, RoomDao.Properties.RoomId)
                .where(RoomDao.Properties.HomeId.eq(homeId));
        return qb.list();
    }

    public List<Device> findFamilyDeviceTypeListSQL(long homeId, int type) {
        // Same join as findFamilyDeviceListSQL, with the type filter applied on the device table.
        QueryBuilder<Device> qb = mDeviceDao.queryBuilder().where(DeviceDao.Properties.Type.eq(type));
        qb.join(DeviceDao.Properties.RoomId, Room.class, RoomDao.Properties.RoomId)
                .where(RoomDao.Properties.HomeId.eq(homeId));
        return qb.list();
    }

    public void addDevice(Device device) {
        // Inserts a new row or overwrites the row with the same primary key.
        mDeviceDao.insertOrReplace(device);
    }

    public void updateDevice(Device device) {
        mDeviceDao.update(device);
    }

    public void deleteDevice(Device device) {
        mDeviceDao.delete(device);
    }

    public void deleteDevice(long deviceId) {
        mDeviceDao.deleteByKey(deviceId);
    }

    public void addDeviceSorte(DeviceSort deviceSort) {
        // Sort ids are built as text by the callers (see delDeviceSort), so writing the same id
        // again replaces that device's position.
        mDeviceSortDao.insertOrReplace(deviceSort);
    }

    /**
     * 家庭"全部设备"的排序 (room -1), in order
     */
    public List<DeviceSort> findDeviceSortList(long homeId) {
        // Only rows of room -1, the home's "all devices" order, sorted by ascending Sort.
        return mDeviceSortDao.queryBuilder().where(DeviceSortDao.Properties.HomeId.eq(homeId),
                DeviceSortDao.Properties.RoomId.eq(SORT_ALL_ROOM_ID)).orderAsc(DeviceSortDao.Properties.Sort).list();
    }

    /**
     * Removes the device's sort rows in the home: the one of its room and the one of "all
     * devices" (room -1). The sort id is home id, room id and device id joined as text.
     */
    public void delDeviceSort(long homeId, Long roomId, long deviceId) {
        // Example: home 5, room 3, device 12 gives the ids "5312" and "5-112". A null roomId turns
        // into the text "null" inside the first id.
        mDeviceSortDao.queryBuilder()
                .where(DeviceSortDao.Properties.SortId.in(homeId + "" + roomId + deviceId, homeId + "" + SORT_ALL_ROOM_ID + deviceId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        // The bulk delete leaves deleted entities in the identity scope; detachAll clears the
        // cached DeviceSort objects so later loads do not return them.
        mDeviceSortDao.detachAll();
    }

    /**
     * 保存设备首页显示的最后一条数据; a color already stored is kept
     */
    public void saveDeviceHomeData(long deviceId, String data, int unit) {
        // Loads the existing row first, so fields not set here, such as the stored color, survive
        // the write.
        HomeRecord homeRecord = mHomeRecordDao.load(deviceId);
        if (homeRecord == null) {
            // A device with no record yet gets a fresh one keyed by its id.
            homeRecord = new HomeRecord(deviceId);
        }
        homeRecord.setHomeData(data);
        homeRecord.setHomeUnit(unit);
        mHomeRecordDao.insertOrReplace(homeRecord);
    }

    /**
     * 设备首页显示的最后一条数据, or null
     */
    public HomeRecord findHomeData(long deviceId) {
        return mHomeRecordDao.load(deviceId);
    }

    public void delhomeData(long deviceId) {
        mHomeRecordDao.deleteByKey(deviceId);
    }

    //------------------------------用户 房间----------------------------------

    /**
     * 主用户, or null
     */
    public User findUserMain() {
        // USER_MAIN (1) in UserFlag marks the main user; if several rows carry it, only the first
        // returned is used.
        List<User> list = mUserDao.queryBuilder().where(UserDao.Properties.UserFlag.eq(USER_MAIN)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public User findUserId(long subUserId) {
        // Primary-key lookup by sub-user id; null when absent, which DataFragment checks for.
        return mUserDao.load(subUserId);
    }

    /**
     * 保存本地家庭: the home, its main room and the main user
     */
    public void addFamily(Family family, Room room, User user) {
        // Each write is an insert or replace by its own key, so saving the same home again
        // overwrites the home, room and user.
        mSession.getFamilyDao().insertOrReplace(family);
        mRoomDao.insertOrReplace(room);
        mUserDao.insertOrReplace(user);
    }

    public int findUserNum() {
        // count() returns a long, cast here to int.
        return (int) mUserDao.count();
    }

    /**
     * 全部用户, the main user first
     */
    public List<User> findUserList() {
        // Descending UserFlag puts USER_MAIN (1) ahead of lower flags; rows with equal flags go by
        // ascending sub-user id.
        return mUserDao.queryBuilder().orderDesc(UserDao.Properties.UserFlag).orderAsc(UserDao.Properties.SubUserId).list();
    }

    /**
     * 家庭的默认房间, or null
     */
    public Room findRoomMain(long homeId) {
        // The room must belong to the home and carry ROOM_MAIN (1) in RoomFlag; only the first
        // match is returned.
        List<Room> list = mRoomDao.queryBuilder().where(RoomDao.Properties.HomeId.eq(homeId),
                RoomDao.Properties.RoomFlag.eq(ROOM_MAIN)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    //------------------------------各表帮助类----------------------------------

    public DBAlarmHelper getsDBAlarmHelper() {
        // Each getter returns the helper built in the constructor, the same object on every call.
        return mDBAlarmHelper;
    }

    public DBCustomizeHelper getCustomize() {
        return mDBCustomizeHelper;
    }

    public DBAnemometerHelper getAnemometer() {
        return mDBAnemometerHelper;
    }

    public DBBodyFatHelper getBodyFat() {
        return mDBBodyFatHelper;
    }

    public DBSphyHelper getSphy() {
        return mDBSphyHelper;
    }

    public DBTpmsThemeHelper getDbTpmsTHemeHeleper() {
        return mDBTpmsThemeHelper;
    }

    public DBFoodTempHelper getFoodTempHelper() {
        return mDBFoodTempHelper;
    }

    public DBClampTableHelper getDbClampTableHelper() {
        return mDBClampTableHelper;
    }

    public DBAirDetectorHelper getDbAirDetectorHelper() {
        return mDBAirDetectorHelper;
    }

    public DBIlluminationHelper getDBIlluminationHelper() {
        return mDBIlluminationHelper;
    }

    public DBNoiseMeterHelper getDBNoiseMeterHelper() {
        return mDBNoiseMeterHelper;
    }

    public DBTempHumidityHelper getDBTempHumidityHelper() {
        return mDBTempHumidityHelper;
    }

    public DBTempHumidityWiFiHelper getDbTempHumidityWiFiHelper() {
        return mDBTempHumidityWiFiHelper;
    }

    /**
     * Unlike getDBTempHumidityHelper, this helper works on the separate temperature staging
     * database.
     */
    public DBTempHumidityHelper getDBTempHumidityHelperSort() {
        return mDBTempHumidityHelperSort;
    }

    public DBTempHumidityOldHelper getDBTempHumidityOldHelper() {
        return mDBTempHumidityOldHelper;
    }
}
