/*
 * Shows the stored anemometer readings of one session, chosen by a start time passed in the
 * launching intent, in a two-page tab pager with a data list and a chart, and shares whichever
 * page is selected. The share button checks the selected page. On page 0 a background thread
 * writes the data fragment's rows to an .xls file. On any other page a background thread draws the
 * title bar, the chart views and the footer into one bitmap and saves it as a PNG in the external
 * cache. Both threads report to MHandler on the main thread, which opens an ACTION_SEND chooser
 * for the file. The file paths, the header row and the bitmap are fields shared by the click path,
 * the worker threads and the handler.
 */
package cn.net.zalvotia.moudleAnemometer.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import cn.net.zalvotia.moudleAnemometer.R
import cn.net.zalvotia.moudleAnemometer.adapter.BaseViewPagerAdapter
import cn.net.zalvotia.moudleAnemometer.fragment.AneHistoryChartFragment
import cn.net.zalvotia.moudleAnemometer.fragment.AneHistoryDataFragment
import cn.net.zalvotia.moudleAnemometer.util.SPAne

import com.solretro.excellib.ExcelUtil
import com.solretro.excellib.ProjectBean
import com.google.android.material.tabs.TabLayout
import com.normevik.greendaolib.bean.Device
import com.normevik.greendaolib.db.DBHelper
import com.normevik.modulebase.dialog.SharePopDialog
import com.normevik.modulebase.permission.CheckStorageWritePermissionUtils
import com.normevik.modulebase.utils.BitmapScreenUtils
import com.normevik.modulebase.utils.DeviceTypeUtils
import com.normevik.modulebase.utils.GlideShowImgUtil
import com.normevik.modulebase.utils.ShareSaveUtils

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AneHistoryActivity : BaseActivity(), View.OnClickListener {

    private lateinit var mAdapter: BaseViewPagerAdapter
    /**
     * -1 means no start time was given; onCreate closes the activity in that case.
     */
    private var mStartTime: Long = -1
    private val mFragments = ArrayList<Fragment>()
    private val mTitles = ArrayList<String>()
    private lateinit var mAneHistoryDataFragment: AneHistoryDataFragment
    private lateinit var mAneHistoryChartFragment: AneHistoryChartFragment
    /**
     * Index of the last selected page: 0, equal to xls, is the data page and 1 is the chart page,
     * in the order they are added to mFragments.
     */
    var currentType: Int = 0
    val xls = 0
    /**
     * The last chart image; initPic recycles it before a new one is drawn, and onPermissionsOk
     * passes it to ShareSaveUtils.
     */
    var picbitMap: Bitmap? = null
    var device: Device? = null //当前使用的设备

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ane_history)
        setBlackStateBar()
        val params = findViewById<ConstraintLayout>(R.id.cons_top).layoutParams as ConstraintLayout.LayoutParams
        // Sets the top bar's top margin to the status bar height so the bar starts below it.
        params.topMargin = getStatusHeight(mContext)
        findViewById<ConstraintLayout>(R.id.cons_top).layoutParams = params
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_share).setOnClickListener(this)

        mStartTime = intent.getLongExtra("startTime", -1)
        // Nothing can be looked up without a start time, so the activity finishes and returns
        // before any pager or fragment setup.
        if (mStartTime == -1L) {
            finish()
            return
        }
        // After a re-creation the pager shows the fragments the framework restored, so these
        // fields point at them rather than at new ones that are never added.
        mAneHistoryDataFragment = supportFragmentManager.fragments.filterIsInstance<AneHistoryDataFragment>().firstOrNull() ?: AneHistoryDataFragment(mStartTime)
        mAneHistoryChartFragment = supportFragmentManager.fragments.filterIsInstance<AneHistoryChartFragment>().firstOrNull() ?: AneHistoryChartFragment(mStartTime)
        // The order of adding sets each page index: the data page is 0 and the chart page is 1,
        // which onClick relies on through currentType.
        mFragments.add(mAneHistoryDataFragment)
        mFragments.add(mAneHistoryChartFragment)
        mTitles.add(getString(R.string.anemometer_data))
        mTitles.add(getString(R.string.anemometer_chart))
        mAdapter = BaseViewPagerAdapter(supportFragmentManager, mFragments, mTitles)
        findViewById<ViewPager>(R.id.view_pager).adapter = mAdapter
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.view_pager))
        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The only callback that does anything; it stores the page so the share button knows
            // which export to run.
            override fun onPageSelected(position: Int) {
                currentType = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // May be null, and then the device name and icon keep whatever the layout shows.
        device = DBHelper.getInstance().findDevice(SPAne.deviceId)
        findViewById<TextView>(R.id.tv_scan_down).text = resources.getString(R.string.ane_scan_down, resources.getString(R.string.app_name))
        device?.let {
            findViewById<TextView>(R.id.tv_device_name).text = DeviceTypeUtils.getDeviceBindName(this, it.type)
                .replace("\n" + getString(R.string.device_property_ble),"")

            val customize = DBHelper.getInstance().customize
            val customizeInfo = customize.getCustomizeInfo(it.type, it.vid, it.pid)
            // With no custom entry or no custom icon, an empty string is passed as the icon and
            // the image comes from the device type alone.
            if (customizeInfo == null || null == customizeInfo.icon) {
                GlideShowImgUtil.showRoundImg(this, DeviceTypeUtils.getDeviceImage(it.type),
                    "", findViewById(R.id.iv_device_icon), 50)
            } else {
                GlideShowImgUtil.showRoundImg(this, DeviceTypeUtils.getDeviceImage(it.type),
                    customizeInfo.icon, findViewById(R.id.iv_device_icon), 50)
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.iv_share -> {
                // For example, a tap on the data page (0) exports a spreadsheet, and a tap on the
                // chart page (1) exports a picture.
                if (currentType == xls) {
                    initXls()
                } else {
                    initPic()
                }
            }
            else -> {}
        }
    }

    /**
     * true dims the window to 0.6 alpha; false restores full opacity.
     */
    private fun isShowPop(status: Boolean) {
        if (status) {
            val lp = window.attributes
            lp.alpha = 0.6f
            window.attributes = lp
        } else {
            val lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp
        }
    }

    /**
     * The header row is built on the first export and then reused; its nine columns line up with
     * the nine values written per row in createXls.
     */
    var xlstitle: Array<String>? = null
    var sharePopDialog: SharePopDialog? = null
    var currentShareWay = 0
    private fun initXls() {
        filePath =
            this.getExternalFilesDir(null).toString() + "/Ailink"
        val appDir = File(filePath)
        if (!appDir.exists()) {
            appDir.mkdirs()
        }
        // true only when a device was found and its type equals 0x44; that case gets four titled
        // columns and five blank ones, and every other case gets titles with units.
        val design = device?.let { it.type != null && it.type == 0x44 } ?: false
        if (xlstitle== null) {
            xlstitle = if (design) {
                arrayOf("序号", "时间", "风速", "温度", "", "", "", "", "")
            } else {
                arrayOf(
                    "序号", "时间", "风速(km/h)", "温度(℃)", "气压(inHg)", "湿度(%)", "露点温度(℃)", "风寒值(℃)", "海拔高度(m)"
                )
            }
        }
        // Created once and reused; createXls clears it before it fills the list again.
        if (projectBeanList == null) projectBeanList = ArrayList()
        createXls()
    }

    var projectBeanList: ArrayList<ProjectBean>? = null
    var xlsname: String? = null
    var excelFileName: String? = null
    private var xlsExporting = false
    var filePath: String? = null
    var mSavePath: String? = null //图片保存路径
    private fun createXls() {
        // A second tap while a file is being written does nothing; the flag is cleared only when
        // the handler receives CREATEXLXRSUCCESS.
        if (xlsExporting) return
        xlsExporting = true
        // Read on the main thread before the worker starts; the worker uses this reference.
        val mListData = mAneHistoryDataFragment.mListData
        Thread {
            val mListData1 = mListData
            val sdf =
                SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US)
            // The name follows the pattern yyyy-MM-dd_HH-mm-ss, so two exports in the same second
            // get the same file name.
            val date = sdf.format(Date()) //命名规则 年月日时分秒
            //文件名
            xlsname= String.format("%1\$s.xls", date)

            excelFileName = filePath + "/" + xlsname
            /*创建excel的表头并写入*/ //第一个sheet内容
            ExcelUtil.initExcel(excelFileName, xlstitle, "sheet1")
            /*设置projectBeanList的值,projectBean的一个对象对应写入一行内容*/projectBeanList?.clear()
            // Writes one row per reading; the serial number is 1-based, so the third reading gets
            // "3".
            for (i in mListData1!!.indices) {
                val projectBean = ProjectBean()
                projectBean.setValue((i + 1).toString() + "")
                projectBean.setValue1(getTimeSDF(mListData1[i].stamp))
                projectBean.setValue2(mListData1[i].wind.toString() + "")
                projectBean.setValue3(mListData1[i].temp.toString() + "")
                projectBean.setValue4(mListData1[i].pressure.toString() + "")
                projectBean.setValue5(mListData1[i].humidity.toString() + "")
                projectBean.setValue6(mListData1[i].dewTemp.toString() + "")
                projectBean.setValue7(mListData1[i].chill.toString() + "")
                projectBean.setValue8(mListData1[i].altitude.toString() + "")
                projectBeanList?.add(projectBean)
            }
            // Writes the rows below the header that initExcel created, then posts the success code
            // to the main thread.
            ExcelUtil.writeObjListToExcel(projectBeanList, excelFileName)
            handler.sendEmptyMessage(CREATEXLXRSUCCESS)
        }.start()
    }

    /**
     * Formats epoch milliseconds in the device's default time zone using the pattern yyyy-MM-dd
     * HH:mm:ss.
     */
    fun getTimeSDF(time: Long): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        return sdf.format(time)
    }

    private fun initPic() {
        // Puts the chart fragment's test time into the title by replacing the "%@" placeholder in
        // the string resource.
        findViewById<TextView>(R.id.ane_history_tv_title).text = resources.getString(R.string.ios_anemoneter_measure_the_length).replace("%@", mAneHistoryChartFragment.testTime)
        if (picbitMap != null) {
            picbitMap?.recycle()
            picbitMap = null
        }
        if (mSavePath == null) {
            // Starting value only; saveImageToGallery replaces it with the path of the cached PNG.
            mSavePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path
        }
        createPic()
    }

    private fun createPic() {
        Thread(Runnable {
            val llBmp: Bitmap?
            val shareLl = mAneHistoryChartFragment.view!!.findViewById<ConstraintLayout>(R.id.ane_scrollView)
            val topViewLl = mAneHistoryChartFragment.view!!.findViewById<ConstraintLayout>(R.id.cons_top)
            // Joins the title bar, the chart's top bar, the chart's scroll content and the footer
            // into one bitmap, in that order.
            llBmp = BitmapScreenUtils.getScreenBitmap(
                findViewById<LinearLayout>(R.id.ane_history_ll_title), topViewLl, shareLl,
                findViewById<LinearLayout>(R.id.ane_history_ll_end))
            picbitMap = llBmp
            // The image is saved and shared only when a bitmap was produced.
            if (picbitMap != null) {
                saveImageToGallery(mContext, picbitMap!!)
            }

        }).start()
    }

    /**
     * 存储图片到外部缓存目录
     *
     * @param context
     * @param bmp
     */
    fun saveImageToGallery(context: Context, bmp: Bitmap) {
        try {
            val savePath = this
                .getExternalCacheDir()!!.getAbsolutePath() + File.separator
            // The name comes from the current time in milliseconds, so each export writes a new
            // file.
            val fileName = System.currentTimeMillis().toString() + ".png"
            val fos = FileOutputStream(savePath + fileName)
            // PNG is lossless, so Android ignores the quality value of 100 for this format.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.close()
            // The handler reads this path to build the share intent.
            mSavePath = savePath + fileName
            handler.sendEmptyMessage(CREATECharLineRSUCCESS)
        } catch (e: java.lang.Exception) {
            // A failure is only logged: no message is sent, so no chooser appears.
            Log.e("Tag1", e.toString())
        }
    }

    val charLine = 1
    /**
     * Message codes that the worker threads post and that MHandler dispatches on.
     */
    val CREATEXLXRSUCCESS = 101 //创建xlx表成功
    val CREATECharLineRSUCCESS = 102 //创建analysis统计图表

    /**
     * Created on the main thread while the activity is constructed, so its messages are handled on
     * the main looper.
     */
    val handler: MHandler = MHandler()

    override fun onDestroy() {
        super.onDestroy()
        // Removes pending messages so no chooser is started after the activity has been destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    inner class MHandler:Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                CREATEXLXRSUCCESS -> {
                    // Allows the next spreadsheet export.
                    xlsExporting = false
                    val share = Intent(Intent.ACTION_SEND)
                    share.type = "application/excel" //此处可发送多种文件
                    val file = Uri.fromFile(File(excelFileName))
                    val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        FileProvider.getUriForFile(applicationContext, packageName + ".fileProvider", File(excelFileName))
                    } else {
                        file
                    }
                    share.putExtra(Intent.EXTRA_STREAM, uri)
                    startActivity(Intent.createChooser(share, "AILINK"))
                }
                CREATECharLineRSUCCESS -> {
                    val share = Intent(Intent.ACTION_SEND)
                    share.type = "image/png" //此处可发送多种文件
                    val file = Uri.fromFile(File(mSavePath))
                    val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        FileProvider.getUriForFile(applicationContext, packageName + ".fileProvider", File(mSavePath))
                    } else {
                        file
                    }
                    share.putExtra(Intent.EXTRA_STREAM, uri)
                    startActivity(Intent.createChooser(share, "AILINK"))
                }
            }
        }
    }

    /**
     * 初始化数据权限
     */
    fun initPermissions() {
        // If write permission is missing, it is requested and the image is saved in the callback;
        // otherwise it is saved at once.
        if (!CheckStorageWritePermissionUtils.checkPermissionIsOk(this)) {
            val checkPermissionUtils = CheckStorageWritePermissionUtils(this)
            checkPermissionUtils.checkPermissions { _ -> onPermissionsOk() }
        } else {
            onPermissionsOk()
        }
    }

    private fun onPermissionsOk() {
        // Saves picbitMap to mSavePath under a new name made from the current time, and shows a
        // success or failure toast.
        ShareSaveUtils.saveImage(
            this,
            mSavePath,
            System.currentTimeMillis().toString() + ".png",
            picbitMap,
            object : ShareSaveUtils.OnSaveListener {
                override fun onSuccess() {
                    Toast.makeText(this@AneHistoryActivity, resources.getString(R.string.save_success), Toast.LENGTH_SHORT).show()
                }

                override fun onFailure() {
                    Toast.makeText(this@AneHistoryActivity, resources.getString(R.string.save_failer), Toast.LENGTH_SHORT).show()
                }
            })
    }
}
