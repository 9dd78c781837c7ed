/*
 * Stores and reads blood-sugar readings for a device through the greenDAO dao held by the base
 * class. The IsOffline flag splits the rows into offline and non-offline sets. Inserts go through
 * insertOrReplace, so a row with an existing key is overwritten. Both add methods then find the
 * newest non-offline reading for the device and push its value and unit to DBHelper's home-data
 * store. Chart queries filter by device, AppUserId and SubUserId and sort by UploadTime, newest
 * first except for the per-day list, while the seven-day and 56-record reads first find the newest
 * reading and measure their window back from it.
 */
package com.normevik.greendaolib.db;

import android.util.Log;

import com.normevik.greendaolib.bean.BloodSugarRecord;
import com.normevik.greendaolib.dao.BloodSugarRecordDao;
import com.normevik.greendaolib.utils.DbLog;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.WhereCondition;

public class DBBloodSugarHelper extends BaseDBHelper<BloodSugarRecordDao> {
    public DBBloodSugarHelper(BloodSugarRecordDao dao) {
        super(dao);
    }

    /**
     * Writes the whole list in one transaction. The home-data refresh uses only the first
     * element's device id, so a list holding several devices refreshes just that one device, and
     * an empty list skips the refresh.
     */
    public void addBloodSugarRecord(List<BloodSugarRecord> bloodSugarRecordList) {
        DbLog.i(TAG, "DbHelper 添加从服务器下载的baby数据到本地 ");
        mDBHelper.insertOrReplaceInTx(bloodSugarRecordList);
        if (!bloodSugarRecordList.isEmpty()) {
            saveLastRecord(bloodSugarRecordList.get(0).getDeviceId());
        }
    }

    public void addBloodSugarRecord(BloodSugarRecord bloodSugarRecord) {
        mDBHelper.insertOrReplace(bloodSugarRecord);
        saveLastRecord(bloodSugarRecord.getDeviceId());
    }

    /**
     * Same insert-or-replace as addBloodSugarRecord, but the device's home data is not refreshed
     * afterwards.
     */
    public void upDataBloodSugarRecord(BloodSugarRecord bloodSugarRecord) {
        mDBHelper.insertOrReplace(bloodSugarRecord);
    }

    /**
     * 删除记录
     */
    public void delRecord(BloodSugarRecord bloodSugarRecord) {
        mDBHelper.delete(bloodSugarRecord);
    }

