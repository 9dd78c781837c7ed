/*
 * Waits for whichever comes first: one of the two broadcasts or the timeout. next ends the wait
 * through onDestroy, which cancels the timer and unregisters the receiver, then starts the chosen
 * intent and finishes the activity. The registered flag lets onDestroy run again from the
 * activity's own teardown without a second unregisterReceiver, which would throw
 * IllegalArgumentException. initView must run after the layout is set.
 */
package com.normevik.modulebase.WiFiBaseInfo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.normevik.greendaolib.bean.Device;
import com.normevik.modulebase.R;

/**
 * The "looking for the device" page before Wi-Fi setup: the module's own screen scans and connects
 * the device over Bluetooth and sends "wifi_info_ble_Connected" once it is connected, or
 * "wifi_info_ble_disConnect" when its scan ends without it. Connected goes on to the ok intent,
 * else (or after 30 s) to the fail intent.
 */
public class WifiScanDeviceUtil {
    public static final String ACTION_CONNECTED = "wifi_info_ble_Connected";
    public static final String ACTION_DISCONNECT = "wifi_info_ble_disConnect";
    /**
     * 30 * 1000 = 30000 ms.
     */
    private static final long TIME_OUT = 30 * 1000;
    private final Activity activity;
    private final Intent failIntent;
    private final Intent okIntent;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action other than ACTION_CONNECTED, which given the filter means
            // ACTION_DISCONNECT, leads to the fail intent.
            next(ACTION_CONNECTED.equals(intent.getAction()) ? okIntent : failIntent);
        }
    };

    public WifiScanDeviceUtil(Activity activity, Intent failIntent, Intent okIntent) {
        this.activity = activity;
        this.failIntent = failIntent;
        this.okIntent = okIntent;
    }

    public int getViewId() {
        return R.layout.wifi_base_scan_device;
    }

    public void initView(Device device) {
        WiFiInputUtils.showBack(activity, R.string.wifi_base_config_title);
        TextView tvName = activity.findViewById(R.id.tv_wifi_scan_device_name);
        tvName.setText(activity.getString(R.string.wifi_base_scan_device, device == null ? "" : device.getDeviceName()));
        IntentFilter filter = new IntentFilter(ACTION_CONNECTED);
        filter.addAction(ACTION_DISCONNECT);
        // API 33 is Android 13. From there the export flag is passed, and RECEIVER_NOT_EXPORTED
        // limits the receiver to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter);
        }
        registered = true;
        // If a broadcast arrives first, next clears this callback through onDestroy, so only one
        // of the two paths opens a page.
        handler.postDelayed(() -> next(failIntent), TIME_OUT);
    }

    private void next(Intent intent) {
        onDestroy();
        activity.startActivity(intent);
        activity.finish();
    }

    public void onDestroy() {
        // A null token removes every callback and message on this handler, which here is the
        // pending timeout.
        handler.removeCallbacksAndMessages(null);
        if (registered) {
            registered = false;
            activity.unregisterReceiver(receiver);
        }
    }
}
