/*
 * Converts dp to pixels with the system display density. For example, 16 dp at density 2.0 gives
 * 32 px.
 */
package com.normevik.modulebase.utils;

import android.content.res.Resources;

/**
 * Screen unit conversion.
 */
public class DisplayUtils {

    public static float dpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
