/*
 * Base for the noise meter models: it keeps the device and registers the model under a string tag
 * with the NotifyListenerUtils singleton, creating that singleton first if needed, so a
 * notification for that tag can reach refreshData.
 */
package com.solretro.modulevictornoisemeter.model;

import com.solretro.modulevictornoisemeter.utils.NotifyListener;
import com.solretro.modulevictornoisemeter.utils.NotifyListenerUtils;
import com.normevik.greendaolib.bean.Device;

public abstract class BaseModel implements NotifyListener {
    protected Device device;
    private String tag;
    public BaseModel(Device device,String tag){
        this.device=device;
        this.tag=tag;
        // With no device the model is not registered, yet onDestroy still removes the tag.
        if (device==null)return;
        if (NotifyListenerUtils.getInstance()==null){
            NotifyListenerUtils.init();
        }
        NotifyListenerUtils.getInstance().addListener(tag,this);
    }

    public void onDestroy(){
        if (NotifyListenerUtils.getInstance()!=null){
            NotifyListenerUtils.getInstance().removeListener(tag);
        }
    }

    @Override
    public void refreshData() {

    }
}
