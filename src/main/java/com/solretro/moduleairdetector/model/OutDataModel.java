/*
 * Exports every stored reading of a device to a timestamped .xls file in batches of 10000 rows.
 * The constructor reports which of the ordered types the device supports, so the screen can offer
 * them as columns. getAllData makes the folder and runs createXls on a new background thread. That
 * thread writes each batch to its own sheet index, then calls onFinish with the file path from
 * that thread.
 */
package com.solretro.moduleairdetector.model;

import android.util.Log;

import com.solretro.excellib.ExcelUtil;
import com.solretro.excellib.ProjectBean;
import com.solretro.moduleairdetector.model.bean.HomeDeclarationBean;
import com.normevik.greendaolib.bean.AirDetector;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.db.DBHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OutDataModel extends BaseModel {
    private OutDataInterface outDataInterface;

    public OutDataModel(Device device, OutDataInterface outDataInterface) {
        super(device, "outData");
        this.outDataInterface = outDataInterface;
        // Starts at index 1, so the first entry of typeSort (type 9) is never reported as
        // supported.
        for (int i = 1; i < typeSort.length; i++) {
            HomeDeclarationBean homeDeclarationBean=arrayMap.get(typeSort[i]);
            if (homeDeclarationBean!=null){
                outDataInterface.isSupported(typeSort[i]);
            }
        }
    }

    public interface OutDataInterface {
        void onFinish(String path);

        void isSupported(int type);
    }


    /**
     * 创建xls文件
     *
     * @param path
     * @param bleTypeTitle
     */
    public void getAllData(String path, String[] bleTypeTitle, int[] bleType) {
        // mkdirs is applied to the folder path; the file itself is named later in createXls.
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }


        // Database reads and file writes run off the caller's thread; onFinish comes back on this
        // worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                createXls(path, bleTypeTitle, bleType);

            }
        }).start();

    }


    /**
     * bleType must hold at least eight type codes, one for each value column after the index and
     * timestamp columns.
     */
    private void createXls(String path, String[] bleTypeTitle, int[] bleType) {
        //获取数据
        List<AirDetector> list = DBHelper.getInstance().getDbAirDetectorHelper().getAllData(device.getDeviceId());
        //xls文件路径
        String filePath = path + "/" + String.format("%1$s.xls", new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date()));
        //分页条数
        int page = 10000;

        //sheet数量
        int sheetCount = (int) ((list.size() / (float) page));
        //创建sheet
        ExcelUtil.initExcelSheet(filePath, bleTypeTitle, "sheet", sheetCount);
        //每次写几条的缓存
        List<ProjectBean> itemList = new ArrayList<>();
        //每页数量
        int pageEnd = page;
        //页数
        int pageInt = 0;
        int j = 0;
        // With 25000 rows, the batches cover rows 0 to 9999, 10000 to 19999 and 20000 to 24999 on
        // sheet indexes 0, 1 and 2, then the loop stops when sheetCount drops below zero.
        while (true) {
            if (pageEnd > list.size()) {
                pageEnd = list.size();
            }
            for (int i = j; i < pageEnd; i++) {
                ProjectBean projectBean = new ProjectBean();
                AirDetector airDetector = list.get(i);
                // The first column is the 1-based row number across the whole export, not per
                // sheet.
                projectBean.setValue(i + 1 + "");
                projectBean.setValue1(airDetector.getDataDay() + " " + airDetector.getDataHM());
                projectBean.setValue2(getValue(bleType[0], airDetector));
                projectBean.setValue3(getValue(bleType[1], airDetector));
                projectBean.setValue4(getValue(bleType[2], airDetector));
                projectBean.setValue5(getValue(bleType[3], airDetector));
                projectBean.setValue6(getValue(bleType[4], airDetector));
                projectBean.setValue7(getValue(bleType[5], airDetector));
                projectBean.setValue8(getValue(bleType[6], airDetector));
                projectBean.setValue9(getValue(bleType[7], airDetector));
                itemList.add(projectBean);
            }
            ExcelUtil.writeObjListToExcel(itemList, filePath, pageInt);
            itemList.clear();
            pageInt++;
            sheetCount--;
            if (sheetCount < 0) {
                break;
            }
            j = pageEnd;
            pageEnd = pageEnd + page;

            try {
                // Pauses three seconds between batches; an interrupt is only printed and the
                // export carries on.
                Thread.sleep(3 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (outDataInterface != null) {
            outDataInterface.onFinish(filePath);
        }
        Log.e("devlog", "退出循环");
        list.clear();
        itemList.clear();


    }

    /**
     * Maps a type code to the matching reading as text; any code not listed, including 9, gives an
     * empty cell.
     */
    private String getValue(int type, AirDetector airDetector) {
        switch (type) {
            case 4:
                return airDetector.getPm25() + "";
            case 5:
                return airDetector.getPm1() + "";
            case 6:
                return airDetector.getPm10() + "";
            case 1:
                return airDetector.getHcho() + "";
            case 8:
                return airDetector.getCo2() + "";
            case 16:
                return airDetector.getTvoc() + "";
            case 7:
                return airDetector.getVoc() + "";
            case 2:
                return airDetector.getTemp() + "";
            case 3:
                return airDetector.getHumidity() + "";
        }
        return "";
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        outDataInterface=null;

    }
}
