package com.normevik.modulebase;

import android.app.Application;
import android.content.Context;

/**
 * Base of the app's Application. Keeps the application context for library helpers that are
 * started without one (UserDataHelper).
 */
public class BaseApplication extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
