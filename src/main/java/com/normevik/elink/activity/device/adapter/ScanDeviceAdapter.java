/*
 * Shows the devices found during a scan: each row gets the name with line breaks removed, the MAC,
 * a type image, a signal level from 1 to 5 taken from the signal strength, and a marker for
 * devices already added. The list arrives through setmList and is read on each bind, and a tap
 * reports the row's layout position to the listener.
 */
package com.normevik.elink.activity.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normevik.elink.R;
import com.normevik.elink.activity.device.bean.ScanDevicesBean;
import com.normevik.modulebase.utils.DeviceTypeUtils;
import com.normevik.modulebase.utils.GlideShowImgUtil;
import com.normevik.modulebase.widget.SignalProgressBar;

import java.util.ArrayList;

public class ScanDeviceAdapter extends RecyclerView.Adapter<ScanDeviceAdapter.ScanDeviceViewHodler> {

    private Context context;
    private ArrayList<ScanDevicesBean> mList;
    private OnItemClickListener onItemClickListener;

    public ScanDeviceAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Stores the list as given without notifying, so the caller must refresh the adapter after
     * setting or changing it.
     */
    public void setmList(ArrayList<ScanDevicesBean> mList) {
        this.mList = mList;
    }

    @Override
    public ScanDeviceViewHodler onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_scandevices, viewGroup, false);
        return new ScanDeviceViewHodler(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(ScanDeviceViewHodler scanDeviceViewHodler, int i) {
        ScanDevicesBean bean = mList.get(i);
        // Line breaks in the advertised name are stripped so the name shows as one line of text.
        scanDeviceViewHodler.name.setText(bean.getDeviceName().replace("\n",""));
        scanDeviceViewHodler.mac.setText(bean.getMac());
        GlideShowImgUtil.showDefaultImg(context, DeviceTypeUtils.getDeviceBindImage(bean.getType()), bean.getIconUrl(), scanDeviceViewHodler.img_icon);
        // The raw strength goes through getdb, so the bar always receives a level from 1 to 5.
        scanDeviceViewHodler.signalProgressBar.setValue(getdb(bean.getBleDB()));
        // The marker is hidden for devices not yet added because a recycled row may have shown it.
        if (bean.isAdd()) {
            GlideShowImgUtil.showDefaultImg(context,R.drawable.ailink_scaning_device_binded_ic,"",scanDeviceViewHodler.img_select);
            scanDeviceViewHodler.img_select.setVisibility(View.VISIBLE);
        } else {
            scanDeviceViewHodler.img_select.setVisibility(View.GONE);
        }
    }


    class ScanDeviceViewHodler extends RecyclerView.ViewHolder {
        TextView name;
        TextView mac;
        ImageView img_icon;
        SignalProgressBar signalProgressBar;
        ImageView img_select;

        public ScanDeviceViewHodler(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            // The listener may be null, in which case taps do nothing.
            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(getLayoutPosition());
            });
            name = itemView.findViewById(R.id.item_device_name);
            mac = itemView.findViewById(R.id.item_device_mac);
            img_icon = itemView.findViewById(R.id.item_device_icon);
            signalProgressBar = itemView.findViewById(R.id.itme_device_db);
            img_select = itemView.findViewById(R.id.itme_device_select);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before the first scan result
        // arrives.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Maps the strength by its absolute value into 18-unit bands: below 48 gives 5, below 66 gives
     * 4, below 84 gives 3, below 102 gives 2, anything else 1. Example: -70 becomes 70, fails the
     * first two checks and passes the below-84 check, giving 3.
     */
    private int getdb(int blueDB) {
        int result = 0;
        blueDB = Math.abs(blueDB);
        if (blueDB < 48) {//-48
            result = 5;
        } else if (blueDB < 66) {//-66
            result = 4;
        } else if (blueDB < 84) {//-84
            result = 3;
        } else if (blueDB < 102) {//-102
            result = 2;
        } else {
            result = 1;
        }
        return result;
    }
}
