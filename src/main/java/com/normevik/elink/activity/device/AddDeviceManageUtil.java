/*
 * Holds one list of the activities in an add-device flow. Each screen adds itself when created.
 * exitActivity finishes every one that is still alive and clears the list for the next flow.
 */
package com.normevik.elink.activity.device;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens of one add-device flow, so the whole flow can be closed at once.
 */
public class AddDeviceManageUtil {
    private static AddDeviceManageUtil instance;
    private final List<WeakReference<Activity>> mList = new ArrayList<>();

    /**
     * Created lazily on the first call, without locking.
     */
    public static AddDeviceManageUtil getInstance() {
        if (instance == null) {
            instance = new AddDeviceManageUtil();
        }
        return instance;
    }

    public void addActivity(WeakReference<Activity> activity) {
        mList.add(activity);
    }

    public void exitActivity() {
        // Screens already collected, or already finishing, are skipped.
        for (WeakReference<Activity> reference : mList) {
            Activity activity = reference.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        mList.clear();
    }
}
