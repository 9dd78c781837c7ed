package com.normevik.elink.activity.main;

import android.content.Intent;
import android.net.Uri;

import com.normevik.elink.AppConfig;
import com.normevik.elink.activity.device.BindDeviceOkActivity;
import com.normevik.modulebase.utils.DeviceTypeUtils;

/**
 * A code from a friend's card (AppConfig.WEB_VIEW_SCHEME://user id) opens that user on the main
 * screen; any other code adds the Wi-Fi device of "deviceType" with it.
 */
public class ScanCodeFriendActivity extends ScanCodeDeviceActivity {

    @Override
    protected void onCode(String code) {
        if (code.startsWith(AppConfig.WEB_VIEW_SCHEME + "://")) {
            startActivity(new Intent(this, MainActivity.class).setData(Uri.parse(code)));
            finish();
        } else if (!code.isEmpty()) {
            int type = getIntent().getIntExtra("deviceType", 0);
            startActivity(new Intent(this, BindDeviceOkActivity.class)
                    .putExtra("deviceType", type)
                    .putExtra("deviceMac", code)
                    .putExtra("device_name", DeviceTypeUtils.getDeviceBindName(this, type)));
            finish();
        }
    }
}
