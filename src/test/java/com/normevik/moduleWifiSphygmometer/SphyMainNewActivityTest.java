/*
 * Tests the type-56 blood pressure screen, reached as a user reaches it. The device is stored in
 * the home's main room, the home list is refreshed and the device is tapped, with CloudServer
 * answering and a FakeBleDevice at a MAC built from the device id. open waits for the first write
 * to the monitor and then a further 400 ms of real time for the opening server calls. Tests drive
 * the monitor's notifications, seed server records or readings to claim, and check the claim
 * banner, the member rows and the local SphyRecord table. Each test uses its own device id, from
 * 0x31 to 0x36.
 */
package com.normevik.moduleWifiSphygmometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.normevik.bluetoothlib.FakeBleDevice;
import com.normevik.bluetoothlib.utils.BleStrUtils;
import com.normevik.cloudstub.CloudServer;
import com.normevik.elink.AppTestSupport;
import com.normevik.elink.activity.main.MainActivity;
import com.normevik.greendaolib.bean.SphyRecord;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.httplib.device.sphy.SphyHttpUtils;
import com.normevik.httplib.device.sphy.bean.AddSphyBean;
import com.normevik.httplib.device.sphy.bean.HttpSphyClaimBean;
import com.normevik.moduleWifiSphygmometer.claim.SphyClaimActivity;
import com.normevik.moduleWifiSphygmometer.record.view.WhoseSphyListActivity;
import com.normevik.moduleWifiSphygmometer.record.view.WhoseSphyRecordActivity;
import com.normevik.moduleWifiSphygmometer.widget.SphyStatusView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The Wi-Fi blood pressure monitor (type 56) opened from the home list, with the cloud stand-in
 * and the monitor simulated over Bluetooth.
 */
@RunWith(RobolectricTestRunner.class)
public class SphyMainNewActivityTest {
    private MainActivity main;
    private FakeBleDevice monitor;
    private long me;

    @Before
    public void start() throws Exception {
        // The changed flag lives on the companion, so it keeps its value across tests; it is reset
        // here because the delete test asserts that it becomes true.
        SphyMainNewActivity.Companion.setSphyDataIsChanged(false);
        main = AppTestSupport.agreeAndStart();
        AppTestSupport.startCloud();
        // The main user's sub-user id, used as the member for server records and for local
        // lookups.
        me = DBHelper.getInstance().findUserMain().getSubUserId();
    }

    /** Lists a bound monitor on home, Bluetooth allowed and the monitor in reach. */
    private void showOnHome(long deviceId) {
        // The id becomes the last MAC byte in hex; for example 0x31 gives AA:00:00:00:00:31.
        String mac = String.format("AA:00:00:00:00:%02X", deviceId);
        AppTestSupport.addDevice(deviceId, 56, mac, "Blood pressure");
        AppTestSupport.refreshHome(main);
        // Permissions are granted before the fake device is created and bindServer runs, so the
        // screen opened afterwards can use Bluetooth.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        monitor = new FakeBleDevice(mac);
        FakeBleDevice.bindServer();
    }

