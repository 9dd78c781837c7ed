package com.normevik.modulehygrothermograph;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.normevik.bluetoothlib.FakeBleDevice;
import com.normevik.cloudstub.CloudServer;
import com.normevik.elink.AppTestSupport;
import com.normevik.elink.activity.main.MainActivity;
import com.normevik.modulebase.config.BroadcastConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HumitureMainActivityWiFiTest {

    /** Opens a type 54 meter (out of Bluetooth range) from the home list, with the cloud stand-in. */
    static HumitureMainActivityWiFi open(long deviceId) throws Exception {
        MainActivity main = AppTestSupport.agreeAndStart();
        AppTestSupport.startCloud();
        AppTestSupport.addDevice(deviceId, 54, "AA:54:00:00:00:0" + deviceId % 10, "Wi-Fi meter");
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(BroadcastConfig.REFRESH_DEVICE_DATA));
        AppTestSupport.idle();
        FakeBleDevice.bindServer();
        HumitureMainActivityTest.bindService(HumituerServce.class);
        return AppTestSupport.openFromHome(main, 0);
    }

    @Test
    public void cloudUploadsShowOnHomeWhenTheDeviceIsAway() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        CloudServer.getInstance().addThRecord(5401, now * 1000, 77, (now - 600) + "_21.0_40.0", (now - 60) + "_22.5_41.5");
        HumitureMainActivityWiFi activity = open(5401);
        HumitureMainActivityTest.idleUntil(() -> "22.5".equals(((TextView) activity.findViewById(R.id.tv_temp_value)).getText().toString()));
        assertEquals("22.5", ((TextView) activity.findViewById(R.id.tv_temp_value)).getText().toString());
        assertEquals("41.5", ((TextView) activity.findViewById(R.id.tv_humidity_value)).getText().toString());
        assertEquals("77%", ((TextView) activity.findViewById(R.id.tv_battery)).getText().toString());
    }
}
