/*
 * Adds a reified startActivity that builds an explicit Intent for the activity type and lets the
 * caller fill it in, plus thin wrappers over Log.i and Log.e.
 */
package com.normevik.sphygmometer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * 跳转到页面
 */
inline fun <reified T : Activity> Context.startActivity(callback: Intent.() -> Unit = {}) {
    startActivity(Intent(this, T::class.java).apply(callback))
}

fun log_i(tag: String, log: String) {
    Log.i(tag, log)
}

fun log_e(tag: String, log: String) {
    Log.e(tag, log)
}
