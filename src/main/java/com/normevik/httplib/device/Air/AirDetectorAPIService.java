/*
 * Declares three air-detector endpoints as Retrofit POST calls whose parameters travel in the
 * query string via @QueryMap; the first two take String values, and the update call takes Object
 * values.
 */
package com.normevik.httplib.device.Air;

import com.normevik.httplib.device.bean.UpdateDeviceBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface AirDetectorAPIService {
    @POST("api/deDataAqi/getDeDataAqiPage")
    Call<AirDataBean> getAirDetectorData(@QueryMap Map<String, String> request);

    @POST("api/deDataAqi/deleteDeDataAqi")
    Call<UpdateDeviceBean> DeleteAir(@QueryMap Map<String, String> map);

    @POST("api/device/update")
    Call<UpdateDeviceBean> postUpdateDevice(@QueryMap Map<String, Object> request);
}
