package com.normevik.elink;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normevik.cloudstub.CloudServer;
import com.normevik.elink.activity.SplashActivity;
import com.normevik.elink.activity.main.MainActivity;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.httplib.HttpConfig;
import com.normevik.modulebase.config.BroadcastConfig;
import com.normevik.modulebase.utils.SP;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/**
 * Test helper: starts the app as a new user does (launcher, privacy agreement), points it at a
 * cloud stand-in, stores devices in the home and opens them from the home list.
 */
public class AppTestSupport {

    /** Agrees on the launcher and returns the main screen it opens. */
    public static MainActivity agreeAndStart() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent main = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** Starts the cloud stand-in on a free port and points the app at it. */
    public static void startCloud() throws IOException {
        int port = CloudServer.getInstance().start(0);
        HttpConfig.initHttpConfig("", "http://localhost:" + port + "/", "", "", "", "", "", "", "", "");
    }

    /**
     * Makes the cloud stand-in hold its answers on path (e.g. "api/device/delete") until the
     * returned step runs; that step lets them go and answers as before from then on.
     */
    @SuppressWarnings("unchecked")
    public static Runnable holdCloud(String path) throws ReflectiveOperationException {
        java.lang.reflect.Field handlers = CloudServer.class.getDeclaredField("handlers");
        handlers.setAccessible(true);
        CloudServer.Handler answer = ((java.util.Map<String, CloudServer.Handler>) handlers.get(CloudServer.getInstance())).get(path);
        java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
        CloudServer.getInstance().register(path, p -> {
            try {
                held.await(20, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return answer.handle(p);
        });
        return () -> {
            held.countDown();
            CloudServer.getInstance().register(path, answer);
        };
    }

    /** A device of the type stored in the selected home's main room, as a bind leaves it. */
    public static Device addDevice(long deviceId, int type, String mac, String name) {
        Device device = new Device();
        device.setDeviceId(deviceId);
        device.setType(type);
        device.setMac(mac);
        device.setDeviceName(name);
        device.setVid(0);
        device.setPid(0);
        device.setShareId(0L);
        device.setRoomId(DBHelper.getInstance().findRoomMain(SP.getInstance().getSelectedHomeId()).getRoomId());
        DBHelper.getInstance().addDevice(device);
        return device;
    }

    /** Has the main screen reload its home list from the database, as after a bind. */
    public static void refreshHome(Activity main) {
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(BroadcastConfig.REFRESH_DEVICE_DATA));
        idle();
    }

    /** Taps the device at position in the main screen's home list and returns the intent it starts. */
    public static Intent tapHomeDevice(MainActivity main, int position) {
        View item = homeItem(main, position);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // started before the tap, e.g. the notification permission request
        }
        item.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** The home list's row at position, laid out. */
    public static View homeItem(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.rv_device);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the device's screen from the home list, as the user does, and runs it to resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openFromHome(MainActivity main, int position) throws ClassNotFoundException {
        Intent intent = tapHomeDevice(main, position);
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (server answers arrive on other threads). */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        idle();
    }
}
