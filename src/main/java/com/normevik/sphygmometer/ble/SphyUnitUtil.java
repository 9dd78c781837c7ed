package com.normevik.sphygmometer.ble;

/**
 * Blood pressure units: 0 mmHg, 1 kPa.
 */
public class SphyUnitUtil {
    public static String getBloodPressureUnitStr(int unit) {
        return unit == 1 ? "kPa" : "mmHg";
    }

    /**
     * A stored value (text, in unit) in mmHg; 0 when it is no number.
     */
    public static float getMmHg(String value, Integer unit) {
        try {
            float v = Float.parseFloat(value);
            return unit != null && unit == 1 ? v * 7.50062f : v;
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
