/*
 * Shows the settings screen for one Bluetooth light-meter device: its icon, its name with the MAC
 * address, the firmware version and rows for deleting data or the device. initView binds the views
 * and runs CustomizeLayoutUtils with the stored user id, token and the device's type, vid and pid.
 * initData then builds a SettingPresenter from this fragment and the inherited mDevice. A single
 * external click listener serves the four tappable views, and the dialog helpers open confirm,
 * delete and rename dialogs on the fragment manager.
 */
package com.solretro.moduleill.fragment;

import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.zalvotia.modulecustomize.CustomizeLayoutUtils;

import com.solretro.moduleill.R;
import com.solretro.moduleill.presenter.SettingPresenter;
import com.normevik.modulebase.dialog.HintDataDialogFragment;
import com.normevik.modulebase.dialog.MoveDataDialogFragment;
import com.normevik.modulebase.utils.GlideShowImgUtil;
import com.normevik.modulebase.utils.SP;
import com.normevik.modulebase.utils.TextUtils;
import com.normevik.modulebase.widget.MyTextHintImage;

public class SettingFragment extends BaseFragment {

    private SettingPresenter settingPresenter;
    private TextView tv_mac;
    private ImageView iv_icon;
    private MyTextHintImage firmware_update_view;
    private MyTextHintImage del_data;
    private  TextView tv_del;


    @Override
    protected void initView(View view) {

        iv_icon = view.findViewById(R.id.iv_icon);
        tv_mac = view.findViewById(R.id.tv_mac);
        firmware_update_view = view.findViewById(R.id.firmware_update_view);
        del_data = view.findViewById(R.id.del_data);
        tv_del = view.findViewById(R.id.tv_del);
        // SP supplies the app user id and token; mDevice must already be set when the view is
        // created.
        new CustomizeLayoutUtils().init(view,iv_icon,SP.getInstance().getAppUserId(),SP.getInstance().getToken(),mDevice.getType(),mDevice.getVid(),mDevice.getPid());

    }

    @Override
    protected void initData() {
        settingPresenter = new SettingPresenter(this, mDevice);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ill_setting;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (settingPresenter != null) {
            settingPresenter.onDestroy();
        }
        // Dropped after destroy so the presenter is not reached once the screen is gone.
        settingPresenter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 显示Icon和Name
     *
     * @param icon
     * @param name
     */
    public void setDeviceIcon(String icon, String name,String mac) {
        // The mipmap image is passed to GlideShowImgUtil as the default when the icon URL gives
        // nothing. The label holds the name in black at size 15, then "Mac:" plus the address in
        // grey at size 12.
        if (tv_mac != null && getContext() != null) {
            GlideShowImgUtil.showDefaultImg(getContext(), R.mipmap.victor_illuminometer_add_search_ic_200, icon, iv_icon);
            SpannableString spannableString = TextUtils.setTitleText(getContext(), name, getResources().getColor(R.color.blackTextColor), 15, "Mac:"+mac, getResources().getColor(R.color.grayTextColor), 12, true, true);
            tv_mac.setText(spannableString);

        }
    }

    /**
     * 设置显示固件版本
     *
     * @param version
     */
    public void setVersion(String version) {
        // The guard checks tv_mac, but the write goes to firmware_update_view; initView binds both
        // together.
        if (tv_mac != null && getContext() != null) {
            firmware_update_view.setTextHint(version);

        }
    }
    public void setCustomInfo(long uid, String token, int type, int vid, int pid) {
        // Uses the inherited view field with no icon view, so only the layout part is set up again
        // with the given ids.
        new CustomizeLayoutUtils().init(view,null,uid,token,type,vid,pid);
    }

    /**
     * 设置点击事件
     *
     * @param onClickListener
     */
    public void setClickListener(View.OnClickListener onClickListener) {
        // One listener serves the delete-data row, the delete text, the name label and the
        // firmware row, so it must switch on view id.
        del_data.setOnClickListener(onClickListener);
        tv_del.setOnClickListener(onClickListener);
        tv_mac.setOnClickListener(onClickListener);
        firmware_update_view.setOnClickListener(onClickListener);
    }


    /**
     * 显示删除设备弹出框
     *
     * @param onDialogListener
     */
    public void showDeleteDialog(HintDataDialogFragment.OnDialogListener onDialogListener) {
        // The blue-backed "ok" slot carries the cancel label and the red "cancel" slot carries the
        // ok label. showDeleteDataDialog uses the reverse arrangement. getContext() is not
        // checked, so the fragment must be attached.
        HintDataDialogFragment hintDataDialogFragment = HintDataDialogFragment.newInstance().
                setTitle(" ").
                setContent(getString(R.string.ailink_0045_del_device_tip), true).
                setOk(getContext().getResources().getString(R.string.cancel_bt), getContext().getResources().getColor(R.color.public_white),getContext().getResources().getDrawable(R.drawable.ill_bg_btn_blue)).
                setCancel(getContext().getResources().getString(R.string.ok_bt), getContext().getResources().getColor(R.color.publicWarningRed)).
                setOnDialogListener(onDialogListener);
        hintDataDialogFragment.show(getFragmentManager());
    }
    /**
     * 显示删除历史数据弹出框
     *
     * @param onDialogListener
     */
    public void showDeleteDataDialog(HintDataDialogFragment.OnDialogListener onDialogListener) {
        // The blue button carries the ok label and the red button carries cancel.
        HintDataDialogFragment hintDataDialogFragment = HintDataDialogFragment.newInstance().
                setTitle(" ").
                setContent(getString(R.string.ailink_0045_del_data_tip), true).
                setOk(getContext().getResources().getString(R.string.ok_bt), getContext().getResources().getColor(R.color.public_white),getContext().getResources().getDrawable(R.drawable.ill_bg_btn_blue)).
                setCancel(getContext().getResources().getString(R.string.cancel_bt), getContext().getResources().getColor(R.color.publicWarningRed)).
                setOnDialogListener(onDialogListener);
        hintDataDialogFragment.show(getFragmentManager());
    }

    public void reName(String name, String mac) {
        if (tv_mac != null) {
            // Unlike setDeviceIcon, getContext() is not checked here, and getResources() needs the
            // fragment attached.
            SpannableString spannableString = TextUtils.setTitleText(getContext(), name, getResources().getColor(R.color.blackTextColor), 15, "Mac:"+mac, getResources().getColor(R.color.grayTextColor), 12, true, true);
            tv_mac.setText(spannableString);

        }
    }
    public void showMoveName(String hint,MoveDataDialogFragment.OnDialogListener listener) {
        // The hint prefills the content. The ok button has empty text and colour 0, so only the
        // blue background drawable styles it.
        MoveDataDialogFragment moveDataDialogFragment = MoveDataDialogFragment.newInstance().setTitle(getString(R.string.ailink_0045_rename_title), "").
                setOk("", 0, getContext().getResources().getDrawable(R.drawable.ill_bg_btn_blue)).setContent(hint, "", 1).
                setOnDialogListener(listener);
        moveDataDialogFragment.show(getFragmentManager());
    }

}
