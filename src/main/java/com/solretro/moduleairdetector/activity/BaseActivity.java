package com.solretro.moduleairdetector.activity;

import android.os.Bundle;
import android.view.View;

import com.solretro.moduleairdetector.SPAir;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.BaseLanguageActivity;
import com.normevik.modulebase.utils.LoadingDialogUtil;

/**
 * Base for the screens opened from the tabs, which get no extras: the device is the one
 * BaseBleActivity stored in SPAir. Same status bar as the tabs, and a wait sign for the presenters.
 */
public class BaseActivity extends BaseLanguageActivity {
    protected Device device;
    private LoadingDialogUtil loadingDialogUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BaseBleActivity.hideStateBar(getWindow());
        BaseBleActivity.setBlackStateBar(getWindow());
        super.onCreate(savedInstanceState);
        device = DBHelper.getInstance().findDevice(SPAir.getInstance().getDeviceId());
        loadingDialogUtil = new LoadingDialogUtil(getSupportFragmentManager());
    }

    public void setViewTopMargin(View view) {
        BaseBleActivity.setViewTopMargin(view);
    }

    public void showLoadingDialog() {
        loadingDialogUtil.showLoading();
    }

    public void hideLoadingDialog() {
        loadingDialogUtil.dismissLoading();
    }
}
