/*
 * Runs the data-export screen. During setup the model calls isSupported once for each measurement
 * type the device has; that call shows the type's row and records the type in typeSupported.
 * Pressing tv_out gathers the checked types and their column headers and asks the model to write a
 * file under the app's external files directory. onFinish then hides the loading dialog and shares
 * the path. The field point counts supported types during setup and is reused as the count of
 * checked types on export.
 */
package com.solretro.moduleairdetector.presenter;

import android.view.View;
import android.widget.CheckBox;

import com.solretro.moduleairdetector.AirUtils;
import com.solretro.moduleairdetector.R;
import com.solretro.moduleairdetector.activity.OutDataActivity;
import com.solretro.moduleairdetector.model.OutDataModel;
import com.normevik.greendaolib.bean.Device;

public class OutDataPresenter extends BasePresenter implements OutDataModel.OutDataInterface {
    private OutDataActivity outDataActivity;
    private OutDataModel outDataModel;
    private int point = 0;
    private String[] checkDataStr;
    private int[] checkData;
    /**
     * Nine slots filled in the order the types are reported; a 0 marks the first unused slot.
     */
    private int[] typeSupported;

    public OutDataPresenter(OutDataActivity outDataActivity, Device device) {
        super(device);
        this.outDataActivity = outDataActivity;
        this.outDataActivity.setOutClickListener(clickListener);
        typeSupported = new int[9];
        outDataModel = new OutDataModel(device, this);
    }

    @Override
    public void onFinish(String filePath) {
        outDataActivity.hideLoadingDialog();
        outDataActivity.share(filePath);
    }

    @Override
    public void isSupported(int type) {
        View viewByType = getViewByType(type);
        // The row label is the type's name resolved through AirUtils.getMonitorTypeStr.
        outDataActivity.initView(viewByType, type, outDataActivity.getString(AirUtils.getMonitorTypeStr(type)));
        typeSupported[point] = type;
        point++;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        outDataModel.onDestroy();
        outDataModel = null;
        clickListener = null;
        outDataActivity = null;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_out) {
                outDataActivity.showLoadingDialog();
                // point is reset here so that it now counts the checked types.
                point = 0;
                checkData = new int[typeSupported.length];
                // The headers are two fixed columns, number and time, followed by one name per
                // checked type. For example, if types {1, 2, 3} are supported and 1 and 3 are
                // checked, checkData starts {1, 3} and checkDataStr holds the no header, the time
                // header, the name for 1 and the name for 3. The remaining slots stay 0 or null.
                checkDataStr = new String[typeSupported.length + 2];
                checkDataStr[0] = outDataActivity.getString(R.string.air_no);
                checkDataStr[1] = outDataActivity.getString(R.string.air_time);
                for (int i = 0; i < typeSupported.length; i++) {
                    int i1 = typeSupported[i];
                    // Scanning stops at the first empty slot, since types were stored contiguously
                    // from index 0.
                    if (i1 == 0) break;
                    // Each row's checkbox is found by its tag, made of the type code followed by
                    // "--cb", so type 2 looks for "2--cb".
                    CheckBox cb = (CheckBox) getViewByType(i1).findViewWithTag(i1 + "--cb");
                    if (cb.isChecked()) {
                        checkData[point] = i1;
                        checkDataStr[point + 2] = outDataActivity.getString(AirUtils.getMonitorTypeStr(i1));
                        point++;
                    }
                }
                // Output goes to the app's external files directory plus "/Ailink", together with
                // the headers and the checked type codes.
                outDataModel.getAllData(outDataActivity.getExternalFilesDir(null) + "/Ailink", checkDataStr, checkData);
            }
        }
    };

    /**
     * Maps a type code to its row container in the activity; any code without a case returns null.
     */
    private View getViewByType(int type) {
        View view = null;
        switch (type) {
            case 1://甲醛
                view = outDataActivity.cl_hcoh;
                break;
            case 2:
                view = outDataActivity.cl_temp;
                break;
            case 3:
                view = outDataActivity.cl_humidity;
                break;
            case 4:
                view = outDataActivity.cl_pm_25;
                break;
            case 5:
                view = outDataActivity.cl_pm_1;
                break;
            case 6:
                view = outDataActivity.cl_pm_10;
                break;
            case 7://挥发性有机物
                view = outDataActivity.cl_voc;
                break;
            case 16://TVOC
                view = outDataActivity.cl_tvoc;
                break;
            case 8://二氧化碳
                view = outDataActivity.cl_co2;
                break;
        }
        return view;
    }
}
