/*
 * Drives the air detector screens opened from the home list. A FakeBleDevice plays the device over
 * Bluetooth, the cloud server serves binding, history and deletion, and an MQTT broker carries the
 * Wi-Fi path. open registers the device on the cloud, stores it and builds the module's
 * MainActivity from the home row through a controller, so tests can tear it down. It can also make
 * the fake advertise and answer with SUPPORT. Tests then push reports, move the clock with advance
 * or until, and read back the frames the app wrote, split into A7 and A6 payloads. Module statics
 * are released before each test and the cloud server is stopped after each.
 */
package com.solretro.moduleairdetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.normevik.bluetoothlib.FakeBleDevice;
import com.normevik.bluetoothlib.device.SendDataBean;
import com.normevik.bluetoothlib.utils.BleStrUtils;
import com.normevik.cloudstub.CloudServer;
import com.normevik.elink.AppTestSupport;
import com.normevik.greendaolib.bean.AirDetector;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.httplib.device.DeviceHttpUtils;
import com.normevik.httplib.device.bean.AddDeviceBean;
import com.normevik.modulebase.dialog.HintDataDialogFragment;
import com.normevik.modulebase.dialog.MoveDataDialogFragment;
import com.normevik.modulebase.utils.SP;
import com.normevik.modulebase.utils.TimeUtils;
import com.solretro.moduleairdetector.WiFi.WiFiInfoListActivity;
import com.solretro.moduleairdetector.WiFi.WiFiInputActivity;
import com.solretro.moduleairdetector.WiFi.WiFiScanFailActivity;
import com.solretro.moduleairdetector.WiFi.WifiScanDeviceActivity;
import com.solretro.moduleairdetector.activity.MainActivity;
import com.solretro.moduleairdetector.activity.MessageActivity;
import com.solretro.moduleairdetector.activity.OutDataActivity;
import com.solretro.moduleairdetector.activity.WarmSettingActivity;
import com.solretro.moduleairdetector.ble.AirBleData;

