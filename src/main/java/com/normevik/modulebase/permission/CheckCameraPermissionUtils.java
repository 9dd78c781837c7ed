/*
 * Passes a one-entry camera permission array to the base request flow, and offers a static check
 * of the same array that needs no activity.
 */
package com.normevik.modulebase.permission;

import android.Manifest;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Camera permission.
 */
public class CheckCameraPermissionUtils extends CheckPermissionOldUtils {
    /**
     * This array is shared by the constructor and the static check, so both deal with the same
     * permission.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA};

    public CheckCameraPermissionUtils(AppCompatActivity activity) {
        super(activity, PERMISSIONS);
    }

    public static boolean checkPermissionIsOk(Context context) {
        return isGranted(context, PERMISSIONS);
    }
}
