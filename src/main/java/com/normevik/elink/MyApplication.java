/*
 * Sets up the app process: it applies the stored language to the base context, initializes the
 * per-module preference stores and the database, and then runs init() only if the user has agreed
 * to the privacy policy. init() starts push, routing, HTTP, Bluetooth, logging, crash reporting,
 * third-party login, alarms and the watch service. It also registers this object for activity
 * lifecycle callbacks. Those callbacks count started activities and report foreground and
 * background changes to an optional listener and as broadcasts. getInstance exposes the static
 * instance that onCreate sets.
 */
package com.normevik.elink;

import zalvotia.net.ailipushlibrary.AliPushUtils;
import zalvotia.net.eightscale.SPEightbodyfat;
import zalvotia.net.modulebloodglucose.Utils.SPGlucose;
import zalvotia.net.modulebroadcastscale.Util.SPBroadCastBodyFat;
import zalvotia.net.modulegauzemask.Utils.SPMask;
import zalvotia.net.moduleinfraredtemp.Utils.SPInfraredTemp;
import zalvotia.net.toothbrush.Utils.SPToothbrush;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.net.zalvotia.modulebodyfatscale.Util.SPbodyfat;
import cn.net.zalvotia.moudleAnemometer.util.SPAne;
import cn.net.zalvotia.wifibodyfatscale.Util.WifiSPbodyfat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.callatro.moduleblebloodoxygen.util.SPBleBloodOxygen;
import com.solretro.ailink.modulecoffeescale.util.SPCoffee;
import com.solretro.ailink.modulefoodtemp.util.SPFood;
import com.solretro.alarmlib.AlarmUtils;
import com.solretro.locationlib.SysLocationUtils;
import com.solretro.moduleairdetector.SPAir;
import com.solretro.moduleblenutritionscale.util.SpBleNutritionScale;
import com.solretro.modulehsdwatch.service.AILinkWatchServer;
import com.solretro.modulehsdwatch.utils.SPWatch;
import com.solretro.moduleill.utils.SPillumination;
import com.solretro.modulemqtt.MqttUtils;
import com.solretro.modulevictornoisemeter.utils.SPNoise;
import com.solretro.modulevictory.SPVictory;
import com.solretro.moduleweightheightscale.Util.SPHBFS;
import com.solretro.smartscooter.Utils.SPScooter;
import com.htsmart.wristband2.WristbandApplication;
import com.normevik.HeightMeterBroadcast.util.SPHeightMeter;
import com.normevik.bluetoothlib.AILinkSDK;
import com.normevik.bluetoothlib.utils.BleLog;
import com.normevik.elink.activity.main.MainActivity;
import com.normevik.elink.listener.OnFrontDeskListener;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.httplib.HttpConfig;
import com.normevik.httplib.utils.HttpLog;
import com.normevik.httplib.utils.SPHttp;
import com.normevik.modulebabyscale.utils.SPBaby;
import com.normevik.modulebase.BaseApplication;
import com.normevik.modulebase.HelpAppConfig;
import com.normevik.modulebase.config.BroadcastConfig;
import com.normevik.modulebase.listener.HttpCodeIm;
import com.normevik.modulebase.utils.GlideShowImgUtil;
import com.normevik.modulebase.utils.L;
import com.normevik.modulebase.utils.LanguageUtils;
import com.normevik.modulebase.utils.SP;
import com.normevik.modulebase.utils.UserDataHelper;
import com.normevik.moduleclampmeter.Untils.SPclampmeter;
import com.normevik.moduleelremotecontrol.util.SPELRemote;
import com.normevik.moduleforeheadthermometer.util.SPTempGun;
import com.normevik.modulehygrothermograph.Utils.SPHumiture;
import com.normevik.modulelock.utils.SPLock;
import com.normevik.moduleropeskipping.Utils.SPropeSkipping;
import com.normevik.modulethird.ThirdLoginShare;
import com.normevik.modulethird.fitbit.FitbitUtils;
import com.normevik.modulethird.utils.SPThird;
import com.normevik.modulethird.utils.ThirdLog;
import com.normevik.sphygmometer.db.SPSphy;
import com.normevik.tpmslibrary.TpmsSDK;
import com.pinwang.modulethermometer.util.SPThermometer;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * @Description Application
 */

public class MyApplication extends BaseApplication implements Application.ActivityLifecycleCallbacks {
    private static String TAG = MyApplication.class.getName();
    /**
     * Set in onCreate before the privacy check, so it is non-null after onCreate even when init()
     * is skipped, and null before that.
     */
    private static MyApplication instance;

