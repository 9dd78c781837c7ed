// Stand-in for the tyre pressure (TPMS) SDK's start.
package com.normevik.tpmslibrary;

import android.content.Context;

public class TpmsSDK {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
