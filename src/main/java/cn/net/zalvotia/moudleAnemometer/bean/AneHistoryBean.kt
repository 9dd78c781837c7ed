package cn.net.zalvotia.moudleAnemometer.bean

/**
 * 历史记录一次测量: dateStamp is the session's start time (its key), startTime/endTime the first
 * and last reading.
 */
data class AneHistoryBean(
    var dateStamp: Long,
    var startTime: Long,
    var endTime: Long,
    var maxWind: String,
    var maxTemp: String
)
