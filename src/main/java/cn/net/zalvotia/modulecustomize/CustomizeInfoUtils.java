package cn.net.zalvotia.modulecustomize;

import android.content.Context;

import com.normevik.greendaolib.bean.CustomizeInfo;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.httplib.BaseHttpUtils;
import com.normevik.httplib.RetrofitUtils;
import com.normevik.modulebase.utils.DeviceTypeUtils;

import java.util.Map;

/**
 * The icons and name a vendor gives a device model (cid, vid, pid): from the local table, and
 * from the server when asked to refresh or when nothing is kept yet.
 */
public class CustomizeInfoUtils extends BaseHttpUtils {
    private static CustomizeInfoUtils instance;
    private final Context mContext;

    private CustomizeInfoUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    public static CustomizeInfoUtils getInstance(Context context) {
        if (instance == null) {
            instance = new CustomizeInfoUtils(context);
        }
        return instance;
    }

    public void getCustomizeInfo(long appUserId, String token, int cid, int vid, int pid, boolean refresh, onCustomizeInfoListener listener) {
        CustomizeInfo local = DBHelper.getInstance().getCustomize().getCustomizeInfo(cid, vid, pid);
        if (local != null) {
            listener.onSuccess(local);
            if (!refresh) {
                return;
            }
        }
        Map<String, Object> map = user(appUserId, token);
        map.put("cid", cid);
        map.put("vid", vid);
        map.put("pid", pid);
        enqueue(RetrofitUtils.getRetrofit().create(CustomizeAPIService.class).getCustomizeInfo(map), bean -> {
            if (bean.getCode() == 200 && bean.getData() != null) {
                DBHelper.getInstance().getCustomize().saveCustomizeInfo(bean.getData());
                listener.onSuccess(bean.getData());
            } else if (local == null) {
                listener.onFailure();
            }
        }, bean -> {
            if (local == null) {
                listener.onFailure();
            }
        });
    }

    /**
     * The vendor's name for the device, or the app's name for its type when the vendor gives none.
     */
    public String getDeviceBindNameByClient(Integer cid, String name) {
        if (name != null && !name.isEmpty()) {
            return name;
        }
        return DeviceTypeUtils.getDeviceBindName(mContext, cid == null ? 0 : cid);
    }

    public interface onCustomizeInfoListener {
        void onSuccess(CustomizeInfo customizeInfo);

        void onFailure();
    }
}
