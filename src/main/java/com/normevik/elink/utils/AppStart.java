/*
 * Routes the app from a device type number to the screen for that type, both to open a device
 * already added and to start adding one, plus two ways into web pages. Most module screens are
 * loaded by class name at run time through Class.forName, so a module that is not built into the
 * app gives a ClassNotFoundException instead of a compile error. startModuleActivity and
 * startAddModuleActivity each build one Intent in a switch, add extras to it, and start it on the
 * given Context. When no Intent can be built, the call logs it instead of starting anything. The
 * methods are static and share no state apart from the log tag.
 */
package com.normevik.elink.utils;


import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.normevik.elink.R;
import com.normevik.elink.activity.WebViewActivity;
import com.normevik.elink.activity.device.AddDeviceNextActivity;
import com.normevik.elink.activity.device.AddDeviceNextLockActivity;
import com.normevik.elink.activity.device.BindDeviceLockActivity;
import com.normevik.elink.activity.device.ScanDeviceActivity;
import com.normevik.elink.activity.main.ScanCodeDeviceActivity;
import com.normevik.elink.activity.main.ScanCodeFriendActivity;
import com.normevik.greendaolib.bean.Device;
import com.normevik.httplib.utils.JsonHelper;
import com.normevik.modulebase.DeviceConfigBean;
import com.normevik.modulebase.dialog.MyToast;
import com.normevik.modulebase.utils.L;

public class AppStart {

    /**
     * Log tag that both routing methods use when they could not build an Intent.
     */
    private static String TAG="AppStart";

    /**
     * Opens the web screen with the js flag set to 1, while the three-argument startWeb passes 0.
     */
    public static void startWebPrivacy(Context context, String title, String url) {
        startWeb(context, title, url, 1);
    }

    /**
     * 进入web
     */
    public static void startWeb(Context context, String title, String url) {
        startWeb(context, title, url, 0);
    }

