package com.solretro.moduleairdetector.WiFi;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.solretro.moduleairdetector.AirUtils;
import com.solretro.moduleairdetector.R;
import com.normevik.modulebase.BaseLanguageActivity;

/**
 * The device was not found for Wi-Fi setup. "Try again" opens the scan page once more and has the
 * home tab scan again, as the settings row does.
 */
public class WiFiScanFailActivity extends BaseLanguageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.air_activity_wifi_scan_fail);
        setTitle(R.string.air_wifi_scan_fail_title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        findViewById(R.id.tv_retry).setOnClickListener(v -> {
            startActivity(new Intent(this, WifiScanDeviceActivity.class));
            sendBroadcast(new Intent(AirUtils.BROAD_TO_SCAN));
            finish();
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
