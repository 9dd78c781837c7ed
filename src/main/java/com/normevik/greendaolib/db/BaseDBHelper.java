package com.normevik.greendaolib.db;

import org.greenrobot.greendao.AbstractDao;

/**
 * Base of the table helpers: mDBHelper is the DAO of the table the helper works on.
 */
public class BaseDBHelper<T extends AbstractDao> {
    protected String TAG = getClass().getName();
    protected T mDBHelper;

    public BaseDBHelper(T dao) {
        mDBHelper = dao;
    }
}
