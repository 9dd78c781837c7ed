/*
 * Lazily created single instance that turns a unit index into its label.
 */
package com.normevik.moduleheightmeter.util;

/**
 * Height meter units: 0 cm, 1 inch, 2 ft:in.
 */
public class HeightMeterUtil {
    private static final String[] UNITS = {"cm", "inch", "ft:in"};
    private static HeightMeterUtil instance;

    public static HeightMeterUtil getInstance() {
        if (instance == null) {
            instance = new HeightMeterUtil();
        }
        return instance;
    }

    public String getHeightUnitStr(int unit) {
        // An index below 0 or above 2 falls back to "cm".
        return unit >= 0 && unit < UNITS.length ? UNITS[unit] : UNITS[0];
    }
}
