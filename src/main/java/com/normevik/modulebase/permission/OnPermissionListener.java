package com.normevik.modulebase.permission;

/**
 * Called only once every needed permission is granted and, for the Bluetooth check below Android
 * 12, location services are on. Denial or cancel never calls it.
 */
public interface OnPermissionListener {
    void onPermissionsSuccess(String[] permissions);
}
