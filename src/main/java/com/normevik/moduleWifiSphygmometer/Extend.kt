/*
 * Small helpers for launching activities by type and for writing Android info and error logs.
 */
package com.normevik.moduleWifiSphygmometer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * Activity启动扩展
 */
inline fun <reified T : Activity> Context.startActivity(
    noinline callback: (Intent) -> Unit = { },
) {
    val intent = Intent(this, T::class.java)
    // Runs before startActivity so the caller can add extras or flags to the intent.
    callback.invoke(intent)
    startActivity(intent)
}


fun log_i(tag: String, log: String) {

    Log.i(tag, log)
}

fun log_e(tag: String, log: String) {

    Log.e(tag, log)
}
