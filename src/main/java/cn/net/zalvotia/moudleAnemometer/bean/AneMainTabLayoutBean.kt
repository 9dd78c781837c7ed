package cn.net.zalvotia.moudleAnemometer.bean

import android.graphics.drawable.Drawable

/**
 * 主界面底部 tab: title and icon
 */
data class AneMainTabLayoutBean(var title: String, var img: Drawable?)