    /** Opens a bound monitor from the home list, Bluetooth allowed and the monitor in reach. */
    private SphyMainNewActivity open(long deviceId) throws Exception {
        showOnHome(deviceId);
        SphyMainNewActivity activity = AppTestSupport.openFromHome(main, 0);
        AppTestSupport.waitFor(() -> !monitor.written().isEmpty());
        // The 400 ms are counted from the first write to the monitor, by real time, because the
        // opening answers arrive on server threads.
        long until = System.currentTimeMillis() + 400; // the cloud's answers to the opening calls
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > until);
        return activity;
    }

    /** A record of a family member kept on the server, as another phone uploaded it. */
    private static void serverRecord(long deviceId, long subUserId, int sys, int dia, long time) throws Exception {
        AddSphyBean[] answer = new AddSphyBean[1];
        // Uploads a record as another phone would, with sys and dia sent as strings and a pulse of
        // 70, to the same server the app uses.
        new SphyHttpUtils().postAddSphy(0, "", deviceId, subUserId, "" + dia, 0, 0, "" + sys, 70, null, null, time,
                new SphyHttpUtils.OnAddSphyListener() {
                    public void onSuccess(AddSphyBean data) { answer[0] = data; }
                    public void onFailed(AddSphyBean data) { }
                });
        AppTestSupport.waitFor(() -> answer[0] != null);
    }

    private static String banner(AppCompatActivity activity) {
        View banner = activity.findViewById(R.id.cons_claim);
        // Returns an empty string when the claim banner is not visible, so the tests compare
        // against "" for a hidden banner.
        return banner.getVisibility() == View.VISIBLE ? ((TextView) activity.findViewById(R.id.tv_claim)).getText().toString() : "";
    }

    private static View row(AppCompatActivity activity, int id) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // A fixed 1080x1920 layout creates the view holders; the view with the given id is then
        // taken from the first row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    private static <T extends AppCompatActivity> T started(AppCompatActivity from, Class<T> type) {
        // Takes the activity the screen last started, asserts its class and builds it to resumed.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void theBannerTellsWhetherTheMonitorHasWifi() throws Exception {
        SphyMainNewActivity activity = open(0x31);
        // The first write the screen sends to the monitor on opening is checked byte for byte.
        assertEquals("A6 01 26 27 6A", BleStrUtils.byte2HexStr(monitor.written().get(0)));
        // Module notifications beginning with 0x26 drive the banner: a value of 0 shows the
        // Wi-Fi-not-configured text and 3 hides the banner.
        monitor.notifyModule(new byte[]{0x26, 0});
        assertEquals(activity.getString(R.string.wifi_config_not), banner(activity));
        monitor.notifyModule(new byte[]{0x26, 3});
        assertEquals("", banner(activity));
        // Once the fake device drops the link, the banner shows the connect-failed text.
        monitor.drop(8);
        assertEquals(activity.getString(R.string.wifi_blood_pressure_connect_fail), banner(activity));
    }

    @Test
    public void openingSyncsAndShowsEachMembersReadings() throws Exception {
        // The record is put on the server before opening, so the opening sync stores it locally
        // and shows a row for the main user.
        serverRecord(0x32, me, 118, 76, 1_700_000_100_000L);
        SphyMainNewActivity activity = open(0x32);
        AppTestSupport.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter() != null);
        assertEquals(activity.getString(R.string.me_menu), ((TextView) row(activity, R.id.whose)).getText().toString());
        assertEquals(1, DBHelper.getInstance().getSphy().getSphyDataByDeviceAndSubUserId(0x32, me, 10, 0).size());
    }

    @Test
    public void aReadingTheMonitorSentIsClaimedForAMember() throws Exception {
        // Adds a reading from the monitor that has no member yet; the banner below counts it as 1
        // to claim.
        CloudServer.getInstance().addSphyReading(0x33, 150, 95, 70, 1_700_000_200_000L);
        SphyMainNewActivity activity = open(0x33);
        assertEquals("Readings to claim: 1. Tap to claim them", banner(activity));
        activity.findViewById(R.id.cons_claim).performClick();
        SphyClaimActivity claim = started(activity, SphyClaimActivity.class);
        ListView readings = claim.findViewById(R.id.lv_claim);
        readings.performItemClick(null, 0, 0);
        // The member picker is a fragment tagged "tester". Picking its row 0 files the reading
        // under the main user, as the record lookup by me shows.
        AppTestSupport.waitFor(() -> claim.getSupportFragmentManager().findFragmentByTag("tester") != null);
        DialogFragment tester = (DialogFragment) claim.getSupportFragmentManager().findFragmentByTag("tester");
        ((ListView) tester.requireView().findViewById(R.id.listView)).performItemClick(null, 0, 0);
        // Waits until the stored record has a positive bpId before the record and the server's
        // claim list are checked.
        AppTestSupport.waitFor(() -> DBHelper.getInstance().getSphy().getSphyDataByDeviceAndSubUserId(0x33, me, 1, 0).get(0).getBpId() > 0);

        SphyRecord record = DBHelper.getInstance().getSphy().getSphyDataByDeviceAndSubUserId(0x33, me, 10, 0).get(0);
        assertEquals("150", record.getSys());
        assertEquals(0, readings.getCount());
        HttpSphyClaimBean[] left = new HttpSphyClaimBean[1];
        new SphyHttpUtils().getClaimList(0, "", 0x33, 0, new SphyHttpUtils.OnSphyClaimListListener() {
            public void onSuccess(HttpSphyClaimBean data) { left[0] = data; }
            public void onFailed(HttpSphyClaimBean data) { }
        });
        AppTestSupport.waitFor(() -> left[0] != null);
        assertTrue(left[0].getData().getList().isEmpty());
        // onResume is called directly so the banner refresh runs again without going through the
        // lifecycle.
        activity.onResume(); // back on the record screen the banner follows the claims
        assertEquals("", banner(activity));
    }

    @Test
    public void aMembersListDeletesTheCheckedReadingOnServerAndPhone() throws Exception {
        serverRecord(0x34, me, 118, 76, 1_700_000_300_000L);
        serverRecord(0x34, me, 125, 82, 1_700_000_400_000L);
        SphyMainNewActivity activity = open(0x34);
        AppTestSupport.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter() != null);
        row(activity, R.id.sphyLineChartView).performClick();
        WhoseSphyListActivity list = started(activity, WhoseSphyListActivity.class);
        AppTestSupport.waitFor(() -> ((ListView) list.findViewById(R.id.lv_sphy)).getCount() == 2);
        ((ListView) list.findViewById(R.id.lv_sphy)).setItemChecked(0, true);
        list.findViewById(R.id.tv_delete).performClick();
        AppTestSupport.idle();
        // The confirmation is a DialogFragment tagged "delete" that wraps a platform AlertDialog,
        // not the AppCompat one.
        DialogFragment confirm = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("delete");
        ((android.app.AlertDialog) confirm.getDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> ((ListView) list.findViewById(R.id.lv_sphy)).getCount() == 1);

        List<SphyRecord> left = DBHelper.getInstance().getSphy().getSphyDataByDeviceAndSubUserId(0x34, me, 10, 0);
        assertEquals("118", left.get(0).getSys());
        // Deleting sets the shared changed flag that start reset to false.
        assertTrue(SphyMainNewActivity.Companion.getSphyDataIsChanged());
    }

    @Test
    public void leavingBeforeTheClaimsArriveStoresThemWithoutACrash() throws Exception {
        CloudServer.getInstance().addSphyReading(0x36, 150, 95, 70, 1_700_000_600_000L);
        showOnHome(0x36);
        // Holds the claim-list answer so the screen is destroyed while that request is still open.
        // finally releases it even if building the activity throws, and the path answers normally
        // after that.
        Runnable answer = AppTestSupport.holdCloud("api/bloodPressure/getClaimList");
        try {
            Robolectric.buildActivity(SphyMainNewActivity.class, AppTestSupport.tapHomeDevice(main, 0)).setup().pause().stop().destroy();
        } finally {
            answer.run();
        }
        // The held claim is stored locally even though its screen is already destroyed.
        AppTestSupport.waitFor(() -> DBHelper.getInstance().getSphy().getClaimSphyData(0x36).size() == 1);
        long until = System.currentTimeMillis() + 400; // the other answers to the opening calls
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > until);
        // Checking again after the other opening answers arrive shows the claim is stored only
        // once.
        assertEquals(1, DBHelper.getInstance().getSphy().getClaimSphyData(0x36).size());
    }

    @Test
    public void viewMoreGradesTheLatestReadingEvenWhenSevere() throws Exception {
        // 185 over 100 is the latest reading, and the record screen must grade it as status 6.
        serverRecord(0x35, me, 185, 100, 1_700_000_500_000L);
        SphyMainNewActivity activity = open(0x35);
        AppTestSupport.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter() != null);
        row(activity, R.id.view_more).performClick();
        WhoseSphyRecordActivity record = started(activity, WhoseSphyRecordActivity.class);
        SphyStatusView status = record.findViewById(R.id.sphyStatusView);
        AppTestSupport.waitFor(() -> status.getStatus() != 0);
        assertEquals(6, status.getStatus());
        // The view is laid out and drawn at 600x200 by hand, and its status text is read after
        // that draw.
        status.layout(0, 0, 600, 200);
        status.draw(new Canvas(Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888)));
        assertEquals(record.getString(R.string.judge_severe_hypertension), status.getStatusText());
    }
}
