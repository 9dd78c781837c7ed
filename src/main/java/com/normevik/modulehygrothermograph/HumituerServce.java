/*
 * Bound service that stores temperature and humidity readings for one device, fills the gaps
 * between readings with one record per minute, and builds the data for the day, week, month and
 * year charts. Readings arrive in two ways. They can be pushed one at a time through
 * addDeviceOffLineRecord and committed by syncDeviceOffLineRecordFinish, or pulled page by page
 * from the server by getWiFiTypeOffLineRecord. Both paths put rows in the Sort helper's table. A
 * single-thread executor then reads the rows newer than the tempHumidityNewNetLocal baseline,
 * writes them and the filled minutes to the main table, deletes the Sort rows and broadcasts a
 * refresh. toCreateLineChartRecord runs on the same executor and feeds GrapLineSildeUtils from the
 * main table. Callers must set the listener, the device id and, for the pushed path, the current
 * reading first, because these fields are used without null checks.
 */
package com.normevik.modulehygrothermograph;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.normevik.greendaolib.bean.TempHumidityNew;
import com.normevik.greendaolib.bean.TempHumidityWiFi;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.httplib.device.Thermometer.TempHumidityBatteryBean;
import com.normevik.httplib.device.Thermometer.TempHumidityBean;
import com.normevik.httplib.device.Thermometer.TempHumidityDelBean;
import com.normevik.httplib.device.Thermometer.ThermometerHttp;
import com.normevik.modulebase.config.BroadcastConfig;
import com.normevik.modulebase.utils.LanguageUtils;
import com.normevik.modulebase.utils.SP;
import com.normevik.modulebase.utils.TimeUtils;
import com.normevik.modulebase.utils.UnitUtils;
import com.normevik.modulehygrothermograph.Utils.SPHumiture;
import com.normevik.modulehygrothermograph.Utils.TempStatusUtils;
import com.normevik.modulehygrothermograph.View.GrapLineSildeUtils;
import com.normevik.modulehygrothermograph.View.GraphLineSlideBean;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 同步离线记录和生成折线图
 */
public class HumituerServce extends Service {

    /**
     * Returns this instance to clients in the same process, so they call the public methods
     * directly.
     */
    private HumitureBinder mBinder = new HumitureBinder();
    /**
     * Device id stamped on each record that createTempHumidity builds, and used for the chart
     * queries. It is set by setDeviceId or getWiFiTypeOffLineRecord, while the Sort table reads
     * use the id held in SPHumiture.
     */
    private long deviceId;
    private GrapLineSildeUtils grapLineSildeUtils;
    /**
     * The same map instance is handed to GrapLineSildeUtils in onCreate, returned by
     * getLineHashMap and cleared in onDestroy.
     */
    private HashMap<Integer, List<GraphLineSlideBean>> lineHashMap;
    private AddDataListener addDataListener;

    private List<TempHumidityBean.TempHumidity> tempHumidityListWiFiOffline;
    private ThermometerHttp thermometerHttp;
    /**
     * Passed unchanged as the isNoScrollData argument of onFinish and onNoDataFinish.
     */
    private boolean isRefresh;
    /**
     * Latest live reading, set by setCurrentTempHumidity. toCreateDataLocal compares its maxId
     * with the baseline's, overwrites its values with the newest Sort row's and stores it first,
     * so it must be set before that task runs.
     */
    private TempHumidityNew currentTempHumidity;

    /**
     * Called from the executor thread or from the HTTP callbacks. Only the first four methods must
     * be implemented.
     */
    public interface AddDataListener {


        void onFinish(boolean isNoScrollData);

        void onDataNoLine();

        void toRefreshLine();

        void onNoDataFinish(boolean isNoScrollData);

        /**
         * Called when a network sync ends with new data, with no data, or with a failed request.
         */
        default void onFinishNet() {
        }

        /**
         * Receives the newest stored reading after a network sync, or null when nothing new
         * arrived or the request failed.
         */
        default void onGetWiFiNewData(TempHumidityNew tempHumidityNew) {

        }

