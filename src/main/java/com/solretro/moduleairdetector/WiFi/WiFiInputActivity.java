package com.solretro.moduleairdetector.WiFi;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.normevik.modulebase.BaseLanguageActivity;
import com.normevik.modulebase.WiFiBaseInfo.WiFiInputUtils;

/**
 * Network name and password, handed on to WiFiConfigActivity. The server address went to the
 * device when AirBleData was made, so nothing is sent from here.
 */
public class WiFiInputActivity extends BaseLanguageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WiFiInputUtils wiFiInputUtils = new WiFiInputUtils(this, new Intent(this, WiFiConfigActivity.class), new Intent(this, WiFiInfoListActivity.class));
        setContentView(wiFiInputUtils.getViewId());
        wiFiInputUtils.initView();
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
