/*
 * Saves the Wi-Fi meter's alarm clocks into its device config. On save, each of the five slots
 * becomes a hex payload: it is built from the AlarmBean with that number, or is a clear command
 * when no bean has it. The comma-joined text is stored locally and then sent to the server along
 * with a clock status flag.
 */
package com.normevik.modulehygrothermograph;

import com.normevik.httplib.device.DeviceHttpUtils;
import com.normevik.httplib.device.bean.AddDeviceConfigBean;
import com.normevik.httplib.device.bean.DeviceConfigBean;
import com.normevik.httplib.utils.JsonHelper;
import com.normevik.modulebase.utils.SP;
import com.normevik.modulehygrothermograph.Ble.BleUtils;
import com.normevik.modulehygrothermograph.Ble.HumitureBleData;
import com.normevik.modulehygrothermograph.Utils.SPHumiture;

/**
 * The alarm clocks of the Wi-Fi meter: changes are also kept in its cloud config (all five slots,
 * empty ones cleared), flagged for the device when it is not connected.
 */
public class AlarmClockWiFiActivity extends AlarmClockActivity {

    @Override
    protected boolean canSave() {
        return true;
    }

    @Override
    protected void onSaved() {
        StringBuilder clock = new StringBuilder();
        // Slots run 1 to 5. The inner loop does not stop at a match, so if two beans share a
        // number the later one is used.
        for (int no = 1; no <= 5; no++) {
            AlarmBean bean = null;
            for (AlarmBean alarmBean : alarmBeans) {
                if (alarmBean.getNo() == no) {
                    bean = alarmBean;
                }
            }
            // An empty slot 1 gives the clear payload {34, 1, 1, 0, 0, 0, 0, 0}, written as
            // "2201010000000000"; commas go only before slots 2 to 5.
            clock.append(no == 1 ? "" : ",").append(BleUtils.replenishData(bean == null ? BleUtils.setAlarmClock(1, no, 0, 0, 0)
                    : BleUtils.setAlarmClock(0, no, bean.getMode(), bean.getSeconds(), bean.getState())));
        }
        DeviceConfigBean config = SPHumiture.getInstance().getDeviceConfig();
        config.setClock(clock.toString());
        // The flag is 1 when there is no HumitureBleData instance and 0 otherwise.
        config.setClockStatus(HumitureBleData.getInstance() == null ? 1 : 0);
        SPHumiture.getInstance().saveDeviceConfig(JsonHelper.toJsonString(config));
        // The local copy is saved before this request and both callbacks are empty, so a failed
        // upload leaves only the local copy changed.
        new DeviceHttpUtils().setDeviceConfig(SP.getInstance().getToken(), SP.getInstance().getAppUserId(), SPHumiture.getInstance().getDeviceId(), config, new DeviceHttpUtils.OnAddDeviceConfigListener() {
            @Override
            public void onSuccess(AddDeviceConfigBean bean) {
            }

            @Override
            public void onFailed(AddDeviceConfigBean bean) {
            }
        });
    }
}
