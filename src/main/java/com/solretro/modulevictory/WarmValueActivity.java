/*
 * A settings screen for the voltage limit check: a master switch, a voice switch and two seek bars
 * for the upper and lower limits, all persisted through the SPVictory singleton. onCreate reads
 * the stored master state and fills the widgets through showData before any change listener is
 * attached. Each listener then writes its change straight back to SPVictory. The lower bar's
 * maximum is kept equal to the upper limit, so the lower value cannot be set above the upper one.
 */
package com.solretro.modulevictory;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.normevik.modulebase.BaseLanguageActivity;

public class WarmValueActivity extends BaseLanguageActivity {
    private Switch switch_warm;
    private Switch switch_voice;
    private SeekBar sb_up_limit;
    private SeekBar sb_down_limit;
    private TextView tv_up_limit;
    private TextView tv_down_limit;
    private boolean warmState;//超出电压报警
    private boolean warmVoice;//声音
    private int upLimit;
    private int downLimit;
    private ImageView iv_back;
    private LinearLayout ll_voltage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.victory_activity_warm);
        switch_warm = findViewById(R.id.switch_warm);
        switch_voice = findViewById(R.id.switch_voice);
        sb_up_limit = findViewById(R.id.sb_up_limit);
        sb_down_limit = findViewById(R.id.sb_down_limit);
        tv_up_limit = findViewById(R.id.tv_up_limit);
        tv_down_limit = findViewById(R.id.tv_down_limit);
        iv_back = findViewById(R.id.iv_back);
        ll_voltage = findViewById(R.id.ll_voltage);


        warmState = SPVictory.getInstance().getWarmState();
        // Must come before showData, since a SeekBar clamps setProgress to its current maximum,
        // which defaults to 100.
        sb_up_limit.setMax(600);
        // The switch listener is attached only later, so this initial setChecked does not re-save
        // the state.
        switch_warm.setChecked(warmState);

        showData();

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        switch_warm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                warmState = isChecked;
                SPVictory.getInstance().saveWarmState(warmState);
                // Turning the switch on reloads the stored limits and voice flag into the widgets.
                // Turning it off only hides and disables them; the stored limits stay as they
                // were.
                showData();
            }
        });

        switch_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This switch is disabled while the master switch is off. When showData calls
                // setChecked after the master switch is turned on, this listener fires and saves
                // the same value again.
                warmVoice = isChecked;
                SPVictory.getInstance().saveWarmVoice(warmVoice);
            }
        });


        sb_up_limit.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label follows the thumb while it is dragged, but the value is stored only
                // when the touch ends.
                tv_up_limit.setText(progress + "V");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release, the new upper value becomes the lower bar's maximum, and downLimit
                // is clamped to it before saving. Example: with a lower limit of 220, dragging the
                // upper limit to 150 saves (150, 150).
                upLimit = seekBar.getProgress();
                sb_down_limit.setMax(upLimit);
                if (downLimit > upLimit) {
                    downLimit = upLimit;
                }
                SPVictory.getInstance().saveWarmValue(upLimit, downLimit);
            }
        });

        sb_down_limit.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv_down_limit.setText(progress + "V");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bar's maximum is upLimit, so the saved lower value never exceeds the saved
                // upper one.
                downLimit = seekBar.getProgress();
                SPVictory.getInstance().saveWarmValue(upLimit, downLimit);
            }
        });


    }

    /**
     * Loads stored values only while the check is enabled. The stored string must hold at least
     * two comma-separated integers, e.g. "250,100" gives upLimit 250 and downLimit 100; anything
     * shorter or non-numeric throws from the split index or parseInt.
     */
    private void showData() {
        if (warmState) {
            switch_voice.setEnabled(true);
            ll_voltage.setVisibility(View.VISIBLE);

            warmVoice = SPVictory.getInstance().getWarmVoice();
            String warmValue = SPVictory.getInstance().getWarmValue();
            String[] split = warmValue.split(",");
            upLimit = Integer.parseInt(split[0]);
            downLimit = Integer.parseInt(split[1]);


            switch_voice.setChecked(warmVoice);
            sb_up_limit.setProgress(upLimit);
            // The lower bar's maximum is set before its progress, so the stored lower value is not
            // clamped to an older, smaller maximum.
            sb_down_limit.setMax(upLimit);
            sb_down_limit.setProgress(downLimit);
            tv_up_limit.setText(upLimit + "V");
            tv_down_limit.setText(downLimit + "V");


        } else {
            switch_voice.setEnabled(false);
            ll_voltage.setVisibility(View.GONE);

        }
    }


}
