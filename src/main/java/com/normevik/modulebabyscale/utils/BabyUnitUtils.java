package com.normevik.modulebabyscale.utils;

/**
 * Baby scale weight units: 0 kg, 1 jin, 2 lb, 3 lb:oz.
 */
public class BabyUnitUtils {
    private static final String[] UNITS = {"kg", "jin", "lb", "lb:oz"};

    public static String getWeightUnitStr(int unit) {
        return unit >= 0 && unit < UNITS.length ? UNITS[unit] : UNITS[0];
    }
}
