/*
 * Runs the anemometer screens end to end under Robolectric. Each test calls open(), which stores a
 * device, refreshes the home list, binds the BLE service and lets FakeBleDevice advertise so the
 * page connects. The test then sends reading frames with notifyMcu or notifyRaw and checks the
 * database, the views and the frames the app wrote back. Private widget state, such as the dial
 * digits and the chart point list, is read by reflection. release() runs after every test: it
 * stops the cloud server and drops the AneDevice singleton, so no connection or cloud state
 * carries into the next test.
 */
package cn.net.zalvotia.moudleAnemometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.net.zalvotia.moudleAnemometer.activity.AneAlertActivity;
import cn.net.zalvotia.moudleAnemometer.activity.AneHistoryActivity;
import cn.net.zalvotia.moudleAnemometer.activity.AneMainActivity;
import cn.net.zalvotia.moudleAnemometer.ble.AneDevice;
import cn.net.zalvotia.moudleAnemometer.fragment.AneSettingFragment;
import cn.net.zalvotia.moudleAnemometer.util.SPAne;
import cn.net.zalvotia.moudleAnemometer.view.AneDialVictoryView;
import cn.net.zalvotia.moudleAnemometer.view.AneLineView;

import com.normevik.bluetoothlib.FakeBleDevice;
import com.normevik.cloudstub.CloudServer;
import com.normevik.bluetoothlib.utils.BleStrUtils;
import com.normevik.elink.AppTestSupport;
import com.normevik.elink.activity.main.MainActivity;
import com.normevik.greendaolib.bean.AnemometerRecord;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.httplib.device.DeviceHttpUtils;
import com.normevik.httplib.device.bean.AddDeviceBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;

/**
 * The anemometer (type 68, and type 20 at the end) opened from the home list, with a simulated device.
 */
@RunWith(RobolectricTestRunner.class)
public class AneMainVictoryActivityTest {
    /**
     * One address is shared by every test; FakeBleDevice expects it in upper case, as written
     * here.
     */
    static final String MAC = "AA:00:00:00:00:44";
    /**
     * Set by open() and used by the tests to send notifications and read the app's writes.
     */
    FakeBleDevice fake;

    /** Opens a bound device of this type (id 0: bound in the cloud stand-in) from the home list and lets it connect. */
    <T extends Activity> T open(long id, int type) throws Exception {
        MainActivity main = AppTestSupport.agreeAndStart();
        // With id 0 the device is first registered on the cloud server, and the server's id
        // replaces 0. Tests that rename or remove the device need this path.
        if (id == 0) {
            AppTestSupport.startCloud();
            long[] cloudId = {0};
            new DeviceHttpUtils().postAddDevice(1, "t", 1, "Wind", MAC, type, 0, 0, "1.0", "", null, new DeviceHttpUtils.OnAddDeviceListener() {
                public void onSuccess(AddDeviceBean data) { cloudId[0] = data.getData().getDeviceId(); }
                public void onFailed(AddDeviceBean data) { }
            });
            // The listener stores the id in an array because an anonymous class may only capture
            // effectively final locals. waitFor polls until onSuccess has written a nonzero id.
            AppTestSupport.waitFor(() -> cloudId[0] != 0);
            id = cloudId[0];
        }
        AppTestSupport.addDevice(id, type, MAC, "Wind");
        AppTestSupport.refreshHome(main);
        // Permissions are granted before the page opens, so it can scan and connect without
        // prompting.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        fake = new FakeBleDevice(MAC);
        // Binding comes before openFromHome so that the page's bindService receives the
        // ELinkBleServer binder.
        FakeBleDevice.bindServer();
        T activity = AppTestSupport.openFromHome(main, 0);
        // Advertising after the page is open reaches its running scan. The result is also kept in
        // the scanner for scans started later, which the reconnect test relies on.
        fake.advertise(0x05AC, type, 1, 2, false);
        return activity;
    }

