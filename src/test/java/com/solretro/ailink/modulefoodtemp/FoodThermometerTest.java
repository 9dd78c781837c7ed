/*
 * Drives the food thermometer screen opened from the home list against a FakeBleDevice. open
 * stores and binds the device, opens the screen and pushes a state report and a first probe
 * report; tests then click views and push further reports. The fake keeps every frame the app
 * writes, and sent and sentAfter unpack those frames into hex strings so tests compare exact
 * commands. seconds moves the main looper's clock, and row reads views of the first probe row
 * after forcing a layout. Some tests also check the cloud server and the database after a delete
 * or a cook.
 */
package com.solretro.ailink.modulefoodtemp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.normevik.bluetoothlib.FakeBleDevice;
import com.normevik.bluetoothlib.device.SendDataBean;
import com.normevik.bluetoothlib.utils.BleStrUtils;
import com.normevik.elink.AppTestSupport;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.httplib.device.DeviceHttpUtils;
import com.normevik.httplib.device.bean.AddDeviceBean;
import com.normevik.httplib.device.bean.DeleteDeviceBean;
import com.normevik.modulebase.utils.SP;
import com.solretro.ailink.modulefoodtemp.activity.RecordActivity;
import com.solretro.ailink.modulefoodtemp.activity.SelectActivity;
import com.solretro.ailink.modulefoodtemp.activity.SettingActivity;
import com.solretro.ailink.modulefoodtemp.util.SPFood;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The food thermometer opened from the home list, cooking against a simulated device.
 */
@RunWith(RobolectricTestRunner.class)
public class FoodThermometerTest {
    /**
     * Both fields are set by open, which every test calls before using the other helpers.
     */
    private FakeBleDevice fake;
    private MainActivity food;

    /** Opens the bound device from the home list; the device reports two probes, probe 1 inserted at 25 °C. */
    private void open(long deviceId) throws Exception {
        // The MAC ends in the low byte of the ID, so 4301 (0x10CD) gives AA:00:00:00:43:CD, and
        // each test's ID gives its own MAC.
        String mac = String.format("AA:00:00:00:43:%02X", deviceId & 0xff);
        com.normevik.elink.activity.main.MainActivity main = AppTestSupport.agreeAndStart();
        AppTestSupport.addDevice(deviceId, 43, mac, "Grill");
        AppTestSupport.refreshHome(main);
        // Permissions are granted before the screen opens, so its connect attempt is not held
        // back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        // The fake is created and bound before the screen opens, so the screen's connect has a
        // device to reach.
        fake = new FakeBleDevice(mac);
        FakeBleDevice.bindServer();
        food = AppTestSupport.openFromHome(main, 0);
        // Lets the connection settle before the first reports are pushed.
        FakeBleDevice.idle();
        fake.notifyMcu(43, new byte[]{(byte) 0x81, 2, 0, 80, 0, 0});
        probe(25, 65535, 0, 0, 65535);
    }

    /** A report of probe 1, inserted, temperatures in unit (ambient unknown), with timing state and time. */
    private void probe(int internal, int target, int unit, int timingState, int time) {
        // Internal, target and time go in as two bytes each, high byte first, and the unit byte
        // follows each temperature.
        fake.notifyMcu(43, new byte[]{(byte) 0x90, 1, 1, (byte) (internal >> 8), (byte) internal, (byte) unit, (byte) 0xFF, (byte) 0xFF, 0,
                (byte) (target >> 8), (byte) target, (byte) unit, 1, 0, (byte) timingState, 0, (byte) (time >> 8), (byte) time, 0});
    }

    /** The app's payloads to the device, in hex. */
    private List<String> sent() {
        List<String> list = new ArrayList<>();
        for (byte[] frame : fake.written()) {
            // Each payload is cut out by unpack with 0xA7 and 2 and written as space-separated
            // hex, such as 08 01 01.
            list.add(BleStrUtils.byte2HexStr(SendDataBean.unpack(frame, 0xA7, 2)));
        }
        return list;
    }

