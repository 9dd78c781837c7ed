/*
 * Logging switch: i writes to Logcat under the tag HttpLog only after init(true), and stays silent
 * until then.
 */
package com.normevik.httplib.utils;

import android.util.Log;

public class HttpLog {
    private static boolean sShow;

    public static void init(boolean show) {
        sShow = show;
    }

    public static void i(String msg) {
        if (sShow) {
            Log.i("HttpLog", msg);
        }
    }
}