    /** A type 68 reading: speed and temperature in tenths; flags 0x1E = normal (not HI/oL, no hold). */
    static byte[] reading(int speed, int temp, int flags) {
        // Each value is split high byte first into two bytes, so only its low 16 bits survive.
        // Example: reading(123, 235, 0x1E) gives speed bytes 0x00 0x7B and temperature bytes 0x00
        // 0xEB, while 59055 becomes 0xE6 0xAF.
        return new byte[]{0x01, 0x01, 0, (byte) (speed >> 8), (byte) speed, 4, (byte) (temp >> 8), (byte) temp, 34, (byte) flags};
    }

    @After
    public void release() {
        CloudServer.getInstance().stop();
        // The instance lives in a Kotlin companion object. Releasing it makes the next test's
        // open() create a new one instead of reusing this test's connection.
        AneDevice device = AneDevice.Companion.getInstance();
        if (device != null) {
            device.releaseInstance();
        }
    }

    @Test
    public void measurePageShowsReadingsSendsDeviceButtonsAndStartsANewMeasurement() throws Exception {
        Activity activity = open(81, 68);
        assertEquals("Connected", ((TextView) activity.findViewById(R.id.tv_connect_state)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cons_has_data).getVisibility());

        fake.notifyMcu(68, reading(123, 235, 0x1E));
        // Looks up the records of the newest measurement for device 81 by its start time. One
        // notification yields one record holding the raw tenths, so 123 and 235 are stored
        // unchanged, with unit 1 and cid 68.
        List<AnemometerRecord> records = DBHelper.getInstance().getAnemometer().getListByStartTimeAsc(
                DBHelper.getInstance().getAnemometer().getLast(81).getStartTime(), 81);
        assertEquals(1, records.size());
        AnemometerRecord r = records.get(0);
        assertEquals("123 235 1 68", r.getWind() + " " + r.getTemp() + " " + r.getUnitWind() + " " + r.getCid());
        AneLineView line = activity.findViewById(R.id.ane_line_view);
        // The chart keeps one point per reading in its private list.
        assertEquals(1, ReflectionHelpers.<List<?>>getField(line, "mList").size());

        activity.findViewById(R.id.tv_hold).performClick();
        // Running the main looper lets the write callback record the frame before the last written
        // entry is read.
        FakeBleDevice.idle();
        assertEquals("A7 00 44 02 02 12 5A 7A", BleStrUtils.byte2HexStr(fake.written().get(fake.written().size() - 1)));

        // Start closes the current measurement and shows the toast. The next reading then opens a
        // second start time for the same device.
        activity.findViewById(R.id.tv_start).performClick();
        AppTestSupport.idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        fake.notifyMcu(68, reading(50, 200, 0x1E));
        assertEquals(2, DBHelper.getInstance().getAnemometer().getStartTimeList(81).size());

        // 5905.5 has five digits without the point: the dial shows its first four, 5905
        fake.notifyMcu(68, reading(59055, 200, 0x1E));
        AneDialVictoryView dial = activity.findViewById(R.id.ane_dial_view);
        // The four digit fields and valuePoint are read by reflection and joined with spaces to
        // compare them in one assertion.
        assertEquals("5 9 0 5 0", ReflectionHelpers.getField(dial, "value1") + " " + ReflectionHelpers.getField(dial, "value2") + " "
                + ReflectionHelpers.getField(dial, "value3") + " " + ReflectionHelpers.getField(dial, "value4") + " " + ReflectionHelpers.getField(dial, "valuePoint"));
    }

