/*
 * Retrofit calls for the thermometer: each POSTs its map as query parameters and yields a Call
 * typed to the bean the answer is parsed into. ThermometerHttp builds the maps.
 */
package com.normevik.httplib.device.Thermometer;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ThermometerAPIService {
    @POST("api/deDataTh/getDeDataThPage")
    Call<TempHumidityBean> getNetworkData(@QueryMap Map<String, Object> request);

    @POST("api/deDataTh/getLastPower")
    Call<TempHumidityBatteryBean> getBattery(@QueryMap Map<String, Object> request);

    @POST("api/deDataTh/deleteDeDataTh")
    Call<TempHumidityDelBean> delNetWorkData(@QueryMap Map<String, Object> request);
}
