/*
 * Base for this module's fragments: subclasses supply a layout id and fill two setup hooks that
 * the fragment lifecycle calls in a fixed order. onCreateView inflates getLayoutId() and runs
 * initView on the new root, then onViewCreated runs initData, so initData can rely on views found
 * in initView. The device and the loading-dialog helper are injected by setters. Showing or hiding
 * the dialog does nothing when no helper was set.
 */
package com.solretro.moduleill.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.normevik.greendaolib.bean.Device;
import com.normevik.modulebase.utils.LoadingDialogUtil;

public abstract class BaseFragment extends Fragment {

    protected View view;
    protected Device mDevice;
    protected LoadingDialogUtil loadingDialogUtil;

    /**
     * 设置设备对像
     */
    public void setDevice(Device device) {
        this.mDevice = device;
    }
    public void setLoadingDialogUtil(LoadingDialogUtil loadingDialogUtil){
        this.loadingDialogUtil = loadingDialogUtil;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in the protected field so subclasses can reach the root view after setup.
        view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        return view;
    }

    /**
     * 获取布局ID
     *
     * @return 布局ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initView(View view);

    /**
     * 初始化数据
     */
    protected abstract void initData();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();

    }

    public void showLoadingDialog() {
        if (loadingDialogUtil != null) {
            loadingDialogUtil.showLoading();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialogUtil != null) {
            loadingDialogUtil.dismissLoading();
        }
    }

}
