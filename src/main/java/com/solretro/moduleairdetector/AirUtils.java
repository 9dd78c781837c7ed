/*
 * Turns readings, identified by the Air_Type codes below, into display data. getStandardLevel and
 * getCirLevel map a reading to a level code, which getLevelStringId and getLevelColor turn into
 * string and color resource ids. getLineGroup builds a segmented bar as breakpoints, and
 * getLineColorGroup gives the matching colors. Both bar methods use the same thresholds for each
 * type, so their arrays line up index for index. The other members supply per-type titles, unit
 * strings, reference values and a DecimalFormat-based number formatter. Every member is static and
 * no state is kept between calls.
 */
package com.solretro.moduleairdetector;

import android.graphics.Color;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class AirUtils {

    /**
     * Temperature unit codes for getMonitorTypeUnit, which shows Celsius only for AIR_TEMP_C and
     * treats any other int as Fahrenheit.
     */
    public static final int AIR_TEMP_C = 0;
    public static final int AIR_TEMP_F = 1;

    /**
     * Measurement type codes that every switch in this class keys on; the codes are 1 to 9 plus 16
     * for TVOC, so a new type must pick a value not already used by these or the setting codes.
     */
    public static final int Air_Type_Formaldehyde = 1;//甲醛
    public static final int Air_Type_Temp = 2;//温度
    public static final int Air_Type_humidity = 3;//湿度
    public static final int Air_Type_PM25 = 4;  //监测值：PM2.5
    public static final int Air_Type_PM1 = 5;  //监测值：PM1
    public static final int Air_Type_PM10 = 6;//PM10
    public static final int Air_Type_VOC = 7;//VOC
    public static final int Air_Type_CO2 = 8; //CO2
    public static final int Air_Type_AQI = 9; //空气质量指数
    public static final int Air_Type_TVOC = 16; //TVOC


    //设备设置列表类型
    public static final int Air_Setting_Warm = 10;//报警选项
    /**
     * The setting codes 10 to 15 and 17 to 20 do not overlap the measurement codes 1 to 9 and 16;
     * no method in this class switches on them.
     */
    public static final int Air_Setting_voice = 11;//声音模式
    public static final int Air_Setting_Warm_duration = 12;
    public static final int Air_Setting_warm_voice = 13;
    public static final int Air_Setting_device_error = 14;
    public static final int Air_Setting_device_self_test = 15;
    public static final int Air_Setting_switch_unit = 17;//温度转化
    public static final int Air_Setting_battey = 18;
    public static final int Air_Setting_bind_device = 19;//绑定设备
    public static final int Air_Setting_heart = 20;

    //空气质量等级
    public static final int Air_stand_level_excellent = 1;//优
    /**
     * The level codes 1 to 14 are all distinct, so a single level from getCirLevel or
     * getStandardLevel can be passed to getLevelStringId or getLevelColor; both level methods
     * return 0 for an unmatched type.
     */
    public static final int Air_stand_level_good = 2;//良
    public static final int Air_stand_level_light_pollution = 3;//轻度污染
    public static final int Air_stand_level_moderately_polluted = 4;//中度污染
    public static final int Air_stand_level_heavy_pollution = 5;//重度污染
    public static final int Air_stand_level_heavily_polluted = 6;//严重污染
    //甲醛等级
    public static final int Air_stand_level_normal = 7;//正常
    public static final int Air_stand_level_exceed_standard = 8;//超标
    //标准等级
    public static final int Air_stand_level_standard = 9;//正常

    //温度等级
    public static final int Air_stand_level_cold = 10;//偏冷
    public static final int Air_stand_level_hot = 11;//偏暖
    //湿度等级
    public static final int Air_stand_level_dry = 12;//干燥
    public static final int Air_stand_level_damp = 13;//潮湿
    public static final int Air_stand_level_comfortable = 14;//适宜

    public static final String BROAD_TO_SCAN = "air_to_scan_ble";//扫描设备

    //获取监测数值
    public static float getStandardValue(int type) {
        // Returns a fixed reference value per type. Temperature, humidity and any unmatched code
        // keep the initial 0. Most values sit at the top of the lowest band used by
        // getStandardLevel: for example, 599 for CO2 against its 600 threshold, 149 for PM1/PM10
        // against 150, and 35 for PM2.5, which is still excellent there.
        float value = 0;
        switch (type) {
            case Air_Type_Formaldehyde:
                value = 0.07f;
                break;
            case Air_Type_PM25:
                value = 35;
                break;
            case Air_Type_PM1:
            case Air_Type_PM10:
                value = 149;
                break;
            case Air_Type_VOC:
                value = 0.49f;
                break;
            case Air_Type_AQI:
                value = 50;
                break;
            case Air_Type_CO2:
                value = 599;
                break;
            case Air_Type_TVOC:
                value = 0.49f;
                break;
        }
        return value;
    }
    //获取转化百分比

    /**
     *
     * @param type 监测类型
     * @param value 监测值
     * @return
     */
    public static float[] getLineGroup(int type, float value) {
        // Returns cumulative breakpoints of a bar as fractions of the reading, with a final 1 for
        // the full bar. Each entry is threshold / value for every threshold the value has reached.
        // Division happens only once value is at or above a positive threshold, so a zero or
        // negative reading yields {1, 1} rather than dividing by zero. An unmatched type returns
        // null.
        float[] lineGroup;
        switch (type) {
            case Air_Type_Formaldehyde:
                lineGroup = new float[2];
                // For formaldehyde, 0.16 gives {0.08 / 0.16, 1} = {0.5, 1}, so the first segment
                // covers half the bar; below 0.08 the result is {1, 1} and the first segment fills
                // the whole bar.
                if (value >= 0.08f) {
                    lineGroup[0] = 0.08f / value;
                    lineGroup[1] = 1;
                } else {
                    lineGroup[0] = 1;
                    lineGroup[1] = 1;
                }
                return lineGroup;
            case Air_Type_Temp:
                // For temperature, 30 gives {17/30 ≈ 0.567, 26/30 ≈ 0.867, 1}, and 20 gives {0.85,
                // 1}; below 17 the result is {1, 1}.
                if (value >= 26.0f) {
                    return new float[]{17f / value, 26f / value, 1f};
                } else if (value >= 17f) {
                    return new float[]{17f / value, 1};
                } else {
                    return new float[]{1, 1};
                }
            case Air_Type_humidity:
                if (value >= 55) {
                    return new float[]{40 / value, 55 / value, 1};
                } else if (value >= 40) {
                    return new float[]{40 / value, 1};
                } else {
                    return new float[]{1, 1};
                }
            case Air_Type_PM25:
                // The checks run from the highest threshold down, so the first match decides the
                // array length. For example, 100 gives {0.35, 0.75, 1}, and 300 gives {≈0.117,
                // 0.25, ≈0.383, 0.5, ≈0.833, 1}.
                if (value >= 250) {
                    return new float[]{35f / value, 75f / value, 115f / value, 150 / value, 250f / value, 1};
                } else if (value >= 150) {
                    return new float[]{35f / value, 75f / value, 115f / value, 150 / value, 1};
                } else if (value >= 115) {
                    return new float[]{35f / value, 75f / value, 115f / value, 1};
                } else if (value >= 75) {
                    return new float[]{35f / value, 75f / value, 1};
                } else if (value >= 35) {
                    return new float[]{35f / value, 1};
                } else {
                    return new float[]{1, 1};
                }
            case Air_Type_PM1:
            case Air_Type_PM10:
                lineGroup = new float[2];
                // PM1 and PM10 share one break at 150: 300 gives {0.5, 1}, and anything below 150
                // gives {1, 1}.
                if (value >= 150) {
                    lineGroup[0] = 150f / value;
                } else {
                    lineGroup[0] = 1;
                }
                lineGroup[1] = 1;
                return lineGroup;
            case Air_Type_AQI:
                // The branch is chosen by the bounds 51, 101, 151, 201 and 300, while the
                // fractions are built from 35, 75, 115, 150 and 250 over the value. For example,
                // 120 gives {35/120 ≈ 0.292, 75/120 = 0.625, 1}, and 50.5 gives {1, 1}.
                if (value >= 300) {
                    return new float[]{35f/value, 75f/value, 115f/value, 150/value, 250f/value, 1};
                } else if (value >= 201) {
                    return new float[]{35f/value, 75f/value, 115f/value, 150/value, 1};
                } else if (value >= 151) {
                    return new float[]{35f/value, 75f/value, 115f/value, 1};
                } else if (value >= 101) {
                    return new float[]{35f/value, 75f/value, 1};
                } else if (value >= 51) {
                    return new float[]{35f/value, 1};
                } else {
                    return new float[]{1, 1};
                }
            case Air_Type_CO2:
                lineGroup = new float[2];
                // For CO2, 1200 gives {600/1200, 1} = {0.5, 1}.
                if (value >= 600) {
                    lineGroup[0] = 600f / value;
                } else {
                    lineGroup[0] = 1;
                }
                lineGroup[1] = 1;
                return lineGroup;
            case Air_Type_VOC:
            case Air_Type_TVOC:
                lineGroup = new float[2];
                // VOC and TVOC share the 0.5 break, so a reading of 1.0 gives {0.5, 1}.
                if (value >= 0.5f) {
                    lineGroup[0] = 0.5f / value;
                } else {
                    lineGroup[0] = 1;
                }
                lineGroup[1] = 1;
                return lineGroup;
        }
        // Callers must handle null for a type code that no case matches.
        return null;
    }
    //获取进度条颜色group
    public static int[] getLineColorGroup(int type, float value) {
        // Returns one packed ARGB color (from Color.rgb, alpha 255) per segment of getLineGroup
        // for the same type and value. Each branch uses the same thresholds and array length as
        // getLineGroup, so colorGroup[i] paints the segment ending at lineGroup[i]. An unmatched
        // type gives null.
        int[] colorGroup;

        switch (type) {

            case Air_Type_Formaldehyde:
                colorGroup = new int[2];
                colorGroup[0] = Color.rgb(0, 199, 155);
                if (value >= 0.08f) {
                    colorGroup[1] = Color.rgb(255, 157, 16);
                } else {

                    // When no threshold is reached, both entries repeat the first color, so the
                    // {1, 1} bar from getLineGroup is drawn in one color.
                    colorGroup[1] = colorGroup[0];
                }
                return colorGroup;
            case Air_Type_Temp:
                // Temperature and humidity use rgb(255, 157, 16) for the outer segments and rgb(0,
                // 199, 155) for the middle one; below the lower threshold both entries are
                // rgb(255, 157, 16).
                if (value >= 26.0f) {
                    return new int[]{Color.rgb(255, 157, 16), Color.rgb(0, 199, 155), Color.rgb(255, 157, 16)};
                } else if (value >= 17f) {
                    return new int[]{Color.rgb(255, 157, 16), Color.rgb(0, 199, 155)};
                } else {
                    colorGroup = new int[2];
                    colorGroup[0] = Color.rgb(255, 157, 16);
                    colorGroup[1] = colorGroup[0];
                    return colorGroup;
                }
            case Air_Type_humidity:
                if (value >= 55) {
                    return new int[]{Color.rgb(255, 157, 16), Color.rgb(0, 199, 155), Color.rgb(255, 157, 16)};
                } else if (value >= 40) {
                    return new int[]{Color.rgb(255, 157, 16), Color.rgb(0, 199, 155)};
                } else {
                    colorGroup = new int[2];
                    colorGroup[0] = Color.rgb(255, 157, 16);
                    colorGroup[1] = colorGroup[0];
                    return colorGroup;
                }
            case Air_Type_PM25:
                // The six PM2.5 colors always appear in the same order, and each lower branch
                // keeps only a leading prefix of them. For example, 100 gives three colors to
                // match getLineGroup's {0.35, 0.75, 1}.
                if (value >= 250) {
                    return new int[]{Color.rgb(0, 199, 155), Color.rgb(255, 157, 16), Color.rgb(255, 102, 0)
                            , Color.rgb(254, 0, 0), Color.rgb(111, 47, 160), Color.rgb(153, 1, 20)
                    };
                } else if (value >= 150) {
                    return new int[]{Color.rgb(0, 199, 155), Color.rgb(255, 157, 16), Color.rgb(255, 102, 0)
                            , Color.rgb(254, 0, 0), Color.rgb(111, 47, 160)
                    };
                } else if (value >= 115) {
                    return new int[]{Color.rgb(0, 199, 155), Color.rgb(255, 157, 16), Color.rgb(255, 102, 0)
                            , Color.rgb(254, 0, 0)
                    };
                } else if (value >= 75) {
                    return new int[]{Color.rgb(0, 199, 155), Color.rgb(255, 157, 16), Color.rgb(255, 102, 0)};
                } else if (value >= 35) {
                    return new int[]{Color.rgb(0, 199, 155), Color.rgb(255, 157, 16)};
                } else {
                    colorGroup = new int[2];
                    colorGroup[0] = Color.rgb(0, 199, 155);
                    colorGroup[1] = colorGroup[0];
                    return colorGroup;
                }
            case Air_Type_PM1:
            case Air_Type_PM10:
                colorGroup = new int[2];
                colorGroup[0] = Color.rgb(0, 199, 155);
                if (value >= 150) {
                    colorGroup[1] = Color.rgb(255, 157, 16);
                } else {
                    colorGroup[1] = colorGroup[0];
                }
                return colorGroup;
            case Air_Type_AQI:
                // AQI uses the same palette as PM2.5 and the same branch bounds as the AQI case of
                // getLineGroup, so lengths match for every value.
                if (value >= 300) {
                    return new int[]{Color.rgb(0, 199, 155), Color.rgb(255, 157, 16), Color.rgb(255, 102, 0)
                            , Color.rgb(254, 0, 0), Color.rgb(111, 47, 160), Color.rgb(153, 1, 20)
                    };
                } else if (value >= 201) {
                    return new int[]{Color.rgb(0, 199, 155), Color.rgb(255, 157, 16), Color.rgb(255, 102, 0)
                            , Color.rgb(254, 0, 0), Color.rgb(111, 47, 160)
                    };
                } else if (value >= 151) {
                    return new int[]{Color.rgb(0, 199, 155), Color.rgb(255, 157, 16), Color.rgb(255, 102, 0)
                            , Color.rgb(254, 0, 0)
                    };
                } else if (value >= 101) {
                    return new int[]{Color.rgb(0, 199, 155), Color.rgb(255, 157, 16), Color.rgb(255, 102, 0)};
                } else if (value >= 51) {
                    return new int[]{Color.rgb(0, 199, 155), Color.rgb(255, 157, 16)};
                } else {
                    colorGroup = new int[2];
                    colorGroup[0] = Color.rgb(0, 199, 155);
                    colorGroup[1] = colorGroup[0];
                    return colorGroup;
                }
            case Air_Type_CO2:
                colorGroup = new int[2];
                colorGroup[0] = Color.rgb(0, 199, 155);
                if (value >= 600) {
                    colorGroup[1] = Color.rgb(255, 157, 16);
                } else {
                    colorGroup[1] = colorGroup[0];
                }
                return colorGroup;
            case Air_Type_VOC:
            case Air_Type_TVOC:
                colorGroup = new int[2];
                colorGroup[0] = Color.rgb(0, 199, 155);
                if (value >= 0.5f) {
                    colorGroup[1] = Color.rgb(255, 157, 16);
                } else {
                    colorGroup[1] = colorGroup[0];
                }
                return colorGroup;
        }
        // Like getLineGroup, an unmatched type code returns null.
        return null;
    }

    /**
     * Formats num with deci decimals. The pattern's integer part is one '0' per digit of the
     * truncated integer part, so no leading zeros are added. The NumberFormat is created for
     * Locale.US, so the decimal separator is '.' whatever the device locale.
     */
    public static String NumToStrNum(float num, int deci) {
        //第二个参数  0:整数   1:1位小数   2:2位小数   3:3位小数    ，其他参数则是默认1位小数
        DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        String pattern;
        if (deci == 0) {
            // (int) truncates toward zero, so 3.14159 with deci 2 gives the pattern "0.00" and
            // prints "3.14"; the truncation only sizes the pattern and does not change the printed
            // value.
            pattern = getInter((int) num);
        } else if (deci == 1) {
            pattern = getInter((int) num) + ".0";
        } else if (deci == 2) {
            pattern = getInter((int) num) + ".00";
        } else if (deci == 3) {
            pattern = getInter((int) num) + ".000";
        } else {
            // Any deci other than 0 to 3, including negative values, falls back to one decimal
            // place.
            pattern = "0.0";
        }
        // applyPattern replaces the locale's default pattern; because the pattern has no ',' no
        // grouping separators are printed, so 12345.6 with deci 1 gives "12345.6".
        format.applyPattern(pattern);
        // DecimalFormat rounds with its default HALF_EVEN mode, so 2.5 with deci 0 gives "2" and
        // 3.5 gives "4".
        String hh = format.format(num);

        return hh;

    }

    /**
     * Counts the decimal digits of x after stripping a minus sign and returns that many '0'
     * characters for 1 to 5 digits, or "000" for longer numbers. For example, -42 gives "00" and 0
     * gives "0".
     */
    private static String getInter(int x) {
        int len = (x + "").replace("-", "").length();

        switch (len) {
            case -3:
                return "0";
            case -2:
                return "0";
            case -1:
                return "0";
            case 0:
                return "0";
            case 1:
                return "0";
            case 2:
                return "00";
            case 3:
                return "000";
            case 4:
                return "0000";
            case 5:
                return "00000";
            default:
                return "000";
        }
    }

    //获取圆圈的等级
    public static int getCirLevel(int type, float value) {
        // Maps a reading to a level code using the same bands as getStandardLevel. The difference
        // is that in-range formaldehyde, temperature, humidity, PM1/PM10, CO2 and VOC/TVOC
        // readings return Air_stand_level_excellent instead of normal, comfortable or standard. An
        // unmatched type keeps 0, which getLevelStringId maps to air_null.
        int level = 0;
        switch (type) {
            case Air_Type_Formaldehyde:
                if (value < 0.08f) {
                    level = Air_stand_level_excellent;
                } else {
                    level = Air_stand_level_exceed_standard;
                }
                break;
            case Air_Type_Temp:
                // The upper bounds behave differently: 17 is already cold, 25.9 is excellent and
                // 26 is hot.
                if (value <= 17) {
                    //偏冷
                    level = Air_stand_level_cold;
                } else if (value < 26) {
                    //适宜
                    level = Air_stand_level_excellent;
                } else {
                    //偏暖
                    level = Air_stand_level_hot;
                }
                break;
            case Air_Type_humidity:
                if (value <= 40) {
                    //干燥
                    level = Air_stand_level_dry;
                } else if (value < 55) {
                    //适宜
                    level = Air_stand_level_excellent;
                } else {
                    //潮湿
                    level = Air_stand_level_damp;
                }
                break;
            // The PM2.5 bands include their upper bound, so 35 is excellent, 35.1 is good, 250 is
            // heavy pollution and 250.1 is heavily polluted.
            case Air_Type_PM25:
                //级别间
                if (value <= 35) {
                    //优
                    level = Air_stand_level_excellent;
                } else if (value <= 75) {
                    //良
                    level = Air_stand_level_good;
                } else if (value <= 115) {
                    //轻度污染
                    level = Air_stand_level_light_pollution;
                } else if (value <= 150) {
                    //中度污染
                    level = Air_stand_level_moderately_polluted;
                } else if (value <= 250) {
                    //重度污染
                    level = Air_stand_level_heavy_pollution;
                } else {
                    //严重污染
                    level = Air_stand_level_heavily_polluted;
                }
                break;
            case Air_Type_PM1:
            case Air_Type_PM10:
                // The PM1/PM10 comparison is strict: 149.9 is excellent and exactly 150 exceeds
                // the standard.
                if (value < 150) {
                    //优
                    level = Air_stand_level_excellent;
                } else {
                    level = Air_stand_level_exceed_standard;
                }
                break;
            // The AQI bands also include their upper bound: 100 is good, 101 is light pollution
            // and 300 is heavy pollution.
            case Air_Type_AQI:
                //级别间
                if (value <= 50) {
                    //优
                    level = Air_stand_level_excellent;
                } else if (value <= 100) {
                    //良
                    level = Air_stand_level_good;
                } else if (value <= 150) {
                    //轻度污染
                    level = Air_stand_level_light_pollution;
                } else if (value <= 200) {
                    //中度污染
                    level = Air_stand_level_moderately_polluted;
                } else if (value <= 300) {
                    //重度污染
                    level = Air_stand_level_heavy_pollution;
                } else {
                    //严重污染
                    level = Air_stand_level_heavily_polluted;
                }
                break;
            case Air_Type_CO2:
                if (value < 600) {
                    level = Air_stand_level_excellent;
                } else {
                    level = Air_stand_level_exceed_standard;
                }
                break;
            case Air_Type_VOC:
            case Air_Type_TVOC:
                if (value < 0.5f) {
                    level = Air_stand_level_excellent;
                } else {
                    level = Air_stand_level_exceed_standard;
                }
                break;
        }
        return level;
    }
    //页面上监测有几条曲线

    /**
     * 返回监测类型的曲线标识
     *
     * @param type 监测类型
     * @return PM2.5和AQI为0，其他为1
     */
    public static int getMonitorTypeLine(int type) {
        // CO2, TVOC and any unknown code also reach default and return 1, exactly as the
        // explicitly listed cases do.
        switch (type) {
            case Air_Type_PM25:
            case Air_Type_AQI:
                return 0;
            case Air_Type_Formaldehyde:
            case Air_Type_Temp:
            case Air_Type_humidity:

            case Air_Type_PM1:
            case Air_Type_PM10:
            case Air_Type_VOC:
            default:
                return 1;

        }
    }

    /**
     * 获取空气监测类型的标题
     */

    public static int getMonitorTypeStr(int type) {
        // Returns a string resource id. Default shares the AQI branch, so an unknown code gets the
        // AQI title; the CO2 case after default still matches because case order does not affect
        // which label a switch jumps to.
        int id = 0;
        switch (type) {
            case Air_Type_TVOC:
                id = R.string.air_monitor_type_tvoc;
                break;
            case Air_Type_Formaldehyde:
                id = R.string.air_monitor_type_formaldehyde;
                break;
            case Air_Type_PM1:
                id = R.string.air_monitor_type_pm1;
                break;
            case Air_Type_PM10:
                id = R.string.air_monitor_type_pm10;
                break;
            case Air_Type_PM25:
                id = R.string.air_monitor_type_pm2;
                break;
            case Air_Type_VOC:
                id = R.string.air_monitor_type_voc;
                break;
            case Air_Type_humidity:
                id = R.string.air_monitor_type_humidity;
                break;
            case Air_Type_Temp:
                id = R.string.air_monitor_type_temp;
                break;
            case Air_Type_AQI:
            default:
                id = R.string.air_monitor_type_aqi;
                break;
            case Air_Type_CO2:
                id = R.string.air_monitor_type_co2;
                break;
        }
        return id;
    }

    /**
     * 获取监测类型的单位
     *
     * @param type 类型
     * @param unit 温度的单位
     * @return
     */
    public static String getMonitorTypeUnit(int type, int unit) {
        // Returns only the unit label; no value is converted here. AQI and unknown codes keep the
        // empty string.
        String unitStr = "";
        switch (type) {
            case Air_Type_TVOC:
            case Air_Type_Formaldehyde:
            case Air_Type_VOC:
                unitStr = "mg/m3";
                break;
            case Air_Type_PM1:
            case Air_Type_PM10:
            case Air_Type_PM25:
                unitStr = "ug/m3";
                break;
            case Air_Type_humidity:
                unitStr = "%";
                break;
            case Air_Type_Temp:
                if (unit == AIR_TEMP_C) {
                    unitStr = "℃";
                } else {
                    unitStr = "℉";
                }
                break;
            case Air_Type_CO2:
                unitStr = "ppm";
                break;
        }
        return unitStr;
    }

    /**
     * 获取空气质量等级对应的字符id
     *
     * @param level
     * @return
     */
    public static int getLevelStringId(int level) {
        // Accepts a level code from getCirLevel or getStandardLevel and returns a string resource
        // id to resolve through a Context; 0 or any unknown code gives air_null.
        int id = 0;
        switch (level) {
            case AirUtils.Air_stand_level_excellent: //优
                id = R.string.air_air_quality_level_excellent;
                break;
            case AirUtils.Air_stand_level_good: //良
                id = R.string.air_air_quality_level_good;
                break;
            case AirUtils.Air_stand_level_light_pollution: //轻度污染
                id = R.string.air_air_quality_level_light_pollution;
                break;
            case AirUtils.Air_stand_level_moderately_polluted: //中度污染
                id = R.string.air_air_quality_level_moderately_polluted;
                break;
            case AirUtils.Air_stand_level_heavy_pollution: //重度污染
                id = R.string.air_air_quality_level_heavy_pollution;
                break;
            case AirUtils.Air_stand_level_heavily_polluted: //严重污染
                id = R.string.air_air_quality_level_heavily_pollution;
                break;
            case AirUtils.Air_stand_level_normal: //正常
                id = R.string.air_air_quality_level_normal;
                break;
            case AirUtils.Air_stand_level_exceed_standard: //超标
                id = R.string.air_air_quality_level_exceed_standard;
                break;
            case AirUtils.Air_stand_level_cold: //寒冷
                id = R.string.air_air_quality_level_cold;
                break;
            case AirUtils.Air_stand_level_hot: //炎热
                id = R.string.air_air_quality_level_hot;
                break;
            case AirUtils.Air_stand_level_standard://标准
                id = R.string.air_air_quality_level_standard;
                break;
            case AirUtils.Air_stand_level_dry://干燥
                id = R.string.air_air_quality_level_dry;
                break;
            case AirUtils.Air_stand_level_damp://潮湿
                id = R.string.air_air_quality_level_damp;
                break;
            case AirUtils.Air_stand_level_comfortable://适宜
                id = R.string.air_air_quality_level_comfortable;
                break;
            default:
                id = R.string.air_null;
                break;
        }
        return id;
    }

    /**
     * 获取空气质量等级对应的color
     *
     * @param level
     * @return
     */
    private static int getLevelColor(int level) {
        // Returns a color resource id, unlike the packed ARGB ints from getLineColorGroup.
        // In-range states share air_excellent; good and the out-of-range states (cold, hot, dry,
        // damp, exceeded) share air_warm; the pollution grades step up from air_warm_2 to
        // air_warm_5; and 0 or unknown gives public_white.
        int id = 0;
        switch (level) {
            case AirUtils.Air_stand_level_excellent:
            case AirUtils.Air_stand_level_normal:
            case AirUtils.Air_stand_level_standard:
            case AirUtils.Air_stand_level_comfortable:
                id = R.color.air_excellent;
                break;
            case AirUtils.Air_stand_level_cold:
            case AirUtils.Air_stand_level_dry:
            case AirUtils.Air_stand_level_damp:
            case AirUtils.Air_stand_level_exceed_standard:
            case AirUtils.Air_stand_level_good:
            case AirUtils.Air_stand_level_hot:
                id = R.color.air_warm;
                break;
            case AirUtils.Air_stand_level_light_pollution:
                id = R.color.air_warm_2;
                break;
            case AirUtils.Air_stand_level_moderately_polluted:
                id = R.color.air_warm_3;
                break;
            case AirUtils.Air_stand_level_heavy_pollution:
                id = R.color.air_warm_4;
                break;
            case AirUtils.Air_stand_level_heavily_polluted:
                id = R.color.air_warm_5;
                break;
            default:
                id = R.color.public_white;
                break;
        }
        return id;
    }

    /**
     * 获取空气标准字符Id
     *
     * @param type
     * @param value
     * @return
     */
    public static int getStandardId(int type, float value) {
        // Chains getStandardLevel into getLevelStringId; for example, humidity 60 maps to damp and
        // so to air_air_quality_level_damp.
        return getLevelStringId(getStandardLevel(type, value));
    }

    /**
     * 获取空气标准提示名称Id
     *
     * @param type
     * @param value
     * @return
     */
    public static int getStandardTipNameId(int type, float value) {
        // The value is only read for AQI, whose tips use the same upper-inclusive bands as
        // getStandardLevel, so 120 gives air_air_quality_tip_3; every other type returns a fixed
        // name id.
        switch (type) {
            case AirUtils.Air_Type_Formaldehyde:
                return R.string.air_type_name_air_quality;
            case AirUtils.Air_Type_PM25:
            case AirUtils.Air_Type_PM1:
            case AirUtils.Air_Type_PM10:
                return R.string.air_type_name_air_quality;
            case AirUtils.Air_Type_VOC:
                return R.string.air_type_name_vco;
            case AirUtils.Air_Type_humidity:
                return R.string.air_type_name_humidity;
            case AirUtils.Air_Type_Temp:
                return R.string.air_type_name_temp;
            case AirUtils.Air_Type_AQI:
                if (value <= 50) {
                    return R.string.air_air_quality_tip_1;
                } else if (value <= 100) {
                    return R.string.air_air_quality_tip_2;
                } else if (value <= 150) {
                    return R.string.air_air_quality_tip_3;
                } else if (value <= 200) {
                    return R.string.air_air_quality_tip_4;
                } else if (value <= 300) {
                    return R.string.air_air_quality_tip_5;
                } else {
                    return R.string.air_air_quality_tip_6;
                }
            case AirUtils.Air_Type_CO2:
                return R.string.air_type_name_co2;
            case AirUtils.Air_Type_TVOC:
                return R.string.air_type_name_tvco;
            default:
                return R.string.air_null;
        }
    }

    /**
     * Chains getStandardLevel into getLevelColor; for example, PM2.5 130 maps to moderately
     * polluted and so to R.color.air_warm_3.
     */
    public static int getStandardColorId(int type, float value) {
        return getLevelColor(getStandardLevel(type, value));
    }

    /**
     * 获取状态
     *
     * @param type
     * @param value
     * @return
     */
    public static int getStandardLevel(int type, float value) {
        // Maps a reading to a level code. In-range readings give normal for formaldehyde,
        // comfortable for temperature and humidity, and standard for PM1/PM10, CO2 and VOC/TVOC.
        // PM2.5 and AQI use the same graded bands as getCirLevel, and an unmatched type returns 0.
        int level = 0;
        switch (type) {

            case Air_Type_Formaldehyde:
                if (value < 0.08f) {
                    level = Air_stand_level_normal;
                } else {
                    level = AirUtils.Air_stand_level_exceed_standard;
                }
                break;
            case Air_Type_humidity:
                // For humidity, 40 is dry, 54.9 is comfortable and exactly 55 is damp.
                if (value <= 40) {
                    //干燥
                    level = Air_stand_level_dry;
                } else if (value < 55) {
                    //适宜
                    level = Air_stand_level_comfortable;
                } else {
                    //潮湿
                    level = Air_stand_level_damp;
                }
                break;
            case Air_Type_PM25:
                if (value <= 35) {
                    //优
                    level = Air_stand_level_excellent;
                } else if (value <= 75) {
                    //良
                    level = Air_stand_level_good;
                } else if (value <= 115) {
                    //轻度污染
                    level = Air_stand_level_light_pollution;
                } else if (value <= 150) {
                    //中度污染
                    level = Air_stand_level_moderately_polluted;
                } else if (value <= 250) {
                    //重度污染
                    level = Air_stand_level_heavy_pollution;
                } else {
                    //严重污染
                    level = Air_stand_level_heavily_polluted;
                }
                break;
            case Air_Type_PM1:
            case Air_Type_PM10:
                // PM1/PM10 use a strict comparison: 149.9 is standard and 150 exceeds the
                // standard.
                if (value < 150) {
                    level = Air_stand_level_standard;
                } else {
                    level = Air_stand_level_exceed_standard;
                }
                break;
            case Air_Type_Temp:
                if (value <= 17) {
                    //偏冷
                    level = Air_stand_level_cold;
                } else if (value < 26) {
                    //适宜
                    level = Air_stand_level_comfortable;
                } else {
                    //偏暖
                    level = Air_stand_level_hot;
                }
                break;
            case Air_Type_AQI:
                //级别间
                if (value <= 50) {
                    //优
                    level = Air_stand_level_excellent;
                } else if (value <= 100) {
                    //良
                    level = Air_stand_level_good;
                } else if (value <= 150) {
                    //轻度污染
                    level = Air_stand_level_light_pollution;
                } else if (value <= 200) {
                    //中度污染
                    level = Air_stand_level_moderately_polluted;
                } else if (value <= 300) {
                    //重度污染
                    level = Air_stand_level_heavy_pollution;
                } else {
                    //严重污染
                    level = Air_stand_level_heavily_polluted;
                }
                break;
            case Air_Type_CO2:
                if (value < 600) {
                    level = Air_stand_level_standard;
                } else {
                    level = AirUtils.Air_stand_level_exceed_standard;
                }
                break;
            case Air_Type_VOC:
            case Air_Type_TVOC:
                if (value < 0.5f) {
                    level = Air_stand_level_standard;
                } else {
                    level = AirUtils.Air_stand_level_exceed_standard;
                }
                break;
        }
        return level;
    }
}
