/*
 * Shows a countdown dialog while a device bind is checked. It has an image chosen by device type
 * or URL, a tip line and a remaining-seconds label. A Handler tick started in onStart lowers num
 * once per second and refreshes the label. At zero it calls the finish callback, or dismisses the
 * dialog when no callback is set. Setters may be called before the views exist: they store the
 * values, and onActivityCreated applies them once the views are bound.
 */
package com.normevik.modulebase.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.normevik.modulebase.R;
import com.normevik.modulebase.utils.DeviceTypeUtils;
import com.normevik.modulebase.utils.GlideShowImgUtil;

import java.lang.ref.WeakReference;

/**
 * 绑定设备检测-倒计时对话框
 */
public class BindDeviceCheckUpDialog extends BaseDialog {
    /**
     * Seconds remaining; the countdown starts from this value and it is shown in tv_time_check.
     */
    private int num = 15;
    /**
     * The message code for one countdown tick; other codes are ignored by MHandler.
     */
    private static final int CountDown = 0x01;
    private MHandler mHandler;
    private OnFinishInterface onFinishInterface;
    private ImageView iv_bg_icon;
    private int type;
    private String url = "";
    private TextView tv_time_check;
    private TextView tv_tip;
    private String tip = "";

    public BindDeviceCheckUpDialog() {
        mHandler = new WeakReference<>(new MHandler()).get();
    }

    public BindDeviceCheckUpDialog(OnFinishInterface onFinishInterface) {
        this.onFinishInterface = onFinishInterface;
        mHandler = new WeakReference<>(new MHandler()).get();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bind_device_check_up, container, false);
        iv_bg_icon = (ImageView) view.findViewById(R.id.iv_bg_icon);
        tv_time_check = (TextView) view.findViewById(R.id.tv_time_check);
        tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tv_time_check.setText(getString(R.string.toothbrush_connected_time,num+""));
        // Replays the image, tip and number stored by any earlier setter calls, now that the views
        // exist.
        setBgIcon(tip, type, url);
        setNum(num);
    }

    /**
     * With no views yet, only the stored fields change. A null tip leaves the existing tip text as
     * it is.
     */
    public void setBgIcon(String str, int type, String url) {
        this.tip = str;
        this.type = type;
        this.url = url;
        if (iv_bg_icon != null) {
            GlideShowImgUtil.showDefaultImg(getContext(), DeviceTypeUtils.getDeviceBindImage(type), url, iv_bg_icon);
            if (tip!=null){
                tv_tip.setText(tip);
            }
        }
    }

    /**
     * The context check covers the dialog being detached, where getContext returns null.
     */
    public void setNum (int num){
        this.num = num;
        if (tv_time_check != null && getContext() != null) {
            tv_time_check.setText(getContext().getString(R.string.toothbrush_connected_time,num+""));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clearing pending ticks first keeps repeated onStart calls from running two tick chains,
        // which would lower num twice per second.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(CountDown, 1000);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops the countdown so neither the callback nor dismiss runs after the dialog is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * An inner class, so each tick reads and changes the dialog's num, views and callback
     * directly.
     */
    protected class MHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CountDown:
                    // One tick per second. From 15, onTimeFinish runs once, on the fifteenth tick,
                    // when num reaches 0, and rescheduling stops; without a callback the dialog dismisses
                    // itself instead. num is not reset, so a restart resumes from the remaining value.
                    num--;
                    if (num > 0) {
                        mHandler.sendEmptyMessageDelayed(CountDown, 1000);
                        if (tv_time_check != null && getContext() != null) {
                            tv_time_check.setText(getContext().getString(R.string.toothbrush_connected_time,num+""));
                        }
                    } else if (onFinishInterface != null) {
                        onFinishInterface.onTimeFinish();
                    } else {
                        dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Lets the caller decide what happens at zero; the dialog does not dismiss itself when one is
     * supplied.
     */
    public interface OnFinishInterface {
        void onTimeFinish();
    }
}
