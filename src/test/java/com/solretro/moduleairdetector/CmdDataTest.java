/*
 * Checks the air detector's frame codec both ways. Each test first builds a map of supported
 * readings by feeding the fixed support frame to parseCmd02, then either parses live-value frames
 * into it or encodes its settings with getSettingByte and parses them back. Entries are keyed by
 * reading number: 2 is the temperature, 3 the humidity, 18 the battery and 17 a setting flag. The
 * last test checks that AirUtils rates low humidity and low temperature as dry and cold.
 */
package com.solretro.moduleairdetector;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.ArrayMap;

import com.normevik.mbluetoothlib.BleTLVUtils;
import com.solretro.moduleairdetector.ble.CmdData;
import com.solretro.moduleairdetector.model.bean.HomeDeclarationBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Frames of the air detector in and out: what the app sends as settings reads back the same.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CmdDataTest {
    /** Temperature (one decimal, -20.0 to 60.0) and humidity (0 to 100) supported. */
    private static final byte[] SUPPORT = {0x02, 2, 5, 5, (byte) 0xC8, 0, 0x58, 2, 3, 5, 0, 0, 0, 100, 0};

    /**
     * A new map is built on every call, so tests and read-backs never share entries; the live and
     * settings parsers then fill in entries this support frame has declared.
     */
    private static ArrayMap<Integer, HomeDeclarationBean> supported() {
        ArrayMap<Integer, HomeDeclarationBean> map = new ArrayMap<>();
        CmdData.parseCmd02(map, BleTLVUtils.getTLV(SUPPORT));
        return map;
    }

    @Test
    public void liveValuesGiveSignUnitAndBattery() {
        ArrayMap<Integer, HomeDeclarationBean> map = supported();
        // -5.2 °C, then 41.0 °F; 45 %; charging at 55 %
        CmdData.parseCmd04(map, BleTLVUtils.getTLV(new byte[]{0x04, 2, 3, 0x05, 52, 0, 3, 2, 45, 0, 0x12, 2, 1, 55}));
        // Key 2 holds the temperature with unit 0 for Celsius, key 3 the humidity and key 18 the
        // battery, whose state 1 means charging.
        assertEquals(-5.2, map.get(2).getCv(), 1e-9);
        assertEquals(0, map.get(2).getU());
        assertEquals(45, map.get(3).getCv(), 0);
        assertEquals(1, map.get(18).getState());
        assertEquals(55, map.get(18).getCv(), 0);
        // A second frame that carries only key 2 is parsed into the same map; the Fahrenheit value
        // comes with unit 1.
        CmdData.parseCmd04(map, BleTLVUtils.getTLV(new byte[]{0x04, 2, 3, 0x11, (byte) 0x9A, 1}));
        assertEquals(41.0, map.get(2).getCv(), 1e-9);
        assertEquals(1, map.get(2).getU());
    }

    @Test
    public void settingsSentReadBackTheSame() {
        ArrayMap<Integer, HomeDeclarationBean> map = supported();
        // Negative and fractional limits are set so the read-back can show that both the sign and
        // the tenth survive encoding.
        map.get(2).setWarmMin(-10.5f);
        map.get(2).setWarmMax(30f);
        map.get(2).setU(1);
        map.get(3).setWarmMin(30f);
        map.get(3).setWarmMax(70f);
        // Parsing a settings frame for key 0x11, which is 17, with value 1 creates that entry, so
        // getSettingByte has it to send and the read-back can check it.
        CmdData.parseCmd06(map, BleTLVUtils.getTLV(new byte[]{0x06, 0x11, 1, 1}));
        ArrayMap<Integer, HomeDeclarationBean> back = sentAndReadBack(map);
        // Fractional limits are compared within 1e-6, while the whole-number humidity limits below
        // must come back exactly.
        assertEquals(-10.5f, back.get(2).getWarmMin(), 1e-6);
        assertEquals(30f, back.get(2).getWarmMax(), 1e-6);
        assertEquals(1, back.get(2).getU());
        assertEquals(30f, back.get(3).getWarmMin(), 0);
        assertEquals(70f, back.get(3).getWarmMax(), 0);
        assertEquals(1, back.get(17).getCv(), 0);

        // 23.3 is held as 23.2999..., and still goes out as 233 tenths.
        map.get(2).setWarmMax(23.3f);
        assertEquals(23.3f, sentAndReadBack(map).get(2).getWarmMax(), 1e-6);
    }

    /**
     * Encodes the map, turns the bytes into a frame the settings parser accepts, and parses it
     * into a fresh supported map, so only what survived encoding can show up.
     */
    private static ArrayMap<Integer, HomeDeclarationBean> sentAndReadBack(ArrayMap<Integer, HomeDeclarationBean> map) {
        byte[] out = CmdData.getSettingByte(map);
        // One extra byte holds the 0x06 command byte, the same leading byte as the hand-built
        // settings frame above.
        byte[] echo = new byte[out.length + 1];
        echo[0] = 0x06;
        System.arraycopy(out, 0, echo, 1, out.length);
        // A new map is used so that no value can be read straight from the objects that were
        // encoded.
        ArrayMap<Integer, HomeDeclarationBean> back = supported();
        CmdData.parseCmd06(back, BleTLVUtils.getTLV(echo));
        return back;
    }

    @Test
    public void lowHumidityIsDryAndLowTemperatureIsCold() {
        assertEquals(AirUtils.Air_stand_level_dry, AirUtils.getCirLevel(AirUtils.Air_Type_humidity, 35f));
        assertEquals(AirUtils.Air_stand_level_cold, AirUtils.getCirLevel(AirUtils.Air_Type_Temp, 10f));
    }
}
