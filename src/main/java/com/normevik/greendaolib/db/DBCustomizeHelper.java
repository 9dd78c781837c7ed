package com.normevik.greendaolib.db;

import com.normevik.greendaolib.bean.CustomizeInfo;
import com.normevik.greendaolib.dao.CustomizeInfoDao;

import java.util.List;

/**
 * 设备自定义信息
 */
public class DBCustomizeHelper extends BaseDBHelper<CustomizeInfoDao> {
    public DBCustomizeHelper(CustomizeInfoDao dao) {
        super(dao);
    }

    /**
     * The customization of one device model, or null when there is none. cid, vid and pid are not
     * unique in the table, so the newest row (highest id) is taken.
     */
    public CustomizeInfo getCustomizeInfo(int cid, int vid, int pid) {
        List<CustomizeInfo> list = mDBHelper.queryBuilder()
                .where(CustomizeInfoDao.Properties.Cid.eq(cid),
                        CustomizeInfoDao.Properties.Vid.eq(vid),
                        CustomizeInfoDao.Properties.Pid.eq(pid))
                .orderDesc(CustomizeInfoDao.Properties.Id)
                .limit(1)
                .list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Keeps the newest customization of a device model; the older rows of it go.
     */
    public void saveCustomizeInfo(CustomizeInfo info) {
        mDBHelper.queryBuilder()
                .where(CustomizeInfoDao.Properties.Cid.eq(info.getCid()),
                        CustomizeInfoDao.Properties.Vid.eq(info.getVid()),
                        CustomizeInfoDao.Properties.Pid.eq(info.getPid()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        info.setId(null);
        mDBHelper.insert(info);
    }
}
