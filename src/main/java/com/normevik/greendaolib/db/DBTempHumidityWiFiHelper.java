/*
 * Saves Wi-Fi thermometer rows per device through the inherited DAO and reports the row with the
 * highest MaxId, either as that value or as the whole row. getMaxId returns 0 for a device with no
 * rows, while getLastRecord returns null.
 */
package com.normevik.greendaolib.db;

import com.normevik.greendaolib.bean.TempHumidityWiFi;
import com.normevik.greendaolib.dao.TempHumidityWiFiDao;

import java.util.List;

/**
 * 温度计 温湿度 数据保存
 */
public class DBTempHumidityWiFiHelper extends BaseDBHelper<TempHumidityWiFiDao> {
    public DBTempHumidityWiFiHelper(TempHumidityWiFiDao dao) {
        super(dao);
    }

    public void addRecord(List<TempHumidityWiFi> list) {
        // Rows with existing keys are replaced inside one transaction. Unlike
        // DBTempHumidityHelper, this does not refresh any home summary.
        mDBHelper.insertOrReplaceInTx(list);
    }

    public long getMaxId(long deviceId) {
        // Rows are ranked by MaxId rather than CreateTime, so the highest stored MaxId wins
        // regardless of insert time.
        List<TempHumidityWiFi> list = mDBHelper.queryBuilder()
                .where(TempHumidityWiFiDao.Properties.DeviceId.eq(deviceId))
                .orderDesc(TempHumidityWiFiDao.Properties.MaxId)
                .limit(1)
                .list();
        if (list == null || list.isEmpty()) {
            return 0;
        }
        return list.get(0).getMaxId();
    }

    public TempHumidityWiFi getLastRecord(long deviceId) {
        List<TempHumidityWiFi> list = mDBHelper.queryBuilder()
                .where(TempHumidityWiFiDao.Properties.DeviceId.eq(deviceId))
                .orderDesc(TempHumidityWiFiDao.Properties.MaxId)
                .limit(1)
                .list();
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }

    public void delRecord(long deviceId) {
        // Removes every row for the device in SQL without detaching loaded entities, after which
        // getMaxId returns 0.
        mDBHelper.queryBuilder()
                .where(TempHumidityWiFiDao.Properties.DeviceId.eq(deviceId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
