/*
 * Deletes blood pressure records on the server first and then locally. Each entry point records
 * the delete type in mType (1 for selected records, 2 for all records) and keeps what the local
 * delete needs. The shared onSuccess then picks the local delete by mType. A non-200 answer tells
 * the view about the failure and forwards the code to HttpCodeIm. A second call before the first
 * answers overwrites mType and the stored arguments.
 */
package com.normevik.module4GSphygmometer.record.presenter

import com.normevik.greendaolib.bean.SphyRecord
import com.normevik.httplib.device.sphy.SphyHttpUtils
import com.normevik.httplib.device.sphy.bean.DeleteSphyBean
import com.normevik.module4GSphygmometer.record.contract.SphyDeleteContract
import com.normevik.module4GSphygmometer.record.model.SphyDataModel
import com.normevik.modulebase.listener.HttpCodeIm
import com.normevik.modulebase.utils.L
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class SphyDeletePresenter(var view : SphyDeleteContract.View?): SphyDeleteContract.Presenter, SphyHttpUtils.OnDeleteSphyListener,
        SphyHttpUtils.OnDeleteAllSphyListener {

    private val sphyDataModel: SphyDataModel by lazy { createSphyDataModel() }
    private var mSphyHttpUtil: SphyHttpUtils = SphyHttpUtils()
    /**
     * Set only by deleteSphyData and read only when mType is 1.
     */
    private lateinit var mList: List<SphyRecord>
    //删除类型，1：删除选中数据，2删除所有数据
    private var mType:Int =0
    private lateinit var disposable: Disposable
    private lateinit var disposable1: Disposable
    /**
     * subUserId and deviceId are set by deleteAllSphyData and read only when mType is 2.
     */
    private var subUserId:Long=0L
    private var deviceId:Long=0L

    override fun deleteSphyData(appUserId: Long, token: String, list: List<SphyRecord>, ids: String) {
        L.i("SphyDeletePresenter"," deleteSphyData 删除选中数据 ids $ids")
        mType =1
        mList = list
        // Only ids goes to the server. The list is kept for the local delete after the server
        // confirms.
        mSphyHttpUtil.postDeleteSphy(appUserId,token,ids,this)
    }

    override fun onSuccess(data: DeleteSphyBean?) {
        if (data!=null&&data.code==200){
            L.iw("SphyDeletePresenter","SphyDeletePresenter 删除服务器数据成功，删除本地数据")
            if (mType==1){
                sphyDataModel.deleteSphyDataInDb(mList)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            L.iw("SphyDeletePresenter","SphyDeletePresenter 删除本地数据成功")
                            view?.onDeleteSuccess()
                        }
            } else if (mType==2){
                sphyDataModel.deleteAllSphyDataInDb(subUserId, deviceId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            L.i("SphyDeletePresenter","SphyDeletePresenter 删除本地所有数据成功")
                            view?.onDeleteSuccess()
                        }
            }
            // Reset right after the local delete is started. A later 200 answer while mType is 0
            // deletes nothing locally and calls no view method.
            mType = 0
        }else{
            // Reached for null data or any code other than 200.
            view?.onDeleteFailure()
            // The code is forwarded only when data and its code are non-null.
            data?.code?.let { HttpCodeIm.getInstance().onCode(it,"DeleteSphyBean") }
        }
    }

    /**
     * A request failure is logged and the view is told.
     */
    override fun onFailed(data: DeleteSphyBean?) {
        L.e("SphyDeletePresenter","删除服务器血压记录失败:${data?.code}")
        view?.onDeleteFailure()
    }

    override fun deleteAllSphyData(appUserId: Long, token: String, subUserId: Long, deviceId: Long) {
        L.i("SphyDeletePresenter","SphyDeletePresenter deleteAllSphyData 删除服务器所有数据 ")
        mType =2
        this.subUserId = subUserId
        this.deviceId = deviceId

        // Passing this routes the answer to the same onSuccess and onFailed used for selected
        // deletes.
        mSphyHttpUtil.postDeleteAllSphy(appUserId,  token, subUserId, deviceId,this)
    }

    override fun detachView() {
        view = null
    }
}
