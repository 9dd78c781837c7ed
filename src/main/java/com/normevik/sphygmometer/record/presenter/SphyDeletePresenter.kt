/*
 * Deletes blood-pressure records first on the server and then, once the server answers with code
 * 200, from the local database, and tells the view the outcome. It removes either a chosen list of
 * records or all records of one sub-user on one device. The presenter is itself the listener for
 * both HTTP requests, so mType records which request was sent last. onSuccess reads mType, along
 * with mList or subUserId and deviceId, to choose the matching local deletion. The local result is
 * observed on the Android main thread before the view is called.
 */
package com.normevik.sphygmometer.record.presenter

import com.normevik.greendaolib.bean.SphyRecord
import com.normevik.httplib.device.sphy.SphyHttpUtils
import com.normevik.httplib.device.sphy.bean.DeleteSphyBean
import com.normevik.modulebase.listener.HttpCodeIm
import com.normevik.modulebase.utils.L
import com.normevik.sphygmometer.record.contract.SphyDeleteContract
import com.normevik.sphygmometer.record.model.SphyDataModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class SphyDeletePresenter(var view: SphyDeleteContract.View?) : SphyDeleteContract.Presenter, SphyHttpUtils.OnDeleteSphyListener, SphyHttpUtils.OnDeleteAllSphyListener {

    private var disposable: Disposable? = null
    private var disposable1: Disposable? = null
    private val sphyDataModel: SphyDataModel by lazy {
        createSphyDataModel()
    }
    private var mSphyHttpUtil: SphyHttpUtils? = SphyHttpUtils()
    /***
     * 1 只是删除选中的数据（可以一个或者多个）
     * 2 删除该用户该设备的所有数据
     */
    private var mType: Int = 0

    /**
     * Set by deleteSphyData before its request is sent and read only in the mType 1 branch of
     * onSuccess.
     */
    private lateinit var mList: List<SphyRecord>
    private var deviceId: Long = 0
    private var subUserId: Long = 0
    override fun deleteSphyData(appUserId: Long, token: String, list: List<SphyRecord>, ids: String) {
        L.i("SphyDeletePresenter", " deleteSphyData 删除选中数据 ids $ids")
        mType = 1
        mList = list
        mSphyHttpUtil?.postDeleteSphy(
                appUserId,
                token,
                ids, this)
    }

    /**
     * Both delete listeners share this callback, so the response alone cannot tell which request
     * it answers and mType decides.
     */
    override fun onSuccess(it: DeleteSphyBean?) {
        if (it != null && it.code == 200) {
            //删除数据库相关数据
            L.iw("SphyDeletePresenter", "SphyDeletePresenter 删除服务器数据成功，删除本地数据")
            // When mType is 0, no request is pending, so a 200 response starts no local deletion
            // and no view callback.
            when (mType) {
                //删除选中的
                1 -> {
                    sphyDataModel.deleteSphyDataInDb(mList)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            L.iw("SphyDeletePresenter", "SphyDeletePresenter 删除本地数据成功")
                            view?.onDeleteSuccess()
                        }
                }
                //删除所有的
                2 -> {
                    sphyDataModel.deleteAllSphyDataInDb(subUserId, deviceId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            L.i("SphyDeletePresenter", "SphyDeletePresenter 删除本地所有数据成功")
                            view?.onDeleteSuccess()
                        }
                }
            }
            // Reset right after the local deletion is subscribed; the subscribe lambdas do not
            // read mType, so the reset does not affect them.
            mType = 0
        } else {
            view?.onDeleteFailure()
            // Non-200 codes are also forwarded to the shared code handler, tagged with the bean
            // name.
            it?.code?.let { code -> HttpCodeIm.getInstance().onCode(code, "DeleteSphyBean") }
        }
    }

    override fun onFailed(data: DeleteSphyBean?) {
        L.e(
                "SphyDeletePresenter",
                "删除服务器血压记录失败:" + data?.code
        )
        view?.onDeleteFailure()
    }

    override fun deleteAllSphyData(appUserId: Long,token: String,subUserId: Long, deviceId: Long) {
        L.i("SphyDeletePresenter", "SphyDeletePresenter deleteAllSphyData 删除服务器所有数据 ")
        mType = 2
        // Kept in fields because onSuccess receives only the response bean, yet needs these ids
        // for the local delete-all.
        this.subUserId = subUserId
        this.deviceId = deviceId
        mSphyHttpUtil?.postDeleteAllSphy(appUserId,token,subUserId, deviceId, this)

    }

    override fun detachView() {
        view = null
    }
}
