/*
 * Hosts a three-page ViewPager of measure, history and settings pages, and drives the BLE link to
 * one device whose id comes from the launching intent. onCreate loads the device, builds the pages
 * and registers for local broadcasts. onServiceSuccess then starts the permission check, scan and
 * connect chain, and onServicesDiscovered attaches this activity as the AneDevice listener. Each
 * reading arriving through onGetData or onBleData becomes a stored AnemometerRecord plus refresh
 * broadcasts. mStartTime, startRecord and sampling together decide which readings become chart
 * points, and ANE_RESET restarts that timing.
 */
package cn.net.zalvotia.moudleAnemometer.activity

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager

import cn.net.zalvotia.moudleAnemometer.R
import cn.net.zalvotia.moudleAnemometer.adapter.BaseViewPagerAdapter
import cn.net.zalvotia.moudleAnemometer.bean.AneMainTabLayoutBean
import cn.net.zalvotia.moudleAnemometer.ble.AneDevice
import cn.net.zalvotia.moudleAnemometer.config.AneBroadcastConfig
import cn.net.zalvotia.moudleAnemometer.fragment.AneHistoryFragment
import cn.net.zalvotia.moudleAnemometer.fragment.AneSettingFragment
import cn.net.zalvotia.moudleAnemometer.fragment.VictoryAneMeasureFragment
import cn.net.zalvotia.moudleAnemometer.util.SPAne

import com.google.android.material.tabs.TabLayout
import com.normevik.bluetoothlib.bean.BleValueBean
import com.normevik.bluetoothlib.device.BleDevice
import com.normevik.bluetoothlib.listener.OnCallbackBle
import com.normevik.greendaolib.bean.AnemometerRecord
import com.normevik.greendaolib.bean.Device
import com.normevik.greendaolib.db.DBHelper
import com.normevik.modulebase.dialog.HintDataDialog
import com.normevik.modulebase.permission.CheckBluetoothPermissionUtils


/**
 * Serves both as the BLE service callback (OnCallbackBle) and as the listener for decoded device
 * readings (AneDeviceListener), so scan, connection and data events all end up in this one class.
 */
open class AneMainVictoryActivity : BaseActivity(), OnCallbackBle,AneDevice.AneDeviceListener {
    /**********************************************设备***************************************************/
    /**
     * 设备信息
     */
    private var mDevice:Device?=null

    /**
     * -1 means no device id was passed; getDeviceInfo then finishes the activity.
     */
    private var mDeviceId = -1L
    /**
     * 设备MAC地址
     */
    private lateinit var mDeviceMac: String

    /**
     * Written into every saved record as startTime, which ties together the records of one
     * session; ANE_RESET replaces it with the current time.
     */
    private var mStartTime = System.currentTimeMillis()

    //记录上次图表时间
    var startRecord : Long=0

    /**
     * 采样间隔 ms，实际为 60000/采样次数
     */
    private var sampling = 1.0F


    /**
     * Created in onCreate before measurePage() is called, because the default measurePage returns
     * it; onBleData refreshes this fragment even when a subclass shows a different page.
     */
    private lateinit var mAneMeasureFragment: VictoryAneMeasureFragment

    private val mFragmentList: ArrayList<Fragment> = ArrayList()

    private lateinit var mViewPagerAdapter: BaseViewPagerAdapter