    /**
     * Stays null until initLog runs from init(); getLogPath appends the file name to it as it is.
     */
    private String logPath;
    /**
     * Only stored and returned through the getter and setter; nothing in this class reads it.
     */
    private long sendEmailTime = 0;
    /**
     * One file name shared by L, BleLog and getLogPath, so both loggers write into the same file.
     */
    private String fileName = "logs.txt";
    /**
     * Passed to ThirdLog.init as its tag.
     */
    private String mLogTag = "AiLink";
    /*finalActivity的变量 ，判断前后台最后的总结方法*/
    private OnFrontDeskListener mOnFrontDeskListener;
    /**
     * Counts activities that are started and not yet stopped. For example, A starts (1), B starts
     * (2), A stops (1) and nothing is reported; B stops (0) and the background change is reported.
     */
    private int refCount = 0;
    /**
     * True between the first start and the stop that brings refCount back to zero; isFrontDesk
     * returns it.
     */
    private boolean mFrontDesk = false;

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so SP must be initialized here from the base
        // context before the saved language id can be read.
        SP.init(base);
        int languageId = SP.getInstance().getLanguageId();
        Log.i(TAG, "attachBaseContext: " + languageId);
        // The base context is wrapped with the stored language before the superclass attaches it,
        // so resources resolve in that language from the start.
        super.attachBaseContext(LanguageUtils.setDefaultLanguage(base, languageId));
    }

    public long getSendEmailTime() {
        return sendEmailTime;
    }

    public void setSendEmailTime(long sendEmailTime) {
        this.sendEmailTime = sendEmailTime;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Changes only the JVM default locale, which default-locale formatting uses; it is
        // separate from the resource language chosen in attachBaseContext.
        Locale.setDefault(Locale.US);
        instance = this;
        // Preferences and the database are set up before the consent check, so they are available
        // even when init() never runs.
        initSP();
        DBHelper.init(this);
        boolean privacy = SP.getInstance().isAgreePolicy();
        if (!privacy) {//未同意隐私协议,不进行初始化任何信息
            return;
        }
        init();
    }

    /**
     * Depends on onCreate having run initSP and DBHelper.init, because the alarm and crash-report
     * steps read SP, SPbodyfat and the database. Run it once per process: each call registers the
     * lifecycle callbacks again, and a second call would count every start and stop twice.
     */
    public void init() {
        MqttUtils.initMqttUtils(this);
        ARouter.init(MyApplication.this);
        HelpAppConfig.SUPPORT_FACE_BOOK = AppConfig.SUPPORT_FACE_BOOK;
        HelpAppConfig.SUPPORT_WECHAT = AppConfig.SUPPORT_WECHAT;
        AliPushUtils.getInstance().initCloudChannel(this);

        instance = this;
        // Without this registration the activity callbacks below never fire, so refCount,
        // mFrontDesk and the foreground broadcasts stay idle until init() runs.
        MyApplication.this.registerActivityLifecycleCallbacks(this);

        // Runs before the SDK setup below so that L and BleLog already have their file path when
        // later steps log.
        initLog();
        HttpConfig.initHttpConfig(AppConfig.HTTP_QR, AppConfig.HTTP_API, AppConfig.HTTP_KEY,
                AppConfig.OSS_ACCESSKEY, AppConfig.OSS_SECRETKEY, AppConfig.OSS_ENDPOINT, AppConfig.OSS_BUCKETNAME, AppConfig.APPALIAS, AppConfig.PUSHPREFIX, AppConfig.APPID);
        AILinkSDK.getInstance().init(this);//初始化蓝牙融合组件
        TpmsSDK.init(this);
        // Receives the current time, so it holds a different value on each process start.
        GlideShowImgUtil.key = System.currentTimeMillis();
        HttpCodeIm.init(this);
        initThirdLogin(AppConfig.WX_APPID, AppConfig.WX_APPSECRET, AppConfig.FB_APP_ID);
        initLocation();
        CrashReport.initCrashReport(getApplicationContext(), AppConfig.BUGLY_SECRET, false);   //注册App崩溃上报APP ID。调试时，将第三个参数改为true
        // The numeric app user id from SP is passed as a string.
        CrashReport.setUserId(String.valueOf(SP.getInstance().getAppUserId()));
        //初始化闹钟
        AlarmUtils.getInstance(this).startAlarm(DBHelper.getInstance().getsDBAlarmHelper().getAlarmData(), SPbodyfat.getInstance().getDeviceId());
        AliPushUtils.getInstance().setNotificationBasicparameter(MainActivity.class, getResources().getString(R.string.app_name), "device_id", R.mipmap.ic_launcher);
        WristbandApplication.init(this);
        WristbandApplication.setDebugEnable(true);
        // startService can throw, for example when the process may not start a service at that
        // moment. Catching the exception logs it and lets the Google Fit flag and UserDataHelper
        // still be set up.
        try {
            Intent startIntent = new Intent(this, AILinkWatchServer.class);
            startService(startIntent);
        } catch (Exception e) {
            L.e(TAG, "启动服务异常:" + e.toString());
            e.printStackTrace();
        }
        //是否显示GoogleFit
        SPThird.getInstance().setShowGoogleFit(AppConfig.SHOW_GOOGLE_FIT);
        UserDataHelper.init();
    }


    private void initLog() {
        // The log directory sits under the app's internal files directory, in a "logger"
        // subfolder.
        String mLogPath = getFilesDir().getPath() + File.separatorChar + "logger";
        logPath = mLogPath;
        L.init(mLogPath, fileName, false);
        BleLog.init(mLogPath, fileName, false);
        HttpLog.init(false);
    }


    /**
     * Each module's preference store is initialized with this application. SP is initialized again
     * here, after attachBaseContext used the base context.
     */
    private void initSP() {
        Log.i(TAG, "initSP: ");
        SP.init(this);
        SPHttp.init(this);
        SPbodyfat.init(MyApplication.this);
        SPWatch.init(MyApplication.this);   //智能穿戴
        SPThird.init(MyApplication.this);
        WifiSPbodyfat.init(MyApplication.this);
        SPAne.INSTANCE.init(MyApplication.this);
        SPBleBloodOxygen.INSTANCE.init(MyApplication.this);
        SPBaby.init(this);
        SPTempGun.init(this);
        SPHeightMeter.init(this);
        com.normevik.moduleheightmeter.util.SPHeightMeter.init(this);
        SPSphy.init(this);
        com.normevik.module4GSphygmometer.db.SPSphy.init(this);
        com.normevik.moduleWifiSphygmometer.db.SPSphy.init(this);
        SPThermometer.init(this);
        SPELRemote.init(this);
        SPLock.init(this);
        SPEightbodyfat.init(this);
        SPCoffee.init(this);
        SPFood.init(this);
        SPToothbrush.init(this);
        zalvotia.net.modulebletoothbrush.Utils.SPToothbrush.init(this);
        SPBroadCastBodyFat.init(this);
        SPHBFS.init(this);
        SPropeSkipping.init(this);
        SPHumiture.init(this);
        SPclampmeter.init(this);
        SPGlucose.init(this);
        SPMask.init(this);
        SPScooter.init(this);
        SPInfraredTemp.INSTANCE.init(this);
        SpBleNutritionScale.init(this);
        SPVictory.init(this);
        SPAir.init(this);
        SPillumination.init(this);
        SPNoise.init(this);
    }

    /**
     * The WeChat id and secret and the Facebook id come from the caller; the Fitbit values are
     * read directly from AppConfig.
     */
    private void initThirdLogin(String TWX_APP_ID, String TWX_APP_SECRET, String Facebook) {
        ThirdLog.init(false, mLogTag);
        ThirdLoginShare.init(this);
        ThirdLoginShare.getInstance().initWx(TWX_APP_ID, TWX_APP_SECRET);
        ThirdLoginShare.getInstance().initFacebook(Facebook);
        FitbitUtils.initFitBit(AppConfig.FITBIT_CLIENT_ID, AppConfig.FITBIT_CLIENT_SECRET, AppConfig.FITBIT_CALL_URL);
    }

    private void initLocation() {   //初始化定位配置
        SysLocationUtils.init(this);   //初始化定位
    }

    /**
     * Returns whatever onCreate or init last stored, or null if neither has run yet.
     */
    public static synchronized MyApplication getInstance() {
        return instance;
    }

    /**
     * Android calls onTerminate only in emulated process environments, so this cleanup does not
     * run when a process is killed on a device.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        ARouter.getInstance().destroy();
        L.quit();
        BleLog.quit();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only logs the trim level; no memory is released here.
        Log.e("jdoe", "level: " + level);
    }

    /**
     * Joins the directory from initLog with the shared file name.
     */
    public String getLogPath() {
        return logPath + File.separatorChar + fileName;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The count rises on every start, but only the first start after a background change sends
        // a notification, because mFrontDesk is then false.
        refCount++;
        if (!mFrontDesk) {
            L.e(TAG, "进入前台的通知");
            mFrontDesk = true;
            if (null != mOnFrontDeskListener) {
                mOnFrontDeskListener.onFrontDesk(true);
            }
            // The foreground change goes out as a local broadcast only.
            Intent intent = new Intent(BroadcastConfig.APP_FRONT_DESK);
            intent.putExtra(BroadcastConfig.APP_FRONT_DESK_DATA, mFrontDesk);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Decrements on every stop; only reaching exactly zero counts as going to the background.
        --refCount;
        if (refCount == 0) {
            L.e(TAG, "进入后台的通知");
            mFrontDesk = false;
            if (null != mOnFrontDeskListener) {
                mOnFrontDeskListener.onFrontDesk(false);
            }

            Intent intent = new Intent(BroadcastConfig.APP_FRONT_DESK);
            intent.putExtra(BroadcastConfig.APP_FRONT_DESK_DATA, mFrontDesk);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            // The background change is sent both locally and as a global broadcast.
            sendBroadcast(intent);
        }
    }

    /**
     * Matches this process's pid against the running processes. It returns null when the list is
     * null, when no entry matches, or when the matching entry has no name.
     */
    private String getProcessName(Context cxt) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                if (procInfo.processName != null) {
                    return procInfo.processName;
                }
            }
        }
        return null;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Holds a single listener, and each call replaces the previous one; passing null stops the
     * callbacks while the broadcasts continue.
     */
    public void setOnFrontDeskListener(OnFrontDeskListener mOnFrontDeskListener) {
        this.mOnFrontDeskListener = mOnFrontDeskListener;
    }

    public boolean isFrontDesk() {
        return mFrontDesk;
    }

}
