/*
 * Checks the database helper on a plain Application. A device and its home-data record, both
 * stored under device id 7, are read back and are gone after deletion. Group deletion in the
 * illumination and noise meter helpers removes only the rows of the given device id. Each test
 * calls DBHelper.init before getInstance, because both tests use the singleton.
 */
package com.normevik.greendaolib.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.bean.IlluminationDataGroup;
import com.normevik.greendaolib.bean.NoiseMeterGroup;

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
        // The home data is keyed by the same id 7 as the device, and findHomeData reads it back by
        // that id.
        db.saveDeviceHomeData(7L, "35", 1);

        assertEquals("Air", db.findDevice(7L).getDeviceName());
        assertEquals("35", db.findHomeData(7L).getHomeData());

        db.deleteDevice(7L);
        db.delhomeData(7L);
        assertNull(db.findDevice(7L));
        assertNull(db.findHomeData(7L));
    }

    @Test
    public void deletingADevicesGroupKeepsTheOtherDevicesGroupOfTheSameId() {
        DBHelper.init(RuntimeEnvironment.getApplication());
        DBIlluminationHelper ill = DBHelper.getInstance().getDBIlluminationHelper();
        ill.saveGroupData(new IlluminationDataGroup("g1", "2024-05-01", 1L, 1000L));
        ill.saveGroupData(new IlluminationDataGroup("g1", "2024-05-01", 2L, 1000L));
        // Both groups share the name g1 and the same day but belong to devices 1 and 2. Deleting
        // device 1's group must leave device 2's row, which a delete matching on the name alone
        // would remove.
        ill.delGroupData(1L, "g1");
        assertEquals(0, ill.getAllDataByDay(1L, "2024-05-01").size());
        assertEquals(1, ill.getAllDataByDay(2L, "2024-05-01").size());

        DBNoiseMeterHelper noise = DBHelper.getInstance().getDBNoiseMeterHelper();
        noise.saveGroupData(new NoiseMeterGroup("g1", "2024-05-01", 1L, 1000L));
        noise.saveGroupData(new NoiseMeterGroup("g1", "2024-05-01", 2L, 1000L));
        noise.delGroupData(1L, "g1");
        assertEquals(0, noise.getAllDataByDay(1L, "2024-05-01").size());
        assertEquals(1, noise.getAllDataByDay(2L, "2024-05-01").size());
    }
}
