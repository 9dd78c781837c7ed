/*
 * Drives the noise meter screens end to end under Robolectric: each test opens a type 67 device
 * from the home list through MeterTestSupport, feeds it six-byte frames from a simulated BLE
 * meter, and checks what the panel shows, what the app writes back, what DBHelper stores and what
 * gets shared. The fake field holds the current test's meter and is null when a test opens without
 * one. History tests run measure() and a save before they open the list or the detail screen. The
 * settings tests start the cloud server before they bind or remove the device.
 */
package com.solretro.modulevictornoisemeter;

import static com.solretro.modulevictornoisemeter.MeterTestSupport.dialogClick;
import static com.solretro.modulevictornoisemeter.MeterTestSupport.row;
import static com.solretro.modulevictornoisemeter.MeterTestSupport.tab;
import static com.solretro.modulevictornoisemeter.MeterTestSupport.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.normevik.bluetoothlib.FakeBleDevice;
import com.normevik.bluetoothlib.server.ELinkBleServer;
import com.normevik.elink.AppTestSupport;
import com.normevik.greendaolib.bean.NoiseMeterData;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.utils.TimeUtils;
import com.solretro.modulevictornoisemeter.activity.MainActivity;
import com.solretro.modulevictornoisemeter.activity.NoiseHistoryDetailActivity;
import com.solretro.modulevictornoisemeter.bean.ble.VictorNoiseMeterBleData;
import com.solretro.modulevictornoisemeter.utils.SPNoise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The noise meter (type 67) opened from the home list, with a simulated meter.
 */
@RunWith(RobolectricTestRunner.class)
public class NoiseMeterTest {
    /**
     * The same address is listed on home and given to the simulated meter, and the tests expect
     * the meter to connect under it.
     */
    private static final String MAC = "AA:00:00:00:00:67";
    /**
     * Set by open() and null when the test runs without a meter, so only tests with a meter may
     * call measure() or MeterTestSupport.sent on it.
     */
    private FakeBleDevice fake;

    /** Opens the bound meter; with a meter, it is scanned and connected. */
    private MainActivity open(long deviceId, boolean meter) throws Exception {
        // The meter is created before MeterTestSupport.open binds the BLE server. It advertises
        // only afterwards, once the screen's scan has had 400 ms to start.
        fake = meter ? new FakeBleDevice(MAC) : null;
        MainActivity activity = MeterTestSupport.open(AppTestSupport.agreeAndStart(), deviceId, 67, MAC);
        if (meter) {
            // Advertises device type 67, the type the device was listed with. The tests then read
            // Connected in the title.
            fake.advertise(0x05AC, 67, 0, 0, false);
        }
        return activity;
    }

    /** A meter frame: reading in 0.1 dB, flags, range level. */
    private static byte[] frame(int value, int flags, int range) {
        // Holds header 0xAA, the reading as a big-endian 16-bit value, flags, range and a checksum
        // slot. For example, 600 becomes the two bytes 0x02 and 0x58.
        byte[] f = {(byte) 0xAA, (byte) (value >> 8), (byte) value, (byte) flags, (byte) range, 0};
        // The checksum is the sum of bytes 1 to 4, kept to its low eight bits. So frame(600, 0, 0)
        // ends in 0x02 + 0x58 = 0x5A, and frame(1234, 0x7E, 0xFF) sums 4 + 210 + 126 + 255 = 595
        // and ends in 0x53.
        f[5] = (byte) ((f[1] & 0xFF) + (f[2] & 0xFF) + (f[3] & 0xFF) + (f[4] & 0xFF));
        return f;
    }

    /** Two readings 1.6 s apart (the meter records a reading 1.5 s after the one before). */
    private void measure() throws InterruptedException {
        // The first frame only starts the interval: the save tests find a single stored row of
        // 60.1 dB, which is the second frame's 601 tenths.
        fake.notifyRaw(frame(600, 0, 0));
        // A real sleep is needed because idling the looper does not move the wall clock; 1600 ms
        // clears the 1.5 s gap by 100 ms.
        Thread.sleep(1600);
        fake.notifyRaw(frame(601, 0, 0));
    }

