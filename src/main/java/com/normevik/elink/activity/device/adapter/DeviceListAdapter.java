/*
 * Binds the home screen's device list as grid or list items, each showing the device name with a
 * connection icon, a type image, a share badge and a latest-reading hint built from a HomeRecord
 * looked up by device id. The mode field picks one layout for every item through getItemViewType.
 * A long press switches into sort mode, where every bound or attached item wiggles and drag moves
 * handled by MyItemTouchHelper reorder mDeviceList in place. The next tap on any item leaves sort
 * mode and hands the reordered list to onSortFinish; outside sort mode a tap reports the item's
 * layout position to onItemClick.
 */
package com.normevik.elink.activity.device.adapter;

import zalvotia.net.modulebloodglucose.Utils.BloodUnit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.net.zalvotia.modulebodyfatscale.Util.UnitUtil;

import com.normevik.elink.R;
import com.normevik.elink.utils.MyItemTouchHelper;
import com.normevik.elink.views.TextImageView;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.bean.HomeRecord;
import com.normevik.modulebabyscale.utils.BabyUnitUtils;
import com.normevik.modulebase.config.UserConfig;
import com.normevik.modulebase.utils.DeviceTypeUtils;
import com.normevik.modulebase.utils.GlideShowImgUtil;
import com.normevik.modulebase.utils.UnitUtils;
import com.normevik.moduleforeheadthermometer.util.TempGunUtil;
import com.normevik.moduleheightmeter.util.HeightMeterUtil;
import com.normevik.sphygmometer.ble.SphyUnitUtil;
import com.pinwang.modulethermometer.util.ThermometerUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DevicesHolder> {

    /**
     * The caller's list itself, not a copy: drag moves swap its elements in place, and
     * onSortFinish hands back this same object, so the caller's list already holds the new order.
     */
    private List<Device> mDeviceList;
    private Context mContext;
    private OnItemClickListener listener;
    /**
     * Returned as the view type for every position, so all items share one layout; it is also
     * passed to TextImageView when the name is set.
     */
    private int mode;

    /**
     * The connection icons are decoded once in the constructor and reused on every bind as the
     * icon beside the device name.
     */
    private Bitmap fourBit;//4g
    private Bitmap wifiBit;//wifi
    private Bitmap bleBit;//ble
    private Bitmap bleWifiBit;//ble + wifi

    /**
     * Replaces the reading map without notifying the adapter, so new readings appear only after
     * the next rebind or notify call.
     */
    public void setHashMap(HashMap<Long, HomeRecord> hashMap) {
        this.hashMap = hashMap;
    }

    /**
     * Latest reading per device, keyed by device id; a device with no entry shows no reading text.
     */
    private HashMap<Long, HomeRecord> hashMap;
    /**
     * True while in sort mode: a long press sets it, the next tap clears it, and bind and attach
     * read it to start or clear the wiggle animation.
     */
    private boolean isMove;

    /**
     * Drag callback used in sort mode; it returns true and so accepts every move.
     */
    private MyItemTouchHelper myItemTouchHelper = new MyItemTouchHelper(new MyItemTouchHelper.MyItemTouchListener() {
        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // A move is done as a run of adjacent swaps, so the items in between shift by one
            // instead of trading places with the dragged item. Example: moving from 1 to 3 in [A,
            // B, C, D] swaps 1 with 2, then 2 with 3, giving [A, C, D, B].
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mDeviceList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mDeviceList, i, i - 1);
                }
            }
            // One move notification matches the single-item shift that the swaps above produce.
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }
    });

    public DeviceListAdapter(Context context, List<Device> deviceList, HashMap<Long, HomeRecord> hashMap, int mode, OnItemClickListener listener) {
        mDeviceList = deviceList;
        mContext = context;
        this.listener = listener;
        this.mode = mode;
        this.hashMap = hashMap;
        wifiBit = BitmapFactory.decodeResource(context.getResources(), R.drawable.ailink_frame_home_wifi_ic);
        bleBit = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ailink_frame_home_ble_ic);
        bleWifiBit = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ailink_frame_home_ble_and_wifi_ic);
        fourBit = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ailink_frame_home_4g_ic);
    }

    @Override
    public DevicesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // viewType is always the current mode, because getItemViewType returns mode for every
        // position.
        if (viewType == UserConfig.HOME_MODE_GRID) {
            view = LayoutInflater.from(mContext).inflate(R.layout.rv_device_item_grid_new, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.rv_device_item_list_new, parent, false);
        }
        return new DevicesHolder(view, listener);
    }

    /**
     * Repeats the sort-mode choice made in onBindViewHolder, since a holder can be reattached
     * without a rebind after isMove has changed.
     */
    @Override
    public void onViewAttachedToWindow(DevicesHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (isMove) {
            //执行动画
            holder.itemView.startAnimation(rotateAnimation());
        } else {
            holder.itemView.clearAnimation();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mode;
    }

    @Override
    public void onBindViewHolder(DevicesHolder holder, int position) {
        Device device = mDeviceList.get(position);
        // A recycled holder may still carry the wiggle from sort mode, so the animation is set or
        // cleared on every bind.
        if (isMove) {
            //执行动画
            holder.itemView.startAnimation(rotateAnimation());
        } else {
            holder.itemView.clearAnimation();
        }
        // A null type is treated as 0, which reaches the default case: plain BLE icon and no
        // reading text.
        int type = device.getType() == null ? 0 : device.getType();
        String deviceName;
        // A missing record is replaced by an empty HomeRecord so the getters below can be called
        // without a null check on the record itself.
        HomeRecord homeRecord = hashMap.get(device.getDeviceId());
        if (homeRecord == null) {
            homeRecord = new HomeRecord();
        }

        int deviceImage = DeviceTypeUtils.getDeviceImage(type);
        // Only a positive share id counts as shared; null or 0 leaves the badge hidden.
        boolean isShare = device.getShareId() != null && device.getShareId() > 0;
        deviceName = device.getDeviceName();
        // The badge is hidden again for unshared devices because this holder may have shown it for
        // a shared one.
        if (isShare) {
            holder.shareTv.setVisibility(View.VISIBLE);
        } else if (holder.shareTv.getVisibility() == View.VISIBLE) {
            holder.shareTv.setVisibility(View.GONE);
        }
        // val is the unit suffix and data the reading text; the hint shows data followed by val.
        // Cases that set neither leave data empty, so a device with a stored reading can still
        // show an empty but visible hint.
        String val, data = "";
        Bitmap iconBitmap = bleBit;
        // Each type chooses the connection icon (BLE, Wi-Fi, BLE plus Wi-Fi or 4G per the field
        // comments) and the converter that turns the stored unit code into a suffix; a null unit
        // gives an empty suffix.
        switch (type) {
            case 1://血压计
                iconBitmap = bleBit;
                val = homeRecord.getHomeUnit() != null ? SphyUnitUtil.getBloodPressureUnitStr(homeRecord.getHomeUnit()) : "";
                if (homeRecord.getHomeData() != null) {
                    data = homeRecord.getHomeData();
                } else {
                    data = "";
                }
                break;
            case 2:
                val = homeRecord.getHomeUnit() != null ? TempGunUtil.getUnitString(homeRecord.getHomeUnit()) : "";
                data = homeRecord.getHomeData() != null ? homeRecord.getHomeData() : "";
                iconBitmap = bleBit;
                break;
            case 3:
                val = homeRecord.getHomeUnit() != null ? ThermometerUtil.getUnitString(homeRecord.getHomeUnit()) : "";
                data = homeRecord.getHomeData() != null ? homeRecord.getHomeData() : "";
                iconBitmap = bleBit;
                break;
            case 4://婴儿秤
                val = homeRecord.getHomeUnit() != null ? BabyUnitUtils.getWeightUnitStr(homeRecord.getHomeUnit()) : "";
                data = homeRecord.getHomeData() != null ? homeRecord.getHomeData() : "";
                iconBitmap = bleBit;
                break;
            case 5:
            case 65538:
                val = homeRecord.getHomeUnit() != null ? HeightMeterUtil.getInstance().getHeightUnitStr(homeRecord.getHomeUnit()) : "";
                data = homeRecord.getHomeData() != null ? homeRecord.getHomeData() : "";
                iconBitmap = bleBit;
                break;
            // All of these body fat scale types use the same weight unit text.
            case 14://体脂称
            case 38://体脂称
            case 50://体脂称
            case 65536://体脂称
            case 65557://体脂称
                val = homeRecord.getHomeUnit() != null ? UnitUtil.weightUnitToString(homeRecord.getHomeUnit()) : "";
                data = homeRecord.getHomeData() != null ? homeRecord.getHomeData() : "";
                iconBitmap = bleBit;
                break;
            case 17://体脂称
                iconBitmap = bleWifiBit;
                val = homeRecord.getHomeUnit() != null ? UnitUtil.weightUnitToString(homeRecord.getHomeUnit()) : "";
                data = homeRecord.getHomeData() != null ? homeRecord.getHomeData() : "";
                break;
            // Type 18 shows only the BLE plus Wi-Fi icon; data stays empty even when a reading is
            // stored.
            case 18:
                iconBitmap = bleWifiBit;
                val = "";
                break;
            case 19://体脂称
                val = homeRecord.getHomeUnit() != null ? UnitUtil.weightUnitToString(homeRecord.getHomeUnit()) : "";
                data = homeRecord.getHomeData() != null ? homeRecord.getHomeData() : "";
                iconBitmap = bleBit;
                break;
            case 25:
                iconBitmap = wifiBit;
                val = "";
                break;
            case 28:
                iconBitmap = bleBit;
                val = homeRecord.getHomeUnit() != null ? BloodUnit.unitToString(homeRecord.getHomeUnit()) : "";
                if (homeRecord.getHomeData() != null) {
                    data = homeRecord.getHomeData();
                } else {
                    data = "";
                }
                break;
            case 44:
                val = homeRecord.getHomeUnit() != null ? BloodUnit.unitToString(homeRecord.getHomeUnit()) : "";
                data = homeRecord.getHomeData() != null ? homeRecord.getHomeData() : "";
                iconBitmap = fourBit;
                break;
            // homeData must have the form "<celsius>@%<rest>", and the separator is required
            // because index 1 is read. For example, "36.5@%abc" shows "36.5℃ abc". If unit1 is 1,
            // the value is converted and printed with one decimal followed by ℉. A
            // non-numeric first part or a missing rest is caught here; it clears data.
            case 46:
                val = "";
                try {
                    if (homeRecord.getHomeData() != null) {
                        float f = Float.parseFloat(homeRecord.getHomeData().split("@%")[0]);
                        data = homeRecord.getHomeData().split("@%")[0];
                        String rest = homeRecord.getHomeData().split("@%")[1];
                        String unit;
                        // Only unit1 equal to 1 selects Fahrenheit; null or any other value keeps
                        // Celsius. String.format without a locale uses the default one, so the
                        // decimal separator can be a comma.
                        if (device.getUnit1() != null && device.getUnit1() == 1) {
                            //摄氏度转换成华摄氏度
                            data = String.format("%.1f", UnitUtils.CToF(f));
                            unit = "℉ ";
                        } else {
                            unit = "℃ ";
                        }
                        // With unit1 set to 1 the Celsius text is replaced by the converted value
                        // rounded to one decimal, so only the rest part of homeData is kept as
                        // stored.
                        data = data + unit + rest;
                    } else {
                        data = "";
                    }
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    data = "";
                }
                iconBitmap = bleBit;
                break;
            // Rope skipping uses a localized string resource as its suffix instead of a unit code.
            case 47://跳绳
                iconBitmap = bleBit;
                data = homeRecord.getHomeData() != null ? homeRecord.getHomeData() : "";
                val = mContext.getString(R.string.rope_skipping_ge);
                break;
            case 48:
                iconBitmap = fourBit;
                val = homeRecord.getHomeUnit() != null ? SphyUnitUtil.getBloodPressureUnitStr(homeRecord.getHomeUnit()) : "";
                if (homeRecord.getHomeData() != null) {
                    data = homeRecord.getHomeData();
                } else {
                    data = "";
                }
                break;
            // Same "<celsius>@%<rest>" parsing and Celsius or Fahrenheit choice as type 46; only
            // the icon differs, here BLE plus Wi-Fi.
            case 54:
                val = "";
                try {
                    if (homeRecord.getHomeData() != null) {
                        float f = Float.parseFloat(homeRecord.getHomeData().split("@%")[0]);
                        data = homeRecord.getHomeData().split("@%")[0];
                        String rest = homeRecord.getHomeData().split("@%")[1];
                        String unit;
                        if (device.getUnit1() != null && device.getUnit1() == 1) {
                            //摄氏度转换成华摄氏度
                            data = String.format("%.1f", UnitUtils.CToF(f));
                            unit = "℉ ";
                        } else {
                            unit = "℃ ";
                        }
                        data = data + unit + rest;
                    } else {
                        data = "";
                    }
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    data = "";
                }
                iconBitmap = bleWifiBit;
                break;
            case 56://血压计
                iconBitmap = bleWifiBit;
                val = homeRecord.getHomeUnit() != null ? SphyUnitUtil.getBloodPressureUnitStr(homeRecord.getHomeUnit()) : "";
                if (homeRecord.getHomeData() != null) {
                    data = homeRecord.getHomeData();
                } else {
                    data = "";
                }
                break;
            case 67:
            case 69:
                val = "";
                iconBitmap = bleBit;
                break;
            case 72:
                iconBitmap = bleWifiBit;
                val = "";
                break;
            default:
                val = "";
                iconBitmap = bleBit;
                break;
        }

        // A device with no name gets an empty label, no connection icon and an empty hint,
        // whatever reading it has.
        if (deviceName != null && !deviceName.isEmpty()) {
            holder.deviceNameTv.setTextAndIcon(mode, deviceName, iconBitmap);
            // The reading is shown only for non-empty homeData; the grey colour is set on every
            // bind so a recycled hint does not stay red.
            if (homeRecord.getHomeData() != null && !homeRecord.getHomeData().isEmpty()) {
                if (holder.device_hint.getVisibility() == View.GONE) {
                    holder.device_hint.setVisibility(View.VISIBLE);
                }
                holder.device_hint.setText(data + val);
                holder.device_hint.setTextColor(mContext.getResources().getColor(R.color.lightGrayTextColor));
                // Any non-zero homeColor marks the reading as a warning and turns it red.
                if (homeRecord.getHomeColor() != null && homeRecord.getHomeColor() != 0) {
                    holder.device_hint.setTextColor(mContext.getResources().getColor(R.color.publicWarningRed));
                }
            } else {
                // With no reading, list items drop the hint row entirely while grid items keep it
                // visible and empty.
                if (mode != UserConfig.HOME_MODE_GRID) {
                    holder.device_hint.setText("");
                    holder.device_hint.setVisibility(View.GONE);
                } else {
                    holder.device_hint.setText("");
                    holder.device_hint.setVisibility(View.VISIBLE);
                }
            }
            GlideShowImgUtil.showDefaultImgDevice(mContext, deviceImage, device.getIconUrl(), holder.deviceImgView);
        } else {
            holder.deviceNameTv.setTextAndIcon(mode, "", null);
            holder.device_hint.setText("");
            GlideShowImgUtil.showDefaultImgDevice(mContext, deviceImage, device.getIconUrl(), holder.deviceImgView);
        }
    }

    @Override
    public int getItemCount() {
        return mDeviceList.size();
    }

    /**
     * Changing mode changes the view type of every item, and the full refresh makes the list
     * rebuild its items with the other layout.
     */
    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    class DevicesHolder extends RecyclerView.ViewHolder {
        ImageView deviceImgView;
        TextImageView deviceNameTv;
        TextView device_hint;
        TextView shareTv;

        DevicesHolder(View view, OnItemClickListener listener) {
            super(view);
            // In sort mode any tap ends sorting: the full refresh stops every wiggle and the
            // listener gets the reordered list. Otherwise the tap reports this item's layout
            // position.
            view.setOnClickListener(v -> {
                if (isMove) {
                    isMove = false;
                    notifyDataSetChanged();
                    if (listener != null){
                        listener.onSortFinish(mDeviceList);
                    }
                } else {
                    if (listener != null) {
                        listener.onItemClick(getLayoutPosition());
                    }
                }
            });
            deviceImgView = view.findViewById(R.id.device_img);
            deviceNameTv = view.findViewById(R.id.device_name);
            device_hint = view.findViewById(R.id.device_hint);
            shareTv = view.findViewById(R.id.share_tv);
            // A long press enters sort mode only when not already in it, and returning true
            // consumes the press so the click handler does not also fire.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!isMove) {
                        isMove = !isMove;
                        notifyDataSetChanged();
                    }
                    return true;
                }
            });
        }
    }

    //RotateAnimation:图片进行旋转动画，顺时针旋转为正，逆时针为负。
    private Animation rotateAnimation() {

        // Rocks the item between -1 and +1 degrees around its centre; with REVERSE and INFINITE
        // repeats, each 60 ms leg plays back and forth until clearAnimation is called. A new
        // instance is built per call so each item animates on its own.
        Animation rotateAnimation = new RotateAnimation(-1.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);//角度变化


        rotateAnimation.setRepeatMode(Animation.REVERSE); //循环的样式和动画播放顺序的设置，RESTART、REVERSE。
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(60);
        rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());//设置动画补间器

        return rotateAnimation;
    }

    /**
     * Exposes the helper that carries the drag callback above; onItemMove runs only through this
     * instance.
     */
    public MyItemTouchHelper getMyItemTouchHelper() {
        return myItemTouchHelper;
    }

    /**
     * Receives plain taps as positions and, when sort mode ends, the reordered device list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
        void onSortFinish(List<Device> list);
    }
}
