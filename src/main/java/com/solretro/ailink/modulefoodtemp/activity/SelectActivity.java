/*
 * Builds the probe settings screen from the food_types and food_degrees string arrays. Its
 * spinners are prefilled from SPFood for the probe id in the intent, and its target field and unit
 * label from SelectActivityViewModel's LiveData. Nothing is written until the save button is
 * pressed: the click handler parses the field, converts the value and writes food type, doneness
 * and target under that id before finishing.
 */
package com.solretro.ailink.modulefoodtemp.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.normevik.modulebase.BaseLanguageActivity;
import com.solretro.ailink.modulefoodtemp.R;
import com.solretro.ailink.modulefoodtemp.util.FoodUtil;
import com.solretro.ailink.modulefoodtemp.util.SPFood;
import com.solretro.ailink.modulefoodtemp.viewmodel.SelectActivityViewModel;

import java.util.Arrays;

/**
 * Food, doneness and target temperature of probe "id" (from 0). The target is shown in the unit
 * of the app and stored in °C; Save stores all three in SPFood and returns RESULT_OK.
 */
public class SelectActivity extends BaseLanguageActivity {
    private SelectActivityViewModel mViewModel;
    private Spinner mSpFood;
    private Spinner mSpDegree;
    private EditText mEtTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food_activity_select);
        mSpFood = findViewById(R.id.sp_food);
        mSpDegree = findViewById(R.id.sp_degree);
        mEtTarget = findViewById(R.id.et_target);
        TextView tvUnit = findViewById(R.id.tv_unit);
        String[] types = getResources().getStringArray(R.array.food_types);
        // Type 0 is "no food", so the list starts at type 1.
        mSpFood.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, Arrays.copyOfRange(types, 1, types.length)));
        // Doneness has no offset: the spinner position is the stored degree, including degree 0.
        mSpDegree.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.food_degrees)));

        mViewModel = ViewModelProviders.of(this).get(SelectActivityViewModel.class);
        // The field shows a whole number, so 62.6 appears as 63.
        mViewModel.getTemp().observe(this, temp -> mEtTarget.setText(String.valueOf(Math.round(temp))));
        mViewModel.getTempUnit().observe(this, unit -> tvUnit.setText(unit == 1 ? "°F" : "°C"));
        // A missing "id" extra gives probe 0, the first probe.
        mViewModel.setId(getIntent().getIntExtra("id", 0));
        int id = mViewModel.getIdValue();
        // Stored type 3 selects position 2; an unset type 0 would give -1, so it is clamped to the
        // first entry.
        mSpFood.setSelection(Math.max(0, SPFood.getFoodType(id) - 1));
        mSpDegree.setSelection(SPFood.getDegree(id));

        findViewById(R.id.bt_save).setOnClickListener(v -> {
            float temp;
            // An empty or non-numeric field makes parseFloat throw, and the view model's current
            // temperature is saved instead.
            try {
                temp = Float.parseFloat(mEtTarget.getText().toString());
            } catch (NumberFormatException e) {
                temp = mViewModel.getCurTemp();
            }
            // The target is kept in °C whatever the display unit: 212 typed while the unit is °F
            // is stored as (212 - 32) * 5 / 9 = 100.
            SPFood.setTargetTemp(id, SPFood.getTempUnit() == 1 ? FoodUtil.getCByF(temp) : temp);
            SPFood.setFoodType(id, mSpFood.getSelectedItemPosition() + 1);
            SPFood.setDegree(id, mSpDegree.getSelectedItemPosition());
            setResult(RESULT_OK);
            finish();
        });
    }
}
