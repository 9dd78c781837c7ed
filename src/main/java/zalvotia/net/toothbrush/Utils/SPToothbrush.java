package zalvotia.net.toothbrush.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the Wi-Fi toothbrush module. Only its start (MyApplication.initSP) is called in this tree.
 */
public class SPToothbrush {
    private static SPToothbrush instance;
    private final SharedPreferences sp;

    private SPToothbrush(Context context) {
        sp = context.getSharedPreferences("toothbrush", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new SPToothbrush(context);
        }
    }
}
