/*
 * Backs the settings screen for one device. The constructor at once pushes the version, the stored
 * user id and token, and the icon, name and mac to the SettingInterface, taking the icon from the
 * customize table matched by type, vid and pid. deleteDevice and reName go through the device HTTP
 * API and report only through onNetActionResult, while deleteData only removes local readings and
 * refreshes the "history" listener.
 */
package com.solretro.moduleill.model;

import com.solretro.moduleill.utils.NotifyListenerUtils;
import com.solretro.moduleill.utils.SPillumination;
import com.normevik.greendaolib.bean.CustomizeInfo;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.httplib.device.DeviceHttpUtils;
import com.normevik.httplib.device.bean.DeleteDeviceBean;
import com.normevik.httplib.device.bean.UpdateDeviceBean;
import com.normevik.modulebase.utils.SP;

public class SettingModel extends BaseModel {


    private static final String TAG = "设置";
    private SettingInterface settingInterface;
    /**
     * Created on the first network call and reused afterwards.
     */
    private DeviceHttpUtils deviceHttpUtils;

    /**
     * User id and token are read once at construction and reused for every rename request.
     */
    private  long appId;
    private  String token;
    private CustomizeInfo customizeInfo;
    private int pid;
    private int vid;
    private int cid;

    /**
     * devices must not be null: unlike BaseModel, this constructor calls its getters right away.
     */
    public SettingModel(Device devices, SettingInterface settingInterface) {
        super(devices, "setting");
        this.settingInterface = settingInterface;
        appId = SP.getInstance().getAppUserId();
        token = SP.getInstance().getToken();
        settingInterface.onVersion(devices.getVersion());
        customizeInfo = DBHelper.getInstance().getCustomize().getCustomizeInfo(devices.getType(), devices.getVid(),devices.getPid());
        settingInterface.onCustomInfo(appId, token, devices.getType(), devices.getVid(), devices.getPid());
        // Without a customize entry the icon is sent as an empty string.
        if (customizeInfo != null){
            settingInterface.onDeviceInfo(customizeInfo.getIcon(), devices.getDeviceName(),devices.getMac());
        }else {
            settingInterface.onDeviceInfo("" , devices.getDeviceName(),devices.getMac());
        }
    }

    public void deleteDevice() {
        if (deviceHttpUtils == null) {
            deviceHttpUtils = new DeviceHttpUtils();
        }
        deviceHttpUtils.postDeleteDevice(device.getDeviceId(), new DeviceHttpUtils.OnDeleteDeviceListener() {
            @Override
            public void onSuccess(DeleteDeviceBean deleteDeviceBean) {
                // Any reply code other than 200 goes through the same failure path as a failed
                // request.
                if (deleteDeviceBean.getCode() != 200) {
                    onFailed(deleteDeviceBean);
                    return;
                }
                //清空缓存，清空数据库
                SPillumination.getInstance().clearAllCash();
                // Local data is removed only after the server confirms the delete.
                DBHelper.getInstance().getDBIlluminationHelper().delAllData(device.getDeviceId());
                DBHelper.getInstance().deleteDevice(device.getDeviceId());
                // Success carries the deleted device id; the failure report always uses 0.
                settingInterface.onNetActionResult(1, device.getDeviceId(), 1, "");
            }

            @Override
            public void onFailed(DeleteDeviceBean deleteDeviceBean) {
                settingInterface.onNetActionResult(1, 0, 0, "");
            }
        });
    }

    /**
     * 删除所有数据
     */
    public void deleteData() {
        //数据库
        DBHelper.getInstance().getDBIlluminationHelper().delAllData(device.getDeviceId());
        //发送通知更新
        NotifyListenerUtils.getInstance().toNotify("history");
    }


    /**
     * The request resends the device's stored room, mac, type, vid and pid with the new name;
     * local state changes only on a 200 reply.
     */
    public void reName(String name) {
        if (deviceHttpUtils == null) {
            deviceHttpUtils = new DeviceHttpUtils();
        }
        deviceHttpUtils.postUpdateDevice(appId, token, device.getDeviceId(), device.getRoomId(), name, device.getMac(), device.getType(), device.getVid(), device.getPid(), new DeviceHttpUtils.OnUpdateDeviceListener() {
            @Override
            public void onSuccess(UpdateDeviceBean updateDeviceBean) {//修改成功
                if (updateDeviceBean.getCode() != 200) {
                    onFailed(updateDeviceBean);
                    return;
                }
                // The in-memory device is renamed before being written to the database, and
                // success returns the new name as data.
                device.setDeviceName(name);
                DBHelper.getInstance().updateDevice(device);
                settingInterface.onNetActionResult(3, 0, 1,name);
            }

            @Override
            public void onFailed(UpdateDeviceBean updateDeviceBean) {
                settingInterface.onNetActionResult(3, 0, 0,"");
            }
        });

    }

    public interface SettingInterface {
        /**
         * action is 1 for delete and 3 for rename; code is 1 on success and 0 on failure; deviceId
         * is filled only after a successful delete, and data holds the name only after a
         * successful rename.
         */
        void onNetActionResult(int action, long deviceId, int code, String data);
        /**
         * 设置用户id
         * @param appId
         * @param token
         * @param type
         * @param vid
         * @param pid
         */
        void onCustomInfo(long appId, String token, int type, int vid, int pid);

        /**
         * 设置设备信息
         * @param icon
         * @param name
         *
         */
        void onDeviceInfo(String icon, String name,String mac);

        /**
         * 设置版本
         * @param version
         */
        void onVersion(String version);


    }
}
