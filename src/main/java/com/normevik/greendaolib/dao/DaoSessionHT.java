package com.normevik.greendaolib.dao;

import com.normevik.greendaolib.bean.TempHumidityNew;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session of DaoMasterHT (schema version 94); it holds the TempHumidityNew DAO only.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSessionHT extends AbstractDaoSession {

    private final DaoConfig tempHumidityNewDaoConfig;

    private final TempHumidityNewDao tempHumidityNewDao;

    public DaoSessionHT(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        tempHumidityNewDaoConfig = daoConfigMap.get(TempHumidityNewDao.class).clone();
        tempHumidityNewDaoConfig.initIdentityScope(type);

        // The generated TempHumidityNewDao takes a DaoSession in its two-argument constructor,
        // so it is built without a session here; it has no relations that would need one.
        tempHumidityNewDao = new TempHumidityNewDao(tempHumidityNewDaoConfig);

        registerDao(TempHumidityNew.class, tempHumidityNewDao);
    }
    
    public void clear() {
        tempHumidityNewDaoConfig.clearIdentityScope();
    }

    public TempHumidityNewDao getTempHumidityNewDao() {
        return tempHumidityNewDao;
    }

}
