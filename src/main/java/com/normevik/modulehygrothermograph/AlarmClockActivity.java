/*
 * Shows five alarm-clock rows from a JSON list kept in SPHumiture and writes each edit both to the
 * device over Bluetooth and back to that list. onCreate parses the list once into alarmBeans.
 * showClock fills one row and wires its switch and time picker to save. save edits or adds the
 * bean, sends it, stores the whole list and redraws the row. canSave and onSaved are protected
 * hooks around each save.
 */
package com.normevik.modulehygrothermograph;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.normevik.httplib.utils.JsonHelper;
import com.normevik.modulebase.BaseLanguageActivity;
import com.normevik.modulebase.dialog.MyToast;
import com.normevik.modulehygrothermograph.Ble.BleUtils;
import com.normevik.modulehygrothermograph.Ble.HumitureBleData;
import com.normevik.modulehygrothermograph.Utils.SPHumiture;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's five alarm clocks (as SPHumiture keeps them): tap a time to set it, switch a clock
 * on or off. Each change goes to the device, which must be connected.
 */
public class AlarmClockActivity extends BaseLanguageActivity {
    protected List<AlarmBean> alarmBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.humiture_alarm_clock_activity);
        setTitle(R.string.humiture_alarm_clock);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        String alarmClock = SPHumiture.getInstance().getAlarmClock();
        // An empty stored text means no clock has been set; clocks absent from the list show as
        // unset rows.
        alarmBeans = alarmClock.isEmpty() ? new ArrayList<>() : JsonHelper.jsonToArrayList(alarmClock, AlarmBean.class);
        LinearLayout list = findViewById(R.id.ll_alarm_clock);
        // Rows are added in order, so child no − 1 is the row for clock no.
        for (int no = 1; no <= 5; no++) {
            list.addView(getLayoutInflater().inflate(R.layout.humiture_item_alarm_clock, list, false));
            showClock(list.getChildAt(no - 1), no);
        }
    }

    private void showClock(android.view.View item, int no) {
        AlarmBean bean = find(no);
        TextView tvTime = item.findViewById(R.id.tv_alarm_time);
        Switch swState = item.findViewById(R.id.sw_alarm_state);
        // Seconds of the day become hours and minutes, e.g. 27000 s shows as 07:30.
        tvTime.setText(bean == null ? getString(R.string.humiture_alarm_clock_none, no)
                : String.format(Locale.US, "%s %d  %02d:%02d", getString(R.string.humiture_alarm_clock), no, bean.getSeconds() / 3600, bean.getSeconds() / 60 % 60));
        // The listener is removed before setChecked so filling the row does not trigger a save.
        swState.setOnCheckedChangeListener(null);
        swState.setChecked(bean != null && bean.getState() == 1);
        // The switch is disabled for an unset clock, so the listener below is only reached with a
        // bean.
        swState.setEnabled(bean != null);
        swState.setOnCheckedChangeListener((v, isChecked) -> save(item, bean, bean.getSeconds(), isChecked ? 1 : 0));
        // The picker opens at the clock's time, or 08:00 for an unset one. Picking a time always
        // turns the clock on, and a new clock gets a bean with mode 0.
        tvTime.setOnClickListener(v -> new TimePickerDialog(this, (picker, hour, minute) -> {
            AlarmBean set = bean;
            if (set == null) {
                set = new AlarmBean();
                set.setNo(no);
            }
            save(item, set, hour * 3600 + minute * 60, 1);
        }, bean == null ? 8 : bean.getSeconds() / 3600, bean == null ? 0 : bean.getSeconds() / 60 % 60, true).show());
    }

    private AlarmBean find(int no) {
        for (AlarmBean bean : alarmBeans) {
            if (bean.getNo() == no) {
                return bean;
            }
        }
        return null;
    }

    private void save(android.view.View item, AlarmBean bean, int seconds, int state) {
        // Without a connection nothing is changed; redrawing the row puts back the switch the user
        // just moved.
        if (!canSave()) {
            MyToast.makeText(this, R.string.humiture_connect_dev_tips, Toast.LENGTH_SHORT);
            showClock(item, bean.getNo());
            return;
        }
        bean.setSeconds(seconds);
        bean.setState(state);
        // A new bean is added once; an existing one is already in the list and was edited in place
        // above.
        if (!alarmBeans.contains(bean)) {
            alarmBeans.add(bean);
        }
        if (HumitureBleData.getInstance() != null) {
            HumitureBleData.getInstance().dataSend(BleUtils.setAlarmClock(0, bean.getNo(), bean.getMode(), seconds, state));
        }
        // The whole list is stored, so it still holds every clock that has been set.
        SPHumiture.getInstance().saveAlarmClock(JsonHelper.toJsonString(alarmBeans));
        onSaved();
        showClock(item, bean.getNo());
    }

    /**
     * Whether a change can be made now: over Bluetooth only while the device is connected.
     */
    protected boolean canSave() {
        return HumitureBleData.getInstance() != null;
    }

    /**
     * Runs after each change is stored.
     */
    protected void onSaved() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
