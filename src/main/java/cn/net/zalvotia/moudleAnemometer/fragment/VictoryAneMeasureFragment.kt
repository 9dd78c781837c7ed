/*
 * Shows a live anemometer dial for a Bluetooth device, embeds a line-chart fragment in the data
 * area and forwards button taps to the device singleton. On view creation it reads the saved
 * device id, pushes the top bar below the status bar, adds the chart fragment, wires click
 * listeners and registers for local broadcasts. Connection broadcasts move mBleState between its
 * four values, and refreshBleState redraws the status label, the start button and the dial from
 * that value. The same value decides what a tap on the status label does. Readings reach the dial
 * through the public refreshClamData, which nothing in this class calls.
 */
package cn.net.zalvotia.moudleAnemometer.fragment

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.net.zalvotia.moudleAnemometer.R
import cn.net.zalvotia.moudleAnemometer.ble.AneDevice
import cn.net.zalvotia.moudleAnemometer.config.AneBroadcastConfig
import cn.net.zalvotia.moudleAnemometer.util.SPAne
import cn.net.zalvotia.moudleAnemometer.view.AneDialVictoryView

class VictoryAneMeasureFragment : BaseFragment(), View.OnClickListener {


    /**
     * Built fresh in initUi and added into cons_has_data. It is null until onViewCreated has run.
     */
    var aneMeasureLineFragment: AneMeasureLineFragment? = null

    //0=连接中，1=连接成功，2=蓝牙已经关闭，3=连接失败
    private var mBleState = 0

    /**
     * Loaded from SPAne in onViewCreated. Nothing else in this class reads it.
     */
    var deviceId: Long = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_ane_measure_victory
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        deviceId = SPAne.getDeviceId()

        //菜单布局
        val layoutParams: LinearLayout.LayoutParams =
            requireView().findViewById<ConstraintLayout>(R.id.cons_top).getLayoutParams() as LinearLayout.LayoutParams
        //设置通知栏高度
        layoutParams.topMargin = getStatusHeight(mContext!!)
        // The margin is changed on the fetched params object, then the object is set back on the
        // view so the layout is requested again. The cast assumes cons_top sits directly inside a
        // LinearLayout; any other parent throws ClassCastException here.
        requireView().findViewById<ConstraintLayout>(R.id.cons_top).setLayoutParams(layoutParams)

        // The receiver is registered only after the chart fragment is added and the listeners are
        // wired. So the first connection broadcast finds the screen already built.
        initUi()
        initListener()

