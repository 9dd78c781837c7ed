/*
 * Static helpers for a meter reading display. They build a mode label from a mode code and flags,
 * build a unit string from unit and prefix codes, and pick a full-scale range from the label, the
 * reading and the unit. Other helpers convert a prefixed reading to its base unit, format a
 * record's duration and format a float to a fixed number of decimals. getRange trims the trailing
 * space that getType puts on each label, so "DCV " from getType matches the "DCV" case.
 */
package com.solretro.modulevictory;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.normevik.greendaolib.bean.ClampMeterData;

import java.util.Locale;

public class VictoryUtil {
    /**
     * Mode code 1 gives voltage labels, 2 current, 3 "CAP ", 4 "FRE " and 5 the resistance labels;
     * isDcOrAc == 1 means DC and anything else AC, and unit is only logged. Example: (1, 0, true,
     * false, false, x) gives "ACV-VFC ", while diode = true gives "Diode V " whatever the other
     * flags are.
     */
    public static String getType(int isVorAorHzOrForO,int isDcOrAc,boolean isVFC,boolean diode,boolean isBeep,String unit){
        Log.e("VictoryUtil","isVorAorHzOrForO: "+isVorAorHzOrForO+" isDcOrAc: "+isDcOrAc+" isVFC: "+isVFC+" diode: "+diode+" isBeep: "+isBeep+" unit:"+unit);
        switch (isVorAorHzOrForO){
            case 1:
                if(diode){
                    return "Diode V ";
                }else {
                    return (isDcOrAc==1?"DCV ":("ACV"+(isVFC?"-VFC":"")+" "));//0为AC，1为DC
                }
            case 2:
                // As with voltage, the "-VFC" suffix is only ever added to the AC label.
                return isDcOrAc==1?"DCA ":("ACA"+(isVFC?"-VFC":"")+" ");
            case 3:
                return "CAP ";
            case 4:
                return "FRE ";
            case 5:
                // The beep flag changes only the resistance label.
                return isBeep?"Beep Ω ":"OHM ";
            default:
                // An unknown code returns a single space, which getRange trims to an empty string
                // and then sends to its default range of 600.
                return " ";
        }
    }

    /**
     * Puts the prefix chosen by level in front of the symbol chosen by unit, e.g. getUnit(5, 2)
     * gives "KΩ" and getUnit(1, 4) gives "mV". An unknown level adds no prefix and an unknown unit
     * adds no symbol, so getUnit(0, 0) is "". The uppercase "K" matches the "KΩ" keys used by
     * getOHMRange and getBaseM.
     */
    public static String getUnit(int unit,int level){
        String value="";
        switch (level){
            case 2:
                value="K";
                break;
            case 1:
                value="M";
                break;
            case 3:
                value="n";
                break;
            case 4:
                value="m";
                break;
            case 5:
                value="u";
                break;
        }
        value+=getUnitType(unit);

        return value;
    }

    private static String getUnitType(int index){
        switch (index) {
            case 1:
                return "V";
            case 2:
                return "A";
            case 3:
                return "Hz";
            case 4:
                return "F";
            case 5:
                return "Ω";

            default:
                return "";
        }
    }

    /**
     * Passes display mode 0 and inr false, so no suffix is ever appended to the label.
     */
    public static float getRange(String data,float value,String unit){
        return getRange(data, value, 0,false, unit);

    }

    /**
     * Builds a lookup key from the trimmed label plus "-PEAK" when displayIsTrue is 2 or 3 and
     * "-INR" when inr is set, then switches on it. Only the ACA variants have suffixed cases, so
     * keys such as "DCV-PEAK" or "ACA-PEAK-INR" fall to the default of 600.
     */
    public static float getRange(String data,float value,
                                 int displayIsTrue,boolean inr, String unit){
        Log.e("VictoryUtil","value: "+value+" gears: "+data +" unit: "+unit);
        // The labels from getType end in a space; without this trim no case would match.
        data=data.trim();
          if(displayIsTrue==2 || displayIsTrue==3){
              data += "-PEAK";
          }
          if(inr){
              data += "-INR";
          }
        data=data.trim();
        // Every case except ACA and DCA below 100 overwrites this, so 99.99 is the range those two
        // keep.
        float range=99.99f;
        switch (data){
            case "Diode V":
                range=3.3f;
                break;
            case "ACV":
                // Example: a reading of 5.2 gives 9.999, 42 gives 99.99 and 230 gives 600.
                if(value>=100){
                    range=600;
                }else if(value>=10){
                    range=99.99f;
                }else {
                    range=9.999f;
                }
                break;
            case "DCV":
                if(value>=100){
                    range=600;
                }else if(value>=10){
                    range=99.99f;
                }else {
                    range=9.999f;
                }
                break;
            case "OHM":
                range = getOHMRange(value, unit);
                break;
            // "ACA-VFC" arrives directly from getType, while the PEAK and INR keys come from the
            // suffixes added above.
            case "ACA-INR":
            case "ACA-VFC":
            case "ACA-PEAK":
                range=1000;
                break;
            case "ACA":
            case "DCA":
                if(value>=100){
                    range=999.9f;
                }
                break;
            case "FRE":
                range = getFRERange(value, unit);
                break;
            case "Beep Ω":
                range=999.9f;
                break;

            default:
                range=600;
                break;
        }

        Log.e("VictoryUtil","value"+value+" range "+range);
        return range;
    }

