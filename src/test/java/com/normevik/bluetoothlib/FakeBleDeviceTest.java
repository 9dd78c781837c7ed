package com.normevik.bluetoothlib;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.normevik.bluetoothlib.bean.BleValueBean;
import com.normevik.bluetoothlib.config.BleConfig;
import com.normevik.bluetoothlib.device.BaseBleDeviceData;
import com.normevik.bluetoothlib.device.BleDevice;
import com.normevik.bluetoothlib.device.SendMcuBean;
import com.normevik.bluetoothlib.listener.OnCallbackBle;
import com.normevik.bluetoothlib.server.ELinkBleServer;
import com.normevik.bluetoothlib.utils.BleStrUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The harness for BLE job tests: a simulated module is scanned, connected, heard and written to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FakeBleDeviceTest {

    @Test
    public void scannedModuleConnectsSendsAFrameAndReceivesAWrite() {
        FakeBleDevice fake = new FakeBleDevice("AA:BB:CC:DD:EE:01");
        ELinkBleServer server = FakeBleDevice.bindServer();
        List<String> events = new ArrayList<>();
        server.setOnCallback(new OnCallbackBle() {
            @Override
            public void onScanning(BleValueBean bean) {
                events.add("scan " + bean.getMac() + " " + bean.getCid() + " " + bean.getVid() + " " + bean.getPid());
            }

            @Override
            public void onServicesDiscovered(String mac) {
                events.add("connected " + mac);
            }
        });
        server.scanLeDevice(30000, BleConfig.UUID_SERVER_AILINK);
        fake.advertise(0x05AC, 72, 1, 2, false);
        server.stopScan();
        server.connectDevice("aa:bb:cc:dd:ee:01");
        FakeBleDevice.idle();

        BleDevice device = server.getBleDevice("AA:BB:CC:DD:EE:01");
        List<String> frames = new ArrayList<>();
        new BaseBleDeviceData(device) {
            @Override
            public void onNotifyData(byte[] payload, int type) {
                frames.add(type + ": " + BleStrUtils.byte2HexStr(payload));
            }
        };
        fake.notifyMcu(72, new byte[]{0x04, 0x01});
        SendMcuBean bean = new SendMcuBean();
        bean.setHex(72, new byte[]{0x01, 0x00});
        device.sendData(bean);
        FakeBleDevice.idle();

        assertEquals(Arrays.asList("scan AA:BB:CC:DD:EE:01 72 1 2", "connected AA:BB:CC:DD:EE:01"), events);
        assertEquals(Arrays.asList("72: 04 01"), frames);
        assertEquals("A7 00 48 02 01 00 4B 7A", BleStrUtils.byte2HexStr(fake.written().get(0)));
    }
}
