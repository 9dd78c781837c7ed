/*
 * Reads alarm rows through the AlarmDataDao that DBHelper passes in.
 */
package com.normevik.greendaolib.db;

import com.normevik.greendaolib.bean.AlarmData;
import com.normevik.greendaolib.dao.AlarmDataDao;

import java.util.List;

/**
 * 闹钟提醒
 */
public class DBAlarmHelper extends BaseDBHelper<AlarmDataDao> {
    public DBAlarmHelper(AlarmDataDao dao) {
        super(dao);
    }

    /**
     * 获取所有闹钟
     */
    public List<AlarmData> getAlarmData() {
        // Returns every row; an empty table gives an empty list.
        return mDBHelper.loadAll();
    }
}
