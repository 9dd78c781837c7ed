/*
 * Gives each air-detector screen model a shared base: device identity bytes, user credentials, the
 * supported-item map and a fixed display order. The constructor registers the model with
 * NotifyListenerUtils under its tag, and onDestroy removes it again. While registered, refreshData
 * reloads the supported-item map from SPAir. Subclasses read these protected fields directly.
 */
package com.solretro.moduleairdetector.model;

import android.util.ArrayMap;
import android.util.Log;

import com.solretro.moduleairdetector.SPAir;
import com.solretro.moduleairdetector.ble.NotifyListener;
import com.solretro.moduleairdetector.ble.NotifyListenerUtils;
import com.solretro.moduleairdetector.model.bean.HomeDeclarationBean;
import com.normevik.greendaolib.bean.Device;
import com.normevik.mbluetoothlib.BleTLVUtils;
import com.normevik.modulebase.utils.SP;

public abstract class BaseModel implements NotifyListener {
    protected Device device;
    //逻辑数据
    protected byte[] macByte;
    protected byte[] cidByte;
    protected long appId;
    private String tag;
    protected String token;
    protected ArrayMap<Integer, HomeDeclarationBean> arrayMap;
    //排序
    protected int[] typeSort;

    /**
     * A null device returns early, so the identity, credential and map fields stay null and the
     * model is never registered for notifications.
     */
    public BaseModel(Device device, String tag) {
        this.device = device;
        this.tag = tag;
        if (device == null) {
            return;
        }

        if (typeSort == null) {
            // Default type order used by subclasses when walking the supported items; type 9 comes
            // first.
            typeSort = new int[]{9, 4, 5, 6, 1, 8, 16, 7, 2, 3};
        }
        macByte = BleTLVUtils.getMacBytes(device.getMac());
        cidByte = new byte[]{(byte) 0x00, (byte) 0x48};
        appId = SP.getInstance().getAppUserId();
        token = SP.getInstance().getToken();
        arrayMap = SPAir.getInstance().getSupportList();
        if (NotifyListenerUtils.getInstance() == null) {
            NotifyListenerUtils.init();
        }
        // Registering under the tag means a later model with the same tag takes that slot, and
        // removeListener in onDestroy drops it by tag.
        NotifyListenerUtils.getInstance().addListener(tag, this);

    }


    @Override
    public void refreshData() {
        // Only reloads the map; subclasses override to redraw after this.
        arrayMap = SPAir.getInstance().getSupportList();

    }


    public void onDestroy() {
        Log.e("devlog", "销毁了Model");
        // Dropping typeSort and clearing the shared map means the model should not be used after
        // destroy.
        typeSort=null;
        if (arrayMap != null) {
            arrayMap.clear();
        }
        if (NotifyListenerUtils.getInstance() != null) {
            NotifyListenerUtils.getInstance().removeListener(tag);
        }


    }
}
