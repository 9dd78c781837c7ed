package com.normevik.greendaolib.db;

import com.normevik.greendaolib.bean.TpmsThemeData;
import com.normevik.greendaolib.dao.TpmsThemeDataDao;

import java.util.List;

/**
 * 胎压监测主题
 */
public class DBTpmsThemeHelper extends BaseDBHelper<TpmsThemeDataDao> {
    public DBTpmsThemeHelper(TpmsThemeDataDao dao) {
        super(dao);
    }

    /**
     * The device's themes in id order; the list can be added to.
     */
    public List<TpmsThemeData> getTheme(long deviceId) {
        return mDBHelper.queryBuilder()
                .where(TpmsThemeDataDao.Properties.DeviceId.eq(deviceId))
                .orderAsc(TpmsThemeDataDao.Properties.Id)
                .list();
    }

    /**
     * A theme with an id already stored replaces it.
     */
    public void saveTheme(TpmsThemeData data) {
        mDBHelper.insertOrReplace(data);
    }
}
