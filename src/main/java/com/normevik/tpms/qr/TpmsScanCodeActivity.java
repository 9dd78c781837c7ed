package com.normevik.tpms.qr;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.normevik.modulebase.BaseLanguageActivity;
import com.normevik.tpms.R;

/**
 * Reading a sensor's QR code. The camera is device hardware, so this stand-in takes the code's
 * text as typed and returns it as "SCAN_RESULT".
 */
public class TpmsScanCodeActivity extends BaseLanguageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code);
        EditText etCode = findViewById(R.id.et_code);
        findViewById(R.id.btn_next).setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", etCode.getText().toString().trim()));
            finish();
        });
    }
}
