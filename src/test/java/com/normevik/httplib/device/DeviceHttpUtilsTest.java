/*
 * Exercises the device calls of DeviceHttpUtils against CloudServer started on a free port: add,
 * bind count, update and delete. Each step is checked through the bind count that another user
 * sees. Answer records whichever callback fires, while await pumps the main looper until it does.
 * The server is stopped after each test.
 */
package com.normevik.httplib.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.normevik.cloudstub.CloudServer;
import com.normevik.httplib.BaseHttpBean;
import com.normevik.httplib.HttpConfig;
import com.normevik.httplib.app.bean.HttpDevice;
import com.normevik.httplib.device.bean.AddDeviceBean;
import com.normevik.httplib.device.bean.DeleteDeviceBean;
import com.normevik.httplib.device.bean.DeviceIsBindBean;
import com.normevik.httplib.device.bean.UpdateDeviceBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceHttpUtilsTest {
    private final DeviceHttpUtils http = new DeviceHttpUtils();

    /** Takes any of the answers; a failed call leaves a bean with code 0. */
    private static class Answer implements DeviceHttpUtils.OnAddDeviceListener, DeviceHttpUtils.OnDeviceIsBindListener,
            DeviceHttpUtils.OnUpdateDeviceListener, DeviceHttpUtils.OnDeleteDeviceListener {
        volatile BaseHttpBean bean;
        volatile boolean done;

        /**
         * A null bean becomes an empty BaseHttpBean, so callers read its defaults instead of
         * hitting null. done is written after bean, and both are volatile, so await sees the bean
         * once done reads true.
         */
        private void on(BaseHttpBean b) { bean = b == null ? new BaseHttpBean() : b; done = true; }
        public void onSuccess(AddDeviceBean b) { on(b); }
        public void onFailed(AddDeviceBean b) { on(b); }
        public void onSuccess(DeviceIsBindBean b) { on(b); }
        public void onFailed(DeviceIsBindBean b) { on(b); }
        public void onSuccess(UpdateDeviceBean b) { on(b); }
        public void onFailed(UpdateDeviceBean b) { on(b); }
        public void onSuccess(DeleteDeviceBean b) { on(b); }
        public void onFailed(DeleteDeviceBean b) { on(b); }

        @SuppressWarnings("unchecked")
        <T> T await() throws InterruptedException {
            // Runs up to 500 rounds of idle plus a 10 ms sleep, about 5 s. It then returns
            // whatever bean is held, or null if no answer came; the unchecked cast relies on the
            // caller naming the right type.
            for (int i = 0; i < 500 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return (T) bean;
        }
    }

    private int bindCount(long appUserId, String mac) throws InterruptedException {
        Answer a = new Answer();
        http.getIsBindCount(appUserId, "t", mac, 72, 0, 0, a);
        // getData is the number of binds of the MAC by users other than appUserId. After user 1
        // adds AA:01, user 2 sees 1 and user 1 sees 0.
        return a.<DeviceIsBindBean>await().getData();
    }

    @After
    public void stop() {
        CloudServer.getInstance().stop();
    }

    @Test
    public void addedDeviceIsBoundForOtherUsersUntilDeleted() throws Exception {
        int port = CloudServer.getInstance().start(0);
        HttpConfig.initHttpConfig("", "http://localhost:" + port + "/", "", "", "", "", "", "", "", "");

        Answer a = new Answer();
        http.postAddDevice(1, "t", 3, "Air", "AA:01", 72, 0, 0, "1.0", "", null, a);
        HttpDevice device = a.<AddDeviceBean>await().getData();
        assertEquals("Air", device.getDeviceName());
        assertEquals(1, bindCount(2, "AA:01"));
        assertEquals(0, bindCount(1, "AA:01"));

        a = new Answer();
        // Changing the MAC moves the bind: AA:01 drops to 0 for user 2 and AA:02 reads 1.
        http.postUpdateDevice(1, "t", device.getDeviceId(), 3L, "Air", "AA:02", 72, 0, 0, a);
        assertEquals(200, a.<UpdateDeviceBean>await().getCode());
        assertEquals(0, bindCount(2, "AA:01"));
        assertEquals(1, bindCount(2, "AA:02"));

        // fields left null (a rename only, an alarm switch only) are not sent
        a = new Answer();
        http.postUpdateDevice(1, "t", device.getDeviceId(), null, "Air 2", null, null, null, null, a);
        assertEquals(200, a.<BaseHttpBean>await().getCode());
        a = new Answer();
        http.postUpdateDevice(1, "t", device.getDeviceId(), null, null, 1, null, null, a);
        assertEquals(200, a.<BaseHttpBean>await().getCode());
        // Neither partial update sent a MAC, so AA:02 is still bound.
        assertEquals(1, bindCount(2, "AA:02"));

        a = new Answer();
        http.postDeleteDevice(1, "t", device.getDeviceId(), a);
        assertEquals(200, a.<DeleteDeviceBean>await().getCode());
        // After the delete, no user holds AA:02.
        assertEquals(0, bindCount(2, "AA:02"));
    }
}
