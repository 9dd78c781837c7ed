package zalvotia.net.modulegauzemask.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the smart mask module. Only its start (MyApplication.initSP) is called in this tree.
 */
public class SPMask {
    private static SPMask instance;
    private final SharedPreferences sp;

    private SPMask(Context context) {
        sp = context.getSharedPreferences("mask", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new SPMask(context);
        }
    }
}
