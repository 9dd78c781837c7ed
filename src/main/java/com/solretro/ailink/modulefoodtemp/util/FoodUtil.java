package com.solretro.ailink.modulefoodtemp.util;

/**
 * Temperature helpers of the food thermometer.
 */
public class FoodUtil {

    /**
     * False for the device's "no reading" value 65535 and for SPFood's unset (negative) target.
     */
    public static boolean isAvailableTemp(float temp) {
        return temp >= 0 && temp != 65535;
    }

    public static float getFByC(float c) {
        return c * 9 / 5 + 32;
    }

    public static float getCByF(float f) {
        return (f - 32) * 5 / 9;
    }
}
