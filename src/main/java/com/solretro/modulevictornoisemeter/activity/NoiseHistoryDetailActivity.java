/*
 * Shows one recorded group of noise readings for the current device in two tabs, a table and a
 * chart, and shares either one, as a spreadsheet or as a screenshot. onCreate reads the device and
 * the group id, then initView builds the pager and calls initData. initData loads the group twice
 * from the database, once ascending for the chart and once descending for the table, and passes a
 * unit-filtered LineChartBean list to each fragment. The share button depends on the visible tab:
 * the table tab writes an .xls file on a worker thread, while the chart tab fills a summary card
 * and screenshots it on a worker thread. Both workers post a message to MyHandler on the main
 * thread, which opens the system share chooser.
 */
package com.solretro.modulevictornoisemeter.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.solretro.excellib.ExcelUtil;
import com.solretro.excellib.ProjectBean;
import com.solretro.modulevictornoisemeter.R;
import com.solretro.modulevictornoisemeter.adapter.HistoryPagerAdapter;
import com.solretro.modulevictornoisemeter.bean.ChartTitleBean;
import com.solretro.modulevictornoisemeter.bean.LineChartBean;
import com.solretro.modulevictornoisemeter.fragment.BaseFragment;
import com.solretro.modulevictornoisemeter.fragment.HistoryChartFragment;
import com.solretro.modulevictornoisemeter.fragment.HistoryListFragment;
import com.solretro.modulevictornoisemeter.utils.NoiseUtils;
import com.solretro.modulevictornoisemeter.utils.SPNoise;
import com.solretro.modulevictornoisemeter.view.NoiseLineChart;
import com.google.android.material.tabs.TabLayout;
import com.normevik.greendaolib.bean.CustomizeInfo;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.bean.NoiseMeterData;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.BaseLanguageActivity;
import com.normevik.modulebase.permission.CheckStorageWritePermissionUtils;
import com.normevik.modulebase.utils.BitmapScreenUtils;
import com.normevik.modulebase.utils.DeviceTypeUtils;
import com.normevik.modulebase.utils.GlideShowImgUtil;
import com.normevik.modulebase.utils.TimeUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NoiseHistoryDetailActivity extends BaseLanguageActivity {
    private Device mDevice;
    private TabLayout tab_noise_history;
    private ViewPager vp_noise_history;
    private List<BaseFragment> mList;
    private HistoryPagerAdapter mAdapter;
    private List<ChartTitleBean> mTitleBeanList;
    private ImageView iv_back, iv_share;
    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window helpers run before super.onCreate. setBlackStateBar goes second because
        // setSystemUiVisibility replaces the whole flag set, so it repeats the layout flags and
        // adds the light status bar flag.
        hideStateBar();
        setBlackStateBar(getWindow());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.victor_noisemeter_activity_noise_history_detail);
        // mDevice is read later by initShareView for the device type, vid and pid. It comes from
        // the device id kept in SPNoise, which is the same id initData queries with.
        mDevice = DBHelper.getInstance().findDevice(SPNoise.getInstance().getDeviceId());
        groupId = getIntent().getStringExtra("groupId");
        // The WeakReference is dereferenced at once, so the field holds an ordinary reference to
        // the handler. Handler() binds to the looper of the creating thread, here the main thread,
        // so handleMessage runs on the UI thread.
        mHandler = new WeakReference<>(new MyHandler()).get();
        initView();
    }

    private List<NoiseMeterData> list;
    private NoiseMeterData mNoiseMeterData;
    private List<NoiseMeterData> listDesc;
    private List<LineChartBean> lineChartBeans;
    private List<LineChartBean> lineChartBeansDesc;

    private void initData() {
        // This query gives the ascending order that the chart and the share card expect.
        // initSharePicData takes element 0 as the start time and the last element as the end time.
        list = DBHelper.getInstance().getDBNoiseMeterHelper().getGroupData(SPNoise.getInstance().getDeviceId(), groupId);
        //列表 chart数据
        if (list != null && list.size() > 0) {
            // The unit of the last record decides which records are charted. For units [dB, dBA,
            // dB], only entries 0 and 2 are kept. The last record always matches its own unit, so
            // a non-empty list always gives at least one bean.
            String xUnit = list.get(list.size() - 1).getUnit();
            lineChartBeans = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                NoiseMeterData data = list.get(i);
                if (data.getCreateTime() != null) {
                    // After the loop this holds the last record with a non-null create time. Its
                    // unit is the one printed on the share card.
                    mNoiseMeterData = data;
                }
                //打x轴线，保证单位一致
                if (xUnit.equals(data.getUnit())) {
                    LineChartBean lineChartBean = new LineChartBean();
                    lineChartBean.setValue(list.get(i).getValue());
                    lineChartBean.setTimeid(list.get(i).getCreateTime());
                    lineChartBean.setUnit(list.get(i).getUnit());
                    lineChartBean.setShowValue(list.get(i).getShowValue());
                    // The chart uses getTimeMS for the axis label, while the table list uses
                    // getTimeMin.
                    lineChartBean.setScale(TimeUtils.getTimeMS(list.get(i).getCreateTime(), ":"));
                    lineChartBeans.add(lineChartBean);
                }
            }
            ((HistoryChartFragment) mList.get(1)).upData(lineChartBeans);
        }

        // This query gives the descending order used for the table and for the spreadsheet rows.
        // Here the filter unit comes from the first element, not the last.
        listDesc = DBHelper.getInstance().getDBNoiseMeterHelper().getGroupDataDesc(SPNoise.getInstance().getDeviceId(), groupId);
        //列表 list 数据
        if (listDesc != null && listDesc.size() > 0) {
            String xUnit = listDesc.get(0).getUnit();
            lineChartBeansDesc = new ArrayList<>();
            for (int i = 0; i < listDesc.size(); i++) {
                //打x轴线，保证单位一致
                if (xUnit.equals(listDesc.get(i).getUnit())) {
                    LineChartBean lineChartBean = new LineChartBean();
                    lineChartBean.setValue(listDesc.get(i).getValue());
                    lineChartBean.setTimeid(listDesc.get(i).getCreateTime());
                    lineChartBean.setUnit(listDesc.get(i).getUnit());
                    lineChartBean.setShowValue(listDesc.get(i).getShowValue());
                    lineChartBean.setScale(TimeUtils.getTimeMin(listDesc.get(i).getCreateTime(), ":"));
                    lineChartBeansDesc.add(lineChartBean);
                }
            }
            ((HistoryListFragment) mList.get(0)).upData(lineChartBeansDesc);
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        tab_noise_history = (TabLayout) findViewById(R.id.tab_noise_history);
        vp_noise_history = (ViewPager) findViewById(R.id.vp_noise_history);
        iv_back = (ImageView) findViewById(R.id.iv_his_back);
        iv_share = (ImageView) findViewById(R.id.iv_his_dw);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab 0 exports the table to getExternalFilesDir, with no permission check. Any
                // other tab builds the screenshot, which needs storage write permission because
                // share() inserts the image into MediaStore.
                if (vp_noise_history.getCurrentItem() == 0) {//表格
                    initXls();
                } else {
                    if (CheckStorageWritePermissionUtils.checkPermissionIsOk(NoiseHistoryDetailActivity.this)) {
                        initShareView();
                    } else {
                        // After this request the share does not continue on its own, so the user
                        // taps the button again.
                        permissionRequest();
                    }
                }
            }
        });

        // mList and mTitleBeanList get the two entries once each, so their indexes line up with
        // the tabs and with the casts in initData.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.add(new HistoryListFragment());
        mList.add(new HistoryChartFragment());
        if (mTitleBeanList == null) {
            mTitleBeanList = new ArrayList<>();
        }
        mTitleBeanList.add(new ChartTitleBean(getString(R.string.ailink_0043_list), 0));
        mTitleBeanList.add(new ChartTitleBean(getString(R.string.ailink_0043_chart), 0));
        mAdapter = new HistoryPagerAdapter(getSupportFragmentManager(), mList, mTitleBeanList);
        vp_noise_history.setAdapter(mAdapter);
        tab_noise_history.setupWithViewPager(vp_noise_history);
        vp_noise_history.setCurrentItem(0);
        // initData runs last because it needs the fragments already in mList.
        initData();
    }


    /**
     * 权限请求
     */
    private void permissionRequest() {
        if (!CheckStorageWritePermissionUtils.checkPermissionIsOk(this)) {
            // The null argument is passed straight to checkPermissions. Nothing in this class
            // waits for the result.
            new CheckStorageWritePermissionUtils(this).checkPermissions(null);
        }
    }


    private TextView tv_data, tv_time, tv_duration, tv_max, tv_min, tv_avg, tv_name;
    private ImageView iv_icon;
    private NoiseLineChart liner_chart;

    private void initShareView() {
        // These views belong to the share card (ll_share_pic) in the activity layout. They are
        // looked up again on every chart share.
        tv_data = findViewById(R.id.tv_data);
        tv_time = findViewById(R.id.tv_time);
        tv_duration = findViewById(R.id.tv_duration);
        tv_max = findViewById(R.id.tv_max);
        tv_min = findViewById(R.id.tv_min);
        tv_avg = findViewById(R.id.tv_avg);
        tv_name = findViewById(R.id.tv_name);
        liner_chart = findViewById(R.id.liner_chart);
        iv_icon = findViewById(R.id.iv_icon);
        // If no customize entry or icon exists, an empty string goes to the image loader with the
        // device-type default image.
        CustomizeInfo customizeInfo = DBHelper.getInstance().getCustomize().getCustomizeInfo(mDevice.getType(), mDevice.getVid(), mDevice.getPid());
        //加载图片
        GlideShowImgUtil.showDefaultImgDevice(this, DeviceTypeUtils.getDeviceImage(mDevice.getType()),
                customizeInfo != null && customizeInfo.getIcon() != null ? customizeInfo.getIcon() : "", iv_icon);

        // The name line puts the device type name above a record text and the app name.
        tv_name.setText(DeviceTypeUtils.getDeviceBindName(this, mDevice.getType()) + "\n" + getString(R.string.ailink_0043_record_scan_down) + getString(R.string.app_name));
        //设置数据
        initSharePicData();
        // The colours are applied after initSharePicData has passed the data to the chart.
        liner_chart.setBgcolor(getResources().getColor(R.color.public_white), getResources().getColor(R.color.grayTextColor),
                getResources().getColor(R.color.colorTheme), getResources().getColor(R.color.colorDashboardFont),
                getResources().getColor(R.color.publicWarningRed));
    }

    /**
     * These hold the summary of the last share card built. avg holds the running sum during the
     * loop and is divided only into floatAvg.
     */
    private float max = 0, min = 0, avg = 0;
    private long maxTime = 0, minTime = 0;
    private int listSize = 0;

    /**
     * 初始化分享图片数据
     */
    private void initSharePicData() {
        // Only null is checked, because initData never leaves lineChartBeans empty. That keeps
        // get(0) and the division by listSize in range.
        if (lineChartBeans != null) {
            listSize = 0;
            min = 0;
            String date = TimeUtils.getTimeDayAll(lineChartBeans.get(0).getTimeid(), "-");
            String timeStart = TimeUtils.getTimeSecond(lineChartBeans.get(0).getTimeid(), ":");
            String timeEnd = TimeUtils.getTimeSecond(lineChartBeans.get(lineChartBeans.size() - 1).getTimeid(), ":");
            // The duration is the last time id minus the first, which relies on the ascending
            // order from getGroupData.
            String timeDur = NoiseUtils.timeToDur(lineChartBeans.get(lineChartBeans.size() - 1).getTimeid() - lineChartBeans.get(0).getTimeid(), this);

            tv_data.setText(date);
            tv_time.setText(timeStart + "-" + timeEnd);
            tv_duration.setText(timeDur);

            listSize = lineChartBeans.size();
            // min is seeded with the first value and max with 0. Comparisons are strict, so ties
            // keep the earliest point. minTime starts at the first point's time.
            min = lineChartBeans.get(0).getValue();
            avg = 0;
            max = 0;
            maxTime = 0;
            minTime = lineChartBeans.get(0).getTimeid();
            for (int i = 0; i < lineChartBeans.size(); i++) {
                //获取最大值
                if (max < lineChartBeans.get(i).getValue()) {
                    max = lineChartBeans.get(i).getValue();
                    maxTime = lineChartBeans.get(i).getTimeid();
                }
                //获取最小值
                if (min > lineChartBeans.get(i).getValue()) {
                    min = lineChartBeans.get(i).getValue();
                    minTime = lineChartBeans.get(i).getTimeid();
                }
                // Example: values 60, 72.5 and 55 give max 72.5 at the second point, min 55 at the
                // third, and a sum of 187.5. 187.5 / 3 is 62.5, printed as "62.5".
                avg += lineChartBeans.get(i).getValue();
            }
            float floatAvg = avg / listSize;
            // Locale.US forces a dot decimal separator whatever the device language.
            String avgStr = String.format(Locale.US, "%.1f", floatAvg);
            // Each summary line fills the same format resource with a label, the unit, the value
            // and a time. The average has no time, so it gets a single space.
            tv_max.setText(Html.fromHtml(getResources().getString(R.string.ailink_0043_record_chart_type, getResources().getString(R.string.ailink_0043_max_value), mNoiseMeterData.getUnit(), String.valueOf(max), TimeUtils.getTimeSecond(maxTime, ":"))));
            tv_min.setText(Html.fromHtml(getResources().getString(R.string.ailink_0043_record_chart_type, getResources().getString(R.string.ailink_0043_min_value), mNoiseMeterData.getUnit(), String.valueOf(min), TimeUtils.getTimeSecond(minTime, ":"))));
            tv_avg.setText(Html.fromHtml(getResources().getString(R.string.ailink_0043_record_chart_type, getResources().getString(R.string.ailink_0043_average_value), mNoiseMeterData.getUnit(), avgStr, " ")));
            // The chart's upper bound is 130, raised to the session maximum.
            liner_chart.setmMaxValue(Math.max(130f, (float) Math.ceil(max)));
            liner_chart.setSlide(true, true);
            liner_chart.setLineChartBeans(lineChartBeans);
            // The capture is queued 500 ms later on the main thread instead of running now, and it
            // reads the views filled in above.
            tv_max.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initShardPic();
                }
            }, 500);
        }
    }

    private Bitmap bitmap;

    private void initShardPic() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                View viewById = findViewById(R.id.ll_share_pic);
                // The bitmap is stored in the field for share() to read once the handler receives
                // PIC_SUCCESS. If the screenshot returns null, no message is sent and nothing is
                // shared.
                bitmap = BitmapScreenUtils.screenshot(viewById);
                if (bitmap != null) {
                    mHandler.sendEmptyMessage(PIC_SUCCESS);
                }
            }
        }).start();
    }

    private String filePath;
    /**
     * filePath and excelFileName are set by initXls and read by shareXLS after XLS_SUCCESS.
     * xlsExporting is set before the worker starts and cleared only in the handler.
     */
    private static final int WRITE_CODE = 101;
    private final int PIC_SUCCESS = 2;
    private final int XLS_SUCCESS = 1;
    private String xlsname;
    private boolean xlsExporting;
    private String excelFileName;
    private String[] xlstitle;
    private List<ProjectBean> projectBeanList;

    private void initXls() {
        // The folder is an Ailink subfolder of the app's external files directory. mkdirs creates
        // any missing parents.
        filePath = getExternalFilesDir(null) + "/Ailink";
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (xlstitle == null) {
            // Eight columns match the eight ProjectBean values. The last three headers are blank
            // and their cells are written empty.
            xlstitle = new String[]{"index", "value", "type", "date", "time", "", "", ""};
        }
        if (projectBeanList == null) {
            projectBeanList = new ArrayList<>();
        }
        // A second tap while an export is running is ignored. The flag clears only when
        // XLS_SUCCESS reaches the handler.
        if (xlsExporting) {
            return;
        }
        xlsExporting = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
                // The file name comes from the current time in the pattern
                // year-month-day_hour-minute-second. Two exports in the same second therefore get
                // the same name.
                xlsname = String.format("%1$s.xls", format.format(new Date()));

                excelFileName = filePath + "/" + xlsname;

                ExcelUtil.initExcel(excelFileName, xlstitle, "sheet1");

                // The reused list is cleared so rows from an earlier export are not written again.
                // With a null lineChartBeansDesc the loop writes no rows after the header.
                projectBeanList.clear();
                for (int i = 0; lineChartBeansDesc != null && i < lineChartBeansDesc.size(); i++) {
                    ProjectBean bean = new ProjectBean();
                    // The index is 1-based: the third bean becomes row "3".
                    bean.setValue(i + 1 + "");
                    // The spreadsheet takes the display value, not the raw number used for the
                    // chart.
                    bean.setValue1(lineChartBeansDesc.get(i).getShowValue());
                    bean.setValue2(lineChartBeansDesc.get(i).getUnit());
                    bean.setValue3(TimeUtils.getTimeDayAll(lineChartBeansDesc.get(i).getTimeid()));
                    bean.setValue4(TimeUtils.getTimeMSSS(lineChartBeansDesc.get(i).getTimeid()));
                    bean.setValue5("");
                    bean.setValue6("");
                    bean.setValue7("");
                    bean.setValue8("");
                    projectBeanList.add(bean);
                }
                ExcelUtil.writeObjListToExcel(projectBeanList, excelFileName);
                // The message is sent with no error signal from ExcelUtil, so the share follows
                // whatever those calls left on disk.
                mHandler.sendEmptyMessage(XLS_SUCCESS);
            }
        }).start();
    }


    private void share() {
        // insertImage returns the new content URI as a string, or null on failure. A null result
        // ends the share silently.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
        if (path == null) {
            return;
        }
        Uri uri = Uri.parse(path);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        startActivity(Intent.createChooser(shareIntent, getString(R.string.ailink_0043_share_to)));
    }

    private void shareXLS() {
        Uri u;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(excelFileName);
            u = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
        } else {
            File file = new File(excelFileName);
            u = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/*");
        intent.putExtra(Intent.EXTRA_STREAM, u);
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.ailink_0043_measure_record));

        startActivity(Intent.createChooser(intent, getString(R.string.ailink_0043_measure_record)));
    }


    protected class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case XLS_SUCCESS:
                    // The flag is cleared before sharing, so a later tap on the table tab can
                    // start a new export.
                    xlsExporting = false;
                    shareXLS();
                    break;
                // Any other message code does nothing.
                case PIC_SUCCESS:
                    share();
                    break;
            }
        }
    }

    private MyHandler mHandler;


    private void hideStateBar() {
        Window window = getWindow();
        // On Android 6.0 and above the status bar is made transparent and the layout extends under
        // it. On 4.4 to 5.x the translucent flag is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setBlackStateBar(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            // The light status bar flag draws dark status icons on the transparent bar. It applies
            // only on Android 6.0 and above, and older versions are left unchanged.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }
    }
}
