/*
 * Backs the device settings screen: shows the device, Wi-Fi, volume, ring and alarm-duration
 * state, and changes them. Settings live in the shared supported-item map under keys 11 (volume),
 * 12 (duration) and 13 (ring), each using its cv value. An edit updates cv, saves the map through
 * SPAir and sends the whole map to the device. It goes over Bluetooth when an AirBleData instance
 * exists, otherwise over MQTT. Unbind, delete-data and rename go to the server, and local storage
 * changes only after success.
 */
package com.solretro.moduleairdetector.model;

import android.util.Log;
import android.util.Pair;

import com.solretro.moduleairdetector.R;
import com.solretro.moduleairdetector.SPAir;
import com.solretro.moduleairdetector.ble.AirBleData;
import com.solretro.moduleairdetector.ble.CmdData;
import com.solretro.moduleairdetector.ble.NotifyListenerUtils;
import com.solretro.moduleairdetector.model.bean.HomeDeclarationBean;
import com.solretro.modulemqtt.MqttUtils;
import com.normevik.greendaolib.bean.CustomizeInfo;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.httplib.device.Air.AirDetectorHttp;
import com.normevik.httplib.device.DeviceHttpUtils;
import com.normevik.httplib.device.bean.DeleteDeviceBean;
import com.normevik.httplib.device.bean.UpdateDeviceBean;
import com.normevik.mbluetoothlib.BleTLVUtils;
import com.normevik.modulebase.WiFiBaseInfo.BleStrUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingModel extends BaseModel {
    private SettingInterface settingInterface;
    private DeviceHttpUtils deviceHttpUtils;
    private AirDetectorHttp airDetectorHttp;
    private CustomizeInfo customizeInfo;
    private List<Pair<Integer, Integer>> volumeList, ringList;

    /**
     * The listener is called straight away here, so it must not be null.
     */
    public SettingModel(Device device, SettingInterface settingInterface) {
        super(device, "Setting");
        this.settingInterface = settingInterface;
        settingInterface.onVersion(device.getVersion());
        // Customize info is looked up once by type, vid and pid; it may be null, and the icon then
        // falls back to an empty string.
        customizeInfo = DBHelper.getInstance().getCustomize().getCustomizeInfo(device.getType(), device.getVid(), device.getPid());
        settingInterface.onCustomInfo(appId, token, device.getType(), device.getVid(), device.getPid());


    }


    public void getAllDataToRefreshUi() {
        // An empty stored Wi-Fi name counts as not configured.
        if (SPAir.getInstance().getConnectWiFiName().equals("")) {
            settingInterface.onWiFiConfigState(R.string.air_wifi_no_config);

        } else {
            settingInterface.onWiFiConfigState(R.string.air_wifi_configured);

        }
        if (customizeInfo != null) {
            settingInterface.onDeviceInfo(customizeInfo.getIcon(), device.getDeviceName(), device.getMac());
        } else {
            settingInterface.onDeviceInfo("", device.getDeviceName(), device.getMac());

        }
        // Duration, volume and ring are pushed without opening dialogs.
        getDuration();
        getVolumeInfo(false);
        getRingInFo(false);

    }

    /**
     * type is a map key such as 11 or 13; an unknown key changes nothing and sends nothing.
     */
    public void onUpDataVolumeOrRings(int type, int cv) {
        HomeDeclarationBean warm = arrayMap.get(type);
        if (warm != null) {
            warm.setCv(cv);
            // Saving the map before sending keeps the stored settings and the device in step.
            SPAir.getInstance().setSupportList(arrayMap);
            sendDataToDevice();
        }

    }

    public void upDateDuration(int cv) {
        HomeDeclarationBean warm = arrayMap.get(12);
        if (warm != null) {
            warm.setCv(cv);
            SPAir.getInstance().setSupportList(arrayMap);
            sendDataToDevice();
        }
    }

    public void getVolumeInfo(boolean isShowDialog) {
        HomeDeclarationBean warm = arrayMap.get(11);
        if (warm != null) {
            toCreateVolumeList();
            // cv is used directly as the list position, so cv 2 picks the middle-volume string.
            int index = (int) warm.getCv();
            int id = R.string.air_warm_volume_mute;
            try {
                // A cv outside 0 to 3 throws here, is caught, and the mute string id is kept while
                // the raw index is still passed on.
                id = volumeList.get(index).second;
            } catch (Exception e) {
                e.printStackTrace();
            }
            settingInterface.onVolumeInfo(isShowDialog, volumeList, index, id);
        } else {
            // An unsupported volume is reported as a null list with index and id of -1.
            settingInterface.onVolumeInfo(false, null, -1, -1);


        }
    }

    public void getRingInFo(boolean isShowDialog) {

        HomeDeclarationBean warm = arrayMap.get(13);
        if (warm != null) {
            toCreateRingList();
            int index = (int) warm.getCv();
            int id = R.string.air_warm_volume_mute;
            try {
                // A cv outside 0 to 4 is caught here and the default id stays.
                id = ringList.get(index).second;
            } catch (Exception e) {
                e.printStackTrace();
            }
            settingInterface.onRingInfo(isShowDialog, ringList, index, id);
        } else {
            settingInterface.onRingInfo(false, null, -1, -1);

        }
    }

    public void getDuration() {
        HomeDeclarationBean warm = arrayMap.get(12);
        if (warm != null) {
            // max and cv are cut to int; an unsupported duration reports max -1.
            settingInterface.onDurationInfo((int) warm.getMax(), (int) warm.getCv());
        } else {
            settingInterface.onDurationInfo(-1, 0);

        }
    }

    private void sendDataToDevice() {
        // The whole settings map is encoded, not just the changed item.
        byte[] bytes = CmdData.getSettingByte(arrayMap);
        Log.e("devlog", BleStrUtils.byte2HexStr(bytes));
        if (AirBleData.getInstance() != null) {
            AirBleData.getInstance().sendA7Data(bytes);
        } else {
            // Without a Bluetooth link, the command is encrypted with the device MAC and the fixed
            // cid bytes and published on a topic named after the device id.
            MqttUtils.getInstance().publishMessage(device.getDeviceId() + "", BleTLVUtils.getA7EncryptByte(bytes, macByte, cidByte));

        }
    }

    /**
     * 解绑设备
     */
    public void deleteDevice() {
        if (deviceHttpUtils == null) {
            deviceHttpUtils = new DeviceHttpUtils();
        }
        deviceHttpUtils.postDeleteDevice(Long.valueOf(device.getDeviceId()), new DeviceHttpUtils.OnDeleteDeviceListener() {
            @Override
            public void onSuccess(DeleteDeviceBean bean) {
                // Success clears the SPAir cache, then the stored readings and the device row, and
                // reports state 1 with the deleted device id.
                SPAir.getInstance().clearAllCash();
                DBHelper.getInstance().getDbAirDetectorHelper().delAllData(device.getDeviceId());
                DBHelper.getInstance().deleteDevice(device.getDeviceId());
                if (settingInterface != null) settingInterface.onNetActionResult(1, device.getDeviceId(), 1, "");
            }

            @Override
            public void onFailed(DeleteDeviceBean bean) {
                if (settingInterface != null) settingInterface.onNetActionResult(1, 0, 0, "");
            }
        });
    }

    /**
     * 删除设备数据
     */
    public void deleteData() {
        if (airDetectorHttp == null) {
            airDetectorHttp = new AirDetectorHttp();
        }
        airDetectorHttp.postDeleteAirData(appId, token, device.getDeviceId(), new DeviceHttpUtils.OnUpdateDeviceListener() {
            @Override
            public void onSuccess(UpdateDeviceBean bean) {
                DBHelper.getInstance().getDbAirDetectorHelper().delAllData(device.getDeviceId());
                // Tells listeners registered under "history" that stored readings are gone.
                NotifyListenerUtils.getInstance().toNotify("history");
                if (settingInterface != null) settingInterface.onNetActionResult(2, 0, 1, "");
            }

            @Override
            public void onFailed(UpdateDeviceBean bean) {
                if (settingInterface != null) settingInterface.onNetActionResult(2, 0, 0, "");
            }
        });
    }

    public void reName(String name) {
        if (deviceHttpUtils == null) {
            deviceHttpUtils = new DeviceHttpUtils();
        }
        deviceHttpUtils.postUpdateDevice(appId, token, device.getDeviceId(), device.getRoomId(), name, device.getMac(), device.getType(), device.getVid(), device.getPid(), new DeviceHttpUtils.OnUpdateDeviceListener() {
            @Override
            public void onSuccess(UpdateDeviceBean bean) {
                // The local name and database row change only after the server accepts the rename.
                device.setDeviceName(name);
                DBHelper.getInstance().updateDevice(device);
                if (settingInterface != null) settingInterface.onNetActionResult(3, 0, 1, name);
            }

            @Override
            public void onFailed(UpdateDeviceBean bean) {
                if (settingInterface != null) settingInterface.onNetActionResult(3, 0, 0, "");
            }
        });
    }

    private void toCreateVolumeList() {
        // Built once on first use and reused; pair first is the index sent to the device, second
        // the string id.
        if (volumeList == null) {
            volumeList = new ArrayList<>();
            volumeList.add(new Pair<>(0, R.string.air_warm_volume_mute));
            volumeList.add(new Pair<>(1, R.string.air_warm_volume_low));
            volumeList.add(new Pair<>(2, R.string.air_warm_volume_middle));
            volumeList.add(new Pair<>(3, R.string.air_warm_volume_high));


        }
    }

    private void toCreateRingList() {
        if (ringList == null) {
            ringList = new ArrayList<>();
            ringList.add(new Pair<>(0, R.string.air_warm_ring_one));
            ringList.add(new Pair<>(1, R.string.air_warm_ring_two));
            ringList.add(new Pair<>(2, R.string.air_warm_ring_three));
            ringList.add(new Pair<>(3, R.string.air_warm_ring_four));
            ringList.add(new Pair<>(4, R.string.air_warm_ring_five));

        }
    }

    @Override
    public void refreshData() {
        // The base reloads the map first, so the redraw uses fresh settings.
        super.refreshData();
        Log.e("devlog", "refresh");
        getAllDataToRefreshUi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        settingInterface = null;
        deviceHttpUtils = null;
        customizeInfo = null;
        ringList = null;
        volumeList = null;

    }

    public interface SettingInterface {

        void onDeviceInfo(String icon, String deviceName, String mac);

        void onWiFiConfigState(int bc28);

        void onVersion(String version);

        void onCustomInfo(long appId, String token, int type, int vidInt, int pidInt);


        /**
         * state 1 is unbind, 2 delete data, 3 rename; success 1 means done and 0 failed.
         */
        void onNetActionResult(int state, long dbDeviceId, int success, String deviceName);//1解绑 2删除数据 3重命名，0为失败，1为成功

        void onVolumeInfo(boolean isShowDialog, List<Pair<Integer, Integer>> volumeList, int volumeIndex, int volumeStrId);

        void onRingInfo(boolean isShowDialog, List<Pair<Integer, Integer>> ringList, int ringIndex, int ringStrId);

        void onDurationInfo(int max, int cv);

    }


}
