/*
 * Drives the tyre pressure screens end to end under Robolectric. Each test starts from the app's
 * home screen, clicks through an add, bind or main screen, and builds each activity those clicks
 * start from its recorded intent. Sensors are faked as BLE scan results handed to whatever scans
 * the app has active. QR codes are typed into the scan screen and its result is passed back, and
 * photo themes answer the gallery and crop requests. Results are read from screen text, stored
 * devices and preference values, with the main looper idled after each step so posted work runs
 * before the next check.
 */
package com.normevik.tpms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.normevik.cloudstub.CloudServer;
import com.normevik.elink.AppTestSupport;
import com.normevik.elink.activity.main.MainActivity;
import com.normevik.elink.utils.AppStart;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.utils.SP;
import com.normevik.tpms.qr.TpmsScanCodeActivity;
import com.normevik.tpms.utils.TpmsThemeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Tyre pressure: adding from the add list with simulated sensors, the main screen and the themes.
 */
@RunWith(RobolectricTestRunner.class)
public class TpmsTest {
    /**
     * Set in setUp before each test; addByType and open start every flow from this home screen.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        main = AppTestSupport.agreeAndStart();
        // Turns the shadow adapter on so screens can start LE scans; sensor() only reaches scans
        // that are active on this adapter's scanner.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Bluetooth and camera permissions are granted before any screen opens, so the flows need
        // not answer a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.CAMERA);
    }

    @Test
    public void addsAFourWheelTpmsFromTheAddList() throws Exception {
        // This flow needs the cloud server running; the test stops it on its last line.
        AppTestSupport.startCloud();
        // The cast shows that type 9 opens the four-wheel bind screen straight from the add list.
        TpmsBindFourActivity bind = (TpmsBindFourActivity) addByType(9);
        // Wheel 0 takes option 0, the manual ID dialog; the lower-case entry ends up stored as
        // A1B2C3.
        tapWheel(bind, 0, 0);
        enter(bind, "a1b2c3");
        // Wheel 1 takes automatic pairing; the fake sensor with ID 0x0D0E0F answers the scan this
        // option started, so that ID becomes the second entry.
        tapWheel(bind, 1, 1);
        sensor("11:22:33:44:55:66", 0x0D0E0F, 0, 2300, 0, 20);
        assertEquals("Sensor paired", ((TextView) dialog(bind, "BindDeviceLoadingFragment").getView()).getText().toString());
        // Pairing ends the scan, so no active scan is left for a later sensor() call to reach.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans().isEmpty());
        // Wheels 2 and 3 take their IDs from the QR screen, one scanCode answer per tap.
        tapWheel(bind, 2, 2);
        scanCode(bind, "00beef");
        tapWheel(bind, 3, 2);
        scanCode(bind, "C0FFEE");
        // A wheel row reads as its position, a colon and the ID in upper case, so 00beef shows as
        // 00BEEF.
        assertEquals("Rear left: 00BEEF", wheel(bind, 2).getText().toString());

        bind.findViewById(R.id.next_btn).performClick();
        // Robolectric only records the started intent, so the complete screen is built from it by
        // hand.
        Intent next = shadowOf(bind).getNextStartedActivity();
        TpmsBindCompleteActivity complete = Robolectric.buildActivity(TpmsBindCompleteActivity.class, next).setup().get();
        // The rename dialog takes Van before start is pressed, so the stored name below must be
        // Van.
        complete.findViewById(R.id.rename_tv).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_move_content)).setText("Van");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_move_ok).performClick();
        complete.findViewById(R.id.start_btn).performClick();
        // Waits until the complete screen finishes, which lets the storing work run before the
        // checks.
        AppTestSupport.waitFor(complete::isFinishing);

        Intent opened = shadowOf(complete).getNextStartedActivity();
        assertEquals(TpmsMainFourActivity.class.getName(), opened.getComponent().getClassName());
        Device device = DBHelper.getInstance().findDevice(opened.getLongExtra("device_id", 0));
        // The four IDs are stored comma-joined in wheel order 0 to 3, each in upper case, in the
        // device's mac field.
        assertEquals("A1B2C3,0D0E0F,00BEEF,C0FFEE", device.getMac());
        assertEquals("Van", device.getDeviceName());
        assertEquals(9, (int) device.getType());
        // The new device must also be the first entry of the selected home's sorted device list.
        assertEquals(device.getDeviceId(), (long) DBHelper.getInstance().findDeviceSortList(SP.getInstance().getSelectedHomeId()).get(0).getDeviceId());
        assertTrue(bind.isFinishing());
        CloudServer.getInstance().stop();
    }

    @Test
    public void threeWheelShapeLeadsToItsBind() {
        // Type 7 opens a shape chooser rather than a bind screen, and its two-front button leads
        // on with deviceType 8.
        Activity shape = addByType(7);
        shape.findViewById(R.id.shape_two_front_btn).performClick();
        Intent next = shadowOf(shape).getNextStartedActivity();
        assertEquals(8, next.getIntExtra("deviceType", 0));
        Activity bind = Robolectric.buildActivity(TpmsBindThreeActivity.class, next).setup().get();
        // The three-wheel bind screen builds one row per wheel in ll_wheels.
        assertEquals(3, ((LinearLayout) bind.findViewById(R.id.ll_wheels)).getChildCount());
        assertEquals("Front left: tap to add a sensor", wheel(bind, 0).getText().toString());
    }

    @Test
    public void manualAndQrIdsMustBeSixHexDigitsOfOneWheel() {
        TpmsBindTwoActivity bind = (TpmsBindTwoActivity) addByType(6);
        tapWheel(bind, 0, 0);
        // 12ab has only four digits, so it is refused with the tpms_id_error toast.
        enter(bind, "12ab");
        assertEquals(bind.getString(R.string.tpms_id_error), ShadowToast.getTextOfLatestToast());
        tapWheel(bind, 0, 2);
        // 12ab3z has six characters but z is not a hex digit, so this QR result is refused and the
        // front stays empty.
        scanCode(bind, "12ab3z");
        tapWheel(bind, 0, 0);
        enter(bind, "12ab3f");
        // The same ID sent by QR for the rear is refused, case aside, because an ID may belong to
        // one wheel only.
        tapWheel(bind, 1, 2);
        scanCode(bind, "12AB3F");
        assertEquals("Front: 12AB3F", wheel(bind, 0).getText().toString());
        assertEquals("Rear: tap to add a sensor", wheel(bind, 1).getText().toString());
        // Next stays disabled while the rear has no sensor.
        assertFalse(bind.findViewById(R.id.next_btn).isEnabled());
    }

    @Test
    public void mainScreenShowsEachWheelLive() throws Exception {
        // Device 21 of type 9 opens on the four-wheel main screen, with its four IDs in wheel
        // order.
        TpmsMainFourActivity tpms = open(21, 9, "A1B2C3,0D0E0F,00BEEF,C0FFEE");
        // 0x0D0E0F is the second stored ID, so it fills row 1, Front right, although its wheel
        // field is 0. The pressure 2305 in tenths reads as 230.5 kPa, and alarm 2 appears as Low
        // pressure.
        sensor("11:22:33:44:55:66", 0x0D0E0F, 0, 2305, 2, 25);
        sensor("11:22:33:44:55:68", 0x123456, 0, 1000, 1, 25); // not this device's
        assertEquals("Front right: 230.5 kPa, 25 °C Low pressure", wheel(tpms, 1).getText().toString());
        assertEquals(tpms.getColor(R.color.publicWarningRed), wheel(tpms, 1).getCurrentTextColor());
        // Front left's sensor never reported, so the row keeps its waiting text; the foreign ID
        // did not land there either.
        assertEquals("Front left: waiting for the sensor", wheel(tpms, 0).getText().toString());
        // the first showing already has the default theme behind the wheels
        assertEquals(R.drawable.tpms_theme_1, shadowOf(((ImageView) tpms.findViewById(R.id.theme_iv)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void receiverBoundByItsMacReportsWheelsByWheelId() throws Exception {
        // Type 13 is stored with the receiver's MAC instead of sensor IDs, so the report's wheel
        // field picks the row rather than a matching ID.
        TpmsMainConnActivity tpms = open(41, 13, "11:22:33:44:55:66");
        // The ID 0x654321 is not stored anywhere, yet wheel field 3 fills row 2, Rear left, and
        // 2500 tenths read as 250.0 kPa.
        sensor("11:22:33:44:55:66", 0x654321, 3, 2500, 0, 30);
        assertEquals("Rear left: 250.0 kPa, 30 °C", wheel(tpms, 2).getText().toString());
    }

    @Test
    public void themeIsChosenAndAddedPerDevice() throws Exception {
        TpmsMainTwoActivity tpms = open(32, 6, "A1B2C3,0D0E0F");
        // A second device, type 10 with six IDs, shares the same preference store, so a choice for
        // one device must not change the other's.
        AppTestSupport.addDevice(31, 10, "111111,222222,333333,444444,555555,666666", "Truck");
        TpmsThemeActivity theme = openTheme(tpms);
        RecyclerView themes = theme.findViewById(R.id.theme_rv);
        // Seven adapter items; addPhotoTheme clicks the last one to add a picture.
        assertEquals(7, themes.getAdapter().getItemCount());
        item(themes, 2).performClick();
        // The choice is stored under a key built from device ID 32 and DEFAULTThEME, and must
        // equal the ID of theme entry 2.
        int chosen = SP.getInstance().getInt(32 + TpmsThemeUtils.DEFAULTThEME);
        assertEquals(TpmsThemeUtils.getTheme(32, 6).get(2).getId().intValue(), chosen);
        Activity again = Robolectric.buildActivity(TpmsMainTwoActivity.class, new Intent().putExtra("device_id", 32L)).setup().get();
        // A freshly built screen for device 32 shows tpms_theme_3, the drawable of the theme
        // chosen at position 2.
        assertEquals(R.drawable.tpms_theme_3, shadowOf(((ImageView) again.findViewById(R.id.theme_iv)).getDrawable()).getCreatedFromResId());

        addPhotoTheme(theme);
        // Adds a photo theme to device 31 as well, through its own main screen.
        addPhotoTheme(openTheme(Robolectric.buildActivity(TpmsMainManyActivity.class, new Intent().putExtra("device_id", 31L)).setup().get()));
        // Device 31's default differs from the theme chosen for device 32.
        assertNotEquals(chosen, SP.getInstance().getInt(31 + TpmsThemeUtils.DEFAULTThEME));
        assertEquals(7, TpmsThemeUtils.getTheme(32, 6).size());
        assertEquals(7, TpmsThemeUtils.getTheme(31, 10).size());
        // After the photo was added, device 32's default is the ID of entry 6 of its theme list.
        assertEquals(TpmsThemeUtils.getTheme(32, 6).get(6).getId().intValue(), SP.getInstance().getInt(32 + TpmsThemeUtils.DEFAULTThEME));
    }

    /** What the add list's row for the type starts. */
    private Activity addByType(int type) {
        // getNextStartedActivity removes each intent it returns, so the empty loop drains earlier
        // starts and the next intent read belongs to the add screen.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // started before, e.g. the notification permission request
        }
        AppStart.startAddModuleActivity(main, type);
        Intent intent = shadowOf(main).getNextStartedActivity();
        try {
            // Builds whichever activity the add row starts, so callers cast to the screen they
            // expect; an unknown class name fails the test.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private <T extends Activity> T open(long deviceId, int type, String ids) throws ClassNotFoundException {
        AppTestSupport.addDevice(deviceId, type, ids, "Tyres");
        AppTestSupport.refreshHome(main);
        // The device just stored is opened from home list row 0, and the result is typed by the
        // caller.
        return AppTestSupport.openFromHome(main, 0);
    }

