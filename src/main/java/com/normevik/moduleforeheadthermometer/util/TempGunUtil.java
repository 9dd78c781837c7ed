/*
 * Gives 1 the ℉ symbol; every other unit code gives ℃.
 */
package com.normevik.moduleforeheadthermometer.util;

/**
 * Forehead thermometer units: 0 ℃, 1 ℉.
 */
public class TempGunUtil {
    public static String getUnitString(int unit) {
        return unit == 1 ? "℉" : "℃";
    }
}
