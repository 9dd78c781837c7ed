/*
 * Rebuilds greenDAO tables on a schema upgrade while keeping their rows. migrate handles the given
 * DAO classes one after another. Each table's name comes from its DaoConfig, and its new schema
 * from the DAO's static createTable(Database, boolean), found by reflection. Old and new columns
 * are matched by name regardless of case, and each finished table is logged through DbLog.
 */
package com.normevik.greendaolib.utils;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 数据库升级，迁移表数据
 * For each DAO the old rows are copied into a temporary table, the table is dropped and created
 * again from the DAO, and the columns both versions share are copied back. A column only the new
 * table has stays NULL, or gets 0 ('' for text) where it is NOT NULL. A table that did not exist
 * yet is just created.
 */
public class MigrationHelper {
    private static final String TAG = MigrationHelper.class.getSimpleName();

    @SafeVarargs
    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            migrateTable(db, daoClass);
        }
    }

    private static void migrateTable(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        String table = new DaoConfig(db, daoClass).tablename;
        String temp = table + "_TEMP";
        boolean exists = tableExists(db, table);
        if (exists) {
            // Clears a copy left behind by an earlier run, since CREATE ... AS fails when the
            // table already exists.
            db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
            // The copy is TEMPORARY and lives only on this connection; if createTable below fails,
            // the old rows exist only there.
            db.execSQL("CREATE TEMPORARY TABLE \"" + temp + "\" AS SELECT * FROM \"" + table + "\"");
            db.execSQL("DROP TABLE \"" + table + "\"");
        }
        try {
            // ifNotExists is false: the table was just dropped or never existed, so a table still
            // present makes createTable fail.
            daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, false);
        } catch (Exception e) {
            throw new RuntimeException("createTable failed for " + table, e);
        }
        if (!exists) {
            DbLog.i(TAG, "created " + table);
            return;
        }
        List<String> oldColumns = new ArrayList<>();
        // LIMIT 0 reads no rows; the cursor is opened only to get the old column names.
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + temp + "\" LIMIT 0", null);
        try {
            for (String name : cursor.getColumnNames()) {
                oldColumns.add(name.toUpperCase());
            }
        } finally {
            cursor.close();
        }
        StringBuilder into = new StringBuilder();
        StringBuilder select = new StringBuilder();
        cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            int typeIndex = cursor.getColumnIndex("type");
            int notNullIndex = cursor.getColumnIndex("notnull");
            while (cursor.moveToNext()) {
                String name = cursor.getString(nameIndex);
                String value;
                // Example: old ID, NAME; new ID, NAME, AGE INTEGER NOT NULL, NOTE TEXT. ID and
                // NAME are copied, AGE takes 0 and NOTE is skipped, giving INSERT INTO T
                // ("ID","NAME","AGE") SELECT "ID","NAME",0 FROM T_TEMP.
                if (oldColumns.contains(name.toUpperCase())) {
                    value = "\"" + name + "\"";
                } else if (cursor.getInt(notNullIndex) == 1) {
                    // Only a declared type of exactly TEXT, in any case, gets ''; every other
                    // type, VARCHAR included, gets 0.
                    value = "TEXT".equalsIgnoreCase(cursor.getString(typeIndex)) ? "''" : "0";
                } else {
                    continue;
                }
                if (into.length() > 0) {
                    into.append(',');
                    select.append(',');
                }
                into.append('"').append(name).append('"');
                select.append(value);
            }
        } finally {
            cursor.close();
        }
        // With no shared column and no NOT NULL column the lists are empty, nothing is copied, and
        // the old rows go when the temporary table is dropped.
        if (into.length() > 0) {
            db.execSQL("INSERT INTO \"" + table + "\" (" + into + ") SELECT " + select + " FROM \"" + temp + "\"");
        }
        db.execSQL("DROP TABLE \"" + temp + "\"");
        DbLog.i(TAG, "migrated " + table);
    }

    private static boolean tableExists(Database db, String table) {
        // Only main-schema tables appear in sqlite_master, so the _TEMP copy never counts; the
        // name is bound as a parameter.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }
}
