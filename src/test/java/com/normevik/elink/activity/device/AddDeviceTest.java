/*
 * Drives the add-device flows from start to finish. The main screen is started through the
 * agreement, CloudServer runs on a free port, Bluetooth and location permissions are granted, and
 * FakeBleDevice instances advertise and answer as real devices would. A flow starts either from
 * one device type through AppStart or from the nearby radar through the add button. It then passes
 * through scan, bind and save screens, and each screen is reached by next(), which waits for the
 * previous activity's started intent and builds that activity. Results are checked in three
 * places: the local database for the selected home, the server's bind count and the home list
 * adapter.
 */
package com.normevik.elink.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.normevik.bluetoothlib.FakeBleDevice;
import com.normevik.cloudstub.CloudServer;
import com.normevik.elink.AppTestSupport;
import com.normevik.elink.R;
import com.normevik.elink.activity.main.MainActivity;
import com.normevik.elink.utils.AppStart;
import com.normevik.elink.views.ScanDeviceView;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.httplib.device.DeviceHttpUtils;
import com.normevik.httplib.device.bean.AddDeviceBean;
import com.normevik.httplib.utils.JsonHelper;
import com.normevik.modulebase.DeviceConfigBean;
import com.normevik.modulebase.utils.SP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {
    /**
     * Set in setUp. Every flow starts its first screen from this activity, and the home-list
     * checks read its adapter.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = AppTestSupport.agreeAndStart();
        AppTestSupport.startCloud();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_FINE_LOCATION);
        FakeBleDevice.bindServer();
    }

    @After
    public void stopCloud() {
        CloudServer.getInstance().stop();
    }

    /** Runs the app's clock and the server's answers until the condition holds. */
    private static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 400 rounds of 100 ms looper time plus a 5 ms real sleep, about 40 s of app
        // time. The sleep gives the server's threads real time to answer, because the shadowed
        // looper only advances app time. When the bound is reached the loop ends silently, so the
        // assertion that follows reports the failure.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from) throws InterruptedException, ClassNotFoundException {
        // peek leaves the intent queued so that getNextStartedActivity below can take it. The
        // activity is built to resumed and cast unchecked to whatever type the caller expects.
        runUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** From "add by type": the scan of that type finds the advertising device; tapping it opens the bind screen. */
    private Activity scanAndPick(FakeBleDevice device, int type) throws Exception {
        // Drains intents started earlier so that next(main) sees the scan screen's intent and not
        // an older one.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // started before, e.g. the notification permission request
        }
        AppStart.startAddModuleActivity(main, type);
        Activity scan = next(main);
        // One second of app time lets the scan screen start scanning before the device advertises.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The device advertises the same type that was passed to the add screen, so the
        // type-filtered scan lists it at adapter position 0.
        device.advertise(0x1234, type, 3, 4, false);
        RecyclerView list = scan.findViewById(R.id.rv_scan_device);
        // Measuring and laying out at a fixed 1080x1920 creates the view holders; without a
        // layout, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return next(scan);
    }

    @Test
    public void airDetectorFoundByItsScanIsSavedOnTheServerAndShownOnTheHomeList() throws Exception {
        FakeBleDevice device = new FakeBleDevice("C0:11:22:33:44:72");
        // Type 72 leads to the air detector bind screen, as the class assertion below shows.
        Activity bind = scanAndPick(device, 72);
        assertEquals(BindDeviceAirDetectorActivity.class, bind.getClass());
        // The bind screen moves on to the save screen by itself, and next waits for that start.
        Activity ok = next(bind);
        ok.findViewById(R.id.btn_save).performClick();
        // The device row is written asynchronously, after the save call's answer, so the test
        // waits for the home's list to become non-empty.
        runUntil(() -> !DBHelper.getInstance().findFamilyDeviceListSQL(SP.getInstance().getSelectedHomeId()).isEmpty());

        Device saved = DBHelper.getInstance().findFamilyDeviceListSQL(SP.getInstance().getSelectedHomeId()).get(0);
        assertEquals("C0:11:22:33:44:72", saved.getMac());
        assertEquals(72, (int) saved.getType());
        // User 99 is not the app's user, since the other-bind test binds as 99 and the app is
        // refused. A count of 1 seen by user 99 is therefore the app user's bind.
        assertEquals(1, bindCount(99, saved.getMac()));
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rv_device)).getAdapter().getItemCount());
        // After saving, the save screen starts the air detector module's main screen, and the home
        // list already shows one row.
        assertEquals(com.solretro.moduleairdetector.activity.MainActivity.class.getName(),
                shadowOf(ok).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thermoHygrometerBindKeepsTheHistoryFlagTheDeviceReports() throws Exception {
        FakeBleDevice device = new FakeBleDevice("C0:11:22:33:44:46");
        Activity bind = scanAndPick(device, 46);
        // Waits until the bind screen has written its first request to the device before the
        // device answers.
        runUntil(() -> !device.written().isEmpty());
        // The characters '1', '.' and '0' carry the version text that is asserted below as
        // device_version "1.0".
        device.notifyModule(new byte[]{0x0E, '1', '.', '0'});
        // This is the MCU reply for type 46. After it, the bind screen starts BindDeviceOkActivity
        // with a config whose history flag is false.
        device.notifyMcu(46, new byte[]{0x43, 0x00});
        runUntil(() -> shadowOf(bind).peekNextStartedActivity() != null);

        Intent ok = shadowOf(bind).getNextStartedActivity();
        assertEquals(BindDeviceOkActivity.class.getName(), ok.getComponent().getClassName());
        assertFalse(JsonHelper.transToObject(ok.getStringExtra("device_config"), DeviceConfigBean.class).isSupportHistory());
        assertEquals("1.0", ok.getStringExtra("device_version"));
    }

    @Test
    public void deviceBoundByAnotherUserIsRefusedWithItsDialog() throws Exception {
        // The same MAC is bound on the server as user 99 before the app scans, so the app's bind
        // check finds it already bound to someone else.
        addOnServer(99, "C0:11:22:33:44:73");
        FakeBleDevice device = new FakeBleDevice("C0:11:22:33:44:73");
        FragmentActivity bind = (FragmentActivity) scanAndPick(device, 72);
        // The refusal appears as a DialogFragment; dialogText returns non-null only once that
        // dialog shows the other-bind string.
        runUntil(() -> dialogText(bind) != null);

        assertEquals(bind.getString(R.string.air_detector_is_other_bind), dialogText(bind));
        // Runs 31 s of app time to check that no later timer moves the screen on or switches its
        // title to the connect-failed text after the refusal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertNull(shadowOf(bind).getNextStartedActivity());
        assertNotEquals(bind.getString(R.string.connected_failed_tips_txt), ((TextView) bind.findViewById(R.id.tv_scan_title)).getText().toString());
    }

    @Test
    public void meterFoundNearbyIsNamedSavedAndOpensItsScreenClosingTheAddScreens() throws Exception {
        FakeBleDevice meter = new FakeBleDevice("C0:11:22:33:44:67");
        while (shadowOf(main).getNextStartedActivity() != null) {
            // started before, e.g. the notification permission request
        }
        // The general add button opens the nearby radar instead of a type-specific scan.
        main.findViewById(R.id.btn_add_device).performClick();
        Activity add = next(main);
        // Two seconds of app time let the radar start scanning before the meter advertises.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        meter.advertise(0x1234, 67, 0, 0, false);
        ((ScanDeviceView) add.findViewById(R.id.scan_device_view)).getChildAt(0).performClick();
        // Tapping the meter's radar item, the first child of ScanDeviceView, leads straight to the
        // save screen.
        Activity ok = next(add);
        TextView name = ok.findViewById(R.id.et_device_name);
        // A name made only of spaces is refused with a toast. The second save below therefore
        // makes the first and only bind, which the count of 1 confirms.
        name.setText("  ");
        ok.findViewById(R.id.btn_save).performClick();
        assertEquals(ok.getString(R.string.input_device_name_txt), ShadowToast.getTextOfLatestToast());

        name.setText("Office");
        ok.findViewById(R.id.btn_save).performClick();
        runUntil(() -> !DBHelper.getInstance().findFamilyDeviceListSQL(SP.getInstance().getSelectedHomeId()).isEmpty());
        List<Device> saved = DBHelper.getInstance().findFamilyDeviceListSQL(SP.getInstance().getSelectedHomeId());
        assertEquals(1, saved.size());
        assertEquals("Office", saved.get(0).getDeviceName());
        assertEquals(67, (int) saved.get(0).getType());
        // The bind count is asked with type 72 even though the meter is type 67; the helper always
        // sends 72.
        assertEquals(1, bindCount(99, "C0:11:22:33:44:67"));
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rv_device)).getAdapter().getItemCount());
        assertEquals(com.solretro.modulevictornoisemeter.activity.MainActivity.class.getName(),
                shadowOf(ok).getNextStartedActivity().getComponent().getClassName());
        // The add screen is finishing, so leaving the meter screen does not return to it.
        assertTrue(add.isFinishing());
    }

    @Test
    public void nearbyScanListsAdvertisingDevicesOfShownTypesOnly() throws Exception {
        FakeBleDevice air = new FakeBleDevice("C0:11:22:33:44:01");
        FakeBleDevice brush = new FakeBleDevice("C0:11:22:33:44:02");
        while (shadowOf(main).getNextStartedActivity() != null) {
            // started before, e.g. the notification permission request
        }
        main.findViewById(R.id.btn_add_device).performClick();
        Activity add = next(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        air.advertise(0x1234, 72, 0, 0, false);
        // Type 18 also advertises, but the single radar child asserted below shows that only the
        // type-72 device is placed.
        brush.advertise(0x1234, 18, 0, 0, false);

        ScanDeviceView radar = add.findViewById(R.id.scan_device_view);
        assertEquals(1, radar.getChildCount());
        // The radar item's second child is the label, which holds the type's bind name.
        assertEquals(com.normevik.modulebase.utils.DeviceTypeUtils.getDeviceBindName(add, 72),
                ((TextView) ((android.view.ViewGroup) radar.getChildAt(0)).getChildAt(1)).getText().toString());
    }

    /**
     * Looks through every DialogFragment that has a live dialog for a TextView whose text equals
     * the other-bind string. It returns null otherwise, which runUntil treats as not shown yet.
     */
    private static String dialogText(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                List<View> views = new java.util.ArrayList<>();
                collect(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), views);
                for (View view : views) {
                    if (view instanceof TextView && ((TextView) view).getText().toString().equals(activity.getString(R.string.air_detector_is_other_bind))) {
                        return ((TextView) view).getText().toString();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Collects the views depth-first, each parent before its children.
     */
    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Posts an add as user 99 with token "t" and waits for either callback. A failure is not told
     * apart from success here.
     */
    private static void addOnServer(long appUserId, String mac) throws InterruptedException {
        boolean[] done = {false};
        new DeviceHttpUtils().postAddDevice(appUserId, "t", 1, "Other", mac, 72, 0, 0, "", "", null, new DeviceHttpUtils.OnAddDeviceListener() {
            public void onSuccess(AddDeviceBean data) { done[0] = true; }
            public void onFailed(AddDeviceBean data) { done[0] = true; }
        });
        runUntil(() -> done[0]);
    }

    /**
     * -1 means no answer yet and -2 means a failed call; on success the server's count is stored.
     * Type 72, vid 0 and pid 0 are sent for every MAC.
     */
    private static int bindCount(long appUserId, String mac) throws InterruptedException {
        int[] count = {-1};
        new DeviceHttpUtils().getIsBindCount(appUserId, "t", mac, 72, 0, 0, new DeviceHttpUtils.OnDeviceIsBindListener() {
            public void onSuccess(com.normevik.httplib.device.bean.DeviceIsBindBean data) { count[0] = data.getData(); }
            public void onFailed(com.normevik.httplib.device.bean.DeviceIsBindBean data) { count[0] = -2; }
        });
        runUntil(() -> count[0] != -1);
        return count[0];
    }
}
