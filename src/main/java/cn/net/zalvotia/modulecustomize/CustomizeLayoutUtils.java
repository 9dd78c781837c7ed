/*
 * Sets a settings screen's device icon in two steps: the type's built-in picture at once, then the
 * vendor icon once CustomizeInfoUtils returns a stored or fetched entry for the cid/vid/pid.
 */
package cn.net.zalvotia.modulecustomize;

import android.view.View;
import android.widget.ImageView;

import com.normevik.greendaolib.bean.CustomizeInfo;
import com.normevik.modulebase.utils.DeviceTypeUtils;
import com.normevik.modulebase.utils.GlideShowImgUtil;

/**
 * Shows a device's picture on a settings screen: the vendor's icon where one is kept, the app's
 * picture for its type otherwise.
 */
public class CustomizeLayoutUtils {

    public void init(View view, ImageView icon, long appUserId, String token, Integer type, Integer vid, Integer pid) {
        // Without an icon view, nothing is shown and no lookup is made.
        if (icon == null) {
            return;
        }
        int cid = type == null ? 0 : type;
        GlideShowImgUtil.showDefaultImgDevice(view.getContext(), DeviceTypeUtils.getDeviceImage(cid), "", icon);
        // refresh is false, so a stored entry answers at once and no server request follows; a
        // null vid or pid becomes 0.
        CustomizeInfoUtils.getInstance(view.getContext()).getCustomizeInfo(appUserId, token, cid, vid == null ? 0 : vid,
                pid == null ? 0 : pid, false, new CustomizeInfoUtils.onCustomizeInfoListener() {
                    @Override
                    public void onSuccess(CustomizeInfo customizeInfo) {
                        GlideShowImgUtil.showDefaultImgDevice(view.getContext(), DeviceTypeUtils.getDeviceImage(cid), customizeInfo.getIcon(), icon);
                    }

                    // The built-in picture from the first step stays in place.
                    @Override
                    public void onFailure() {
                    }
                });
    }
}