import com.normevik.mbluetoothlib.BleTLVUtils;
import com.solretro.modulemqtt.MqttUtils;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The air detector's jobs from the home list, with a simulated device (cid 0x48) and the cloud
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AirDetectorTest {
    /**
     * One MAC for every test: the fake, the cloud record and the stored device all use it.
     */
    private static final String MAC = "AA:00:00:00:00:48";
    /** Support list: AQI, PM2.5 0-1000, temperature -20.0-60.0, humidity, warnings, volume, ring, duration. */
    private static final byte[] SUPPORT = {0x02, 9, 5, 0, 0, 0, (byte) 0xF4, 1, 4, 5, 0, 0, 0, (byte) 0xE8, 3,
            2, 5, 5, (byte) 0xC8, 0, 0x58, 2, 3, 5, 0, 0, 0, 100, 0, 0x0A, 1, 0, 0x0B, 1, 3, 0x0D, 1, 5, 0x0C, 2, 60, 0};
    /** Live values: AQI 32, PM2.5 12, 25.8 °C, 45 %, the PM2.5 warning on, battery 80. */
    private static final byte[] LIVE = {0x04, 9, 2, 32, 0, 4, 2, 12, 0, 2, 3, 1, 2, 1, 3, 2, 45, 0,
            0x0A, 3, 1, 0x20, 0, 0x12, 2, 0, 80};
    private FakeBleDevice fake;
    private Device device;
    /**
     * Kept so tests can pause, stop and destroy the screen and check work that finishes after it
     * is gone.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // what the module keeps statically lives on between tests of this class
        if (AirBleData.getInstance() != null) {
            // onDestroy releases the module's static state before the next test opens a screen.
            AirBleData.getInstance().onDestroy();
        }
    }

    @After
    public void tearDown() {
        // Every test starts the cloud server, through open, cloudDevice or directly, so it is
        // stopped here even after a failure.
        CloudServer.getInstance().stop();
    }

    /**
     * Opens an air detector bound on the cloud stand-in from the home list; if advertise, it
     * connects and answers the support list request.
     */
    private MainActivity open(boolean advertise) throws Exception {
        com.normevik.elink.activity.main.MainActivity main = AppTestSupport.agreeAndStart();
        long deviceId = cloudDevice();
        grant();
        fake = new FakeBleDevice(MAC);
        FakeBleDevice.bindServer();
        device = AppTestSupport.addDevice(deviceId, 72, MAC, "Air");
        // The stored device gets the current app user ID before the home list is refreshed.
        device.setAppUserId(SP.getInstance().getAppUserId());
        DBHelper.getInstance().updateDevice(device);
        AppTestSupport.refreshHome(main);
        // tapHomeDevice gives the intent row 0 starts, and the controller builds the module screen
        // from it.
        controller = Robolectric.buildActivity(MainActivity.class, AppTestSupport.tapHomeDevice(main, 0)).setup();
        MainActivity air = controller.get();
        advance(1000);
        if (advertise) {
            // The fake advertises with type 72, which is 0x48, and then pushes SUPPORT; without
            // advertise no Bluetooth link is made, as the Wi-Fi and MQTT tests need.
            fake.advertise(0x05AC, 72, 0, 0, false);
            fake.notifyMcu(0x48, SUPPORT);
        }
        return air;
    }

    /** A device the cloud stand-in knows, as a bind leaves it. */
    private long cloudDevice() throws Exception {
        AppTestSupport.startCloud();
        AddDeviceBean[] added = new AddDeviceBean[1];
        // The listener stores either answer, so until ends both on success and on failure.
        new DeviceHttpUtils().postAddDevice(SP.getInstance().getAppUserId(), SP.getInstance().getToken(), 1, "Air", MAC, 72, 0, 0, "1.0", "", null,
                new DeviceHttpUtils.OnAddDeviceListener() {
                    public void onSuccess(AddDeviceBean b) { added[0] = b; }
                    public void onFailed(AddDeviceBean b) { added[0] = b; }
                });
        until(() -> added[0] != null);
        return added[0].getData().getDeviceId();
    }

    /** The payloads (hex) of the A7 (MCU) or A6 (module) frames the app wrote. */
    private List<String> written(boolean mcu) {
        List<String> list = new ArrayList<>();
        for (byte[] frame : fake.written()) {
            // A7 payloads are cut with 2 and A6 with 0; unpack gives null for a frame of the other
            // type, which is skipped.
            byte[] payload = SendDataBean.unpack(frame, mcu ? 0xA7 : 0xA6, mcu ? 2 : 0);
            if (payload != null) {
                list.add(BleStrUtils.byte2HexStr(payload));
            }
        }
        return list;
    }

    private String lastMcu() {
        List<String> mcu = written(true);
        // The newest MCU payload; it throws when none was written.
        return mcu.get(mcu.size() - 1);
    }

    /** Lets the clock run on by ms. */
    private static void advance(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Lets the clock run on until the condition holds (answers from the network come on other threads). */
    private static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of a 30 ms sleep for other threads and 100 ms of main-looper time, so
        // at most about 30 s of clock and 9 s of real time pass before the final assert.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(30);
            advance(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A stored reading of the device (PM2.5 12). */
    private void saveRow() {
        AirDetector row = new AirDetector();
        row.setId("r1");
        row.setDeviceId(device.getDeviceId());
        row.setCreateTime(1L);
        row.setPm25(12f);
        DBHelper.getInstance().getDbAirDetectorHelper().saveData(row);
    }

    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static int icon(Activity a, int id) {
        // Returns the resource ID the view's drawable was created from, so icons are compared by
        // resource.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static RecyclerView laidOut(RecyclerView rv) {
        // Measures and lays out at 1080 by 1920 so view holders exist for
        // findViewHolderForAdapterPosition.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The last shown fragment of the class. */
    private static <T extends Fragment> T dialog(FragmentActivity a, Class<T> c) {
        T found = null;
        // Keeps overwriting with later matches, so a dialog shown again yields its newest
        // instance; the result is null when none is attached.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) {
                found = c.cast(f);
            }
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Builds whatever the last click started; the unchecked cast leaves the expected type to
        // the caller.
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    private static void tab(Activity a, int tabLayout, int position) {
        ((TabLayout) a.findViewById(tabLayout)).getTabAt(position).select();
        // Selecting a tab only posts the page change, so the looper is idled.
        AppTestSupport.idle();
    }

    @Test
    public void homeShowsLiveReadingsKeepsAHeartbeatAndSwitchesTheUnit() throws Exception {
        MainActivity air = open(true);
        advance(600);
        // After 600 ms the heartbeat 03 00 is the last MCU frame.
        assertEquals("03 00", lastMcu());
        // LIVE fills the home page: AQI 32 as the main value, three items in the list and the 80
        // battery icon.
        fake.notifyMcu(0x48, LIVE);
        assertEquals("32", text(air, R.id.tv_value));
        assertEquals(3, ((RecyclerView) air.findViewById(R.id.rv)).getAdapter().getItemCount());
        assertEquals(R.mipmap.ailink_air_detection_battery_80, icon(air, R.id.iv_battery));

        // the next heartbeat keeps the minute's reading
        advance(60000);
        List<AirDetector> saved = DBHelper.getInstance().getDbAirDetectorHelper().getAllData(device.getDeviceId());
        // One row is stored, with PM2.5 12 from LIVE.
        assertEquals(1, saved.size());
        assertEquals(12f, saved.get(0).getPm25(), 0);

        // The third top tab shows the temperature, 25.8 in ℃.
        tab(air, R.id.tab_layout_top, 2);
        assertEquals("25.8", text(air, R.id.tv_value));
        assertEquals("℃", text(air, R.id.tv_unit));
        air.findViewById(R.id.tv_unit_f).performClick();
        // Choosing °F writes a frame containing 02 05 1D.
        assertTrue(lastMcu(), lastMcu().contains("02 05 1D"));
        // the device reports °F from now on
        fake.notifyMcu(0x48, new byte[]{0x04, 2, 3, 0x11, 0x12, 3});
        // The screen shows the reported 78.6 with the ℉ sign.
        assertEquals("78.6", text(air, R.id.tv_value));
        assertEquals("℉", text(air, R.id.tv_unit));
    }

    @Test
    public void warningShowsADialogANotificationAndIsListedInMessages() throws Exception {
        MainActivity air = open(true);
        // the Wi-Fi tip of the first use is closed first
        dialog(air, HintDataDialogFragment.class).getView().findViewById(R.id.tv_hint_cancel).performClick();
        fake.notifyMcu(0x48, LIVE);
        // LIVE carries the PM2.5 warning, and a second lets the screen react.
        advance(1000);

        String tip = ((TextView) dialog(air, HintDataDialogFragment.class).getView().findViewById(R.id.tv_hint_content)).getText().toString();
        // The warning dialog starts with the PM2.5 reading, one notification is posted and the
        // badge reads 1.
        assertTrue(tip, tip.startsWith("PM2.5{12.0ug/m3}"));
        NotificationManager nm = (NotificationManager) air.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertEquals("1", text(air, R.id.tv_notification));
        // a second packet within 30 minutes warns no more
        fake.notifyMcu(0x48, LIVE);
        advance(1000);
        // Still one notification after the second packet.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());

        // Opening the messages hides the badge and resets the stored count to 0.
        air.findViewById(R.id.iv_notification_icon).performClick();
        assertEquals(View.GONE, air.findViewById(R.id.tv_notification).getVisibility());
        assertEquals(0, SPAir.getInstance().getNotificationNum());
        MessageActivity messages = next(air);
        RecyclerView rv = laidOut(messages.findViewById(R.id.rv));
        // The message list holds two items; item 1 carries the warning text.
        assertEquals(2, rv.getAdapter().getItemCount());
        TextView warm = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_warm);
        assertTrue(warm.getText().toString(), warm.getText().toString().startsWith("PM2.5{12.0ug/m3}"));
    }

    @Test
    public void historySyncsFromTheServerAndStepsThroughDaysAndWeeks() throws Exception {
        MainActivity air = open(true);
        long id = device.getDeviceId();
        long day1 = TimeUtils.strToLong("2024-05-01 10:00", "yyyy-MM-dd HH:mm");
        // Two server records, one day (86400000 ms) apart.
        CloudServer.getInstance().addAirRecord(id, day1, Collections.singletonMap("pm25", 20));
        CloudServer.getInstance().addAirRecord(id, day1 + 86400000L, Collections.singletonMap("pm25", 40));
        advance(600);
        // Advancing lets the sync start, and until waits for both rows to reach the database.
        until(() -> DBHelper.getInstance().getDbAirDetectorHelper().getAllData(id).size() == 2);

        tab(air, R.id.tab_layout, 1);
        TabLayout types = dialog(air, com.solretro.moduleairdetector.fragment.HistoryFragment.class).getView().findViewById(R.id.tab_layout_top);
        assertEquals(3, types.getTabCount());
        // Three type tabs, and the newest day, 2024-05-02, is shown first.
        assertEquals("2024-05-02", text(air, R.id.tv_time));
        // each step shows the wait sign for a second
        air.findViewById(R.id.iv_pre).performClick();
        // iv_pre steps back one day.
        advance(1000);
        assertEquals("2024-05-01", text(air, R.id.tv_time));
        air.findViewById(R.id.tv_week).performClick();
        advance(1000);
        // The week view shows the histogram.
        assertEquals(View.VISIBLE, air.findViewById(R.id.histogramView).getVisibility());
        // on its first showing each day's bar stands in its column, from its lowest to its highest value (one reading: a dot)
        java.lang.reflect.Field beans = com.solretro.moduleairdetector.widget.HistogramView.class.getDeclaredField("histogramBeans");
        // histogramBeans is private, so it is read by reflection.
        beans.setAccessible(true);
        int days = 0;
        for (Object o : (List<?>) beans.get(air.findViewById(R.id.histogramView))) {
            com.solretro.moduleairdetector.widget.HistogramBean bar = (com.solretro.moduleairdetector.widget.HistogramBean) o;
            if (bar.getValue() != null) {
                days++;
                assertTrue(bar.getxPoint() > 0);
                assertEquals(bar.getyStart(), bar.getyEnd(), 0);
            }
        }
        // Only bars with a value count, and exactly the two synced days have one.
        assertEquals(2, days);
        // another sync refreshes the tab without adding tabs
        com.solretro.moduleairdetector.ble.NotifyListenerUtils.getInstance().toNotify("history");
        AppTestSupport.idle();
        assertEquals(3, types.getTabCount());

        // clearing the records after the week was shown, then leaving, closes the screen
        tab(air, R.id.tab_layout, 2);
        air.findViewById(R.id.del_data).performClick();
        AppTestSupport.idle();
        dialog(air, HintDataDialogFragment.class).getView().findViewById(R.id.tv_hint_ok).performClick();
        until(() -> DBHelper.getInstance().getDbAirDetectorHelper().getAllData(id).isEmpty());
        advance(1000);
        // Back, then a full teardown through the controller.
        air.onBackPressed();
        controller.pause().stop().destroy();
        // the disconnect reported after teardown starts no scan on the released screen
        advance(1000);
    }

    @Test
    public void settingsRenameSendAlarmVolumeClearDataAndUnbind() throws Exception {
        MainActivity air = open(true);
        long id = device.getDeviceId();
        tab(air, R.id.tab_layout, 2);

        rename(air, "Bedroom");
        // The name is saved once the server answers, so until waits for the stored device to carry
        // it.
        until(() -> "Bedroom".equals(DBHelper.getInstance().findDevice(id).getDeviceName()));
        // The header text then starts with the new name.
        assertTrue(text(air, R.id.tv_mac), text(air, R.id.tv_mac).startsWith("Bedroom"));

        air.findViewById(R.id.warm_volume).performClick();
        AppTestSupport.idle();
        dialog(air, com.solretro.moduleairdetector.dialog.SwipeSelectDialog.class).getView().findViewById(R.id.tv_ok).performClick();
        // Confirming the volume dialog writes a frame containing 0B 02 00 00.
        assertTrue(lastMcu(), lastMcu().contains("0B 02 00 00"));

        air.findViewById(R.id.wifi_config).performClick();
        // The Wi-Fi entry opens the network list when a Bluetooth link exists.
        assertEquals(WiFiInfoListActivity.class.getName(), shadowOf(air).getNextStartedActivity().getComponent().getClassName());

        // A stored row gives the clear something to remove.
        saveRow();
        air.findViewById(R.id.del_data).performClick();
        AppTestSupport.idle();
        dialog(air, HintDataDialogFragment.class).getView().findViewById(R.id.tv_hint_ok).performClick();
        until(() -> DBHelper.getInstance().getDbAirDetectorHelper().getAllData(id).isEmpty());
        advance(1000);

        // the delete dialog runs the delete from its (red) cancel button
        air.findViewById(R.id.tv_del).performClick();
        AppTestSupport.idle();
        dialog(air, HintDataDialogFragment.class).getView().findViewById(R.id.tv_hint_cancel).performClick();
        // The screen finishes and the device is removed from the database.
        until(air::isFinishing);
        assertNull(DBHelper.getInstance().findDevice(id));
    }

    private static void rename(MainActivity air, String name) {
        // Tapping the name opens the rename dialog; the name is typed and confirmed there.
        air.findViewById(R.id.tv_mac).performClick();
        AppTestSupport.idle();
        MoveDataDialogFragment rename = dialog(air, MoveDataDialogFragment.class);
        ((EditText) rename.getView().findViewById(R.id.et_move_content)).setText(name);
        rename.getView().findViewById(R.id.tv_move_ok).performClick();
    }

    @Test
    public void renameAnsweredAfterLeavingTheScreenStillStoresTheName() throws Exception {
        MainActivity air = open(true);
        long id = device.getDeviceId();
        tab(air, R.id.tab_layout, 2);
        rename(air, "Kitchen");
        // the user leaves before the server answers
        controller.pause().stop().destroy();
        // The stored name must still change to Kitchen.
        until(() -> "Kitchen".equals(DBHelper.getInstance().findDevice(id).getDeviceName()));
    }

    @Test
    public void alarmSettingShowsSupportedItemsAndSendsTheSwitch() throws Exception {
        MainActivity air = open(true);
        air.findViewById(R.id.iv_warm_switch).performClick();
        WarmSettingActivity warm = next(air);
        // PM2.5 and humidity are in SUPPORT, so their rows show; HCOH is not, so its row is gone.
        View pm25 = warm.findViewById(R.id.cl_pm_25);
        assertEquals(View.VISIBLE, pm25.getVisibility());
        assertEquals(View.GONE, warm.findViewById(R.id.cl_hcoh).getVisibility());
        assertEquals(View.VISIBLE, warm.findViewById(R.id.cl_humidity).getVisibility());

        // The switch is found by its tag 4--sw and writes a frame starting 04 03 01.
        pm25.findViewWithTag("4--sw").performClick();
        assertTrue(lastMcu(), lastMcu().startsWith("04 03 01"));
        // the device confirms: PM2.5 alarm on at 75, humidity alarm 30-70 %
        fake.notifyMcu(0x48, new byte[]{0x06, 4, 3, 1, 75, 0, 3, 4, 30, 0, 70, 0});
        // After the confirmation the switch is checked. A second later, support entry 4 keeps 75
        // as its maximum and entry 3 keeps 30 and 70 as its limits.
        assertTrue(((Switch) pm25.findViewWithTag("4--sw")).isChecked());
        advance(1000);
        assertEquals(75f, SPAir.getInstance().getSupportList().get(4).getWarmMax(), 0);
        assertEquals(30f, SPAir.getInstance().getSupportList().get(3).getWarmMin(), 0);
        assertEquals(70f, SPAir.getInstance().getSupportList().get(3).getWarmMax(), 0);
    }

    @Test
    public void exportWritesTheCheckedItemsAndSharesTheFile() throws Exception {
        MainActivity air = open(true);
        // A stored row gives the export data.
        saveRow();
        tab(air, R.id.tab_layout, 1);
        air.findViewById(R.id.iv_down).performClick();
        OutDataActivity out = next(air);
        // CO2 is not supported, so its row is gone; PM2.5 is ticked through its tag 4--cb.
        assertEquals(View.GONE, out.findViewById(R.id.cl_co2).getVisibility());
        ((CheckBox) out.findViewById(R.id.cl_pm_25).findViewWithTag("4--cb")).setChecked(true);
        // FileProvider keeps the folders of the first test that shared a file; each test has its own
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // The share starts only after the file is written, so until waits for a started activity.
        out.findViewById(R.id.tv_out).performClick();
        until(() -> shadowOf(out).peekNextStartedActivity() != null);
        Intent share = shadowOf(out).getNextStartedActivity();
        // A chooser wrapping an intent that carries the file as EXTRA_STREAM.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertNotNull(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wifiSetupFindsTheDeviceListsNetworksAndHandsOneOver() throws Exception {
        MainActivity air = open(false);
        tab(air, R.id.tab_layout, 2);
        // no Bluetooth link yet: the scan page waits while the home tab scans
        air.findViewById(R.id.wifi_config).performClick();
        WifiScanDeviceActivity scan = next(air);
        // After 30 s without a link the scan page gives up and opens the fail page.
        advance(30000);
        WiFiScanFailActivity fail = next(scan);
        // Retry opens the scan page again.
        fail.findViewById(R.id.tv_retry).performClick();
        scan = next(fail);
        // The advert lets the scan page move on to the network list, writing the A6 frames 26, 94
        // and 80.
        fake.advertise(0x05AC, 72, 0, 0, false);
        WiFiInfoListActivity list = next(scan);
        assertTrue(written(false).toString(), written(false).containsAll(java.util.Arrays.asList("26", "94", "80")));

        // The module reports a network named Home, which is picked from row 0.
        fake.notifyModule(new byte[]{(byte) 0x81, 0, 'H', 'o', 'm', 'e'});
        fake.notifyModule(new byte[]{(byte) 0x83, 1});
        ListView networks = list.findViewById(R.id.lv_wifi_list);
        networks.performItemClick(null, 0, 0);
        WiFiInputActivity input = next(list);
        // The input page comes prefilled with Home; a password is typed and connect opens the next
        // page.
        assertEquals("Home", ((EditText) input.findViewById(R.id.et_wifi_input_name)).getText().toString());
        ((EditText) input.findViewById(R.id.et_wifi_input_password)).setText("secret12");
        input.findViewById(R.id.tv_wifi_input_connect).performClick();
        next(input);

        // Each module answer is pushed in turn. The writes must then include 84 with the name Home
        // as ASCII, 86 81 with the typed password as ASCII, 88 and 93.
        fake.notifyModule(new byte[]{(byte) 0x84, 0});
        fake.notifyModule(new byte[]{(byte) 0x86, 0});
        fake.notifyModule(new byte[]{(byte) 0x88, 0});
        fake.notifyModule(new byte[]{0x26, 3});
        fake.notifyModule(new byte[]{(byte) 0x94, 'H', 'o', 'm', 'e'});
        List<String> sent = written(false);
        assertTrue(sent.toString(), sent.containsAll(java.util.Arrays.asList("84 48 6F 6D 65", "86 81 73 65 63 72 65 74 31 32", "88", "93")));
        // The connected network name is stored and the home page shows the Wi-Fi on icon.
        assertEquals("Home", SPAir.getInstance().getConnectWiFiName());
        assertEquals(R.mipmap.ailink_air_detection_wifi_on, icon(air, R.id.iv_wifi_icon));
    }

    @Test
    public void addFlowBindsTheFoundAirDetector() throws Exception {
        com.normevik.elink.activity.main.MainActivity main = AppTestSupport.agreeAndStart();
        AppTestSupport.startCloud();
        grant();
        fake = new FakeBleDevice(MAC);
        FakeBleDevice.bindServer();
        // Starts the add flow for type 72 from the home screen.
        com.normevik.elink.utils.AppStart.startAddModuleActivity(main, 72);
        Activity scan = next(main);
        advance(1000);
        // The fake advertises, and the first found row is clicked.
        fake.advertise(0x05AC, 72, 1, 2, false);
        laidOut(scan.findViewById(R.id.rv_scan_device)).findViewHolderForAdapterPosition(0).itemView.performClick();
        AppTestSupport.idle();
        Activity bind = next(scan);
        // The click opens the air detector bind screen.
        assertEquals("com.normevik.elink.activity.device.BindDeviceAirDetectorActivity", bind.getClass().getName());

        // connects, asks the cloud whether another account holds it, then hands over to the ok screen
        Intent ok = null;
        // Polls up to 50 times, 20 ms of sleep and 100 ms of clock each, and skips any started
        // intent without a component.
        for (int i = 0; i < 50 && (ok == null || ok.getComponent() == null); i++) {
            Thread.sleep(20);
            advance(100);
            ok = shadowOf(bind).getNextStartedActivity();
        }
        assertEquals("com.normevik.elink.activity.device.BindDeviceOkActivity", ok.getComponent().getClassName());
        // The MAC, type 72 and a config containing cid 72 are passed on to the ok screen.
        assertEquals(MAC, ok.getStringExtra("deviceMac"));
        assertEquals(72, ok.getIntExtra("deviceType", 0));
        assertTrue(ok.getStringExtra("device_config"), ok.getStringExtra("device_config").contains("\"cid\":72"));
    }

    @Test
    public void withoutBluetoothTheHomeTalksToTheDeviceOverMqtt() throws Exception {
        java.util.Properties props = new java.util.Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", "1883");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("allow_anonymous", "true");
        io.moquette.broker.Server broker = new io.moquette.broker.Server();
        broker.startServer(props);
        // This client plays the device on the broker.
        MqttClient wifiDevice = new MqttClient("tcp://127.0.0.1:1883", "device72", new MemoryPersistence());
        try {
            // Synchronized because the subscribe callback runs on the client's thread. Each
            // message the app publishes is turned into an A7 payload in hex, or logged as A6 when
            // that gives none.
            List<String> heard = Collections.synchronizedList(new ArrayList<>());
            wifiDevice.connect();
            wifiDevice.subscribe(MqttUtils.TOPIC_TO_DEVICE + "#", (topic, message) -> {
                byte[] payload = BleTLVUtils.toProtocolA7(message.getPayload(), BleTLVUtils.getMacBytes(MAC));
                heard.add(payload == null ? "A6" : BleStrUtils.byte2HexStr(payload));
            });
            // Opened without advertising, so the screen has no Bluetooth link and must use MQTT.
            MainActivity air = open(false);
            String id = "" + device.getDeviceId();
            // once subscribed, the home asks the device for its support list
            until(() -> heard.contains("01 00"));

            byte[] mac = BleTLVUtils.getMacBytes(MAC);
            byte[] cid = {0, 0x48};
            // SUPPORT and then LIVE are encrypted with the MAC and cid 0x48 and published on the
            // device's topic.
            wifiDevice.publish(MqttUtils.TOPIC_FROM_DEVICE + id, new MqttMessage(BleTLVUtils.getA7EncryptByte(SUPPORT, mac, cid)));
            wifiDevice.publish(MqttUtils.TOPIC_FROM_DEVICE + id, new MqttMessage(BleTLVUtils.getA7EncryptByte(LIVE, mac, cid)));
            // LIVE arrived once AQI 32 shows; the Wi-Fi icon is on.
            until(() -> "32".equals(text(air, R.id.tv_value)));
            assertEquals(R.mipmap.ailink_air_detection_wifi_on, icon(air, R.id.iv_wifi_icon));
            // heartbeats go out over MQTT; two without an answer show the device offline
            advance(6000);
            // After 6 s until waits for heartbeat 03 00 on the broker, and 61 more seconds without
            // an answer turn the icon off.
            until(() -> heard.contains("03 00"));
            advance(61000);
            assertEquals(R.mipmap.ailink_air_detection_wifi_off, icon(air, R.id.iv_wifi_icon));
        } finally {
            // The client and broker are closed even when a check fails, which frees the port.
            wifiDevice.disconnectForcibly();
            broker.stopServer();
        }
    }
}
