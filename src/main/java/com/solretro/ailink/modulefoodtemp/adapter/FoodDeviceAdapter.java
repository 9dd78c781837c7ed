/*
 * Binds a list of FoodDeviceBean to probe rows and turns row taps into OnListener calls that carry
 * adapter positions. Switch states are kept apart from the beans, in a set of probe ids. Attaching
 * to a RecyclerView starts mTick, which re-posts itself every second, advances running count-downs
 * in the beans and rebinds all rows, so elapsed times refresh too. Detaching removes the pending
 * tick, which ends the loop.
 */
package com.solretro.ailink.modulefoodtemp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solretro.ailink.modulefoodtemp.R;
import com.solretro.ailink.modulefoodtemp.model.FoodDeviceBean;
import com.solretro.ailink.modulefoodtemp.util.SPFood;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * One row per probe: food and doneness, temperatures, timer, on/off switch and alert state. While
 * attached it ticks every second: a running count-down (isDeTiming) counts deTiming up to
 * maxDeTiming; a paused one keeps it.
 */
public class FoodDeviceAdapter extends RecyclerView.Adapter<FoodDeviceAdapter.ViewHolder> {
    /**
     * True while the device is connected with its services found.
     */
    public static boolean isConnectedBle;
    private final Context mContext;
    /**
     * Keyed by probe id rather than position, so switch states survive setList and row reordering.
     */
    private final Set<Integer> mOpenIds = new HashSet<>();
    /**
     * setList keeps the caller's list itself, so mTick changes the caller's beans in place;
     * getItemCount treats null as empty.
     */
    private List<FoodDeviceBean> mList = new ArrayList<>();
    private OnListener mOnListener;
    /**
     * Set on attach; mTick needs it to post its next run.
     */
    private RecyclerView mRecyclerView;

    /**
     * With deTiming 58 and maxDeTiming 60, three ticks give 59, 60, 60: it stops at the maximum,
     * and paused beans are skipped.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            for (FoodDeviceBean bean : mList) {
                if (bean.isDeTiming() && bean.getDeTiming() < bean.getMaxDeTiming()) {
                    bean.setDeTiming(bean.getDeTiming() + 1);
                }
            }
            notifyDataSetChanged();
            // Posting itself again keeps the loop going; only removeCallbacks in
            // onDetachedFromRecyclerView stops it.
            mRecyclerView.postDelayed(this, 1000);
        }
    };

    public FoodDeviceAdapter(Context context) {
        mContext = context;
    }

    public void setOnListener(OnListener onListener) {
        mOnListener = onListener;
    }

    /**
     * A HashSet, so adding an open id twice or removing an absent id has no effect.
     */
    public void setOpenId(int id, boolean open) {
        if (open) {
            mOpenIds.add(id);
        } else {
            mOpenIds.remove(id);
        }
    }

    public boolean isOpenId(int id) {
        return mOpenIds.contains(id);
    }

    public void setList(List<FoodDeviceBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // The first tick comes one second after attaching.
        recyclerView.postDelayed(mTick, 1000);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.removeCallbacks(mTick);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.food_item_device, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FoodDeviceBean bean = mList.get(position);
        // The unit is read on every bind, so a change shows on the next tick. Bean temperatures
        // are only rounded here, not converted.
        String unit = SPFood.getTempUnit() == 1 ? "°F" : "°C";
        // Probe ids count from 0 but are shown from 1: id 0 is "probe 1".
        holder.tvProbe.setText(mContext.getString(R.string.food_probe, bean.getId() + 1));
        String[] types = mContext.getResources().getStringArray(R.array.food_types);
        String[] degrees = mContext.getResources().getStringArray(R.array.food_degrees);
        // Type 0 or an out-of-range type shows the "choose" prompt. Doneness is appended only when
        // it is above 0 and inside the array, so type 2 with degree 3 shows "types[2],
        // degrees[3]".
        holder.tvFood.setText(bean.getType() > 0 && bean.getType() < types.length
                ? types[bean.getType()] + (bean.getDegree() > 0 && bean.getDegree() < degrees.length ? ", " + degrees[bean.getDegree()] : "")
                : mContext.getString(R.string.food_choose));
        // Each part appears only when its show flag is set; the three-space separators leave a
        // trailing gap that trim removes.
        StringBuilder temp = new StringBuilder();
        if (bean.isShowInternal()) {
            temp.append(mContext.getString(R.string.food_internal, Math.round(bean.getInternalTemp()) + unit)).append("   ");
        }
        if (bean.isShowTarget()) {
            temp.append(mContext.getString(R.string.food_target, Math.round(bean.getTargetTemp()) + unit)).append("   ");
        }
        if (bean.isShowAmbient()) {
            temp.append(mContext.getString(R.string.food_ambient, Math.round(bean.getAmbientTemp()) + unit));
        }
        holder.tvTemp.setText(temp.toString().trim());
        holder.tvTiming.setText(timing(bean));
        // The switch comes from mOpenIds, not from the bean.
        holder.swOpen.setChecked(isOpenId(bean.getId()));
        holder.swOpen.setEnabled(bean.isConnect());
        // Precedence: not connected, then done, then not inserted, otherwise empty.
        holder.tvState.setText(!bean.isConnect() ? mContext.getString(R.string.food_not_connected)
                : bean.isCompleted() ? mContext.getString(R.string.food_done)
                : !bean.isInDevice() ? mContext.getString(R.string.food_not_inserted) : "");
        holder.btStopAlert.setVisibility(bean.isAlert() ? View.VISIBLE : View.GONE);
    }

