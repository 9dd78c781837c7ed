/*
 * Stores and reads food thermometer records through the FoodTempRecordDao passed in by DBHelper.
 */
package com.normevik.greendaolib.db;

import com.normevik.greendaolib.bean.FoodTempRecord;
import com.normevik.greendaolib.dao.FoodTempRecordDao;

import java.util.List;

/**
 * 食品温度计记录
 */
public class DBFoodTempHelper extends BaseDBHelper<FoodTempRecordDao> {
    public DBFoodTempHelper(FoodTempRecordDao dao) {
        super(dao);
    }

    public void addData(FoodTempRecord record) {
        // A record whose primary key already exists overwrites the stored row instead of adding a
        // second one.
        mDBHelper.insertOrReplace(record);
    }

    /**
     * All records of the device, newest sample first.
     */
    public List<FoodTempRecord> getAllDataByDesc(long deviceId) {
        // Filtered by device id and sorted by DataTime descending; no limit is set, so every
        // matching record is loaded.
        return mDBHelper.queryBuilder()
                .where(FoodTempRecordDao.Properties.DeviceId.eq(deviceId))
                .orderDesc(FoodTempRecordDao.Properties.DataTime)
                .list();
    }
}
