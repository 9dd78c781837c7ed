/*
 * Looks up the views of the main layout once, by id, and keeps them in public final fields for the
 * main screen to read. bind is the only way to get an instance, because the constructor is
 * private.
 */
package com.solretro.ailink.modulefoodtemp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solretro.ailink.modulefoodtemp.R;

/**
 * The binding of res/layout/food_activity_main.xml, written by hand in place of the data-binding
 * compiler's output: the layout's views by id.
 */
public class FoodActivityMainBinding {
    public final View consTop;
    public final View ivBack;
    public final ImageView ivAlert;
    public final TextView tvAlertNum;
    public final View ivRecord;
    public final View ivSetting;
    public final View consDevice;
    public final ImageView ivDeviceState;
    public final TextView tvDeviceState;
    public final ImageView ivDeviceBattery;
    public final TextView tvDeviceBattery;
    public final RecyclerView rvDevice;
    public final TextView tvBtn;

    /**
     * Each field is looked up exactly once, here. An id that is missing from the inflated layout
     * leaves its field null, because findViewById returns null for unknown ids.
     */
    private FoodActivityMainBinding(View root) {
        consTop = root.findViewById(R.id.cons_top);
        ivBack = root.findViewById(R.id.iv_back);
        ivAlert = root.findViewById(R.id.iv_alert);
        tvAlertNum = root.findViewById(R.id.tv_alert_num);
        ivRecord = root.findViewById(R.id.iv_record);
        ivSetting = root.findViewById(R.id.iv_setting);
        consDevice = root.findViewById(R.id.cons_device);
        ivDeviceState = root.findViewById(R.id.iv_device_state);
        tvDeviceState = root.findViewById(R.id.tv_device_state);
        ivDeviceBattery = root.findViewById(R.id.iv_device_battery);
        tvDeviceBattery = root.findViewById(R.id.tv_device_battery);
        rvDevice = root.findViewById(R.id.rv_device);
        tvBtn = root.findViewById(R.id.tv_btn);
    }

    public static FoodActivityMainBinding bind(View root) {
        return new FoodActivityMainBinding(root);
    }
}
