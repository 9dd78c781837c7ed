/*
 * Renders the settings page for the current device and serves as SettingPresenter's view: initData
 * builds the presenter from the device whose id is in SPAir, onResume asks it to reload, and it
 * fills the page through the set and refresh methods. Clicks and the seek bar go to listeners
 * passed in by the caller. goConfigWiFi either opens the Wi-Fi list or opens the device scan page
 * while broadcasting "air_to_scan_ble", which HomeFragment's receiver turns into a Bluetooth scan.
 * Choice, delete and rename dialogs hand their results to caller listeners.
 */
package com.solretro.moduleairdetector.fragment;

import android.content.Intent;
import android.text.InputType;
import android.text.SpannableString;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.net.zalvotia.modulecustomize.CustomizeLayoutUtils;

import com.solretro.moduleairdetector.R;
import com.solretro.moduleairdetector.SPAir;
import com.solretro.moduleairdetector.WiFi.WiFiInfoListActivity;
import com.solretro.moduleairdetector.WiFi.WifiScanDeviceActivity;
import com.solretro.moduleairdetector.activity.WarmSettingActivity;
import com.solretro.moduleairdetector.dialog.SwipeSelectDialog;
import com.solretro.moduleairdetector.presenter.SettingPresenter;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.dialog.HintDataDialogFragment;
import com.normevik.modulebase.dialog.MoveDataDialogFragment;
import com.normevik.modulebase.utils.GlideShowImgUtil;
import com.normevik.modulebase.utils.TextUtils;
import com.normevik.modulebase.widget.MyTextHintImage;

import java.util.List;

/**
 * 设置
 */
public class SettingFragment extends BaseFragment {
    private SettingPresenter settingPresenter;
    private TextView tv_mac;
    private TextView tv_warm_duration;
    private TextView tv_del;
    private ImageView iv_icon;
    private LinearLayout ll_warm_duration;
    private SeekBar sb_warm_duration;
    private SwipeSelectDialog swipeSelectDialog;
    /**
     * Rows that show a secondary text through setTextHint.
     */
    private MyTextHintImage firmware_update_view, wifi_config, warm_setting, warm_volume, warm_ring, del_data, join_wechat;

    @Override
    protected void initView(View view) {
        iv_icon = view.findViewById(R.id.iv_icon);
        tv_mac = view.findViewById(R.id.tv_mac);
        firmware_update_view = view.findViewById(R.id.firmware_update_view);
        wifi_config = view.findViewById(R.id.wifi_config);
        warm_setting = view.findViewById(R.id.warm_setting);
        warm_volume = view.findViewById(R.id.warm_volume);
        warm_ring = view.findViewById(R.id.warm_ring);
        del_data = view.findViewById(R.id.del_data);
        join_wechat = view.findViewById(R.id.join_wechat);
        tv_warm_duration = view.findViewById(R.id.tv_warm_duration);
        sb_warm_duration = view.findViewById(R.id.sb_warm_duration);
        ll_warm_duration = view.findViewById(R.id.ll_warm_duration);
        tv_del = view.findViewById(R.id.tv_del);
    }

    @Override
    protected void initData() {
        Device device = DBHelper.getInstance().findDevice(SPAir.getInstance().getDeviceId());
        settingPresenter = new SettingPresenter(this, device);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Relies on initData having created the presenter; otherwise this throws
        // NullPointerException.
        settingPresenter.onResetData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.air_fragment_setting;
    }


    /**
     * Loads the device image with a default placeholder and builds a two-part title: the name in
     * dark text at size 15, then "Mac:" and the address in grey at size 12.
     */
    public void setDeviceIcon(String img, String name, String mac) {
        if (tv_mac == null || getContext() == null) return;
        GlideShowImgUtil.showDefaultImg(getContext(), R.mipmap.ailink_air_detection_bind_device_ic, img, iv_icon);
        SpannableString titleText = TextUtils.setTitleText(getContext(),
                name,
                getResources().getColor(R.color.blackTextColor), 15,
                "Mac:" + mac,
                getResources().getColor(R.color.grayTextColor), 12, true, true);
        tv_mac.setText(titleText);
    }

    public void setWiFiConfig(int resourceId) {
        if (tv_mac == null || getContext() == null) return;
        wifi_config.setTextHint(resourceId);
    }

    public void setVersion(String version) {
        if (tv_mac == null || getContext() == null) return;
        firmware_update_view.setTextHint(version);
    }

    /**
     * Has no view or context guard, unlike the setters above; view is the root field from
     * BaseFragment.
     */
    public void setCustomInfo(long id, String img, int nameId, int urlId, int qrCodeId) {
        CustomizeLayoutUtils customizeLayoutUtils = new CustomizeLayoutUtils();
        customizeLayoutUtils.init(view, null, id, img, nameId, urlId, qrCodeId);
    }

    /**
     * One listener serves all eight clickable views, including tv_mac and tv_del.
     */
    public void setClickListener(View.OnClickListener click) {
        wifi_config.setOnClickListener(click);
        warm_setting.setOnClickListener(click);
        warm_volume.setOnClickListener(click);
        warm_ring.setOnClickListener(click);
        del_data.setOnClickListener(click);
        join_wechat.setOnClickListener(click);
        tv_del.setOnClickListener(click);
        tv_mac.setOnClickListener(click);
    }

