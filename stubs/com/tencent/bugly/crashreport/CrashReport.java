// Stand-in for the Bugly crash reporting SDK: nothing is reported; the user id is kept for the log.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static final String TAG = "CrashReport";

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i(TAG, "initCrashReport: crash reports stay on this device");
    }

    public static void setUserId(String userId) {
        Log.i(TAG, "setUserId: " + userId);
    }
}
