/*
 * Queries body-fat records by device and sub-user through the BodyFatRecordDao passed in by
 * DBHelper. It supports paged history newest first, and finding one record by its measurement
 * time.
 */
package com.normevik.greendaolib.db;

import com.normevik.greendaolib.bean.BodyFatRecord;
import com.normevik.greendaolib.dao.BodyFatRecordDao;

import java.util.List;

/**
 * 体脂称历史数据
 */
public class DBBodyFatHelper extends BaseDBHelper<BodyFatRecordDao> {
    public DBBodyFatHelper(BodyFatRecordDao dao) {
        super(dao);
    }

    /**
     * One page of a user's records on a device, newest first.
     */
    public List<BodyFatRecord> getBabyDataByDeviceAndSubUserId(long deviceId, long subUserId, int limit, int offset) {
        // Paging example: a limit of 20 and an offset of 40 skip the 40 newest records and return
        // the third page of 20.
        return mDBHelper.queryBuilder()
                .where(BodyFatRecordDao.Properties.DeviceId.eq(deviceId),
                        BodyFatRecordDao.Properties.SubUserId.eq(subUserId))
                .orderDesc(BodyFatRecordDao.Properties.CreateTime)
                .limit(limit)
                .offset(offset)
                .list();
    }

    /**
     * The record of this user and device measured at createTime, or null.
     */
    public BodyFatRecord getDatabyId(long subUserId, long deviceId, long createTime) {
        // All three values must match. limit(1) returns one row; no order is set, so if several
        // rows match, which one comes back is not fixed.
        List<BodyFatRecord> list = mDBHelper.queryBuilder()
                .where(BodyFatRecordDao.Properties.SubUserId.eq(subUserId),
                        BodyFatRecordDao.Properties.DeviceId.eq(deviceId),
                        BodyFatRecordDao.Properties.CreateTime.eq(createTime))
                .limit(1)
                .list();
        // An empty result becomes null for the caller.
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }
}
