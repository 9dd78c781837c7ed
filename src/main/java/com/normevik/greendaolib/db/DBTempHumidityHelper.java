/*
 * Saves and reads temperature-humidity rows for one device through the DAO held by BaseDBHelper as
 * mDBHelper. A batch save also pushes the device's newest reading, formatted as text, into
 * DBHelper's home data: saveLastRecord reads that row back with getNewsRecord. Reads filter by
 * device and a CreateTime window and return the newest first. Some of them collapse rows by
 * splicing a GROUP BY on MyKey or TimeHour into the where clause.
 */
package com.normevik.greendaolib.db;

import com.normevik.greendaolib.bean.TempHumidityNew;
import com.normevik.greendaolib.dao.TempHumidityNewDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 温度计数据保存
 */
public class DBTempHumidityHelper extends BaseDBHelper<TempHumidityNewDao> {
    public DBTempHumidityHelper(TempHumidityNewDao dao) {
        super(dao);
    }

    public void addTempHumidityRecord(TempHumidityNew temp) {
        // An existing key is overwritten. Unlike the list overload, this does not refresh the home
        // summary.
        mDBHelper.insertOrReplace(temp);

    }

    public void addTempHumidityRecord(List<TempHumidityNew> list) {
        // Empty lists are skipped here and below, because list.get(0) would throw on them.
        if (!list.isEmpty()) {
            mDBHelper.insertOrReplaceInTx(list);
        }
        if (!list.isEmpty()) {
            // Only the first element's device id is used. saveLastRecord re-reads the newest
            // stored row, so the summary reflects the database and not necessarily this batch.
            saveLastRecord(list.get(0).getDeviceId());
        }

    }

    /**
     * 获取最后一条记录之前62分钟内的记录
     */
    public List<TempHumidityNew> getTodayHourRecord(long deviceId) {
        QueryBuilder<TempHumidityNew> qb = mDBHelper.queryBuilder();
        // detachAll clears the identity scope, so the entities below are built fresh from the
        // database rather than taken from cached instances.
        mDBHelper.detachAll();
        List<TempHumidityNew> temp = qb.where(TempHumidityNewDao.Properties.DeviceId.eq(deviceId)).orderDesc(TempHumidityNewDao.Properties.CreateTime).limit(1).list();
        if (null != temp && temp.size() == 1) {
            long time = temp.get(0).getCreateTime();//最后一条记录时间
            // 3720000 ms is 62 minutes, so with a newest row at time T this keeps rows from
            // T-3720000 to T. It returns one row per MyKey through the spliced GROUP BY, newest
            // first, capped at 61.
            return qb.where(
                    TempHumidityNewDao.Properties.DeviceId.eq(deviceId),
                    TempHumidityNewDao.Properties.CreateTime.le(time),
                    TempHumidityNewDao.Properties.CreateTime.ge(time - 3720000L),
                    new WhereCondition.PropertyCondition(TempHumidityNewDao.Properties.MyKey, "group by " + TempHumidityNewDao.Properties.MyKey.columnName)).
                    orderDesc(TempHumidityNewDao.Properties.CreateTime).limit(61).list();
        } else {
            // Returns null, not an empty list, when the device has no rows, so callers must check
            // for it.
            return null;
        }
    }

