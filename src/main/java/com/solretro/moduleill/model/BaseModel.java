/*
 * Base for the module's data models: given a device, a model registers itself as a listener under
 * its tag in the shared NotifyListenerUtils registry, creating the registry if needed, and
 * onDestroy removes it by the same tag.
 */
package com.solretro.moduleill.model;

import com.solretro.moduleill.utils.NotifyListener;
import com.solretro.moduleill.utils.NotifyListenerUtils;
import com.normevik.greendaolib.bean.Device;

//基类
public abstract class BaseModel implements NotifyListener {

    protected Device device;
    private String tag;

    public BaseModel(Device devices, String tag) {
        this.device = devices;
        this.tag = tag;
        // A null device leaves the model unregistered.
        if (devices == null) {
            return;
        }
        if (NotifyListenerUtils.getInstance() == null) {
            NotifyListenerUtils.init();
        }
        NotifyListenerUtils.getInstance().addListener(tag, this);
    }

    @Override
    public void refreshData() {

    }

    /**
     * 销毁
     */
    public void onDestroy() {
        if (NotifyListenerUtils.getInstance() != null) {
            NotifyListenerUtils.getInstance().removeListener(this.tag);
        }
    }

}