    /**
     * Keyed only on the unit string: with "uF" or "mF", a reading of 4.7 gives 9.999. With "nF" it
     * gives 99.99, because nF never uses the 9.999 tier, and any other unit always gives 99.99.
     */
    private static float getFRERange(float value, String unit) {
        float range;
        switch (unit){
            case "mF":
            case "uF":
                if(value >=100 ){
                    range=999.9f;
                }else if(value >=10){
                    range=99.99f;
                }else {
                    range=9.999f;
                }
                break;
            case "nF":
                if(value >=100 ){
                    range=999.9f;
                }else {
                    range=99.99f;
                }
                break;
            default:
                range=99.99f;
                break;
        }
        return range;
    }

    /**
     * Only "KΩ" and "MΩ" step through three tiers by magnitude. Any other unit, including a bare
     * "Ω", gets 999.9.
     */
    private static float getOHMRange(float value, String unit) {
        float range;
        switch (unit){
            case "KΩ":
            case "MΩ":
                if(value>=100){
                    range=999.9f;
                }else if(value>=10){
                    range=99.99f;
                }else {
                    range=9.999f;
                }
                break;
            default:
                range=999.9f;
                break;
        }
        return range;
    }

    /**
     * Scales a reading by its unit prefix to the base unit: 250 "mV" gives 0.25, 4.7 "KΩ" gives
     * 4700 and 100 "nF" gives about 1e-7 in float precision. Units not listed, such as "Hz", come
     * back unchanged.
     */
    public static float getBaseM(String unit,float value){
        float newValue=0;
        switch (unit){
            case "A":
            case "V":
                newValue=value;
                break;
            case "mA":
            case "mV":
            case "mF":
                newValue = value / 1000;
                break;
            case "uA":
            case "uF":
                newValue = value / 1000000;
                break;
            case "KΩ":
            case "KV":
                newValue=value*1000;
                break;
            case "nF":
                newValue = value / 1000000000;
                break;
            case "MΩ":
                newValue=value*1000000;
                break;
            default:
                newValue=value;
                break;
        }

        return  newValue;
    }

    /**
     * End minus start in milliseconds is divided by 1000 with truncation, then split into units.
     * Example: 3725000 ms gives 3725 s, which is at least 3600, so the result is 1 hour, 2 minutes
     * and 5 seconds with localized abbreviations. Null data or a null context yields "".
     */
    public static String getFormatDurationTime(ClampMeterData data, Context context) {
        if (data != null && context != null) {
            Resources resources = context.getResources();
            long totalSeconds = data.getEndTime() - data.getStarTime();
            totalSeconds = totalSeconds / 1000;

            if (totalSeconds < 60) {
                return totalSeconds + resources.getString(R.string.ailink_0040_time_unit_second_abbr);
            } else if (totalSeconds < 3600) {
                long minutes = totalSeconds / 60;
                long seconds = totalSeconds % 60;
                return minutes + resources.getString(R.string.ailink_0040_time_unit_minute_abbr) + " "
                        + seconds + resources.getString(R.string.ailink_0040_time_unit_second_abbr);
            } else {
                long seconds = totalSeconds % 60;
                long minutes = totalSeconds / 60;
                long hours = minutes / 60;
                minutes = minutes % 60;
                return hours + resources.getString(R.string.ailink_0040_time_unit_hour_abbr) + " "
                        + minutes + resources.getString(R.string.ailink_0040_time_unit_minute_abbr) + " "
                        + seconds + resources.getString(R.string.ailink_0040_time_unit_second_abbr);
            }
        } else {
            return "";
        }
    }

    /**
     * num is compared as a float, so only exactly 1, 2 or 3 pick a fixed format; 0 or 2.5 falls
     * back to String.valueOf. Locale.US keeps a dot as the decimal separator whatever the device
     * locale is, e.g. (3.14159f, 2) gives "3.14".
     */
    public static String getFormatFloatByPoint(float value, float num) {
        try {
            if (num == 1) {
                return String.format(Locale.US, "%.1f", value);
            } else if (num == 2) {
                return String.format(Locale.US, "%.2f", value);
            } else if (num == 3) {
                return String.format(Locale.US, "%.3f", value);
            } else {
                return String.valueOf(value);
            }
        } catch (Exception e) {
            return String.valueOf(value);
        }
    }
}
