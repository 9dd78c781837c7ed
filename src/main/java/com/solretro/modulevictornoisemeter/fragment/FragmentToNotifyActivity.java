package com.solretro.modulevictornoisemeter.fragment;

/**
 * fragment和activity通信的接口
 */

public interface FragmentToNotifyActivity {

    /**
     * 将Fragment中的事件传递到Activity
     * @param type 传递事件类型
     */
    void onEvent(int type);

}
