package zalvotia.net.modulebroadcastscale.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the broadcast body fat scale module. Only its start (MyApplication.initSP) is called in this tree.
 */
public class SPBroadCastBodyFat {
    private static SPBroadCastBodyFat instance;
    private final SharedPreferences sp;

    private SPBroadCastBodyFat(Context context) {
        sp = context.getSharedPreferences("broadcast_bodyfat", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new SPBroadCastBodyFat(context);
        }
    }
}
