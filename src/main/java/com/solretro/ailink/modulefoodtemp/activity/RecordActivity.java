/*
 * Reads every stored sample of the current device, newest first. For each pair of creation time
 * and probe, it keeps the first sample met. Each kept sample becomes one formatted line, and an
 * empty result shows the empty view instead.
 */
package com.solretro.ailink.modulefoodtemp.activity;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.normevik.greendaolib.bean.FoodTempRecord;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.BaseLanguageActivity;
import com.solretro.ailink.modulefoodtemp.R;
import com.solretro.ailink.modulefoodtemp.util.SPFood;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's cooking history: one line per probe session (records with the same create time),
 * newest first, from its latest sample. Extra "isStart": cooking is running.
 */
public class RecordActivity extends BaseLanguageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food_activity_record);
        findViewById(R.id.tv_cooking).setVisibility(getIntent().getBooleanExtra("isStart", false) ? View.VISIBLE : View.GONE);

        // LinkedHashMap keeps insertion order, so the lines follow the query's newest-first order.
        Map<String, FoodTempRecord> sessions = new LinkedHashMap<>();
        for (FoodTempRecord record : DBHelper.getInstance().getFoodTempHelper().getAllDataByDesc(SPFood.getDeviceId())) {
            // The key joins create time and probe id, so two probes started at the same moment
            // give separate lines.
            String key = record.getCreateTime() + "_" + record.getProbeId();
            if (!sessions.containsKey(key)) {
                sessions.put(key, record);
            }
        }
        String[] types = getResources().getStringArray(R.array.food_types);
        List<String> lines = new ArrayList<>();
        for (FoodTempRecord r : sessions.values()) {
            String unit = r.getTempUnit() != null && r.getTempUnit() == 1 ? "°F" : "°C";
            // A missing or out-of-range food type falls back to the first name, and a missing unit
            // shows Celsius.
            int type = r.getFoodType() == null ? 0 : r.getFoodType();
            // Probe numbers print from one. The duration is the sample time minus the start time
            // in whole minutes; for example, 5,400,000 ms gives 90.
            lines.add(getString(R.string.food_record_item, r.getProbeId() + 1,
                    type >= 0 && type < types.length ? types[type] : types[0],
                    DateFormat.format("yyyy-MM-dd HH:mm", r.getCreateTime()),
                    (int) ((r.getDataTime() - r.getCreateTime()) / 60000),
                    Math.round(r.getInternalTemp()) + unit, Math.round(r.getTargetTemp()) + unit));
        }
        findViewById(R.id.tv_empty).setVisibility(lines.isEmpty() ? View.VISIBLE : View.GONE);
        ((ListView) findViewById(R.id.lv_record)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
    }
}
