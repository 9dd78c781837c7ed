/*
 * Action strings for LocalBroadcastManager intents, each prefixed with the module package.
 * AneAlertActivity sends ANE_MODIFY_ALARM after saving, and ANE_REFRESH_DATA_LINE is the only
 * action AneMeasureLineFragment registers for.
 */
package cn.net.zalvotia.moudleAnemometer.config

/**
 * Local broadcast actions between the anemometer screens and their pages.
 */
object AneBroadcastConfig {
    const val ANE_START = "cn.net.zalvotia.moudleAnemometer.ANE_START"
    //新测量(重新开始记录)
    const val ANE_RESET = "cn.net.zalvotia.moudleAnemometer.ANE_RESET"
    const val ANE_CONNECT_RECONNECT = "cn.net.zalvotia.moudleAnemometer.ANE_CONNECT_RECONNECT"
    const val ANE_REQUEST_OPEN_BLE = "cn.net.zalvotia.moudleAnemometer.ANE_REQUEST_OPEN_BLE"
    //每条数据
    const val ANE_REFRESH_DATA = "cn.net.zalvotia.moudleAnemometer.ANE_REFRESH_DATA"
    //每个采样点(有效数据)
    const val ANE_REFRESH_DATA_LINE = "cn.net.zalvotia.moudleAnemometer.ANE_REFRESH_DATA_LINE"
    const val ANE_CONNECTED = "cn.net.zalvotia.moudleAnemometer.ANE_CONNECTED"
    const val ANE_BLE_OPEN = "cn.net.zalvotia.moudleAnemometer.ANE_BLE_OPEN"
    const val ANE_BLE_CLOSE = "cn.net.zalvotia.moudleAnemometer.ANE_BLE_CLOSE"
    const val ANE_CONNECTING = "cn.net.zalvotia.moudleAnemometer.ANE_CONNECTING"
    const val ANE_CONNECT_TIME_OUT = "cn.net.zalvotia.moudleAnemometer.ANE_CONNECT_TIME_OUT"
    //报警设置已修改
    const val ANE_MODIFY_ALARM = "cn.net.zalvotia.moudleAnemometer.ANE_MODIFY_ALARM"
}
