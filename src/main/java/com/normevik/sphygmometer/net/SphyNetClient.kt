/*
 * Declares the server's blood pressure endpoints as Retrofit calls that return RxJava Maybe
 * sources. SphyNetClient builds the proxy from httplib's shared Retrofit. Every argument goes in
 * the query string of a POST, and each response carries the code and msg of BaseResponse.
 */
package com.normevik.sphygmometer.net

import com.normevik.httplib.RetrofitUtils
import io.reactivex.Maybe
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The server's blood pressure calls as Rx sources, on the paths httplib's SphyHttpUtils uses.
 */
object SphyNetClient {
    /**
     * A custom getter with no backing field, so each read calls create again and returns a new
     * proxy.
     */
    val sphyNetApi: SphyNetApi
        get() = RetrofitUtils.getRetrofit().create(SphyNetApi::class.java)
}

interface SphyNetApi {
    @POST("api/bloodPressure/add")
    fun uploadSphyData(@Query("appUserId") appUserId: Long, @Query("token") token: String, @Query("deviceId") deviceId: Long,
                       @Query("subUserId") subUserId: Long, @Query("dia") dia: Float, @Query("sys") sys: Float, @Query("pul") pul: Int,
                       @Query("unit") unit: String, @Query("createTime") createTime: Long, @Query("medicine") medicine: Int,
                       @Query("feel") feel: Int): Maybe<AddSphyDataResponse>

    @POST("api/bloodPressure/delete")
    fun deleteSphyData(@Query("appUserId") appUserId: Long, @Query("token") token: String, @Query("ids") bpIds: String): Maybe<BaseResponse>

    @POST("api/bloodPressure/deleteAll")
    fun deleteAllSphyData(@Query("appUserId") appUserId: Long, @Query("token") token: String, @Query("subUserId") subUserId: Long,
                          @Query("deviceId") deviceId: Long): Maybe<BaseResponse>

    /**
     * The value passed as maxId is sent under the query name maxTime.
     */
    @POST("api/bloodPressure/list")
    fun getSphyListByUser(@Query("appUserId") appUserId: Long, @Query("token") token: String, @Query("subUserId") subUserId: Long,
                          @Query("maxTime") maxId: Long): Maybe<SphyDataListResponse>
}

/**
 * Open so the two response types below can extend it; neither adds fields of its own.
 */
open class BaseResponse {
    var code = 0
    var msg: String? = null
}

class AddSphyDataResponse : BaseResponse()

class SphyDataListResponse : BaseResponse()
