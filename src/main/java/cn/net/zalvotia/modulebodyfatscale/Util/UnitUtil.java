/*
 * Names scale weight units and converts weights to kilograms by unit code; any code outside 0–3 is
 * treated as kg.
 */
package cn.net.zalvotia.modulebodyfatscale.Util;

/**
 * Weight units of the scales: 0 kg, 1 jin, 2 lb, 3 st.
 */
public class UnitUtil {
    private static final String[] WEIGHT_UNITS = {"kg", "jin", "lb", "st"};
    private static final float[] TO_KG = {1f, 0.5f, 0.45359237f, 6.35029318f};

    public static String weightUnitToString(int unit) {
        return unit >= 0 && unit < WEIGHT_UNITS.length ? WEIGHT_UNITS[unit] : WEIGHT_UNITS[0];
    }

    public static float getKg(float weight, int unit) {
        // Example: 150 jin (unit 1) gives 150 × 0.5 = 75 kg.
        return weight * (unit >= 0 && unit < TO_KG.length ? TO_KG[unit] : 1f);
    }
}
