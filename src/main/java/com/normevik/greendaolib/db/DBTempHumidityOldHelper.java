/*
 * Reads the old temperature and humidity table so its rows can be moved out: getNewsRecord tells
 * whether anything is left, and takeAllRecord hands every row over and empties the table.
 */
package com.normevik.greendaolib.db;

import com.normevik.greendaolib.bean.TempHumidity;
import com.normevik.greendaolib.dao.TempHumidityDao;

import java.util.List;

/**
 * 旧温湿度表，只用于判断是否还有待迁移的数据
 */
public class DBTempHumidityOldHelper extends BaseDBHelper<TempHumidityDao> {
    public DBTempHumidityOldHelper(TempHumidityDao dao) {
        super(dao);
    }

    /**
     * 获取最新记录, null when the old table is empty
     */
    public TempHumidity getNewsRecord() {
        List<TempHumidity> list = mDBHelper.queryBuilder().orderDesc(TempHumidityDao.Properties.CreateTime).limit(1).list();
        if (null != list && list.size() == 1) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 取出旧表所有记录并清空旧表
     */
    public List<TempHumidity> takeAllRecord() {
        // The rows are read before the delete, so the returned list still holds them once the
        // table is empty.
        List<TempHumidity> list = mDBHelper.loadAll();
        mDBHelper.deleteAll();
        return list;
    }
}
