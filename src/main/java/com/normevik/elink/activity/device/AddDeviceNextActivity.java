/*
 * Shows the picture and bind name of the type passed in the deviceType extra. The next button
 * opens ScanDeviceActivity with the same type and finishes this screen, so going back from the
 * scan does not return here.
 */
package com.normevik.elink.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.normevik.elink.R;
import com.normevik.modulebase.BaseLanguageActivity;
import com.normevik.modulebase.utils.DeviceTypeUtils;

/**
 * Before the scan: shows the device of the chosen type ("deviceType") to get ready, then scans for it.
 */
public class AddDeviceNextActivity extends BaseLanguageActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_next);
        // A missing extra gives type 0, which is used and passed on unchanged.
        int type = getIntent().getIntExtra("deviceType", 0);
        ((ImageView) findViewById(R.id.iv_device)).setImageResource(DeviceTypeUtils.getDeviceBindImage(type));
        ((TextView) findViewById(R.id.tv_device_name)).setText(DeviceTypeUtils.getDeviceBindName(this, type));
        findViewById(R.id.btn_next).setOnClickListener(v -> {
            startActivity(new Intent(this, ScanDeviceActivity.class).putExtra("deviceType", type));
            finish();
        });
    }
}
