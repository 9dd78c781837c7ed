/*
 * Base for presenters: keeps the shared device and offers an empty onDestroy hook.
 */
package com.solretro.modulevictornoisemeter.presenter;

import com.normevik.greendaolib.bean.Device;

public abstract class BasePresenter {
    protected Device device;
    public BasePresenter(Device device) {
        this.device = device;
    }

    public void onDestroy() {
    }
}
