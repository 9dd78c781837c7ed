/*
 * Holds one process-wide handle on the private "third" SharedPreferences file. init creates it
 * lazily and getInstance returns it, and setShowGoogleFit stores its single flag with apply.
 */
package com.normevik.modulethird.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the third-party sign-in module.
 */
public class SPThird {
    private static SPThird instance;
    private final SharedPreferences sp;

    private SPThird(Context context) {
        sp = context.getSharedPreferences("third", Context.MODE_PRIVATE);
    }

    /**
     * Later calls keep the first instance, so the preferences file is opened only once.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new SPThird(context);
        }
    }

    /**
     * Returns null until init has been called.
     */
    public static SPThird getInstance() {
        return instance;
    }

    public void setShowGoogleFit(boolean show) {
        sp.edit().putBoolean("show_google_fit", show).apply();
    }
}
