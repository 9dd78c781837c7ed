/*
 * Answer bean with only the BaseHttpBean fields and no data payload.
 */
package com.normevik.httplib.device.bean;

import com.normevik.httplib.BaseHttpBean;

public class ShareAddDeviceBean extends BaseHttpBean {
}
