/*
 * Builds each request map from user(...) plus the device id, enqueues the Retrofit call through
 * BaseHttpUtils.enqueue and maps the answer onto a listener. The first lambda handles a parsed
 * answer and the second a failure. A failure's bean is never read, so every error path ends in a
 * bare onFailure with no detail. One ThermometerAPIService is created lazily per instance on first
 * use and reused by all three calls.
 */
package com.normevik.httplib.device.Thermometer;

import com.normevik.httplib.BaseHttpUtils;
import com.normevik.httplib.RetrofitUtils;

import java.util.Map;

/**
 * Server calls of the Wi-Fi temperature and humidity meter: its uploaded readings, its battery and
 * deleting its readings. An answer without code 200 reaches onFailure.
 */
public class ThermometerHttp extends BaseHttpUtils {
    private ThermometerAPIService mAPIService;

    /**
     * The service is created on first use and then kept; nothing in this class resets it.
     */
    private ThermometerAPIService api() {
        if (mAPIService == null) {
            mAPIService = RetrofitUtils.getRetrofit().create(ThermometerAPIService.class);
        }
        return mAPIService;
    }

    /**
     * Starts from the map user(appUserId, token) returns and adds deviceId. getNetworkData keeps
     * adding keys to it, so each call needs a fresh mutable map.
     */
    private Map<String, Object> device(String token, long appUserId, long deviceId) {
        Map<String, Object> map = user(appUserId, token);
        map.put("deviceId", deviceId);
        return map;
    }

    /**
     * The battery the device reported with its last upload.
     */
    public void getBattery(String token, long appUserId, long deviceId, OnHttpBatteryListener listener) {
        enqueue(api().getBattery(device(token, appUserId, deviceId)), bean -> {
            // Code 200 without data also counts as a failure, so success always receives a
            // non-null Data, though its list may still be null.
            if (bean.getCode() == 200 && bean.getData() != null) {
                listener.success(bean.getData());
            } else {
                listener.onFailure();
            }
        }, bean -> listener.onFailure());
    }

    /**
     * The first page (1000) of the device's uploads with an id above maxId, oldest first.
     */
    public void getNetworkData(String token, long appUserId, long deviceId, long maxId, OnHttpListener listener) {
        Map<String, Object> map = device(token, appUserId, deviceId);
        map.put("maxId", maxId);
        // The page size and start page are fixed, so a single call returns at most 1000 uploads. A
        // longer backlog needs another call with maxId raised to the highest id already received.
        map.put("pageSize", 1000);
        map.put("start", 1);
        enqueue(api().getNetworkData(map), bean -> {
            if (bean.getCode() == 200 && bean.getData() != null) {
                listener.success(bean.getData());
            } else {
                listener.onFailure();
            }
        }, bean -> listener.onFailure());
    }

    public void delNetWorkData(String token, long appUserId, long deviceId, OnHttpListener listener) {
        enqueue(api().delNetWorkData(device(token, appUserId, deviceId)), bean -> {
            // A delete answer is judged by its code alone; delSuccess receives the whole bean.
            if (bean.getCode() == 200) {
                listener.delSuccess(bean);
            } else {
                listener.onFailure();
            }
        }, bean -> listener.onFailure());
    }

    /**
     * Shared by getNetworkData and delNetWorkData, so every implementer must provide both success
     * methods even when it uses only one call.
     */
    public interface OnHttpListener {
        void success(TempHumidityBean.Data data);

        void delSuccess(TempHumidityDelBean data);

        void onFailure();
    }

    public interface OnHttpBatteryListener {
        void success(TempHumidityBatteryBean.Data data);

        void onFailure();
    }
}
