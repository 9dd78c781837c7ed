/*
 * One anemometer history record: a Long timestamp plus wind, temperature, pressure, humidity, dew
 * point, wind chill and altitude readings, each kept as a string.
 */
package cn.net.zalvotia.moudleAnemometer.bean

data class AneHistoryDataBean(
    /**
     * 时间戳
     */
    var stamp: Long = 0,
    /**
     * 风速
     */
    var wind: String = "",
    /**
     * 温度
     */
    var temp: String = "",
    /**
     * 气压
     */
    var pressure: String = "",
    /**
     * 空气湿度
     */
    var humidity: String = "",
    /**
     * 露点温度
     */
    var dewTemp: String = "",
    /**
     * 风寒
     */
    var chill: String = "",
    /**
     * 海拔
     */
    var altitude: String = ""
)