    public void setSeekBarChangeListener(SeekBar.OnSeekBarChangeListener changeListener) {
        sb_warm_duration.setOnSeekBarChangeListener(changeListener);
    }

    /**
     * true opens the Wi-Fi list directly; false opens the scan page and asks HomeFragment, through
     * the broadcast, to start scanning.
     */
    public void goConfigWiFi(boolean isConfig) {
        if (isConfig) {
            startActivity(new Intent(getContext(), WiFiInfoListActivity.class));
        } else {
            startActivity(new Intent(getContext(), WifiScanDeviceActivity.class));
            getActivity().sendBroadcast(new Intent("air_to_scan_ble"));
        }
    }

    /**
     * The dialog and its listener are created once; later calls update title, options and
     * selection but keep the first listener, so a different listener passed later is ignored.
     */
    public void showSwipeDialog(int titleId, List<Pair<Integer, Integer>> posList, int pos, SwipeSelectDialog.OnClickListener listener) {
        if (swipeSelectDialog == null) {
            swipeSelectDialog = new SwipeSelectDialog();
            swipeSelectDialog.setOnClickListener(listener);
        }
        swipeSelectDialog.setTitle(getString(titleId));
        swipeSelectDialog.setContent(posList);
        swipeSelectDialog.setCurrentSelect(pos);
        swipeSelectDialog.show(getFragmentManager());
    }

    /**
     * The OK slot carries the cancel string and the cancel slot the ok string, so the listener's
     * succeed callback means the user backed out and its cancel callback confirms deletion.
     */
    public void showDeleteDialog(HintDataDialogFragment.OnDialogListener listener) {
        HintDataDialogFragment.newInstance()
                .setTitle(" ")
                .setContent(getString(R.string.air_del_device_tip), true)
                .setOk(getContext().getResources().getString(R.string.cancel_bt), getContext().getResources().getColor(R.color.public_white), getContext().getResources().getDrawable(R.drawable.air_bg_btn_green))
                .setCancel(getContext().getResources().getString(R.string.ok_bt), getContext().getResources().getColor(R.color.publicWarningRed))
                .setOnDialogListener(listener)
                .show(getFragmentManager());
    }

    /**
     * Labels are in normal order here, unlike showDeleteDialog: the succeed callback confirms
     * deleting the data.
     */
    public void showDeleteDataDialog(HintDataDialogFragment.OnDialogListener listener) {
        HintDataDialogFragment.newInstance()
                .setTitle(" ")
                .setContent(getString(R.string.air_del_data_tip), true)
                .setOk(getContext().getResources().getString(R.string.ok_bt), getContext().getResources().getColor(R.color.public_white), getContext().getResources().getDrawable(R.drawable.air_bg_btn_green))
                .setCancel(getContext().getResources().getString(R.string.cancel_bt), getContext().getResources().getColor(R.color.publicWarningRed))
                .setOnDialogListener(listener)
                .show(getFragmentManager());
    }

    /**
     * Prefills a plain-text input with the current name; the OK button gets empty text and color 0
     * with only the green background.
     */
    public void showMoveName(String name, MoveDataDialogFragment.OnDialogListener listener) {
        MoveDataDialogFragment.newInstance()
                .setTitle(getString(R.string.air_rename_title), "")
                .setOk("", 0, getContext().getResources().getDrawable(R.drawable.air_bg_btn_green))
                .setContent(name, "", InputType.TYPE_CLASS_TEXT)
                .setOnDialogListener(listener)
                .show(getFragmentManager());
    }

    /**
     * total -1 hides the whole duration row; otherwise the bar's max becomes total and the bar and
     * label show cont. Example: total 30, cont 10 puts the bar at one third and the label reads 10
     * plus the seconds string. A hidden row is never shown again here.
     */
    public void refreshDuration(int total, int cont) {
        if (total == -1) {
            ll_warm_duration.setVisibility(View.GONE);
        } else {
            sb_warm_duration.setMax(total);
            sb_warm_duration.setProgress(cont);
            tv_warm_duration.setText(cont + getString(R.string.air_second));
        }

    }

    public void goToWarmSetting() {
        Intent intent = new Intent(getContext(), WarmSettingActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * -1 hides the row, and nothing here shows it again; refreshRing follows the same rule.
     */
    public void refreshVolume(int resId) {
        if (resId == -1) {
            warm_volume.setVisibility(View.GONE);
        } else {
            warm_volume.setTextHint(resId);
        }

    }

    public void refreshRing(int resId) {
        if (resId == -1) {
            warm_ring.setVisibility(View.GONE);
        } else {
            warm_ring.setTextHint(resId);
        }
    }

    /**
     * Clears the presenter reference after its cleanup so nothing here reaches it again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (settingPresenter != null) {
            settingPresenter.onDestroy();
        }
        settingPresenter = null;
    }
}
