package com.solretro.ailink.modulefoodtemp.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Screen helpers.
 */
public class ScreenUtil {

    /**
     * Pushes the view below the status bar (margin params only).
     */
    public static void setViewTopMargin(View v) {
        int id = v.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0 && v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).topMargin = v.getResources().getDimensionPixelSize(id);
        }
    }
}
