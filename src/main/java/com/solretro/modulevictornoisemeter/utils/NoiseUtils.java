/*
 * Formats noise readings and time spans for display, using no shared state. NumToStrNum and
 * valueToNum build the same US-locale DecimalFormat pattern. Its integer part has as many zeros as
 * the value's integer digits, up to four, and it has n decimal places when n is 1 to 3. timeToDur
 * splits milliseconds into hours, minutes and seconds and joins the non-zero parts with localized
 * unit abbreviations.
 */
package com.solretro.modulevictornoisemeter.utils;

import android.content.Context;

import com.solretro.modulevictornoisemeter.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * 噪音计的算法
 *
 */
public class NoiseUtils {

    // ---Event-------------------------
    public static int EVENT_SCAN_BLE = 1;

    /**
     * 整数除以10的n次方后按n位小数格式化成字符串
     *
     * @param num   原始整数
     * @param n     小数位数
     * @param isNeg 是否取负值
     * @return 格式化后的字符串
     */
    public static String NumToStrNum(int num, int n, boolean isNeg) {
        // Locale.US fixes the decimal separator as a period whatever the device locale is.
        DecimalFormat String32Format = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        // Example: num 1234 with n 1 gives 123.4, and with n 2 gives 12.34.
        float d = (float) (num * 1.0f / Math.pow(10.0, n));
        String formatString = "0";
        // The zeros only match the current integer length, so for non-negative values no leading
        // zeros are added; five or more digits fall back to "0", which still prints every digit.
        if (String.valueOf((int) d).length() == 4) {
            formatString = "0000";
        } else if (String.valueOf((int) d).length() == 3) {
            formatString = "000";
        } else if (String.valueOf((int) d).length() == 2) {
            formatString = "00";
        }
        // An n of 0 or above 3 adds no fraction part, so the value prints rounded to a whole
        // number.
        if (n == 1) {
            formatString += ".0";
        } else if (n == 2) {
            formatString += ".00";
        } else if (n == 3) {
            formatString += ".000";
        }
        String32Format.applyPattern(formatString);

        // The sign is applied after the pattern is chosen, so the pattern depends only on the
        // unsigned reading.
        if (isNeg) {
            d = -d;
        }

        return String32Format.format(d);
    }

    /**
     * 字符串数值乘以系数后保留n位小数
     */
    public static float valueToNum(String valueStr, int n, int isNeg) {
        DecimalFormat String32Format = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        // isNeg acts as a multiplier, e.g. -1 flips the sign; non-numeric text makes
        // Float.parseFloat throw NumberFormatException.
        float d = Float.parseFloat(valueStr) * isNeg;
        String formatString = "0";
        // Math.abs keeps a minus sign from being counted as a digit.
        if (String.valueOf(Math.abs((int) d)).length() == 4) {
            formatString = "0000";
        } else if (String.valueOf(Math.abs((int) d)).length() == 3) {
            formatString = "000";
        } else if (String.valueOf(Math.abs((int) d)).length() == 2) {
            formatString = "00";
        }
        if (n == 1) {
            formatString += ".0";
        } else if (n == 2) {
            formatString += ".00";
        } else if (n == 3) {
            formatString += ".000";
        }
        String32Format.applyPattern(formatString);
        // Rounds by formatting and parsing back; e.g. "3.14159", n 2, isNeg 1 formats to "3.14"
        // and returns 3.14f.
        return Float.parseFloat(String32Format.format(d));
    }

    /**
     * 时间差转时分秒
     *
     * @param timeDis 毫秒
     */
    public static String timeToDur(long timeDis, Context context){

        //读出时分秒
         int hour = (int) (timeDis / 1000 / 60/ 60);
        int minute = (int) (timeDis - hour * 1000 * 60 * 60) / 1000 / 60;
        int second = (int) (timeDis - hour * 1000 * 60 * 60 - minute * 1000 * 60) / 1000 ;
        String tr = "";
        if (hour != 0) {
            tr += hour + context.getString(R.string.ailink_0043_time_unit_hour_abbr);
        }
        if (minute != 0) {
            tr += minute + context.getString(R.string.ailink_0043_time_unit_minute_abbr);
        }
        if (second != 0) {
            tr += second + context.getString(R.string.ailink_0043_time_unit_second_abbr);
        }
        return tr;
    }
}
