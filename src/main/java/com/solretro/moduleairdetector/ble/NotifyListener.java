/*
 * Callback through which NotifyListenerUtils asks a registered screen to refresh.
 */
package com.solretro.moduleairdetector.ble;

public interface NotifyListener {
    /**
     * 刷新数据
     **/
    void refreshData();
}
