/*
 * Tests the type 54 WiFi meter's HumitureMainActivityWiFi with the CloudServer stub and, where a
 * device is present, a FakeBleDevice. Without a device, readings come from the cloud, and a unit
 * change waits in the cloud's copy of the settings until the device connects. WiFi setup runs
 * through three activities, driven by module frames (0xA6) from the fake. Record sync and device
 * deletion are checked as well. All opening, idling and frame decoding goes through
 * HumitureMainActivityTest's helpers.
 */
package com.normevik.modulehygrothermograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.normevik.bluetoothlib.FakeBleDevice;
import com.normevik.cloudstub.CloudServer;
import com.normevik.elink.AppTestSupport;
import com.normevik.elink.activity.main.MainActivity;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulehygrothermograph.Utils.SPHumiture;
import com.normevik.modulehygrothermograph.WiFi.WiFiConfigActivity;
import com.normevik.modulehygrothermograph.WiFi.WiFiInfoListActivity;
import com.normevik.modulehygrothermograph.WiFi.WiFiInputActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HumitureMainActivityWiFiTest {

    static final String MAC = "AA:54:00:00:00:01";

    @Test
    public void cloudUploadsShowOnHomeWhenTheDeviceIsAway() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // Each cloud record is "seconds_temp_humidity", with 77 as the battery. The newer one, at
        // now − 60, is what the home screen should show.
        CloudServer.getInstance().addThRecord(5401, now * 1000, 77, (now - 600) + "_21.0_40.0", (now - 60) + "_22.5_41.5");
        // No fake device is given, so nothing connects and the screen has only the cloud data.
        HumitureMainActivityWiFi activity = HumitureMainActivityTest.open(54, 5401, MAC, null);
        // The cloud fetch runs off the main thread, so the test waits for the text instead of a
        // fixed time.
        HumitureMainActivityTest.idleUntil(() -> "22.5".equals(((TextView) activity.findViewById(R.id.tv_temp_value)).getText().toString()));
        assertEquals("22.5", ((TextView) activity.findViewById(R.id.tv_temp_value)).getText().toString());
        assertEquals("41.5", ((TextView) activity.findViewById(R.id.tv_humidity_value)).getText().toString());
        assertEquals("77%", ((TextView) activity.findViewById(R.id.tv_battery)).getText().toString());
    }

    @Test
    public void unitChangedWhileAwayReachesTheCloudThenTheDevice() throws Exception {
        // The fake exists but is not passed to open, so the device stays away until it advertises
        // below.
        FakeBleDevice fake = new FakeBleDevice(MAC);
        HumitureMainActivityWiFi activity = HumitureMainActivityTest.open(54, 5402, MAC, null);
        activity.findViewById(R.id.rb_f).performClick();
        // flagged for the device in the cloud's copy of the settings, which the server answers with
        HumitureMainActivityTest.idleUntil(() -> SPHumiture.getInstance().getDeviceConfig().getUnitStatus() == 1);
        // The pending unit frame is stored as unspaced hex. The same bytes appear spaced among the
        // MCU writes once the device connects.
        assertEquals("2A010100", SPHumiture.getInstance().getDeviceConfig().getUnit());
        fake.advertise(0x1234, 54, 1, 1, false);
        HumitureMainActivityTest.idleUntil(() -> HumitureMainActivityTest.mcuWrites(fake).contains("2A 01 01 00"));
        assertTrue(HumitureMainActivityTest.mcuWrites(fake).contains("2A 01 01 00"));
        // the clocks are asked for without a function list first; the answer is stored
        HumitureMainActivityTest.idleUntil(() -> HumitureMainActivityTest.mcuWrites(fake).contains("22 03"));
        fake.notifyMcu(54, new byte[]{35, 3, 1, 1, 7, 30, 0, 0x3E});
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The clock answer 07:30 is stored as 7 × 3600 + 30 × 60 = 27000 seconds.
        assertTrue(SPHumiture.getInstance().getAlarmClock().contains("\"seconds\":27000"));
    }

    @Test
    public void wifiIsSetUpWhenTheDeviceHasNone() throws Exception {
        FakeBleDevice fake = new FakeBleDevice(MAC);
        HumitureMainActivityWiFi activity = HumitureMainActivityTest.open(54, 5403, MAC, fake);
        // Module frame 0x26 with status 0 brings up a dialog. Confirming it starts
        // WiFiInfoListActivity, which is built here from the recorded intent.
        fake.notifyModule(new byte[]{0x26, 0});
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_ok).performClick();
        WiFiInfoListActivity list = Robolectric.buildActivity(WiFiInfoListActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Frame 0x81 carries a network whose name bytes spell "Home"; 0x83 follows before the
        // first list item is tapped.
        fake.notifyModule(new byte[]{(byte) 0x81, 0, 'H', 'o', 'm', 'e'});
        fake.notifyModule(new byte[]{(byte) 0x83, 1});
        ListView networks = list.findViewById(R.id.lv_wifi_list);
        networks.performItemClick(null, 0, 0);
        WiFiInputActivity input = Robolectric.buildActivity(WiFiInputActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        List<String> module = HumitureMainActivityTest.writes(fake, 0xA6, 0);
        int port = com.normevik.modulebase.WiFiBaseInfo.WiFiUrlConfig.Port;
        // The server port is written high byte first. For example, port 8080 (0x1F90) gives "8D 1F
        // 90".
        assertTrue(module.contains(String.format("8D %02X %02X", port >> 8, port & 0xFF)));
        ((EditText) input.findViewById(R.id.et_wifi_input_password)).setText("secret");
        input.findViewById(R.id.tv_wifi_input_connect).performClick();
        WiFiConfigActivity config = Robolectric.buildActivity(WiFiConfigActivity.class, shadowOf(input).getNextStartedActivity()).setup().get();
        // The configuring activity gets frames 0x84, 0x86 and 0x88, each with status 0. A later
        // 0x26 with status 3 shows the connected state.
        fake.notifyModule(new byte[]{(byte) 0x84, 0});
        fake.notifyModule(new byte[]{(byte) 0x86, 0});
        fake.notifyModule(new byte[]{(byte) 0x88, 0});
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        fake.notifyModule(new byte[]{0x26, 3});
        assertEquals(config.getString(R.string.wifi_base_state_connected), ((TextView) config.findViewById(R.id.tv_wifi_config_state)).getText().toString());
    }

    @Test
    public void deviceRecordsAreSyncedAfterTheCloudAndOverRangeIsNotTakenForTheUnit() throws Exception {
        FakeBleDevice fake = new FakeBleDevice(MAC);
        HumitureMainActivityWiFi activity = HumitureMainActivityTest.open(54, 5404, MAC, fake);
        // frame 49: battery 60, no time, 23.5 °C with the over-range bit (0x40), 45.6 %
        fake.notifyMcu(54, new byte[]{49, 60, -1, -1, -1, -1, (byte) 0xEB, 0x40, (byte) 0xC8, 0x01});
        assertEquals("23.5", ((TextView) activity.findViewById(R.id.tv_temp_value)).getText().toString());
        // The 0x40 bit is dropped from the value, 0x40EB giving 235 tenths, and the unit label
        // stays ℃.
        assertEquals("℃", ((TextView) activity.findViewById(R.id.tv_temp_unit)).getText().toString());
        // The record request "05 00 00 00 00" goes out only after the cloud sync, so the test
        // waits for it.
        HumitureMainActivityTest.idleUntil(() -> HumitureMainActivityTest.mcuWrites(fake).contains("05 00 00 00 00"));
        // frame 50: one stored record, 21.0 °C with the over-range bit, 40.0 %
        byte[] records = HumitureMainActivityTest.records(new long[]{System.currentTimeMillis() / 1000 - 600, 210 | 0x4000, 400});
        // The records helper's layout is reused, with kind 50 in place of 6.
        records[0] = 50;
        fake.notifyMcu(54, records);
        HumitureMainActivityTest.idleUntil(() -> DBHelper.getInstance().getDBTempHumidityHelper().getAllRecord(5404, Long.MAX_VALUE, 0).size() > 1);
        List<com.normevik.greendaolib.bean.TempHumidityNew> rows = DBHelper.getInstance().getDBTempHumidityHelper().getAllRecord(5404, Long.MAX_VALUE, 0);
        // The synced record is ten minutes old, and the check reads it as the last row in the
        // returned order.
        assertEquals(21f, rows.get(rows.size() - 1).getTempC(), 0);
    }

    @Test
    public void deletingTheDeviceRemovesItAndGoesHome() throws Exception {
        HumitureMainActivityWiFi activity = HumitureMainActivityTest.open(54, 5405, MAC, null);
        activity.findViewById(R.id.tv_del).performClick();
        AppTestSupport.idle();
        // the confirming "OK" sits on the dialog's cancel button
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_cancel).performClick();
        // The device is deleted off the main thread, so the test waits for the activity to finish,
        // then checks the database and the next started screen.
        HumitureMainActivityTest.idleUntil(activity::isFinishing);
        assertNull(DBHelper.getInstance().findDevice(5405));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