        /**
         * 电池
         *
         * @param battery 电量
         */
        default void onBattery(int battery) {
        }
    }

    public class HumitureBinder extends Binder {
        public HumituerServce getService() {
            return HumituerServce.this;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        //应用用户选择语言
        LanguageUtils.setDefaultLanguage(newBase, SP.getInstance().getLanguageId());//SP是进程中的储存工具类
        // The language is applied to newBase before super attaches it, so resources resolved
        // through this service use the chosen locale.
        super.attachBaseContext(newBase);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        lineHashMap = new HashMap<>();
        tempHumidityListWiFiOffline = new ArrayList<>();
        thermometerHttp = new ThermometerHttp();
        grapLineSildeUtils = new GrapLineSildeUtils(this, lineHashMap, null);
        // Baseline record for the device from the main table. Its createTime becomes the lower
        // bound for the Sort table reads.
        tempHumidityNewNetLocal = DBHelper.getInstance().getDBTempHumidityHelper().getOffLineRecordMaxId(SPHumiture.getInstance().getDeviceId());
        // With a single thread, the local, network and chart tasks run one at a time in the order
        // they were submitted.
        executors = Executors.newSingleThreadExecutor();
        Log.e("humiture_log", "服务启动");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        return super.onStartCommand(intent, flags, startId);
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
        // Turning refresh on reloads the baseline, so the next sync starts from the newest stored
        // record.
        if (isRefresh) {
            tempHumidityNewNetLocal = DBHelper.getInstance().getDBTempHumidityHelper().getOffLineRecordMaxId(SPHumiture.getInstance().getDeviceId());
        }
    }

    private List<TempHumidityNew> offLineRecordList;

    /**
     * 离线记录
     *
     * @param minuteTime 记录id
     * @param value1     湿度
     * @param value2     温度
     */
    public void addDeviceOffLineRecord(long time, long minuteTime, float value1, float value2, int TempUnit, int offLineOrNet) {
        // Records wait in memory until syncDeviceOffLineRecordFinish writes them. minuteTime
        // becomes the record's maxId.
        if (offLineRecordList == null) {
            offLineRecordList = new ArrayList<>();
        }
        offLineRecordList.add(createTempHumidity(time, minuteTime, value1, value2, TempUnit, offLineOrNet));
    }

