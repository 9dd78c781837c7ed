/*
 * Reports whether the device has an active network that is both connected and available, and
 * returns false whenever that cannot be worked out.
 */
package com.normevik.sphygmometer.net

import android.content.Context
import android.net.ConnectivityManager

object CheckNetwork {
    fun isConnect(context: Context): Boolean {
        try {
            val connectivityManager = context
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            // With no active network the !! throws, and the catch below turns that into a false
            // result.
            if (networkInfo!!.isConnected && networkInfo.isAvailable) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
