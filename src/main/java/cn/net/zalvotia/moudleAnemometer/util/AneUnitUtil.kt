/*
 * Converts anemometer readings between AneConfig unit codes and gives each code's label; each
 * converter returns the value unchanged when both codes match.
 */
package cn.net.zalvotia.moudleAnemometer.util

import cn.net.zalvotia.moudleAnemometer.config.AneConfig

/**
 * Unit conversions and labels for the AneConfig unit codes.
 */
object AneUnitUtil {

    // 1 m/s in each wind unit, indexed by the AneConfig code
    private val WIND_PER_MS = floatArrayOf(1f, 3.6f, 196.8504f, 1.943844f, 2.236936f)
    private const val HPA_PER_INHG = 33.8639f
    private const val FT_PER_M = 3.28084f

    fun getTemp(value: Float, fromUnit: Int, toUnit: Int): Float {
        if (fromUnit == toUnit) return value
        // Any target other than ℉ is treated as ℃, so the pair must be those two codes; 20℃ gives
        // 20 × 9 / 5 + 32 = 68℉.
        return if (toUnit == AneConfig.UNIT_F) value * 9 / 5 + 32 else (value - 32) * 5 / 9
    }

    fun getWind(value: Float, fromUnit: Int, toUnit: Int): Float {
        if (fromUnit == toUnit) return value
        // Converts through m/s, and both codes must be 0–4 or the array index throws; 36 km/h /
        // 3.6 × 1.943844 gives about 19.44 knots.
        return value / WIND_PER_MS[fromUnit] * WIND_PER_MS[toUnit]
    }

    fun getPressure(value: Float, fromUnit: Int, toUnit: Int): Float {
        if (fromUnit == toUnit) return value
        // Any target other than inHg is treated as hPa; 1013.25 hPa gives about 29.92 inHg.
        return if (toUnit == AneConfig.UNIT_INHG) value / HPA_PER_INHG else value * HPA_PER_INHG
    }

    fun getAltitude(value: Float, fromUnit: Int, toUnit: Int): Float {
        if (fromUnit == toUnit) return value
        return if (toUnit == AneConfig.UNIT_FT) value * FT_PER_M else value / FT_PER_M
    }

    fun getTempUnitToString(unit: Int?): String = if (unit == AneConfig.UNIT_F) "℉" else "℃"

    /**
     * Null and unknown codes fall back to m/s, just as the other labels fall back to ℃, hPa and m.
     */
    fun getWindUnitToString(unit: Int?): String {
        return when (unit) {
            AneConfig.UNIT_KMH -> "km/h"
            AneConfig.UNIT_FTMIN -> "ft/min"
            AneConfig.UNIT_KNOTS -> "knots"
            AneConfig.UNIT_MPH -> "mph"
            else -> "m/s"
        }
    }

    fun getPressureUnitToString(unit: Int?): String = if (unit == AneConfig.UNIT_INHG) "inHg" else "hPa"

    fun getAltitudeUnitToString(unit: Int?): String = if (unit == AneConfig.UNIT_FT) "ft" else "m"
}
