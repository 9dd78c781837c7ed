/*
 * Shows the stored unit and alert type in two radio groups and writes each change to SPFood as
 * soon as it is checked. Deleting the device takes a confirmation dialog, then a server request
 * through DeviceHttpUtils, then removeDevice, which clears the local database rows, sends the
 * refresh broadcasts and closes the screen.
 */
package com.solretro.ailink.modulefoodtemp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.httplib.device.DeviceHttpUtils;
import com.normevik.httplib.device.bean.DeleteDeviceBean;
import com.normevik.modulebase.BaseLanguageActivity;
import com.normevik.modulebase.config.BroadcastConfig;
import com.normevik.modulebase.utils.SP;
import com.solretro.ailink.modulefoodtemp.R;
import com.solretro.ailink.modulefoodtemp.util.SPFood;

/**
 * Unit (stored, then told to the main screen by the local broadcast BROADCAST_SET_TEMP_UNIT),
 * alert type, and deleting the device (server and home, then the global broadcast
 * food_del_device closes the main screen).
 */
public class SettingActivity extends BaseLanguageActivity {
    /**
     * A button's index in this array is the stored alert type, so the order must match SPFood's 0
     * sound, 1 vibration, 2 both.
     */
    private static final int[] ALERT_IDS = {R.id.rb_sound, R.id.rb_vibrate, R.id.rb_both};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food_activity_setting);
        RadioGroup rgUnit = findViewById(R.id.rg_unit);
        RadioGroup rgAlert = findViewById(R.id.rg_alert);
        rgUnit.check(SPFood.getTempUnit() == 1 ? R.id.rb_f : R.id.rb_c);
        // The stored value is clamped into 0..2 before indexing: 5 checks "both" and -1 checks
        // "sound".
        rgAlert.check(ALERT_IDS[Math.min(Math.max(SPFood.getAlertType(), 0), 2)]);
        rgUnit.setOnCheckedChangeListener((group, checkedId) -> {
            // Checking rb_f stores 1; any other button stores 0 (°C).
            SPFood.setTempUnit(checkedId == R.id.rb_f ? 1 : 0);
            // The broadcast goes out after the write, so a receiver reading SPFood sees the new
            // unit.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("BROADCAST_SET_TEMP_UNIT"));
        });
        rgAlert.setOnCheckedChangeListener((group, checkedId) -> {
            // A checked id that is not in ALERT_IDS leaves the stored alert type unchanged.
            for (int i = 0; i < ALERT_IDS.length; i++) {
                if (ALERT_IDS[i] == checkedId) {
                    SPFood.setAlertType(i);
                }
            }
        });
        findViewById(R.id.bt_delete).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage(R.string.food_delete_tips)
                .setNegativeButton(R.string.cancel_bt, null)
                .setPositiveButton(R.string.ok_bt, (d, w) -> deleteDevice())
                .show());
    }

    /**
     * Whatever the server answers, the device leaves this phone.
     */
    private void deleteDevice() {
        // Captured once, so both callbacks remove the same id even if the preference changes
        // meanwhile; it is -1 when no device was saved.
        long deviceId = SPFood.getDeviceId();
        new DeviceHttpUtils().postDeleteDevice(SP.getInstance().getAppUserId(), SP.getInstance().getToken(), deviceId, new DeviceHttpUtils.OnDeleteDeviceListener() {
            @Override
            public void onSuccess(DeleteDeviceBean bean) {
                removeDevice(deviceId);
            }

            @Override
            public void onFailed(DeleteDeviceBean bean) {
                removeDevice(deviceId);
            }
        });
    }

    /**
     * Database cleanup runs only for a device that is found; the broadcasts and finish always run.
     */
    private void removeDevice(long deviceId) {
        Device device = DBHelper.getInstance().findDevice(deviceId);
        if (device != null) {
            DBHelper.getInstance().deleteDevice(device);
            // The room id is still read from the in-memory Device after its row is deleted.
            DBHelper.getInstance().delDeviceSort(SP.getInstance().getSelectedHomeId(), device.getRoomId(), deviceId);
            DBHelper.getInstance().delhomeData(deviceId);
        }
        // Two different broadcasts go out: a local one for this app's device lists and a global
        // one through the activity context.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(BroadcastConfig.REFRESH_DEVICE_DATA));
        sendBroadcast(new Intent("food_del_device"));
        finish();
    }
}
