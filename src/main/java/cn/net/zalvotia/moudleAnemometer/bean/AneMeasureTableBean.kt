package cn.net.zalvotia.moudleAnemometer.bean

/**
 * 测量表格一格; eva 0 normal, 1 below the alert minimum, 2 above the alert maximum
 */
data class AneMeasureTableBean(var name: String, var value: String, var unit: String, var eva: Int)
