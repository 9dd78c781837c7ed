/*
 * Shows a toast with the given text; showShort fixes the duration at Toast.LENGTH_SHORT, and show
 * takes any duration.
 */
package cn.net.zalvotia.modulebodyfatscale.Util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helper.
 */
public class T {
    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
