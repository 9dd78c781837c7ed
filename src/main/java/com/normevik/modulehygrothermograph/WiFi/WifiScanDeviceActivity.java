/*
 * Builds two intents, one back to the main screen and one on to WiFiInfoListActivity. It hands
 * both to WifiScanDeviceUtil, which supplies the layout and receives the device found by the saved
 * id. onDestroy passes the end of the activity on to the util.
 */
package com.normevik.modulehygrothermograph.WiFi;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.BaseLanguageActivity;
import com.normevik.modulebase.WiFiBaseInfo.WifiScanDeviceUtil;
import com.normevik.modulehygrothermograph.HumitureMainActivityWiFi;
import com.normevik.modulehygrothermograph.Utils.SPHumiture;

/**
 * Waits while the main screen looks for the device: found goes on to the network list, not found
 * back to the main screen, which then shows the failed connection.
 */
public class WifiScanDeviceActivity extends BaseLanguageActivity {
    private WifiScanDeviceUtil scanDeviceUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With CLEAR_TOP and SINGLE_TOP, an existing main activity below this one is brought back
        // and the activities above it close. No second copy is created.
        Intent back = new Intent(this, HumitureMainActivityWiFi.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        scanDeviceUtil = new WifiScanDeviceUtil(this, back, new Intent(this, WiFiInfoListActivity.class));
        setContentView(scanDeviceUtil.getViewId());
        // initView can only run after setContentView, and it gets the device read from the
        // database.
        scanDeviceUtil.initView(DBHelper.getInstance().findDevice(SPHumiture.getInstance().getDeviceId()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The util's cleanup runs on every destroy, whether by back, home or the system.
        scanDeviceUtil.onDestroy();
    }
}
