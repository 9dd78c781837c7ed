/*
 * Extends the platform seek bar and installs its own change listener in the constructor. A later
 * setOnSeekBarChangeListener call from outside would replace that listener and end the
 * OnSelectListener callbacks.
 */
package com.normevik.modulehygrothermograph.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Single-thumb bar (0..100, e.g. backlight brightness). onClick when the thumb is taken,
 * onSelect with the value when it is let go.
 */
public class MySeekBar extends SeekBar {
    private boolean isClickMax;
    private OnSelectListener onSelectListener;

    public interface OnSelectListener {
        void onSelect(int value);

        void onClick();

        void onCancel();
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The range is fixed at 0 to 100 before any listener is attached.
        setMax(100);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isClickMax = true;
                // The listener is optional, so a touch with none set only updates isClickMax.
                if (onSelectListener != null) {
                    onSelectListener.onClick();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isClickMax = false;
                if (onSelectListener != null) {
                    // The progress is read only on release, so moves during the drag are never
                    // reported.
                    onSelectListener.onSelect(getProgress());
                }
            }
        });
    }

    /**
     * True while the thumb is held.
     */
    public boolean isClickMax() {
        return isClickMax;
    }

    public void setSelectValue(int value) {
        // A programmatic change reaches only the empty onProgressChanged, so it fires neither
        // onClick nor onSelect.
        setProgress(value);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }
}
