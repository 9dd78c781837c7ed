/*
 * Keeps blood-pressure records in the local greenDAO table and answers the queries that paging,
 * upload and claiming need. Writes are insert-or-replace, so a record whose key is already stored
 * overwrites it. updateSphyDataId passes createTime to load, which takes the primary key, so
 * createTime serves as the key. User lists leave out records with needClaim set, and
 * getClaimSphyData returns only those.
 */
package com.normevik.greendaolib.db;

import com.normevik.greendaolib.bean.SphyRecord;
import com.normevik.greendaolib.dao.SphyRecordDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 血压记录
 * A record whose bpId (the server id) is null or 0 has not been uploaded yet: that is the local
 * data. Records with needClaim set wait to be claimed and stay out of the user lists.
 */
public class DBSphyHelper extends BaseDBHelper<SphyRecordDao> {
    public DBSphyHelper(SphyRecordDao dao) {
        super(dao);
    }

    /**
     * Inserts the record, or replaces every column of a stored record that has the same key.
     */
    public void addSphyData(SphyRecord sphyRecord) {
        mDBHelper.insertOrReplace(sphyRecord);
    }

    /**
     * The whole list is written in one transaction, so a failure partway leaves none of it stored.
     */
    public void addSphyData(List<SphyRecord> list) {
        mDBHelper.insertOrReplaceInTx(list);
    }

    public void deleteSphyData(List<SphyRecord> list) {
        mDBHelper.deleteInTx(list);
    }

    /**
     * 删除用户在该设备上的所有记录
     */
    public void deleteAllSphyData(long subUserId, long deviceId) {
        // The bulk delete runs straight in SQL and leaves matching entities cached in the DAO's
        // identity scope, where load could still find them.
        mDBHelper.queryBuilder()
                .where(SphyRecordDao.Properties.SubUserId.eq(subUserId),
                        SphyRecordDao.Properties.DeviceId.eq(deviceId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        // Clearing the identity scope afterwards stops later loads from returning deleted records
        // from the cache.
        mDBHelper.detachAll();
    }

    /**
     * After an upload the server returns the record with its id; the stored record with the same
     * createTime takes that id.
     */
    public void updateSphyDataId(SphyRecord sphyRecord) {
        // The answer must carry the createTime the record was stored with; with no match nothing
        // changes and no error is raised.
        SphyRecord record = (SphyRecord) mDBHelper.load(sphyRecord.getCreateTime());
        if (record != null) {
            record.setBpId(sphyRecord.getBpId());
            mDBHelper.update(record);
        }
    }

    /**
     * One page of a user's records, newest first.
     */
    public List<SphyRecord> getSphyDataBySubUserId(long subUserId, int limit, int offset) {
        // Limit and offset page over the newest-first order: limit 20 with offset 40 returns the
        // 41st to 60th newest records.
        return mDBHelper.queryBuilder()
                .where(SphyRecordDao.Properties.SubUserId.eq(subUserId),
                        SphyRecordDao.Properties.NeedClaim.eq(false))
                .orderDesc(SphyRecordDao.Properties.CreateTime)
                .limit(limit)
                .offset(offset)
                .list();
    }

    public List<SphyRecord> getSphyDataByDeviceAndSubUserId(long deviceId, long subUserId, int limit, int offset) {
        // Same paging as getSphyDataBySubUserId, narrowed to one device.
        return mDBHelper.queryBuilder()
                .where(SphyRecordDao.Properties.DeviceId.eq(deviceId),
                        SphyRecordDao.Properties.SubUserId.eq(subUserId),
                        SphyRecordDao.Properties.NeedClaim.eq(false))
                .orderDesc(SphyRecordDao.Properties.CreateTime)
                .limit(limit)
                .offset(offset)
                .list();
    }

    /**
     * 子用户未上传的记录
     */
    public List<SphyRecord> getLocalData(long subUserId) {
        QueryBuilder<SphyRecord> qb = mDBHelper.queryBuilder();
        // Both null and 0 count as not uploaded; oldest first, so records go out in the order the
        // readings were taken.
        return qb.where(SphyRecordDao.Properties.SubUserId.eq(subUserId),
                qb.or(SphyRecordDao.Properties.BpId.isNull(), SphyRecordDao.Properties.BpId.eq(0)))
                .orderAsc(SphyRecordDao.Properties.CreateTime)
                .list();
    }

    /**
     * 账号下所有未上传的记录
     */
    public List<SphyRecord> getLocalAllData(long appUserId) {
        QueryBuilder<SphyRecord> qb = mDBHelper.queryBuilder();
        return qb.where(SphyRecordDao.Properties.AppUserId.eq(appUserId),
                qb.or(SphyRecordDao.Properties.BpId.isNull(), SphyRecordDao.Properties.BpId.eq(0)))
                .orderAsc(SphyRecordDao.Properties.CreateTime)
                .list();
    }

    /**
     * 最新一条已上传记录的时间，作为下载的起点；没有时为0
     */
    public long getMaxByUser(long appUserId) {
        // Only rows with bpId above 0 count, so local records never move the download start; limit
        // 1 after the newest-first order keeps just the latest.
        List<SphyRecord> list = mDBHelper.queryBuilder()
                .where(SphyRecordDao.Properties.AppUserId.eq(appUserId),
                        SphyRecordDao.Properties.BpId.gt(0))
                .orderDesc(SphyRecordDao.Properties.CreateTime)
                .limit(1)
                .list();
        if (list != null && list.size() > 0) {
            return list.get(0).getCreateTime();
        }
        return 0;
    }

    /**
     * 设备待认领的记录
     */
    public List<SphyRecord> getClaimSphyData(long deviceId) {
        // No paging: every record of the device with needClaim set comes back, newest first.
        return mDBHelper.queryBuilder()
                .where(SphyRecordDao.Properties.DeviceId.eq(deviceId),
                        SphyRecordDao.Properties.NeedClaim.eq(true))
                .orderDesc(SphyRecordDao.Properties.CreateTime)
                .list();
    }
}
