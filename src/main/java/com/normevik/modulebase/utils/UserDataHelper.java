package com.normevik.modulebase.utils;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.normevik.modulebase.BaseApplication;
import com.normevik.modulebase.config.BroadcastConfig;

/**
 * Brings a family member's records to the data screens. The records are kept in the local
 * database (the server has no call for them in this app), so asking for them tells the screens to
 * reload: a REFRESH_DEVICE_DATA broadcast whose REFRESH_DEVICE_KEY is the refresh type.
 */
public class UserDataHelper {
    private static final String TAG = "UserDataHelper";
    private static UserDataHelper instance;

    public static void init() {
        instance = new UserDataHelper();
    }

    public static UserDataHelper getInstance() {
        return instance;
    }

    /**
     * @param subUserId   the member, 0 for every member of the account
     * @param refreshType BroadcastConfig.REFRESH_NOW or LAZY_LOADING_REFRESH
     */
    public void getUserAllData(long appUserId, String token, long subUserId, int page, int size, int refreshType) {
        L.i(TAG, "user data of " + appUserId + "/" + subUserId + " page " + page + " size " + size);
        if (BaseApplication.getContext() == null) {
            return;
        }
        Intent intent = new Intent(BroadcastConfig.REFRESH_DEVICE_DATA);
        intent.putExtra(BroadcastConfig.REFRESH_DEVICE_KEY, refreshType);
        LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(intent);
    }
}
