package com.normevik.elink.activity.device;

/**
 * Before the scan for a door lock.
 */
public class AddDeviceNextLockActivity extends AddDeviceNextActivity {
}
