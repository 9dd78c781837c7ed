/*
 * Export screen for recorded readings, with one ConstraintLayout row per measurement type. An
 * OutDataPresenter is built with this screen and the device and uses the public row fields,
 * initView, setOutClickListener and share. The presenter is released in onDestroy.
 */
package com.solretro.moduleairdetector.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.solretro.moduleairdetector.R;
import com.solretro.moduleairdetector.presenter.OutDataPresenter;

import java.io.File;

public class OutDataActivity extends BaseActivity {
    public ConstraintLayout cl_pm_25;
    public ConstraintLayout cl_pm_1;
    public ConstraintLayout cl_pm_10;
    public ConstraintLayout cl_hcoh;
    public ConstraintLayout cl_co2;
    public ConstraintLayout cl_tvoc;
    public ConstraintLayout cl_voc;
    public ConstraintLayout cl_temp;
    public ConstraintLayout cl_humidity;
    private ImageView iv_back;
    private TextView tv_out;
    private OutDataPresenter outDataPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.air_activity_out_data);
        iv_back = findViewById(R.id.iv_back);
        tv_out = findViewById(R.id.tv_out);
        cl_pm_25 = findViewById(R.id.cl_pm_25);
        cl_pm_1 = findViewById(R.id.cl_pm_1);
        cl_pm_10 = findViewById(R.id.cl_pm_10);
        cl_hcoh = findViewById(R.id.cl_hcoh);
        cl_co2 = findViewById(R.id.cl_co2);
        cl_tvoc = findViewById(R.id.cl_tvoc);
        cl_voc = findViewById(R.id.cl_voc);
        cl_temp = findViewById(R.id.cl_temp);
        cl_humidity = findViewById(R.id.cl_humidity);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Built after every row view is found, because the presenter reads the public row fields.
        // It is kept so that onDestroy can release it.
        outDataPresenter = new OutDataPresenter(this, device);
        setViewTopMargin(iv_back);
    }


    public void initView(View v, int flag, String title) {
        if (v == null) {
            return;
        }
        v.setVisibility(View.VISIBLE);
        CheckBox checkBox = v.findViewById(R.id.check_box);
        // The checkbox is tagged with the flag plus "--cb", so flag 3 gives the tag "3--cb" and
        // the row's flag can be recovered from its checkbox.
        checkBox.setTag(flag + "--cb");

        TextView tv_title = v.findViewById(R.id.tv_title);
        tv_title.setText(title);
    }


    public void setOutClickListener(View.OnClickListener listener) {
        tv_out.setOnClickListener(listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released and nulled after super.onDestroy; the guard skips it when the presenter was
        // never created.
        if (outDataPresenter != null) {
            outDataPresenter.onDestroy();
            outDataPresenter = null;
        }
    }



    public void share(String path) {
        Uri uri;
        // From API 24 a content URI is made through FileProvider with the authority package name
        // plus ".fileProvider", which must match a provider the app declares. Older versions use a
        // plain file URI.
        if (Build.VERSION.SDK_INT >= 24)
            //通过FileProvider创建一个content类型的Uri
            uri = FileProvider.getUriForFile(this, getPackageName()+".fileProvider", new File(path));
        else
            uri = Uri.fromFile(new File(path));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "空气检测仪");
        startActivity(Intent.createChooser(shareIntent, "空气检测仪"));
    }
}
