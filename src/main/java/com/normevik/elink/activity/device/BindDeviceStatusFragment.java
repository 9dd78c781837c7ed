/*
 * Shows the progress of binding one device in three states: connecting, with a title, a tip and a
 * running frame animation; success; and failure, with a red title, a leading icon and a lazily
 * inflated panel holding retry, cancel and help. The host activity calls setInit before the
 * fragment is attached, and onActivityCreated then loads the device icon and picks the first state
 * from isShowConnect and code. After that the host switches states by calling bindSuccess,
 * bindFail or one of the failure variants. Every click on the failure panel ends the host
 * activity, and retry first sets RESULT_OK.
 */
package com.normevik.elink.activity.device;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.normevik.elink.R;
import com.normevik.modulebase.utils.DeviceTypeUtils;
import com.normevik.modulebase.utils.GlideShowImgUtil;

/**
 * 描述：绑定状态
 */
public class BindDeviceStatusFragment extends Fragment implements View.OnClickListener {
    /**
     * Its drawable must be an AnimationDrawable, because startAnimation and stopAnimation cast it
     * without checking.
     */
    private ImageView img_loading_binding;/////加载动画图片
    private TextView tv_scan_tip;//显示操作提示，长按此键以进入接网模式等
    private TextView tv_scan_title;//显示标题，设备正在连接中，绑定失败等
    /**
     * Inflated only on the first failure; any later inflate throws IllegalStateException, and the
     * failure methods catch that to re-show the same panel.
     */
    private ViewStub bind_device_failure;
    private TextView tv_bing_fail_tip_to_help;
    private Button btnTtyAgain;
    private TextView cancel;
    /**
     * Root of the inflated failure panel, kept apart from the local view in onCreateView; it stays
     * null until the stub has been inflated.
     */
    private View view;
    private TextView tv_tip2_bind_fail;
    private ImageView img_scan_device_ico;//Ico图标
    /**
     * Set only by setInit; cid picks the default bind image, while vid and pid are stored but
     * never read in this class.
     */
    private int cid;
    private int vid;
    private int pid;
    private String iconUrl;
    /**
     * Read only when isShowConnect is false: 200 opens in the success state and any other value
     * opens in the failure state.
     */
    private int code;

    /**
     * Defaults to true, so a fragment set up through the four-argument setInit opens in the
     * connecting state.
     */
    private boolean isShowConnect = true;

    /**
     * Leaves isShowConnect and code unchanged; to take effect it must run before onActivityCreated
     * reads the fields.
     */
    public void setInit(int cid, int vid, int pid, String iconUrl) {
        this.cid = cid;
        this.vid = vid;
        this.pid = pid;
        this.iconUrl = iconUrl;
    }

    /**
     * For example, isShowConnect false with code 200 opens on the success view, and false with
     * code 400 opens on the failure view.
     */
    public void setInit(int cid, int vid, int pid, String iconUrl, boolean isShowConnect, int code) {
        this.cid = cid;
        this.vid = vid;
        this.pid = pid;
        this.iconUrl = iconUrl;
        this.isShowConnect = isShowConnect;
        this.code = code;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_bind_device_status, container, false);

