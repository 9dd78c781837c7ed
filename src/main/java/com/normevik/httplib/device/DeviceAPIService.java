/*
 * Declares the device and device-sharing HTTP endpoints as a Retrofit interface, one abstract
 * method per request. Each method returns a Call that sends nothing until the caller runs execute
 * or enqueue, and each Call can be run only once. Every method, including the POST ones, takes its
 * arguments through @QueryMap, so all values go into the URL query string and no request body is
 * sent. Paths are relative and resolve against the base URL of the Retrofit instance that builds
 * the implementation.
 */
package com.normevik.httplib.device;

import com.normevik.httplib.device.bean.AddDeviceBean;
import com.normevik.httplib.device.bean.AddDeviceConfigBean;
import com.normevik.httplib.device.bean.DeleteDeviceBean;
import com.normevik.httplib.device.bean.DeviceBySNBean;
import com.normevik.httplib.device.bean.DeviceIsBindBean;
import com.normevik.httplib.device.bean.GetDeviceConfigBean;
import com.normevik.httplib.device.bean.MqttConfigBean;
import com.normevik.httplib.device.bean.ShareAddDeviceBean;
import com.normevik.httplib.device.bean.ShareDeleteDeviceBean;
import com.normevik.httplib.device.bean.ShareDeviceInfoBean;
import com.normevik.httplib.device.bean.ShareDeviceListBean;
import com.normevik.httplib.device.bean.ShareHostDeviceInfoListBean;
import com.normevik.httplib.device.bean.UpdateDeviceBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

interface DeviceAPIService {
    //查看设备绑定数量
    @GET("api/device/getBindCount")
    Call<DeviceIsBindBean> getBoundCount(@QueryMap Map<String, Object> params);

    //新增设备
    @POST("api/device/add")
    Call<AddDeviceBean> postAddDevice(@QueryMap Map<String, Object> params);

    //查询锁是否已绑定
    @GET("api/device/isBoundLock")
    Call<DeviceIsBindBean> getIsBoundLock(@QueryMap Map<String, Object> params);


    //根据sn 查询设备信息
    @POST("api/device/getDeviceByChipId")
    Call<DeviceBySNBean> getDeviceBySN(@QueryMap Map<String, Object> params);

    //获取MQTT地址
    @POST("api/device/getMQTT")
    Call<MqttConfigBean> postMqttConfig(@QueryMap
                                                Map<String, String> params);

    //添加设备配置
    @POST("api/deviceConfig/saveOrUpdateDeviceConfig")
    Call<AddDeviceConfigBean> postAddDeviceConfig(@QueryMap Map<String, Object> params);

    //查询设备配置
    @POST("api/deviceConfig/getDeviceConfigPage")
    Call<GetDeviceConfigBean> postGetDeviceConfig(@QueryMap Map<String, Object> params);

    //判断设备是否绑定
    @GET("api/device/isBind")
    Call<DeviceIsBindBean> getDeviceIsBind(@QueryMap Map<String, Object> params);

    //更新设备信息
    @POST("api/device/update")
    Call<UpdateDeviceBean> postUpdateDevice(@QueryMap Map<String, Object> params);

    //删除设备信息
    @POST("api/device/delete")
    Call<DeleteDeviceBean> postDeleteDevice(@QueryMap Map<String, Object> params);

    /*----------------------------    共用相关 开始 ----------------------------*/
    //添加设备共用
    @POST("api/lock/addShare")
    Call<ShareAddDeviceBean> postAddDeviceShare(@QueryMap Map<String, Object> params);

    //更新设备共用
    @POST("api/lock/updateShare")
    Call<ShareAddDeviceBean> postUpdateShareDevice(@QueryMap Map<String, Object> params);

    //删除设备共用(单条)
    @POST("api/lock/delLockShareInfoById")
    Call<ShareDeleteDeviceBean> postDelDeviceShareInfoById(@QueryMap Map<String, Object> params);

    //查询设备共用列表(副账号)
    @POST("api/lock/shareDeviceList")
    Call<ShareDeviceListBean> postShareDeviceList(@QueryMap Map<String, Object> params);

    //获取设备共用信息(副账号)
    @POST("api/lock/getLockShareInfoById")
    Call<ShareDeviceInfoBean> getShareDeviceInfo(@QueryMap Map<String, Object> params);

    //获取设备共用列表(主账号)
    @POST("api/lock/getLockShareInfoList")
    Call<ShareHostDeviceInfoListBean> postGetShareDeviceInfoList(@QueryMap Map<String, Object> params);
    /*----------------------------    共用相关 结束----------------------------*/
}
