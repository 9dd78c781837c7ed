package zalvotia.net.modulebloodglucose.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the blood glucose meter module. Only its start (MyApplication.initSP) is called in this tree.
 */
public class SPGlucose {
    private static SPGlucose instance;
    private final SharedPreferences sp;

    private SPGlucose(Context context) {
        sp = context.getSharedPreferences("blood_glucose", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new SPGlucose(context);
        }
    }
}
