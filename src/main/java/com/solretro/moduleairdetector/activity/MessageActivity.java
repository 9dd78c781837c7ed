/*
 * Shows the device's messages in a vertical RecyclerView. A MessagePresenter is built with the
 * inherited device and this screen, and showMessage is the entry point for the list it produces.
 */
package com.solretro.moduleairdetector.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solretro.moduleairdetector.R;
import com.solretro.moduleairdetector.adapter.MessageAdapter;
import com.solretro.moduleairdetector.adapter.MessageBean;
import com.solretro.moduleairdetector.presenter.MessagePresenter;

import java.util.List;

public class MessageActivity extends BaseActivity {


    private ImageView iv_back;

    private RecyclerView rv;

    private MessageAdapter messageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.air_activity_message);
        iv_back = findViewById(R.id.iv_back);
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The presenter is not stored; it holds this screen through its constructor argument.
        new MessagePresenter(device, this);
        setViewTopMargin(iv_back);

    }

    public void showMessage(List<MessageBean> list) {
        // The first call creates the adapter with the given list, and later calls only notify a
        // change. A later list object is therefore not handed to the adapter, and new data shows
        // only if it is in the list passed first.
        if(messageAdapter==null){
            messageAdapter = new MessageAdapter(MessageActivity.this, list);
            rv.setAdapter(messageAdapter);
        }else {
            messageAdapter.notifyDataSetChanged();
        }
    }
}
