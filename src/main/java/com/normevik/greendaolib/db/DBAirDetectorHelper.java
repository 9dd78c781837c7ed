/*
 * Reads and writes air-detector readings and their warning records through two greenDAO DAOs
 * supplied by the caller, and every query filters by one device id. Raw readings can be listed in
 * full, capped to the newest 240, filtered by a day, week or month string, or collapsed to one row
 * per day, week or month by appending a GROUP BY clause through a where condition. A long run of
 * per-day helpers each find the highest or lowest value of one measurement by sorting on that
 * column and keeping a single row. No state is shared beyond the two DAOs, and no call order is
 * required.
 */
package com.normevik.greendaolib.db;

import com.normevik.greendaolib.bean.AirDetector;
import com.normevik.greendaolib.bean.AirDetectorWarm;
import com.normevik.greendaolib.dao.AirDetectorDao;
import com.normevik.greendaolib.dao.AirDetectorWarmDao;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class DBAirDetectorHelper {
    private static String TAG = DBAirDetectorHelper.class.getName();
    private AirDetectorDao airDetectorDao;
    private AirDetectorWarmDao airDetectorWarmDao;

    /**
     * Both DAOs are stored without checks; any method that uses one of them fails with a
     * NullPointerException if it was passed as null.
     */
    public DBAirDetectorHelper(AirDetectorDao airDetectorDao, AirDetectorWarmDao airDetectorWarmDao) {
        this.airDetectorDao = airDetectorDao;
        this.airDetectorWarmDao = airDetectorWarmDao;
    }

    /**
     * 根据日期分组查询
     *
     * @return
     */
    public List<AirDetectorWarm> getWarmGroupByDay(long deviceID) {
        // PropertyCondition writes the DATA_DAY column followed by the raw text "group by
        // DATA_DAY", and greenDAO joins where conditions with AND, so the statement ends in a
        // GROUP BY that yields one warning row per distinct day for this device. The CreateTime
        // order is appended after that clause and sorts the grouped rows. The grouping condition
        // has to stay last, because any condition placed after it would land behind the GROUP BY
        // text.
        List<AirDetectorWarm> ls = airDetectorWarmDao.queryBuilder().where(AirDetectorWarmDao.Properties.DeviceId.eq(deviceID),
                new WhereCondition.PropertyCondition(AirDetectorWarmDao.Properties.DataDay,"group by DATA_DAY")).orderDesc(AirDetectorWarmDao.Properties.CreateTime).build().list();
        return ls;
    }

    /**
     * 根据日期查询
     *
     * @return
     */
    public List<AirDetectorWarm> getWarmByDay(long deviceID, String day) {
        // The day string must match the stored DATA_DAY text exactly; every warning of that day
        // comes back newest first, or an empty list.
        List<AirDetectorWarm> ls = airDetectorWarmDao.queryBuilder().where(AirDetectorWarmDao.Properties.DeviceId.eq(deviceID),
                AirDetectorWarmDao.Properties.DataDay.eq(day)).orderDesc(AirDetectorWarmDao.Properties.CreateTime).build().list();
        return ls;
    }

    public List<AirDetector> getLastHistoryDay(long deviceId) {
        // Sorting by CreateTime descending with limit 1 keeps only the newest row flagged as
        // history, so callers get a list of size zero or one rather than an entity.
        List<AirDetector> ls = airDetectorDao.queryBuilder().where(AirDetectorDao.Properties.DeviceId.eq(deviceId),AirDetectorDao.Properties.IsHistory.eq(true)).orderDesc(AirDetectorDao.Properties.CreateTime).limit(1).build().list();
        return ls;

    }

    public void saveData(AirDetectorWarm data) {
        // A plain insert rather than insert-or-replace, so a warning whose key already exists is
        // rejected by the database instead of overwriting the row.
        airDetectorWarmDao.insert(data);
    }

    public List<AirDetector> getFirstFourData(long deviceID) {
        // Returns up to 240 of the device's newest readings, newest first; for example, with 500
        // stored rows the 240 with the latest CreateTime come back and the other 260 are left out.
        List<AirDetector> ls = airDetectorDao.queryBuilder().where(AirDetectorDao.Properties.DeviceId.eq(deviceID)).orderDesc(AirDetectorDao.Properties.CreateTime).limit(240).build().list();
        return ls;
    }

    public void saveData(AirDetector data) {
        // Like the warning overload, a duplicate key makes this insert fail; only the list
        // overload replaces existing rows.
        airDetectorDao.insert(data);
    }

    public void saveData(List<AirDetector> data) {
        // Rows with matching keys are replaced, and the whole list is written in one transaction,
        // so a failure partway rolls back and none of the list is saved.
        airDetectorDao.insertOrReplaceInTx(data);
    }

    public void delAllData(long deviceID) {
        // The delete runs in SQL without detaching, so entities already held in the DAO's identity
        // scope stay cached and can still be returned by key-based loads after their rows are
        // gone.
        airDetectorDao.queryBuilder().where(AirDetectorDao.Properties.DeviceId.eq(deviceID)).buildDelete().executeDeleteWithoutDetachingEntities();
    }
    public List<AirDetector> getAllData(long deviceID) {
        // Ordered oldest first, unlike most lists in this class, which are newest first.
        List<AirDetector> ls = airDetectorDao.queryBuilder().where(AirDetectorDao.Properties.DeviceId.eq(deviceID)).orderAsc(AirDetectorDao.Properties.CreateTime).build().list();
        return ls;
    }
    /**
     * 根据天分组所有数据
     *
     * @return
     */
    public List<AirDetector> getAllGroupByDay(long deviceID) {
        // Uses the same appended GROUP BY as the warning query, applied to readings: one row per
        // distinct DATA_DAY, oldest CreateTime first.
        List<AirDetector> ls = airDetectorDao.queryBuilder().where(AirDetectorDao.Properties.DeviceId.eq(deviceID),
                new WhereCondition.PropertyCondition(AirDetectorDao.Properties.DataDay,"group by DATA_DAY")).orderAsc(AirDetectorDao.Properties.CreateTime).build().list();
        return ls;
    }

    /**
     * 根据周分组所有数据
     *
     * @return
     */
    public List<AirDetector> getAllGroupByWeek(long deviceID) {
        // Groups on DATA_WEEK instead, giving one reading per distinct week string, oldest first.
        List<AirDetector> ls = airDetectorDao.queryBuilder().where(AirDetectorDao.Properties.DeviceId.eq(deviceID),
                new WhereCondition.PropertyCondition(AirDetectorDao.Properties.DataWeek,"group by DATA_WEEK")).orderAsc(AirDetectorDao.Properties.CreateTime).build().list();
        return ls;
    }

    /**
     * 根据月分组所有数据
     *
     * @return
     */
    public List<AirDetector> getAllGroupByMonth(long deviceID) {
        // Groups on DATA_MONTH, giving one reading per distinct month string, oldest first.
        List<AirDetector> ls = airDetectorDao.queryBuilder().where(AirDetectorDao.Properties.DeviceId.eq(deviceID),
                new WhereCondition.PropertyCondition(AirDetectorDao.Properties.DataMonth,"group by DATA_MONTH")).orderAsc(AirDetectorDao.Properties.CreateTime).build().list();
        return ls;
    }

    /**
     * 通过年月日取数据
     *
     * @param day
     * @return
     */
    public List<AirDetector> getAllDataByDay(long deviceID,String day) {
        // Exact match on the day string; all of that day's readings, newest first.
        List<AirDetector> ls = airDetectorDao.queryBuilder().where(AirDetectorDao.Properties.DeviceId.eq(deviceID),AirDetectorDao.Properties.DataDay.eq(day)).orderDesc(AirDetectorDao.Properties.CreateTime).build().list();
        return ls;
    }

    public List<AirDetector> getAllWeekGroupDataByDay(long deviceID,String week) {
        // The DATA_WEEK equality narrows the rows before the appended GROUP BY collapses them to
        // one per day, which is why the grouping condition sits last in the where list.
        List<AirDetector> ls = airDetectorDao.queryBuilder().where(AirDetectorDao.Properties.DeviceId.eq(deviceID),
                AirDetectorDao.Properties.DataWeek.eq(week),
                new WhereCondition.PropertyCondition(AirDetectorDao.Properties.DataDay,"group by DATA_DAY")).orderDesc(AirDetectorDao.Properties.CreateTime).build().list();
        return ls;
    }

    public List<AirDetector> getAllMonthGroupDataByDay(long deviceID,String month) {
        // Same shape as the week variant, but narrowed by the month string before grouping by day.
        List<AirDetector> ls = airDetectorDao.queryBuilder().where(AirDetectorDao.Properties.DeviceId.eq(deviceID),
                AirDetectorDao.Properties.DataMonth.eq(month),
                new WhereCondition.PropertyCondition(AirDetectorDao.Properties.DataDay,"group by DATA_DAY")).orderDesc(AirDetectorDao.Properties.CreateTime).build().list();
        return ls;
    }

//获取最大一天折线

    /**
     * 获取最大aqi
     * @param deviceId
     * @param day
     * @return
     */
    public Float getMaxDataByDayAqi(long deviceId, String day) {
        // Each max and min helper below follows one pattern: filter to the device and day, sort on
        // one measurement column, keep a single row with limit 1 and read that column back,
        // returning null when the day has no rows. For example, readings 12, 40 and 25 sort
        // descending to 40 first, so 40 is returned.
        List<AirDetector> ls = airDetectorDao.queryBuilder().where(AirDetectorDao.Properties.DeviceId.eq(deviceId),AirDetectorDao.Properties.DataDay.eq(day)).orderDesc(AirDetectorDao.Properties.Aqi).limit(1).build().list();
        return !ls.isEmpty() ? ls.get(0).getAqi() : null;
    }

    /**
     * 获取最小aqi
     * @param deviceId
     * @param day
     * @return
     */
    public Float getMinDataByDayAqi(long deviceId, String day) {
        // Ascending order puts the smallest value first. Because SQLite sorts NULL before every
        // other value, if this column can hold NULL, such a row is picked and null is returned
        // even though the day has data.
        List<AirDetector> ls = airDetectorDao.queryBuilder().where(AirDetectorDao.Properties.DeviceId.eq(deviceId),AirDetectorDao.Properties.DataDay.eq(day)).orderAsc(AirDetectorDao.Properties.Aqi).limit(1).build().list();
        return !ls.isEmpty() ? ls.get(0).getAqi() : null;
    }

    /**
     * 获取最大pm25
     * @param deviceId
     * @param day
     * @return
     */
    public Float getMaxDataByDayPm25(long deviceId, String day) {
        // Same descending pattern on Pm25; an empty day yields null.
        List<AirDetector> ls = airDetectorDao.queryBuilder().where(AirDetectorDao.Properties.DeviceId.eq(deviceId),AirDetectorDao.Properties.DataDay.eq(day)).orderDesc(AirDetectorDao.Properties.Pm25).limit(1).build().list();
        return !ls.isEmpty() ? ls.get(0).getPm25() : null;
    }

    /**
     * 获取最小pm25
     * @param deviceId
     * @param day
     * @return
     */
    public Float getMinDataByDayPm25(long deviceId, String day) {
        List<AirDetector> ls = airDetectorDao.queryBuilder().where(AirDetectorDao.Properties.DeviceId.eq(deviceId),AirDetectorDao.Properties.DataDay.eq(day)).orderAsc(AirDetectorDao.Properties.Pm25).limit(1).build().list();
        return !ls.isEmpty() ? ls.get(0).getPm25() : null;
    }

    /**
     * 获取最大pm1
     * @param deviceId
     * @param day
     * @return
     */
    public Float getMaxDataByDayPm1(long deviceId, String day) {
        // Descending on Pm1; the top row's Pm1 is returned.
        List<AirDetector> ls = airDetectorDao.queryBuilder().where(AirDetectorDao.Properties.DeviceId.eq(deviceId),AirDetectorDao.Properties.DataDay.eq(day)).orderDesc(AirDetectorDao.Properties.Pm1).limit(1).build().list();
        return !ls.isEmpty() ? ls.get(0).getPm1() : null;
    }

    /**
     * 获取最小pm1
     * @param deviceId
     * @param day
     * @return
     */
    public Float getMinDataByDayPm1(long deviceId, String day) {
        List<AirDetector> ls = airDetectorDao.queryBuilder().where(AirDetectorDao.Properties.DeviceId.eq(deviceId),AirDetectorDao.Properties.DataDay.eq(day)).orderAsc(AirDetectorDao.Properties.Pm1).limit(1).build().list();
        return !ls.isEmpty() ? ls.get(0).getPm1() : null;
    }

    /**
     * 获取最大pm10
     * @param deviceId
     * @param day
     * @return
     */
    public Float getMaxDataByDayPm10(long deviceId, String day) {
        List<AirDetector> ls = airDetectorDao.queryBuilder().where(AirDetectorDao.Properties.DeviceId.eq(deviceId),AirDetectorDao.Properties.DataDay.eq(day)).orderDesc(AirDetectorDao.Properties.Pm10).limit(1).build().list();
        return !ls.isEmpty() ? ls.get(0).getPm10() : null;
    }

    /**
     * 获取最小pm10
     * @param deviceId
     * @param day
     * @return
     */
    public Float getMinDataByDayPm10(long deviceId, String day) {
        List<AirDetector> ls = airDetectorDao.queryBuilder().where(AirDetectorDao.Properties.DeviceId.eq(deviceId),AirDetectorDao.Properties.DataDay.eq(day)).orderAsc(AirDetectorDao.Properties.Pm10).limit(1).build().list();
        return !ls.isEmpty() ? ls.get(0).getPm10() : null;
    }

    /**
     * 获取最大hcho
     * @param deviceId
     * @param day
     * @return
     */
    public Float getMaxDataByDayHcho(long deviceId, String day) {
        // Descending on Hcho; null when no reading exists for that day.
        List<AirDetector> ls = airDetectorDao.queryBuilder().where(AirDetectorDao.Properties.DeviceId.eq(deviceId),AirDetectorDao.Properties.DataDay.eq(day)).orderDesc(AirDetectorDao.Properties.Hcho).limit(1).build().list();
        return !ls.isEmpty() ? ls.get(0).getHcho() : null;
    }

    /**
     * 获取最小hcho
     * @param deviceId
     * @param day
     * @return
     */
    public Float getMinDataByDayHcho(long deviceId, String day) {
        List<AirDetector> ls = airDetectorDao.queryBuilder().where(AirDetectorDao.Properties.DeviceId.eq(deviceId),AirDetectorDao.Properties.DataDay.eq(day)).orderAsc(AirDetectorDao.Properties.Hcho).limit(1).build().list();
        return !ls.isEmpty() ? ls.get(0).getHcho() : null;
    }

    /**
     * 获取最大co2
     * @param deviceId
     * @param day
     * @return
     */
    public Float getMaxDataByDayCo2(long deviceId, String day) {
        // Descending on Co2; the top row's Co2 is returned.
        List<AirDetector> ls = airDetectorDao.queryBuilder().where(AirDetectorDao.Properties.DeviceId.eq(deviceId),AirDetectorDao.Properties.DataDay.eq(day)).orderDesc(AirDetectorDao.Properties.Co2).limit(1).build().list();
        return !ls.isEmpty() ? ls.get(0).getCo2() : null;
    }

    /**
     * 获取最小co2
     * @param deviceId
     * @param day
     * @return
     */
    public Float getMinDataByDayCo2(long deviceId, String day) {
        List<AirDetector> ls = airDetectorDao.queryBuilder().where(AirDetectorDao.Properties.DeviceId.eq(deviceId),AirDetectorDao.Properties.DataDay.eq(day)).orderAsc(AirDetectorDao.Properties.Co2).limit(1).build().list();
        return !ls.isEmpty() ? ls.get(0).getCo2() : null;
    }

    /**
     * 获取最大tvoc
     * @param deviceId
     * @param day
     * @return
     */
    public Float getMaxDataByDayTvoc(long deviceId, String day) {
        List<AirDetector> ls = airDetectorDao.queryBuilder().where(AirDetectorDao.Properties.DeviceId.eq(deviceId),AirDetectorDao.Properties.DataDay.eq(day)).orderDesc(AirDetectorDao.Properties.Tvoc).limit(1).build().list();
        return !ls.isEmpty() ? ls.get(0).getTvoc() : null;
    }

    /**
     * 获取最小tvoc
     * @param deviceId
     * @param day
     * @return
     */
    public Float getMinDataByDayTvoc(long deviceId, String day) {
        List<AirDetector> ls = airDetectorDao.queryBuilder().where(AirDetectorDao.Properties.DeviceId.eq(deviceId),AirDetectorDao.Properties.DataDay.eq(day)).orderAsc(AirDetectorDao.Properties.Tvoc).limit(1).build().list();
        return !ls.isEmpty() ? ls.get(0).getTvoc() : null;
    }

    /**
     * 获取最大voc
     * @param deviceId
     * @param day
     * @return
     */
    public Float getMaxDataByDayVoc(long deviceId, String day) {
        // Descending on Voc, which is a separate column from Tvoc.
        List<AirDetector> ls = airDetectorDao.queryBuilder().where(AirDetectorDao.Properties.DeviceId.eq(deviceId),AirDetectorDao.Properties.DataDay.eq(day)).orderDesc(AirDetectorDao.Properties.Voc).limit(1).build().list();
        return !ls.isEmpty() ? ls.get(0).getVoc() : null;
    }

    /**
     * 获取最小voc
     * @param deviceId
     * @param day
     * @return
     */
    public Float getMinDataByDayVoc(long deviceId, String day) {
        List<AirDetector> ls = airDetectorDao.queryBuilder().where(AirDetectorDao.Properties.DeviceId.eq(deviceId),AirDetectorDao.Properties.DataDay.eq(day)).orderAsc(AirDetectorDao.Properties.Voc).limit(1).build().list();
        return !ls.isEmpty() ? ls.get(0).getVoc() : null;
    }

    /**
     * 获取最大temp
     * @param deviceId
     * @param day
     * @return
     */
    public Float getMaxDataByDayTemp(long deviceId, String day) {
        // Descending on Temp; the highest Temp of the day is returned.
        List<AirDetector> ls = airDetectorDao.queryBuilder().where(AirDetectorDao.Properties.DeviceId.eq(deviceId),AirDetectorDao.Properties.DataDay.eq(day)).orderDesc(AirDetectorDao.Properties.Temp).limit(1).build().list();
        return !ls.isEmpty() ? ls.get(0).getTemp() : null;
    }

    /**
     * 获取最小temp
     * @param deviceId
     * @param day
     * @return
     */
    public Float getMinDataByDayTemp(long deviceId, String day) {
        List<AirDetector> ls = airDetectorDao.queryBuilder().where(AirDetectorDao.Properties.DeviceId.eq(deviceId),AirDetectorDao.Properties.DataDay.eq(day)).orderAsc(AirDetectorDao.Properties.Temp).limit(1).build().list();
        return !ls.isEmpty() ? ls.get(0).getTemp() : null;
    }

    /**
     * 获取最大tempF（按temp排序）
     * @param deviceId
     * @param day
     * @return
     */
    public Float getMaxDataByDayTempF(long deviceId, String day) {
        // Rows are ranked by Temp, but the TempF of the top row is returned, so the result follows
        // the Temp ordering. For example, a row with Temp 30 and TempF 86 beats a row with Temp
        // 28, giving 86.
        List<AirDetector> ls = airDetectorDao.queryBuilder().where(AirDetectorDao.Properties.DeviceId.eq(deviceId),AirDetectorDao.Properties.DataDay.eq(day)).orderDesc(AirDetectorDao.Properties.Temp).limit(1).build().list();
        return !ls.isEmpty() ? ls.get(0).getTempF() : null;
    }

    /**
     * 获取最小tempF（按temp排序）
     * @param deviceId
     * @param day
     * @return
     */
    public Float getMinDataByDayTempF(long deviceId, String day) {
        // Ranked ascending by Temp, returning the TempF of the lowest-Temp row.
        List<AirDetector> ls = airDetectorDao.queryBuilder().where(AirDetectorDao.Properties.DeviceId.eq(deviceId),AirDetectorDao.Properties.DataDay.eq(day)).orderAsc(AirDetectorDao.Properties.Temp).limit(1).build().list();
        return !ls.isEmpty() ? ls.get(0).getTempF() : null;
    }

    /**
     * 获取最大humidity
     * @param deviceId
     * @param day
     * @return
     */
    public Float getMaxDataByDayHumidity(long deviceId, String day) {
        List<AirDetector> ls = airDetectorDao.queryBuilder().where(AirDetectorDao.Properties.DeviceId.eq(deviceId),AirDetectorDao.Properties.DataDay.eq(day)).orderDesc(AirDetectorDao.Properties.Humidity).limit(1).build().list();
        return !ls.isEmpty() ? ls.get(0).getHumidity() : null;
    }

    /**
     * 获取最小humidity
     * @param deviceId
     * @param day
     * @return
     */
    public Float getMinDataByDayHumidity(long deviceId, String day) {
        // Last of the min helpers; as with the others, an empty day yields null, so callers must
        // check before unboxing to float.
        List<AirDetector> ls = airDetectorDao.queryBuilder().where(AirDetectorDao.Properties.DeviceId.eq(deviceId),AirDetectorDao.Properties.DataDay.eq(day)).orderAsc(AirDetectorDao.Properties.Humidity).limit(1).build().list();
        return !ls.isEmpty() ? ls.get(0).getHumidity() : null;
    }
}