    @Test
    public void liveMeterShowsTheReadingAndSendsTheButtons() throws Exception {
        MainActivity activity = open(67, true);
        assertEquals("Connected", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // Flags 0x01 set only the lowest bit: the under mark shows, the over mark stays hidden,
        // and fast shows. Range 2 puts 100 on the upper range label.
        fake.notifyRaw(frame(655, 0x01, 2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_noise_under).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_noise_over).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_noise_fast).getVisibility());
        assertEquals("100", ((TextView) activity.findViewById(R.id.tv_noise_up_show)).getText().toString());
        // Each of the six controls writes one byte, 01 to 06 in this click order.
        // MeterTestSupport.sent reads them back as hex, each followed by a space.
        for (int id : new int[]{R.id.tv_btn_max, R.id.tv_btn_ac, R.id.tv_btn_light, R.id.tv_btn_fs, R.id.iv_btn_up, R.id.iv_btn_under}) {
            activity.findViewById(id).performClick();
        }
        assertEquals("01 02 03 04 05 06 ", MeterTestSupport.sent(fake));
    }

    @Test
    public void parserPassesCheckedFramesOnly() throws Exception {
        open(74, true);
        List<String> values = new ArrayList<>();
        // Joins the flag values without separators and the range after a space, so each string in
        // the list stands for exactly one frame that passed the checks.
        VictorNoiseMeterBleData.getInstance().setOnVictorNoiseMeterListener((value, under, over, slow, weighting, lb, max, battery, range) ->
                values.add(value + " " + under + over + slow + weighting + lb + max + battery + " " + range));
        // Flags 0x7E leave bit 0 clear and set bits 1 to 6, which gives 0111111 in listener order.
        // Range byte 0xFF arrives as -1, read as a signed byte.
        fake.notifyRaw(frame(1234, 0x7E, 0xFF));
        byte[] wrongSum = frame(500, 0, 0);
        // Bumping the checksum byte makes it disagree with the sum, so this frame must be dropped.
        wrongSum[5]++;
        fake.notifyRaw(wrongSum);
        // A seven-byte frame with a correct checksum in byte 5 is dropped as well, by its length
        // alone.
        fake.notifyRaw(Arrays.copyOf(frame(500, 0, 0), 7));
        assertEquals(Arrays.asList("1234 0111111 -1"), values);
    }

    @Test
    public void savedGroupIsListedByDayOpensItsDetailAndIsDeleted() throws Exception {
        MainActivity activity = open(68, true);
        measure();
        activity.findViewById(R.id.tv_btn_save).performClick();
        assertEquals("Data saved", ShadowToast.getTextOfLatestToast());
        List<NoiseMeterData> data = DBHelper.getInstance().getDBNoiseMeterHelper().getAllData(68);
        assertEquals(1, data.size());
        assertEquals(60.1f, data.get(0).getValue(), 0);
        // The row id is the device id followed by the creation time as text; for example, device
        // 68 and time 5 would give 685.
        assertEquals("68" + data.get(0).getCreateTime(), data.get(0).getId());

        // Tab 1 is the history page. One saved group gives two list items, with the group's row at
        // position 1.
        tab(activity, 1);
        RecyclerView list = activity.findViewById(R.id.rv);
        assertEquals(2, list.getAdapter().getItemCount());
        // Tapping the row's title starts NoiseHistoryDetailActivity, carrying the group id as the
        // groupId extra.
        row(list, 1).findViewById(R.id.tv_title).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoiseHistoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(data.get(0).getGroupId(), detail.getStringExtra("groupId"));

        row(list, 1).findViewById(R.id.iv_del_item).performClick();
        // On this dialog the cancel-id slot is the one that confirms. Afterwards the list is empty
        // and the device's rows are gone from the database.
        dialogClick(R.id.tv_hint_cancel);
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(DBHelper.getInstance().getDBNoiseMeterHelper().getAllData(68).isEmpty());
    }

    @Test
    public void disconnectSavesWhatArrivedAndAMuteMeterGetsTheTip() throws Exception {
        open(69, true);
        measure();
        // Dropping the link while readings are in hand saves them without a save tap, with the
        // same toast.
        fake.drop(8);
        assertEquals("Data saved", ShadowToast.getTextOfLatestToast());
        assertEquals(1, DBHelper.getInstance().getDBNoiseMeterHelper().getAllData(69).size());

        // Advertising again lets the screen reconnect. With no frame within 2.1 s, it raises the
        // tip dialog.
        fake.advertise(0x05AC, 67, 0, 0, false);
        pass(2100);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_title);
        assertEquals("No data from the meter", title.getText().toString());
    }

    /**
     * Opens the detail screen directly for a group id, then runs the looper for a second so the
     * screen's pending work completes before the test reads it.
     */
    private static NoiseHistoryDetailActivity detail(String groupId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoiseHistoryDetailActivity.class).putExtra("groupId", groupId);
        NoiseHistoryDetailActivity detail = Robolectric.buildActivity(NoiseHistoryDetailActivity.class, intent).setup().get();
        pass(1000);
        return detail;
    }

    /** Taps share on the list page: the .xls export (FileProvider's roots are kept per sandbox: forget them). */
    private static Uri export(Activity detail) throws Exception {
        // FileProvider keeps its parsed roots in this private static map. Once the map is cleared,
        // the next share reads the roots again for the current sandbox's folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        detail.findViewById(R.id.iv_his_dw).performClick();
        // The share arrives as a chooser, and the file's Uri sits in the inner intent's
        // EXTRA_STREAM.
        return shared(detail).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private static Intent shared(Activity activity) throws Exception {
        // The export completes off the main thread, so this polls until an activity start is
        // recorded. EXTRA_INTENT then holds the chooser's target intent.
        AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void detailListsTheGroupExportsItAndSharesThePicture() throws Exception {
        MainActivity activity = open(70, true);
        measure();
        activity.findViewById(R.id.tv_btn_save).performClick();
        NoiseHistoryDetailActivity detail = detail(DBHelper.getInstance().getDBNoiseMeterHelper().getAllData(70).get(0).getGroupId());
        RecyclerView list = detail.findViewById(R.id.rv_noise_history_list);
        assertEquals("60.1", ((TextView) row(list, 0).findViewById(R.id.tv_his_data_value)).getText().toString());

        Uri xls = export(detail);
        assertEquals("com.normevik.elink.fileProvider", xls.getAuthority());
        // The file lands in the Ailink folder of the app's external files dir, named by the Uri's
        // last segment, and it must not be empty.
        assertTrue(new File(detail.getExternalFilesDir(null), "Ailink/" + xls.getLastPathSegment()).length() > 0);

        ((ViewPager) detail.findViewById(R.id.vp_noise_history)).setCurrentItem(1);
        // Page 1 is the chart page. After a second it shows the minimum, 60.1, taken from the only
        // saved row.
        pass(1000);
        assertEquals("60.1", ((TextView) detail.findViewById(R.id.tv_his_min)).getText().toString());
        // Registering a stream for this MediaStore Uri gives the picture insert somewhere to
        // write, so the share of the chart can complete.
        shadowOf(detail.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), new ByteArrayOutputStream());
        detail.findViewById(R.id.iv_his_dw).performClick();
        pass(600);
        assertEquals("image/*", shared(detail).getType());
        // the lowest reading is the session's first: its time is shown beside the minimum
        long first = DBHelper.getInstance().getDBNoiseMeterHelper().getAllData(70).get(0).getCreateTime();
        String min = ((TextView) detail.findViewById(R.id.tv_min)).getText().toString();
        assertEquals(TimeUtils.getTimeSecond(first, ":"), min.substring(min.length() - 8));
    }

    @Test
    public void exportOfAnEmptyGroupStillShares() throws Exception {
        // Opened without a meter. Group none has no rows, yet the export still hands back a Uri.
        open(71, false);
        assertNotNull(export(detail("none")));
    }

    @Test
    public void settingsRenameDeleteDataShowModuleInfoAndRemoveTheDevice() throws Exception {
        com.normevik.elink.activity.main.MainActivity home = AppTestSupport.agreeAndStart();
        AppTestSupport.startCloud();
        // Binding through postAddDevice registers the id on the started cloud server, so the
        // rename and the removal below have a device to act on there.
        long id = MeterTestSupport.bindOnCloud(MAC, 67);
        MainActivity activity = MeterTestSupport.open(home, id, 67, MAC);
        tab(activity, 2);
        // Tapping the device line opens the rename dialog. The new name reaches the database only
        // after the server answers, hence the wait.
        activity.findViewById(R.id.tv_mac).performClick();
        AppTestSupport.idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_move_content)).setText("Office");
        dialogClick(R.id.tv_move_ok);
        AppTestSupport.waitFor(() -> "Office".equals(DBHelper.getInstance().findDevice(id).getDeviceName()));
        assertTrue(((TextView) activity.findViewById(R.id.tv_mac)).getText().toString().startsWith("Office"));

        activity.findViewById(R.id.del_data).performClick();
        dialogClick(R.id.tv_hint_ok);
        assertEquals("Records deleted", ShadowToast.getTextOfLatestToast());
        // Five taps in a row on the firmware line bring up the module info toast with cid, vid,
        // pid and version.
        for (int i = 0; i < 5; i++) {
            activity.findViewById(R.id.firmware_update_view).performClick();
        }
        assertEquals("cid:67 vid:0 pid:0 version:1.0.0", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_del).performClick();
        // The cancel-id slot confirms here too. Removal finishes the screen, deletes the device
        // row and resets the device id stored in SPNoise to 0.
        dialogClick(R.id.tv_hint_cancel);
        AppTestSupport.waitFor(activity::isFinishing);
        assertNull(DBHelper.getInstance().findDevice(id));
        assertEquals(0, SPNoise.getInstance().getDeviceId());
    }

    @Test
    public void removalRefusedByTheServerKeepsTheDevice() throws Exception {
        com.normevik.elink.activity.main.MainActivity home = AppTestSupport.agreeAndStart();
        AppTestSupport.startCloud();
        // Id 72 is only listed locally and never posted to the cloud server. The test expects the
        // delete to end with the dialog closed, the screen still open and the row kept.
        MainActivity activity = MeterTestSupport.open(home, 72, 67, MAC);
        tab(activity, 2);
        activity.findViewById(R.id.tv_del).performClick();
        dialogClick(R.id.tv_hint_cancel);
        AppTestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        assertNotNull(DBHelper.getInstance().findDevice(72));
    }

    @Test
    public void backBeforeTheServiceBindsCloses() throws Exception {
        // Makes binding to ELinkBleServer fail, so the screen never receives the service; back
        // must still finish it.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), ELinkBleServer.class));
        MainActivity activity = open(73, false);
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
