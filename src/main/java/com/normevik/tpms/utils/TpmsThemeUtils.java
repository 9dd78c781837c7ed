package com.normevik.tpms.utils;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.normevik.greendaolib.bean.TpmsThemeData;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.greendaolib.db.DBTpmsThemeHelper;
import com.normevik.modulebase.utils.SP;
import com.normevik.tpms.R;

import java.util.List;

/**
 * Themes of a TPMS device: six built-in backgrounds, stored for the device on first use, then the
 * device's own pictures. The chosen theme's id is kept in SP under deviceId + DEFAULTThEME.
 */
public class TpmsThemeUtils {
    public static final String DEFAULTThEME = "_tpms_default_theme";
    private static final int[] THEMES = {R.drawable.tpms_theme_1, R.drawable.tpms_theme_2, R.drawable.tpms_theme_3,
            R.drawable.tpms_theme_4, R.drawable.tpms_theme_5, R.drawable.tpms_theme_6};

    /**
     * The device's themes; a device with none gets the built-in ones, the first of them chosen.
     */
    public static List<TpmsThemeData> getTheme(long deviceId, int cid) {
        DBTpmsThemeHelper helper = DBHelper.getInstance().getDbTpmsTHemeHeleper();
        List<TpmsThemeData> list = helper.getTheme(deviceId);
        if (list.isEmpty()) {
            for (int imgId : THEMES) {
                TpmsThemeData data = new TpmsThemeData();
                data.setDeviceId(deviceId);
                data.setCid(cid);
                data.setImgId(imgId);
                helper.saveTheme(data);
                list.add(data);
            }
            SP.getInstance().setInt(deviceId + DEFAULTThEME, list.get(0).getId().intValue());
        }
        return list;
    }

    /**
     * Shows the theme's picture file, or its drawable when it has none.
     */
    public static void showTheme(ImageView iv, TpmsThemeData data) {
        if (data.getImgUrl() != null) {
            iv.setImageBitmap(BitmapFactory.decodeFile(data.getImgUrl()));
        } else {
            iv.setImageResource(data.getImgId());
        }
    }
}
