/*
 * Keeps clamp-meter measurement rows in one table. DataType marks each row's stage in a
 * measurement (no state, start, in progress, end), and StarTime ties together the rows of one
 * measurement. Writes replace rows by key and then purge every NORECORD row. Reads list a device's
 * start rows, optionally grouped or filtered by the DataTime text, or fetch all rows of one
 * measurement by its start time. deleteClampTable removes one measurement as a unit.
 */
package com.normevik.greendaolib.db;

import com.normevik.greendaolib.bean.ClampMeterData;
import com.normevik.greendaolib.dao.ClampMeterDataDao;

import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.WhereCondition;

public class DBClampTableHelper extends BaseDBHelper<ClampMeterDataDao> {

    //无状态的表格
    public static final int NORECORD = -1;
    //测量开始
    public static final int STARTRECORD = 0;
    //测量过程中
    public static final int COURESRECORD = 1;
    //测量结束
    public static final int ENDRECORD = 2;

    public DBClampTableHelper(ClampMeterDataDao dao) {
        super(dao);
    }

    public void addClampTable(List<ClampMeterData> clampMeterDataList) {
        // The NORECORD purge has no DeviceId filter, so it clears such rows for every device,
        // including any just inserted from this list.
        mDBHelper.insertOrReplaceInTx(clampMeterDataList);
        //删除无状态的数据
        DeleteQuery<ClampMeterData> deleteData = mDBHelper.queryBuilder()
                .where(ClampMeterDataDao.Properties.DataType.eq(NORECORD))
                .buildDelete();
        deleteData.executeDeleteWithoutDetachingEntities();
    }

    /**
     * Start rows stand for one entry per measurement. Their StarTime can then be passed to
     * getAllValidClampTable or deleteClampTable.
     */
    public List<ClampMeterData> getAllStartClampTable(long deviceId) {
        //查询所有数据列表
        List<ClampMeterData> list = mDBHelper.queryBuilder()
                .where(ClampMeterDataDao.Properties.DeviceId.eq(deviceId),
                        ClampMeterDataDao.Properties.DataType.eq(STARTRECORD))
                .orderDesc(ClampMeterDataDao.Properties.CreateTime)
                .list();
        return list;
    }

    /**
     * Returns every row of the measurement regardless of DataType, newest CreateTime first.
     */
    public List<ClampMeterData> getAllValidClampTable(long deviceId, long startTime) {
        //查询所有数据列表
        List<ClampMeterData> list = mDBHelper.queryBuilder()
                .where(ClampMeterDataDao.Properties.DeviceId.eq(deviceId),
                        ClampMeterDataDao.Properties.StarTime.eq(startTime))
                .orderDesc(ClampMeterDataDao.Properties.CreateTime)
                .list();
        return list;
    }

    /**
     * The value-less PropertyCondition adds GROUP BY DATA_TIME to the SQL, so one start row per
     * distinct DataTime string comes back.
     */
    public List<ClampMeterData> getAllStartClampTableGroupByDay(long deviceId) {
        //查询所有数据列表
        List<ClampMeterData> list = mDBHelper.queryBuilder()
                .where(ClampMeterDataDao.Properties.DeviceId.eq(deviceId),
                        ClampMeterDataDao.Properties.DataType.eq(STARTRECORD),
                        new WhereCondition.PropertyCondition(ClampMeterDataDao.Properties.DataTime,"group by DATA_TIME"))
                .orderDesc(ClampMeterDataDao.Properties.CreateTime)
                .list();
        return list;
    }

    /**
     * Start rows whose DataTime equals the given string, which lists one group from the grouped
     * call above.
     */
    public List<ClampMeterData> getAllStartClampTableDay(long deviceId,String dataTime) {
        //查询所有数据列表
        List<ClampMeterData> list = mDBHelper.queryBuilder()
                .where(ClampMeterDataDao.Properties.DeviceId.eq(deviceId),
                        ClampMeterDataDao.Properties.DataType.eq(STARTRECORD),
                        ClampMeterDataDao.Properties.DataTime.eq(dataTime))
                .orderDesc(ClampMeterDataDao.Properties.CreateTime)
                .list();
        return list;
    }


    /**
     * 删除一次测量数据
     */
    public void deleteClampTable(long deviceId, long startTime) {

        //查询删除当前对应数据
        DeleteQuery<ClampMeterData> deleteData = mDBHelper.queryBuilder()
                .where(ClampMeterDataDao.Properties.DeviceId.eq(deviceId),
                        ClampMeterDataDao.Properties.StarTime.eq(startTime))
                .buildDelete();
        // Removes every row of the measurement in the database only. Entities already loaded stay
        // in the dao's identity scope.
        deleteData.executeDeleteWithoutDetachingEntities();
    }


}
