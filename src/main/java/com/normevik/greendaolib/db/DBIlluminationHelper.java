/*
 * Stores light-intensity readings in one table and their group records in another, both keyed by
 * device. GroupId links each reading to its group. Unlike the other two helpers, it holds its two
 * daos directly instead of extending BaseDBHelper. Group records carry a DataDay text used to list
 * groups per day, and readings are fetched per group or per CreateTime in either time order.
 * Deletes can remove all of a device's rows from both tables, a group with its readings, or only
 * the readings with a given CreateTime.
 */
package com.normevik.greendaolib.db;

import com.normevik.greendaolib.bean.IlluminationData;
import com.normevik.greendaolib.bean.IlluminationDataGroup;
import com.normevik.greendaolib.dao.IlluminationDataDao;
import com.normevik.greendaolib.dao.IlluminationDataGroupDao;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * 光照数据
 */
public class DBIlluminationHelper {
    private static String TAG = DBIlluminationHelper.class.getName();

    private com.normevik.greendaolib.dao.IlluminationDataDao illuminationDataDao;

    /**
     * Group records live in a separate table from the readings, so deletes that must keep the two
     * in step go through both daos.
     */
    private com.normevik.greendaolib.dao.IlluminationDataGroupDao illuminationDataGroupDao;

    public DBIlluminationHelper(com.normevik.greendaolib.dao.IlluminationDataDao illuminationDataDao, IlluminationDataGroupDao illuminationDataGroupDao) {
        this.illuminationDataDao = illuminationDataDao;
        this.illuminationDataGroupDao = illuminationDataGroupDao;
    }

    public void saveData(IlluminationData data) {
        // Plain insert, so a row whose key already exists fails. The list overload replaces such
        // rows instead.
        illuminationDataDao.insert(data);

    }

    public void saveGroupData(IlluminationDataGroup data) {
        // Group records are inserted, not replaced, so an existing key fails here too.
        illuminationDataGroupDao.insert(data);
    }

    public void saveData(List<IlluminationData> data) {
        illuminationDataDao.insertOrReplaceInTx(data);
    }

    public void delAllData(long deviceId) {
        // Removes both the readings and the group records for the device, leaving no groups or
        // readings of it behind.
        illuminationDataDao.queryBuilder().where(com.normevik.greendaolib.dao.IlluminationDataDao.Properties.DeviceId.eq(deviceId)).buildDelete().executeDeleteWithoutDetachingEntities();
        illuminationDataGroupDao.queryBuilder().where(IlluminationDataGroupDao.Properties.DeviceId.eq(deviceId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void delDataByCreatedTime(long deviceId, String createdTime) {
        // Only readings are removed. The group record they belong to stays, even if none of its
        // readings remain.
        illuminationDataDao.queryBuilder().where(
                com.normevik.greendaolib.dao.IlluminationDataDao.Properties.DeviceId.eq(deviceId),
                com.normevik.greendaolib.dao.IlluminationDataDao.Properties.CreateTime.eq(createdTime)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void delGroupData(long deviceId, String groupId) {
        // The group's readings are deleted first, then the group record itself.
        illuminationDataDao.queryBuilder().where(
                com.normevik.greendaolib.dao.IlluminationDataDao.Properties.DeviceId.eq(deviceId),
                com.normevik.greendaolib.dao.IlluminationDataDao.Properties.GroupId.eq(groupId)).buildDelete().executeDeleteWithoutDetachingEntities();
        // The group delete is filtered by DeviceId and GroupId, so only this device's group row
        // is removed.
        illuminationDataGroupDao.queryBuilder().where(
                IlluminationDataGroupDao.Properties.DeviceId.eq(deviceId),
                IlluminationDataGroupDao.Properties.GroupId.eq(groupId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public List<IlluminationData> getDataByCreatedTime(long deviceId, String createdTime) {
        // Every returned row has the same CreateTime, so the ascending sort does not order them
        // among themselves.
        return illuminationDataDao.queryBuilder().where(
                com.normevik.greendaolib.dao.IlluminationDataDao.Properties.DeviceId.eq(deviceId),
                com.normevik.greendaolib.dao.IlluminationDataDao.Properties.CreateTime.eq(createdTime)).
                orderAsc(com.normevik.greendaolib.dao.IlluminationDataDao.Properties.CreateTime).
                build().list();

    }

    /**
     * 获取该设备所有数据
     */
    public List<IlluminationData> getAllData(long deviceId) {
        return illuminationDataDao.queryBuilder().where(
                com.normevik.greendaolib.dao.IlluminationDataDao.Properties.DeviceId.eq(deviceId))
                .orderAsc(IlluminationDataDao.Properties.CreateTime).build().list();
    }

    /**
     * 获取该设备按天分组的组数据
     */
    public List<IlluminationDataGroup> getAllGroupByGroupId(long deviceId) {
        // The value-less PropertyCondition adds GROUP BY DATA_DAY, giving one group record per
        // distinct day string. getAllDataByDay then lists every group of one such day.
        return illuminationDataGroupDao.queryBuilder().where(
                IlluminationDataGroupDao.Properties.DeviceId.eq(deviceId),
                new WhereCondition.PropertyCondition(IlluminationDataGroupDao.Properties.DataDay, "group by DATA_DAY"))
                .orderDesc(IlluminationDataGroupDao.Properties.CreateTime)
                .build().list();
    }

    /**
     * 获取该设备某一天的组数据
     */
    public List<IlluminationDataGroup> getAllDataByDay(long deviceId, String time) {
        // The day string must equal the stored DataDay text exactly, and groups come back newest
        // CreateTime first.
        return illuminationDataGroupDao.queryBuilder().where(
                IlluminationDataGroupDao.Properties.DeviceId.eq(deviceId),
                IlluminationDataGroupDao.Properties.DataDay.eq(time))
                .orderDesc(IlluminationDataGroupDao.Properties.CreateTime)
                .build().list();
    }

    public List<IlluminationData> getGroupDataDesc(long deviceId, String groupId) {
        // Returns the group's readings newest first; getGroupData below returns the same rows
        // oldest first.
        return illuminationDataDao.queryBuilder().where(
                com.normevik.greendaolib.dao.IlluminationDataDao.Properties.DeviceId.eq(deviceId),
                com.normevik.greendaolib.dao.IlluminationDataDao.Properties.GroupId.eq(groupId))
                .orderDesc(IlluminationDataDao.Properties.CreateTime).build().list();
    }

    public List<IlluminationData> getGroupData(long deviceId, String groupId) {
        return illuminationDataDao.queryBuilder().where(
                com.normevik.greendaolib.dao.IlluminationDataDao.Properties.DeviceId.eq(deviceId),
                com.normevik.greendaolib.dao.IlluminationDataDao.Properties.GroupId.eq(groupId))
                .orderAsc(IlluminationDataDao.Properties.CreateTime).build().list();
    }
}
