/*
 * Small Android helpers: launching an activity by type with an optional Intent setup block, and
 * tag-based logging that forwards to android.util.Log.
 */
@file:JvmName("ExtendKt")

package com.normevik.module4GSphygmometer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * 启动页面 T，callback 可用于配置 Intent
 */
inline fun <reified T : Activity> Context.startActivity(callback: Intent.() -> Unit = {}) {
    val intent = Intent(this, T::class.java)
    // The block runs before launch, so extras or flags it sets go with the Intent.
    callback(intent)
    startActivity(intent)
}

fun log_i(tag: String, log: String) {
    Log.i(tag, log)
}

fun log_e(tag: String, log: String) {
    Log.e(tag, log)
}
