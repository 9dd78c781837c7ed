/*
 * Syncs records in two phases. syncData requests a list from the server; onSuccess(ListSphyBean)
 * saves it, then loads the account's local records and posts each one. Every post answers through
 * onSuccess(AddSphyBean) or onFailed(AddSphyBean), and both count toward completion. syncData sets
 * appUserId and token for the later steps, so it must run first. isChanged is passed to the view
 * at the end.
 */
package com.normevik.sphygmometer.record.presenter

import com.normevik.greendaolib.db.DBHelper
import com.normevik.httplib.device.sphy.SphyHttpUtils
import com.normevik.httplib.device.sphy.bean.AddSphyBean
import com.normevik.httplib.device.sphy.bean.ListSphyBean
import com.normevik.modulebase.utils.L
import com.normevik.modulebase.utils.SP
import com.normevik.sphygmometer.log_i
import com.normevik.sphygmometer.db.SphyTableUtil
import com.normevik.sphygmometer.record.contract.SphyDataSyncContract
import com.normevik.sphygmometer.record.model.SphyDataModel
import com.normevik.sphygmometer.test.model.UserModel
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 血压数据同步
 */
class SphyDataSyncPresenter(var view: SphyDataSyncContract.View?) : SphyDataSyncContract.Presenter, SphyHttpUtils.OnAddSphyListener, SphyHttpUtils.OnListSphyListener {

    private val sphyDataModel by lazy {
        SphyDataModel()
    }

    private val userModel by lazy {
        UserModel()
    }

    private var userSize: Int = 0 // 要同步的用户的数量
    private var completeCount = 0 //进度
    /**
     * Set by the download step and by any successful upload.
     */
    private var isChanged = false

    private var appUserId: Long = 0
    private lateinit var token: String
    private var tokenErrorFlag = false
    private var mSphyHttpUtils = SphyHttpUtils()

    override fun syncData() {
        log_i("TAg", "SphyDataSyncPresenter syncData 开始下载服务器数据 --------------- ")
        appUserId = SP.getInstance().appUserId
        token = SP.getInstance().token
        // Read from the local database for this account and sent with the stored credentials. The
        // reply comes back to this presenter's ListSphyBean callbacks.
        val maxByUser = DBHelper.getInstance().getSphy().getMaxByUser(appUserId)
        mSphyHttpUtils.getListSphy(appUserId, token, null, null, maxByUser, null, null, this)
    }

    /**
     * 下载和上传血压数据
     */
    override fun onSuccess(data: ListSphyBean?) {
        // A null body or any code other than 200 ends the sync here, with no upload and no call to
        // the view.
        if (data != null && data.code == 200) {
            sphyDataModel.addSphyDataToDb(SphyTableUtil.getSphyRecord(data.data).also { isChanged = it.isNotEmpty() })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        uploadLocalSphyData(appUserId, token)

                    }
        }

    }

    override fun onFailed(data: ListSphyBean?) {
        L.i("SphyDataSyncPresenter", "同步血压计历史记录失败:${data?.code}")
    }


    /**
     * 上传本地离线数据
     */
    private fun uploadLocalSphyData(appUserId: Long, token: String) {
        // The loop and every postAddSphy call start on the main thread. An empty list completes
        // the sync at once.
        sphyDataModel.getLocalAllSphyDateFromDb(appUserId).observeOn(AndroidSchedulers.mainThread()).subscribe { list ->
            log_i("TAG", "SphyDataSyncPresenter 本地离线数据 list size " + list.size)
            // Reset on each run so that counts from an earlier sync do not carry over. userSize
            // holds the number of records about to be posted.
            completeCount = 0
            userSize = list.size
            if (userSize == 0) {
                view?.onSyncDataComplete(isChanged)
            }
            for (sphyRecord in list) {
                mSphyHttpUtils.postAddSphy(appUserId, token, sphyRecord.deviceId, sphyRecord.subUserId, sphyRecord.dia, sphyRecord.unit.toInt(), sphyRecord.point, sphyRecord.sys, sphyRecord.pul, sphyRecord.medicine, sphyRecord.feel, sphyRecord.createTime, this)
            }
        }
    }

    /**
     * 上传本地离线数据成功回调
     */
    override fun onSuccess(it: AddSphyBean?) {
        if (it != null && it.code == 200 && it.data != null) {
            L.i("SphyDataSyncPresenter", "SphyDataSyncPresenter 上传离线数据成功  更新本地数据id ")
            isChanged = true
            // The local id update is subscribed without waiting, so completion can be counted
            // before it finishes.
            sphyDataModel.updateSphyDataIdToDb(SphyTableUtil.getSphyRecord(it.data)).subscribe()
        }
        onUploadComplete()
    }

    /**
     * Successes and failures both count. For example, with 3 records the third reply, in any
     * order, brings completeCount to 3 and calls onSyncDataComplete.
     */
    private fun onUploadComplete() {
        completeCount++
        if (completeCount == userSize) {
            view?.onSyncDataComplete(isChanged)
        }
    }

    override fun onFailed(data: AddSphyBean?) {
        L.i("SphyDataSyncPresenter", "SphyDataSyncPresenter 上传离线数据失败:${data?.code}")
        onUploadComplete()
    }


    /**
     * Callbacks that arrive after this still run but reach no view.
     */
    override fun detachView() {
        view = null
    }

}
