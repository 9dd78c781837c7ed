/*
 * Builds parameter maps for the air-detector service and passes each Retrofit call from the shared
 * AirAPIServiceIm proxy to the inherited post(), together with the caller's listener and the
 * expected response class. getAllNetData requests readings, postUpdateDevice sends only the device
 * fields that are non-null, and postDeleteAirData calls the delete endpoint for one device.
 */
package com.normevik.httplib.device.Air;

import android.util.ArrayMap;

import com.normevik.httplib.BaseHttpUtils;
import com.normevik.httplib.OnHttpNewListener;
import com.normevik.httplib.device.DeviceHttpUtils;
import com.normevik.httplib.device.bean.UpdateDeviceBean;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class AirDetectorHttp extends BaseHttpUtils {

    /**
     * 获取空气检测仪所有数据
     */
    public void getAllNetData(long appUserId, String token, long deviceId, long maxId, OnHttpNewListener onGetAirDetectorData){
        Map<String, String> request = new ArrayMap<>();
        // Each value is joined with "" so every entry is a String; a null token becomes the text
        // "null" rather than a null value.
        request.put("appUserId", appUserId + "");
        request.put("token", "" + token);
        request.put("deviceId", deviceId+"");
        request.put("maxId", maxId+"");
        // One request asks for a single fixed page of up to 1000 rows starting at 1, so rows
        // beyond that are not fetched by this call.
        request.put("pageSize", "1000");
        request.put("start", "1");
        post(onGetAirDetectorData,AirDataBean.class,AirAPIServiceIm.getInstance().httpPost().getAirDetectorData(request));
    }

    /**
     * 更新设备信息
     */
    public void postUpdateDevice(Long appUserId,String token,Long deviceId,Long roomId,String deviceName,String deviceConf,DeviceHttpUtils.OnUpdateDeviceListener listener){
        Map<String, Object> map = new HashMap<>();
        map.put("appUserId",appUserId);
        map.put("token",token);
        map.put("deviceId",deviceId);
        map.put("roomId",roomId);
        map.put("deviceName",deviceName);
        map.put("deviceConf",deviceConf);
        map.values().removeIf(Objects::isNull);//@QueryMap refuses null values: fields left null are not sent
        post(listener,UpdateDeviceBean.class,AirAPIServiceIm.getInstance().httpPost().postUpdateDevice(map));
    }

    public void  postDeleteAirData(Long appUserId,String token,Long deviceId,DeviceHttpUtils.OnUpdateDeviceListener listener){
        Map<String, String> map = new HashMap<>();
        map.put("appUserId", ""+appUserId);
        map.put("token", token);
        map.put("deviceId",""+deviceId);
        post(listener,UpdateDeviceBean.class,AirAPIServiceIm.getInstance().httpPost().DeleteAir(map));
    }
}
