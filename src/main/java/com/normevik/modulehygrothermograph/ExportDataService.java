/*
 * Exports a device's temperature and humidity records for a time range to an .xls file while
 * showing a progress notification. A caller binds, gets the service through ExportDataBind and
 * calls startExportData, which ignores the call while an export runs, shows a foreground
 * notification and starts a worker thread. That thread reads the records, writes them in 10000-row
 * sheet pages, updates the notification between pages, and at the end clears isSyncData and calls
 * onFinish. onFinish turns the notification into a link to ShareActivity with the file path and
 * tells the listener, both from the worker thread.
 */
package com.normevik.modulehygrothermograph;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.solretro.excellib.ExcelUtil;
import com.solretro.excellib.ProjectBean;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.bean.TempHumidityNew;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.utils.TimeUtils;
import com.normevik.modulehygrothermograph.Utils.TempStatusUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ExportDataService extends Service {

    //    通知通道id
    private String ChannelId = "temp";
    private String ChannelName = "ailink";
    private NotificationManager notificationManager;
    private Notification notification;
    private Notification.Builder builder;

    /**
     * Set by startExportData and cleared by the worker thread after the last page; it is the only
     * guard against two exports running at once.
     */
    private boolean isSyncData = false;
    /**
     * Incremented before each export, so the first notification id is 1 and every export gets its
     * own notification.
     */
    private int notificationId;
    private ExportDataBind exportDataBind;

    private long recordStartTime;
    private long recordEndTime;
    private String xlsname;
    private String excelFileName;
    private String[] xlstitle;
    /**
     * Created once and reused; it is cleared before each page so it holds only that page's rows.
     */
    private List<ProjectBean> projectBeanList;
    private String filePath;
    private Device device;
    private OnSuccessListener onSuccessListener;
    /**
     * Last percentage shown, 0 to 100, readable through getProgress while the worker thread
     * updates it.
     */
    private int progress;

    @Override
    public IBinder onBind(Intent intent) {
        return exportDataBind;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        exportDataBind = new ExportDataBind();
        //创建Notification并通过NotificationManager发送到系统状态栏
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        //8.0及以上系统需指定通道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 notifications need a channel; IMPORTANCE_LOW shows this one without
            // sound.
            notificationManager.createNotificationChannel(new NotificationChannel(ChannelId, ChannelName, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, ChannelId);
        } else {
            builder = new Notification.Builder(this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /***
     * 开始导出数据
     * @param device
     */
    public void startExportData(Device device, long mintime, long maxtime) {
        // A second call while an export runs is ignored, along with its device and time range.
        if (isSyncData) {
            return;
        }
        this.device = device;
        recordStartTime = mintime;
        recordEndTime = maxtime;
        isSyncData = true;
        progress = 0;
        // initXls ends by starting the worker thread, which reads device, recordStartTime and
        // recordEndTime, so these must be set above first.
        initXls();
        notificationId++;
        builder.setContentTitle(getString(R.string.humiture_export_dataing)) //标题
                .setSmallIcon(R.mipmap.notifycation_hu)//设置通知小ICON
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setOnlyAlertOnce(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(false)
                .setContentText(getString(R.string.humiture_export_data_progress) + "0%")
                .setProgress(100, 0, false);//设置进度条
        notification = builder.build();
        // Promotes the service to the foreground with the progress notification so it keeps
        // running while the thread works.
        startForeground(notificationId, notification);
        notificationManager.notify(notificationId, notification);
    }

    /**
     * 设置进度条
     *
     * @param progress
     * @param content
     */
    private void setProgress(int progress, String content) {
        this.progress = progress;
        builder.setProgress(100, progress, false);
        builder.setContentText(getString(R.string.humiture_export_data_progress) + "" + progress + "%");
        notification = builder.build();
        notificationManager.notify(notificationId, notification);
    }

    /**
     * 设置完成
     */
    private void onFinish(String string) {
        // The finished title is the success label followed by the full file path, and the bar is
        // set to full.
        builder.setContentTitle(getString(R.string.humiture_export_data_success) + string) //标题
                .setSmallIcon(R.mipmap.notifycation_hu)//设置通知小ICON
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setOnlyAlertOnce(true)
                .setContentIntent(initIntent(string)) //设置通知内容的点击事件
                .setAutoCancel(false)
                .setContentText("")
                .setPriority(Notification.PRIORITY_HIGH)
                .setProgress(100, 100, false);//设置进度条
        notification = builder.build();
        notificationManager.notify(notificationId, notification);
        // The listener runs on the worker thread, so any UI work in it must be moved to the main
        // thread.
        if (onSuccessListener != null) {
            onSuccessListener.onExportSuccess(string);
        }
    }

    /**
     * 是否同步数据最终
     */
    public boolean isSyncData() {
        return isSyncData;
    }

    /**
     * 返回当前进度
     */
    public int getProgress() {
        return progress;
    }

    public void setOnSuccessListener(OnSuccessListener onSuccessListener) {
        this.onSuccessListener = onSuccessListener;
    }

    public interface OnSuccessListener {
        void onExportSuccess(String path);
    }

    public class ExportDataBind extends Binder {
        //返回当前Service对象
        public ExportDataService getService() {
            return ExportDataService.this;
        }
    }

    private void initXls() {
        // Files go under the app's own external files directory, in an Ailink folder created if
        // missing.
        filePath = this.getExternalFilesDir(null) + "/Ailink";
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        // Eight header columns, the last four blank; each row below still fills value4 to value9
        // with empty strings.
        if (xlstitle == null) {
            xlstitle = new String[]{"index", "time", "temp", "humidity",
                    "", "",
                    "", ""};
        }

        if (projectBeanList == null) {
            projectBeanList = new ArrayList<>();
        }
        createXls();
    }


    private void createXls() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<TempHumidityNew> list = DBHelper.getInstance().getDBTempHumidityHelper().
                        getAllRecord(device.getDeviceId(), recordStartTime, recordEndTime);
                // The file is named by the moment the export starts; Locale.US keeps the digits in
                // the name ASCII.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
                xlsname = String.format("%1$s.xls", formatter.format(new Date()));
                excelFileName = filePath + "/" + xlsname;
                //每张sheet页放10000条数据，需要计算需要几张sheet页
                float time = list.size() / (10000f);
                // Worked example with 25000 records: time = 2.5 and pageNum = 2. Pass 1 writes
                // rows 0 to 9999 to page 0, max becomes 1 and progress 50%. Pass 2 writes rows
                // 10000 to 19999 to page 1 and max becomes 0. Pass 3 clips size to 25000, writes
                // rows 20000 to 24999 to page 2, max becomes -1 and the export finishes, so
                // pageNum + 1 pages are written.
                int pageNum = (int) time;
                int size = 10000;
                ExcelUtil.initExcelSheet(excelFileName, xlstitle, "sheet", pageNum);
                int max = pageNum;
                int i = 0;
                int page = 0;
                while (true) {
                    projectBeanList.clear();
                    // The last pass clips the end index to the record count; with no records the
                    // single pass writes an empty page 0.
                    if (size > list.size()) {
                        size = list.size();
                    }
                    for (int j = i; j < size; j++) {
                        ProjectBean projectBean = new ProjectBean();
                        // Row numbers are 1-based and continue across pages instead of restarting
                        // on each sheet.
                        projectBean.setValue((j + 1) + "");
                        projectBean.setValue1(TimeUtils.getTimeSecondAll(list.get(j).getCreateTime()));
                        // The temperature column follows the device's unit: Celsius with its
                        // suffix when getUnit1 matches TEMPUnit_C, Fahrenheit otherwise.
                        if (device.getUnit1() == TempStatusUtils.TEMPUnit_C) {
                            projectBean.setValue2(list.get(j).getTempC() + TempStatusUtils.TEMP_C);
                        } else {
                            projectBean.setValue2(list.get(j).getTempF() + TempStatusUtils.TEMP_F);
                        }
                        projectBean.setValue3(list.get(j).getHumidity() + "%");
                        projectBean.setValue4("");
                        projectBean.setValue5("");
                        projectBean.setValue6("");
                        projectBean.setValue7("");
                        projectBean.setValue8("");
                        projectBean.setValue9("");
                        projectBeanList.add(projectBean);
                    }
                    i = size;
                    size += 10000;
                    ExcelUtil.writeObjListToExcel(projectBeanList, excelFileName, page);
                    page++;

                    max--;
                    // max drops below zero only after pageNum + 1 passes; isSyncData is cleared
                    // before onFinish, so the listener may start a new export.
                    if (max < 0) {
                        isSyncData = false;
                        onFinish(excelFileName);
                        Log.e("lindasun", "退出循环");
                        break;
                    }

                    // Progress is set only when max > 0, which also means pageNum > 0, so the
                    // division is never by zero; with pageNum 0 or 1 the bar goes from 0 straight
                    // to the finished state.
                    if (max > 0) {
                        float num = ((float) max) / ((float) pageNum) * 1.0f;
                        int progress = (int) ((1 - num) * 100);
                        setProgress(progress, "");
                    }
                    // Each pass except the last waits three seconds, so 25000 records spend at
                    // least six seconds sleeping.
                    try {
                        //延迟写入
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                list.clear();
                list.clear();
                list = null;
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("lindasun", "服务停止");
    }

    /**
     * The finished notification opens ShareActivity with the exported file path in the filePath
     * extra.
     */
    private PendingIntent initIntent(String filePath) {
        Intent notificationIntent = new Intent(this, ShareActivity.class);
        notificationIntent.putExtra("filePath", filePath);
        notificationIntent.setAction("android.intent.action.MAIN");
        notificationIntent.addCategory("android.intent.category.LAUNCHER");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent;
        // Android 12 and later require an explicit mutability flag on every PendingIntent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        }
        return pendingIntent;
    }


}
