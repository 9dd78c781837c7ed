// Stand-in for the HTSmart wristband SDK's start; the watch module that uses the SDK is not in this tree.
package com.htsmart.wristband2;

import android.app.Application;

public class WristbandApplication {
    private static Application sApplication;
    private static boolean sDebugEnable;

    public static void init(Application application) {
        sApplication = application;
    }

    public static void setDebugEnable(boolean debugEnable) {
        sDebugEnable = debugEnable;
    }
}
