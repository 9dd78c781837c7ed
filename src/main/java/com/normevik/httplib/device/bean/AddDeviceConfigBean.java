/*
 * Answer bean whose data holds one DeviceConfigBean with a device's settings.
 */
package com.normevik.httplib.device.bean;

import com.normevik.httplib.BaseHttpBean;

public class AddDeviceConfigBean extends BaseHttpBean {
    private DeviceConfigBean data;

    public DeviceConfigBean getData() {
        return data;
    }
}
