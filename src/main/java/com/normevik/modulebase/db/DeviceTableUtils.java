/*
 * Converts device records from the server (HttpDevice, ShareDevice) into the local database beans
 * Device and DeviceSort, and converts Device back into HttpDevice. The list methods skip null
 * elements and hand each remaining element to the matching single-record converter, so defaults
 * and null handling live in one place per direction. getDeviceSort also derives a per-group
 * ordering record whose position follows the order of the input list.
 */
package com.normevik.modulebase.db;

import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.bean.DeviceSort;
import com.normevik.httplib.app.bean.HttpDevice;
import com.normevik.httplib.device.bean.ShareDevice;

import java.util.ArrayList;
import java.util.List;

public class DeviceTableUtils {
    /**
     * All three constants are 0: shared devices get room 0 and sub-user 0, while the server's own
     * devices get shareId 0.
     */
    public static final long SHARE_DEVICE_USER_ID = 0;
    public static final long SHARE_DEVICE_ROOM_ID = 0;
    public static final long NO_SHARE_DEVICE_ID = 0;

    /**
     * Null numeric fields become 0 and null strings become "", so later reads of vid, pid,
     * version, supportUnit, iconUrl and bindUrl need no null checks. appUserId, deviceUnit, imei
     * and deviceConf are written only when present, so otherwise Device keeps its own default.
     */
    public static Device getDevice(HttpDevice httpDevice) {
        Device device = new Device();
        int device_cid = httpDevice.getType();
        device.setDeviceId(httpDevice.getDeviceId());
        if (httpDevice.getAppUserId() != null) {
            device.setAppUserId(httpDevice.getAppUserId());
        }
        device.setRoomId(httpDevice.getRoomId());
        // -1 keeps these apart from shared devices, whose sub-user id is SHARE_DEVICE_USER_ID (0).
        device.setSubUserId(-1L);
        device.setDeviceName(httpDevice.getDeviceName());
        device.setMac(httpDevice.getMac());
        device.setCreateTime(httpDevice.getCreateTime());
        device.setType(device_cid);
        device.setVid(httpDevice.getVid() == null ? 0 : httpDevice.getVid());
        device.setPid(httpDevice.getPid() == null ? 0 : httpDevice.getPid());
        device.setVersion(httpDevice.getVersion() == null ? "" : httpDevice.getVersion());
        device.setSupportUnit(httpDevice.getSupportUnit() == null ? "" : httpDevice.getSupportUnit());
        // Unit selections are cleared rather than taken from the server record.
        device.setUnit1(null);
        device.setUnit2(null);
        device.setUnit3(null);
        device.setShareId(NO_SHARE_DEVICE_ID);
        device.setIconUrl(httpDevice.getIconUrl() == null ? "" : httpDevice.getIconUrl());
        device.setBindUrl(httpDevice.getBingIconUrl() == null ? "" : httpDevice.getBingIconUrl());
        if (httpDevice.getDeviceUnit() != null){
            device.setDeviceUnit(httpDevice.getDeviceUnit());
        }
        if (httpDevice.getImei() != null){
            device.setImei(httpDevice.getImei());
        }
        if (httpDevice.getDeviceConf() != null){
            device.setDeviceConf(httpDevice.getDeviceConf());
        }
        return device;
    }

    /**
     * Version is always empty here, and room and sub-user are fixed to 0. The server's share id is
     * kept, which separates these rows from own devices that carry NO_SHARE_DEVICE_ID.
     */
    public static Device getDevice(ShareDevice shareDevice) {
        Device device = new Device();
        device.setDeviceId(shareDevice.getDeviceId());
        device.setRoomId(SHARE_DEVICE_ROOM_ID);
        device.setSubUserId(SHARE_DEVICE_USER_ID);
        device.setDeviceName(shareDevice.getDeviceName());
        device.setMac(shareDevice.getDeviceMac());
        device.setCreateTime(shareDevice.getCreateTime());
        device.setType(shareDevice.getCid());
        device.setVid(shareDevice.getVid());
        device.setPid(shareDevice.getPid());
        device.setVersion("");
        device.setSupportUnit(shareDevice.getSupportUnit() == null ? "" : shareDevice.getSupportUnit());
        device.setUnit1(null);
        device.setUnit2(null);
        device.setUnit3(null);
        device.setShareId(shareDevice.getShareId());
        return device;
    }

    /**
     * A null list yields an empty list, and null entries are dropped without leaving gaps.
     */
    public static List<Device> getDevice(List<HttpDevice> httpDeviceList) {
        List<Device> list = new ArrayList<>();
        if (httpDeviceList == null) {
            return list;
        }
        for (HttpDevice log : httpDeviceList
        ) {
            if (log!=null){
                list.add(getDevice(log));
            }
        }
        return list;
    }

    public static List<DeviceSort> getDeviceSort(long groupId, List<HttpDevice> httpDeviceList) {
        List<DeviceSort> list = new ArrayList<>();
        if (httpDeviceList == null) {
            return list;
        }
        // Starts at -1 and is raised only for non-null entries, so positions run 0, 1, 2… with no
        // holes even when the list contains nulls.
        int sort = -1;
        for (HttpDevice log : httpDeviceList
        ) {
            if (log!=null){
                sort++;
                DeviceSort deviceSort = new DeviceSort();
                // Joins the parts as decimal text with no separator: groupId 5, roomId 12 and
                // deviceId 34 give "51234".
                deviceSort.setSortId(groupId + "" + log.getRoomId() +  log.getDeviceId());
                deviceSort.setDeviceId(log.getDeviceId());
                deviceSort.setSort(sort);
                deviceSort.setRoomId(log.getRoomId());
                list.add(deviceSort);
            }
        }
        return list;
    }

    /**
     * Entries with a cid of 0 or less are skipped, along with null ones; cid becomes the Device
     * type.
     */
    public static List<Device> getShareDevice(List<ShareDevice> shareDeviceList) {
        List<Device> list = new ArrayList<>();
        for (ShareDevice log : shareDeviceList
        ) {
            if (log == null || log.getCid()<=0) {
                continue;
            }
            list.add(getDevice(log));
        }
        return list;
    }

    /**
     * Copies only the core identity and version fields. appUserId, icon URLs, imei, deviceUnit,
     * deviceConf and shareId are not carried back. A null supportUnit becomes "" and a null vid or
     * pid becomes 0, but version is copied as is.
     */
    public static HttpDevice getHttpDevice(Device device) {
        HttpDevice httpDevice = new HttpDevice();
        httpDevice.setDeviceId(device.getDeviceId());
        httpDevice.setRoomId(device.getRoomId());
        httpDevice.setDeviceName(device.getDeviceName());
        httpDevice.setMac(device.getMac());
        httpDevice.setCreateTime(device.getCreateTime());
        httpDevice.setType(device.getType());
        httpDevice.setVersion(device.getVersion());
        httpDevice.setSupportUnit(device.getSupportUnit() == null ? "" : device.getSupportUnit());
        httpDevice.setVid(device.getVid() == null ? 0 : device.getVid());
        httpDevice.setPid(device.getPid() == null ? 0 : device.getPid());

        return httpDevice;
    }

    /**
     * Null elements are dropped, so the result may be shorter than the input.
     */
    public static List<HttpDevice> getHttpDevice(List<Device> deviceList) {
        List<HttpDevice> list = new ArrayList<>();
        for (Device log : deviceList
        ) {
            if (log!=null){
                list.add(getHttpDevice(log));
            }
        }
        return list;
    }
}
