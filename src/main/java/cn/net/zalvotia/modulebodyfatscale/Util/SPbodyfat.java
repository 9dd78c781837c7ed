package cn.net.zalvotia.modulebodyfatscale.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the body fat scale module: the scale's device id and the sub-user whose data is
 * shown.
 */
public class SPbodyfat {
    private static SPbodyfat instance;
    private final SharedPreferences sp;

    private SPbodyfat(Context context) {
        sp = context.getSharedPreferences("bodyfat", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new SPbodyfat(context);
        }
    }

    /**
     * Returns null until init has been called.
     */
    public static SPbodyfat getInstance() {
        return instance;
    }

    /**
     * Returns -1 when no scale was saved.
     */
    public long getDeviceId() {
        return sp.getLong("device_id", -1);
    }

    /**
     * Returns -1 when no sub-user was saved.
     */
    public long getDataSubUserId() {
        return sp.getLong("data_sub_user_id", -1);
    }
}
