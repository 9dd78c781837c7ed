/*
 * Sends device calls: bind count, add, update, delete, reading and saving the configuration, and
 * the MQTT broker lookup. Each method fills a parameter map, most starting from the signed-in
 * user's id and token, and enqueues it on a DeviceAPIService built once per instance. Listener
 * callbacks run on the main thread through the Retrofit callback executor, and onFailed always
 * receives null.
 */
package com.normevik.httplib.device;

import com.normevik.httplib.BaseHttpUtils;
import com.normevik.httplib.RetrofitUtils;
import com.normevik.httplib.device.bean.AddDeviceBean;
import com.normevik.httplib.device.bean.AddDeviceConfigBean;
import com.normevik.httplib.device.bean.DeleteDeviceBean;
import com.normevik.httplib.device.bean.DeviceConfigBean;
import com.normevik.httplib.device.bean.DeviceIsBindBean;
import com.normevik.httplib.device.bean.GetDeviceConfigBean;
import com.normevik.httplib.device.bean.MqttConfigBean;
import com.normevik.httplib.device.bean.UpdateDeviceBean;
import com.normevik.httplib.utils.JsonHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Device calls to the server. Each answer with a body reaches onSuccess, where the caller checks
 * its code; no body or a failed request reaches onFailed.
 */
public class DeviceHttpUtils extends BaseHttpUtils {
    private DeviceAPIService mAPIService;

    /**
     * The service comes from the Retrofit current at first use; a later RetrofitUtils reset
     * reaches only instances that have not built one yet.
     */
    private DeviceAPIService api() {
        if (mAPIService == null) {
            mAPIService = RetrofitUtils.getRetrofit().create(DeviceAPIService.class);
        }
        return mAPIService;
    }

    /**
     * How many users have bound this device; data 1 means another user has.
     */
    public void getIsBindCount(long appUserId, String token, String mac, int type, int vid, int pid, OnDeviceIsBindListener listener) {
        Map<String, Object> map = user(appUserId, token);
        map.put("mac", mac);
        map.put("type", type);
        map.put("vid", vid);
        map.put("pid", pid);
        enqueue(api().getBoundCount(map), listener::onSuccess, listener::onFailed);
    }

    public void postAddDevice(long appUserId, String token, long roomId, String deviceName, String mac, int type, int vid, int pid,
                              String version, String supportUnit, Object deviceConf, OnAddDeviceListener listener) {
        // Unlike the update calls, roomId, type, vid and pid are primitives and always sent;
        // deviceName, mac, version, supportUnit and deviceConf drop out when null.
        Map<String, Object> map = user(appUserId, token);
        map.put("roomId", roomId);
        map.put("deviceName", deviceName);
        map.put("mac", mac);
        map.put("type", type);
        map.put("vid", vid);
        map.put("pid", pid);
        map.put("version", version);
        map.put("supportUnit", supportUnit);
        if (deviceConf != null) {
            // A string is sent as it is and any other object as its JSON, so a config object and
            // its JSON text give the same parameter.
            map.put("deviceConf", deviceConf instanceof String ? deviceConf : JsonHelper.toJsonString(deviceConf));
        }
        map.values().removeIf(Objects::isNull);//@QueryMap refuses null values: a device without version or units sends neither
        enqueue(api().postAddDevice(map), listener::onSuccess, listener::onFailed);
    }

    public void postUpdateDevice(long appUserId, String token, long deviceId, Long roomId, String deviceName, String mac,
                                 Integer type, Integer vid, Integer pid, OnUpdateDeviceListener listener) {
        // The boxed parameters let a caller change only some fields: a null roomId, deviceName,
        // mac, type, vid or pid is left out of the request.
        Map<String, Object> map = user(appUserId, token);
        map.put("deviceId", deviceId);
        map.put("roomId", roomId);
        map.put("deviceName", deviceName);
        map.put("mac", mac);
        map.put("type", type);
        map.put("vid", vid);
        map.put("pid", pid);
        map.values().removeIf(Objects::isNull);//@QueryMap refuses null values: fields left null are not sent
        enqueue(api().postUpdateDevice(map), listener::onSuccess, listener::onFailed);
    }

