package com.normevik.bluetoothlib.bean;

/**
 * Stand-in for the device maker's BLE SDK: element type of the unit list handed to
 * OnBleDeviceDataListener.onSupportUnit. The project only names the type.
 */
public class SupportUnitBean {
}
