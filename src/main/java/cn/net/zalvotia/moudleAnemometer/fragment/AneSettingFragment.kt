/*
 * Shows and edits the settings of the anemometer whose id SPAne holds. It loads that Device from
 * DBHelper, fills the name, MAC, version, image, sampling and auto-shutdown labels, and routes the
 * back icon and each row through onClick. Sampling and auto-shutdown values are written straight
 * to SPAne. Rename and removal first ask in a dialog, then call DeviceHttpUtils, and change the
 * local database and send a REFRESH_DEVICE_DATA local broadcast only when the server answers code
 * 200. Clearing data deletes the device's stored records locally and sends ANE_RESET.
 */
package cn.net.zalvotia.moudleAnemometer.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.net.zalvotia.modulecustomize.CustomizeLayoutUtils
import cn.net.zalvotia.moudleAnemometer.R
import cn.net.zalvotia.moudleAnemometer.activity.AneAlertActivity
import cn.net.zalvotia.moudleAnemometer.config.AneBroadcastConfig
import cn.net.zalvotia.moudleAnemometer.util.AneDialogUtil
import cn.net.zalvotia.moudleAnemometer.util.SPAne

import com.alibaba.android.arouter.launcher.ARouter
import com.normevik.greendaolib.bean.Device
import com.normevik.greendaolib.db.DBHelper
import com.normevik.httplib.device.DeviceHttpUtils
import com.normevik.httplib.device.bean.DeleteDeviceBean
import com.normevik.httplib.device.bean.UpdateDeviceBean
import com.normevik.modulebase.config.BroadcastConfig
import com.normevik.modulebase.dialog.HintDataDialogFragment
import com.normevik.modulebase.dialog.MyToast
import com.normevik.modulebase.listener.HttpCodeIm
import com.normevik.modulebase.utils.DeviceTypeUtils
import com.normevik.modulebase.utils.SP

class AneSettingFragment(): BaseFragment(), View.OnClickListener {

    /**
     * Created on first use by httpRename or httpDelDevice and then reused by both.
     */
    var deviceHttpUtils: DeviceHttpUtils? = null
    /**
     * Counts taps on the version row; it is reset to 0 each time the fifth tap shows the ids.
     */
    private var mClickVersion = 0
    /**
     * Set in onViewCreated from the database; every click handler and HTTP callback reads it, and
     * reading it earlier throws because it is lateinit.
     */
    lateinit var mDevice: Device