    /**
     * 判断是否存在
     *
     * @return true为数据重复，false为数据不重复，可以添加
     */
    public boolean hasData(long deviceId, long utcTime) {
        // Matches on exact DeviceId and UploadTime and loads at most one row. A match is reported
        // as duplicate data, and no match means the reading can be added.
        List<BloodSugarRecord> list = mDBHelper.queryBuilder()
                .where(BloodSugarRecordDao.Properties.DeviceId.eq(deviceId),
                        BloodSugarRecordDao.Properties.UploadTime.eq(utcTime))
                .limit(1)
                .list();
        if (list.size() > 0) {
            Log.i("血糖仪", "数据库时间" + list.get(0).getUploadTime());
            if (Math.abs(list.get(0).getUploadTime() - utcTime) <= 1000) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 得到所有离线数据
     */
    public List<BloodSugarRecord> getOfflineBloodSugarRecordListDesc(long deviceId) {
        //查询数据库 离线 设备 排序
        return mDBHelper.queryBuilder()
                .where(BloodSugarRecordDao.Properties.DeviceId.eq(deviceId),
                        BloodSugarRecordDao.Properties.IsOffline.eq(true),
                        BloodSugarRecordDao.Properties.UploadTime.notEq(0))
                .orderDesc(BloodSugarRecordDao.Properties.UploadTime)
                .list();
    }

    /**
     * Looks up a non-offline reading by exact device and UploadTime and returns null when none
     * exists. getOfflineBloodSugarRecord below runs the same query with IsOffline set to true.
     */
    public BloodSugarRecord getBloodSugarRecord(long deviceId, long utcTime) {
        List<BloodSugarRecord> list = mDBHelper.queryBuilder()
                .where(BloodSugarRecordDao.Properties.DeviceId.eq(deviceId),
                        BloodSugarRecordDao.Properties.IsOffline.eq(false),
                        BloodSugarRecordDao.Properties.UploadTime.eq(utcTime))
                .limit(1)
                .list();
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public BloodSugarRecord getOfflineBloodSugarRecord(long deviceId, long utcTime) {
        List<BloodSugarRecord> list = mDBHelper.queryBuilder()
                .where(BloodSugarRecordDao.Properties.DeviceId.eq(deviceId),
                        BloodSugarRecordDao.Properties.IsOffline.eq(true),
                        BloodSugarRecordDao.Properties.UploadTime.eq(utcTime))
                .limit(1)
                .list();
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 删除离线数据
     */
    public void deleteOfflineSugarRecord(long deviceId, long utcTime) {
        DeleteQuery<BloodSugarRecord> buildDelete = mDBHelper.queryBuilder().
                where(BloodSugarRecordDao.Properties.DeviceId.eq(deviceId),
                        BloodSugarRecordDao.Properties.IsOffline.eq(true),
                        BloodSugarRecordDao.Properties.UploadTime.eq(utcTime))
                .limit(1)
                .buildDelete();
        // Deletes the matching rows directly in the database. Entities already loaded through the
        // dao are not detached, so the dao's identity scope can still hold those objects.
        buildDelete.executeDeleteWithoutDetachingEntities();
    }

    /**
     * 得到设备对应的所有血糖记录
     */
    public List<BloodSugarRecord> getBloodSugarRecordListDesc(long deviceId, long userId, long appUserId) {
        // userId is matched against AppUserId and appUserId against SubUserId. Every user-scoped
        // query below uses the same pairing, so callers must pass the two ids in this order.
        List<BloodSugarRecord> list = mDBHelper.queryBuilder()
                .where(BloodSugarRecordDao.Properties.DeviceId.eq(deviceId),
                        BloodSugarRecordDao.Properties.AppUserId.eq(userId),
                        BloodSugarRecordDao.Properties.SubUserId.eq(appUserId),
                        BloodSugarRecordDao.Properties.IsOffline.eq(false))
                .orderDesc(BloodSugarRecordDao.Properties.UploadTime)
                .list();

        return list;
    }

    public BloodSugarRecord getBloodSugarRecord(long deviceId, long userId, long appUserId) {
        List<BloodSugarRecord> list = mDBHelper.queryBuilder()
                .where(BloodSugarRecordDao.Properties.DeviceId.eq(deviceId),
                        BloodSugarRecordDao.Properties.AppUserId.eq(userId),
                        BloodSugarRecordDao.Properties.SubUserId.eq(appUserId),
                        BloodSugarRecordDao.Properties.IsOffline.eq(false))//离线为false
                .orderDesc(BloodSugarRecordDao.Properties.UploadTime)
                .limit(1)
                .list();

        // limit(1) leaves zero or one row. Null comes back when this device and user pair has no
        // non-offline reading.
        if (list != null && list.size() == 1) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Newest non-offline reading for the device regardless of user; saveLastRecord uses it to
     * refresh the home data.
     */
    public BloodSugarRecord getBloodSugarRecordNew(long deviceId) {
        List<BloodSugarRecord> list = mDBHelper.queryBuilder()
                .where(BloodSugarRecordDao.Properties.DeviceId.eq(deviceId),
                        BloodSugarRecordDao.Properties.IsOffline.eq(false))
                .orderDesc(BloodSugarRecordDao.Properties.UploadTime)
                .limit(1)
                .list();

        if (list != null && list.size() == 1) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Exact-time lookup scoped to both user ids, with the same AppUserId/SubUserId pairing as
     * above. Null means no non-offline reading has exactly this UploadTime.
     */
    public BloodSugarRecord getBloodSugarRecord(long deviceId, long userId, long appUserId, long utcTime) {
        List<BloodSugarRecord> list = mDBHelper.queryBuilder()
                .where(BloodSugarRecordDao.Properties.DeviceId.eq(deviceId),
                        BloodSugarRecordDao.Properties.AppUserId.eq(userId),
                        BloodSugarRecordDao.Properties.UploadTime.eq(utcTime),
                        BloodSugarRecordDao.Properties.SubUserId.eq(appUserId),
                        BloodSugarRecordDao.Properties.IsOffline.eq(false))//离线为false
                .orderDesc(BloodSugarRecordDao.Properties.UploadTime)
                .limit(1)
                .list();

        if (list != null && list.size() == 1) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 获取最新7天血糖数据
     */
    public List<BloodSugarRecord> getSevenRecord(long deviceId, long userId, long appUserId) {

        // The first query finds the newest reading for this device and user pair. Its UploadTime
        // anchors the window, so the seven days end at the last reading rather than at the current
        // time.
        List<BloodSugarRecord> lastList = mDBHelper.queryBuilder()
                .where(BloodSugarRecordDao.Properties.DeviceId.eq(deviceId),
                        BloodSugarRecordDao.Properties.AppUserId.eq(userId),
                        BloodSugarRecordDao.Properties.SubUserId.eq(appUserId),
                        BloodSugarRecordDao.Properties.IsOffline.eq(false))//离线为false
                .orderDesc(BloodSugarRecordDao.Properties.UploadTime)
                .limit(1)
                .list();
        // With no readings this returns null rather than an empty list, so callers must check for
        // null.
        if (lastList != null && lastList.size() == 1) {
            BloodSugarRecord record = lastList.get(0);
            // Both bounds are inclusive. For example, if the newest UploadTime is
            // 1,700,000,000,000 ms and no daylight-saving shift falls in between, rows from
            // 1,699,395,200,000 to 1,700,000,000,000 come back, newest first.
            List<BloodSugarRecord> list = mDBHelper.queryBuilder()
                    .where(BloodSugarRecordDao.Properties.DeviceId.eq(deviceId),
                            BloodSugarRecordDao.Properties.AppUserId.eq(userId),
                            BloodSugarRecordDao.Properties.SubUserId.eq(appUserId),
                            BloodSugarRecordDao.Properties.UploadTime.le(record.getUploadTime()),
                            BloodSugarRecordDao.Properties.UploadTime.ge(Front7day(record.getUploadTime())),
                            BloodSugarRecordDao.Properties.IsOffline.eq(false)//离线为false
                    )
                    .orderDesc(BloodSugarRecordDao.Properties.UploadTime)
                    .list();
            return list;

        }
        return null;
    }

    /**
     * 获取56条记录
     */
    public List<BloodSugarRecord> get56Record(long deviceId, long userId, long appUserId) {
        // Finds the newest reading to anchor the count. As in getSevenRecord, null comes back when
        // there is no reading.
        List<BloodSugarRecord> lastList = mDBHelper.queryBuilder()
                .where(BloodSugarRecordDao.Properties.DeviceId.eq(deviceId),
                        BloodSugarRecordDao.Properties.AppUserId.eq(userId),
                        BloodSugarRecordDao.Properties.SubUserId.eq(appUserId),
                        BloodSugarRecordDao.Properties.IsOffline.eq(false))//离线为false
                .orderDesc(BloodSugarRecordDao.Properties.UploadTime)
                .limit(1)
                .list();
        if (lastList != null && lastList.size() == 1) {
            BloodSugarRecord record = lastList.get(0);
            // Returns at most the 56 newest readings at or before the anchor, newest first. A
            // shorter history returns fewer rows.
            List<BloodSugarRecord> list = mDBHelper.queryBuilder()
                    .where(BloodSugarRecordDao.Properties.DeviceId.eq(deviceId),
                            BloodSugarRecordDao.Properties.AppUserId.eq(userId),
                            BloodSugarRecordDao.Properties.SubUserId.eq(appUserId),
                            BloodSugarRecordDao.Properties.UploadTime.le(record.getUploadTime()),
                            BloodSugarRecordDao.Properties.IsOffline.eq(false)//离线为false
                    )
                    .orderDesc(BloodSugarRecordDao.Properties.UploadTime)
                    .limit(56)
                    .list();
            return list;

        }
        return null;
    }

    public List<BloodSugarRecord> getMonthData(long deviceId, long userId, long appUserId) {
        // The PropertyCondition has no value, so its text follows the TIME_DATE column in the
        // generated SQL and adds GROUP BY TIME_DATE after the filters. The result holds one row
        // per distinct TIME_DATE value.
        List<BloodSugarRecord> list = mDBHelper.queryBuilder()
                .where(BloodSugarRecordDao.Properties.DeviceId.eq(deviceId),
                        BloodSugarRecordDao.Properties.AppUserId.eq(userId),
                        BloodSugarRecordDao.Properties.SubUserId.eq(appUserId),
                        BloodSugarRecordDao.Properties.IsOffline.eq(false),
                        new WhereCondition.PropertyCondition(BloodSugarRecordDao.Properties.TimeDate, "group by TIME_DATE"))
                .orderDesc(BloodSugarRecordDao.Properties.UploadTime)
                .list();
        return list;
    }

    public List<BloodSugarRecord> getMonthDayData(long deviceId, long userId, long appUserId, String date) {
        // Same grouping, this time on TIME_DAY and limited to one TimeDate value, so it returns
        // one row per distinct TimeDay within that date.
        List<BloodSugarRecord> list = mDBHelper.queryBuilder()
                .where(BloodSugarRecordDao.Properties.DeviceId.eq(deviceId),
                        BloodSugarRecordDao.Properties.AppUserId.eq(userId),
                        BloodSugarRecordDao.Properties.SubUserId.eq(appUserId),
                        BloodSugarRecordDao.Properties.TimeDate.eq(date),
                        BloodSugarRecordDao.Properties.IsOffline.eq(false),
                        new WhereCondition.PropertyCondition(BloodSugarRecordDao.Properties.TimeDay, "group by TIME_DAY"))
                .orderDesc(BloodSugarRecordDao.Properties.UploadTime)
                .list();
        return list;
    }

    public List<BloodSugarRecord> getDayData(long deviceId, long userId, long appUserId, String date, String time) {
        // Returns all non-offline readings for one TimeDate and TimeDay pair, newest first. Both
        // strings must match the stored text exactly.
        List<BloodSugarRecord> list = mDBHelper.queryBuilder()
                .where(BloodSugarRecordDao.Properties.DeviceId.eq(deviceId),
                        BloodSugarRecordDao.Properties.AppUserId.eq(userId),
                        BloodSugarRecordDao.Properties.SubUserId.eq(appUserId),
                        BloodSugarRecordDao.Properties.TimeDate.eq(date),
                        BloodSugarRecordDao.Properties.TimeDay.eq(time),
                        BloodSugarRecordDao.Properties.IsOffline.eq(false))
                .orderDesc(BloodSugarRecordDao.Properties.UploadTime)
                .list();
        return list;
    }

    public List<BloodSugarRecord> getDayInMonthData(long deviceId, long userId, long appUserId, String date) {
        // Unlike the other list reads, this one sorts oldest first, so the month's readings come
        // back in time order.
        List<BloodSugarRecord> list = mDBHelper.queryBuilder()
                .where(BloodSugarRecordDao.Properties.DeviceId.eq(deviceId),
                        BloodSugarRecordDao.Properties.AppUserId.eq(userId),
                        BloodSugarRecordDao.Properties.SubUserId.eq(appUserId),
                        BloodSugarRecordDao.Properties.TimeDate.eq(date),
                        BloodSugarRecordDao.Properties.IsOffline.eq(false))
                .orderAsc(BloodSugarRecordDao.Properties.UploadTime)
                .list();
        return list;
    }

    /**
     * 获取前七天数据
     */
    private long Front7day(long dataTime) {
        // Calendar uses the default time zone. Stepping back seven calendar days across a
        // daylight-saving change therefore moves by seven days plus or minus an hour, not a fixed
        // 604,800,000 ms.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(dataTime));
        calendar.add(Calendar.DAY_OF_YEAR, -7);
        return calendar.getTimeInMillis();
    }

    /**
     * 保存最后一条数据
     */
    private void saveLastRecord(long deviceId) {
        BloodSugarRecord bloodSugarRecord = getBloodSugarRecordNew(deviceId);
        // Nothing is saved when the device has no readings or only offline ones.
        if (null == bloodSugarRecord) {
            return;
        }
        // The reading's value is turned into text by string concatenation and passed with its unit
        // to the DBHelper singleton.
        DBHelper.getInstance().saveDeviceHomeData(deviceId, bloodSugarRecord.getBsValue() + "", bloodSugarRecord.getBsUnit());
    }
}
