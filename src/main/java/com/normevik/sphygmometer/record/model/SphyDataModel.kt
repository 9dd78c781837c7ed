/*
 * Wraps server calls and local database work on SphyRecord data as RxJava Maybe sources, each set
 * to subscribe on the IO scheduler. The server methods forward their arguments to
 * SphyNetClient.sphyNetApi, and the database methods wrap a DBHelper.getInstance().sphy call
 * inside Maybe.create. Writes emit Unit and reads emit the queried list. Nothing runs until a
 * caller subscribes, and the caller chooses the thread for results with observeOn. The class keeps
 * no state of its own.
 */
package com.normevik.sphygmometer.record.model

import com.normevik.greendaolib.bean.SphyRecord
import com.normevik.greendaolib.db.DBHelper
import com.normevik.sphygmometer.net.AddSphyDataResponse
import com.normevik.sphygmometer.net.BaseResponse
import com.normevik.sphygmometer.net.SphyDataListResponse
import com.normevik.sphygmometer.net.SphyNetClient
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers

class SphyDataModel {


    /**
     * Arguments go to the API in the same order. Results arrive on the IO thread unless the caller
     * adds observeOn.
     */
    fun uploadSphyData(appUserId: Long, token: String, deviceId: Long, subUserId: Long, dia: Float, sys: Float, pul: Int, unit: String, createTime: Long, medicine: Int, feel: Int): Maybe<AddSphyDataResponse> {
        return SphyNetClient.sphyNetApi.uploadSphyData(appUserId, token, deviceId, subUserId, dia, sys, pul, unit, createTime, medicine, feel).subscribeOn(Schedulers.io())
    }

    /**
     * bpIds is sent as a single string, passed through without being split or checked.
     */
    fun deleteSphyData(appUserId: Long, token: String, bpIds: String): Maybe<BaseResponse> {
        return SphyNetClient.sphyNetApi.deleteSphyData(appUserId, token, bpIds).subscribeOn(Schedulers.io())
    }

    fun deleteAllSphyData(appUserId: Long, token: String, subUserId: Long, deviceId: Long): Maybe<BaseResponse> {
        return SphyNetClient.sphyNetApi.deleteAllSphyData(appUserId, token, subUserId, deviceId).subscribeOn(Schedulers.io())
    }

    /**
     * maxId is forwarded as given, and the Maybe emits the parsed server response.
     */
    fun downloadSphyListByUser(appUserId: Long, token: String, subUserId: Long, maxId: Long): Maybe<SphyDataListResponse> {
        return SphyNetClient.sphyNetApi.getSphyListByUser(appUserId, token, subUserId, maxId).subscribeOn(Schedulers.io())
    }

    /**
     * The write runs at subscribe time on an IO thread, not when this method is called. An
     * exception thrown by the write reaches the subscriber's error path through Maybe.create, and
     * Unit is emitted only after the write returns.
     */
    fun addSphyDataToDb(sphyRecord: SphyRecord): Maybe<Any> {
        return Maybe.create<Any> {
            DBHelper.getInstance().sphy.addSphyData(sphyRecord)
            it.onSuccess(Unit)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * The whole list goes to the database in one call, and one Unit signals that the call
     * returned.
     */
    fun addSphyDataToDb(list: List<SphyRecord>): Maybe<Any> {
        return Maybe.create<Any> {
            DBHelper.getInstance().sphy.addSphyData(list)
            it.onSuccess(Unit)
        }.subscribeOn(Schedulers.io())
    }

    fun deleteSphyDataInDb(list: List<SphyRecord>): Maybe<Any> {
        return Maybe.create<Any> {
            DBHelper.getInstance().sphy.deleteSphyData(list)
            it.onSuccess(Unit)
        }.subscribeOn(Schedulers.io())
    }

    fun deleteAllSphyDataInDb(subUserId: Long, deviceId: Long): Maybe<Any> {
        return Maybe.create<Any> {
            DBHelper.getInstance().sphy.deleteAllSphyData(subUserId, deviceId)
            it.onSuccess(Unit)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Used after a successful upload to store the id carried by the server's record.
     */
    fun updateSphyDataIdToDb(sphyRecord: SphyRecord): Maybe<Any> {
        return Maybe.create<Any> {
            DBHelper.getInstance().sphy.updateSphyDataId(sphyRecord)
            it.onSuccess(Unit)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * limit and offset are passed straight to the query, so paging is decided by the caller.
     */
    fun getSphyDataFromDbBySubUserId(subUserId: Long, limit: Int, offset: Int): Maybe<List<SphyRecord>> {
        return Maybe.create<List<SphyRecord>> {
            it.onSuccess(DBHelper.getInstance().sphy.getSphyDataBySubUserId(subUserId, limit, offset))
        }.subscribeOn(Schedulers.io())
    }

    fun getSphyDataFromDbByDeviceAndSubUserId(deviceId: Long, subUserId: Long, limit: Int, offset: Int): Maybe<List<SphyRecord>> {
        return Maybe.create<List<SphyRecord>> {
            it.onSuccess(DBHelper.getInstance().sphy.getSphyDataByDeviceAndSubUserId(deviceId, subUserId, limit, offset))
        }.subscribeOn(Schedulers.io())
    }

    fun getLocalSphyDateFromDb(subUserId: Long): Maybe<List<SphyRecord>> {
        return Maybe.create<List<SphyRecord>> {
            it.onSuccess(DBHelper.getInstance().sphy.getLocalData(subUserId))
        }.subscribeOn(Schedulers.io())
    }

    /**
     * This is keyed by appUserId, while getLocalSphyDateFromDb is keyed by subUserId. The sync
     * presenter uses this one to find the records it uploads.
     */
    fun getLocalAllSphyDateFromDb(appUserId: Long): Maybe<List<SphyRecord>> {
        return Maybe.create<List<SphyRecord>> {
            it.onSuccess(DBHelper.getInstance().sphy.getLocalAllData(appUserId))
        }.subscribeOn(Schedulers.io())
    }
}