    @Test
    public void bluetoothOffClearsHiAndOlFromTheDialAsksToTurnItOnAndReconnects() throws Exception {
        Activity activity = open(82, 68);
        // Flags 0x00 lack the bits that 0x1E sets for a normal reading, so the dial shows the H
        // marker in its third digit.
        fake.notifyMcu(68, reading(123, 235, 0x00));
        AneDialVictoryView dial = activity.findViewById(R.id.ane_dial_view);
        assertEquals("H", ReflectionHelpers.getField(dial, "value3"));

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // The link drop and the STATE_OFF broadcast together put the page into its Bluetooth-off
        // state. That state resets the speed and temperature digits to "-1".
        fake.drop(8);
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        AppTestSupport.idle();
        assertEquals("Bluetooth is off, tap to turn it on", ((TextView) activity.findViewById(R.id.tv_connect_state)).getText().toString());
        assertEquals("-1", ReflectionHelpers.getField(dial, "value3"));
        assertEquals("-1", ReflectionHelpers.getField(dial, "tempValue3"));

        activity.findViewById(R.id.tv_connect_state).performClick();
        AppTestSupport.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_ok).performClick();
        // Robolectric records the enable request but does not switch the adapter on. The test
        // therefore enables the shadow adapter and broadcasts STATE_ON itself, and the page
        // reconnects to the scan result left by advertise().
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        AppTestSupport.idle();
        assertEquals("Connected", ((TextView) activity.findViewById(R.id.tv_connect_state)).getText().toString());
    }

    @Test
    public void historyPageListsMeasurementsAndOpensOne() throws Exception {
        Activity activity = open(83, 68);
        // 360 and 235 tenths appear in the history row as 36.0km/h and 23.5℃.
        fake.notifyMcu(68, reading(360, 235, 0x1E));
        // Pressing Start ends the measurement, which then appears as the single history entry.
        activity.findViewById(R.id.tv_start).performClick();
        AppTestSupport.idle();

        RecyclerView list = activity.findViewById(R.id.rv_data);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("36.0km/h", ((TextView) row.findViewById(R.id.tv_wind)).getText().toString());
        assertEquals("23.5℃", ((TextView) row.findViewById(R.id.tv_temp)).getText().toString());
        row.performClick();
        // getNextStartedActivity consumes the intent. Its startTime extra must equal the stored
        // start time, because that is how the history page finds the measurement.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AneHistoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals((long) DBHelper.getInstance().getAnemometer().getStartTimeList(83).get(0), next.getLongExtra("startTime", 0));
    }

    @Test
    public void settingsRenameSetShutdownClearDataAndRemoveTheDevice() throws Exception {
        // Id 0 registers the device on the server, since renaming and removal go through it. The
        // assigned id is read back from SPAne.
        Activity activity = open(0, 68);
        long[] id = {SPAne.INSTANCE.getDeviceId()};
        fake.notifyMcu(68, reading(123, 235, 0x1E));

        activity.findViewById(R.id.cons_device).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_text)).setText("Roof");
        dialog.findViewById(R.id.tv_confirm).performClick();
        // The name reaches the database only after the server answers, so waitFor polls for it.
        AppTestSupport.waitFor(() -> "Roof".equals(DBHelper.getInstance().findDevice(id[0]).getDeviceName()));
        assertEquals("Roof", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());

        activity.findViewById(R.id.cons_shutdown).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_text)).setText("15");
        // The minutes are saved in SPAne and shown with a min suffix.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("15min", ((TextView) activity.findViewById(R.id.tv_shutdown)).getText().toString());
        assertEquals(15, SPAne.INSTANCE.getAutoShutdown());

        activity.findViewById(R.id.cons_clear_data).performClick();
        AppTestSupport.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_ok).performClick();
        // Once cleared, getLast finds no record for the device.
        assertNull(DBHelper.getInstance().getAnemometer().getLast(id[0]));
        assertEquals("Data cleared", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.cons_remove_device).performClick();
        AppTestSupport.idle();
        // the red OK sits in the dialog's cancel slot
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_cancel).performClick();
        // After the server confirms removal the device row disappears. The main screen is started
        // from the application context, so its intent is read from the application's shadow.
        AppTestSupport.waitFor(() -> DBHelper.getInstance().findDevice(id[0]) == null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void renameAnsweredAfterTheSettingsPageIsGoneStillStoresTheName() throws Exception {
        Activity activity = open(0, 68);
        long id = SPAne.INSTANCE.getDeviceId();
        activity.findViewById(R.id.cons_device).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_text)).setText("Mast");
        dialog.findViewById(R.id.tv_confirm).performClick();
        // the settings page goes away before the server answers
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        for (Fragment f : fm.getFragments()) {
            if (f instanceof AneSettingFragment) {
                fm.beginTransaction().remove(f).commitNow();
            }
        }
        AppTestSupport.waitFor(() -> "Mast".equals(DBHelper.getInstance().findDevice(id).getDeviceName()));
        assertEquals("Mast", DBHelper.getInstance().findDevice(id).getDeviceName());
    }

    /**
     * Fills one alert row: the enable switch, then the minimum and maximum as text.
     */
    static void range(View row, boolean on, int min, int max) {
        ((CompoundButton) row.findViewById(R.id.sw_enable)).setChecked(on);
        ((EditText) row.findViewById(R.id.et_min)).setText(String.valueOf(min));
        ((EditText) row.findViewById(R.id.et_max)).setText(String.valueOf(max));
    }

    @Test
    public void type20MeasureTableFlagsReadingsOutsideTheSavedAlerts() throws Exception {
        Activity activity = open(84, 20);
        // Type 20 opens AneMainActivity, not the page used for type 68.
        assertEquals(AneMainActivity.class, activity.getClass());
        activity.findViewById(R.id.cons_alert).performClick();
        // The alert page is built from the intent the click started, because Robolectric does not
        // launch it.
        AneAlertActivity alerts = Robolectric.buildActivity(AneAlertActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((CompoundButton) alerts.findViewById(R.id.sw_alert)).setChecked(true);
        LinearLayout rows = alerts.findViewById(R.id.ll_items);
        // after the switch: wind, temperature, pressure, humidity, dew point, chill, altitude
        range(rows.getChildAt(4), true, 30, 40);
        range(rows.getChildAt(6), true, -10, 0);
        range(rows.getChildAt(7), true, 0, 100);
        alerts.findViewById(R.id.tv_save).performClick();
        AppTestSupport.idle();

        // A5 01, humidity 45.6 %, dew point 12.3, chill 15.00 ℃, altitude -5 m, temperature 23.50 ℃,
        // wind 12.34 m/s, level 5, pressure 29.92 inHg; units: ℃, inHg, m/s, m
        byte[] frame = new BigInteger("01A501C801007B0000DC0500FBFFFF00000000002E09D2040005B00B06000000000000", 16).toByteArray();
        fake.notifyRaw(Arrays.copyOfRange(frame, 1, 21));
        fake.notifyRaw(Arrays.copyOfRange(frame, 21, 35));
        AppTestSupport.idle();

        RecyclerView grid = activity.findViewById(R.id.rv_chart);
        StringBuilder cells = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View cell = grid.findViewHolderForAdapterPosition(i).itemView;
            TextView value = cell.findViewById(R.id.tv_value);
            int color = value.getCurrentTextColor();
            // Each cell becomes its value and unit plus a mark: + for the red warning colour, -
            // for the low-alert colour, nothing for any other colour.
            cells.append(value.getText()).append(((TextView) cell.findViewById(R.id.tv_unit)).getText())
                    .append(color == activity.getColor(R.color.publicWarningRed) ? "+ " : color == activity.getColor(R.color.ane_alert_low) ? "- " : " ");
        }
        // Humidity 45.6 is above 40 and chill 15.0 is above 0, so both get +. Altitude -5 is below
        // 0 and gets -. Dew point and pressure are given no range here and stay unmarked.
        assertEquals("12.3℃ 45.6%+ 15.0℃+ 29.92inHg -5.0m- ", cells.toString());
    }
}
