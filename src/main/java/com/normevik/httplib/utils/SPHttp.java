/*
 * Process-wide preferences store named http, created once by init from the application context so
 * that no activity is held. Later init calls do nothing.
 */
package com.normevik.httplib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPHttp {
    private static SPHttp instance;
    private final SharedPreferences sp;

    private SPHttp(Context context) {
        sp = context.getSharedPreferences("http", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new SPHttp(context.getApplicationContext());
        }
    }
}
