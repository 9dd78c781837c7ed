/*
 * Turns a unit code into its symbol; every code other than 1 gives Celsius.
 */
package com.pinwang.modulethermometer.util;

/**
 * Thermometer units: 0 ℃, 1 ℉.
 */
public class ThermometerUtil {
    public static String getUnitString(int unit) {
        return unit == 1 ? "℉" : "℃";
    }
}
