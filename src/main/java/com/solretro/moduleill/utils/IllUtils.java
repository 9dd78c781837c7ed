/*
 * Static helpers that format measurement values and durations: they turn scaled integers into
 * decimal strings, round decimal strings to a float with n decimals, and turn millisecond spans
 * into hour, minute and second text. The two number helpers build a DecimalFormat pattern from the
 * number of integer digits and the decimal count, using Locale.US so the separator is always a
 * dot.
 */
package com.solretro.moduleill.utils;

import android.content.Context;

import com.solretro.moduleill.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class IllUtils {

    public static int EVENT_SCAN_BLE = 1;

    // 数字，保留n位小数
    public static String NumToStrNum(int te1, int n, boolean negative) {

        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);//构造方法的字符格式这里如果小数不足2位,会以0补足.

        // Divides the input by 10^n: for te1=1234 and n=2 this gives 12.34, with integer part 12,
        // pattern "00.00" and result "12.34".
        float te = (float) (te1 * 1.0f / Math.pow(10, n));

        String te_str = "";

        String te_str1 = "";

        int temp = (int) te;

        // The number of integer digits sets how many zero pad digits the pattern gets, and five or
        // more digits fall back to "0", which still prints them all.
        if (String.valueOf(temp).length() == 4) {

            te_str1 += "0000";

        } else if (String.valueOf(temp).length() == 3) {

            te_str1 += "000";

        } else if (String.valueOf(temp).length() == 2) {

            te_str1 += "00";

        } else {

            te_str1 += "0";

        }

        // If n is outside 1..3, the pattern gets no fraction, so the value is rounded to a whole
        // number.
        if (n == 1) {

            te_str1 += ".0";

        } else if (n == 2) {

            te_str1 += ".00";

        } else if (n == 3) {

            te_str1 += ".000";

        }

        decimalFormat.applyPattern(te_str1);//decimalformat.format()返回的是字符串

        if (negative) {

            te_str = decimalFormat.format(-te);//返回String类型

        } else {

            te_str = decimalFormat.format(te);//返回String类型

        }

        return te_str;

    }

    /**
     * @param value    数值
     * @param n        保留的小数位数
     * @param isSigned 乘到数值上的符号
     * @return 浮点数
     */

    public static float valueToNum(String value, int n, int isSigned) {

        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);//构造方法的字符格式这里如果小数不足2位,会以0补足.

        // isSigned is multiplied in, so 1 keeps the sign and -1 flips it.
        float te = Float.parseFloat(value) * isSigned;

        String te_str = "";

        String te_str1 = "";

        int temp = Math.abs((int) te);

        if (String.valueOf(temp).length() == 4) {

            te_str1 += "0000";

        } else if (String.valueOf(temp).length() == 3) {

            te_str1 += "000";

        } else if (String.valueOf(temp).length() == 2) {

            te_str1 += "00";

        } else {

            te_str1 += "0";

        }

        if (n == 1) {

            te_str1 += ".0";

        } else if (n == 2) {

            te_str1 += ".00";

        } else if (n == 3) {

            te_str1 += ".000";

        }

        decimalFormat.applyPattern(te_str1);//decimalformat.format()返回的是字符串

        // Formats and parses the value back to round it to n decimals: "3.14159" with n=2 becomes
        // "3.14" and then 3.14f, which Float.parseFloat can read because of the US locale.
        te = Float.parseFloat(decimalFormat.format(te));

        return te;

    }

    public static String timeToDur(long time, Context context){

        String dur = "";

        // time is in milliseconds: 3,725,000 gives 1 hour, 2 minutes and 5 seconds, and any
        // leftover milliseconds are dropped.
        int hour = (int) (time/1000/60/60);
        int min = (int) (time - hour*1000*60*60)/1000/60;
        int second = (int) (time - hour*1000*60*60 - min*1000*60)/1000;

        // Parts equal to zero are left out, so a span under one second returns an empty string.
        if (hour!=0){
            dur+=hour+context.getString(R.string.ailink_0045_time_unit_hour_abbr);
        }

        if (min!=0){
            dur+=min+context.getString(R.string.ailink_0045_time_unit_minute_abbr);
        }

        if (second!=0){
            dur+=second+context.getString(R.string.ailink_0045_time_unit_second_abbr);
        }

        return dur;
    }

}