    /**
     * Puts title, url and js_code under the extra keys title, url and jsCode and starts
     * WebViewActivity on the caller's context. title and url are passed on as given, with no null
     * or empty check.
     */
    public static void startWeb(Context context, String title, String url, int js_code) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("jsCode", js_code);
        context.startActivity(intent);
    }

    /**
     * 备案信息界面
     */
    public static void startToMiit(Context context){
        // Any exception from starting the view Intent is caught and dropped, such as
        // ActivityNotFoundException when no installed app handles the link. In that case the call
        // does nothing the user can see.
        try {

            Uri uri = Uri.parse("https://beian.miit.gov.cn/");
            // ACTION_VIEW with an https Uri leaves it to the system to pick which installed app
            // opens the page.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }catch (Exception e){

        }
    }

    /**
     * 根据类型进入模块
     */

    public static void startModuleActivity(Context context, Device device) {
        // Stays null for any type the switch does not list, which leads to the toast at the end
        // instead of a crash.
        Intent intent = null;
        // Each target is loaded by name with Class.forName. If that class is absent, the
        // ClassNotFoundException skips the assignment, intent keeps its earlier null, and the same
        // not-found toast is shown.
        try {
            // device must not be null: this try only catches ClassNotFoundException, so a
            // NullPointerException from getType goes straight to the caller.
            switch (device.getType()) {
                case 13:
                    intent = new Intent(context, Class.forName("com.normevik.tpms.TpmsMainConnActivity"));
                    break;
                case 10:
                    intent = new Intent(context, Class.forName("com.normevik.tpms.TpmsMainManyActivity"));
                    break;
                case 9:
                    intent = new Intent(context, Class.forName("com.normevik.tpms.TpmsMainFourActivity"));
                    break;
                case 6:

                    intent = new Intent(context, Class.forName("com.normevik.tpms.TpmsMainTwoActivity"));
                    break;
                case 7:
                    intent = new Intent(context, Class.forName("com.normevik.tpms.TpmsMainThreeActivity"));
                    break;
                // Type 8 opens the same screen as type 7 and differs only by the extra deviceType,
                // set to 8.
                case 8:
                    intent = new Intent(context, Class.forName("com.normevik.tpms.TpmsMainThreeActivity"));
                    intent.putExtra("deviceType", 8);
                    break;
                case 1:
                    intent = new Intent(context, Class.forName("com.normevik.sphygmometer.SphyMainNewActivity"));
                    break;
                case 2:
                    intent = new Intent(context, Class.forName("com.normevik.moduleforeheadthermometer.activity.home.TempGunNewActivity"));
                    break;
                case 4:
                    intent = new Intent(context, Class.forName("com.normevik.modulebabyscale.activity.user.BabyUnitSetActivity"));
                    break;
                case 3:
                    intent = new Intent(context, Class.forName("com.pinwang.modulethermometer.activity.ThermometerHomeActivity"));
                    break;
                case 12:
                    intent = new Intent(context, Class.forName("com.normevik.moduleelremotecontrol.activity.ELRemoteMainActivity"));
                    break;
                case 11:
                    intent = new Intent(context, Class.forName("com.normevik.modulelock.activity.LockMainActivity"));
                    break;
                case 5:
                    intent = new Intent(context, Class.forName("com.normevik.moduleheightmeter.activity.HeightMeterStartActivity"));
                    break;
                // Type 46 picks between two screens using the supportHistory flag parsed from the
                // device's JSON config. A null or empty config defaults to the screen with
                // history.
                case 46:
                    // The inner catch takes any Exception and falls back to the history screen.
                    // That covers a failed parse, and the NullPointerException thrown on
                    // isSupportHistory if the parsed bean is null. A ClassNotFoundException thrown
                    // by that fallback still reaches the outer catch.
                    try {
                        //拿历史记录标志位去判断
                        if (device.getDeviceConf() != null && !device.getDeviceConf().isEmpty()) {
                            DeviceConfigBean deviceConfigBean = JsonHelper.transToObject(device.getDeviceConf(), DeviceConfigBean.class);
                            // For example, a config whose supportHistory is false routes to
                            // HumitureMainActivityNoHistory, and true routes to
                            // HumitureMainActivity.
                            if(deviceConfigBean.isSupportHistory()){
                                intent = new Intent(context, Class.forName("com.normevik.modulehygrothermograph.HumitureMainActivity"));
                            }else {
                                intent = new Intent(context, Class.forName("com.normevik.modulehygrothermograph.HumitureMainActivityNoHistory"));
                            }
                        }else {
                            intent = new Intent(context, Class.forName("com.normevik.modulehygrothermograph.HumitureMainActivity"));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        intent = new Intent(context, Class.forName("com.normevik.modulehygrothermograph.HumitureMainActivity"));
                    }

                    break;
                case 54:
                    //wifi 湿温度计
                    intent = new Intent(context, Class.forName("com.normevik.modulehygrothermograph.HumitureMainActivityWiFi"));
                    break;
                case 65541:
                    //广播 湿温度计
                    intent = new Intent(context, Class.forName("com.normevik.modulehygrothermograph.HumitureMainActivityBroad"));
                    break;
                case 56:
                    //WIFI血压
                    intent = new Intent(context, Class.forName("com.normevik.moduleWifiSphygmometer.SphyMainNewActivity"));
                    break;
                case 48:
                    intent = new Intent(context, Class.forName("com.normevik.module4GSphygmometer.SphyMainNewActivity"));
                    break;
                case 47:
                    intent = new Intent(context, Class.forName("com.normevik.moduleropeskipping.activity.MainActivity"));
                    break;

                case 61:
                    intent = new Intent(context, Class.forName("com.solretro.moduleblethermometer.activity.home.TempInstrumentMainActivity"));
                    break;

                case 72:
                    //空气检测仪
                    intent = new Intent(context, Class.forName("com.solretro.moduleairdetector.activity.MainActivity"));
                    break;

                case 28:
                    intent = new Intent(context, Class.forName("zalvotia.net.modulebloodglucose.Activity.BloodGlucoseMainActivity"));
                    break;
                case 36:
                    intent = new Intent(context, Class.forName("com.solretro.ailink.modulecoffeescale.activity.CoffeeMainActivity"));
                    break;

                case 64:
                    intent = new Intent(context, Class.forName("com.solretro.modulevictory.MainActivity"));
                    break;

                case 38:
                    intent = new Intent(context, Class.forName("com.solretro.moduleweightheightscale.Activity.HBFSMainActivity"));
                    break;
                case 65538:
                    //高度尺
                    intent = new Intent(context, Class.forName("com.normevik.HeightMeterBroadcast.activity.HeightMeterStartActivity"));
                    break;
                case 51:
                    intent = new Intent(context, Class.forName("com.solretro.smartscooter.ScooterMainActivity"));
                    break;
                case 43:

                    intent = new Intent(context, Class.forName("com.solretro.ailink.modulefoodtemp.MainActivity"));
                    break;
                case 21:

                    intent = new Intent(context, Class.forName("com.normevik.moduleclampmeter.activity.ClampMeterActivity"));
                    break;
                case 69:

                    intent = new Intent(context, Class.forName("com.solretro.moduleill.activity.IllMainActivity"));
                    break;

                case 44:
                    intent = new Intent(context, Class.forName("zalvotia.net.module4GBloodGlucose.Activity.BloodGlucoseMainActivity"));
                    break;

                case 45:
                    intent = new Intent(context, Class.forName("zalvotia.net.modulebletoothbrush.Activity.ToothBrushBleMainActivity"));
                    break;
                case 33:
                    intent = new Intent(context, Class.forName("com.callatro.moduleblebloodoxygen.activity.BleBloodOxygenMainActivity"));
                    break;
                case 68:
                    intent = new Intent(context, Class.forName("cn.net.zalvotia.moudleAnemometer.activity.AneMainVictoryActivity"));
                    break;
                case 67:
                    intent = new Intent(context, Class.forName("com.solretro.modulevictornoisemeter.activity.MainActivity"));
                    break;
                case 18:
                    //牙刷
                    intent = new Intent(context, Class.forName("zalvotia.net.toothbrush.Activity.ToothBrushMainActivity"));
                    break;

                case 29:
                    //手表
                    intent = new Intent(context, Class.forName("com.solretro.modulehsdwatch.activity.WatchHomeActivity"));
                    break;
                case 32:
                    intent = new Intent(context, Class.forName("zalvotia.net.moduleinfraredtemp.Activity.InfraredMainActivity"));
                    break;


                case 59:
                    intent = new Intent(context, Class.forName("com.solretro.ailink.modulefasciagun.MainActivity"));
                    break;
                // These three type numbers fall through to one shared assignment, so all of them
                // open the same screen.
                case 52:
                case 55:
                case 65539:
                    intent = new Intent(context, Class.forName("com.solretro.moduleblenutritionscale.activity.MainActivity"));
                    break;
                // Two type numbers share this screen through the same fall-through pattern.
                case 65536:
                case 65557:
                    intent = new Intent(context, Class.forName("zalvotia.net.modulebroadcastscale.Activity.BroadCastBodyFatMainActivity"));
                    break;
                case 25:
                    intent = new Intent(context, Class.forName("cn.net.zalvotia.wifibodyfatscale.Activity.WifiBodyFatMainActivity"));
                    break;
                case 14:
                    intent = new Intent(context, Class.forName("cn.net.zalvotia.modulebodyfatscale.Activity.BodyFatMainActivity"));
                    break;
                case 20:
                    intent = new Intent(context, Class.forName("cn.net.zalvotia.moudleAnemometer.activity.AneMainActivity"));
                    break;
                case 17:
                    intent = new Intent(context, Class.forName("cn.net.zalvotia.modulebodyfatscale.Wifi.BodyFatMainWifiBleActivity"));
                    break;
                case 34:
                    //口罩机
                    intent = new Intent(context, Class.forName("zalvotia.net.modulegauzemask.Acitivity.GauzeMaskMainActivity"));
                    break;
                // Types 19 and 50 both open the same screen.
                case 19:
                case 50:
                    //八极身体成分仪
                    intent = new Intent(context, Class.forName("zalvotia.net.eightscale.Activity.EightBodyFatScaleMainActivity"));
                    break;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Only the device id and name are added here, under device_id and device_name. Extras set
        // earlier in a case, such as deviceType for type 8, stay on the same Intent.
        if (intent != null) {
            intent.putExtra("device_id", device.getDeviceId());
            intent.putExtra("device_name", device.getDeviceName());
            context.startActivity(intent);
        } else {
            //提示找不到界面
            L.e(TAG,"\u8fdb\u5165\u6a21\u5757,intent==null");
            // The message comes from the cant_find_module string resource. The same toast is shown
            // for an unknown type and for a missing module class.
            MyToast.makeText(context, context.getString(R.string.cant_find_module), Toast.LENGTH_SHORT);
        }
    }


    /**
     * Wraps the loose values in a new Device so callers without a stored Device can use the same
     * routing. The routing method reads only the type, id, name and device config, and no config
     * is set here. The mac is stored on the Device, but the routing method does not read it.
     */
    public static void startModuleActivity(Context context, int type, long deviceId, String deviceName,String mac) {

        Device device=new Device();
        device.setType(type);
        device.setDeviceId(deviceId);
        device.setMac(mac);
        device.setDeviceName(deviceName);
        startModuleActivity(context,device);
    }
    /**
     * 根据类型进入添加设备界面
     */
    public static void startAddModuleActivity(Context context, int deviceType) {
        // Unlike the open path, the default branch sends every unlisted type to the lock binding
        // screen. intent can therefore be null only when the class loaded by name for type 6, 7, 9
        // or 10 is missing.
        Intent intent = null;
        try {
            switch (deviceType) {
                // Only these four cases load their class by name. Every other target is referenced
                // directly as a class literal and cannot throw ClassNotFoundException.
                case 6:
                    intent = new Intent(context, Class.forName("com.normevik.tpms.TpmsBindTwoActivity"));
                    break;
                case 7:
                    intent = new Intent(context, Class.forName("com.normevik.tpms.TpmsSelectThreeShapeActivity"));
                    break;
                case 9:
                    intent = new Intent(context, Class.forName("com.normevik.tpms.TpmsBindFourActivity"));
                    break;
                case 10:
                    intent = new Intent(context, Class.forName("com.normevik.tpms.TpmsBindManyActivity"));
                    break;
                case 11:
                    intent = new Intent(context, AddDeviceNextLockActivity.class);
                    break;
                case 3:
                case 4:
                case 5:
                case 8:
                case 13:
                    intent = new Intent(context, AddDeviceNextActivity.class);
                    break;
                // Types 44 and 48 start at ScanCodeDeviceActivity rather than the shared
                // ScanDeviceActivity.
                case 44:
                case 48:
                    intent = new Intent(context, ScanCodeDeviceActivity.class);
                    break;
                // Most types go to the shared ScanDeviceActivity. Types 65538 and 65541 are not
                // listed anywhere in this switch, although startModuleActivity opens them, so they
                // reach the default branch.
                case 1:
                case 2:
                case 14:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 28:
                case 29:
                case 32:
                case 33:
                case 34:
                case 36:
                case 38:
                case 43:
                case 45:
                case 46:
                case 47:
                case 50:
                case 51:
                case 52:
                case 54:
                case 55:
                case 56:
                case 59:
                case 61:
                case 64:
                case 67:
                case 68:
                case 69:
                case 72:
                case 65536:
                case 65539:
                case 65557:
                    intent = new Intent(context, ScanDeviceActivity.class);
                    break;
                case 25:
                    intent = new Intent(context, ScanCodeFriendActivity.class);
                    break;
                default:
                    //锁
                    intent = new Intent(context, BindDeviceLockActivity.class);
                    break;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            // Sets intent to null on purpose. A failed Class.forName has already skipped the
            // assignment, so intent was still null from its start.
            intent = null;
        }
        // Only the type is passed on, under the extra key deviceType. When intent is null this
        // path only logs and shows no toast to the user.
        if (intent != null) {
            intent.putExtra("deviceType", deviceType);
            context.startActivity(intent);
        } else {
            //提示找不到界面
            L.e(TAG,"\u8fdb\u5165\u6dfb\u52a0\u6a21\u5757,intent==null");
        }
    }

    /**
     * Returns false only for types 29, 33, 65536 and 65557, and true for every other value,
     * unknown ones included. For example, 14 gives true and 65557 gives false.
     */
    @Deprecated
    public static boolean getAddModuleIsConnect(int deviceType){
        boolean bIsConnnect = true;
        if(deviceType == 29
                || deviceType == 33
                || deviceType == 65536
                || deviceType == 65557){
            bIsConnnect = false;
        }
        return bIsConnnect;
    }

}
