package com.normevik.modulebase.dialog;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a toast at once; a new one replaces the one still showing.
 */
public class MyToast {
    private static Toast sToast;

    public static void makeText(Context context, int resId, int duration) {
        makeText(context, context.getText(resId), duration);
    }

    public static void makeText(Context context, CharSequence text, int duration) {
        if (context == null) {
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), text, duration);
        sToast.show();
    }
}
