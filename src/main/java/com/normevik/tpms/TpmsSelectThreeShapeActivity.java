/*
 * Asks for the layout of a three-wheel TPMS and opens the binding screen with the choice as its
 * deviceType extra. TpmsWheelUtils maps 7 to the one-front wheel names and 8 to the two-front
 * names.
 */
package com.normevik.tpms;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.normevik.modulebase.BaseLanguageActivity;

/**
 * Three-wheel TPMS: the shape, one wheel in front (type 7) or two (type 8), chosen before its
 * sensors are bound.
 */
public class TpmsSelectThreeShapeActivity extends BaseLanguageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpms_activity_select_three_shape);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(v -> finish());
        findViewById(R.id.shape_one_front_btn).setOnClickListener(v -> bind(7));
        findViewById(R.id.shape_two_front_btn).setOnClickListener(v -> bind(8));
    }

    private void bind(int deviceType) {
        startActivity(new Intent(this, TpmsBindThreeActivity.class).putExtra("deviceType", deviceType));
        // Finishing removes this picker from the back stack, so leaving the binding screen goes
        // past it.
        finish();
    }
}
