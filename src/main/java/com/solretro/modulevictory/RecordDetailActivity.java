/*
 * Shows one recorded measurement session for the current device on two swipeable pages, a table of
 * readings and a line chart, and lets the user share either page. onCreate wires the tabs, pager
 * and buttons, then initData loads the session rows from the database and pushes them into both
 * fragments. The share button either exports the table to an .xls file or renders the chart panel
 * to a bitmap, each on a worker thread. Both threads post a message to MHandler, which opens the
 * share chooser on the main thread. Fields filled by initData, such as list, clampMeterData,
 * lineChartBeans and showMaxValue, are read later by the export and image paths.
 */
package com.solretro.modulevictory;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solretro.excellib.ExcelUtil;
import com.solretro.excellib.ProjectBean;
import com.solretro.modulevictory.fragment.BaseFragment;
import com.solretro.modulevictory.fragment.RecordDataFragment;
import com.solretro.modulevictory.fragment.RecordLineFragment;
import com.solretro.modulevictory.view.ClampMeterLinerChartView;
import com.solretro.modulevictory.view.LineChartBean;
import com.google.android.material.tabs.TabLayout;
import com.normevik.greendaolib.bean.ClampMeterData;
import com.normevik.greendaolib.bean.CustomizeInfo;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.BaseLanguageActivity;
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

public class RecordDetailActivity extends BaseLanguageActivity {