    /**
     * 同步完离线记录,添加到数据库,开始生成折线图
     */
    public void syncDeviceOffLineRecordFinish() {
        // A missing buffer becomes an empty list, so the baseline reload and toCreateDataLocal
        // still run when nothing was pushed.
        if (offLineRecordList == null) {
            //表示没有离线数据
            offLineRecordList = new ArrayList<>();
        }
        if (offLineRecordList != null) {
            try {
                // The baseline is read from the main table while the batch goes to the Sort table,
                // so toCreateDataLocal works from the newest record already stored.
                tempHumidityNewNetLocal = DBHelper.getInstance().getDBTempHumidityHelper().getOffLineRecordMaxId(SPHumiture.getInstance().getDeviceId());
                DBHelper.getInstance().getDBTempHumidityHelperSort().addTempHumidityRecord(offLineRecordList);
                toCreateDataLocal();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            addDataListener.onNoDataFinish(isRefresh);
        }

    }

    private ExecutorService executors;

    /**
     * 生成第一个最新实时温湿度和按分钟的数据
     */
    public void toCreateDataLocal() {
        // Resetting the buffer lets the next addDeviceOffLineRecord calls start a new batch.
        offLineRecordList = null;
        // Once onDestroy has shut the executor down, the request is dropped without any callback.
        if (!executors.isShutdown()) {
            executors.execute(new Runnable() {
                @Override
                public void run() {
                    // Despite its name, maxId holds the baseline's createTime and is passed to
                    // getAllList. It stays 0 when there is no baseline.
                    long maxId;
                    if (tempHumidityNewNetLocal != null) {//第一次添加数据没有最大id
                        maxId = tempHumidityNewNetLocal.getCreateTime();
                    } else {
                        maxId = 0;
                    }
                    List<TempHumidityNew> list = DBHelper.getInstance().getDBTempHumidityHelperSort().getAllList(SPHumiture.getInstance().getDeviceId(), maxId);
                    if (list.isEmpty()) {
                        // No Sort rows and no baseline means there is nothing to store.
                        if (maxId == 0) {
                            addDataListener.onNoDataFinish(isRefresh);
                            return;
                        } else {
                            //相差不超过24小时(一天)才添加最新的实时温湿度
                            long tmp1 = currentTempHumidity.getMaxId();
                            long tmp2 = tempHumidityNewNetLocal.getMaxId();
                            // With no Sort rows, the baseline is kept only if the live reading's
                            // maxId is greater and at most 86400 above it. For example, 5000
                            // against 4000 passes, while 100000 against 4000 ends with
                            // onNoDataFinish.
                            if (tmp1 > tmp2 && tmp1 - tmp2 <= 86400) {
                                list.add(tempHumidityNewNetLocal);
                            } else {
                                addDataListener.onNoDataFinish(isRefresh);
                                return;
                            }
                        }
                    } else {
                        //添加离线数据和最近一条数据
                        if (maxId != 0) {
                            // The same maxId window is checked against the last row, the oldest
                            // one. If it passes, the baseline is appended as the final anchor so
                            // the gap back to it is filled.
                            long tmp1 = list.get(list.size() - 1).getMaxId();
                            long tmp2 = tempHumidityNewNetLocal.getMaxId();
                            if (tmp1 > tmp2 && tmp1 - tmp2 <= 86400) {
                                list.add(tempHumidityNewNetLocal);
                            }
                        }
                    }
                    // The live reading takes the newest row's values and goes first, so the gap
                    // between it and list[1] is filled with those same values.
                    currentTempHumidity.setTempC(list.get(0).getTempC());
                    currentTempHumidity.setTempF(list.get(0).getTempF());
                    currentTempHumidity.setHumidity(list.get(0).getHumidity());
                    list.add(0, currentTempHumidity);

                    if (list.isEmpty()) {
                        addDataListener.onNoDataFinish(isRefresh);
                        return;
                    }
                    // The whole list, including the live reading and the baseline, is written to
                    // the main table before the gap records are built.
                    DBHelper.getInstance().getDBTempHumidityHelper().addTempHumidityRecord(list);
                    List<TempHumidityNew> listMinute = new ArrayList<>();
                    List<String> keyList = new ArrayList<>();
                    // Each adjacent pair gets one record per whole minute between them, carrying
                    // the older record's values. For example, temp1 at 10:05 and temp2 at 10:02
                    // give a gap of 180000 ms, that is 3 minutes, and records at 10:04, 10:03 and
                    // 10:02 with maxIds temp1.maxId minus 1 to 3.
                    for (int i = 0; i < list.size(); i++) {
                        TempHumidityNew temp1 = list.get(i);
                        TempHumidityNew temp2 = null;
                        if (i < list.size() - 1) {
                            temp2 = list.get(i + 1);
                        }
                        if (temp2 != null) {
                            //前一条数据,时间比后一条时间大
                            long tmp = temp1.getCreateTime() - temp2.getCreateTime();
                            // A gap over 86400000 ms adds nothing. A negative gap passes this
                            // test, but its minute count is negative, so the loop does not run.
                            if (tmp <= 86400000) {//小于等于一天就添加,单位毫秒
                                tmp = tmp / 60000;//长整形默认舍位
                                for (int j = 1; j <= tmp; j++) {
                                    long time = temp1.getCreateTime() - j * 60000;//恢复毫秒格式并减去对应分钟
                                    String strKey = TimeUtils.getTimeMinuteAll(time);
                                    keyList.add(strKey);
                                    if (keyList.size() >= 50) {
                                        keyList.clear();
                                    }
                                    // Stored Celsius values are passed with the Celsius unit, so
                                    // createTempHumidity recomputes Fahrenheit from them.
                                    TempHumidityNew temp = createTempHumidity(time, temp1.getMaxId() - j, temp2.getHumidity(), temp2.getTempC(), TempStatusUtils.TEMPUnit_C, 0);
                                    listMinute.add(temp);
                                }
                            }
                        }
                    }
                    DBHelper.getInstance().getDBTempHumidityHelper().addTempHumidityRecord(listMinute);
                    // The Sort rows are deleted for the device of the list's head, which is the
                    // deviceId of currentTempHumidity.
                    DBHelper.getInstance().getDBTempHumidityHelperSort().deleteAllData(list.get(0).getDeviceId());

                    // onFinish runs on the executor thread, before the broadcast is sent.
                    addDataListener.onFinish(isRefresh);


                    list.clear();
                    listMinute.clear();


                    //发送广播去刷新ui
                    Intent intent = new Intent(BroadcastConfig.REFRESH_DEVICE_DATA);
                    // LocalBroadcastManager delivers this inside the app process only, with
                    // LAZY_LOADING_REFRESH as the refresh kind.
                    intent.putExtra(BroadcastConfig.REFRESH_DEVICE_KEY, BroadcastConfig.LAZY_LOADING_REFRESH);
                    LocalBroadcastManager.getInstance(HumituerServce.this).sendBroadcast(intent);
                }
            });
        }
    }

    /**
     * Baseline record. It is set in onCreate, in setRefresh(true) and in
     * syncDeviceOffLineRecordFinish, and cleared by setTempHumidityNewNetLocalNull.
     */
    private TempHumidityNew tempHumidityNewNetLocal;

    /**
     * With no baseline, the next task reads the Sort table with 0 and appends no anchor record.
     */
    public void setTempHumidityNewNetLocalNull() {
        tempHumidityNewNetLocal = null;
    }

    /**
     * 温湿度计获取数据
     */
    public void getWiFiTypeOffLineRecord(final long deviceId, long dateLong, final long localMaxId) {
        // The id is kept for createTempHumidity, so the records built from the server pages carry
        // it.
        this.deviceId = deviceId;

        // The battery request does not depend on the data request. Only a non-empty list whose
        // first lastPower is not null reaches onBattery, and any exception there is logged.
        thermometerHttp.getBattery(SP.getInstance().getToken(), SP.getInstance().getAppUserId(), deviceId, new ThermometerHttp.OnHttpBatteryListener() {
            @Override
            public void success(TempHumidityBatteryBean.Data data) {
                try {
                    if (!data.getList().isEmpty()) {
                        if (data.getList().get(0).getLastPower() != null) {
                            addDataListener.onBattery(data.getList().get(0).getLastPower());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {

            }
        });

        // dateLong is the paging cursor. The first call passes the caller's value, and each
        // follow-up passes the id of the previous page's last record. localMaxId is passed along
        // unchanged.
        thermometerHttp.getNetworkData(SP.getInstance().getToken(), SP.getInstance().getAppUserId(), deviceId, dateLong, new ThermometerHttp.OnHttpListener() {

            @Override
            public void success(TempHumidityBean.Data data) {
                if (data.getList() != null && data.getList().size() > 0) {
                    // A page of exactly 1000 records, with total different from pages, means more
                    // data. The page is processed and the next request starts after its last id.
                    // Any other page is the last one and starts toCreateDataNet.
                    if (data.getTotal() != data.getPages() && data.getList().size() == 1000) {
                        Log.e("humiture_log", "还有数据继续请求");
                        dealWiFiRecordNew(data.getList());
                        int size = data.getList().size();
                        long lastId = data.getList().get(size - 1).getId();
                        getWiFiTypeOffLineRecord(deviceId, lastId, localMaxId);
                    } else {
                        Log.e("humiture_log", "没有数据了");
                        dealWiFiRecordNew(data.getList());
                        toCreateDataNet();
                    }
                } else {
                    // An empty page after earlier pages still finishes the sync, because
                    // serviceList holds the upload records from those pages.
                    if (!serviceList.isEmpty()) {
                        toCreateDataNet();
                    } else {
                        Log.e("humiture_log", "没有最新数据");
                        addDataListener.onGetWiFiNewData(null);
                        addDataListener.onNoDataFinish(isRefresh);
                        addDataListener.onFinishNet();
                    }

                }
            }

            @Override
            public void onFailure() {
                // A failed request reports no data but does not call onNoDataFinish.
                addDataListener.onGetWiFiNewData(null);
                addDataListener.onFinishNet();
            }

            @Override
            public void delSuccess(TempHumidityDelBean tempHumidityDelBean) {

            }
        });
    }

    /**
     * Server upload records waiting to be written. HTTP callbacks fill the list and the executor
     * drains it, so both sides lock the list itself.
     */
    private List<TempHumidityWiFi> serviceList = new ArrayList<>();

    /**
     * Turns one server page into readings and queued upload records.
     */
    private void dealWiFiRecordNew(List<TempHumidityBean.TempHumidity> record) {
        List<TempHumidityNew> list = new ArrayList<>();
        for (TempHumidityBean.TempHumidity tpw : record) {
            TempHumidityWiFi temp = new TempHumidityWiFi();
            temp.setDeviceId(tpw.getDeviceId());
            // Each server record becomes one TempHumidityWiFi, using the record's own device id,
            // its id and its upload time.
            temp.setMaxId(tpw.getId());
            temp.setCreateTime(tpw.getUploadTime());
            List<String> data = tpw.getData();
            for (String value : data) {
                // Each entry is split on split1 as seconds, temperature and humidity, with an
                // optional fourth field for the unit. For example, "120_25.5_60.0" gives a time of
                // 120000 ms, a maxId of 120, a humidity of 60.0 and 25.5 °C. A malformed entry
                // throws out of this method.
                String[] array = value.split(split1);
                long time = Long.parseLong(array[0].trim());
                time = time * 1000;
                int tempUnit = TempStatusUtils.TEMPUnit_C;
                if (array.length == 4) {
                    tempUnit = Integer.parseInt(array[3].trim());
                }
                // The arguments go humidity first, then temperature, to match temp1 and temp2 of
                // createTempHumidity.
                list.add(createTempHumidity(time, Long.parseLong(array[0].trim()), Float.parseFloat(array[2].trim()), Float.parseFloat(array[1].trim()), tempUnit, 1));
            }
            synchronized (serviceList) {
                serviceList.add(temp);
            }
        }
        // Readings go to both the main table and the Sort table, which is why toCreateDataNet
        // writes only the filled minutes.
        DBHelper.getInstance().getDBTempHumidityHelper().addTempHumidityRecord(list);
        DBHelper.getInstance().getDBTempHumidityHelperSort().addTempHumidityRecord(list);
    }

    /**
     * Delimiter between the fields of one server data entry.
     */
    private String split1 = "_";

    /**
     * 生成第一个最新实时温湿度和按分钟的数据(网络)
     */
    public void toCreateDataNet() {
        // Pushed records not yet committed by syncDeviceOffLineRecordFinish are dropped here as
        // well.
        offLineRecordList = null;
        if (!executors.isShutdown()) {
            executors.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // One-second pause on the worker thread before the Sort table is read.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    long maxId;
                    if (tempHumidityNewNetLocal != null) {//第一次添加数据没有最大id
                        maxId = tempHumidityNewNetLocal.getCreateTime();
                    } else {
                        maxId = 0;
                    }
                    List<TempHumidityNew> list = DBHelper.getInstance().getDBTempHumidityHelperSort().getAllList(SPHumiture.getInstance().getDeviceId(), maxId);
                    if (list.isEmpty()) {
                        addDataListener.onGetWiFiNewData(null);
                        addDataListener.onFinishNet();
                        return;
                    } else {
                        // Unlike the local path, the baseline is appended without the maxId window
                        // check, so the gap back to it is filled whenever it is within a day.
                        if (maxId != 0) {
                            list.add(tempHumidityNewNetLocal);
                        }
                    }
                    List<TempHumidityNew> keyList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        TempHumidityNew temp1 = list.get(i);
                        TempHumidityNew temp2 = null;
                        if (i < list.size() - 1) {
                            temp2 = list.get(i + 1);
                        }
                        if (temp2 != null) {
                            //前一条数据,时间比后一条时间大
                            long tempData = temp1.getCreateTime() - temp2.getCreateTime();
                            // The minute count is computed before the one-day check, so it also
                            // drives the pause below.
                            long tmp = tempData / 60000L;//长整形默认舍位
                            if (tempData <= 86400000) {//小于等于一天就添加,单位毫秒
                                for (int j = 1; j <= tmp; j++) {
                                    long time = temp1.getCreateTime() - j * 60000L;//恢复毫秒格式并减去对应分钟
                                    keyList.add(createTempHumidity(time, temp1.getMaxId() - j, temp2.getHumidity(), temp2.getTempC(), TempStatusUtils.TEMPUnit_C, 0));
                                }
                            }
                            // Each pair 1000 or more minutes apart adds a 20 ms pause on the
                            // worker thread, whether its gap was filled or not.
                            if (tmp >= 1000) {
                                try {
                                    Thread.sleep(20);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // The upload records queued by all pages are written in one batch and cleared,
                    // under the same lock that dealWiFiRecordNew uses.
                    synchronized (serviceList) {
                        DBHelper.getInstance().getDbTempHumidityWiFiHelper().addRecord(serviceList);
                        serviceList.clear();
                    }

                    // list.get(0) is the newest Sort row. It is reported before the filled minutes
                    // are saved.
                    addDataListener.onGetWiFiNewData(list.get(0));


                    DBHelper.getInstance().getDBTempHumidityHelper().addTempHumidityRecord(keyList);
                    // The Sort rows for that device are deleted once the sync has been written.
                    DBHelper.getInstance().getDBTempHumidityHelperSort().deleteAllData(list.get(0).getDeviceId());


                    list.clear();
                    keyList.clear();
                    addDataListener.onFinishNet();


                    //发送广播去刷新ui
                    Intent intent = new Intent(BroadcastConfig.REFRESH_DEVICE_DATA);
                    intent.putExtra(BroadcastConfig.REFRESH_DEVICE_KEY, BroadcastConfig.LAZY_LOADING_REFRESH);
                    LocalBroadcastManager.getInstance(HumituerServce.this).sendBroadcast(intent);


                }
            });
        }
    }

    /**
     * 分钟表时间一年时间开始生成生成折线图
     */
    public void toCreateLineChartRecord() {
        // Both bounds are fixed when the request is made, not when the task runs. oneYear lies
        // 3600000*24*31*12 = 32140800000 ms, or 372 days, before now.
        final long startTime = System.currentTimeMillis();
        final long oneYear = System.currentTimeMillis() - 3600000L * 24 * 31 * 12;
        if (!executors.isShutdown()) {
            executors.execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        Log.e("humiture_log", "开始绘图");
                        // Hour records from now back to 372 days ago. A null or empty result
                        // reports onDataNoLine and stops.
                        List<TempHumidityNew> list = DBHelper.getInstance().getDBTempHumidityHelper().getHourRecord(deviceId, startTime, oneYear);
                        if (list == null || list.isEmpty()) {
                            addDataListener.onDataNoLine();
                            return;
                        }
                        // The first hour record is replaced by the newest minute record, so the
                        // month chart starts at the latest reading.
                        list.remove(list.get(0));
                        TempHumidityNew newData = DBHelper.getInstance().getDBTempHumidityHelper().getMinRecordNewData(deviceId);
                        list.add(0, newData);
                        // Each Create call gets a step in ms and a different last argument: day
                        // 120000 (2 min) with 0, week 1200000 (20 min) with 1, month 7200000 (2 h)
                        // with 2, and year 43200000 (12 h) with 3.
                        grapLineSildeUtils.CreateMonth(list, 7200000, 2);

                        Log.e("humiture_log", "月图图");
                        Thread.sleep(1000);
                        // The year chart reuses the month list, extended by a second 372-day
                        // window further back, so it covers 744 days.
                        List<TempHumidityNew> listYear = DBHelper.getInstance().getDBTempHumidityHelper().getHourRecord(deviceId, oneYear, oneYear - (3600000L * 24 * 31 * 12));
                        list.addAll(listYear);
                        grapLineSildeUtils.CreateYear(list, 43200000, 3);
                        addDataListener.toRefreshLine();
                        list.clear();
                        long minRecordLong = startTime;
                        // Minute records for the last 15 days. The int product 3600000*24*15 =
                        // 1296000000 stays within the int range.
                        List<TempHumidityNew> listDev = DBHelper.getInstance().getDBTempHumidityHelper().getMinRecordByMonth(deviceId, minRecordLong, minRecordLong - (3600000 * 24 * 15));
                        grapLineSildeUtils.CreateDay(listDev, 120000, 0);
                        Log.e("humiture_log", "日图");
                        Thread.sleep(1000);

                        // If the day list is empty, the week window starts where the 15-day window
                        // ends.
                        minRecordLong = listDev.isEmpty() ? minRecordLong - (3600000L * 24 * 15) : listDev.get(listDev.size() - 1).getCreateTime();
                        // Week data reaches 62 days (3600000L*24*31*2) further back from where the
                        // day data ends, and is appended to it, so the week chart covers both
                        // windows.
                        List<TempHumidityNew> listDevWeek = DBHelper.getInstance().getDBTempHumidityHelper().getMinRecordByWeek(deviceId, minRecordLong, minRecordLong - ((3600000L * 24 * 31 * 2)));
                        listDev.addAll(listDevWeek);
                        grapLineSildeUtils.CreateWeek(listDev, 1200000, 1);
                        Log.e("humiture_log", "周图");

                        Thread.sleep(1000);
                        addDataListener.toRefreshLine();
                        listDev.clear();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * temp1 is the humidity and temp2 the temperature in TempUnit. The other scale is derived
     * through UnitUtils, and deviceId comes from the service field, not from the caller.
     */
    private TempHumidityNew createTempHumidity(long time, long maxId, float temp1, float temp2, int TempUnit, int offLineOrNet) {
        TempHumidityNew temp = new TempHumidityNew();
        temp.setMaxId(maxId);
        temp.setDeviceId(deviceId);
        temp.setCreateTime((time));

        temp.setHumidity(temp1);
        if (TempUnit == TempStatusUtils.TEMPUnit_C) {
            temp.setTempC(temp2);
            temp.setTempF(UnitUtils.CToFOne(temp2));
        } else {
            temp.setTempF(temp2);
            temp.setTempC(UnitUtils.FToCOne(temp2));
        }
        temp.setTimeHour(TimeUtils.getTimeHourAll(time));
        String keyMinute = TimeUtils.getTimeMinuteAll(time);
        // myKey joins the device id and the minute string, so two readings of one device in the
        // same minute share a key.
        temp.setMyKey(deviceId + keyMinute);
        try {
            // createTime is replaced by the minute string parsed back with the pattern yyyy-MM-dd
            // HH:mm, which has no seconds field. If parsing fails, the raw time stays.
            temp.setCreateTime(TempStatusUtils.strdateTolong(keyMinute, "yyyy-MM-dd HH:mm"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return temp;
    }

    public HashMap<Integer, List<GraphLineSlideBean>> getLineHashMap() {
        return lineHashMap;
    }

    /**
     * The listener is called without null checks from the executor and from the HTTP callbacks, so
     * set it before any sync or chart request.
     */
    public void setAddDataListener(AddDataListener addDataListener) {
        this.addDataListener = addDataListener;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("humiture_log", "服务关闭");
        // Sort rows for the SPHumiture device are deleted. shutdown still lets queued tasks
        // finish, while later requests are skipped by their isShutdown checks.
        DBHelper.getInstance().getDBTempHumidityHelperSort().deleteAllData(SPHumiture.getInstance().getDeviceId());
        executors.shutdown();
        if (lineHashMap != null) {
            lineHashMap.clear();
        }
    }

    public void setCurrentTempHumidity(TempHumidityNew currentTempHumidity) {
        this.currentTempHumidity = currentTempHumidity;
    }
}
