/*
 * Shows a locating screen: a product icon over an animated water-wave view, a stop button and a
 * sound toggle. The builder-style setters only store the sound flag, icon and listener. The sound
 * flag is kept only as a field and is never applied to the views here. After the view exists,
 * onViewCreated starts the wave, applies the stored icon and wires both clicks to the listener.
 * The wave is stopped on the stop click and again when the dialog is dismissed.
 */
package com.normevik.modulehygrothermograph.Dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.normevik.modulebase.dialog.BaseDialog;
import com.normevik.modulebase.utils.GlideShowImgUtil;
import com.normevik.modulebase.widget.WaterWaveView;
import com.normevik.modulehygrothermograph.R;

public class FindDeviceDialog extends BaseDialog {

    private TextView tv_stop;
    private ImageView iv_icon, iv_sound;
    private WaterWaveView waterWaveView;
    private OnDialogListener onDialogListener;
    private boolean isOpenSound = true;
    private int iconId;
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_find_device, container, false);
        tv_stop = view.findViewById(R.id.tv_stop);
        iv_icon = view.findViewById(R.id.iv_icon);
        iv_sound = view.findViewById(R.id.iv_sound);
        waterWaveView = view.findViewById(R.id.waterWaveView);
        return view;
    }

    public static FindDeviceDialog newInstance() {
        FindDeviceDialog dialog = new FindDeviceDialog();
        return dialog;
    }

    public FindDeviceDialog setSoundState(boolean isOpenSound){
        this.isOpenSound = isOpenSound;
        return this;
    }
    /**
     * The image is loaded only once iv_icon is bound, so a call made before the view exists just
     * records the values, and onViewCreated applies them later.
     */
    public FindDeviceDialog setProduct(int iconId , String url){
        this.iconId = iconId;
        this.url = url;
        if(iv_icon != null){
            GlideShowImgUtil.showDefaultImg(getContext(),iconId,url,iv_icon);
        }
        return this;
    }

    public FindDeviceDialog setOnDialogListener(OnDialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
        return this;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound in onCreateView, which runs before this, so the field references are set
        // here.
        waterWaveView.start();
        setSoundState(isOpenSound);
        setProduct(iconId,url);
        tv_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waterWaveView.stop();
                // setOnDialogListener must have been called before the user taps stop or sound,
                // because the listener is used here without a null check.
                onDialogListener.onCloseClick();
                dismiss();
            }
        });
        iv_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and reports the new value, so a tap while it is true sends
                // onSoundClick(false).
                isOpenSound = !isOpenSound;
                setSoundState(isOpenSound);
                onDialogListener.onSoundClick(isOpenSound);
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Any exception thrown while stopping the wave during dismissal is printed rather than
        // thrown out of the dismiss callback.
        try {
            waterWaveView.stop();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public interface OnDialogListener {
        /**
         * 点击关闭
         */
        void onCloseClick();

        /**
         * 点击声音
         */
        void onSoundClick(boolean isOpen);
    }
}
