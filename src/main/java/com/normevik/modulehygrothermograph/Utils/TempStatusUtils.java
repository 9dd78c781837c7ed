/*
 * Holds shared constants and small lookups for the hygrothermograph module: integer codes that
 * must stay distinct, temperature unit values and symbols, and the "Temp" and "Humidity" key parts
 * used by SPHumiture. The static helpers map temperature and humidity readings to status string
 * resources and a face icon, map a signal value to a signal icon, and parse a date string into
 * milliseconds. Each mapping walks its thresholds in order and returns at the first band that
 * matches.
 */
package com.normevik.modulehygrothermograph.Utils;

import com.normevik.modulehygrothermograph.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Describe: 温度状态
 */
public class TempStatusUtils {

    public static final int SCAN = 1;
    //切换单位
    public static final int CHANGE_UNIT = 2;
    public static final int SYN_DATA = 3;
    //心跳包
    public static final int Heart = 4;
    public static final int Warm = 5;
    public static final int FinishRecord = 6;
    public static final int TimeOut = 7;
    public static final int ShowBattery = 8;
    /**
     * Codes jump around, with 9 and 19 unused and 11 declared before 10, so new codes must be
     * checked against every existing value.
     */
    public static final int Refresh_wifi_record = 11;
    public static final int TO_CONFIG_WIFI = 10;
    public static final int CHECK_WIFI_STATE = 12;
    public static final int CHECK_WIFI_STATE_NO_BLE = 13;
    public static final int TO_CREATE_LINE = 14;
    public static final int SYN_DATA_BM = 15;
    public static final int SYN_ALARM_CLOCK = 16;
    public static final int CONFIG_WIFI_UNIT = 17;
    public static final int CONFIG_WIFI_TEMP_HUMIDITY = 18;
    public static final int CONFIG_WIFI_REPORT = 20;
    public static final int CONFIG_WIFI_CALIBRATION = 21;
    public static final int CONFIG_WIFI_TELL_TIME = 22;
    public static final int CONFIG_WIFI_NIGHT_LIGHT = 23;
    public static final int CONFIG_WIFI_BG_LIGHT = 24;
    public static final int CONFIG_WIFI_DEL_DATA = 25;
    public static final int CONFIG_WIFI_TEMP_HUMIDITY_CHANGE = 26;
    public static final int UP_DATA_CONFIG = 27;
    public static final int CONFIG_WIFI_ALARM_CLOCK = 28;
    public static final int NO_TO_UP_DATA = 29;

    /**
     * The Celsius and Fahrenheit unit codes are 0 and 1; TEMP_C and TEMP_F below hold the matching
     * symbols.
     */
    public static int TEMPUnit_C = 0x00;
    public static int TEMPUnit_F = 0x01;

    public static String VERSION_NAME = "1.2";

    public static String TEMP_C = "℃";
    public static String TEMP_F = "℉";

    /**
     * These strings form part of SPHumiture's stored alarm-threshold keys, so changing them makes
     * saved thresholds unreadable.
     */
    public static String Temp = "Temp";
    public static String Humidity = "Humidity";


    /**
     * 格式化字符串格式的  日期 时间戳
     * ****2019-12-12 12:12:12****
     * Time string timestamp
     * Format of time string
     * @throws ParseException
     */
    public static long strdateTolong(String strdate, String geshi) throws ParseException {
        // Uses the device's default locale and time zone; a string that does not match the pattern
        // throws ParseException, and the result is epoch milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat(geshi);
        Date date = sdf.parse(strdate);
        return date.getTime();
    }

    public static int TempStatus(float mTempValue) {
        // The upper bounds are inclusive, so 18.0 gives the colder string while 18.1 gives
        // comfort, and anything above 37 is extremely hot.
        if (mTempValue <= 4) {
            return R.string.humiture_temp_status_cold;
        } else if (mTempValue <= 18) {
            return R.string.humiture_temp_status_colder;
        } else if (mTempValue <= 28) {
            return R.string.humiture_temp_status_comfort;
        } else if (mTempValue <= 37) {
            return R.string.humiture_temp_status_heat;
        } else {
            return R.string.humiture_temp_status_extremely_hot;
        }
    }


    public static int HumidityStatus(float mHumidityValue) {
        // The 40 to 65 band reuses the temperature comfort string; NaN fails every comparison and
        // so falls through to damp.
        if (mHumidityValue <= 20) {
            return R.string.humiture_humidity_status_dry;
        } else if (mHumidityValue <= 40) {
            return R.string.humiture_humidity_status_slightly_dry;
        } else if (mHumidityValue <= 65) {
            return R.string.humiture_temp_status_comfort;
        } else {
            return R.string.humiture_humidity_status_damp;
        }
    }

    public static int TempIcon(float mTempValue,float mHumidityValue) {
        // Smile only when both readings are in their comfort bands, so (25, 50) smiles while (25,
        // 70) or (18, 50) is sad.
        if(mTempValue <=28 && mTempValue>18 && mHumidityValue <=65 && mHumidityValue>40){
            return R.mipmap.humiture_home_phiz_smile;
        }else{
            return R.mipmap.humiture_home_phiz_sad;
        }
    }

    //获取设备信号图标 获取图标
    public static int getIconSignal(int db) {
        //根据设备信号强度 获取设置图标
        int iconSignal;
        // Checked from the strongest band down: -60 gives icon5, -90 gives icon2, and 0,
        // SPHumiture's default signal, gives icon6.
        if (db >= -55) {
            iconSignal = R.mipmap.thermometer_set_signal_icon6;
        } else if (db >= -65) {
            iconSignal = R.mipmap.thermometer_set_signal_icon5;
        } else if (db >= -75) {
            iconSignal = R.mipmap.thermometer_set_signal_icon4;
        } else if (db >= -85) {
            iconSignal = R.mipmap.thermometer_set_signal_icon3;
        } else {
            iconSignal = R.mipmap.thermometer_set_signal_icon2;
        }
        return iconSignal;
    }
}