    /**
     * Precedence is the app count-down, then the device's own count-down, then the elapsed time,
     * then the "set timer" prompt. maxDeTiming 600 with deTiming 125 shows "07:55" as time left,
     * or as paused when isDeTiming is false.
     */
    private String timing(FoodDeviceBean bean) {
        if (bean.getMaxDeTiming() > 0) {
            String left = time(bean.getMaxDeTiming() - bean.getDeTiming());
            return mContext.getString(bean.isDeTiming() ? R.string.food_time_left : R.string.food_time_paused, left);
        }
        // 65535 is the device's "no value", so only 1..65534 seconds count as a running device
        // timer.
        if (bean.getDeviceDeTiming() > 0 && bean.getDeviceDeTiming() < 65535) {
            return mContext.getString(R.string.food_time_left, time(bean.getDeviceDeTiming()));
        }
        if (bean.getTimingStartStamp() > 0) {
            // Elapsed time comes from the wall clock in milliseconds: 90500 ms since the start
            // stamp gives 90 s, shown as "01:30".
            return mContext.getString(R.string.food_elapsed, time((int) ((System.currentTimeMillis() - bean.getTimingStartStamp()) / 1000)));
        }
        return mContext.getString(R.string.food_set_timer);
    }

    private static String time(int second) {
        // Minutes do not roll over into hours, so 3725 s is "62:05"; Locale.US keeps the digits
        // ASCII.
        return String.format(Locale.US, "%02d:%02d", second / 60, second % 60);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Listeners are set once per holder and look up the position at tap time, so a recycled holder
     * acts on the row it shows now.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvProbe;
        final TextView tvFood;
        final TextView tvTemp;
        final TextView tvTiming;
        final TextView tvState;
        final Switch swOpen;
        final Button btStopAlert;

        ViewHolder(View itemView) {
            super(itemView);
            tvProbe = itemView.findViewById(R.id.tv_probe);
            tvFood = itemView.findViewById(R.id.tv_food);
            tvTemp = itemView.findViewById(R.id.tv_temp);
            tvTiming = itemView.findViewById(R.id.tv_timing);
            tvState = itemView.findViewById(R.id.tv_state);
            swOpen = itemView.findViewById(R.id.sw_open);
            btStopAlert = itemView.findViewById(R.id.bt_stop_alert);
            // mOnListener is called without a null check, so setOnListener must run before the
            // first tap.
            tvFood.setOnClickListener(atPosition(pos -> mOnListener.onSelectType(pos)));
            tvTiming.setOnClickListener(atPosition(pos -> mOnListener.onSelectTiming(pos)));
            itemView.findViewById(R.id.tv_edit).setOnClickListener(atPosition(pos -> mOnListener.onEdit(pos)));
            btStopAlert.setOnClickListener(atPosition(pos -> mOnListener.onStopAlert(pos)));
            // The id set is updated before the listener hears of the change, and it is keyed by
            // the row bean's probe id.
            swOpen.setOnClickListener(atPosition(pos -> {
                setOpenId(mList.get(pos).getId(), swOpen.isChecked());
                mOnListener.onSwitch(pos, swOpen.isChecked());
            }));
        }

        /** A tap before the list re-lays out after a change has no position and is ignored. */
        private View.OnClickListener atPosition(PositionAction action) {
            return v -> {
                int pos = getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) action.run(pos);
            };
        }
    }

    private interface PositionAction {
        void run(int position);
    }

    /**
     * Every position is an adapter position into the list given to setList, not a probe id.
     */
    public interface OnListener {
        void onSelectType(int position);

        void onSwitch(int position, boolean isOpen);

        void onSelectTiming(int position);

        void onEdit(int position);

        void onStopAlert(int position);
    }
}
