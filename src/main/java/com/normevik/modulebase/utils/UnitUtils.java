package com.normevik.modulebase.utils;

/**
 * Temperature unit conversion. The "One" forms round to one decimal.
 */
public class UnitUtils {

    public static float CToF(float c) {
        return c * 9f / 5f + 32f;
    }

    public static float FToC(float f) {
        return (f - 32f) * 5f / 9f;
    }

    public static float CToFOne(float c) {
        return Math.round(CToF(c) * 10f) / 10f;
    }

    public static float FToCOne(float f) {
        return Math.round(FToC(f) * 10f) / 10f;
    }
}
