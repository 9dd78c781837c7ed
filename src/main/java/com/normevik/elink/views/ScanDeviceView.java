package com.normevik.elink.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Radar of nearby devices: each found device sits on a ring around the centre, nearer the
 * centre the stronger its signal. A tap reports the device's index in the order added.
 */
public class ScanDeviceView extends FrameLayout {
    private static final int MAX_DEVICES = 8;
    private final List<String> mMacs = new ArrayList<>();
    private final List<Integer> mRssis = new ArrayList<>();
    private OnSelectListener mOnSelectListener;
    private int mBindImage;

    public ScanDeviceView(Context context) {
        super(context);
    }

    public ScanDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    /**
     * The mark shown on devices that are already added.
     */
    public void setBindImage(int drawableRes, int tint) {
        mBindImage = drawableRes;
    }

    public void cleanDevice() {
        mMacs.clear();
        mRssis.clear();
        removeAllViews();
    }

    /**
     * Adds a device unless it is already shown or the radar is full; true when it was added.
     */
    public boolean addDevice(String mac, int rssi, String name, int imageRes, boolean alreadyAdded) {
        if (mMacs.contains(mac) || mMacs.size() >= MAX_DEVICES) {
            return false;
        }
        int index = mMacs.size();
        mMacs.add(mac);
        mRssis.add(rssi);
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView image = new ImageView(getContext());
        image.setImageResource(alreadyAdded && mBindImage != 0 ? mBindImage : imageRes);
        item.addView(image, new LinearLayout.LayoutParams(dp(40), dp(40)));
        TextView text = new TextView(getContext());
        text.setText(name);
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        text.setMaxWidth(dp(100));
        // wrap_content, so the item is as wide as its label and not only as its icon
        item.addView(text, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        item.setOnClickListener(v -> {
            if (mOnSelectListener != null) {
                mOnSelectListener.onSelect(index);
            }
        });
        addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return true;
    }

    public void refreshBitmap(String mac, String name, Bitmap bitmap) {
        LinearLayout item = item(mac);
        if (item != null) {
            ((ImageView) item.getChildAt(0)).setImageBitmap(bitmap);
            ((TextView) item.getChildAt(1)).setText(name);
        }
    }

    public void refreshBitmap(String mac, String name) {
        LinearLayout item = item(mac);
        if (item != null) {
            ((TextView) item.getChildAt(1)).setText(name);
        }
    }

    private LinearLayout item(String mac) {
        int index = mMacs.indexOf(mac);
        return index < 0 ? null : (LinearLayout) getChildAt(index);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int cx = (right - left) / 2;
        int cy = (bottom - top) / 2;
        int maxRadius = Math.min(cx, cy);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // -40 dBm and stronger sit close to the centre, -100 dBm and weaker on the rim.
            float strength = Math.min(1f, Math.max(0f, (Math.abs(mRssis.get(i)) - 40) / 60f));
            double radius = maxRadius * (0.3 + 0.6 * strength);
            // three of the eight places apart, so devices found one after the other don't overlap
            double angle = Math.PI * 2 * i * 3 / MAX_DEVICES;
            // kept inside the radar, so a long label is not cut at its edge
            int x = Math.max(0, Math.min(right - left - child.getMeasuredWidth(), cx + (int) (radius * Math.cos(angle)) - child.getMeasuredWidth() / 2));
            int y = Math.max(0, Math.min(bottom - top - child.getMeasuredHeight(), cy + (int) (radius * Math.sin(angle)) - child.getMeasuredHeight() / 2));
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public interface OnSelectListener {
        void onSelect(int index);
    }
}
