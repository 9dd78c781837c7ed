/*
 * Shows the add-device failure screen, replacing the text "AILink" in its hint with this app's
 * name; the back icon just finishes the activity.
 */
package com.normevik.elink.activity.device;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normevik.elink.R;
import com.normevik.modulebase.BaseLanguageActivity;

public class AddFailActivity extends BaseLanguageActivity {
    private ImageView iv_back;

    private TextView tv_need_change_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_fail);
        iv_back = findViewById(R.id.iv_back);
        tv_need_change_name = findViewById(R.id.tv_need_change_name);
        // The hint is read from the layout and rewritten at runtime, so each app build shows its
        // own name.
        String content = tv_need_change_name.getText().toString();
        content = content.replace("AILink", getString(R.string.app_name));
        tv_need_change_name.setText(content);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
