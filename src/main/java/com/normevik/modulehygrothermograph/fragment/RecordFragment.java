/*
 * Shows a device's stored humidity and temperature history as two linked, scrollable graphs, and
 * exports and shares the visible range. The graph lists arrive as one map through setLineHashMap,
 * and redraws are posted to the handler with a 500 ms delay. A tab chooses the range (day, week,
 * month or year), and the device's unit chooses the Celsius or Fahrenheit temperature list. When
 * the temperature graph scrolls, it reports the range it shows, and that range is stored for
 * export. Tapping share binds ExportDataService, which writes a file and calls back
 * onExportSuccess, and that file is then sent through a share chooser.
 */
package com.normevik.modulehygrothermograph.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.material.tabs.TabLayout;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.bean.TempHumidityNew;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.dialog.MyToast;
import com.normevik.modulebase.utils.TimeUtils;
import com.normevik.modulebase.utils.UnitUtils;
import com.normevik.modulehygrothermograph.ExportDataService;
import com.normevik.modulehygrothermograph.R;
import com.normevik.modulehygrothermograph.Utils.SPHumiture;
import com.normevik.modulehygrothermograph.Utils.TempStatusUtils;
import com.normevik.modulehygrothermograph.View.GraphLineSlideBean;
import com.normevik.modulehygrothermograph.View.GraphLineSlideNewView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class RecordFragment extends BaseFragment implements View.OnClickListener, ExportDataService.OnSuccessListener {
    /**
     * Handler message codes. DownSuccess triggers a redraw from lineHashMap, and CREATESUCCESS
     * only dismisses the loading dialog once a context exists.
     */
    private final int CREATESUCCESS = 200;
    private final int DownSuccess = 201;
    private GraphLineSlideNewView gsv_temp;
    private TextView tv_title_temp, tv_select_temp, tv_select_humidity;
    private TextView tv_temp_startTime, tv_temp_endTime;
    private TextView tv_humidity_startTime, tv_humidity_endTime;
    private TextView tv_title_humidity;
    private ImageView iv_share;
    private GraphLineSlideNewView gsv_humidity;
    /**
     * Unit suffix shown in the temperature title and in the selected-point bubble, taken from the
     * device's unit in setDevice.
     */
    private String unitStr = TempStatusUtils.TEMP_C;
    /**
     * Bounds of the range the temperature graph last reported through onSection. A start of 0
     * means no range has been reported yet, and sharing is then refused.
     */
    private long recordStartTime = 0;
    private long recordEndTime = 0;
    private List<TempHumidityNew> list;
    private TabLayout tb_day;
    private Animation animation;
    /**
     * Current range type, kept so that redraws after a unit change or new data use the same tab.
     */
    private int type = GraphLineSlideNewView.Type_day;//1周，2月，3年
    private List<GraphLineSlideBean> lineSlideBeansH = null;
    private List<GraphLineSlideBean> lineSlideBeansT = null;
    /**
     * Point capacity passed to the graphs for the current range: 720 for day, 504 for week, 360
     * for month and 730 for year, as set in the tab listener.
     */
    private int maxMun = 720;
    private String unitStrT = TempStatusUtils.TEMP_C;
    /**
     * Graph data for every range. Humidity is stored under the range key, Fahrenheit temperature
     * under that key plus 100, and Celsius temperature under that key plus 200.
     */
    private HashMap<Integer, List<GraphLineSlideBean>> lineHashMap;
    private ExportDataService exportDataService;


    /**
     * Stores new graph data and, only once the views exist, schedules a redraw. Any pending redraw
     * is removed first, so a burst of calls within 500 ms draws just once. Before the views exist,
     * initData posts the same message later.
     */
    public void setLineHashMap(HashMap<Integer, List<GraphLineSlideBean>> lineHashMap) {
        this.lineHashMap = lineHashMap;
        if (tv_title_temp != null) {
            mHandler.removeMessages(DownSuccess);
            mHandler.sendEmptyMessageDelayed(DownSuccess, 500);
        }
    }


    @Override
    protected void uiHandlerMessage(Message msg) {
        // Runs on the handler for messages posted by this fragment.
        switch (msg.what) {
            case CREATESUCCESS:
                if (getContext() == null) {
                    return;
                }
                dismissLoading();
                break;
            case DownSuccess:
                // With no data, both graphs are cleared instead of being drawn with null lists.
                if (lineHashMap == null || lineHashMap.isEmpty()) {
                    gsv_humidity.clearAll();
                    gsv_temp.clearAll();
                    return;
                }
                // Picks lists by the current type. For example, a Fahrenheit device on a range of
                // type 1 draws humidity from key 1 and temperature from key 101. This relies on
                // device having been set, which initData does before posting.
                lineSlideBeansH = lineHashMap.get(type);
                if (device.getUnit1() == TempStatusUtils.TEMPUnit_C) {
                    unitStrT = TempStatusUtils.TEMP_C;
                    lineSlideBeansT = lineHashMap.get(type + 200);
                } else {
                    unitStrT = TempStatusUtils.TEMP_F;
                    lineSlideBeansT = lineHashMap.get(type + 100);
                }
                initRecordData(type, maxMun, unitStrT, lineSlideBeansH, lineSlideBeansT);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.humiture_record_fragment;
    }




    /**
     * Applies alarm thresholds, loads the device by its stored id if none was given, refreshes
     * labels through setDevice and then schedules the first redraw.
     */
    protected void initData() {
        // Called before device may be loaded, so on a first load setWarm returns early at its null
        // check.
        setWarm();
        if (device == null) {
            device = DBHelper.getInstance().findDevice(SPHumiture.getInstance().getDeviceId());
        }
        setDevice(device);
        mHandler.removeMessages(DownSuccess);
        mHandler.sendEmptyMessageDelayed(DownSuccess, 500);
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    protected void initListener() {

    }

    @Override
    protected void initView(View view) {
        tb_day = (TabLayout) view.findViewById(R.id.tb_day);
        gsv_temp = (GraphLineSlideNewView) view.findViewById(R.id.gsv_temp);
        gsv_humidity = (GraphLineSlideNewView) view.findViewById(R.id.gsv_humidity);
        tv_title_temp = (TextView) view.findViewById(R.id.tv_title_temp);
        iv_share = (ImageView) view.findViewById(R.id.iv_share);
        tv_select_temp = (TextView) view.findViewById(R.id.tv_select_temp);
        tv_select_humidity = (TextView) view.findViewById(R.id.tv_select_humidity);
        tv_temp_endTime = (TextView) view.findViewById(R.id.tv_temp_endTime);
        tv_temp_startTime = (TextView) view.findViewById(R.id.tv_temp_startTime);
        tv_humidity_endTime = (TextView) view.findViewById(R.id.tv_humidity_endTime);
        tv_humidity_startTime = (TextView) view.findViewById(R.id.tv_humidity_startTime);
        tv_title_humidity = (TextView) view.findViewById(R.id.tv_title_humidity);
        tv_title_humidity.setText(getString(R.string.humiture_tip_humidity) + "(%)");
        iv_share.setOnClickListener(this);
        // Each graph gets its line color and a second color from resources.
        gsv_temp.setSelectColor(getContext().getResources().getColor(R.color.humiture_graph_temp), getContext().getResources().getColor(R.color.humiture_graph_tempA));
        gsv_humidity.setSelectColor(getContext().getResources().getColor(R.color.humiture_graph_humidity), getContext().getResources().getColor(R.color.humiture_graph_humidityA));
        // Tabs are added in a posted runnable, after the TabLayout is attached. The loop reads the
        // first four entries of the string array, so the array must hold at least four.
        tb_day.post(new Runnable() {
            @Override
            public void run() {
                String[] day = getContext().getResources().getStringArray(R.array.humituer_tab_record_day);
                for (int i = 0; i < 4; i++) {
                    View mCustomView = LayoutInflater.from(getContext()).inflate(R.layout.humiture_item_tab_layout_1, null);
                    TextView mTextView = (TextView) mCustomView.findViewById(R.id.tv_title);
                    mTextView.setText(day[i]);
                    tb_day.addTab(tb_day.newTab()
                            .setCustomView(mCustomView));
                }
            }
        });
        tb_day.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Nothing to switch to until the data map has arrived, so the tab change then only
                // moves the indicator.
                if (lineHashMap == null) {
                    return;
                }
                if (animation != null) {
                    tab.getCustomView().startAnimation(animation);
                }
                // Hides both selection bubbles, because any selected point belongs to the previous
                // range.
                if (tv_select_temp.getVisibility() == View.VISIBLE) {
                    tv_select_temp.setVisibility(View.GONE);
                }
                if (tv_select_humidity.getVisibility() == View.VISIBLE) {
                    tv_select_humidity.setVisibility(View.GONE);
                }
                // Tab positions 0 to 3 map to day, week, month and year. Each case sets the range
                // type and point capacity, and reads the literal map keys for humidity (n),
                // Fahrenheit (100+n) or Celsius (200+n).
                int position = tab.getPosition();
                switch (position) {
                    case 0:
                        type = GraphLineSlideNewView.Type_day;
                        maxMun = 720;
                        lineSlideBeansH = lineHashMap.get(0);
                        if (device.getUnit1() == TempStatusUtils.TEMPUnit_C) {
                            unitStrT = TempStatusUtils.TEMP_C;
                            lineSlideBeansT = lineHashMap.get(200);
                        } else {
                            unitStrT = TempStatusUtils.TEMP_F;
                            lineSlideBeansT = lineHashMap.get(100);
                        }
                        break;
                    case 1:
                        type = GraphLineSlideNewView.Type_week;
                        maxMun = 504;
                        lineSlideBeansH = lineHashMap.get(1);
                        if (device.getUnit1() == TempStatusUtils.TEMPUnit_C) {
                            unitStrT = TempStatusUtils.TEMP_C;
                            lineSlideBeansT = lineHashMap.get(201);
                        } else {
                            unitStrT = TempStatusUtils.TEMP_F;
                            lineSlideBeansT = lineHashMap.get(101);
                        }
                        break;
                    case 2:
                        type = GraphLineSlideNewView.Type_month;
                        maxMun = 360;
                        lineSlideBeansH = lineHashMap.get(2);
                        if (device.getUnit1() == TempStatusUtils.TEMPUnit_C) {
                            unitStrT = TempStatusUtils.TEMP_C;
                            lineSlideBeansT = lineHashMap.get(202);
                        } else {
                            unitStrT = TempStatusUtils.TEMP_F;
                            lineSlideBeansT = lineHashMap.get(102);
                        }
                        break;
                    case 3:
                        type = GraphLineSlideNewView.Type_year;
                        maxMun = 730;
                        lineSlideBeansH = lineHashMap.get(3);
                        if (device.getUnit1() == TempStatusUtils.TEMPUnit_C) {
                            unitStrT = TempStatusUtils.TEMP_C;
                            lineSlideBeansT = lineHashMap.get(203);
                        } else {
                            unitStrT = TempStatusUtils.TEMP_F;
                            lineSlideBeansT = lineHashMap.get(103);
                        }
                        break;
                }
                initRecordData(type, maxMun, unitStrT, lineSlideBeansH, lineSlideBeansT);
            }


            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        gsv_temp.setOnSelectItemListener(new GraphLineSlideNewView.OnSelectItemListener() {
            @Override
            public void onItem(GraphLineSlideBean bean, boolean isHot) {
                // A null bean means the selection was cleared, so the bubble is hidden.
                if (bean != null) {
                    if (tv_select_temp.getVisibility() == View.GONE) {
                        tv_select_temp.setVisibility(View.VISIBLE);
                    }
                    // The bubble shows the value with the temperature unit and the point's time
                    // formatted to the minute. Points flagged as hot get the red background, and
                    // other points get the grey one.
                    String str = bean.getValue() + unitStr + " " + TimeUtils.getTimeMinuteAll(bean.getTime(), "/");
                    tv_select_temp.setText(str);
                    if (isHot) {
                        tv_select_temp.setBackgroundResource(R.drawable.humiture_bg_cir_all_red);
                    } else {
                        tv_select_temp.setBackgroundResource(R.drawable.humiture_bg_cir_all_grey);
                    }
                } else {
                    if (tv_select_temp.getVisibility() == View.VISIBLE) {
                        tv_select_temp.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onSection(int type, long startTime, long endTime) {
                recordStartTime = startTime;
                recordEndTime = endTime;
                switch (type) {
                    case GraphLineSlideNewView.Type_day:
                        tv_temp_startTime.setText(TimeUtils.getTimeMD3(startTime));
                        // The second label is computed from startTime, not endTime, as startTime
                        // minus one period plus one second. For a day that is 86,400,000 ms minus
                        // 1,000, so for a week it sits 604,799 s back and for a month 30 days
                        // minus one second back.
                        tv_temp_endTime.setText(TimeUtils.getTimeMD3(startTime - 86400000L + 1000));
                        break;
                    case GraphLineSlideNewView.Type_week:
                        tv_temp_startTime.setText(TimeUtils.getTimeMD3(startTime));
                        tv_temp_endTime.setText(TimeUtils.getTimeMD3(startTime - 604800000L + 1000));
                        break;
                    case GraphLineSlideNewView.Type_month:
                        tv_temp_startTime.setText(TimeUtils.getTimeMD3(startTime));
                        tv_temp_endTime.setText(TimeUtils.getTimeMD3(startTime - 2592000000L + 1000));
                        break;
                    case GraphLineSlideNewView.Type_year:
                        // Year ranges are labelled by year and month, and they use the reported
                        // endTime directly.
                        tv_temp_startTime.setText(TimeUtils.TimeYM(startTime));
                        tv_temp_endTime.setText(TimeUtils.TimeYM(endTime));
                        break;
                }

            }

            @Override
            public void onLinkage(float progress, int action) {
                // Passes this graph's scroll progress and action to the humidity graph so the two
                // stay aligned. The humidity listener does the reverse.
                gsv_humidity.setLinkage(progress, action);
            }
        });
        gsv_humidity.setOnSelectItemListener(new GraphLineSlideNewView.OnSelectItemListener() {
            @Override
            public void onItem(GraphLineSlideBean bean, boolean isHot) {
                if (bean != null) {
                    if (tv_select_humidity.getVisibility() == View.GONE) {
                        tv_select_humidity.setVisibility(View.VISIBLE);
                    }
                    // Humidity values are always shown with a percent sign, whatever temperature
                    // unit is in use.
                    String str = bean.getValue() + "% " + TimeUtils.getTimeMinuteAll(bean.getTime(), "/");
                    tv_select_humidity.setText(str);
                    if (isHot) {
                        tv_select_humidity.setBackgroundResource(R.drawable.humiture_bg_cir_all_red);
                    } else {
                        tv_select_humidity.setBackgroundResource(R.drawable.humiture_bg_cir_all_grey);
                    }
                } else {
                    if (tv_select_humidity.getVisibility() == View.VISIBLE) {
                        tv_select_humidity.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onSection(int type, long startTime, long endTime) {
                switch (type) {
                    case GraphLineSlideNewView.Type_day:
                        tv_humidity_startTime.setText(TimeUtils.getTimeMD3(startTime));
                        tv_humidity_endTime.setText(TimeUtils.getTimeMD3(startTime - 86400000L + 1000));
                        break;
                    case GraphLineSlideNewView.Type_week:
                        tv_humidity_startTime.setText(TimeUtils.getTimeMD3(startTime));
                        tv_humidity_endTime.setText(TimeUtils.getTimeMD3(startTime - 604800000L + 1000));
                        break;
                    case GraphLineSlideNewView.Type_month:
                        tv_humidity_startTime.setText(TimeUtils.getTimeMD3(startTime));
                        tv_humidity_endTime.setText(TimeUtils.getTimeMD3(startTime - 2592000000L + 1000));
                        break;
                    case GraphLineSlideNewView.Type_year:
                        tv_humidity_startTime.setText(TimeUtils.TimeYM(startTime));
                        tv_humidity_endTime.setText(TimeUtils.TimeYM(endTime));
                        break;
                }
            }

            @Override
            public void onLinkage(float progress, int action) {
                gsv_temp.setLinkage(progress, action);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Sharing needs a reported range, so it shows a toast until recordStartTime has been set.
        if (view.getId() == R.id.iv_share) {
            if (recordStartTime == 0) {
                MyToast.makeText(getContext(), getString(R.string.humiture_no_data_share), Toast.LENGTH_SHORT);
            } else {
                // The loading dialog is shown before the export starts.
                showLoading(5);
                // On the first tap the service is started and bound, and the export itself starts
                // in onServiceConnected once the binder arrives. Starting the service as well as
                // binding it lets it keep running beyond the binding.
                if (null == exportDataService) {
                    Intent intent = new Intent(getContext(), ExportDataService.class);
                    getActivity().startService(intent);
                    getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                } else {
                    // While an export is running, a second request only reports the service's
                    // progress percentage.
                    if (exportDataService.isSyncData()) {
                        MyToast.makeText(getContext(),
                                getString(R.string.humiture_export_dataing) + exportDataService.getProgress() + "%",
                                Toast.LENGTH_SHORT);
                    } else {
                        exportDataService.startExportData(device, recordStartTime, recordEndTime);
                    }
                }
            }
        }
    }

    @Override
    public void setDevice(Device device) {
        super.setDevice(device);
        if (tv_title_temp == null || getContext() == null) {
            return;
        }
        // Both unitStr and, below, unitStrT come from the same unit field, so the title, the
        // bubble and the graph axis agree.
        unitStr = device.getUnit1() == TempStatusUtils.TEMPUnit_C ? TempStatusUtils.TEMP_C : TempStatusUtils.TEMP_F;
        tv_title_temp.setText(String.format("%s(%s)", getString(R.string.humiture_tip_temp), unitStr));
        // Hides the selection bubbles, because their text carries the old unit.
        tv_select_humidity.setVisibility(View.GONE);
        tv_select_temp.setVisibility(View.GONE);
        // Redraws only when data for the current range has already been picked. Only the
        // temperature list is reselected, because humidity does not depend on the unit.
        if (lineHashMap == null || lineSlideBeansH == null) {
            return;
        }
        if (device.getUnit1() == TempStatusUtils.TEMPUnit_C) {
            unitStrT = TempStatusUtils.TEMP_C;
            lineSlideBeansT = lineHashMap.get(type + 200);
        } else {
            unitStrT = TempStatusUtils.TEMP_F;
            lineSlideBeansT = lineHashMap.get(type + 100);
        }
        initRecordData(type, maxMun, unitStrT, lineSlideBeansH, lineSlideBeansT);
    }

    /**
     * 设置历史数据
     */
    private void initRecordData(int type, int maxNum, String unit, List<GraphLineSlideBean> humidityBeans, List<GraphLineSlideBean> tempBeans) {
        // The humidity graph always gets "%" as its unit, and the temperature graph gets the unit
        // picked by the caller. Both get the same range type and point capacity.
        gsv_humidity.setLineBeans(type, humidityBeans, maxNum, "%");
        gsv_temp.setLineBeans(type, tempBeans, maxNum, unit);
    }

    /**
     * Applies the stored temperature and humidity alarm settings to the graphs, and skips this
     * until the views and device are both available.
     */
    public void setWarm() {
        if (gsv_temp == null || device == null) {
            return;
        }
        boolean open = SPHumiture.getInstance().isOpenTempWarm();
        boolean hopen = SPHumiture.getInstance().isOpenHumidityWarm();
        float[] maxMin = SPHumiture.getInstance().getWarmMaxMinTemp();
        int[] maxMinH = SPHumiture.getInstance().getWarmMaxMinHumidity();
        // A device without a unit is set to Celsius here. The object is changed in place, so later
        // unit checks in this fragment see Celsius too.
        if (device.getUnit1() == null) {
            device.setUnit1(TempStatusUtils.TEMPUnit_C);
        }
        // Thresholds are stored in Celsius. For a Fahrenheit device they are converted and
        // truncated to whole degrees, so a stored 30.5 °C becomes 86.9 °F and then 86.
        if (device.getUnit1() == TempStatusUtils.TEMPUnit_C) {
            gsv_temp.setWarmMaxMin(open, maxMin[0], maxMin[1]);
        } else {
            gsv_temp.setWarmMaxMin(open, (int) UnitUtils.CToF(maxMin[0]), (int) UnitUtils.CToF(maxMin[1]));
        }
        gsv_humidity.setWarmMaxMin(hopen, maxMinH[0], maxMinH[1]);
    }

    /**
     * The export callback may arrive off the main thread, so the share intent is built and started
     * through runOnUiThread. The method returns if the fragment is no longer attached.
     */
    private void share(final String excelFileName) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Uri uri;
                // From Android N, the file is exposed through a FileProvider URI with the
                // authority package name plus ".fileProvider", which must match the provider
                // declared for the app. Older versions use a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(getContext(),
                            getContext().getPackageName() + ".fileProvider", new File(excelFileName));
                } else {
                    uri = Uri.fromFile(new File(excelFileName));
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // The share intent carries the file as EXTRA_STREAM and a fixed caption both as
                // text and as the chooser title.
                shareIntent.setType("text/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "温湿度计历史记录");
                startActivity(Intent.createChooser(shareIntent, "温湿度计历史记录"));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the callback and unbinds only when a binding was made, that is, once
        // onServiceConnected has set exportDataService.
        if (exportDataService != null && getActivity() != null) {
            exportDataService.setOnSuccessListener(null);
            getActivity().unbindService(serviceConnection);
        }
    }

    /**
     * On connection it keeps the service, registers this fragment for the completion callback and
     * starts exporting the range stored when share was tapped.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            exportDataService = ((ExportDataService.ExportDataBind) service).getService();
            exportDataService.setOnSuccessListener(RecordFragment.this);
            exportDataService.startExportData(device, recordStartTime, recordEndTime);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("jdoe", "服务停止,自己断开");
        }
    };


    @Override
    public void onExportSuccess(String path) {
        share(path);
    }
}
