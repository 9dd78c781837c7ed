package cn.net.zalvotia.moudleAnemometer.util

import cn.net.zalvotia.moudleAnemometer.config.AneConfig
import com.normevik.greendaolib.bean.AnemometerRecord

/**
 * Reads the raw integer fields of an AnemometerRecord and scales them to real values. The
 * overloads that take a unit then convert from the unit stored in the record.
 */
object AneDataUtil {
    /**
     * @param data 数据
     * @param unit 要转成的单位
     * @return 温度
     */
    fun getTemp(data: AnemometerRecord, unit: Int): Float {
        // This scales first and converts second, because AneUnitUtil expects a scaled value in
        // data.unitTemp.
        return AneUnitUtil.getTemp(getTemp(data), data.unitTemp, unit)
    }

    /**
     * @param data 数据
     * @return 温度
     */
    fun getTemp(data: AnemometerRecord): Float {
        // cid 68 为 Victory 款，温度固定为一位小数
        return if (data.cid != null && data.cid == 68) {
            // For cid 68, temperature is in tenths in every unit, so 235 becomes 23.5. A null temp
            // gives 0.
            if (data.temp == null) 0f else data.temp / 10f
        } else {
            getTemp(data.temp, data.unitTemp)
        }
    }

    private fun getTemp(temp: Int, unit: Int): Float {
        // Celsius is stored in hundredths and other units in tenths. For example, 2350 °C becomes
        // 23.5 and 745 °F becomes 74.5.
        return if (unit == AneConfig.UNIT_C) {
            temp / 100f
        } else {
            temp / 10f
        }
    }

    /**
     * @param data 数据
     * @param unit 要转成的单位
     * @return 风速
     */
    fun getWind(data: AnemometerRecord, unit: Int): Float {
        return AneUnitUtil.getWind(getWind(data), data.unitWind, unit)
    }

    /**
     * @param data 数据
     * @return 风速
     */
    fun getWind(data: AnemometerRecord): Float {
        return if (data.cid != null && data.cid == 68) {
            // For cid 68, wind is in tenths in every unit, so 123 m/s becomes 12.3.
            getWindVictory(data.wind, data.unitWind)
        } else {
            getWind(data.wind, data.unitWind)
        }

    }

    private fun getWind(wind: Int, unit: Int): Float {
        // m/s is stored in hundredths and every other unit in tenths. For example, 1234 m/s
        // becomes 12.34 and 1234 km/h becomes 123.4.
        return when (unit) {
            AneConfig.UNIT_MS -> {
                wind / 100f
            }
            AneConfig.UNIT_KMH -> {
                wind / 10f
            }
            AneConfig.UNIT_MPH -> {
                wind / 10f
            }
            AneConfig.UNIT_FTMIN -> {
                wind / 10f
            }
            AneConfig.UNIT_KNOTS -> {
                wind / 10f
            }
            else -> {
                wind / 10f
            }
        }
    }

    private fun getWindVictory(wind: Int, unit: Int): Float {
        return when (unit) {
            AneConfig.UNIT_MS -> wind / 10f
            AneConfig.UNIT_KMH -> wind / 10f
            AneConfig.UNIT_MPH -> wind / 10f
            AneConfig.UNIT_FTMIN -> wind / 10f
            AneConfig.UNIT_KNOTS -> wind / 10f
            else -> wind / 10f
        }
    }

    /**
     * @param data 数据
     * @param unit 要转成的单位
     * @return 气压
     */
    fun getPressure(data: AnemometerRecord, unit: Int): Float {
        return AneUnitUtil.getPressure(getPressure(data), data.unitPressure, unit)
    }

    /**
     * @param data 数据
     * @return 气压
     */
    fun getPressure(data: AnemometerRecord): Float {
        return getPressure(data.pressure, data.unitPressure)
    }

    private fun getPressure(pressure: Int, unit: Int): Float {
        // Pressure is a whole number in every unit except inHg, which is in hundredths, so 2992
        // becomes 29.92.
        return if (unit != AneConfig.UNIT_INHG) {
            pressure.toFloat()
        } else {
            pressure / 100f
        }
    }

    /**
     * @param data 数据
     * @param unit 要转成的单位
     * @return 体感温度
     */
    fun getChill(data: AnemometerRecord, unit: Int): Float {
        return AneUnitUtil.getTemp(getChill(data), data.unitTemp, unit)
    }

    /**
     * @param data 数据
     * @return 体感温度
     */
    fun getChill(data: AnemometerRecord): Float {
        return getChill(data.chill, data.unitTemp)
    }

    /**
     * This uses the same scaling as temperature, with no cid 68 case.
     */
    private fun getChill(chill: Int, unit: Int): Float {
        return if (unit == AneConfig.UNIT_C) {
            chill / 100f
        } else {
            chill / 10f
        }
    }

    /**
     * @param data 数据
     * @param unit 要转成的单位
     * @return 露点温度
     */
    fun getDewTemp(data: AnemometerRecord, unit: Int): Float {
        return AneUnitUtil.getTemp(getDewTemp(data), data.unitTemp, unit)
    }

    /**
     * @param data 数据
     * @return 露点温度
     */
    fun getDewTemp(data: AnemometerRecord): Float {
        return getDewTemp(data.dewTemp, data.unitTemp)
    }

    /**
     * @param data 数据
     * @param unit 要转成的单位
     * @return 海拔
     */
    fun getAltitude(data: AnemometerRecord, unit: Int): Float {
        return AneUnitUtil.getAltitude(getAltitude(data), data.unitAltitude, unit)
    }

    /**
     * @param data 数据
     * @return 海拔
     */
    fun getAltitude(data: AnemometerRecord): Float {
        return getAltitude(data.altitude, data.unitAltitude)
    }

    /**
     * @param data 数据
     * @return 湿度
     */
    fun getHumidity(data: AnemometerRecord): Float {
        // Humidity is stored in tenths, so 456 becomes 45.6.
        return data.humidity / 10f
    }

    private fun getAltitude(altitude: Int, unit: Int): Float {
        // Altitude is not scaled, and unit is ignored.
        return altitude.toFloat()
    }

    private fun getDewTemp(dewTemp: Int, unit: Int): Float {
        // Dew point is in tenths in every unit, unlike temperature.
        return dewTemp / 10f
    }
}
