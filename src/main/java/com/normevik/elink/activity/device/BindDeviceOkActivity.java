/*
 * Takes a found device from its intent extras, lets the user name it, and posts it to the server
 * under the selected home's main room. On a reply with code 200, the returned device is saved
 * locally and given two sort entries, and a refresh broadcast is sent. Its screen then opens and
 * every screen of the add flow closes. Other codes go to HttpCodeIm, and a failed request shows a
 * toast. The loading dialog is shown before the request and dismissed first in both callbacks.
 */
package com.normevik.elink.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.normevik.elink.R;
import com.normevik.elink.utils.AppStart;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.bean.DeviceSort;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.httplib.app.bean.HttpDevice;
import com.normevik.httplib.device.DeviceHttpUtils;
import com.normevik.httplib.device.bean.AddDeviceBean;
import com.normevik.modulebase.BaseLanguageActivity;
import com.normevik.modulebase.config.BroadcastConfig;
import com.normevik.modulebase.db.DeviceTableUtils;
import com.normevik.modulebase.dialog.LoadingIosDialogFragment;
import com.normevik.modulebase.dialog.MyToast;
import com.normevik.modulebase.listener.HttpCodeIm;
import com.normevik.modulebase.utils.DeviceTypeUtils;
import com.normevik.modulebase.utils.GlideShowImgUtil;
import com.normevik.modulebase.utils.SP;

import java.lang.ref.WeakReference;

/**
 * Last step of adding a device: the user names it, it is saved on the server and in the home's
 * main room, and its screen opens.
 */
public class BindDeviceOkActivity extends BaseLanguageActivity {
    private EditText et_name;
    private LoadingIosDialogFragment mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_device_ok);
        // Registered with the flow, so exitActivity closes this screen along with the earlier
        // ones.
        AddDeviceManageUtil.getInstance().addActivity(new WeakReference<>(this));
        Intent intent = getIntent();
        int type = intent.getIntExtra("deviceType", 0);
        GlideShowImgUtil.showDefaultImgDevice(this, DeviceTypeUtils.getDeviceBindImage(type), intent.getStringExtra("BingIconUrl"), findViewById(R.id.iv_device));
        et_name = findViewById(R.id.et_device_name);
        String name = intent.getStringExtra("device_name");
        // A missing or empty device_name extra falls back to the type's bind name.
        et_name.setText(name == null || name.isEmpty() ? DeviceTypeUtils.getDeviceBindName(this, type) : name);
        findViewById(R.id.btn_save).setOnClickListener(v -> addDevice());
    }

    private void addDevice() {
        // A name of only spaces is refused, but an accepted name is sent as typed, without
        // trimming.
        if (et_name.getText().toString().trim().isEmpty()) {
            MyToast.makeText(this, R.string.input_device_name_txt, 0);
            return;
        }
        Intent intent = getIntent();
        long homeId = SP.getInstance().getSelectedHomeId();
        // The device goes into the main room of the selected home, the room
        // SplashActivity.initFamily creates for the local home.
        long roomId = DBHelper.getInstance().findRoomMain(homeId).getRoomId();
        // Read once and kept for the callback, which stores it on the saved device.
        String config = intent.getStringExtra("device_config");
        mLoading = new LoadingIosDialogFragment();
        mLoading.show(getSupportFragmentManager());
        new DeviceHttpUtils().postAddDevice(SP.getInstance().getAppUserId(), SP.getInstance().getToken(), roomId,
                et_name.getText().toString(), intent.getStringExtra("deviceMac"), intent.getIntExtra("deviceType", 0),
                intent.getIntExtra("deviceVid", 0), intent.getIntExtra("devicePid", 0), intent.getStringExtra("device_version"),
                intent.getStringExtra("deviceUnitAll"), config, new DeviceHttpUtils.OnAddDeviceListener() {
                    @Override
                    public void onSuccess(AddDeviceBean bean) {
                        mLoading.dismiss();
                        if (bean.getCode() != 200) {
                            HttpCodeIm.getInstance().onCode(bean.getCode());
                            return;
                        }
                        HttpDevice data = bean.getData();
                        Device device = DeviceTableUtils.getDevice(data);
                        // When the intent carried a config, it replaces the one on the device
                        // built from the server's reply.
                        if (config != null) {
                            device.setDeviceConf(config);
                        }
                        DBHelper.getInstance().addDevice(device);
                        // One sort entry with room id -1 and one with the device's own room id,
                        // both for the same home.
                        addSort(homeId, -1L, device.getDeviceId());
                        addSort(homeId, device.getRoomId(), device.getDeviceId());
                        // A local broadcast, so registered receivers of REFRESH_DEVICE_DATA in
                        // this app reload their device data.
                        LocalBroadcastManager.getInstance(BindDeviceOkActivity.this).sendBroadcast(new Intent(BroadcastConfig.REFRESH_DEVICE_DATA));
                        AppStart.startModuleActivity(BindDeviceOkActivity.this, device);
                        // The device's screen is started before the flow's screens are finished,
                        // including this one through both the list and finish().
                        AddDeviceManageUtil.getInstance().exitActivity();
                        finish();
                    }

                    @Override
                    public void onFailed(AddDeviceBean bean) {
                        mLoading.dismiss();
                        MyToast.makeText(BindDeviceOkActivity.this, R.string.bind_device_ok_fail, 0);
                    }
                });
    }

    /**
     * The device goes last in the room's order; the sort id joins home, room and device ids.
     */
    private void addSort(long homeId, Long roomId, long deviceId) {
        // The position is the number of sort entries the home already has, so the new entry goes
        // last: three entries give sort 3. The count is taken per home, not per room, and the
        // second call counts the entry the first one added.
        int sort = DBHelper.getInstance().findDeviceSortList(homeId).size();
        // The id is the three numbers joined as text: home 1, room -1 and device 25 give "1-125".
        DBHelper.getInstance().addDeviceSorte(new DeviceSort(homeId + "" + roomId + deviceId, deviceId, roomId, homeId, sort));
    }
}
