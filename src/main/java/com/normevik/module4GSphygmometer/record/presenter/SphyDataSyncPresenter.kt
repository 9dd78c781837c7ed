/*
 * Syncs a user's blood pressure records both ways. It downloads the server's records, passing the
 * latest local record as a parameter, and saves them to the database. It then uploads each record
 * that getLocalAllSphyDateFromDb returns, one request per record. Every upload answer is counted,
 * and the view is told once, when the count reaches the number sent. syncData must run first
 * because it sets appUserId and token, which both callbacks and the upload step reuse. A failed or
 * non-200 download stops the chain, so nothing is uploaded.
 */
package com.normevik.module4GSphygmometer.record.presenter

import com.normevik.greendaolib.db.DBHelper
import com.normevik.httplib.device.sphy.SphyHttpUtils
import com.normevik.httplib.device.sphy.bean.AddSphyBean
import com.normevik.httplib.device.sphy.bean.ListSphyBean
import com.normevik.module4GSphygmometer.ExtendKt
import com.normevik.module4GSphygmometer.db.SphyTableUtil
import com.normevik.module4GSphygmometer.record.contract.SphyDataSyncContract
import com.normevik.module4GSphygmometer.record.model.SphyDataModel
import com.normevik.module4GSphygmometer.test.model.UserModel
import com.normevik.modulebase.utils.L
import com.normevik.modulebase.utils.SP
import io.reactivex.android.schedulers.AndroidSchedulers

class SphyDataSyncPresenter(var view: SphyDataSyncContract.View?): SphyDataSyncContract.Presenter,
        SphyHttpUtils.OnAddSphyListener, SphyHttpUtils.OnListSphyListener {

    private val sphyDataModel: SphyDataModel by lazy { createSphyDataModel() }
    private val userModel: UserModel by lazy { createUserModel() }
    private var mSphyHttpUtils: SphyHttpUtils=SphyHttpUtils()
    /**
     * Captured in syncData and reused for every upload in the same pass; token is lateinit, so
     * reading it before syncData throws.
     */
    private var appUserId: Long = 0
    private lateinit var token: String
    private var tokenErrorFlag:Boolean=false
    /**
     * completeCount counts answered uploads and userSize is how many were sent; completion fires
     * when the two are equal.
     */
    private var completeCount: Int = 0
    /**
     * Set when the download returned records or any upload came back with data; passed to the view
     * so it can decide whether to reload.
     */
    private var isChanged: Boolean = false
    private var userSize: Int = 0

    override fun syncData() {
        ExtendKt.log_i("TAg", "SphyDataSyncPresenter syncData 开始下载服务器数据 --------------- ")
        appUserId = SP.getInstance().appUserId
        token = SP.getInstance().token
        // Reset so a previous pass's result does not carry into this one.
        isChanged = false
        //获取数据库中最新一条数据，作为下载请求时间参数
        val maxByUser = DBHelper.getInstance().sphy.getMaxByUser(appUserId)
        // Passing this makes the ListSphyBean overloads of onSuccess and onFailed the receivers of
        // the answer.
        mSphyHttpUtils.getListSphy(appUserId, token, null, null, maxByUser, null, null, this)

    }

    override fun onSuccess(data: ListSphyBean?) {
        if (data != null && data.code ==  200) {
            val list =SphyTableUtil.getSphyRecord(data.data)
            sphyDataModel.addSphyDataToDb(list)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // For example, 3 downloaded records give true and an empty list gives
                        // false, though a later upload can still set it to true.
                        isChanged = list.isNotEmpty()
                        //数据库保存成功后，上传本地数据
                        uploadLocalSphyData(appUserId, token)
                    }

        }
    }

    override fun onFailed(data: ListSphyBean?) {
        L.i("SphyDataSyncPresenter","同步血压计历史记录失败:${data?.code}")
    }

    /**
     * 将本地离线数据上传到服务器
     */
    private fun uploadLocalSphyData(appUserId: Long, token: String) {
        sphyDataModel.getLocalAllSphyDateFromDb(appUserId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { list ->
                    ExtendKt.log_i("TAG", "SphyDataSyncPresenter 本地离线数据 list size ${list.size}")
                    // Both counters are reset on each pass before any upload answer can arrive,
                    // because the posts are issued after this point.
                    completeCount = 0
                    userSize = list.size
                    // With no records the loop posts nothing and no upload callback fires, so
                    // completion has to be reported here.
                    if (userSize == 0) {
                        view?.onSyncDataComplete(isChanged)
                    }
                    // Each post is answered by the AddSphyBean onSuccess or onFailed, and each of
                    // those calls onUploadComplete exactly once.
                    for (sphyRecord in list) {
                        mSphyHttpUtils.postAddSphy(appUserId,token,sphyRecord.deviceId, sphyRecord.subUserId,sphyRecord.dia,sphyRecord.unit,sphyRecord.point, sphyRecord.sys, sphyRecord.pul, sphyRecord.medicine, sphyRecord.feel, sphyRecord.createTime,this)
                    }

                }
    }

    override fun onSuccess(data: AddSphyBean?) {
        if (data!=null&&data.code==200){
            if (data.data!=null){
                L.i("SphyDataSyncPresenter","SphyDataSyncPresenter 上传离线数据成功  更新本地数据id ")
                isChanged = true
                // Writes the server's returned record locally, updating its id. The write is not
                // awaited before counting the upload as done.
                sphyDataModel.updateSphyDataIdToDb(SphyTableUtil.getSphyRecord(data.data))
                        .subscribe()
            }

        }
        // Runs whether or not the code was 200, so a rejected upload still counts toward
        // completion.
        onUploadComplete()
    }

    private fun onUploadComplete() {
        completeCount++
        if (completeCount == userSize) {
            view?.onSyncDataComplete(isChanged)
        }
    }

    /**
     * A failed upload is logged and counted as done. The record stays local.
     */
    override fun onFailed(data: AddSphyBean?) {
        L.i("SphyDataSyncPresenter","SphyDataSyncPresenter 上传离线数据失败:${data?.code}")
        onUploadComplete()
    }

    override fun detachView() {
        // Callbacks still arriving after this run, but every view?. call is skipped.
        view = null
    }
}