    private List<String> sentAfter(Runnable action) {
        // Counts the frames before the action and returns only those written during it and the
        // idle after it. With 5 frames before and 3 new, it returns list entries 5 to 7.
        int n = fake.written().size();
        action.run();
        AppTestSupport.idle();
        return sent().subList(n, fake.written().size());
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private View row(int id) {
        RecyclerView list = food.findViewById(R.id.rv_device);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Position 0 is probe 1's row; the 1080 by 1920 layout makes its holder exist.
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void seconds(int s) {
        // Runs the main looper's scheduled work for s seconds, so countdowns and delayed checks
        // advance.
        ShadowLooper.idleMainLooper(s * 1000L, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void connectsShowsReportsAndReconnects() throws Exception {
        open(4301);
        assertEquals("Connected", text(food, R.id.tv_device_state));
        // The first frame the app writes starts with 07, and a bare 01 is written too.
        assertTrue(sent().get(0).startsWith("07 "));
        assertTrue(sent().contains("01"));
        // 80% comes from the state report open pushed.
        assertEquals("80%", text(food, R.id.tv_device_battery));
        // Two rows, one per probe the state report announced.
        assertEquals(2, ((RecyclerView) food.findViewById(R.id.rv_device)).getAdapter().getItemCount());
        assertEquals("Inside 25°C", ((TextView) row(R.id.tv_temp)).getText().toString());
        // A 0x92 report changes the battery reading to 90%.
        fake.notifyMcu(43, new byte[]{(byte) 0x92, 1, 90});
        assertEquals("90%", text(food, R.id.tv_device_battery));

        // A drop with status 133 is followed by a reconnect, so the state reads Connected again at
        // once.
        fake.drop(133);
        assertEquals("Connected", text(food, R.id.tv_device_state));
        for (int i = 2; i <= 6; i++) { // each drop was followed by a good reconnect: the sixth is retried too
            fake.drop(133);
            assertEquals("drop " + i, "Connected", text(food, R.id.tv_device_state));
        }
        // A drop with status 8 is not reconnected: the screen offers a manual reconnect and the
        // probe row shows Not connected.
        fake.drop(8);
        assertEquals("Disconnected, tap to reconnect", text(food, R.id.tv_device_state));
        assertEquals("Not connected", ((TextView) row(R.id.tv_state)).getText().toString());
        // Tapping the device card reconnects.
        food.findViewById(R.id.cons_device).performClick();
        FakeBleDevice.idle();
        assertEquals("Connected", text(food, R.id.tv_device_state));
        // the device kept counting down probe 1 (300 s left, target 140 °F): the cook is restored
        fake.notifyMcu(43, new byte[]{(byte) 0x81, 2, 0, 80, 0, 0});
        // The report is in °F (unit 1), with timing state 2 and 300 s left.
        probe(77, 140, 1, 2, 300);
        // The food shows as Custom, 300 s reads as Left 05:00, and the 140 °F target is kept as 60
        // °C, since (140 − 32) × 5 / 9 = 60.
        assertEquals("Custom", ((TextView) row(R.id.tv_food)).getText().toString());
        assertEquals("Left 05:00", ((TextView) row(R.id.tv_timing)).getText().toString());
        assertEquals(60, SPFood.getTargetTemp(0), 0.01);
    }

    @Test
    public void chosenFoodAndTargetGoToTheDeviceAndOpenTheProbe() throws Exception {
        open(4302);
        SPFood.setTempUnit(1);
        // With the unit set to 1, the repeated 25 °C report shows as 77 °F, since 25 × 9 / 5 + 32
        // = 77.
        probe(25, 65535, 0, 0, 65535);
        row(R.id.tv_food).performClick();
        Intent intent = shadowOf(food).getNextStartedActivity();
        assertEquals(SelectActivity.class.getName(), intent.getComponent().getClassName());
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class, intent).setup().get();
        // The select screen opens with 154 in the target field before 145 is typed.
        assertEquals("154", text(select, R.id.et_target));
        ((EditText) select.findViewById(R.id.et_target)).setText("145");
        select.findViewById(R.id.bt_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());

        // Handing the select screen's OK back writes three frames. The first carries 0x91, the 145
        // entered, then 08 01 01, the command the open switch sends, and finally a 05 frame, the
        // kind the timer dialog writes.
        List<String> sent = sentAfter(() -> shadowOf(food).receiveResult(intent, Activity.RESULT_OK, null));
        assertEquals(List.of("04 01 00 91 01", "08 01 01", "05 01 00 00 01"), sent);
        // The row shows Beef, Medium and the target in °F next to the inside reading.
        assertEquals("Beef, Medium", ((TextView) row(R.id.tv_food)).getText().toString());
        assertEquals("Inside 77°F   Target 145°F", ((TextView) row(R.id.tv_temp)).getText().toString());
        seconds(1);
        // One second later no alert count is shown.
        assertEquals(View.INVISIBLE, food.findViewById(R.id.tv_alert_num).getVisibility());
    }

    @Test
    public void settingsChangeUnitAndAlertAndDeleteTheDevice() throws Exception {
        // The device is registered on the cloud server first, so the screen's delete has a server
        // record to remove. The listener stores either answer, and waitFor runs until one arrives.
        AppTestSupport.startCloud();
        AddDeviceBean[] added = new AddDeviceBean[1];
        new DeviceHttpUtils().postAddDevice(SP.getInstance().getAppUserId(), "t", 1, "Grill", "AA:00:00:00:43:00", 43, 0, 0, "", "", null, new DeviceHttpUtils.OnAddDeviceListener() {
            public void onSuccess(AddDeviceBean bean) { added[0] = bean; }
            public void onFailed(AddDeviceBean bean) { added[0] = bean; }
        });
        AppTestSupport.waitFor(() -> added[0] != null);
        long deviceId = added[0].getData().getDeviceId();
        open(deviceId);
        food.findViewById(R.id.iv_setting).performClick();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(food).getNextStartedActivity()).setup().get();
        List<String> sent = sentAfter(() -> setting.findViewById(R.id.rb_f).performClick());
        // Choosing °F writes the single frame 02 01.
        assertEquals(List.of("02 01"), sent);
        setting.findViewById(R.id.rb_vibrate).performClick();
        // The vibrate choice is stored as alert type 1.
        assertEquals(1, SPFood.getAlertType());

        setting.findViewById(R.id.bt_delete).performClick();
        // Confirming the delete closes the screen and removes the stored device.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(food::isFinishing);
        assertTrue(food.isFinishing());
        assertNull(DBHelper.getInstance().findDevice(deviceId));
        String[] again = new String[1];
        // A second delete of the same ID must fail, which shows the screen also removed the device
        // on the server.
        new DeviceHttpUtils().postDeleteDevice(SP.getInstance().getAppUserId(), "t", deviceId, new DeviceHttpUtils.OnDeleteDeviceListener() {
            public void onSuccess(DeleteDeviceBean bean) { again[0] = "deleted"; }
            public void onFailed(DeleteDeviceBean bean) { again[0] = "gone"; }
        });
        AppTestSupport.waitFor(() -> again[0] != null);
        assertEquals("gone", again[0]);
    }

    @Test
    public void countDownEndsWithTheCompleteDialogAndTheAlert() throws Exception {
        open(4303);
        // Alert type 1 is the vibrate choice, as the settings test shows, so the vibrator is
        // checked below.
        SPFood.setAlertType(1);
        row(R.id.tv_timing).performClick();
        ((EditText) dialog().findViewById(android.R.id.edit)).setText("1");
        // The timer dialog takes minutes: 1 is written as 0x3C, 60 seconds, followed by 08 01 01.
        List<String> sent = sentAfter(() -> dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        assertEquals(List.of("05 01 00 3C 02", "08 01 01"), sent);

        seconds(30);
        // After 30 of 60 seconds, the prefix Left 00:3 accepts either 00:30 or 00:31.
        assertTrue(((TextView) row(R.id.tv_timing)).getText().toString().startsWith("Left 00:3"));
        // 31 more seconds bring the total to 61, past 60, so the done dialog shows and the alert
        // count reads 1.
        seconds(31);
        assertEquals("Probe 1 is done.", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals("1", text(food, R.id.tv_alert_num));
        Vibrator vibrator = (Vibrator) food.getSystemService(Context.VIBRATOR_SERVICE);
        // The alert vibrates for 200 ms.
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        // The alert sound asset must exist and not be empty.
        assertTrue(food.getAssets().openFd("food_alert.mp3").getLength() > 0);

        // Closing the done dialog writes 03 01 and 08 01 00; containsAll allows other frames in
        // any order.
        sent = sentAfter(() -> dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        assertTrue(sent.containsAll(List.of("03 01", "08 01 00")));
        seconds(1);
        // The alert count is hidden again a second later.
        assertEquals(View.INVISIBLE, food.findViewById(R.id.tv_alert_num).getVisibility());
        row(R.id.tv_edit).performClick();
        // Cancelling the edit dialog writes a zero timer and then 08 01 01 again.
        sent = sentAfter(() -> dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick());
        assertEquals(List.of("05 01 00 00 00", "08 01 01"), sent);
    }

    @Test
    public void reachingTheTargetCompletesAndCoolingBelow95PercentReArms() throws Exception {
        open(4304);
        // Probe 0 gets food type 1 and a 60 °C target, which equals the 140 °F readings below.
        SPFood.setFoodType(0, 1);
        SPFood.setTargetTemp(0, 60);
        ((View) row(R.id.sw_open)).performClick();
        // Clicking the row switch writes 08 01 01 as the last frame.
        assertEquals("08 01 01", sent().get(sent().size() - 1));
        // 140 °F reaches the 60 °C target, so after a second the cook is done, the alert count
        // reads 1 and the stop button shows.
        probe(140, 140, 1, 0, 65535);
        seconds(1);
        assertEquals("1", text(food, R.id.tv_alert_num));
        assertEquals("Done", ((TextView) row(R.id.tv_state)).getText().toString());
        assertEquals(View.VISIBLE, row(R.id.bt_stop_alert).getVisibility());

        // A 0x91 report from the device writes 08 01 00 and 03 01 and hides the stop button.
        List<String> sent = sentAfter(() -> fake.notifyMcu(43, new byte[]{(byte) 0x91, 1}));
        assertTrue(sent.containsAll(List.of("08 01 00", "03 01")));
        assertEquals(View.GONE, row(R.id.bt_stop_alert).getVisibility());
        // 136 °F is still above 95 % of 140 °F, which is 133 °F, so no 08 frame is written.
        probe(136, 140, 1, 0, 65535);
        assertEquals(List.of(), sentAfter(() -> seconds(1)).stream().filter(f -> f.startsWith("08")).toList());
        // the stopped cook keeps its one record group
        assertEquals(1, DBHelper.getInstance().getFoodTempHelper().getAllDataByDesc(SPFood.getDeviceId()).stream()
                .map(r -> r.getCreateTime()).distinct().count());
        // 132 °F is below 133 °F, so the probe is opened again with 08 01 01, then the 60 °C
        // target (0x3C) is written, and these are the first two frames.
        probe(132, 140, 1, 0, 65535);
        assertEquals(List.of("08 01 01", "04 01 00 3C 00"), sentAfter(() -> seconds(1)).subList(0, 2));
    }

    @Test
    public void startRecordsTheCookAndTheRecordsShowIt() throws Exception {
        open(4305);
        // With a food and a target set and a fresh state report, the start button becomes enabled.
        SPFood.setFoodType(0, 1);
        SPFood.setTargetTemp(0, 63);
        fake.notifyMcu(43, new byte[]{(byte) 0x81, 2, 0, 80, 0, 0});
        assertTrue(food.findViewById(R.id.tv_btn).isEnabled());
        // Start writes only 08 01 01 and relabels the button Cooking.
        List<String> sent = sentAfter(() -> food.findViewById(R.id.tv_btn).performClick());
        assertEquals(List.of("08 01 01"), sent);
        assertEquals("Cooking", text(food, R.id.tv_btn));
        // A 30 °C report during the cook, then two seconds, gives the record something to hold.
        probe(30, 63, 0, 0, 65535);
        seconds(2);

        food.findViewById(R.id.iv_record).performClick();
        RecordActivity records = Robolectric.buildActivity(RecordActivity.class, shadowOf(food).getNextStartedActivity()).setup().get();
        // While a cook runs, the records screen shows its cooking marker and one entry, probe 1
        // with food type 1 listed as Beef.
        assertEquals(View.VISIBLE, records.findViewById(R.id.tv_cooking).getVisibility());
        ListView list = records.findViewById(R.id.lv_record);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("Probe 1 · Beef"));

        // Pressing the button while cooking asks first, with the food_close_switch text, and the
        // dialog is left open.
        food.findViewById(R.id.tv_btn).performClick();
        assertEquals(food.getString(R.string.food_close_switch), ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        // Closing through the row switch writes 08 01 00 and sets the button back to Start.
        sent = sentAfter(() -> row(R.id.sw_open).performClick());
        assertTrue(sent.contains("08 01 00"));
        assertEquals("Start", text(food, R.id.tv_btn));
    }
}
