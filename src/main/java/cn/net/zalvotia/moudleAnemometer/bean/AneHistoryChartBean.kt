package cn.net.zalvotia.moudleAnemometer.bean

/**
 * 历史图表最大最小值一行
 */
data class AneHistoryChartBean(
    var name: String,
    var unit: String,
    var max: Float,
    var maxTime: Long,
    var min: Float,
    var minTime: Long
)
