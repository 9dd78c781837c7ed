package cn.net.zalvotia.wifibodyfatscale.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the Wi-Fi body fat scale module. Only its start (MyApplication.initSP) is called in this tree.
 */
public class WifiSPbodyfat {
    private static WifiSPbodyfat instance;
    private final SharedPreferences sp;

    private WifiSPbodyfat(Context context) {
        sp = context.getSharedPreferences("wifi_bodyfat", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new WifiSPbodyfat(context);
        }
    }
}