    private static TpmsThemeActivity openTheme(Activity tpms) {
        tpms.findViewById(R.id.theme_btn).performClick();
        // The theme button only records an intent, so the theme screen is built from it.
        return Robolectric.buildActivity(TpmsThemeActivity.class, shadowOf(tpms).getNextStartedActivity()).setup().get();
    }

    /** Gallery, crop, then the picture stored as the device's own theme. */
    private static void addPhotoTheme(TpmsThemeActivity theme) throws Exception {
        // Storage is marked mounted before the photo flow, which writes theme.jpg under the
        // external cache directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RecyclerView themes = theme.findViewById(R.id.theme_rv);
        // The last adapter item opens the dialog whose tv_open_photo starts the gallery request.
        item(themes, themes.getAdapter().getItemCount() - 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_open_photo).performClick();
        ShadowActivity shadow = shadowOf(theme);
        // The first request answered is the gallery pick, with a content URI as the chosen
        // picture.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        // A 40 by 40 JPEG is written to theme.jpg before the crop request is answered, so the
        // screen finds a picture there.
        try (FileOutputStream out = new FileOutputStream(new File(theme.getExternalCacheDir(), "theme.jpg"))) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The second request, the crop, is answered OK with no data.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, null);
        // Eight items means the seven before plus the new picture.
        AppTestSupport.waitFor(() -> themes.getAdapter().getItemCount() == 8);
    }

    private static View item(RecyclerView list, int position) {
        // Measures and lays out the list at 1080 by 4000 so view holders exist.
        // findViewHolderForAdapterPosition returns null for an unbound position, and the helper
        // would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView wheel(Activity activity, int index) {
        // Wheel rows are the children of ll_wheels in wheel index order.
        return (TextView) ((LinearLayout) activity.findViewById(R.id.ll_wheels)).getChildAt(index);
    }

    private static DialogFragment dialog(AppCompatActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Taps the wheel and picks an option: 0 manual ID, 1 automatic pairing, 2 QR code. */
    private static void tapWheel(AppCompatActivity bind, int index, int option) {
        wheel(bind, index).performClick();
        AppTestSupport.idle();
        // The wheel's option list is shown in the dialog tagged OpenPhotoDialogFragment. Idling
        // before and after the pick lets the dialog appear and the chosen option act.
        item(dialog(bind, "OpenPhotoDialogFragment").getView().findViewById(R.id.rv_open_photo), option).performClick();
        AppTestSupport.idle();
    }

    private static void enter(AppCompatActivity bind, String id) {
        // The manual ID entry is the dialog tagged MoveDataDialogFragment.
        View input = dialog(bind, "MoveDataDialogFragment").getView();
        ((TextView) input.findViewById(R.id.et_move_content)).setText(id);
        input.findViewById(R.id.tv_move_ok).performClick();
        AppTestSupport.idle();
    }

    /** The QR screen the bind screen opened reads the code and hands it back. */
    private static void scanCode(Activity bind, String code) {
        ShadowActivity shadow = shadowOf(bind);
        // The same intent must be handed to receiveResult, so the bind screen matches the answer
        // to its request.
        Intent started = shadow.getNextStartedActivityForResult().intent;
        Activity scan = Robolectric.buildActivity(TpmsScanCodeActivity.class, started).setup().get();
        ((TextView) scan.findViewById(R.id.et_code)).setText(code);
        scan.findViewById(R.id.btn_next).performClick();
        // Passes back exactly the result code and data the scan screen set.
        shadow.receiveResult(started, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        AppTestSupport.idle();
    }

    /** A tyre sensor advertises in the TPMS stand-in's layout (pressure in 0.1 kPa). */
    private static void sensor(String mac, int id, int wheel, int pressure, int alarm, int temperature) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The ID goes in as three bytes, high byte first, and the pressure as two, so 0x0D0E0F
        // gives 0D 0E 0F and 2305 gives 09 01. Temperature takes a single byte.
        byte[] adv = {16, (byte) 0xFF, 0x50, 0x54, (byte) (id >> 16), (byte) (id >> 8), (byte) id, (byte) wheel, 0,
                (byte) (pressure >> 8), (byte) pressure, (byte) alarm, 0, (byte) temperature, 30, 0, 90};
        // A complete scan result for the fake device at mac, with RSSI -60 and the current elapsed
        // time.
        ScanResult result = new ScanResult(adapter.getRemoteDevice(mac), ScanRecord.parseFromBytes(adv), -60, SystemClock.elapsedRealtimeNanos());
        for (ShadowBluetoothLeScanner.ScanParams scan : shadowOf(adapter.getBluetoothLeScanner()).getActiveScans()) {
            // Delivers only to active scans whose filters all match the result. A scan with no
            // filters gets every result, and with no scan active nothing is delivered.
            if (scan.scanFilters().stream().allMatch(f -> f.matches(result))) {
                scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
        // Lets the screens handle the result before the caller checks.
        AppTestSupport.idle();
    }
}
