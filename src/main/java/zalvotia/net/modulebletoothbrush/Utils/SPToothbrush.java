package zalvotia.net.modulebletoothbrush.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the Bluetooth toothbrush module. Only its start (MyApplication.initSP) is called in this tree.
 */
public class SPToothbrush {
    private static SPToothbrush instance;
    private final SharedPreferences sp;

    private SPToothbrush(Context context) {
        sp = context.getSharedPreferences("ble_toothbrush", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new SPToothbrush(context);
        }
    }
}
