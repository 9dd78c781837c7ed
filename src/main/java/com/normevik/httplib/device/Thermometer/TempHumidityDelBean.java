/*
 * Answer of deleteDeDataTh, with only the BaseHttpBean fields such as the code.
 */
package com.normevik.httplib.device.Thermometer;

import com.normevik.httplib.BaseHttpBean;

public class TempHumidityDelBean extends BaseHttpBean {
}
