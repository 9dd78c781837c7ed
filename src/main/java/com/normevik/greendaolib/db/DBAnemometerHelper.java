/*
 * Stores and queries anemometer records through the AnemometerRecordDao handed to the BaseDBHelper
 * superclass, which the methods reach as mDBHelper. Records carry a valid flag plus start and end
 * times. Lookups find a device's newest record by end time, list the distinct start times of its
 * valid records, and fetch one start time's valid records ordered by end time. Deletes remove
 * either one device's records or every invalid record across all devices.
 */
package com.normevik.greendaolib.db;

import com.normevik.greendaolib.bean.AnemometerRecord;
import com.normevik.greendaolib.dao.AnemometerRecordDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class DBAnemometerHelper extends BaseDBHelper<AnemometerRecordDao> {

    public DBAnemometerHelper(AnemometerRecordDao dbHelper) {
        super(dbHelper);
    }


    /**
     * 添加数据
     * @param anemometerRecord
     */
    public void add(AnemometerRecord anemometerRecord) {
        // insertOrReplace overwrites any record with the same key instead of failing.
        mDBHelper.insertOrReplace(anemometerRecord);
    }

    /**
     * 通过设备id查询最后一条数据
     * @param deviceId
     * @return
     */
    public AnemometerRecord getLast(long deviceId) {
        // Finds the newest record by EndTime regardless of the valid flag; returns null when the
        // device has none.
        List<AnemometerRecord>  ls = mDBHelper.queryBuilder().where(AnemometerRecordDao.Properties.DeviceId.eq(deviceId)).orderDesc(AnemometerRecordDao.Properties.EndTime).limit(1).list();
        if (ls!=null && ls.size()>0){
            return ls.get(0);
        }
        return null;
    }
    /**
     * 通过设备id查询最后一条有效数据
     * @param deviceId
     * @return
     */
    public AnemometerRecord getLastValid(long deviceId) {
        // Same as getLast, but only records with Valid true are considered.
        List<AnemometerRecord>  ls = mDBHelper.queryBuilder().where(AnemometerRecordDao.Properties.Valid.eq(true), AnemometerRecordDao.Properties.DeviceId.eq(deviceId)).orderDesc(AnemometerRecordDao.Properties.EndTime).limit(1).list();
        if (ls!=null && ls.size()>0){
            return ls.get(0);
        }
        return null;
    }


    /**
     * 根据设备id删除所有
     * @param deviceId
     */
    public void delAllRecord(long deviceId) {
        // The delete runs without detaching, so cached entities can outlive their deleted rows.
        mDBHelper.queryBuilder().where(AnemometerRecordDao.Properties.DeviceId.eq(deviceId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除所有无效的
     */
    public void delAllRecordValid() {
        // Not limited to a device: every record with Valid false is removed, whatever its device.
        mDBHelper.queryBuilder().where(AnemometerRecordDao.Properties.Valid.eq(false)).buildDelete().executeDeleteWithoutDetachingEntities();
    }


    /**
     * 获取所有开始日期
     * @param deviceId 设备ID
     * @return 返回list
     */
    public List<Long> getStartTimeList(long deviceId) {
        // The StringCondition starts with 1, so after the ANDed filters it is a true term; it then
        // appends GROUP BY START_TIME and ORDER BY START_TIME DESC, giving one valid record per
        // distinct start time, newest first. Adding an order call to this builder would append a
        // second ORDER BY.
        List<AnemometerRecord>  ls = mDBHelper.queryBuilder().where(AnemometerRecordDao.Properties.Valid.eq(true),AnemometerRecordDao.Properties.DeviceId.eq(deviceId)
                , new WhereCondition.StringCondition("1 group by START_TIME order by START_TIME desc")).list();
        // Returns null rather than an empty list when nothing matches. Records with a null start
        // time are skipped, so the result can be shorter than the number of grouped rows.
        if (ls!=null && ls.size()>0){
            List<Long> list = new ArrayList<>();
            for (AnemometerRecord anemometerRecord : ls) {
                if (anemometerRecord.getStartTime()!=null){
                    list.add(anemometerRecord.getStartTime());
                }
            }
            return list;
        }
        return null;
    }

    /**
     * 根据开始日期查找数据,按照完成时间升序
     * @param startTime
     * @param deviceId
     * @return
     */
    public List<AnemometerRecord> getListByStartTimeAsc(long startTime,long deviceId) {
        // Exact match on the start time, so values taken from getStartTimeList match; returns an
        // empty list when nothing does.
        List<AnemometerRecord>  ls = mDBHelper.queryBuilder().where(AnemometerRecordDao.Properties.Valid.eq(true),AnemometerRecordDao.Properties.DeviceId.eq(deviceId)
                ,AnemometerRecordDao.Properties.StartTime.eq(startTime)).orderAsc(AnemometerRecordDao.Properties.EndTime).list();
       return ls;
    }
    /**
     * 根据开始日期查找数据,按照完成时间降序
     * @param startTime
     * @param deviceId
     * @return
     */
    public List<AnemometerRecord> getListByStartTimeDesc(long startTime,long deviceId) {
        // Same filter, but the latest EndTime comes first.
        List<AnemometerRecord>  ls = mDBHelper.queryBuilder().where(AnemometerRecordDao.Properties.Valid.eq(true),AnemometerRecordDao.Properties.DeviceId.eq(deviceId)
                ,AnemometerRecordDao.Properties.StartTime.eq(startTime)).orderDesc(AnemometerRecordDao.Properties.EndTime).list();
        return ls;
    }
}
