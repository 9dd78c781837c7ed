package com.normevik.elink.activity.device;

import android.content.Context;
import android.content.Intent;

import com.normevik.elink.activity.device.bean.ScanDevicesBean;

/**
 * The bind screen for a found device: the air detector and the Bluetooth thermo-hygrometer have
 * their own; any other type is saved straight away.
 */
public class BindDeviceWayUtil {

    public static Intent getConnectWay(boolean fromNearbyScan, Context context, ScanDevicesBean bean) {
        switch (bean.getType()) {
            case 72:
                return new Intent(context, BindDeviceAirDetectorActivity.class);
            case 46:
                return new Intent(context, BindDeviceTempHumidityActivity.class);
            default:
                return new Intent(context, BindDeviceOkActivity.class);
        }
    }
}
