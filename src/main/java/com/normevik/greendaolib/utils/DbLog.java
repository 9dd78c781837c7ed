/*
 * Passes database log lines to Android's info log under the caller's tag.
 */
package com.normevik.greendaolib.utils;

import android.util.Log;

/**
 * 数据库日志
 */
public class DbLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
