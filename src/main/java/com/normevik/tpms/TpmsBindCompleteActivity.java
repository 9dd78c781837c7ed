/*
 * Shows the screen reached once a device has been bound. It sets the image and default name from
 * the deviceType extra, lets the user rename through a dialog, and on the start button joins the
 * device_id extras into one comma-separated string and posts it to the server. On code 200 the
 * returned device is saved locally, two local broadcasts are sent, two sort rows are written, the
 * main screen for that type is opened and this screen closes. Any other outcome is passed to
 * HttpCodeIm.
 */
package com.normevik.tpms;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.normevik.greendaolib.bean.DeviceSort;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.httplib.app.bean.HttpDevice;
import com.normevik.httplib.device.DeviceHttpUtils;
import com.normevik.httplib.device.bean.AddDeviceBean;
import com.normevik.modulebase.BaseLanguageActivity;
import com.normevik.modulebase.config.BroadcastConfig;
import com.normevik.modulebase.db.DeviceTableUtils;
import com.normevik.modulebase.dialog.LoadingIosDialogFragment;
import com.normevik.modulebase.dialog.MoveDataDialog;
import com.normevik.modulebase.listener.HttpCodeIm;
import com.normevik.modulebase.utils.DeviceTypeUtils;
import com.normevik.modulebase.utils.SP;

/**
 * 绑定成功界面
 */
