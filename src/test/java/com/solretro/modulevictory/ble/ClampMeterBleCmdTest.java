/*
 * Connects a fake BLE device through the fake server, binds ClampMeterBleCmd to that link and
 * records each onClam callback as one text line. It feeds three raw notifications, then checks the
 * decoded lines and the first byte that a hold command writes back to the device.
 */
package com.solretro.modulevictory.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.normevik.bluetoothlib.FakeBleDevice;
import com.normevik.bluetoothlib.server.ELinkBleServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClampMeterBleCmdTest {

    @Test
    public void framesDecodeToDigitsValueModeUnitAndFlags() {
        FakeBleDevice fake = new FakeBleDevice("AA:00:00:00:00:65");
        ELinkBleServer server = FakeBleDevice.bindServer();
        server.connectDevice("AA:00:00:00:00:65");
        // Both settle points, this one before the device is fetched and the one before the write
        // is read, are where the test lets the fake link's pending work finish.
        FakeBleDevice.idle();
        ClampMeterBleCmd.init(server.getBleDevice("AA:00:00:00:00:65"));
        List<String> decoded = new ArrayList<>();
        ClampMeterBleCmd.getInstance().setOnVictoryListener(new ClampMeterBleCmd.OnVictoryListener() {
            @Override
            public void onClam(String digits, Float value, int point, int polarity, int type, int prefix, int acdc, int gear,
                               boolean rel, boolean hold, boolean vfc, boolean lightning, boolean diode, boolean buzzer,
                               boolean battery, boolean light, boolean inr, boolean percent, boolean apo) {
                // One string per frame lets each assertion compare every decoded field at once.
                // The flag list runs rel, hold, vfc, lightning, diode, buzzer, battery, light,
                // inr, percent, apo.
                decoded.add(digits + " " + value + " " + point + " " + polarity + " type" + type + " prefix" + prefix + " acdc" + acdc
                        + " gear" + gear + " " + Arrays.asList(rel, hold, vfc, lightning, diode, buzzer, battery, light, inr, percent, apo));
            }

            @Override
            public void onOther() {
            }
        });
        // '-', "0512", ' ', 3 decimals; AC, m, V, REL, HOLD, P-MAX, VFC
        fake.notifyRaw(new byte[]{'-', '0', '5', '1', '2', ' ', '3', 0x10, 0x1E, 0x02, 0x10, 0, 0, '\n'});
        // overload "0L" in amps, positive, with a frame of the wrong length before it
        fake.notifyRaw(new byte[]{'+', '0', 'L', ' '});
        fake.notifyRaw(new byte[]{'+', ' ', '0', 'L', ' ', ' ', '1', 0, 0x01, 0, 0, 0, 0, '\n'});

        assertEquals(2, decoded.size());
        // '-' with digits "0512" and 3 decimals gives -0.512, and only the rel, hold and vfc flags
        // are set.
        assertEquals("0512 -0.512 3 0 type1 prefix4 acdc2 gear2 [true, true, true, false, false, false, false, false, false, false, false]",
                decoded.get(0));
        // Only the start is compared; the overload "0L" reading decodes to a null value.
        assertTrue(decoded.get(1), decoded.get(1).startsWith(" 0L  null 1 1 type2 prefix0"));

        ClampMeterBleCmd.getInstance().onHoldOrBLControl(true);
        FakeBleDevice.idle();
        // The first frame written after onHoldOrBLControl(true) must start with 0x05.
        assertEquals(0x05, fake.written().get(0)[0]);
    }
}