    /**
     * Alarm state and the temperature and humidity alarm ranges ("low_high").
     */
    public void postUpdateDevice(long appUserId, String token, long deviceId, Long roomId, String deviceName, int state,
                                 String tempRange, String humidityRange, OnUpdateDeviceListener listener) {
        // state is always sent; humidityRange goes out under the name humRange, and tempRange,
        // humidityRange, roomId and deviceName are left out when null.
        Map<String, Object> map = user(appUserId, token);
        map.put("deviceId", deviceId);
        map.put("roomId", roomId);
        map.put("deviceName", deviceName);
        map.put("state", state);
        map.put("tempRange", tempRange);
        map.put("humRange", humidityRange);
        map.values().removeIf(Objects::isNull);//@QueryMap refuses null values: fields left null are not sent
        enqueue(api().postUpdateDevice(map), listener::onSuccess, listener::onFailed);
    }

    public void postDeleteDevice(long appUserId, String token, long deviceId, OnDeleteDeviceListener listener) {
        Map<String, Object> map = user(appUserId, token);
        map.put("deviceId", deviceId);
        enqueue(api().postDeleteDevice(map), listener::onSuccess, listener::onFailed);
    }

    /**
     * Sends deviceId alone, without appUserId or token.
     */
    public void postDeleteDevice(long deviceId, OnDeleteDeviceListener listener) {
        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", deviceId);
        enqueue(api().postDeleteDevice(map), listener::onSuccess, listener::onFailed);
    }

    /**
     * Here and in setDeviceConfig the token comes before appUserId, the reverse of the other
     * calls.
     */
    public void getDeviceConfig(String token, long appUserId, long deviceId, OnDeviceConfigListener listener) {
        Map<String, Object> map = user(appUserId, token);
        map.put("deviceId", deviceId);
        enqueue(api().postGetDeviceConfig(map), listener::onSuccess, listener::onFailed);
    }

    public void setDeviceConfig(String token, long appUserId, long deviceId, DeviceConfigBean config, OnAddDeviceConfigListener listener) {
        Map<String, Object> map = user(appUserId, token);
        map.put("deviceId", deviceId);
        // The whole configuration travels as one JSON string in the config parameter.
        map.put("config", JsonHelper.toJsonString(config));
        enqueue(api().postAddDeviceConfig(map), listener::onSuccess, listener::onFailed);
    }

    /**
     * The MQTT broker for this user.
     */
    public void postMqttConfig(String appUserId, OnMqttConfigListener listener) {
        // Takes appUserId as a String in a String-valued map and sends no token.
        Map<String, String> map = new HashMap<>();
        map.put("appUserId", appUserId);
        enqueue(api().postMqttConfig(map), listener::onSuccess, listener::onFailed);
    }

    /**
     * The listener interfaces differ only in their bean type; BaseHttpUtils.post also accepts
     * OnUpdateDeviceListener.
     */
    public interface OnDeviceIsBindListener {
        void onSuccess(DeviceIsBindBean data);

        void onFailed(DeviceIsBindBean data);
    }

    public interface OnAddDeviceListener {
        void onSuccess(AddDeviceBean data);

        void onFailed(AddDeviceBean data);
    }

    public interface OnUpdateDeviceListener {
        void onSuccess(UpdateDeviceBean data);

        void onFailed(UpdateDeviceBean data);
    }

    public interface OnDeleteDeviceListener {
        void onSuccess(DeleteDeviceBean data);

        void onFailed(DeleteDeviceBean data);
    }

    public interface OnDeviceConfigListener {
        void onSuccess(GetDeviceConfigBean data);

        void onFailed(GetDeviceConfigBean data);
    }

    public interface OnMqttConfigListener {
        void onSuccess(MqttConfigBean data);

        void onFailed(MqttConfigBean data);
    }

    public interface OnAddDeviceConfigListener {
        void onSuccess(AddDeviceConfigBean data);

        void onFailed(AddDeviceConfigBean data);
    }
}
