package com.normevik.elink.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.normevik.elink.R;
import com.normevik.elink.activity.device.BindDeviceOkActivity;
import com.normevik.modulebase.BaseLanguageActivity;
import com.normevik.modulebase.utils.DeviceTypeUtils;

/**
 * Adding a 4G device ("deviceType") by the code on its label (its IMEI, as hex digits): the code
 * becomes the device's chip id and the device is saved.
 */
public class ScanCodeDeviceActivity extends BaseLanguageActivity {
    protected EditText et_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code);
        et_code = findViewById(R.id.et_code);
        findViewById(R.id.btn_next).setOnClickListener(v -> onCode(et_code.getText().toString().trim()));
    }

    protected void onCode(String code) {
        if (code.isEmpty()) {
            return;
        }
        int type = getIntent().getIntExtra("deviceType", 0);
        startActivity(new Intent(this, BindDeviceOkActivity.class)
                .putExtra("deviceType", type)
                .putExtra("deviceMac", DeviceTypeUtils.imeiToChipId(code))
                .putExtra("device_name", DeviceTypeUtils.getDeviceBindName(this, type)));
        finish();
    }
}
