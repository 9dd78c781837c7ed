/*
 * Package-private Retrofit declaration of the blood pressure calls, so within this package only
 * SphyHttpUtils creates it. Each method POSTs its map as URL query parameters. List and claim
 * answers parse into beans that wrap an HttpSphyList, the add answer parses into AddSphyBean, and
 * both delete calls share DeleteSphyBean.
 */
package com.normevik.httplib.device.sphy;

import com.normevik.httplib.device.sphy.bean.AddSphyBean;
import com.normevik.httplib.device.sphy.bean.DeleteSphyBean;
import com.normevik.httplib.device.sphy.bean.HttpSphyClaimBean;
import com.normevik.httplib.device.sphy.bean.ListSphyBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

interface SphyAPIService {
    //设备上传、等待认领的血压记录
    @POST("api/bloodPressure/getClaimList")
    Call<HttpSphyClaimBean> getClaimList(@QueryMap Map<String, Object> params);

    //用户的血压记录
    @POST("api/bloodPressure/list")
    Call<ListSphyBean> getListSphy(@QueryMap Map<String, Object> params);

    //上传血压记录
    @POST("api/bloodPressure/add")
    Call<AddSphyBean> postAddSphy(@QueryMap Map<String, Object> params);

    //删除血压记录
    @POST("api/bloodPressure/delete")
    Call<DeleteSphyBean> postDeleteSphy(@QueryMap Map<String, Object> params);

    //删除子用户在设备上的所有血压记录
    @POST("api/bloodPressure/deleteAll")
    Call<DeleteSphyBean> postDeleteAllSphy(@QueryMap Map<String, Object> params);
}