        img_loading_binding = view.findViewById(R.id.img_loading_binding);
        tv_scan_tip = view.findViewById(R.id.tv_scan_tip);
        tv_scan_title = view.findViewById(R.id.tv_scan_title);
        bind_device_failure = view.findViewById(R.id.bind_device_failure);
        img_scan_device_ico = view.findViewById(R.id.img_scan_device_ico);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cid is mapped to a default device image and handed to the loader together with
        // iconUrl for the target ImageView.
        GlideShowImgUtil.showDefaultImgDevice(getContext(), DeviceTypeUtils.getDeviceBindImage(cid), iconUrl, img_scan_device_ico);
        if (isShowConnect) {
            bindingView();
        } else {
            if (code == 200) {
                bindSuccess();
            } else {
                bindFail();
            }
        }

    }

    //正在连接
    private void bindingView() {
        // getString and getResources throw while the fragment is detached, so the method returns
        // quietly before attach or after detach.
        if (getContext() == null) {
            return;
        }
        tv_scan_title.setText(getString(R.string.bind_device_title));////设备正在连接中
        tv_scan_title.setTextColor(getResources().getColor(R.color.colorPrimary));
        // Removes any failure icon that an earlier failure view left on the title.
        tv_scan_title.setCompoundDrawables(null, null, null, null);
        tv_scan_tip.setText(getString(R.string.connect_device_tips_2));////若长时间未连接，请......
        tv_scan_tip.setVisibility(View.VISIBLE);//////下面黑色字   若长时间未连接，请尝试在绑定过程中长按物理按键
        img_loading_binding.setVisibility(View.VISIBLE);
        startAnimation(img_loading_binding);
    }

    //连接成功
    private void bindSuccessView() {
        // The null title also covers calls from the host that arrive before onCreateView has bound
        // the views.
        if (getContext() == null || tv_scan_title == null) {
            return;
        }
        tv_scan_title.setText(getString(R.string.connected_successfully_tips));////设备连接成功
        tv_scan_title.setTextColor(getResources().getColor(R.color.colorPrimary));
        tv_scan_title.setCompoundDrawables(null, null, null, null);
        tv_scan_tip.setVisibility(View.GONE);
        stopAnimation(img_loading_binding);
        img_loading_binding.setVisibility(View.GONE);
    }

    //绑定失败
    private void bindFailView() {
        if (getContext() == null || tv_scan_title == null) {
            return;
        }
        tv_scan_title.setText(getString(R.string.connected_failed_tips_txt));
        tv_scan_title.setTextColor(getResources().getColor(R.color.publicWarningRed));
        // setCompoundDrawables does not draw a drawable that has no bounds, so the bounds are set
        // from its minimum size first.
        Drawable drawable = getResources().getDrawable(R.drawable.wifi_ble_connect_failed_tips);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_scan_title.setCompoundDrawables(drawable, null, null, null);
        tv_scan_tip.setVisibility(View.GONE);
        stopAnimation(img_loading_binding);
        img_loading_binding.setVisibility(View.GONE);
        // After the first inflate the stub has no parent, so the next inflate throws;
        // setVisibility on an inflated ViewStub is passed to the inflated view, which shows the
        // old panel again.
        try {
            view = bind_device_failure.inflate();
        } catch (IllegalStateException e) {
            bind_device_failure.setVisibility(View.VISIBLE);
        }

        // Listeners are wired only once, so whichever failure method runs first decides the
        // tv_tip2_bind_fail text; a later call with a different variant does not change it.
        if (btnTtyAgain == null && cancel == null) {
            if (view != null) {
                btnTtyAgain = view.findViewById(R.id.btn_tryagain_bindfail);
                cancel = view.findViewById(R.id.btn_cancel_bindfail);
                tv_bing_fail_tip_to_help = view.findViewById(R.id.tv_bing_fail_tip_to_help);
                btnTtyAgain.setOnClickListener(this);
                cancel.setOnClickListener(this);
                tv_bing_fail_tip_to_help.setOnClickListener(this);
            }
        }
    }

    //绑定成功
    public void bindSuccess() {
        bindSuccessView();
    }

    //绑定失败
    public void bindFail() {
        bindFailView();
    }

    /**
     * 手表客户使用
     */
    public void bindFailWatch() {
        if (getContext() == null || tv_scan_title == null) {
            return;
        }
        tv_scan_title.setText(getString(R.string.connected_failed_tips_txt));
        tv_scan_title.setTextColor(getResources().getColor(R.color.publicWarningRed));
        Drawable drawable = getResources().getDrawable(R.drawable.wifi_ble_connect_failed_tips);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_scan_title.setCompoundDrawables(drawable, null, null, null);
        tv_scan_tip.setVisibility(View.GONE);
        stopAnimation(img_loading_binding);
        img_loading_binding.setVisibility(View.GONE);
        try {
            view = bind_device_failure.inflate();
        } catch (IllegalStateException e) {
            bind_device_failure.setVisibility(View.VISIBLE);
        }

        if (btnTtyAgain == null && cancel == null) {
            if (view != null) {
                btnTtyAgain = view.findViewById(R.id.btn_tryagain_bindfail);
                cancel = view.findViewById(R.id.btn_cancel_bindfail);
                tv_tip2_bind_fail = view.findViewById(R.id.tv_tip2_bind_fail);
                tv_bing_fail_tip_to_help = view.findViewById(R.id.tv_bing_fail_tip_to_help);
                tv_tip2_bind_fail.setText(getResources().getString(R.string.connected_failed_tips_3));
                btnTtyAgain.setOnClickListener(this);
                cancel.setOnClickListener(this);
                tv_bing_fail_tip_to_help.setOnClickListener(this);
            }
        }
    }

    /**
     * 跳绳绑定失败
     */
    public void bindFailRopeSkipping() {
        if (getContext() == null || tv_scan_title == null) {
            return;
        }
        tv_scan_title.setText(getString(R.string.connected_failed_tips_txt));
        tv_scan_title.setTextColor(getResources().getColor(R.color.publicWarningRed));
        Drawable drawable = getResources().getDrawable(R.drawable.wifi_ble_connect_failed_tips);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_scan_title.setCompoundDrawables(drawable, null, null, null);
        tv_scan_tip.setVisibility(View.GONE);
        stopAnimation(img_loading_binding);
        img_loading_binding.setVisibility(View.GONE);
        try {
            view = bind_device_failure.inflate();
        } catch (IllegalStateException e) {
            bind_device_failure.setVisibility(View.VISIBLE);
        }

        if (btnTtyAgain == null && cancel == null) {
            if (view != null) {
                btnTtyAgain = view.findViewById(R.id.btn_tryagain_bindfail);
                cancel = view.findViewById(R.id.btn_cancel_bindfail);
                tv_tip2_bind_fail = view.findViewById(R.id.tv_tip2_bind_fail);
                tv_tip2_bind_fail.setText(getResources().getString(R.string.rope_skipping_bind_dev_tips3));
                tv_bing_fail_tip_to_help = view.findViewById(R.id.tv_bing_fail_tip_to_help);
                btnTtyAgain.setOnClickListener(this);
                cancel.setOnClickListener(this);
                tv_bing_fail_tip_to_help.setOnClickListener(this);
            }
        }
    }

    private void startAnimation(ImageView view) {
        AnimationDrawable animationDrawable = (AnimationDrawable) view.getDrawable();
        animationDrawable.start();
    }

    private void stopAnimation(ImageView view) {
        AnimationDrawable animationDrawable = (AnimationDrawable) view.getDrawable();
        animationDrawable.stop();
    }

    @Override
    public void onClick(View v) {
        // Retry returns RESULT_OK to whatever started the host for a result; cancel finishes it
        // with no result set; help opens AddFailActivity and then finishes.
        if (v.getId() == R.id.btn_tryagain_bindfail) {//连接失败重试
            if (getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        } else if (v.getId() == R.id.btn_cancel_bindfail) {//连接失败取消
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (v.getId() == R.id.tv_bing_fail_tip_to_help) {//帮助
            startActivity(new Intent(getContext(), AddFailActivity.class));//////添加错误
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
