/*
 * Drives the illuminance meter screen for device type 69 against a simulated meter. Each test
 * opens the bound meter through the home screen, which leaves a FakeBleDevice advertising, then
 * pushes raw frames with notifyRaw or drops the link with drop. The tests check the button codes
 * sent, which frames the parser accepts, saving and the history list, detail and chart, saving on
 * disconnect, and the settings tab. The settings test binds the meter through the cloud instead
 * and never creates a fake device.
 */
package com.solretro.moduleill;

import static com.solretro.modulevictornoisemeter.MeterTestSupport.dialogClick;
import static com.solretro.modulevictornoisemeter.MeterTestSupport.pass;
import static com.solretro.modulevictornoisemeter.MeterTestSupport.row;
import static com.solretro.modulevictornoisemeter.MeterTestSupport.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.normevik.bluetoothlib.FakeBleDevice;
import com.normevik.elink.AppTestSupport;
import com.normevik.greendaolib.bean.IlluminationData;
import com.normevik.greendaolib.db.DBHelper;
import com.solretro.moduleill.Ble.IlluminationBleData;
import com.solretro.moduleill.activity.IllHistoryDetailActivity;
import com.solretro.moduleill.activity.IllMainActivity;
import com.solretro.moduleill.utils.SPillumination;
import com.solretro.modulevictornoisemeter.MeterTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The illuminance meter (type 69) opened from the home list, with a simulated meter.
 */
@RunWith(RobolectricTestRunner.class)
public class IllMeterTest {
    private static final String MAC = "AA:00:00:00:00:69";
    /**
     * Set only by open, so it stays unset in tests that open the meter some other way.
     */
    private FakeBleDevice fake;

    /** Opens the bound meter; it is scanned and connected. */
    private IllMainActivity open(long deviceId) throws Exception {
        // The fake is created before the activity is opened and advertises afterwards with type
        // 69, the same type passed to open.
        fake = new FakeBleDevice(MAC);
        IllMainActivity activity = MeterTestSupport.open(AppTestSupport.agreeAndStart(), deviceId, 69, MAC);
        fake.advertise(0x05AC, 69, 0, 0, false);
        return activity;
    }

    /** A meter frame: reading, mode (decimals, sampling, sign), marks, scale. */
    private static byte[] frame(int value, int mode, int marks, int scale) {
        // Layout: a 0xAB header, the reading as a high and then a low byte, mode, marks, scale,
        // then a checksum byte.
        byte[] f = {(byte) 0xAB, (byte) (value >> 8), (byte) value, (byte) mode, (byte) marks, (byte) scale, 0};
        // The checksum is the low byte of the sum of bytes 1 to 5, each masked to 0 to 255 and the
        // header left out. For frame(1234, 0x05, 0x02, 0x22) the reading gives bytes 4 and 210,
        // and 4 + 210 + 5 + 2 + 34 = 255, so the checksum is 0xFF.
        f[6] = (byte) ((f[1] & 0xFF) + (f[2] & 0xFF) + (f[3] & 0xFF) + (f[4] & 0xFF) + (f[5] & 0xFF));
        return f;
    }

    /** Two sampled readings 1.6 s apart, 123.4 LUX x10 in the 2000 range: one is recorded. */
    private void measure() throws InterruptedException {
        fake.notifyRaw(frame(1234, 0x05, 0x02, 0x22));
        // Real time passes between the two frames, so the screen's time-based recording sees them
        // as separate samples.
        Thread.sleep(1600);
        fake.notifyRaw(frame(1234, 0x05, 0x02, 0x22));
    }