    private val mTabLayoutBeanList: ArrayList<AneMainTabLayoutBean> = ArrayList()
    /**
     * 蓝牙关闭弹窗
     */
    private var bleopneDialog: HintDataDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ane_main)
        val view_pager = findViewById<ViewPager>(R.id.view_pager)
        val tab_layout = findViewById<TabLayout>(R.id.tab_layout)
        //获取设备信息
        getDeviceInfo()
        //添加Fragment
        mFragmentList.clear()
        // Has to be assigned before the first mFragmentList.add, since measurePage() reads it.
        mAneMeasureFragment = VictoryAneMeasureFragment()
        mFragmentList.add(measurePage())
        mFragmentList.add(AneHistoryFragment())
        mFragmentList.add(AneSettingFragment())
        //适配器
        mViewPagerAdapter = BaseViewPagerAdapter(supportFragmentManager, mFragmentList)
        //绑定适配器
        view_pager.adapter = mViewPagerAdapter
        //连接ViewPager
        tab_layout.setupWithViewPager(view_pager)
        //tabLayout数据源
        mTabLayoutBeanList.clear()
        // Tabs are filled by index in the same order as mFragmentList, so each title and icon
        // lines up with the page at that position.
        mTabLayoutBeanList.add(AneMainTabLayoutBean(getString(R.string.anemometer_measuring), ContextCompat.getDrawable(mContext, R.drawable.main_tab_layout_measure_ic_victory)?:null))
        mTabLayoutBeanList.add(AneMainTabLayoutBean(getString(R.string.anemometer_data), ContextCompat.getDrawable(mContext, R.drawable.main_tab_layout_data_ic)?:null))
        mTabLayoutBeanList.add(AneMainTabLayoutBean(getString(R.string.anemometer_setup), ContextCompat.getDrawable(mContext, R.drawable.main_tab_layout_setting_ic)?:null))
        //给tab设置自定义布局
        for (index in mTabLayoutBeanList.indices) {
            val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_ane_main_tab_layout, null)
            val ivImg: ImageView = view.findViewById(R.id.iv_img)
            val tvTitle: TextView = view.findViewById(R.id.tv_title)
            ivImg.setImageDrawable(mTabLayoutBeanList[index].img)
            tvTitle.text = mTabLayoutBeanList[index].title
            // getTabAt(index) only finds a tab because setupWithViewPager above has already
            // created one tab per adapter page.
            tab_layout.getTabAt(index)?.customView = view
        }
        // With three pages, a limit of 3 keeps every fragment alive, so the history and settings
        // pages stay created while the measure page is shown.
        view_pager.offscreenPageLimit = 3
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Rounds the scroll to the page that covers most of the screen; for example,
                // position 0 with offset 0.6 gives 1.
                val roundPosition = position + if (positionOffset > 0.5) 1 else 0
                when (roundPosition) {
                    0 -> {
                        setWhiteStateBar()
                        // Re-reads the sampling setting each time the measure page is reached, so
                        // a change made on the settings page applies on return. For example, a
                        // setting of 6 gives 60/6*1000 = 10000 ms between chart points.
                        sampling=60.0F/SPAne.getSampling()*1000

                    }
                    else -> setBlackStateBar()
                }
            }
            override fun onPageSelected(position: Int) {
            }
            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        //注册广播
        val intentFilter = IntentFilter()
        intentFilter.addAction(AneBroadcastConfig.ANE_START)
        intentFilter.addAction(AneBroadcastConfig.ANE_RESET)
        intentFilter.addAction(AneBroadcastConfig.ANE_CONNECT_RECONNECT)
        intentFilter.addAction(AneBroadcastConfig.ANE_REQUEST_OPEN_BLE)
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mAneBroadcastReceiver, intentFilter)
    }

    // 测量页; AneMainActivity (type 20) shows its own
    open fun measurePage(): Fragment = mAneMeasureFragment

    /**
     * Dispatches the local broadcasts registered in onCreate; actions without a branch here are
     * ignored.
     */
    override fun aneBroadcastReceiver(context: Context, intent: Intent?) {
        if (intent != null) {
            val action = intent.action
            when (action) {
                AneBroadcastConfig.ANE_RESET -> {
                    //重置
                    Log.i("Tag1","重置")
                    // A fresh start time begins a new session, and zeroing startRecord lets the
                    // next reading pass the sampling gate at once.
                    mStartTime = System.currentTimeMillis()
                    startRecord=0
                }
                AneBroadcastConfig.ANE_CONNECT_RECONNECT -> {
                    //连接重连
                    initPermissions()
                }
                AneBroadcastConfig.ANE_REQUEST_OPEN_BLE -> {
                    //请求打开蓝牙
                    requestOpenBle()
                }
            }
        }
    }
    /**
     * @param dewTemp  露点温度
     * @param altitude 海拔高度
     * @param pressure       气压
     * @param unitTemp      温度体统单位
     * @param unitPressure  气压单位
     * @param unitAltitude  海拔高度单位
     * @param unitWind      风速单位
     * @param mma           最大值最小值平均值
     */
    override fun onGetData(humidity:Int,dewTemp: Int, chill: Int, altitude: Int, temp: Int, wind: Int, windLv: Int, pressure: Int, unitTemp: Int, unitPressure: Int, unitAltitude: Int, unitWind: Int,wsd:Int,mma:Int) {
        // A reading becomes a chart point only once more than sampling ms have passed since the
        // last one. With startRecord 0 the first reading always passes; if the sampling setting is
        // 0, sampling is Infinity and none pass.
        var canDraw: Boolean = mStartTime >= 0 && System.currentTimeMillis() - startRecord > sampling
        if (canDraw)
            startRecord=System.currentTimeMillis()
        //初始化数据
        val anemometerRecord = AnemometerRecord()
        anemometerRecord.deviceId = mDeviceId
        anemometerRecord.startTime = mStartTime
        anemometerRecord.endTime = System.currentTimeMillis()
        anemometerRecord.humidity=humidity
        anemometerRecord.valid=canDraw
        anemometerRecord.dewTemp=dewTemp
        anemometerRecord.chill=chill
        anemometerRecord.altitude=altitude
        anemometerRecord.temp=temp
        anemometerRecord.wind=wind
        anemometerRecord.windLv=windLv
        anemometerRecord.pressure=pressure
        anemometerRecord.unitTemp=unitTemp
        anemometerRecord.unitPressure=unitPressure
        anemometerRecord.unitAltitude=unitAltitude
        anemometerRecord.unitWind=unitWind
        anemometerRecord.setWsd(wsd)
        anemometerRecord.mma=mma

        //存储数据
        var anemometerRecordDao = DBHelper.getInstance().anemometer
        // Every reading is stored whether or not it is a chart point; valid marks the ones that
        // are.
        anemometerRecordDao.add(anemometerRecord)
        //刷新数据
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(Intent(AneBroadcastConfig.ANE_REFRESH_DATA))
        // ANE_REFRESH_DATA goes out for every reading, but the line-chart refresh only goes out
        // for gated ones.
        if (canDraw)
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(Intent(AneBroadcastConfig.ANE_REFRESH_DATA_LINE))
    }

    override fun onBlePayload(payload: String) {
    }

    /**
     * Readings from the newer device protocol; units and value type are remapped to the older
     * codes before saving.
     */
    override fun onBleData(valueState: Int, speedValue: Float, level: Int, tempValue: Float, speedUnit: Int, tempUnit: Int, battery: Int, coolTip: Int, outWind: Int, outTemp: Int, hold: Int) {
// 更新主界面UI显示风速、风寒温度、风寒值等信息
        mAneMeasureFragment.refreshClamData(hold!=1,true,true,battery==0,true,coolTip==0,coolTip==0,speedUnit,tempUnit,level,valueState,speedValue,tempValue, outTemp!=1,outWind!=1)
        // Same sampling gate as in onGetData, and it shares startRecord with it.
        var canDraw: Boolean = mStartTime >= 0 && System.currentTimeMillis() - startRecord > sampling
        if (canDraw)
            startRecord=System.currentTimeMillis()
        //初始化数据
        val anemometerRecord = AnemometerRecord()
        anemometerRecord.deviceId = mDeviceId
        anemometerRecord.startTime = mStartTime
        anemometerRecord.endTime = System.currentTimeMillis()
        anemometerRecord.valid=canDraw
        // Temperature is stored only when coolTip is non-zero, as tenths in an Int; for example,
        // 23.4 becomes 234.
        if (coolTip != 0){
            anemometerRecord.temp=(tempValue*10).toInt()
        }
        anemometerRecord.windLv=level
        if (speedUnit==0){
            // This clears canDraw only after valid and startRecord were set above, so it stops
            // just the line-chart broadcast.
            canDraw=false
        }
        // Wind is also kept as tenths; 5.67 becomes 56 because toInt truncates.
        anemometerRecord.setWind((speedValue*10).toInt())
        anemometerRecord.setUnitWind(newToOldUnit(speedUnit))
        anemometerRecord.setUnitTemp(tempUnit)
        anemometerRecord.setMma(newToOldType(valueState))
        anemometerRecord.cid=68
        //存储数据
        val anemometerRecordDao = DBHelper.getInstance().anemometer
        anemometerRecordDao.add(anemometerRecord)
        //刷新数据
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(Intent(AneBroadcastConfig.ANE_REFRESH_DATA))
        //刷新折线图
        if (canDraw)
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(Intent(AneBroadcastConfig.ANE_REFRESH_DATA_LINE))
    }
    /** 获取设备信息
     */
    private fun getDeviceInfo(){
        // The device id arrives as the "device_id" intent extra; a missing extra gives -1.
        mDeviceId = intent.getLongExtra("device_id", -1)
        if(mDeviceId ==-1L){
            finish()
            return
        }
        // The database row supplies the MAC used for scanning and connecting; if no row is found
        // the activity is finished.
        val findDevice = DBHelper.getInstance().findDevice(mDeviceId)
        if (findDevice!=null){
            mDevice =findDevice
            mDeviceMac = findDevice.mac
            //保存设备Id
            SPAne.setDeviceId(mDeviceId)
            // Same formula as in onPageScrolled; this one sets the interval before the user has
            // scrolled any page.
            sampling=60.0F/SPAne.getSampling()*1000
        }else{
            finish()
        }
    }


    /**
     * 服务启动成功
     */
    override fun onServiceSuccess() {
        super.onServiceSuccess()
        Log.i("Tag1", "开始连接设备：$mDeviceMac")
        // Registers this activity for BLE callbacks before any scan starts, so scan and connect
        // events reach the overrides below.
        mBluetoothService?.setOnCallback(this)
        initPermissions()
    }
    /**
     * 蓝牙设备断开连接后
     *
     * @param mac  断开连接的设备mac
     * @param code 断开状态码
     */
    override fun onDisConnected(mac: String?, code: Int) {
        super.onDisConnected(mac, code)
        Log.i("Tag1", "设备断开连接：重新连接：$mDeviceMac")
        // Drops the AneDevice bound to the old connection so onServicesDiscovered can bind a new
        // one, then starts the scan again.
        AneDevice.getInstance()?.releaseInstance()
        initPermissions()
    }

    /**
     * 连接成功(发现服务,可以收发指令)
     *
     * @param mac 当前连接成功的mac
     */
    override fun onServicesDiscovered(mac: String?) {
        super.onServicesDiscovered(mac)
        Log.i("Tag1","onServicesDiscovered()")
        // If the service has no BleDevice for this MAC, no listener is attached, but ANE_CONNECTED
        // is still broadcast.
        val bleDevice: BleDevice? = mBluetoothService?.getBleDevice(mDeviceMac)
        if (bleDevice != null) {
            AneDevice.getInstance(bleDevice).setAneDeviceListener(this)
        }
        //发送广播已连接
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(Intent(AneBroadcastConfig.ANE_CONNECTED))
    }

    /**
     * 蓝牙打开
     */
    override fun bleOpen() {
        super.bleOpen()
        Log.i("Tag1","onBleOpen()")
        // Once Bluetooth is back on, the scan restarts through the permission check.
        initPermissions()
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(Intent(AneBroadcastConfig.ANE_BLE_OPEN))
    }

    /**
     * 蓝牙关闭
     */
    override fun bleClose() {
        super.bleClose()
        Log.i("Tag1","onBleClose()")
        // Bluetooth turning off brings up the enable prompt at once.
        requestOpenBle()
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(Intent(AneBroadcastConfig.ANE_BLE_CLOSE))
    }

    /**
     * 开始扫描
     */
    override fun onStartScan() {
        super.onStartScan()
        Log.i("Tag1","onStartScan()")
        //发送广播连接中
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(Intent(AneBroadcastConfig.ANE_CONNECTING))
    }

    /**
     * 扫描到指定的设备的回调
     *
     * @param data 设备回调的参数
     */
    override fun onScanning(data: BleValueBean?) {
        super.onScanning(data)
        Log.i("Tag1","onScanning()"+data?.mac)
        // Compares MACs ignoring case; a null bean gives a null mac, which never equals the
        // non-null mDeviceMac.
        if (data?.mac.equals(mDeviceMac,true)){
            //停止扫描后连接扫描到的设备
            mBluetoothService?.stopScan()
            connectBle(mDeviceMac)
        }
        Log.i("Tag1","onScanning()")
    }

    /**
     * 扫描超时停止扫描后的回调
     */
    override fun onScanTimeOut() {
        super.onScanTimeOut()
        Log.i("Tag1","onScanTimeOut")
        // Only reports the timeout to the pages; scanning resumes on ANE_CONNECT_RECONNECT or
        // another callback that calls initPermissions.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(Intent(AneBroadcastConfig.ANE_CONNECT_TIME_OUT))
    }

    /**
     * 正在连接
     *
     * @param mac mac
     */
    override fun onConnecting(mac: String?) {
        super.onConnecting(mac)
        Log.i("Tag1","onConnecting()")
    }

    override fun onDestroy() {
        super.onDestroy()
        DBHelper.getInstance().anemometer.delAllRecordValid()
        // Releases the AneDevice singleton so a later activity binds a fresh one.
        AneDevice.getInstance()?.releaseInstance()
    }


    /**
     * Every reconnect path goes through here, and scanning starts only from the callback passed to
     * checkPermissions.
     */
    fun initPermissions() {
        val checkBluetoothPermissionUtils = CheckBluetoothPermissionUtils(this)
        checkBluetoothPermissionUtils.checkPermissions { this.onPermissionsOk() }
    }

    private fun onPermissionsOk() {
        startScanBle()
    }
    /**
     * 请求打开蓝牙适配器,弹出对话框
     */
    fun requestOpenBle() {
        // Runs on the UI thread because callers include BLE callbacks and broadcasts. The dialog
        // is built once and shown again on later calls.
        runOnUiThread {
            if (bleopneDialog == null) {
                bleopneDialog = HintDataDialog(
                    this, null,
                    resources.getString(R.string.bluetooth_off_tips_txt),
                    true, resources.getString(R.string.cancel_bt),
                    resources.getString(R.string.turn_on_bt_txt),
                    object : HintDataDialog.DialogListener {
                        override fun tvSucceedListener(v: View) {
                            // Asks the system to turn on Bluetooth; the result is not read here,
                            // and rescanning happens in bleOpen.
                            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                            startActivity(enableBtIntent)
                        }

                        override fun tvCancelListener(v: View) {

                        }
                    }, resources.getColor(R.color.lightGrayTextColor),
                    resources.getColor(R.color.public_white)
                )
                bleopneDialog?.setBottom(true)
            }
            if (bleopneDialog != null) {
                bleopneDialog?.show()
            }
        }
    }

    /**
     * Maps valueState 1 to 4 onto mma 0 to 3; for example, 3 becomes 2, and any other value gives
     * 0.
     */
    fun newToOldType( mma: Int):Int {
        when (mma) {
            1 -> return 0
            2 -> return 1
            3 -> return 2
            4 -> return 3
        }
        return 0
    }
    /**
     * Maps new wind unit codes 34 to 37 onto old codes 1 to 4; for example, 36 becomes 3, and any
     * other value gives 0.
     */
    fun newToOldUnit( unitNew: Int):Int {
        when (unitNew) {
            34 -> return 1
            35 -> return 2
            36 -> return 3
            37 -> return 4
        }
        return 0
    }
}
