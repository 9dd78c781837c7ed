package zalvotia.net.eightscale;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the eight-electrode body fat scale module. Only its start (MyApplication.initSP) is called in this tree.
 */
public class SPEightbodyfat {
    private static SPEightbodyfat instance;
    private final SharedPreferences sp;

    private SPEightbodyfat(Context context) {
        sp = context.getSharedPreferences("eight_bodyfat", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new SPEightbodyfat(context);
        }
    }
}