    @Test
    public void liveMeterConnectsAndSendsTheButtons() throws Exception {
        IllMainActivity activity = open(90);
        assertEquals("Connected", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // Opening the meter stores its device id in SPillumination.
        assertEquals(90, SPillumination.getInstance().getDeviceId());
        for (int id : new int[]{R.id.tv_btn_rel, R.id.tv_btn_select, R.id.tv_btn_range, R.id.tv_btn_max, R.id.tv_btn_hold}) {
            activity.findViewById(id).performClick();
        }
        activity.findViewById(R.id.tv_btn_max).performLongClick();
        activity.findViewById(R.id.tv_btn_hold).performLongClick();
        // Plain clicks on rel, select, range and max send 01 to 04 and hold sends 06, while long
        // clicks send 05 for max and 07 for hold.
        assertEquals("01 02 03 04 06 05 07 ", MeterTestSupport.sent(fake));
    }

    @Test
    public void parserPassesCheckedFramesOnly() throws Exception {
        open(91);
        List<String> values = new ArrayList<>();
        // The listener joins the parsed fields into one string per frame, so a single assertion
        // covers every field and the number of frames that passed.
        IlluminationBleData.getInstance().setOnIlluminationListener((value, negative, point, sampling, rel, lux, fc, hold, auto, max, battery, min, over,
                x10, x100, range20, range200, range2000, range20000, range200000) -> values.add(value + " " + negative + point + sampling
                + " " + rel + lux + fc + hold + auto + max + battery + min + over + " " + x10 + x100 + range20 + range200 + range2000 + range20000 + range200000));
        // Mode 0x86 is expected to read as negative, two decimals and sampling, and scale 0x85 as
        // x100 in the 200000 range.
        fake.notifyRaw(frame(1999, 0x86, 0xA5, 0x85));
        byte[] wrongSum = frame(1, 0, 0, 0);
        // Raising the checksum byte by one makes the sum check fail, so this frame must not reach
        // the listener.
        wrongSum[6]++;
        fake.notifyRaw(wrongSum);
        assertEquals(Arrays.asList("1999 121 101001011 falsetruefalsefalsefalsefalsetrue"), values);
    }

    @Test
    public void savedGroupIsListedOpensItsListAndChartAndIsDeleted() throws Exception {
        IllMainActivity activity = open(92);
        measure();
        activity.findViewById(R.id.tv_btn_save).performClick();
        assertEquals("Data saved", ShadowToast.getTextOfLatestToast());
        IlluminationData data = DBHelper.getInstance().getDBIlluminationHelper().getAllData(92).get(0);
        assertEquals("1234.0 LUX x10", data.getValue() + " " + data.getUnit() + " x" + data.getGain());
        // A record's id is the device id followed by its creation time.
        assertEquals("92" + data.getCreateTime(), data.getId());

        tab(activity, 1);
        RecyclerView list = activity.findViewById(R.id.rv);
        row(list, 1).findViewById(R.id.tv_title).performClick();
        // Robolectric only records the intent a click starts, so the detail screen is built from
        // that intent by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        IllHistoryDetailActivity detail = Robolectric.buildActivity(IllHistoryDetailActivity.class, intent).setup().get();
        pass(1000);
        RecyclerView rows = detail.findViewById(R.id.rv_ill_history_list);
        assertEquals("1234.0 LUX", ((TextView) row(rows, 0).findViewById(R.id.tv_his_data_value)).getText().toString());
        ((ViewPager) detail.findViewById(R.id.vp_ill_history)).setCurrentItem(1);
        pass(1000);
        assertEquals("1234.0", ((TextView) detail.findViewById(R.id.tv_his_max)).getText().toString());

        row(list, 1).findViewById(R.id.iv_del_item).performClick();
        dialogClick(R.id.tv_hint_cancel);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void deletingTheDataInSettingsEmptiesTheShownHistory() throws Exception {
        IllMainActivity activity = open(94);
        measure();
        activity.findViewById(R.id.tv_btn_save).performClick();
        tab(activity, 1);
        RecyclerView list = activity.findViewById(R.id.rv);
        row(list, 1);
        // A one-element array lets the anonymous observer set a flag the test can read afterwards.
        boolean[] told = {false};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        tab(activity, 2);
        activity.findViewById(R.id.del_data).performClick();
        dialogClick(R.id.tv_hint_ok);
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(told[0]); // else the list keeps showing the deleted rows
    }

    @Test
    public void disconnectSavesOnlyAfterDataArrived() throws Exception {
        open(93);
        // A drop before any frame has arrived must save nothing, so no toast appears.
        fake.drop(8);
        assertNull(ShadowToast.getTextOfLatestToast());
        // Advertising again lets the screen reconnect before readings arrive; the second drop then
        // saves exactly one record.
        fake.advertise(0x05AC, 69, 0, 0, false);
        measure();
        fake.drop(8);
        assertEquals("Data saved", ShadowToast.getTextOfLatestToast());
        assertEquals(1, DBHelper.getInstance().getDBIlluminationHelper().getAllData(93).size());
    }

    @Test
    public void settingsRenameDeleteDataAndRemoveTheDevice() throws Exception {
        com.normevik.elink.activity.main.MainActivity home = AppTestSupport.agreeAndStart();
        AppTestSupport.startCloud();
        long id = MeterTestSupport.bindOnCloud(MAC, 69);
        IllMainActivity activity = MeterTestSupport.open(home, id, 69, MAC);
        tab(activity, 2);
        activity.findViewById(R.id.tv_mac).performClick();
        AppTestSupport.idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_move_content)).setText("Desk");
        dialogClick(R.id.tv_move_ok);
        // Renaming goes through the cloud, so the test polls until the local device row has the
        // new name.
        AppTestSupport.waitFor(() -> "Desk".equals(DBHelper.getInstance().findDevice(id).getDeviceName()));

        activity.findViewById(R.id.del_data).performClick();
        dialogClick(R.id.tv_hint_ok);
        assertEquals("Records deleted", ShadowToast.getTextOfLatestToast());
        // Five taps on the firmware row show the device's cid, vid, pid and version in a toast.
        for (int i = 0; i < 5; i++) {
            activity.findViewById(R.id.firmware_update_view).performClick();
        }
        assertEquals("cid:69 vid:0 pid:0 version:1.0.0", ShadowToast.getTextOfLatestToast());

        // Removing the device finishes the screen, deletes its local row and resets the stored
        // device id to 0.
        activity.findViewById(R.id.tv_del).performClick();
        dialogClick(R.id.tv_hint_cancel);
        AppTestSupport.waitFor(activity::isFinishing);
        assertNull(DBHelper.getInstance().findDevice(id));
        assertEquals(0, SPillumination.getInstance().getDeviceId());
    }
}
