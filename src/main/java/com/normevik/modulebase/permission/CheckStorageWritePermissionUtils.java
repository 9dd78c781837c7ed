/*
 * Builds the storage permission list for the running Android version. The same list goes to the
 * base request flow and to the static isGranted check.
 */
package com.normevik.modulebase.permission;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Write access to shared storage; needed only below Android 10.
 */
public class CheckStorageWritePermissionUtils extends CheckPermissionOldUtils {

    /**
     * On Android 9 the array holds WRITE_EXTERNAL_STORAGE. From Q on it is empty, and a new array
     * is returned on each call.
     */
    private static String[] permissions() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                ? new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE} : new String[0];
    }

    public CheckStorageWritePermissionUtils(AppCompatActivity activity) {
        super(activity, permissions());
    }

    public static boolean checkPermissionIsOk(Context context) {
        return isGranted(context, permissions());
    }
}