    override fun getLayoutId(): Int {
        return R.layout.fragment_ane_setting
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The device id kept in SPAne selects the Device row; if findDevice returns null, the !!
        // below throws a NullPointerException.
        val deviceId = SPAne.deviceId
        val findDevice = DBHelper.getInstance().findDevice(deviceId)
        mDevice = findDevice!!
        if (mDevice == null) return

        // Pushes the top bar down by the status bar height; the layout params are read, changed
        // and set back so the new margin takes effect.
        val params = requireView().findViewById<ConstraintLayout>(R.id.cons_top).layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = getStatusHeight(mContext)
        requireView().findViewById<ConstraintLayout>(R.id.cons_top).layoutParams = params

        requireView().findViewById<TextView>(R.id.tv_name).text = mDevice.deviceName
        requireView().findViewById<TextView>(R.id.tv_mac).text = mDevice.mac
        requireView().findViewById<TextView>(R.id.tv_version).text = mDevice.version

        // The stored sampling value sets both the label and the seek bar, e.g. a stored 5 shows as
        // 5/ followed by the minute unit string.
        val sampling = SPAne.sampling
        val minUnit = resources.getString(R.string.anemometer_time_min)
        requireView().findViewById<TextView>(R.id.tv_sampling).text = "$sampling/$minUnit"
        requireView().findViewById<SeekBar>(R.id.sb_sampling).progress = sampling
        requireView().findViewById<ImageView>(R.id.iv_device).setImageResource(DeviceTypeUtils.getDeviceImage(mDevice.type))

        // 添加自定义图标后替换
        val mCustomizeLayoutUtils = CustomizeLayoutUtils()
        mCustomizeLayoutUtils.init(
            view,
            requireView().findViewById<ImageView>(R.id.iv_device),
            SP.getInstance().appUserId,
            SP.getInstance().token,
            mDevice.type,
            mDevice.vid,
            mDevice.pid
        )

        // Every clickable item shares this fragment as its listener, so onClick tells them apart
        // by view id.
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.cons_device).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.cons_shutdown).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.cons_alert).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.cons_remove_device).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.cons_version).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.cons_clear_data).setOnClickListener(this)

        requireView().findViewById<SeekBar>(R.id.sb_sampling).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            // Runs for user drags and for programmatic changes alike, since fromUser is not
            // checked; each call saves the value to SPAne at once, with no confirm step.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                requireView().findViewById<TextView>(R.id.tv_sampling).text = "$progress/$minUnit"
                SPAne.sampling = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Do nothing
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Do nothing
            }

        })
        requireView().findViewById<SeekBar>(R.id.sb_sampling).progress = SPAne.sampling

        // An autoShutdown of 0 shows the not-set text; any other value, e.g. 30, shows as 30
        // followed by the minute unit string.
        if(SPAne.autoShutdown == 0){
            requireView().findViewById<TextView>(R.id.tv_shutdown).text = resources.getString(R.string.anemometer_no_set)
        }else{
            requireView().findViewById<TextView>(R.id.tv_shutdown).text = "${SPAne.autoShutdown}${getString(R.string.anemometer_time_min)}"
        }

    }

    /**
     * Handles the back icon and the rows registered in onViewCreated; ids not listed here are
     * ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                mActivity.finish()
            }
            R.id.cons_device -> {
                rename()
            }
            R.id.cons_shutdown -> {
                autoShutdown()
            }
            R.id.cons_alert -> {
                alertSetting()
            }
            R.id.cons_remove_device -> {
                delDevice()
            }
            R.id.cons_version -> {
                // Taps 1 to 4 only count; the fifth shows CID, VID and PID and resets the counter,
                // so the tenth tap shows them again.
                mClickVersion += 1
                if (mClickVersion >= 5) {
                    mClickVersion = 0
                    Toast.makeText(
                        mContext,
                        "CID：" + mDevice.type + "  VID：" + mDevice.vid + "  PID：" + mDevice.pid,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            R.id.cons_clear_data -> {
                // With no FragmentManager the dialog cannot be shown, so the click is dropped.
                val fm = fragmentManager ?: return
                HintDataDialogFragment.newInstance().setTitle(" ")
                    .setContent(resources.getString(R.string.ane_del_all_data_tip), true, 0)
                    .setOk(resources.getString(R.string.ok_bt), resources.getColor(R.color.public_white))
                    .setCancel(resources.getString(R.string.cancel_bt), resources.getColor(R.color.publicWarningRed))
                    .setOnDialogListener(object : HintDataDialogFragment.OnDialogListener {
                        override fun onCancelListener(v: View?) {
                            super.onCancelListener(v)
                        }

                        // The OK button deletes every anemometer record stored for this device,
                        // then sends ANE_RESET through the local broadcast manager before the
                        // success toast.
                        override fun onSucceedListener(v: View?) {
                            super.onSucceedListener(v)
                            DBHelper.getInstance().getAnemometer().delAllRecord(mDevice.deviceId)
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(Intent(AneBroadcastConfig.ANE_RESET))
                            MyToast.makeText(context, R.string.anemometer_clear_cache_success, Toast.LENGTH_SHORT)
                        }
                    }).show(fm)
            }
        }
    }

    /**
     * 自动关机
     */
    private fun autoShutdown(){
        // The dialog starts from the stored value; only onInt acts, saving the chosen minutes and
        // updating the label with the same 0-means-not-set rule as onViewCreated.
        AneDialogUtil.showAutoShutdownDialog(mActivity, SPAne.autoShutdown, object : AneDialogUtil.DialogListener{
            override fun onInt(i: Int) {
                AneDialogUtil.dismissAllDialog(mActivity)
                SPAne.autoShutdown = i
                if (i == 0) requireView().findViewById<TextView>(R.id.tv_shutdown).text = resources.getString(R.string.anemometer_no_set)
                else requireView().findViewById<TextView>(R.id.tv_shutdown).text = "${i}${getString(R.string.anemometer_time_min)}"
            }

            override fun onString(s: String) {
                super.onString(s)
            }

            override fun onCancel() {
                super.onCancel()
            }

            override fun onConfirm() {
                super.onConfirm()
            }
        })
    }

    /**
     * 风速微风报警设置
     */
    private fun alertSetting(){
        // Opens the alert settings as a separate activity; nothing is read back when it returns.
        startActivity(Intent(mContext, AneAlertActivity::class.java))
    }

    /**
     * 重命名
     */
    private fun rename() {
        // Only onString acts: the dialog is dismissed for any text, but an empty name is dropped
        // and no request is sent.
        AneDialogUtil.showRenameDialog(mActivity, mDevice!!.deviceName, object : AneDialogUtil.DialogListener {
            override fun onString(str: String) {
                AneDialogUtil.dismissAllDialog(mActivity)
                if (str.isNotEmpty()) {
                    httpRename(str)
                }
            }

            override fun onCancel() {
                super.onCancel()
            }

            override fun onConfirm() {
                super.onConfirm()
            }

            override fun onInt(i: Int) {
                super.onInt(i)
            }
        })
    }

    private fun delDevice() {
        val fm = fragmentManager ?: return
        // The button slots are swapped: the cancel text sits in the OK slot, and the OK text, in
        // warning red, sits in the cancel slot. The deletion request therefore starts from
        // onCancelListener.
        HintDataDialogFragment.newInstance().setTitle(" ")
            .setContent(resources.getString(R.string.delete_device_tips_title), true, 0)
            .setOk(resources.getString(R.string.cancel_bt), resources.getColor(R.color.public_white))
            .setCancel(
                resources.getString(R.string.ok_bt),
                resources.getColor(R.color.publicWarningRed)
            )
            .setOnDialogListener(object : HintDataDialogFragment.OnDialogListener {
                override fun onSucceedListener(v: View?) {
                    super.onSucceedListener(v)
                }

                override fun onCancelListener(v: View?) {
                    super.onCancelListener(v)
                    // Runs when the button labelled with the OK text is pressed.
                    httpDelDevice()
                }
            }).show(fm)
    }


    /**
     * Http 更新名称
     */
    fun httpRename(deviceName: String) {
        if (deviceHttpUtils == null) {
            deviceHttpUtils = DeviceHttpUtils();
        }
        // Sends the new name together with the device's current id, room, MAC, type, vid and pid.
        deviceHttpUtils?.postUpdateDevice(
            SP.getInstance().getAppUserId(),
            SP.getInstance().getToken(),
            mDevice.getDeviceId(),
            mDevice.getRoomId(),
            deviceName,
            mDevice.getMac(),
            mDevice.getType(),
            mDevice.getVid(),
            mDevice.getPid(),
            object : DeviceHttpUtils.OnUpdateDeviceListener {
                override fun onSuccess(data: UpdateDeviceBean?) {
                    // A null body or any code other than 200 goes to HttpCodeIm. Only code 200
                    // changes the label, the in-memory Device and its database row, and sends
                    // REFRESH_DEVICE_DATA.
                    if (data == null || data.getCode().toInt() != 200) {
                        HttpCodeIm.getInstance().onCode(data?.getCode())
                    } else {
                        // view is null if the answer arrives after the view is gone; the label
                        // update is then skipped while the database is still updated.
                        view?.findViewById<TextView>(R.id.tv_name)?.text = deviceName
                        mDevice.setDeviceName(deviceName)
                        DBHelper.getInstance().updateDevice(mDevice)
                        LocalBroadcastManager.getInstance(mContext)
                            .sendBroadcast(Intent(BroadcastConfig.REFRESH_DEVICE_DATA))
                    }
                }

                override fun onFailed(data: UpdateDeviceBean?) {
                    // Failures are reported to HttpCodeIm as code 400, whatever data holds.
                    HttpCodeIm.getInstance().onCode(400)
                }
            })
    }

    fun httpDelDevice() {
        if (deviceHttpUtils == null) {
            deviceHttpUtils = DeviceHttpUtils()
        }
        deviceHttpUtils?.postDeleteDevice(
            SP.getInstance().getAppUserId(),
            SP.getInstance().getToken(),
            mDevice!!.getDeviceId(),
            object : DeviceHttpUtils.OnDeleteDeviceListener {
                override fun onSuccess(data: DeleteDeviceBean?) {
                    // The code is checked for null before toInt, so a body without a code goes to
                    // HttpCodeIm like any non-200 code.
                    if (data?.getCode() == null || data.getCode().toInt() != 200) {
                        HttpCodeIm.getInstance().onCode(data?.getCode())
                    } else {
                        // On code 200 the device and its sort entry for the selected home and room
                        // are removed locally, other screens are told to refresh, and ARouter
                        // opens /app/MainActivity.
                        DBHelper.getInstance().deleteDevice(mDevice)
                        DBHelper.getInstance().delDeviceSort(
                            SP.getInstance().getSelectedHomeId(),
                            mDevice.getRoomId(),
                            mDevice.getDeviceId()
                        )
                        LocalBroadcastManager.getInstance(mContext)
                            .sendBroadcast(Intent(BroadcastConfig.REFRESH_DEVICE_DATA))
                        ARouter.getInstance().build("/app/MainActivity").navigation();
                    }
                }

                override fun onFailed(data: DeleteDeviceBean?) {
                    HttpCodeIm.getInstance().onCode(400)

                }
            })
    }
}
