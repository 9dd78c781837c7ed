/*
 * Defines a separate greenDAO schema, version 94, that covers only the TempHumidityNewDao table
 * and hands out DaoSessionHT sessions. Its DevOpenHelper creates that one table on a fresh
 * database. On upgrade it passes the DAO class to MigrationHelper.migrate. The version stored in
 * whichever file this helper opens is compared against 94, independent of DaoMaster's 112.
 */
package com.normevik.greendaolib.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.normevik.greendaolib.utils.MigrationHelper;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 94): knows all DAOs.
 */
public class DaoMasterHT extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 94;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // The only table in this schema. onCreate passes ifNotExists false, so this fails if the
        // table already exists.
        TempHumidityNewDao.createTable(db, ifNotExists);

    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        TempHumidityNewDao.dropTable(db, ifExists);

    }

    public abstract static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /**
     * Open helper which creates the database on the first app launch and, on upgrade,
     * migrates the existing tables to the latest schema via {@link MigrationHelper}.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            MigrationHelper.migrate(db,
                    TempHumidityNewDao.class);
        }
    }

    /**
     * Creates a new database and return a new session to it.
     */
    public static DaoSessionHT newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        return new DaoMasterHT(db).newSession();
    }

    public DaoMasterHT(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMasterHT(Database db) {
        super(db, SCHEMA_VERSION);
        // The only registered config, so a DaoSessionHT built from this master can hold just this
        // one DAO.
        registerDaoClass(TempHumidityNewDao.class);


    }

    @Override
    public DaoSessionHT newSession() {
        // Session scope caches loaded entities by key for the life of the returned DaoSessionHT.
        return new DaoSessionHT(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSessionHT newSession(IdentityScopeType type) {
        return new DaoSessionHT(db, type, daoConfigMap);
    }

}
