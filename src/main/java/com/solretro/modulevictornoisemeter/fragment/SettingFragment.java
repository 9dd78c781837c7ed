/*
 * Shows the noise meter's settings screen: device icon, name and MAC, firmware version, and the
 * delete and rename dialogs. initView binds the views and applies the customized layout. initData
 * creates a SettingPresenter that holds this fragment and mDevice, and the public setters and
 * dialog methods are what that presenter can call. The setters read fields bound in initView, so
 * they belong after it. setDeviceIcon and setVersion do nothing while tv_mac or the context is
 * null. onDestroy releases the presenter and drops the reference.
 */
package com.solretro.modulevictornoisemeter.fragment;

import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.zalvotia.modulecustomize.CustomizeLayoutUtils;

import com.solretro.modulevictornoisemeter.R;
import com.solretro.modulevictornoisemeter.presenter.SettingPresenter;
import com.normevik.modulebase.dialog.HintDataDialogFragment;
import com.normevik.modulebase.dialog.MoveDataDialogFragment;
import com.normevik.modulebase.utils.GlideShowImgUtil;
import com.normevik.modulebase.utils.SP;
import com.normevik.modulebase.utils.TextUtils;
import com.normevik.modulebase.widget.MyTextHintImage;

public class SettingFragment extends BaseFragment {
    private TextView tv_mac,tv_del;
    private MyTextHintImage firmware_update_view,del_data;
    private ImageView iv_icon;
    private SettingPresenter settingPresenter;
    private int clickNum=0;
    @Override
    protected int getLayoutId() {
        return R.layout.victor_noisemeter_fragment_setting;
    }

    @Override
    protected void initView(View view) {
        iv_icon =  view .findViewById(R.id.iv_icon);
        tv_mac = view .findViewById(R.id.tv_mac);
        firmware_update_view =  view .findViewById(R.id.firmware_update_view);
        del_data =  view .findViewById(R.id.del_data);
        tv_del =  view .findViewById(R.id.tv_del);

        // Runs the customization helper with the bound root view and iv_icon, the stored user id
        // and token, and the device type, vid and pid, so the layout can be adjusted for this
        // device model.
        CustomizeLayoutUtils customizeLayoutUtils = new CustomizeLayoutUtils();
        customizeLayoutUtils.init(view,iv_icon,SP.getInstance().getAppUserId(),SP.getInstance().getToken(),mDevice.getType(),mDevice.getVid(),mDevice.getPid());
    }

    @Override
    protected void initData() {
        // The presenter gets this fragment and the device held by BaseFragment; onDestroy releases
        // it again.
        settingPresenter=new SettingPresenter(this,mDevice);
    }

    /**
     * 设备icon地址和mac
     *
     * @param url
     * @param name
     * @param mac
     */
    public void setDeviceIcon(String url, String name, String mac) {
        // The context is needed to load the image and resources, so a call made before initView or
        // after the fragment detaches does nothing.
        if (tv_mac != null && getContext() != null) {
            // Passes the bundled drawable as the default image for iv_icon together with the icon
            // url.
            GlideShowImgUtil.showDefaultImg(getContext(), R.drawable.victor_noisemeter_add_search_ic_368, url, iv_icon);
            // Builds one two-part label: the name in black at size 15, then "Mac:" plus the
            // address in gray at size 12. reName builds the same text.
            SpannableString spannableString = TextUtils.setTitleText(getContext(), name, getResources().getColor(R.color.blackTextColor), 15, "Mac:"+mac, getResources().getColor(R.color.grayTextColor), 12, true, true);
            tv_mac.setText(spannableString);
        }
    }

    /**
     * 显示版本号
     *
     * @param version
     */
    public void setVersion(String version) {
        if (tv_mac != null && getContext() != null) {
            // The version goes into the hint text of the firmware row; the guard checks tv_mac,
            // which initView binds together with firmware_update_view.
            firmware_update_view.setTextHint(version);
        }
    }

    /**
     * 定制化部分调用
     *
     * @param uid
     * @param toKen
     * @param Type
     */
    public void setCustomInfo(long uid,String toKen,int Type,int vid,int pid){
        CustomizeLayoutUtils customizeLayoutUtils = new CustomizeLayoutUtils();
        // Same helper as in initView, but with null in place of iv_icon and with the ids passed in
        // by the caller.
        customizeLayoutUtils.init(view,null,uid,toKen,Type,vid,pid);
    }
    public void setClickListener(View.OnClickListener onClickListener){
        // One listener serves all four views, so it has to tell them apart by the clicked view.
        // Call this only after initView, since these fields are set there.
        del_data.setOnClickListener(onClickListener);
        tv_del.setOnClickListener(onClickListener);
        tv_mac.setOnClickListener(onClickListener);
        firmware_update_view.setOnClickListener(onClickListener);
    }

    public void showDeleteDialog(HintDataDialogFragment.OnDialogListener onDialogListener){

        // The title is a single space and the content is the delete-device warning; the chosen
        // button is reported through onDialogListener.
        HintDataDialogFragment.newInstance().setTitle(" ")
                .setContent(getString(R.string.ailink_0043_del_device_tip), true)
                .setOk(getContext().getResources().getString(R.string.cancel_bt),
                        getContext().getResources().getColor(R.color.public_white)
                        , getContext().getResources().getDrawable(R.drawable.victor_noisemeter_bg_btn_blue))//可设置颜色，背景
                .setCancel(getContext().getResources().getString(R.string.ok_bt),
                        getContext().getResources().getColor(R.color.publicWarningRed))
                .setOnDialogListener(onDialogListener)
                .show(getFragmentManager());
    }

    public void showDeleteDataDialog(HintDataDialogFragment.OnDialogListener onDialogListener){

        // Same dialog layout as showDeleteDialog, but with the delete-history warning and the OK
        // label on the blue button.
        HintDataDialogFragment.newInstance().setTitle(" ")
                .setContent(getString(R.string.ailink_0043_del_data_tip), true)
                .setOk(getContext().getResources().getString(R.string.ok_bt),
                        getContext().getResources().getColor(R.color.public_white)
                        , getContext().getResources().getDrawable(R.drawable.victor_noisemeter_bg_btn_blue))//可设置颜色，背景
                .setCancel(getContext().getResources().getString(R.string.cancel_bt),
                        getContext().getResources().getColor(R.color.publicWarningRed))
                .setOnDialogListener(onDialogListener)
                .show(getFragmentManager());
    }

    public void reName(String name,String mac) {
        // Used after a rename so the label shows the new name next to the unchanged MAC.
        if (tv_mac != null) {
            SpannableString spannableString = TextUtils.setTitleText(getContext(), name, getResources().getColor(R.color.blackTextColor), 15, "Mac:"+mac, getResources().getColor(R.color.grayTextColor), 12, true, true);
            tv_mac.setText(spannableString);
        }
    }

    public void showMoveName(String name, MoveDataDialogFragment.OnDialogListener onDialogListener){

        // Opens the rename dialog with the current name as its content; the result comes back
        // through onDialogListener.
        MoveDataDialogFragment.newInstance().setTitle(getString(R.string.ailink_0043_rename_title),"")
                .setOk(""
                        , 0, getContext().getResources().getDrawable(R.drawable.victor_noisemeter_bg_btn_blue))//可设置颜色，背景
                .setContent(name,"",1)
                .setOnDialogListener(onDialogListener)
                .show(getFragmentManager());

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its resources first, then drops the reference so nothing
        // reaches it after destruction.
        if (settingPresenter != null) {
            settingPresenter.onDestroy();
        }
        settingPresenter=null;
    }
}
