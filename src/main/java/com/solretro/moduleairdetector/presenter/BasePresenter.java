package com.solretro.moduleairdetector.presenter;

import com.normevik.greendaolib.bean.Device;

/**
 * Holds the device for each presenter. onDestroy is an empty hook that subclasses extend and call
 * through super.
 */
public abstract class BasePresenter {

    private Device device;

    public BasePresenter(Device device) {
        this.device = device;
    }

    public void onDestroy() {

    }
}
