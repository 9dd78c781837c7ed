package com.normevik.greendaolib.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.normevik.greendaolib.bean.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBHelperTest {

    @Test
    public void deviceAndHomeRecordAreFoundByIdAndDeletedOneIsGone() {
        DBHelper.init(RuntimeEnvironment.getApplication());
        DBHelper db = DBHelper.getInstance();
        Device device = new Device();
        device.setDeviceId(7L);
        device.setDeviceName("Air");
        device.setType(72);
        db.addDevice(device);
        db.saveDeviceHomeData(7L, "35", 1);

        assertEquals("Air", db.findDevice(7L).getDeviceName());
        assertEquals("35", db.findHomeData(7L).getHomeData());

        db.deleteDevice(7L);
        db.delhomeData(7L);
        assertNull(db.findDevice(7L));
        assertNull(db.findHomeData(7L));
    }
}
