/*
 * Builds the add-device screen: one tappable row per entry in ADD_TYPES, each starting that type's
 * add flow through AppStart, with the scan fragment placed below the rows. The activity registers
 * itself with AddDeviceManageUtil, so the last step of the flow can close it. The scan fragment
 * calls getPermissions once its Bluetooth service is bound. Once the permissions are granted, the
 * fragment is told and asked to scan again.
 */
package com.normevik.elink.activity.device;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normevik.elink.R;
import com.normevik.elink.utils.AppStart;
import com.normevik.modulebase.BaseLanguageActivity;
import com.normevik.modulebase.permission.CheckBluetoothPermissionUtils;
import com.normevik.modulebase.utils.DeviceTypeUtils;

import java.lang.ref.WeakReference;

/**
 * Adding a device: the radar of nearby devices of every type, and the device types to add one
 * kind at a time.
 */
public class AddDeviceActivity extends BaseLanguageActivity {
    //可按类型添加的设备
    private static final int[] ADD_TYPES = {72, 46, 54, 67, 69, 64, 68, 20, 43, 56, 6, 7, 9, 10};
    /**
     * Kept so that the permission callback can reach the fragment.
     */
    private AddDeviceScanFragment mScanFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        // A weak reference, so the list of flow screens does not hold this activity alive.
        AddDeviceManageUtil.getInstance().addActivity(new WeakReference<>(this));
        LinearLayout types = findViewById(R.id.ll_device_types);
        for (int type : ADD_TYPES) {
            // Inflated with the container as parent for its layout params but not attached;
            // addView below attaches it.
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.item_add_device_type, types, false);
            item.setText(typeName(type));
            // Each iteration's type is captured by its own listener, so each row starts the add
            // flow for its own type.
            item.setOnClickListener(v -> AppStart.startAddModuleActivity(this, type));
            types.addView(item);
        }
        mScanFragment = new AddDeviceScanFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_scan, mScanFragment).commit();
    }

    private String typeName(int type) {
        // Types 6, 7, 9 and 10 take their names from their own string resources; every other type
        // uses its bind name from DeviceTypeUtils.
        switch (type) {
            case 6:
                return getString(R.string.motorcycle_tpms_type_name);
            case 7:
                return getString(R.string.tpms_three_tpms);
            case 9:
                return getString(R.string.tpms_four_tpms);
            case 10:
                return getString(R.string.tpms_many_tpms);
            default:
                return DeviceTypeUtils.getDeviceBindName(this, type);
        }
    }

    /**
     * Called by the radar once the Bluetooth service is bound.
     */
    public void getPermissions() {
        // On grant, the fragment is told first and then asked to scan again.
        new CheckBluetoothPermissionUtils(this).checkPermissions(permissions -> {
            mScanFragment.onPermissionsOk();
            mScanFragment.reScanBle();
        });
    }
}
