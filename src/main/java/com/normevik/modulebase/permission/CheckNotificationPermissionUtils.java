/*
 * Builds the permission list for the running Android version. The same list goes to the base
 * request flow and to the static isGranted check.
 */
package com.normevik.modulebase.permission;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Permission to post notifications; needed from Android 13.
 */
public class CheckNotificationPermissionUtils extends CheckPermissionOldUtils {

    /**
     * A new array is returned on each call. Below TIRAMISU it is empty, since POST_NOTIFICATIONS
     * exists only from that level. On Android 13 it holds that single permission.
     */
    private static String[] permissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.POST_NOTIFICATIONS} : new String[0];
    }

    public CheckNotificationPermissionUtils(AppCompatActivity activity) {
        super(activity, permissions());
    }

    public static boolean checkPermissionIsOk(Context context) {
        return isGranted(context, permissions());
    }
}
