package com.solretro.modulevictornoisemeter;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.normevik.bluetoothlib.FakeBleDevice;
import com.normevik.bluetoothlib.utils.BleStrUtils;
import com.normevik.elink.AppTestSupport;
import com.normevik.elink.activity.main.MainActivity;
import com.normevik.httplib.device.DeviceHttpUtils;
import com.normevik.httplib.device.bean.AddDeviceBean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Test helper for the noise and illuminance meters: opens a bound meter from the home list and
 * works its lists and dialogs.
 */
public class MeterTestSupport {

    /** Opens the device from the home list, with the BLE service bound, and lets its scan start. */
    public static <T extends Activity> T open(MainActivity home, long deviceId, int type, String mac) throws Exception {
        AppTestSupport.addDevice(deviceId, type, mac, "Meter");
        AppTestSupport.refreshHome(home);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        FakeBleDevice.bindServer();
        T activity = AppTestSupport.openFromHome(home, 0);
        pass(400);
        return activity;
    }

    /** Binds the device on a started cloud stand-in, as the add-device screens do; returns its id. */
    public static long bindOnCloud(String mac, int type) throws Exception {
        AddDeviceBean[] bean = new AddDeviceBean[1];
        new DeviceHttpUtils().postAddDevice(1, "t", 1, "Meter", mac, type, 0, 0, "1.0", "", null, new DeviceHttpUtils.OnAddDeviceListener() {
            public void onSuccess(AddDeviceBean b) { bean[0] = b; }
            public void onFailed(AddDeviceBean b) { }
        });
        AppTestSupport.waitFor(() -> bean[0] != null);
        return bean[0].getData().getDeviceId();
    }

    public static void pass(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static void tab(Activity activity, int position) {
        ((TabLayout) activity.findViewById(R.id.tb)).getTabAt(position).select();
        AppTestSupport.idle();
    }

    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void dialogClick(int id) {
        AppTestSupport.idle();
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        AppTestSupport.idle();
    }

    /** What the app wrote to the meter, e.g. "01 02 ". */
    public static String sent(FakeBleDevice fake) {
        FakeBleDevice.idle();
        StringBuilder sent = new StringBuilder();
        for (byte[] w : fake.written()) {
            sent.append(BleStrUtils.byte2HexStr(w)).append(' ');
        }
        return sent.toString();
    }
}
