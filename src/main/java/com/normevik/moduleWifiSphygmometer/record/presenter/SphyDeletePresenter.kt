/*
 * Deletes blood pressure records on the server first and removes the local copies only after the
 * server answers 200. mType records which request is waiting: 1 for the selected records in mList,
 * 2 for all records of one subUserId and deviceId. onSuccess picks the local delete by mType and
 * then resets it to 0. Because mType, mList, subUserId and deviceId are single fields, starting a
 * second delete before the first answers changes which local delete runs.
 */
package com.normevik.moduleWifiSphygmometer.record.presenter

import com.normevik.greendaolib.bean.SphyRecord
import com.normevik.httplib.device.sphy.SphyHttpUtils
import com.normevik.httplib.device.sphy.bean.DeleteSphyBean
import com.normevik.moduleWifiSphygmometer.record.contract.SphyDeleteContract
import com.normevik.sphygmometer.record.model.SphyDataModel
import com.normevik.modulebase.listener.HttpCodeIm
import com.normevik.modulebase.utils.L

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class SphyDeletePresenter(var view: SphyDeleteContract.View?) : SphyDeleteContract.Presenter
    , SphyHttpUtils.OnDeleteSphyListener
    , SphyHttpUtils.OnDeleteAllSphyListener {
    private var mSphyHttpUtil: SphyHttpUtils? = SphyHttpUtils()
    private val sphyDataModel: SphyDataModel by lazy { SphyDataModel() }


    // Set only by deleteSphyData and read only in the type 1 branch.
    private lateinit var mList: List<SphyRecord>
    private var mType = 0
    private var subUserId = 0L
    private var deviceId = 0L
    private var disposable: Disposable? = null
    private var disposable1: Disposable? = null
    /**
     *删除数据
     */
    override fun deleteSphyData(appUserId: Long, token: String, list: List<SphyRecord>, ids: String) {
        L.i("SphyDeletePresenter", " deleteSphyData 删除选中数据 ids " + ids)
        mType = 1
        mList = list
        // ids goes to the server as given; mList is what gets removed locally, so both should name
        // the same records.
        mSphyHttpUtil?.postDeleteSphy(appUserId, token, ids, this)
    }

    override fun onSuccess(it: DeleteSphyBean?) {
        // A null answer or any non-200 code reports failure to the view, and a non-null code is
        // also passed to HttpCodeIm.
        if (it != null && it.code == 200) {
            L.iw("SphyDeletePresenter", "SphyDeletePresenter 删除服务器数据成功，删除本地数据")
            // If mType is 0, a 200 answer removes nothing locally and the view is not told.
            when (mType) {
                1 -> {
                    //删除本地对应的数据
                    sphyDataModel.deleteSphyDataInDb(mList)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                L.iw("SphyDeletePresenter", "SphyDeletePresenter 删除本地数据成功")
                                view?.onDeleteSuccess()
                            }
                }
                2 -> {
                    sphyDataModel.deleteAllSphyDataInDb(subUserId, deviceId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                L.i("SphyDeletePresenter", "SphyDeletePresenter 删除本地所有数据成功")
                                view?.onDeleteSuccess()
                            }

                }

            }
            // The reset follows right after the branch is chosen and the local delete is
            // subscribed, not after that delete finishes.
            mType = 0

        } else {
            view?.onDeleteFailure()
            it?.code?.let { code -> HttpCodeIm.getInstance().onCode(code, "DeleteSphyBean") }
        }

    }

    // Logs and tells the view, as for a non-200 answer.
    override fun onFailed(data: DeleteSphyBean?) {
        L.e("SphyDeletePresenter", "删除服务器血压记录失败:${data?.code}")
        view?.onDeleteFailure()
    }


    override fun deleteAllSphyData(appUserId: Long, token: String, subUserId: Long, deviceId: Long) {
        L.i("SphyDeletePresenter", "SphyDeletePresenter deleteAllSphyData 删除服务器所有数据 ")
        mType = 2
        // Kept so the type 2 branch of onSuccess deletes the same user and device locally.
        this.subUserId = subUserId
        this.deviceId = deviceId

        mSphyHttpUtil?.postDeleteAllSphy(appUserId, token, subUserId, deviceId, this)
    }


    override fun detachView() {
        view = null
    }
}
