/*
 * Hosts the device-scan step of Wi-Fi setup. WifiScanDeviceUtil supplies the layout and receives
 * two intents, one for WiFiScanFailActivity and one for WiFiInfoListActivity. It is then
 * initialised with the device found from the id stored in SPAir.
 */
package com.solretro.moduleairdetector.WiFi;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.solretro.moduleairdetector.SPAir;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.BaseLanguageActivity;
import com.normevik.modulebase.WiFiBaseInfo.WifiScanDeviceUtil;

public class WifiScanDeviceActivity extends BaseLanguageActivity {
    private WifiScanDeviceUtil scanDeviceUtil;
    private Device device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        scanDeviceUtil = new WifiScanDeviceUtil(this, new Intent(this, WiFiScanFailActivity.class), new Intent(this, WiFiInfoListActivity.class));
        // The layout id comes from the helper, so the helper is built first. initView receives the
        // device only after the layout is in place.
        setContentView(scanDeviceUtil.getViewId());
        long deviceId = SPAir.getInstance().getDeviceId();
        device = DBHelper.getInstance().findDevice(deviceId);
        scanDeviceUtil.initView(device);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is released after super.onDestroy. The guard covers a destroy that happens
        // before onCreate built it.
        if (scanDeviceUtil != null) {
            scanDeviceUtil.onDestroy();
        }
    }
}
