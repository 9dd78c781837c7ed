/*
 * Callback a registered listener gets when its data should refresh.
 */
package com.solretro.modulevictornoisemeter.utils;

/**
 * 广播命令
 *
 */

public interface NotifyListener {
    void refreshData();
}
