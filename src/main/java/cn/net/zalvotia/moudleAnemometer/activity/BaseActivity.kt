/*
 * Base for the anemometer screens. It applies the saved language before resources load and lays
 * the window out under a transparent status bar. It forwards each local broadcast its receiver
 * gets to the overridable aneBroadcastReceiver. The receiver is not registered here; whatever
 * filter it is registered with, onDestroy unregisters it.
 */
package cn.net.zalvotia.moudleAnemometer.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.normevik.mbluetoothlib.BleBaseActivity
import com.normevik.modulebase.utils.LanguageUtils
import com.normevik.modulebase.utils.SP

/**
 * Base of the anemometer screens: the user's language, a transparent status bar drawn over (pages
 * add getStatusHeight as top margin), the bound ELinkBleServer (BLE events: the screens implement
 * OnCallbackBle), and local broadcasts forwarded to
 * aneBroadcastReceiver (unregistered on destroy).
 */
abstract class BaseActivity : BleBaseActivity() {

    protected val mContext: Context
        get() = this

    /**
     * Kept in one field so that onDestroy unregisters the same instance that was registered.
     */
    protected val mAneBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            aneBroadcastReceiver(context, intent)
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // The context is wrapped before super, so every resource this activity loads uses the
        // saved language.
        super.attachBaseContext(LanguageUtils.setDefaultLanguage(newBase, SP.getInstance().languageId))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.TRANSPARENT
        // This assignment replaces all earlier flags, so setBlackStateBar or setWhiteStateBar must
        // run after super.onCreate.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mAneBroadcastReceiver)
        super.onDestroy()
    }

    open fun aneBroadcastReceiver(context: Context, intent: Intent?) {
    }

    //状态栏白色字体
    fun setWhiteStateBar() {
        // Clears only the light-status-bar bit and keeps the layout flags set in onCreate.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    //状态栏黑色字体
    fun setBlackStateBar() {
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    fun getStatusHeight(context: Context): Int {
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // Returns 0 when the platform has no status_bar_height dimension.
        return if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
    }

    fun startScanBle() {
        startScanBle(30000)
    }

    fun connectBle(mac: String) {
        // Does nothing while mBluetoothService is null.
        mBluetoothService?.connectDevice(mac)
    }

    override fun onServiceSuccess() {
    }

    override fun onServiceErr() {
    }

    override fun unbindServices() {
    }
}
