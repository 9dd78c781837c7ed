/*
 * Stores and queries noise-meter readings and their groups, each scoped by a device id, through
 * two greenDAO DAOs passed in at construction. Readings and groups sit in separate tables tied
 * together by device id and group id. Both delete methods filter the two tables the same way and
 * delete readings first, then groups. Reading queries return rows in CreateTime order, and group
 * queries return the newest first.
 */
package com.normevik.greendaolib.db;

import com.normevik.greendaolib.bean.NoiseMeterData;
import com.normevik.greendaolib.bean.NoiseMeterGroup;
import com.normevik.greendaolib.dao.NoiseMeterDataDao;
import com.normevik.greendaolib.dao.NoiseMeterGroupDao;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * 噪音仪
 */
public class DBNoiseMeterHelper {
    private static String TAG = DBNoiseMeterHelper.class.getCanonicalName();
    private NoiseMeterDataDao mNoiseMeterDataDao;
    private NoiseMeterGroupDao mNoiseMeterGroupDao;

    public DBNoiseMeterHelper(NoiseMeterDataDao noiseMeterDataDao, NoiseMeterGroupDao noiseMeterGroupDao) {
        mNoiseMeterDataDao = noiseMeterDataDao;
        mNoiseMeterGroupDao = noiseMeterGroupDao;
    }

    public void saveData(NoiseMeterData data) {
        // This is a plain insert, so a row whose key already exists makes greenDAO raise a
        // constraint error, unlike the list overload, which replaces it.
        mNoiseMeterDataDao.insert(data);
    }

    public void saveGroupData(NoiseMeterGroup data) {
        mNoiseMeterGroupDao.insert(data);
    }

    public void saveData(List<NoiseMeterData> data) {
        // Rows with existing keys are replaced, and the whole list is written in one transaction,
        // so an exception partway rolls the batch back.
        mNoiseMeterDataDao.insertOrReplaceInTx(data);
    }

    /**
     * 删除所有数据
     */
    public void delAllData(long deviceId) {
        // The delete runs straight in SQL without clearing the identity scope, so entity objects
        // already loaded for this device stay cached in the session.
        mNoiseMeterDataDao.queryBuilder().
                where(NoiseMeterDataDao.Properties.DeviceId.eq(deviceId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        mNoiseMeterGroupDao.queryBuilder().
                where(NoiseMeterGroupDao.Properties.DeviceId.eq(deviceId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除一组数据
     */
    public void delGroupData(long deviceId, String groupId) {
        // Both device id and group id must match, so the same group id under another device is
        // left untouched.
        mNoiseMeterDataDao.queryBuilder().
                where(NoiseMeterDataDao.Properties.DeviceId.eq(deviceId),
                NoiseMeterDataDao.Properties.GroupId.eq(groupId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        mNoiseMeterGroupDao.queryBuilder().
                where(NoiseMeterGroupDao.Properties.DeviceId.eq(deviceId), NoiseMeterGroupDao.Properties.GroupId.eq(groupId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 通过设备id获取所有数据
     */
    public List<NoiseMeterData> getAllData(long deviceId) {
        // Oldest reading first, so the list follows the order the readings were recorded.
        return mNoiseMeterDataDao.queryBuilder().where(NoiseMeterDataDao.Properties.DeviceId.eq(deviceId)).orderAsc(NoiseMeterDataDao.Properties.CreateTime).build().list();

    }

    /**
     * 通过设备id获取所有组, 按日期分组
     */
    public List<NoiseMeterGroup> getAllGroupByGroupId(long deviceId) {
        // PropertyCondition appends its text after the DataDay column, which splices a GROUP BY
        // DataDay into the SQL. Each day then yields one group row, so grouping is by DataDay and
        // not by GroupId, and the rows come newest first by CreateTime.
        return mNoiseMeterGroupDao.queryBuilder().where(NoiseMeterGroupDao.Properties.DeviceId.eq(deviceId),
                new WhereCondition.PropertyCondition(NoiseMeterGroupDao.Properties.DataDay, "group by " + NoiseMeterGroupDao.Properties.DataDay.columnName)).orderDesc(NoiseMeterGroupDao.Properties.CreateTime).build().list();

    }

    /**
     * 通过设备id和日期获取数据
     */
    public List<NoiseMeterGroup> getAllDataByDay(long deviceId, String day) {
        // The day string must equal the stored DataDay text exactly, because this is an equality
        // match and not a date range.
        return mNoiseMeterGroupDao.queryBuilder().where(NoiseMeterGroupDao.Properties.DeviceId.eq(deviceId), NoiseMeterGroupDao.Properties.DataDay.eq(day))
                .orderDesc(NoiseMeterGroupDao.Properties.CreateTime).build().list();


    }



    /**
     * 获取组数据
     */
    public List<NoiseMeterData> getGroupDataDesc(long deviceId, String groupId) {
        // This has the same filter as getGroupData but returns the newest reading first.
        List<NoiseMeterData> list = mNoiseMeterDataDao.queryBuilder().where(NoiseMeterDataDao.Properties.DeviceId.eq(deviceId), NoiseMeterDataDao.Properties.GroupId.eq(groupId)).orderDesc(NoiseMeterDataDao.Properties.CreateTime).build().list();
        return list;
    }

    /**
     * 获取组数据
     */
    public List<NoiseMeterData> getGroupData(long deviceId, String groupId) {
        // Oldest reading first; use getGroupDataDesc for the reverse order.
        List<NoiseMeterData> list = mNoiseMeterDataDao.queryBuilder().where(NoiseMeterDataDao.Properties.DeviceId.eq(deviceId), NoiseMeterDataDao.Properties.GroupId.eq(groupId)).orderAsc(NoiseMeterDataDao.Properties.CreateTime).build().list();
        return list;
    }



}
