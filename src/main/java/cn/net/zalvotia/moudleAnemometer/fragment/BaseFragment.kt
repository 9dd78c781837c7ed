/*
 * Provides a base for the anemometer fragments: it inflates the layout a subclass names in
 * getLayoutId, keeps the host Activity and Context for later use, and offers pixel, screen-size
 * and rounding helpers. Each fragment owns one AneBroadcastReceiver whose onReceive forwards to
 * the overridable aneBroadcastReceiver. That receiver is unregistered from LocalBroadcastManager
 * in onDestroyView.
 */
package cn.net.zalvotia.moudleAnemometer.fragment

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import java.math.BigDecimal

abstract class BaseFragment : Fragment(){

    protected lateinit var mActivity: Activity
    protected lateinit var mContext: Context
    protected val mAneBroadcastReceiver = AneBroadcastReceiver()

    @LayoutRes
    protected abstract fun getLayoutId(): Int
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // mContext and mActivity are filled here, so subclasses may use them from onViewCreated
        // on; the !! throws if the fragment has no context or activity.
        mContext = context!!
        mActivity = activity!!
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onDestroyView() {
        // Unregistered before super.onDestroyView so no broadcast reaches the subclass handler
        // after its views are gone.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mAneBroadcastReceiver)
        super.onDestroyView()
    }

    protected open fun dp2px(dpValue: Float): Int {
        val scale = resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Does nothing by default; subclasses override it to react to broadcasts.
     */
    open fun aneBroadcastReceiver(context: Context, intent: Intent?){

    }

    /**
     * 获取状态栏高度
     */
    protected open fun getStatusHeight(context: Context): Int {
        // The id is 0 when the platform has no status_bar_height dimension, and the height then
        // stays 0.
        val resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android")
        var statusHeight = 0
        if (resourceId > 0) {
            statusHeight = context.getResources().getDimensionPixelSize(resourceId)
        }
        return statusHeight
    }

    /**
     * 获取屏幕宽度(px)
     */
    protected open fun getScreenWidth(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    /**
     * 获取屏幕高度(px)
     */
    protected open fun getScreenHeight(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    /**
     * 获取一位小数
     */
    protected open fun getPreFloat(f: Float): Float {
        // Rounds half up to one decimal on the float's exact binary value, e.g. 2.25f becomes 2.3.
        val bigDecimal = BigDecimal(f.toDouble())
        val round = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).toFloat()
        return round
    }

    protected open fun getPreFloatStr(f: Float, bit: Int): String {
        val bigDecimal = BigDecimal(f.toDouble())
        // Keeps trailing zeros, e.g. 3f with bit 2 gives the string 3.00.
        val round = bigDecimal.setScale(bit, BigDecimal.ROUND_HALF_UP).toString()
        return round
    }

    /**
     * Declared inner so onReceive can call the enclosing fragment's aneBroadcastReceiver.
     */
    inner class AneBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            aneBroadcastReceiver(context, intent)
        }
    }
}
