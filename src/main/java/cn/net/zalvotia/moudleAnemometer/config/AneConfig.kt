package cn.net.zalvotia.moudleAnemometer.config

/**
 * Unit codes stored in AnemometerRecord. Wind follows AneMainVictoryActivity.newToOldUnit and the
 * bit order AneDevice decodes (m/s, km/h, ft/min, knots, mph); temperature, pressure and altitude
 * are one bit each (0 = ℃ / hPa / m).
 */
object AneConfig {
    const val UNIT_C = 0
    const val UNIT_F = 1

    const val UNIT_HPA = 0
    const val UNIT_INHG = 1

    const val UNIT_M = 0
    const val UNIT_FT = 1

    const val UNIT_MS = 0
    const val UNIT_KMH = 1
    const val UNIT_FTMIN = 2
    const val UNIT_KNOTS = 3
    const val UNIT_MPH = 4
}
