/*
 * Answer bean with no data field beyond the BaseHttpBean ones.
 */
package com.normevik.httplib.device.bean;

import com.normevik.httplib.BaseHttpBean;

public class ShareHostDeviceInfoListBean extends BaseHttpBean {
}