    /**
     * Created in onCreate on the main thread with the no-argument Handler constructor, so it is
     * bound to the main Looper and its callbacks run there, which lets worker threads hand results
     * back for startActivity.
     */
    protected class MHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PIC_SUCCESS:
                    // bitmap is the field the screenshot thread writes before it sends
                    // PIC_SUCCESS.
                    share(bitmap);
                    break;
                case XLS_SUCCESS:
                    // Reads excelFileName, which the export thread set before sending XLS_SUCCESS.
                    shareXLS();
                    break;
            }
        }
    }

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String[] titile;
    private List<BaseFragment> fragmentList;
    private ImageView iv_back, iv_share,iv_icon;

    private MHandler mHandler;
    /**
     * Message codes for MHandler; they only need to differ from each other.
     */
    private final int XLS_SUCCESS = 1;
    private final int PIC_SUCCESS = 2;
    private Device mDevice;
    private long startTime;
    /**
     * Every row of the session selected by startTime, in database order; filled by initData and
     * reused by the xls export.
     */
    private List<ClampMeterData> list;
    /**
     * Session summary row: after initData it holds the lowest-index row in list whose end time is
     * non-null, or null if no row has one.
     */
    private ClampMeterData clampMeterData;
    private Bitmap bitmap;
    private ClampMeterLinerChartView liner_chart;
    private List<LineChartBean> lineChartBeans;
    /**
     * Largest absolute value among the charted points, reset to 0 on each initData call.
     */
    private float currentMax;
    private float showMaxValue;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.victory_activity_record_detail);
        mHandler = new WeakReference<>(new MHandler()).get();
        mDevice = DBHelper.getInstance().findDevice(SPVictory.getInstance().getDeviceId());
        // Start time of the session to show; 0 when the launching intent has no "startTime" extra.
        startTime = getIntent().getLongExtra("startTime", 0);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewPager);
        iv_share = findViewById(R.id.iv_share);
        iv_share = findViewById(R.id.iv_share);
        iv_back = findViewById(R.id.iv_back);
        // Tab order here must match the fragmentList order below: index 0 is the data table and
        // index 1 is the chart.
        titile= new String[]{getString(R.string.ailink_0040_data),getString(R.string.ailink_0040_chart)};
        for (int i = 0; i < titile.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.victory_layout_tab_main, null, false);
            TextView textView = view.findViewById(R.id.tv_title);
            textView.setText(titile[i]);
            tabLayout.addTab(tabLayout.newTab().setCustomView(view));
        }
        fragmentList = new ArrayList<>();
        fragmentList.add(new RecordDataFragment());
        fragmentList.add(new RecordLineFragment());
        // Page and tab selection stay in step through the two listeners below, each passing its
        // position to the other widget.
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), 0));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.selectTab(tabLayout.getTabAt(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible page decides what is shared: the table page exports a spreadsheet,
                // and any other page shares a picture of the chart panel.
                if (viewPager.getCurrentItem() == 0) {
                    initXls();
                } else {
                    initShareView();
                }
            }
        });
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Runs after fragmentList exists, because initData casts its two entries by index and
        // calls into them.
        initData();

    }


    /**
     * Only rows that are flagged valid and whose type and unit equal those of the first row become
     * chart points; rows in another type or unit stay in the table but are not charted. The loop
     * walks from the last row to the first, so points come out in reverse list order. Example:
     * valid values 3.2, -5.1 and 4.0 give currentMax 5.1, which VictoryUtil.getRange turns into
     * the chart's top value using the type and unit. Nothing reaches the fragments when the list
     * is null or empty.
     */
    private void initData() {
        list = DBHelper.getInstance().getDbClampTableHelper()
                .getAllValidClampTable(SPVictory.getInstance().getDeviceId(), startTime);
        currentMax = 0;

        if (list != null && list.size() > 0) {
            String type = list.get(0).getType();
            String unit = list.get(0).getUnit();
            lineChartBeans = new ArrayList<>();
            for (int i = list.size() - 1; i >= 0; i--) {
                ClampMeterData clampMeterData = list.get(i);
                if (clampMeterData.getEndTime() != null) {
                    this.clampMeterData = clampMeterData;
                }

                String type1 = clampMeterData.getType();
                String unit1 = clampMeterData.getUnit();
                if (type1.equals(type) && unit.equals(unit1) && clampMeterData.getValidData()) {
                    LineChartBean lineChartBean = new LineChartBean();
                    lineChartBean.setUnit(clampMeterData.getUnit());
                    lineChartBean.setValue(clampMeterData.getValue());
                    if (Math.abs(lineChartBean.getValue()) > currentMax) {
                        this.currentMax = Math.abs(lineChartBean.getValue());
                    }
                    // Show text is the float in Java's default string form, e.g. 5.1f becomes
                    // "5.1".
                    lineChartBean.setShowValue(clampMeterData.getValue() + "");
                    lineChartBean.setTimeid(list.get(i).getCreateTime());
                    lineChartBean.setScale(TimeUtils.getTimeMS(list.get(i).getCreateTime(), ":"));
                    lineChartBean.setPoint(clampMeterData.getPoint());
                    lineChartBeans.add(lineChartBean);
                }
            }
            ((RecordDataFragment)fragmentList.get(0)).upData(list);
             showMaxValue = VictoryUtil.getRange(type, this.currentMax, unit);
            ((RecordLineFragment)fragmentList.get(1)).upData(lineChartBeans ,clampMeterData, showMaxValue);
        }
   }


    private TextView tv_data, tv_time_label,tv_time, tv_duration_label,tv_duration, tv_max, tv_min, tv_avg,tv_name;

    /**
     * Fills the share layout ll_share_pic, which must be part of this activity's content view,
     * with device icon, name and session figures, then sets the chart colors and labels.
     */
    private void initShareView() {
        View view = findViewById(R.id.ll_share_pic);
        tv_data=view.findViewById(R.id.tv_data);
        tv_time_label=view.findViewById(R.id.tv_time_label);
        tv_time=view.findViewById(R.id.tv_time);
        tv_duration_label=view.findViewById(R.id.tv_duration_label);
        tv_duration=view.findViewById(R.id.tv_duration);
        tv_max=view.findViewById(R.id.tv_max);
        tv_min=view.findViewById(R.id.tv_min);
        tv_avg=view.findViewById(R.id.tv_avg);
        tv_name=view.findViewById(R.id.tv_name);
        liner_chart=view.findViewById(R.id.liner_chart);
        iv_icon=view.findViewById(R.id.iv_icon);


        // Customized device info is looked up by type, vid and pid, so mDevice must be non-null
        // here; with no stored icon an empty string is passed along with the type's default image.
        CustomizeInfo deviceImage=DBHelper.getInstance().getCustomize()
                .getCustomizeInfo(mDevice.getType(),mDevice.getVid(),mDevice.getPid());

        GlideShowImgUtil.showDefaultImgDevice(this, DeviceTypeUtils.getDeviceImage(mDevice.getType()),
                deviceImage!=null&&deviceImage.getIcon()!=null?deviceImage.getIcon():"",iv_icon);

        tv_name.setText(DeviceTypeUtils.getDeviceBindName(this,mDevice.getType())+"\n"
                +getString(R.string.ailink_0040_scan_and_download_app));

        initSharePicData();
        liner_chart.setBgcolor(getResources().getColor(R.color.public_white)
                ,getResources().getColor(R.color.grayTextColor),
                getResources().getColor(R.color.colorTheme),
                getResources().getColor(R.color.colorDashboardFont),
                getResources().getColor(R.color.publicWarningRed));
        tv_time_label.setText(getText(R.string.ailink_0040_time)+": ");
        tv_duration_label.setText(getText(R.string.ailink_0040_duration)+": ");
    }

    /**
     * Writes date, start-end time, duration and the max, min and average lines into the share
     * layout, gives the chart the same points and top value as the chart page, then starts the
     * screenshot.
     */
    private void initSharePicData(){
        ClampMeterData clampMeterData=this.clampMeterData;
        // Without a summary row nothing is filled and no screenshot or share follows, so the share
        // button then does nothing.
        if (clampMeterData==null){
            return;
        }
        String data= TimeUtils.getTimeDayAll(clampMeterData.getStarTime(),"-");
        String time= TimeUtils.getTimeSecond(clampMeterData.getStarTime(),":");
        String endTime= TimeUtils.getTimeSecond(clampMeterData.getEndTime(),":");
        String duration=VictoryUtil.getFormatDurationTime(clampMeterData,this);
        tv_data.setText(data);
        tv_time.setText(time+"-"+endTime);
        tv_duration.setText(duration);
        String max=clampMeterData.getMaxValue();
        String min=clampMeterData.getMinValue();
        String avg=clampMeterData.getAvgValue();
        // victory_record_chart_type takes four arguments: label, unit, value and the time of that
        // value; the result is parsed as HTML so markup in the string resource is rendered.
        tv_max.setText(Html.fromHtml(getResources().getString(R.string.victory_record_chart_type,getResources().getString(R.string.ailink_0040_max),
                clampMeterData.getUnit(),
                max,
                TimeUtils.getTimeSecond(clampMeterData.getMaxValuetime(),":"))));
        tv_min.setText(Html.fromHtml(getResources().getString(R.string.victory_record_chart_type,getResources().getString(R.string.ailink_0040_min),
                clampMeterData.getUnit(),
                min,
                TimeUtils.getTimeSecond(clampMeterData.getMinValuetime(),":"))));
        // The average has no time of its own, so a single space fills the fourth argument.
        tv_avg.setText(Html.fromHtml(getResources().getString(R.string.victory_record_chart_type,getResources().getString(R.string.ailink_0040_average),
                clampMeterData.getUnit(),
                avg,
               " ")));

        liner_chart.setmMaxValue(showMaxValue);
        liner_chart.setLineChartBeans(lineChartBeans);

        initShardPic();

    }
    private String[] xlstitle;
    private String excelFileName;
    private List<ProjectBean> projectBeanList;
    private String filePath;
    private String xlsname;

    /**
     * Exports every row of list to a timestamped .xls file in the app's external files directory,
     * then shares it. xlstitle and projectBeanList are created once and reused on later exports.
     */
    private void initXls(){
        filePath = getExternalFilesDir(null).getPath();
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (xlstitle == null) {
            // Eight headers, matching the eight values set on each ProjectBean; the last three
            // headers and their cells are blank.
            xlstitle = new String[]{"index", "value", "type", "date", "time", "", "", ""};
        }
        if (projectBeanList == null) {
            projectBeanList = new ArrayList<>();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Locks on the activity so two quick taps run their exports one after the other
                // instead of using excelFileName and projectBeanList at the same time.
                synchronized (RecordDetailActivity.this) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
                // The name comes from the current time to the second, in the US locale so the
                // digits are ASCII; two exports within the same second get the same name.
                xlsname = String.format("%1$s.xls", sdf.format(new Date()));
                excelFileName = filePath + "/" + xlsname;
                //获取excel表格存放的位置
                //生成excel的头部表格
                ExcelUtil.initExcel(excelFileName,xlstitle,"sheet1");
                //往表格中写入数据
                projectBeanList.clear();
                //往projectBeanList中添加数据;

                for(int i=0;i<list.size();i++){
                    // The index column is 1-based, e.g. the third row gets "3".
                    ProjectBean pb = new ProjectBean();
                    pb.setValue(""+(i+1));
                    // Valid rows write the numeric value; other rows write their stored display
                    // text instead.
                    if (list.get(i).getValidData()){
                        pb.setValue1(""+list.get(i).getValue());
                    }else {
                        pb.setValue1(list.get(i).getShowValue());
                    }
                    // Type and unit are joined with no separator.
                    pb.setValue2(list.get(i).getType()+list.get(i).getUnit());
                    pb.setValue3(TimeUtils.getTimeDayAll(list.get(i).getCreateTime()));
                    pb.setValue4(TimeUtils.getTimeMSSS(list.get(i).getCreateTime()));
                    pb.setValue5("");
                    pb.setValue6("");
                    pb.setValue7("");
                    pb.setValue8("");
                    projectBeanList.add(pb);
                }
                ExcelUtil.writeObjListToExcel(projectBeanList, excelFileName );
                // Sent only after the workbook is written, so shareXLS finds a complete file.
                mHandler.sendEmptyMessage(XLS_SUCCESS);
                }

            }
        }).start();
    }

    /**
     * Renders ll_share_pic to a bitmap on a new thread and posts PIC_SUCCESS only when a bitmap
     * comes back; on null nothing is shared.
     */
    private void initShardPic(){

        new Thread(new Runnable() {
            @Override
            public void run() {

                bitmap= BitmapScreenUtils.screenshot(findViewById(R.id.ll_share_pic));
                if (bitmap!=null){
                    mHandler.sendEmptyMessage(PIC_SUCCESS);
                }

            }
        }).start();
    }

    /**
     * MediaStore.Images.Media.insertImage copies the bitmap into the shared image store and
     * returns its content URI as a string, or null on failure, in which case sharing is skipped.
     */
    private void share(Bitmap bitmap){
        String imagePath = MediaStore.Images.Media.insertImage
                (getContentResolver(), bitmap, null, null);
        if (imagePath == null) {
            return;
        }
        Uri imageUri = Uri.parse(imagePath);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setType("image/*");
        startActivity(Intent.createChooser(shareIntent, "分享到"));
    }

    private void shareXLS() {
        //从文件中创建uri
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {


                uri = FileProvider.getUriForFile(RecordDetailActivity.this,
                        getPackageName() + ".fileProvider",
                        new File(excelFileName));


        } else {
                uri = Uri.fromFile(new File(excelFileName));


        }


        //创建分享的Intent
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Sent with a text MIME type plus the file as EXTRA_STREAM, so the chooser lists apps that
        // accept text shares.
        intent.setType("text/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, "测量记录");
        startActivity(Intent.createChooser(intent, "测量记录"));
    }




    /**
     * Pages come straight from fragmentList, so its order sets both the page order and the title
     * shown at each position.
     */
    protected class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        public Fragment getItem(int position) {

            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titile[position];
        }
    }


}
