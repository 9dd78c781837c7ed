/*
 * Posts a reminder notification when a broadcast scheduled by AlarmUtils fires. It first drops the
 * broadcast on days outside the reminder's period, then builds a high-importance notification
 * titled with the app label, whose tap relaunches the app carrying the reminder's device id.
 */
package com.solretro.alarmlib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Shows a reminder set by AlarmUtils, on the days of its period; a tap opens the app with the
 * reminder's device id (extra device_id).
 */
public class AlarmReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "alarm";

    @Override
    public void onReceive(Context context, Intent intent) {
        String period = intent.getStringExtra(AlarmUtils.PERIOD);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK counts Sunday = 1 to Saturday = 7, and this maps it to Monday = 1 to Sunday
        // = 7 as period uses; for example Wednesday (4) gives "3" and Sunday (1) gives "7".
        String today = String.valueOf(day == Calendar.SUNDAY ? 7 : day - 1);
        // A null or empty period means a one-time reminder and always shows. With "1,3,5" on a
        // Tuesday ("2"), the method returns with no notification.
        if (!TextUtils.isEmpty(period) && !Arrays.asList(period.split(",")).contains(today)) {
            return;
        }
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, label, NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open != null) {
            long deviceId = intent.getLongExtra(AlarmUtils.DEVICE_ID, -1);
            open.putExtra(AlarmUtils.DEVICE_ID, deviceId);
            // The request code is the device id cast to int, or -1 when the extra is missing.
            // Reminders of one device therefore share this PendingIntent, and FLAG_UPDATE_CURRENT
            // replaces its extras.
            builder.setContentIntent(PendingIntent.getActivity(context, (int) deviceId, open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(label)
                .setContentText(intent.getStringExtra(AlarmUtils.NAME))
                .setAutoCancel(true);
        // The id is the current millis truncated to int, so each firing posts its own notification
        // instead of replacing the last one.
        manager.notify(CHANNEL_ID, (int) System.currentTimeMillis(), builder.build());
    }
}
