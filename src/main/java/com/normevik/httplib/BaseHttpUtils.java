package com.normevik.httplib;

import com.normevik.httplib.device.DeviceHttpUtils;
import com.normevik.httplib.device.bean.UpdateDeviceBean;
import com.normevik.httplib.utils.HttpLog;
import com.normevik.httplib.utils.JsonHelper;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a call and hands the answer to the listener: a body reaches onSuccess (the caller checks
 * its code), a missing body or a failed request reaches onFailed.
 */
public class BaseHttpUtils {

    protected interface Result<T> {
        void on(T t);
    }

    /**
     * The parameters every call of a signed-in user starts with.
     */
    protected Map<String, Object> user(long appUserId, String token) {
        Map<String, Object> map = new HashMap<>();
        map.put("appUserId", appUserId);
        map.put("token", token);
        return map;
    }

    protected <T> void post(OnHttpNewListener listener, Class<T> bean, Call<T> call) {
        enqueue(call, listener::onSuccess, listener::onFailed);
    }

    protected void post(DeviceHttpUtils.OnUpdateDeviceListener listener, Class<UpdateDeviceBean> bean, Call<UpdateDeviceBean> call) {
        enqueue(call, listener::onSuccess, listener::onFailed);
    }

    protected <T> void enqueue(Call<T> call, Result<T> success, Result<T> failed) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                T body = response.body();
                HttpLog.i("url:" + call.request().url() + " data:" + JsonHelper.toJsonString(body));
                if (body == null) {
                    failed.on(null);
                } else {
                    success.on(body);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // call.request() throws again when the request could not be built, so only the error is logged
                HttpLog.i("err:" + t.getMessage());
                failed.on(null);
            }
        });
    }
}
