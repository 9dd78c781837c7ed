/*
 * A lazily created single instance that holds weak references to activities. Callers wrap each
 * activity themselves before adding it, and the shown code only adds entries.
 */
package com.normevik.modulebase.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open main screens without holding them alive.
 */
public class ExitActivityManageUtil {
    private static ExitActivityManageUtil instance;
    /**
     * Weak references let a finished activity be collected while its entry stays in the list. Such
     * an entry then returns null from get().
     */
    private final List<WeakReference<Activity>> mActivities = new ArrayList<>();

    public static ExitActivityManageUtil getInstance() {
        if (instance == null) {
            instance = new ExitActivityManageUtil();
        }
        return instance;
    }

    public void addActivity(WeakReference<Activity> activity) {
        mActivities.add(activity);
    }
}