    /**
     * 获取最新记录
     */
    public TempHumidityNew getNewsRecord(long deviceId) {
        // Null when the device has no rows.
        List<TempHumidityNew> list = mDBHelper.queryBuilder().where(TempHumidityNewDao.Properties.DeviceId.eq(deviceId)).orderDesc(TempHumidityNewDao.Properties.CreateTime).limit(1).list();
        if (null != list && list.size() == 1) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 获取分钟记录
     */
    public List<TempHumidityNew> getMinRecordByMonth(long deviceId, long startTime, long endTime) {
        List<TempHumidityNew> list = new ArrayList<>();
        // The bounds read CreateTime at most startTime and at least endTime, so startTime must be
        // the later instant. For example, startTime=2000 and endTime=1000 returns rows from 1000
        // to 2000, while swapping the two values returns nothing.
        List<TempHumidityNew> listMin = mDBHelper.queryBuilder().where(
                TempHumidityNewDao.Properties.DeviceId.eq(deviceId),
                TempHumidityNewDao.Properties.CreateTime.le(startTime),
                TempHumidityNewDao.Properties.CreateTime.ge(endTime)).
                orderDesc(TempHumidityNewDao.Properties.CreateTime).list();
        list.addAll(listMin);
        return list;
    }

    /**
     * 获取分钟记录
     */
    public List<TempHumidityNew> getMinRecordByWeek(long deviceId, long startTime, long endTime) {
        List<TempHumidityNew> list = new ArrayList<>();
        // The same query as getMinRecordByMonth: startTime is the upper bound and endTime the
        // lower.
        List<TempHumidityNew> listMin = mDBHelper.queryBuilder().where(
                TempHumidityNewDao.Properties.DeviceId.eq(deviceId),
                TempHumidityNewDao.Properties.CreateTime.le(startTime),
                TempHumidityNewDao.Properties.CreateTime.ge(endTime)).orderDesc(TempHumidityNewDao.Properties.CreateTime).list();
        list.addAll(listMin);
        return list;
    }

    /**
     * 获取最新分钟数据
     */
    public TempHumidityNew getMinRecordNewData(long deviceId) {
        List<TempHumidityNew> list = new ArrayList<>();
        List<TempHumidityNew> listMin = mDBHelper.queryBuilder().where(
                TempHumidityNewDao.Properties.DeviceId.eq(deviceId)).
                orderDesc(TempHumidityNewDao.Properties.CreateTime).limit(1).list();
        list.addAll(listMin);
        // When the device has no rows the list is empty and get(0) throws
        // IndexOutOfBoundsException, unlike getNewsRecord, which returns null.
        return list.get(0);
    }

    /**
     * 获取时间段内的所有记录
     */
    public List<TempHumidityNew> getAllRecord(long deviceId, long endTime, long startTime) {

        QueryBuilder<TempHumidityNew> qb = mDBHelper.queryBuilder();
        // The parameters arrive as (endTime, startTime). Both bounds are inclusive, and the
        // spliced GROUP BY keeps one row per MyKey value.
        qb.where(
                        TempHumidityNewDao.Properties.DeviceId.eq(deviceId),
                        TempHumidityNewDao.Properties.CreateTime.le(endTime),
                        TempHumidityNewDao.Properties.CreateTime.ge(startTime),
                        new WhereCondition.PropertyCondition(TempHumidityNewDao.Properties.MyKey, "group by " + TempHumidityNewDao.Properties.MyKey.columnName)).
                orderDesc(TempHumidityNewDao.Properties.CreateTime);
        return qb.list();
    }

    public List<TempHumidityNew> getHourRecord(long deviceId, long end, long start) {
        QueryBuilder<TempHumidityNew> qb = mDBHelper.queryBuilder();
        // The start bound is exclusive and the end bound inclusive, so adjacent windows sharing a
        // boundary never both return the row at that instant. The limit caps the result at 9000
        // rows.
        qb.orderDesc(TempHumidityNewDao.Properties.CreateTime).where(
                TempHumidityNewDao.Properties.DeviceId.eq(deviceId),
                TempHumidityNewDao.Properties.CreateTime.le(end),
                TempHumidityNewDao.Properties.CreateTime.gt(start)).limit(9000).build();
        // Adds a GROUP BY on TimeHour to the same builder, so the list holds one row per hour
        // value in the window.
        return qb.where(new WhereCondition.PropertyCondition(TempHumidityNewDao.Properties.TimeHour, "group by " + TempHumidityNewDao.Properties.TimeHour.columnName)).list();
    }

    /**
     * 获取最新记录
     */
    public TempHumidityNew getOffLineRecordMaxId(long deviceId) {
        // The same lookup as getNewsRecord: the newest row by CreateTime, or null when none
        // exists.
        List<TempHumidityNew> list = mDBHelper.queryBuilder().where(
                TempHumidityNewDao.Properties.DeviceId.eq(deviceId)).orderDesc(TempHumidityNewDao.Properties.CreateTime).limit(1).list();
        if (null != list && list.size() == 1) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * 获取某时间之后的所有记录
     * Rows of the device created after createTime, newest first.
     */
    public List<TempHumidityNew> getAllList(long deviceId, long createTime) {
        // The lower bound is strict, so a row stamped exactly at createTime is excluded.
        return mDBHelper.queryBuilder().where(
                TempHumidityNewDao.Properties.DeviceId.eq(deviceId),
                TempHumidityNewDao.Properties.CreateTime.gt(createTime)).
                orderDesc(TempHumidityNewDao.Properties.CreateTime).list();
    }

    /**
     * 删除所有数据
     */
    public void deleteAllData(long deviceId) {
        // The delete runs in SQL without detaching, so already-loaded entities stay in the session
        // cache.
        mDBHelper.queryBuilder().where(TempHumidityNewDao.Properties.DeviceId.eq(deviceId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    private void saveLastRecord(long deviceId) {
        TempHumidityNew temp = getNewsRecord(deviceId);
        if (temp == null) {
            return;
        }
        // The summary text is tempC, then "@%", then humidity and "%". For example, values
        // printing as 23.5 and 60 give "23.5@%60%".
        DBHelper.getInstance().saveDeviceHomeData(temp.getDeviceId(), temp.getTempC() + "@%" + temp.getHumidity() + "%", 0);
    }
}
