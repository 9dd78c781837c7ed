package com.solretro.ailink.modulefoodtemp.util;

import android.view.View;

import com.solretro.moduleairdetector.activity.BaseBleActivity;

/**
 * Screen helpers.
 */
public class ScreenUtil {

    /**
     * Pushes the view below the status bar; the other modules' BaseBleActivity does the work.
     */
    public static void setViewTopMargin(View v) {
        BaseBleActivity.setViewTopMargin(v);
    }
}
