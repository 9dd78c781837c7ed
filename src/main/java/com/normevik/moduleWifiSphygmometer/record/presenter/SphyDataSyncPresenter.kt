/*
 * Pulls this app user's blood pressure records from the server into the local database, then posts
 * back every local record that the model returns for the user, and writes server ids from each
 * upload answer into the local rows. syncData must run first, because it sets appUserId and the
 * lateinit token that both success callbacks rely on. The list answer arrives in
 * onSuccess(ListSphyBean), which stores it and then starts the uploads. Each upload answer comes
 * back separately to onSuccess(AddSphyBean) or onFailed(AddSphyBean).
 */
package com.normevik.moduleWifiSphygmometer.record.presenter

import com.normevik.greendaolib.db.DBHelper
import com.normevik.httplib.device.sphy.SphyHttpUtils
import com.normevik.httplib.device.sphy.bean.AddSphyBean
import com.normevik.httplib.device.sphy.bean.ListSphyBean
import com.normevik.moduleWifiSphygmometer.log_i
import com.normevik.moduleWifiSphygmometer.db.SphyTableUtil
import com.normevik.moduleWifiSphygmometer.record.contract.SphyDataSyncContract
import com.normevik.sphygmometer.record.model.SphyDataModel
import com.normevik.moduleWifiSphygmometer.test.model.UserModel
import com.normevik.modulebase.utils.L
import com.normevik.modulebase.utils.SP

import io.reactivex.android.schedulers.AndroidSchedulers

class SphyDataSyncPresenter(var view: SphyDataSyncContract.View?) : SphyDataSyncContract.Presenter
    , SphyHttpUtils.OnAddSphyListener, SphyHttpUtils.OnListSphyListener {

    private lateinit var token: String
    private val sphyDataModel: SphyDataModel by lazy { SphyDataModel() }
    private val userModel: UserModel by lazy { UserModel() }
    private var mSphyHttpUtils: SphyHttpUtils = SphyHttpUtils()
    private var appUserId: Long = 0L
    private var completeCount = 0
    private var userSize = 0
    private var tokenErrorFlag = false   //token是否过期/异常
    private var isChanged = false         //本地数据是否变更


    /**
     * 同步数据
     */
    override fun syncData() {
        log_i("TAg", "SphyDataSyncPresenter syncData 开始下载服务器数据 --------------- ")
        appUserId = SP.getInstance().appUserId
        token = SP.getInstance().token
        // The user's max value from the local sphy table goes into the list query; the other
        // filter arguments are passed as null.
        val maxByUser = DBHelper.getInstance().sphy.getMaxByUser(appUserId)
        mSphyHttpUtils.getListSphy(appUserId, token, null, null, maxByUser ,null,null, this)

    }


    override fun onSuccess(data: ListSphyBean?) {

        // A null answer or a code other than 200 does nothing here, so the view is not told.
        if (data != null && data.code == 200) {
            //先插入服务端的数据到本地
            sphyDataModel.addSphyDataToDb(SphyTableUtil.getSphyRecord(data.data).also { isChanged = it.isNotEmpty() })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        //再次处理本地可能没有上传成功的数据(用来上传)
                        uploadLocalSphyData(appUserId, token)

                        // With completeCount and userSize both at 0, the view is told as soon as
                        // the upload posts have been started, not when their answers return.
                        if (completeCount == userSize) {
                            view?.onSyncDataComplete(isChanged)
                        }
                    }

        }
    }


    override fun onFailed(data: ListSphyBean?) {
        L.i("SphyDataSyncPresenter", "同步血压计历史记录失败:${data?.code}")
    }

    /**
     * 处理本地可能没有上传成功的数据
     */
    private fun uploadLocalSphyData(appUserId: Long, token: String) {
        // No observeOn here, so the loop runs on whatever thread the model's observable emits on.
        // An empty list posts nothing.
        sphyDataModel.getLocalAllSphyDateFromDb(appUserId)
                .subscribe { localList ->
                    log_i("TAG", "SphyDataSyncPresenter 本地离线数据 list size " + localList.size)
                    for (sphyRecord in localList) {
                        // Each record is a separate request, and each answer calls back into this
                        // presenter; unit, point and medicine are sent as Int.
                        mSphyHttpUtils.postAddSphy(appUserId, token, sphyRecord.deviceId, sphyRecord.subUserId, sphyRecord.dia
                                , sphyRecord.unit.toInt(), sphyRecord.point.toInt(), sphyRecord.sys, sphyRecord.pul, sphyRecord.medicine.toInt()
                                , sphyRecord.feel, sphyRecord.createTime, this)
                    }
                }

    }


    override fun onSuccess(data: AddSphyBean?) {
        if (data != null) {
            if (data.code == 200) {
                // Only a 200 answer that carries data updates the local row; the update
                // subscription is not kept.
                if (data.data != null) {
                    L.i("SphyDataSyncPresenter", "SphyDataSyncPresenter 上传离线数据成功  更新本地数据id ")
                    //更新serverId
                    sphyDataModel.updateSphyDataIdToDb(SphyTableUtil.getSphyRecord(data.data)).subscribe()
                }
            }
        }
    }

    override fun onFailed(data: AddSphyBean?) {
        L.i("SphyDataSyncPresenter", "SphyDataSyncPresenter 上传离线数据失败:${data?.code}")

    }


    override fun detachView() {
        // Pending requests are not cancelled; later callbacks reach the view only through safe
        // calls, so they skip it.
        view = null
    }
}
