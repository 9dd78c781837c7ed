/*
 * Shows a two-button hint dialog asking whether to set up the device's Wi-Fi. Each button
 * dismisses the dialog first and only then calls the matching listener method, if a listener was
 * given.
 */
package com.normevik.modulehygrothermograph;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normevik.modulebase.dialog.BaseDialog;

/**
 * Asks whether to set up the device's Wi-Fi now; shown when the device reports it has none.
 */
public class ConfigWiFiDialog extends BaseDialog {
    /**
     * This is null when the dialog is built with the no-argument constructor; the buttons then
     * only dismiss it.
     */
    private final OnDialogClickListener onDialogClickListener;

    public ConfigWiFiDialog() {
        this(null);
    }

    public ConfigWiFiDialog(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_hint_data, container, false);
        ((TextView) view.findViewById(R.id.tv_hint_title)).setText(R.string.humiture_config_wifi_title);
        ((TextView) view.findViewById(R.id.tv_hint_content)).setText(R.string.humiture_config_wifi_tip);
        // OK calls onOkClick after dismiss(), so the listener runs once the dialog is already
        // closing.
        view.findViewById(R.id.tv_hint_ok).setOnClickListener(v -> {
            dismiss();
            if (onDialogClickListener != null) {
                onDialogClickListener.onOkClick();
            }
        });
        // Cancel works the same way but calls onCancelClick.
        view.findViewById(R.id.tv_hint_cancel).setOnClickListener(v -> {
            dismiss();
            if (onDialogClickListener != null) {
                onDialogClickListener.onCancelClick();
            }
        });
        return view;
    }

    public interface OnDialogClickListener {
        void onOkClick();

        void onCancelClick();
    }
}
