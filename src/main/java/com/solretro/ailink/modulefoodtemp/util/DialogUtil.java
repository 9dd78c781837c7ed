/*
 * Builds the thermometer's AlertDialogs and reports the user's choice through DialogListener,
 * whose empty default methods let each caller override only the callback it needs. The timer
 * dialog converts typed minutes to seconds. The completion dialogs turn 0-based probe ids into
 * 1-based numbers for display.
 */
package com.solretro.ailink.modulefoodtemp.util;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.solretro.ailink.modulefoodtemp.R;

import java.util.List;

/**
 * The food thermometer's dialogs.
 */
public class DialogUtil {

    /**
     * Asks for minutes (prefilled from the remaining seconds). onTiming gets the seconds with mode
     * 2 (count down now), 1 (set the timer) or, in edit mode, 0 (clear).
     */
    public static void showTimingDialog(Context context, boolean isEdit, int second, DialogListener listener) {
        EditText editText = new EditText(context);
        editText.setId(android.R.id.edit);
        // Only digits can be typed, so the field holds no sign or decimal point.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setHint(R.string.food_minutes);
        // Seconds round up to whole minutes: 61 s prefills 2 and 60 s prefills 1; zero or less
        // leaves the field empty so the hint shows.
        if (second > 0) {
            editText.setText(String.valueOf((second + 59) / 60));
        }
        // Both buttons pass seconds: "15" gives 900. An empty field gives 0 seconds.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.food_set_timer)
                .setView(editText)
                .setPositiveButton(R.string.food_count_down, (d, w) -> listener.onTiming(minutes(editText) * 60, 2))
                .setNeutralButton(R.string.food_timer, (d, w) -> listener.onTiming(minutes(editText) * 60, 1));
        // Only edit mode offers clearing; otherwise the negative button dismisses without calling
        // the listener.
        if (isEdit) {
            builder.setNegativeButton(R.string.food_clear, (d, w) -> listener.onTiming(0, 0));
        } else {
            builder.setNegativeButton(R.string.cancel_bt, null);
        }
        builder.show();
    }

    /**
     * A value too large for an int also throws NumberFormatException, so it becomes 0 as well.
     */
    private static int minutes(EditText editText) {
        try {
            return Integer.parseInt(editText.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Names the probes (ids from 0) that are done; OK calls onConfirm.
     */
    public static void showCompleteDialog(Context context, List<Integer> ids, DialogListener listener) {
        StringBuilder probes = new StringBuilder();
        for (Integer id : ids) {
            // Ids [0, 2] become "1, 3"; an empty list gives an empty probe string.
            probes.append(probes.length() > 0 ? ", " : "").append(id + 1);
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.food_complete_title)
                .setMessage(context.getString(R.string.food_complete_msg, probes))
                .setCancelable(false)
                .setPositiveButton(R.string.food_ok, (d, w) -> listener.onConfirm())
                .show();
    }

    public static void showTipsDialog(Context context, String title, String msg, String ok, DialogListener listener) {
        // Unlike showCompleteDialog it can be dismissed without OK, in which case no callback
        // runs.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(ok, (d, w) -> listener.onConfirm())
                .show();
    }

    public static void showGrillCompleteDialog(Context context, int id, DialogListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.food_complete_title)
                .setMessage(context.getString(R.string.food_complete_msg, String.valueOf(id + 1)))
                .setPositiveButton(R.string.food_ok, (d, w) -> listener.onConfirm())
                .show();
    }

    /**
     * Each caller overrides the one it needs.
     */
    public abstract static class DialogListener {
        public void onTiming(int second, int mode) {
        }

        public void onConfirm() {
        }
    }
}
