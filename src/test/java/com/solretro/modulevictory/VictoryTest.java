/*
 * Tests the clamp meter (type 64) screens under Robolectric: live panel readings, button writes,
 * timed recording, history, record detail export, rename and removal through the cloud server, and
 * the voltage alarm. start() fills the main and fake fields with the home screen and the simulated
 * meter and grants the BLE permissions. open() calls start() only when main is still null, so a
 * test that first bound the device through addOnCloud keeps the same home screen. reading() builds
 * the meter frames, and wait() moves both the wall clock and the looper so that recording ticks
 * fire. After each test, the cloud server is stopped and FileProvider's cached roots are cleared.
 */
package com.solretro.modulevictory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.normevik.bluetoothlib.FakeBleDevice;
import com.normevik.cloudstub.CloudServer;
import com.normevik.elink.AppTestSupport;
import com.normevik.greendaolib.bean.ClampMeterData;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.httplib.device.DeviceHttpUtils;
import com.normevik.httplib.device.bean.AddDeviceBean;
import com.normevik.modulebase.config.BroadcastConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VictoryTest {
    private static final String MAC = "AA:00:00:00:00:64";
    /**
     * Byte 8 also carries a unit bit: V | 0x10 turns the same 500.0 reading into 500.0 mV in the
     * alarm test.
     */
    private static final int DCV = 0x60, V = 0x02; // flag bytes 7 and 8: DC + AUTO, volts
    /**
     * Created in start() before the BLE server is bound. Each test sends frames through it and
     * reads back what the app wrote.
     */
    private FakeBleDevice fake;
    /**
     * The app's home screen. It stays null until start() runs, and open() runs start() only in
     * that case.
     */
    private com.normevik.elink.activity.main.MainActivity main;

    /**
     * Runs after every test, so the next test starts with no server running and with FileProvider
     * resolving its roots afresh.
     */
    @After
    public void stopCloud() throws Exception {
        CloudServer.getInstance().stop();
        forgetFileProviderRoots();
    }

    /** FileProvider keeps its roots statically: those of an earlier test's folders, in one sandbox. */
    private static void forgetFileProviderRoots() throws Exception {
        // Clears the private static sCache map by reflection. It is called before a share within a
        // test as well as after each test.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Creates the fake before bindServer, the same order that MeterTestSupport.open keeps.
     */
    private void start() {
        main = AppTestSupport.agreeAndStart();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        fake = new FakeBleDevice(MAC);
        FakeBleDevice.bindServer();
    }

    /** Lists the bound clamp meter on home. */
    private void showOnHome(long deviceId) {
        // Home lists this device first; open() and tapHomeDevice rely on that by taking position
        // 0.
        AppTestSupport.addDevice(deviceId, 64, MAC, "Clamp");
        AppTestSupport.refreshHome(main);
    }

    /** Binds the meter on the cloud stand-in, with the app started, and gives the device id. */
    private long addOnCloud() throws Exception {
        start();
        AppTestSupport.startCloud();
        // A one-element array lets the callback hand the id out. onFailed leaves it at 0, so only
        // a success ends the wait.
        long[] id = {0};
        new DeviceHttpUtils().postAddDevice(0, "", 0, "Clamp", MAC, 64, 0, 0, "1.00", "", null, new DeviceHttpUtils.OnAddDeviceListener() {
            public void onSuccess(AddDeviceBean data) { id[0] = data.getData().getDeviceId(); }
            public void onFailed(AddDeviceBean data) { }
        });
        AppTestSupport.waitFor(() -> id[0] != 0);
        return id[0];
    }

    /** Opens a bound clamp meter from the home list and lets it scan and connect. */
    private MainActivity open(long deviceId) throws Exception {
        if (main == null) start();
        showOnHome(deviceId);
        MainActivity victory = AppTestSupport.openFromHome(main, 0);
        // Gives the scan one second to start before the meter advertises type 64; the tests then
        // see Connected.
        wait(1);
        fake.advertise(0x05AC, 64, 0, 0, false);
        return victory;
    }

    /** A meter frame: sign, four ASCII digits, space, decimals, flag bytes 7 to 10, two spare, '\n'. */
    private void reading(String digits, char sign, int point, int b7, int b8, int b9, int b10) {
        // Lays out fourteen bytes. For example, reading("1234", '+', 2, ...) gives '+', the digits
        // 1 2 3 4, a space, '2' for two decimals, the four flag bytes, two zero bytes and the
        // newline, and the panel shows this as 12.34.
        byte[] f = new byte[14];
        f[0] = (byte) sign;
        for (int i = 0; i < 4; i++) f[i + 1] = (byte) digits.charAt(i);
        f[5] = ' ';
        // The decimal count goes in as an ASCII digit, so point 3 becomes '3'.
        f[6] = (byte) ('0' + point);
        f[7] = (byte) b7;
        f[8] = (byte) b8;
        f[9] = (byte) b9;
        f[10] = (byte) b10;
        f[13] = '\n';
        fake.notifyRaw(f);
    }

    /**
     * Sleeps 2 ms of real time, then advances the main looper by whole seconds, so that timers due
     * within that span run.
     */
    private static void wait(int seconds) throws InterruptedException {
        Thread.sleep(2); // samples are keyed by their wall-clock millisecond
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View row(Activity a, int position) {
        RecyclerView list = a.findViewById(R.id.rv);
        // A fixed 1080 by 1920 measure and layout makes the list bind its rows; without a layout,
        // no view holder exists for the position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tab(MainActivity victory, int position) {
        ((TabLayout) victory.findViewById(R.id.tab_layout)).getTabAt(position).select();
        AppTestSupport.idle();
    }

    /** Records at 60 samples a minute: the start, a tick without a new reading, a sample, the last. */
    private long record(MainActivity victory) throws InterruptedException {
        reading("1234", '+', 2, DCV, V, 0, 0);
        victory.findViewById(R.id.tv_record_start).performClick();
        AppTestSupport.idle();
        wait(1);
        reading("1300", '+', 2, DCV, V, 0, 0);
        wait(1);
        reading("1200", '+', 2, DCV, V, 0, 0);
        wait(1);
        victory.findViewById(R.id.tv_record_stop).performClick();
        wait(2);
        // Returns the start time of the first start row stored for the device id kept in
        // SPVictory. Tests pass this value on as the startTime key.
        return DBHelper.getInstance().getDbClampTableHelper().getAllStartClampTable(SPVictory.getInstance().getDeviceId()).get(0).getStarTime();
    }

    @Test
    public void liveReadingsShowOnThePanelAndButtonsSendTheirBytes() throws Exception {
        MainActivity victory = open(641);
        assertEquals("Connected", text(victory, R.id.tv_ble_status));
        reading("1234", '+', 2, DCV, V, 0, 0);
        // With 12.34 and this frame's 0.500, the panel keeps 12.34 as max and 0.5 as min. The
        // average is (12.34 + 0.5) / 2 = 6.42, shown to three places.
        reading("0500", '-', 3, DCV, V, 0, 0);
        assertEquals("12.34", text(victory, R.id.tv_max));
        assertEquals("0.5", text(victory, R.id.tv_min));
        assertEquals("6.420", text(victory, R.id.tv_avg));

        victory.findViewById(R.id.iv_left).performClick();
        victory.findViewById(R.id.ll_rel).performLongClick();
        victory.findViewById(R.id.btn_ncv).performClick();
        // Flushes pending writes. Each of the three controls sends one write, checked by its first
        // byte: iv_left sends 0x08, the long press on ll_rel sends 0x03, and btn_ncv sends 0x06.
        FakeBleDevice.idle();
        assertEquals(3, fake.written().size());
        assertEquals(0x08, fake.written().get(0)[0]);
        assertEquals(0x03, fake.written().get(1)[0]);
        assertEquals(0x06, fake.written().get(2)[0]);
    }

    @Test
    public void recordedSessionIsListedInHistoryOpensAndDeletes() throws Exception {
        MainActivity victory = open(642);
        long start = record(victory);
        List<Integer> types = new ArrayList<>();
        // Collects the data type of each row of the session, keyed by device 642 and the start
        // time that record() returned.
        for (ClampMeterData d : DBHelper.getInstance().getDbClampTableHelper().getAllValidClampTable(642, start)) {
            types.add(d.getDataType());
        }
        // newest first; the tick without a new reading added no row
        assertEquals(java.util.Arrays.asList(2, 1, 0), types);

        tab(victory, 1);
        RecyclerView list = victory.findViewById(R.id.rv);
        // One session gives two history items, with the session at position 1. Tapping its time
        // starts the detail with startTime set to the session's start.
        assertEquals(2, list.getAdapter().getItemCount());
        row(victory, 1).findViewById(R.id.tv_time).performClick();
        assertEquals(start, shadowOf(victory).getNextStartedActivity().getLongExtra("startTime", 0));

        row(victory, 1).findViewById(R.id.victory_cl_data_delete).performClick();
        AppTestSupport.idle();
        // Unlike the removal dialog in settings, this dialog confirms through the ok slot.
        // Afterwards the list is empty and the session's rows are gone.
        ShadowDialog.getLatestDialog().findViewById(com.normevik.modulebase.R.id.tv_hint_ok).performClick();
        AppTestSupport.idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(DBHelper.getInstance().getDbClampTableHelper().getAllValidClampTable(642, start).isEmpty());

        // a recording of a single sample is listed as well
        tab(victory, 0);
        reading("1234", '+', 2, DCV, V, 0, 0);
        victory.findViewById(R.id.tv_record_start).performClick();
        AppTestSupport.idle();
        // Stop comes straight after start, with no looper time in between; the two seconds
        // afterwards let the stop complete before the history is checked.
        victory.findViewById(R.id.tv_record_stop).performClick();
        wait(2);
        tab(victory, 1);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void samplingRateFromSettingsSetsTheRecordingInterval() throws Exception {
        MainActivity victory = open(645);
        tab(victory, 2);
        SeekBar rate = victory.findViewById(R.id.sb_sampling);
        rate.setProgress(0);
        // setProgress calls only onProgressChanged, not the stop handler, so the stop handler is
        // called by hand to apply the rate.
        shadowOf(rate).getOnSeekBarChangeListener().onStopTrackingTouch(rate);
        assertEquals("1/min", text(victory, R.id.tv_sampling)); // 0 would stop sampling

        tab(victory, 0);
        reading("1234", '+', 2, DCV, V, 0, 0);
        victory.findViewById(R.id.tv_record_start).performClick();
        AppTestSupport.idle();
        reading("1300", '+', 2, DCV, V, 0, 0);
        // At one sample a minute, the two waits cover 60 s. The session keeps two rows, the start
        // and one more, and the newest holds the 1400 frame as 14.0.
        wait(30);
        reading("1400", '+', 2, DCV, V, 0, 0);
        wait(30);
        victory.findViewById(R.id.tv_record_stop).performClick();
        List<ClampMeterData> rows = DBHelper.getInstance().getDbClampTableHelper()
                .getAllValidClampTable(645, DBHelper.getInstance().getDbClampTableHelper().getAllStartClampTable(645).get(0).getStarTime());
        assertEquals(2, rows.size());
        assertEquals(14.0f, rows.get(0).getValue(), 0);
    }

    @Test
    public void recordDetailExportsTheDataAsXlsAndSharesTheChartAsAPicture() throws Exception {
        MainActivity victory = open(643);
        // Builds the detail directly from the start time that record() returned. Its list holds
        // the session's three rows, newest first with 12.00.
        Intent intent = new Intent(victory, RecordDetailActivity.class).putExtra("startTime", record(victory));
        RecordDetailActivity detail = Robolectric.buildActivity(RecordDetailActivity.class, intent).setup().get();
        assertEquals("12.00", ((TextView) row(detail, 0).findViewById(R.id.tv_value)).getText().toString());
        assertEquals(3, ((RecyclerView) detail.findViewById(R.id.rv)).getAdapter().getItemCount());

        // Cleared again here because this share resolves the xls path through FileProvider within
        // this test.
        forgetFileProviderRoots();
        detail.findViewById(R.id.iv_share).performClick();
        AppTestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent xls = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = xls.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.normevik.elink.fileProvider", uri.getAuthority());
        // Here the xls sits at the top of the external files dir, under the Uri's last segment.
        assertTrue(new File(detail.getExternalFilesDir(null), uri.getLastPathSegment()).length() > 0);

        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        // Registering a stream for this MediaStore Uri captures the chart picture; its size shows
        // that bytes were written.
        shadowOf(detail.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), jpeg);
        ((ViewPager) detail.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Page 1 is the chart. A second lets it settle before share is tapped again, and this time
        // share sends a picture.
        wait(1);
        detail.findViewById(R.id.iv_share).performClick();
        AppTestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent pic = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", pic.getType());
        assertTrue(jpeg.size() > 0);
    }

    @Test
    public void settingsRenameAndRemoveTheDeviceThroughTheCloud() throws Exception {
        long id = addOnCloud();
        MainActivity victory = open(id);
        tab(victory, 2);

        victory.findViewById(R.id.tv_mac).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(com.normevik.modulebase.R.id.et_move_content)).setText("Bench meter");
        ShadowDialog.getLatestDialog().findViewById(com.normevik.modulebase.R.id.tv_move_ok).performClick();
        // The new name is stored only after the server answers, so the wait polls the database
        // until it appears.
        AppTestSupport.waitFor(() -> "Bench meter".equals(DBHelper.getInstance().findDevice(id).getDeviceName()));
        assertEquals("Bench meter", DBHelper.getInstance().findDevice(id).getDeviceName());

        victory.findViewById(R.id.tv_remove_device).performClick();
        AppTestSupport.idle();
        // the slots are swapped: the left one carries the OK label
        ShadowDialog.getLatestDialog().findViewById(com.normevik.modulebase.R.id.tv_hint_cancel).performClick();
        // the answer runs on the HTTP thread here: its last step opens the app's main screen
        AppTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(com.normevik.elink.activity.main.MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // By the time the main screen has started, the removal has already finished the activity
        // and deleted the device row.
        assertTrue(victory.isFinishing());
        assertNull(DBHelper.getInstance().findDevice(id));
        victory.findViewById(R.id.iv_back).performClick(); // a second finish: Android refuses a second unbind
        // Only one unbind is recorded, even though the screen finished twice.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void removalAnsweredAfterTheSettingsWereLeftStillRemovesTheDevice() throws Exception {
        long id = addOnCloud();
        showOnHome(id);
        // Built through a controller, so the test can pause, stop and destroy the screen itself.
        ActivityController<MainActivity> victory = Robolectric.buildActivity(MainActivity.class, AppTestSupport.tapHomeDevice(main, 0)).setup();
        tab(victory.get(), 2);
        int[] refreshed = {0};
        // Counts REFRESH_DEVICE_DATA broadcasts. The removal must send exactly one, even though
        // its screen is already gone.
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) { refreshed[0]++; }
        }, new IntentFilter(BroadcastConfig.REFRESH_DEVICE_DATA));

        // holdCloud keeps the server from answering the delete call until the returned Runnable
        // runs.
        Runnable answer = AppTestSupport.holdCloud("api/device/delete");
        try {
            victory.get().findViewById(R.id.tv_remove_device).performClick();
            AppTestSupport.idle();
            ShadowDialog.getLatestDialog().findViewById(com.normevik.modulebase.R.id.tv_hint_cancel).performClick();
            victory.pause().stop().destroy(); // the user leaves before the server answers
        } finally {
            // Released in finally, so that a failing click never leaves the server holding the
            // request.
            answer.run();
        }
        AppTestSupport.waitFor(() -> refreshed[0] > 0);
        assertNull(DBHelper.getInstance().findDevice(id));
        assertEquals(1, refreshed[0]);
    }

    @Test
    public void voltageAlarmLimitsAreSetAndReadingsOutsideThemInAnyUnitSoundTheAlarm() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer the app creates; the alarm is checked on the newest one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Context app = RuntimeEnvironment.getApplication();
        // Gives the default notification tone a 500 ms duration, so that the shadow player can
        // prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        MainActivity victory = open(644);
        tab(victory, 2);
        victory.findViewById(R.id.tv_alarm).performClick();
        // The alarm tap is only recorded, so the started intent is built into WarmValueActivity by
        // hand.
        WarmValueActivity warm = Robolectric.buildActivity(WarmValueActivity.class, shadowOf(victory).getNextStartedActivity()).setup().get();
        ((Switch) warm.findViewById(R.id.switch_warm)).setChecked(true);
        ((Switch) warm.findViewById(R.id.switch_voice)).setChecked(true);
        // The upper limit starts at 600 V. The lower limit is then set to 100, and both are stored
        // as upper,lower, here 600,100.
        assertEquals("600V", text(warm, R.id.tv_up_limit));
        SeekBar down = warm.findViewById(R.id.sb_down_limit);
        down.setProgress(100);
        // The stop handler is called by hand again, since setProgress does not call it.
        shadowOf(down).getOnSeekBarChangeListener().onStopTrackingTouch(down);
        assertEquals("600,100", SPVictory.getInstance().getWarmValue());
        warm.finish();

        tab(victory, 0);
        reading("5000", '+', 1, DCV, V, 0, 0); // 500.0 V
        // 500.0 V lies within 100 to 600, so the newest player stays silent. 500.0 mV is 0.5 V,
        // below 100, so it plays.
        assertFalse(players.get(players.size() - 1).isPlaying());
        reading("5000", '+', 1, DCV, V | 0x10, 0, 0); // 500.0 mV
        assertTrue(players.get(players.size() - 1).isPlaying());
        wait(1); // the shared tone ends, for later tests
    }
}