        //注册需要的广播
        val filter = IntentFilter()
        // Only these six actions are delivered. Each of them is handled in aneBroadcastReceiver.
        filter.addAction(AneBroadcastConfig.ANE_REFRESH_DATA)
        filter.addAction(AneBroadcastConfig.ANE_CONNECTING)
        filter.addAction(AneBroadcastConfig.ANE_CONNECTED)
        filter.addAction(AneBroadcastConfig.ANE_BLE_CLOSE)
        filter.addAction(AneBroadcastConfig.ANE_BLE_OPEN)
        filter.addAction(AneBroadcastConfig.ANE_CONNECT_TIME_OUT)
        // mContext!! throws if the context is null at this point. The receiver field is inherited,
        // and its own code is not in this class.
        LocalBroadcastManager.getInstance(mContext!!)
            .registerReceiver(mAneBroadcastReceiver, filter)


    }

    private fun initUi() {

        aneMeasureLineFragment = AneMeasureLineFragment()

        // If this manager is null, nothing is added, but aneMeasureLineFragment still holds the
        // new, unattached instance.
        val fragmentManager: FragmentManager? = fragmentManager
        if (fragmentManager != null) {
            val transaction: FragmentTransaction? = fragmentManager.beginTransaction()
            // commitAllowingStateLoss lets the add go through even after instance state was saved.
            // The cost is that the add may be missing after a restore.
            transaction?.add(
                R.id.cons_has_data,
                aneMeasureLineFragment!!
            )?.commitAllowingStateLoss()
        }
    }

    private fun initListener() {
        // Every listener is this fragment, so onClick tells the views apart by id.
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_start).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_connect_state).setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.tv_unit).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_hold).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_valueState).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_temp_unit).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_sel).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_led).setOnClickListener(this)
    }

    /**
     * 设置按钮是否可以点击
     * @param enable
     */
    fun setClickEnable(enable: Boolean) {
        // This touches only the six device-command buttons. tv_start and tv_connect_state are
        // handled separately in refreshBleState. Disabled buttons are dimmed to 0.3 alpha and
        // enabled ones go back to 1.
        requireView().findViewById<TextView>(R.id.tv_unit).isEnabled = enable
        requireView().findViewById<TextView>(R.id.tv_hold).isEnabled = enable
        requireView().findViewById<TextView>(R.id.tv_valueState).isEnabled = enable
        requireView().findViewById<TextView>(R.id.tv_temp_unit).isEnabled = enable
        requireView().findViewById<TextView>(R.id.tv_sel).isEnabled = enable
        requireView().findViewById<TextView>(R.id.tv_led).isEnabled = enable
        if (enable) {
            requireView().findViewById<TextView>(R.id.tv_unit).alpha = 1f
            requireView().findViewById<TextView>(R.id.tv_hold).alpha = 1f
            requireView().findViewById<TextView>(R.id.tv_valueState).alpha = 1f
            requireView().findViewById<TextView>(R.id.tv_temp_unit).alpha = 1f
            requireView().findViewById<TextView>(R.id.tv_sel).alpha = 1f
            requireView().findViewById<TextView>(R.id.tv_led).alpha = 1f
        } else {
            requireView().findViewById<TextView>(R.id.tv_unit).alpha = 0.3f
            requireView().findViewById<TextView>(R.id.tv_hold).alpha = 0.3f
            requireView().findViewById<TextView>(R.id.tv_valueState).alpha = 0.3f
            requireView().findViewById<TextView>(R.id.tv_temp_unit).alpha = 0.3f
            requireView().findViewById<TextView>(R.id.tv_sel).alpha = 0.3f
            requireView().findViewById<TextView>(R.id.tv_led).alpha = 0.3f
        }
    }

    override fun onClick(view: View) {
        // The branches compare view ids in turn. An id that matches none of them is ignored.
        val id = view.id
        if (id == R.id.iv_back) {
            mActivity?.finish()
        } else if (id == R.id.tv_unit) {
            // Each command button sends its own fixed code, 17 through 22, to setVictoryBtnFun.
            // Because of the safe call, nothing is sent when getInstance returns null.
            AneDevice.getInstance()?.setVictoryBtnFun(17)
        } else if (id == R.id.tv_hold) {
            AneDevice.getInstance()?.setVictoryBtnFun(18)
        } else if (id == R.id.tv_valueState) {
            AneDevice.getInstance()?.setVictoryBtnFun(19)
        } else if (id == R.id.tv_temp_unit) {
            AneDevice.getInstance()?.setVictoryBtnFun(20)
        } else if (id == R.id.tv_sel) {
            AneDevice.getInstance()?.setVictoryBtnFun(21)
        } else if (id == R.id.tv_led) {
            AneDevice.getInstance()?.setVictoryBtnFun(22)
        } else if (id == R.id.tv_start) {
            // The toast appears right away, before ANE_RESET is even broadcast. It does not wait
            // for any reply.
            Toast.makeText(mContext!!, getString(R.string.anemometer_save_success), Toast.LENGTH_SHORT)
                .show()
            LocalBroadcastManager.getInstance(mContext!!)
                .sendBroadcast(Intent(AneBroadcastConfig.ANE_RESET))
        } else if (id == R.id.tv_connect_state) {
            // Only states 2 and 3 act: Bluetooth off asks for it to be turned on, and a timeout
            // asks for a reconnect. Tapping while connecting or connected does nothing.
            if (mBleState == 2) {
                LocalBroadcastManager.getInstance(mContext!!)
                    .sendBroadcast(Intent(AneBroadcastConfig.ANE_REQUEST_OPEN_BLE))
            } else if (mBleState == 3) {
                LocalBroadcastManager.getInstance(mContext!!)
                    .sendBroadcast(Intent(AneBroadcastConfig.ANE_CONNECT_RECONNECT))
            }
        }
    }

    override fun aneBroadcastReceiver(context: Context, intent: Intent?) {
        // A null intent is ignored. Each connection branch stores the new state and then calls
        // refreshBleState, so the UI mirrors the last action received.
        intent?.let {
            val action = intent.action

            if (action == AneBroadcastConfig.ANE_REFRESH_DATA) {
                // This action leaves mBleState and the connection UI untouched.
                refreshData()
            } else if (action == AneBroadcastConfig.ANE_CONNECTING) {
                //连接中
                mBleState = 0
                refreshBleState()
            } else if (action == AneBroadcastConfig.ANE_CONNECTED) {
                //蓝牙连接成功，显示正常的界面
                mBleState = 1
                refreshBleState()

                // Only the connected case swaps the no-data placeholder for the data area. No
                // branch here swaps them back.
                requireView().findViewById<TextView>(R.id.cons_no_data).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.cons_has_data).visibility = View.VISIBLE
            } else if (action == AneBroadcastConfig.ANE_BLE_CLOSE) {
                //蓝牙关闭
                mBleState = 2
                refreshBleState()
            } else if (action == AneBroadcastConfig.ANE_BLE_OPEN) {
                //蓝牙打开
                mBleState = 0
                // Bluetooth turning on goes back to state 0, the same as connecting. The label
                // then reads connecting until a connected or timeout broadcast arrives.
                refreshBleState()
            } else if (action == AneBroadcastConfig.ANE_CONNECT_TIME_OUT) {
                //连接超时
                mBleState = 3
                refreshBleState()
            }
        }
    }

    /**
     * 刷新数据
     */
    private fun refreshData() {
    }

    /**
     * 刷新表盘数据
     * @param isHold 是否保持
     * @param isVel 当前是否是风速
     * @param isbft  风速是否是蒲福风级
     * @param isBattery 是否电量不足
     * @param isBle
     * @param isWind
     * @param isChill 是否是体感温度
     * @param windUnit 风速单位
     * @param tempUnit 温度单位
     * @param windLevel 风级
     * @param isAvgMaxMin 风速参数
     * @param windSpeed 风速
     * @param temp 温度
     * @param outTemp
     * @param outSpeed
     */
    fun refreshClamData(isHold : Boolean, isVel : Boolean, isbft : Boolean, isBattery : Boolean, isBle : Boolean, isWind : Boolean, isChill : Boolean, windUnit : Int, tempUnit : Int, windLevel : Int, isAvgMaxMin : Int, windSpeed : Float, temp : Float, outTemp: Boolean, outSpeed : Boolean){
        Log.e("AneDebug","refreshClamData " + isBattery)
        // All fifteen arguments go to the dial unchanged and in the same order. Nothing is checked
        // here.
        requireView().findViewById<AneDialVictoryView>(R.id.ane_dial_view).refreshUi(isHold, isVel, isbft, isBattery, isBle, isWind, isChill, windUnit, tempUnit, windLevel, isAvgMaxMin, windSpeed, temp, outTemp, outSpeed)
    }

    /**
     * 刷新蓝牙连接状态和control面板
     */
    private fun refreshBleState() {
        // States 2 and 3 only reset the dial and change the label. They leave tv_start and the six
        // command buttons as the previous state set them. For example, going from 1 to 3 keeps the
        // buttons enabled.
        when (mBleState) {
            0 -> {
                //连接中
                requireView().findViewById<TextView>(R.id.tv_connect_state).text = (getString(R.string.anemometer_connecting_device))
                // In state 0, tv_start is disabled and shown in colorTheme_50. State 1 re-enables
                // it and sets colorMain.
                requireView().findViewById<TextView>(R.id.tv_start).isEnabled = (false)
                setClickEnable(false)
                requireView().findViewById<AneDialVictoryView>(R.id.ane_dial_view).disconnet()

                requireView().findViewById<TextView>(R.id.tv_start).setTextColor(resources.getColor(R.color.colorTheme_50))
            }
            1 -> {
                //连接成功
                setClickEnable(true)
                requireView().findViewById<TextView>(R.id.tv_connect_state).text =
                    (getString(R.string.anemometer_contion_succeed))
                // On connect, the dial is reset with fixed starting values, in the same argument
                // order as refreshClamData. This happens before any reading arrives.
                requireView().findViewById<AneDialVictoryView>(R.id.ane_dial_view).refreshUi(false, true, true, false,
                    true,false,false,-1,-1,0,-1,-1f,-9999f,false, false)
                requireView().findViewById<TextView>(R.id.tv_start).isEnabled = (true)

                requireView().findViewById<TextView>(R.id.tv_start).setTextColor(resources.getColor(R.color.colorMain))

            }
            2 -> {
                //蓝牙已经关闭
                requireView().findViewById<AneDialVictoryView>(R.id.ane_dial_view).disconnet()
                requireView().findViewById<TextView>(R.id.tv_connect_state).text =
                    (getString(R.string.anemometer_ble_off))
            }
            3 -> {
                //连接失败
                requireView().findViewById<AneDialVictoryView>(R.id.ane_dial_view).disconnet()
                requireView().findViewById<TextView>(R.id.tv_connect_state).text =
                    (getString(R.string.anemometer_contion_failed))
            }
        }
    }

}
