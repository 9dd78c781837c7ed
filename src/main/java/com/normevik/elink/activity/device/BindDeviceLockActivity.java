package com.normevik.elink.activity.device;

/**
 * Adding a device of a type the app has no own add screen for: get ready, then scan for it.
 */
public class BindDeviceLockActivity extends AddDeviceNextActivity {
}
