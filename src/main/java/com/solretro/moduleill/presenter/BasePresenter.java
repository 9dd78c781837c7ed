/*
 * Holds the shared device for presenters and an overridable onDestroy teardown hook.
 */
package com.solretro.moduleill.presenter;

import com.normevik.greendaolib.bean.Device;

public abstract class BasePresenter {

    protected Device device;

    public BasePresenter(Device device) {
        this.device = device;
    }

    public void onDestroy() {

    }
}
