/*
 * Backs the device settings screen. It reads the device and its customization record, then pushes
 * the version, the customization ids, and the icon, name and MAC to SettingInterface. It also
 * carries out delete device, delete history and rename. Delete device and rename go to the server
 * first and change local storage only on a response code of 200; each outcome is reported through
 * onNetActionResult with an action number.
 */
package com.solretro.modulevictornoisemeter.model;

import com.solretro.modulevictornoisemeter.utils.NotifyListenerUtils;
import com.solretro.modulevictornoisemeter.utils.SPNoise;
import com.normevik.greendaolib.bean.CustomizeInfo;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.httplib.device.DeviceHttpUtils;
import com.normevik.httplib.device.bean.DeleteDeviceBean;
import com.normevik.httplib.device.bean.UpdateDeviceBean;
import com.normevik.modulebase.utils.SP;

public class SettingModel extends BaseModel {
    private SettingInterface settingInterface;
    private static final String TAG="设置";
    private DeviceHttpUtils deviceHttpUtils;
    private CustomizeInfo customizeInfo;
    private long appId;
    private String token;
    private int vid;
    private int pid;
    private int cid;
    public SettingModel(Device device, SettingInterface settingInterface) {
        super(device,"setting");
        this.settingInterface=settingInterface;
        appId= SP.getInstance().getAppUserId();
        token=SP.getInstance().getToken();
        // The constructor calls the interface at once, so the caller must be ready for these
        // callbacks before the constructor returns.
        settingInterface.onVersion(device.getVersion());
        customizeInfo = DBHelper.getInstance().getCustomize()
                .getCustomizeInfo(device.getType(), device.getVid(), device.getPid());
        settingInterface.onCustomInfo(appId,token,device.getType(),device.getVid(),device.getPid());
        if (customizeInfo!=null){
            settingInterface.onDeviceInfo(customizeInfo.getIcon(), device.getDeviceName(), device.getMac());
        }else{
            settingInterface.onDeviceInfo("", device.getDeviceName(), device.getMac());
        }
    }

    public void deleteDevice(){
        // The HTTP helper is created on first use and then reused by deleteDevice and reName.
        if (deviceHttpUtils==null)deviceHttpUtils=new DeviceHttpUtils();
        deviceHttpUtils.postDeleteDevice(device.getDeviceId(), new DeviceHttpUtils.OnDeleteDeviceListener() {
            @Override
            public void onSuccess(DeleteDeviceBean bean) {
                // Any code other than 200 counts as a failure and goes to onFailed.
                if (bean.getCode() != 200) {
                    onFailed(bean);
                    return;
                }
                // On success the cached SPNoise values, all stored readings of the device and the
                // device row itself are removed locally.
                SPNoise.getInstance().clearAllCash();
                DBHelper.getInstance().getDBNoiseMeterHelper().delAllData(device.getDeviceId());
                DBHelper.getInstance().deleteDevice(device.getDeviceId());
                // 1: 删除设备
                settingInterface.onNetActionResult(1,device.getDeviceId(),1,"");
            }

            @Override
            public void onFailed(DeleteDeviceBean bean) {
                // A failure reports action 1 with device id 0 and result code 0.
                settingInterface.onNetActionResult(1,0,0,"");
            }
        });
    }

    /**
     * 删除数据库历史记录数据
     */
    public void deleteData() {
        // Only the local readings are removed, with no server call; the history tag is notified so
        // the history list reloads.
        DBHelper.getInstance().getDBNoiseMeterHelper().delAllData(device.getDeviceId());
        NotifyListenerUtils.getInstance().toNotify("history");
    }

    /**
     * 重命名
     * @param name
     */
    public void reName(String name){
        if (deviceHttpUtils==null)deviceHttpUtils=new DeviceHttpUtils();
        // The server receives the new name together with the unchanged room, MAC, type, vid and
        // pid.
        deviceHttpUtils.postUpdateDevice(appId, token, device.getDeviceId(), device.getRoomId(), name, device.getMac(), device.getType(),device.getVid(),device.getPid(),new DeviceHttpUtils.OnUpdateDeviceListener() {

            @Override
            public void onSuccess(UpdateDeviceBean bean) {
                if (bean.getCode() != 200) {
                    onFailed(bean);
                    return;
                }
                // The local name changes only after the server accepts it, so a failed call leaves
                // the stored device as it was.
                device.setDeviceName(name);
                DBHelper.getInstance().updateDevice(device);
                // 3: 重命名设备
                settingInterface.onNetActionResult(3,0,1,name);
            }

            @Override
            public void onFailed(UpdateDeviceBean bean) {
                // A failure reports action 3 with result code 0 and an empty name.
                settingInterface.onNetActionResult(3,0,0,"");
            }
        });

    }
    public interface SettingInterface {
        void onDeviceInfo(String url, String name, String mac);
        /**
         * action is 1 for delete device and 3 for rename; code is 1 on success and 0 on failure.
         * deviceId is set only for a successful delete, and name only for a successful rename.
         */
        void onNetActionResult(int action, long deviceId, int code, String name);
        /**
         * 显示版本
         * @param version
         */
        void onVersion(String version);

        /**
         * 定制化
         * @param uid
         * @param ToKen
         * @param Type
         */
        void onCustomInfo(long uid,String ToKen,int Type,int vid,int pid);
    }
}
