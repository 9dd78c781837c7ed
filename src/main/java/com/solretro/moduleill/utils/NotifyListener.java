/*
 * Callback that NotifyListenerUtils calls by tag to refresh data.
 */
package com.solretro.moduleill.utils;

// 数据刷新回调
public interface NotifyListener {
    void refreshData();
}
