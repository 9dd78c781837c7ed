/*
 * Drives the type 46 meter's HumitureMainActivity end to end under Robolectric against a
 * FakeBleDevice. It opens the meter from the home list, feeds device notifications, and checks the
 * screen, the database and the frames the app wrote. The static helpers are shared with
 * HumituerServceTest and HumitureMainActivityWiFiTest. open runs a fixed order: start the app,
 * start the cloud stub, add the device, refresh home, grant permissions, bind the services, open
 * the activity, then advertise. idleUntil lets worker threads finish between looper steps, and
 * writes decodes what the app sent. The @After hook clears FileProvider's static cache between
 * tests.
 */
package com.normevik.modulehygrothermograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import com.normevik.bluetoothlib.FakeBleDevice;
import com.normevik.bluetoothlib.device.SendDataBean;
import com.normevik.bluetoothlib.utils.BleStrUtils;
import com.normevik.elink.AppTestSupport;
import com.normevik.elink.activity.main.MainActivity;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulehygrothermograph.Ble.HumitureBleData;
import com.normevik.modulehygrothermograph.Utils.SPHumiture;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HumitureMainActivityTest {
    static final String MAC = "AA:46:00:00:00:01";

    /** Opens the type 46 meter from the home list and lets it find and connect the fake device. */
    static HumitureMainActivity openConnected(FakeBleDevice fake, long deviceId) throws Exception {
        return open(46, deviceId, MAC, fake);
    }

    /** Opens a meter from the home list (cloud stand-in running); a fake device is found and connected. */
    static <T extends BaseBleActivity> T open(int type, long deviceId, String mac, FakeBleDevice fake) throws Exception {
        // The singleton left by an earlier test is reset, so its connection state does not carry
        // over.
        if (HumitureBleData.getInstance() != null) {
            HumitureBleData.getInstance().setNull(); // left by an earlier test
        }
        MainActivity main = AppTestSupport.agreeAndStart();
        AppTestSupport.startCloud();
        AppTestSupport.addDevice(deviceId, type, mac, "Meter");
        AppTestSupport.refreshHome(main);
        // These are the runtime permissions for scanning and connecting. They are granted before
        // the activity opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        // Both services are bound before the activity opens, so its bindService calls find them.
        FakeBleDevice.bindServer();
        bindService(HumituerServce.class);
        // Index 0 is the only device on the home list, the one just added.
        T activity = AppTestSupport.openFromHome(main, 0);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        if (fake != null) {
            // Advertising with the meter's type lets the open activity find and connect the fake
            // device; one more second of looper time lets that finish. With a null fake, nothing
            // is found.
            fake.advertise(0x1234, type, 1, 1, false);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        return activity;
    }

    /** Creates the module's service and hands its binder to the app's bindService. */
    static <T extends android.app.Service> T bindService(Class<T> type) {
        // setupService creates the service and runs onCreate.
        T service = Robolectric.setupService(type);
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Any bindService for an intent to this class now gets this binder, so the app talks to
        // the same instance the test holds.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type), new android.content.ComponentName(app, type), service.onBind(null));
        return service;
    }

    /** Runs the main looper on (its clock too) while worker threads finish, until the condition holds. */
    static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // This runs at most 600 rounds, each 100 ms of looper time plus 10 ms of real sleep. That
        // is up to 60 s on the looper clock and about 6 s of real time. On timeout it returns
        // quietly, so callers assert afterwards.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    static List<String> mcuWrites(FakeBleDevice fake) {
        return writes(fake, 0xA7, 2);
    }

    /** The payloads of the frames of this kind (0xA7 with 2 cid bytes, 0xA6 with none) the app wrote. */
    static List<String> writes(FakeBleDevice fake, int kind, int cidBytes) {
        List<String> list = new ArrayList<>();
        for (byte[] frame : fake.written()) {
            // unpack returns null for frames of another kind, and those frames are skipped.
            byte[] payload = SendDataBean.unpack(frame, kind, cidBytes);
            if (payload != null) {
                // Payloads become spaced hex strings, such as "05 00 00 00 00".
                list.add(BleStrUtils.byte2HexStr(payload));
            }
        }
        return list;
    }

    /** FileProvider keeps the roots of the first test's folders in a static cache: dropped for later tests. */
    @After
    public void forgetFileProviderRoots() throws Exception {
        // sCache is a private static field, reached by reflection and cleared in place.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void liveReadingShowsOnHome() throws Exception {
        FakeBleDevice fake = new FakeBleDevice(MAC);
        HumitureMainActivity activity = openConnected(fake, 4601);
        // battery 80, time, 23.5 °C (235 = 0x00EB), 45.6 % (456 = 0x01C8)
        fake.notifyMcu(46, new byte[]{2, 80, 0, 0, 0, 0x60, (byte) 0xEB, 0x00, (byte) 0xC8, 0x01});
        assertEquals("23.5", ((TextView) activity.findViewById(R.id.tv_temp_value)).getText().toString());
        assertEquals("45.6", ((TextView) activity.findViewById(R.id.tv_humidity_value)).getText().toString());
        assertEquals("80%", ((TextView) activity.findViewById(R.id.tv_battery)).getText().toString());
        // the first reading asks for the stored records; the device never answers, so the status polling starts again
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("05 00 00 00 00", last(fake));
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertEquals("01", last(fake));
    }

    @Test
    public void aLiveReadingOverTheSavedTemperatureAlarmShowsInRed() throws Exception {
        // The alarm settings are saved under this device id before opening, so the activity finds
        // them.
        SPHumiture.getInstance().setDeviceId(4606);
        SPHumiture.getInstance().saveTempWarmStatus(true);
        SPHumiture.getInstance().saveWarmMaxMinTemp(30f, 10f);
        FakeBleDevice fake = new FakeBleDevice(MAC);
        HumitureMainActivity activity = openConnected(fake, 4606);
        // 350 tenths is 35.0 °C, above the saved 30 °C maximum.
        fake.notifyMcu(46, live(System.currentTimeMillis() / 1000, 80, 350, 456));
        TextView temp = activity.findViewById(R.id.tv_temp_value);
        assertEquals("35.0", temp.getText().toString());
        assertEquals(activity.getColor(R.color.humiture_red), temp.getCurrentTextColor());
    }

    /** A live reading (frame 2) at time seconds. */
    static byte[] live(long time, int battery, int tempTenths, int humidityTenths) {
        // The layout is little-endian. Byte 0 is the frame kind, byte 1 the battery, bytes 2–5 the
        // time in seconds, bytes 6–7 the temperature tenths and bytes 8–9 the humidity tenths. For
        // example, 235 becomes EB 00.
        return new byte[]{2, (byte) battery, (byte) time, (byte) (time >> 8), (byte) (time >> 16), (byte) (time >> 24),
                (byte) tempTenths, (byte) (tempTenths >> 8), (byte) humidityTenths, (byte) (humidityTenths >> 8)};
    }

    /** The last frame 6 of stored records, each {seconds, temp tenths, humidity tenths}. */
    static byte[] records(long[]... records) {
        // The frame has a 9-byte header, with the kind in byte 0 and the rest left zero, plus 8
        // bytes per record: 4 for time, then 2 for temperature and 2 for humidity. Three records
        // make 33 bytes.
        byte[] frame = new byte[9 + records.length * 8];
        frame[0] = 6;
        for (int i = 0; i < records.length; i++) {
            for (int b = 0; b < 4; b++) {
                frame[9 + i * 8 + b] = (byte) (records[i][0] >> (8 * b));
            }
            frame[13 + i * 8] = (byte) records[i][1];
            frame[14 + i * 8] = (byte) (records[i][1] >> 8);
            frame[15 + i * 8] = (byte) records[i][2];
            frame[16 + i * 8] = (byte) (records[i][2] >> 8);
        }
        return frame;
    }

    @Test
    public void storedRecordsAreSyncedFilledByTheMinuteAndCharted() throws Exception {
        FakeBleDevice fake = new FakeBleDevice(MAC);
        HumitureMainActivity activity = openConnected(fake, 4602);
        // now is in seconds on a whole minute.
        long now = System.currentTimeMillis() / 60000 * 60;
        fake.notifyMcu(46, live(now, 80, 235, 456));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("05 00 00 00 00", mcuWrites(fake).get(mcuWrites(fake).size() - 1));
        // The three records are 30, 20 and 10 minutes before now.
        fake.notifyMcu(46, records(new long[]{now - 1800, 210, 500}, new long[]{now - 1200, 220, 510}, new long[]{now - 600, 230, 520}));
        // 31 rows are the minutes from now − 30 to now inclusive. Gaps are filled minute by
        // minute, and the live reading sits at now.
        idleUntil(() -> DBHelper.getInstance().getDBTempHumidityHelper().getAllRecord(4602, Long.MAX_VALUE, 0).size() == 31);
        assertEquals(31, DBHelper.getInstance().getDBTempHumidityHelper().getAllRecord(4602, Long.MAX_VALUE, 0).size());
        HumituerServce service = activity.humituerServce;
        // Key 201 appears once the chart series are built; key 200 then holds 16 points for the 31
        // minute rows.
        idleUntil(() -> service.getLineHashMap().containsKey(201));
        assertEquals(16, service.getLineHashMap().get(200).size());
        ((com.google.android.material.tabs.TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View chart = activity.findViewById(R.id.gsv_temp);
        // The chart is measured, laid out and drawn on an offscreen bitmap so its drawing code
        // runs; no pixels are checked.
        chart.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 1080, 600);
        chart.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 600, android.graphics.Bitmap.Config.ARGB_8888)));
        // export the shown range and share the file
        bindService(ExportDataService.class);
        activity.findViewById(R.id.iv_share).performClick();
        Intent[] share = new Intent[1];
        idleUntil(() -> (share[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // The started activity is a chooser. It wraps the share intent in EXTRA_INTENT, and the
        // file's Uri is that intent's EXTRA_STREAM.
        android.net.Uri file = ((Intent) share[0].getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(file.toString().endsWith(".xls"));
    }

    static String last(FakeBleDevice fake) {
        List<String> writes = mcuWrites(fake);
        // This throws if the app has written no MCU frame yet.
        return writes.get(writes.size() - 1);
    }

    @Test
    public void settingsGoToTheDevice() throws Exception {
        FakeBleDevice fake = new FakeBleDevice(MAC);
        HumitureMainActivity activity = openConnected(fake, 4603);
        // supports calibration, hourly chime and find device
        fake.notifyMcu(46, new byte[]{(byte) 129, 1 + 8 + 64});
        assertEquals("24 00", last(fake));
        // This is +0.5 °C in tenths (0x05) paired with its Fahrenheit step of 0.9 (0x09), the same
        // pairing as the frame written after one step up.
        fake.notifyMcu(46, new byte[]{11, 1, 0x05, 0x09, (byte) 0x82});
        assertEquals("+0.5", ((TextView) activity.findViewById(R.id.tv_temp_calibration_value)).getText().toString());
        assertEquals("Temperature alarm range(℃)", ((TextView) activity.findViewById(R.id.tv_temp_rang)).getText().toString());
        activity.findViewById(R.id.tv_temp_add).performClick();
        AppTestSupport.idle();
        // +0.6 °C is +1.1 °F
        assertEquals("0A 01 06 0B 82", mcuWrites(fake).get(mcuWrites(fake).size() - 2));
        activity.findViewById(R.id.sw_tell_time).performClick();
        assertEquals("24 01 01 00", last(fake));
        activity.findViewById(R.id.tv_find_device).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // contains is used because more writes can follow within the idled second.
        assertTrue(mcuWrites(fake).contains("2C 00 00 00 00 00 00 00 00 00 00 00 00 00"));
    }

    @Test
    public void alarmClockReadFromTheDeviceAndChanged() throws Exception {
        FakeBleDevice fake = new FakeBleDevice(MAC);
        HumitureMainActivity activity = openConnected(fake, 4604);
        // Flag 4 makes the app ask for the clocks with "22 03".
        fake.notifyMcu(46, new byte[]{(byte) 129, 4});
        assertEquals("22 03", last(fake));
        // clock 1 on, 07:30, repeating on weekdays (0x3E)
        fake.notifyMcu(46, new byte[]{35, 3, 1, 1, 7, 30, 0, 0x3E});
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        activity.findViewById(R.id.tv_alarm_clock).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Robolectric records the intent without starting the activity, so the test builds
        // AlarmClockActivity from it.
        AlarmClockActivity clocks = Robolectric.buildActivity(AlarmClockActivity.class, intent).setup().get();
        android.view.ViewGroup list = clocks.findViewById(R.id.ll_alarm_clock);
        assertEquals("Alarm 1  07:30", ((TextView) list.getChildAt(0).findViewById(R.id.tv_alarm_time)).getText().toString());
        android.widget.Switch state = list.getChildAt(0).findViewById(R.id.sw_alarm_state);
        assertTrue(state.isChecked());
        state.performClick();
        // Switching clock 1 off writes its repeat days 0x3E, hour 07 and minute 0x1E (30) back to
        // the device.
        assertEquals("22 00 01 3E 07 1E 00 00", last(fake));
    }

    @Test
    public void deletingRecordsClearsThemOnPhoneAndDevice() throws Exception {
        FakeBleDevice fake = new FakeBleDevice(MAC);
        HumitureMainActivity activity = openConnected(fake, 4605);
        // One stored row gives the delete something to clear.
        DBHelper.getInstance().getDBTempHumidityHelper().addTempHumidityRecord(HumituerServceTest.record(4605, 60000, 20));
        activity.findViewById(R.id.tv_remove_data).performClick();
        AppTestSupport.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_ok).performClick();
        // "40" asks the device to delete its records. The phone's rows are cleared and the toast
        // is shown after the device answers with frame 65.
        assertEquals("40", last(fake));
        fake.notifyMcu(46, new byte[]{65, 0});
        assertEquals(0, DBHelper.getInstance().getDBTempHumidityHelper().getAllRecord(4605, Long.MAX_VALUE, 0).size());
        assertEquals(activity.getString(R.string.humiture_del_data_success_tip), ShadowToast.getTextOfLatestToast());
    }
}