public class TpmsBindCompleteActivity extends BaseLanguageActivity implements View.OnClickListener, MoveDataDialog.DialogListener {
    private TextView renameTv;
    private MoveDataDialog moveDataDialog;
    /**
     * Read once in onCreate and reused for the label, the add request and the choice of the next
     * screen.
     */
    private int deviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpms_activity_bind_complete);
        renameTv = (TextView) findViewById(R.id.rename_tv);
        renameTv.setOnClickListener(this);
        ImageView iconIv = (ImageView) findViewById(R.id.tpms_icon_iv);
        ((Button) findViewById(R.id.start_btn)).setOnClickListener(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(v -> finish());
        // Falls back to 6 when the extra is absent, so a missing type shows the motorcycle name.
        deviceType = getIntent().getIntExtra("deviceType", 6);
        int imageId = DeviceTypeUtils.getDeviceBindImage(deviceType);
        if (deviceType == 6) {
            iconIv.setImageResource(imageId);
            renameTv.setText(R.string.motorcycle_tpms_type_name);
        } else if (deviceType == 9) {
            iconIv.setImageResource(imageId);
            renameTv.setText(R.string.tpms_four_tpms);
        } else if (deviceType == 10) {
            iconIv.setImageResource(imageId);
            renameTv.setText(R.string.tpms_many_tpms);
        }else {
            iconIv.setImageResource(imageId);
            renameTv.setText(R.string.tpms_three_tpms);
        }
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rename_tv) {
            // The dialog starts with the current label text. The confirmed name comes back through
            // tvSucceedListener.
            moveDataDialog = new MoveDataDialog(this, this, getString(R.string.rename_input),
                    null, null, renameTv.getText().toString(), 0, 0, 1);
            moveDataDialog.show();
        } else if (i == R.id.start_btn) {
            String name = renameTv.getText().toString().trim();
            String[] deviceMAC = getIntent().getStringArrayExtra("device_id");
            // Without the id array no request is sent and the screen stays open.
            if (deviceMAC == null) {
                return;
            }
            StringBuilder device = new StringBuilder();
            //坑的上面已经判断过空了这里不用再次判断，
            for (int j = 0; j < deviceMAC.length; j++) {
                // A null or empty entry still keeps its comma, so {"A", null, "B"} becomes "A,,B"
                // and later ids keep their positions.
                device.append(TextUtils.isEmpty(deviceMAC[j]) ? "" : deviceMAC[j]);
                if (j != deviceMAC.length - 1) {
                    device.append(",");
                }
            }
            addDevice(name, device.toString());
        }
    }

    /**
     * 添加设备
     */
    private void addDevice(String renameTv, String strDevice) {
        LoadingIosDialogFragment loadingIosDialogFragment = new LoadingIosDialogFragment();
        loadingIosDialogFragment.show(getSupportFragmentManager());
        DeviceHttpUtils instance = new DeviceHttpUtils();
        long appUserId = SP.getInstance().getAppUserId();
        String token = SP.getInstance().getToken();
        // The device goes into the main room of the currently selected home.
        long roomId = DBHelper.getInstance().findRoomMain(SP.getInstance().getSelectedHomeId()).getRoomId();
        instance.postAddDevice(appUserId, token,
                roomId,
                renameTv, strDevice, deviceType, 0, 0, "", "", null, new DeviceHttpUtils.OnAddDeviceListener() {
            @Override
            public void onSuccess(AddDeviceBean addDeviceBean) {
                // The loading dialog is dismissed in both callbacks, before anything else runs, so
                // it never outlives the request.
                loadingIosDialogFragment.dismiss();
                if (addDeviceBean.getCode() == 200) {
                    HttpDevice data = addDeviceBean.getData();
                    //插入到数据库
                    DBHelper.getInstance().addDevice(DeviceTableUtils.getDevice(data));
                    //发送广播
                    Intent intent = new Intent(BroadcastConfig.REFRESH_DEVICE_DATA);
                    LocalBroadcastManager.getInstance(TpmsBindCompleteActivity.this).sendBroadcast(intent);
                    //跳转到首页界面
                    Intent extras = new Intent();
                    // Types 7 and 8 share one screen, and only they get deviceType passed on so it
                    // can tell them apart. Type 9 opens the four screen, type 10 the many screen,
                    // and anything else, including 6, opens the two screen.
                    switch (deviceType) {
                        case 7:
                        case 8:
                            extras.setClass(TpmsBindCompleteActivity.this, TpmsMainThreeActivity.class);
                            extras.putExtra("deviceType", deviceType);
                            break;
                        case 9:
                            extras.setClass(TpmsBindCompleteActivity.this, TpmsMainFourActivity.class);
                            break;
                        case 10:
                            extras.setClass(TpmsBindCompleteActivity.this, TpmsMainManyActivity.class);
                            break;
                        default:
                            extras.setClass(TpmsBindCompleteActivity.this, TpmsMainTwoActivity.class);
                            break;
                    }
                    extras.putExtra("device_id", data.getDeviceId());
                    startActivity(extras);
                    //添加-1表示全部设备
                    addSortList(-1L, data.getDeviceId());
                    //添加设备分类
                    addSortList(data.getRoomId(), data.getDeviceId());
                    //发送局部广播
                    Intent intent1 = new Intent("add_device_broadcast");
                    intent1.putExtra("add_device_broadcast_status", true);
                    LocalBroadcastManager.getInstance(TpmsBindCompleteActivity.this).sendBroadcast(intent1);
                    finish();
                } else {
                    HttpCodeIm.getInstance().onCode(addDeviceBean.getCode());
                }
            }

            @Override
            public void onFailed(AddDeviceBean strError) {
                loadingIosDialogFragment.dismiss();
                // Any transport failure is reported as code 400, whatever the bean holds.
                HttpCodeIm.getInstance().onCode(400);
            }
        });
    }

    /**
     * 修改名称回调
     *
     * @param tv   View
     * @param name 修改成功的名称
     */
    @Override
    public void tvSucceedListener(View tv, String name) {
        // An empty name keeps the old label, but the dialog is still closed.
        if (!TextUtils.isEmpty(name)) {
            renameTv.setText(name);
        }
        moveDataDialog.dismiss();
    }

    @Override
    public void tvCancelListener(View tv) {

    }

    @Override
    public void etModifyName(EditText etName) {

    }

    /**
     * 添加到设备分类
     */
    private void addSortList(long roomId, long deviceID) {
        DeviceSort deviceSort = new DeviceSort();
        // The id is home, room and device id joined as decimal text with no separator. For
        // example, home 3, room -1 and device 42 give "3-142".
        deviceSort.setSortId(SP.getInstance().getSelectedHomeId() + "" + roomId + deviceID + "");
        deviceSort.setDeviceId(deviceID);
        deviceSort.setHomeId(SP.getInstance().getSelectedHomeId());
        deviceSort.setRoomId(roomId);
        // A new entry starts at sort position 0.
        deviceSort.setSort(0);
        DBHelper.getInstance().addDeviceSorte(deviceSort);
    }
}
