/*
 * Picks the string array of wheel names for a TPMS device type and reads it from resources. The
 * array's length sets how many wheel slots a screen builds.
 */
package com.normevik.tpms.utils;

import android.content.Context;

import com.normevik.tpms.R;

/**
 * Wheels of each TPMS type, in the order of the device's sensor ids.
 */
public class TpmsWheelUtils {

    public static String[] getWheelNames(Context context, int deviceType) {
        int names;
        switch (deviceType) {
            case 6:
                names = R.array.tpms_wheels_two;
                break;
            case 7:
                names = R.array.tpms_wheels_three_one_front;
                break;
            case 8:
                names = R.array.tpms_wheels_three_two_front;
                break;
            case 10:
                names = R.array.tpms_wheels_many;
                break;
            // Any type not listed, 13 for example, falls back to the four-wheel names.
            default:
                names = R.array.tpms_wheels_four;
                break;
        }
        return context.getResources().getStringArray(names);
    }
}
