package com.solretro.alarmlib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.normevik.greendaolib.bean.AlarmData;

import java.util.Calendar;
import java.util.List;

/**
 * Schedules the stored reminders with AlarmManager. A reminder with tip 1 rings at the hour and
 * minute of its timeHm: on each weekday listed in period ("1,3,5", 1 = Monday ... 7 = Sunday), or
 * once when period is empty. AlarmReceiver shows it.
 */
public class AlarmUtils {
    static final String NAME = "name";
    static final String PERIOD = "period";
    static final String DEVICE_ID = "device_id";
    private static AlarmUtils instance;
    private final Context mContext;
    private final AlarmManager mAlarmManager;

    private AlarmUtils(Context context) {
        mContext = context.getApplicationContext();
        mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
    }

    public static synchronized AlarmUtils getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmUtils(context);
        }
        return instance;
    }

    /**
     * Sets every reminder of the list anew; one that is off is cancelled.
     *
     * @param deviceId the device a reminder without its own device belongs to
     */
    public void startAlarm(List<AlarmData> list, long deviceId) {
        for (AlarmData alarm : list) {
            Intent intent = new Intent(mContext, AlarmReceiver.class)
                    .putExtra(NAME, alarm.getName())
                    .putExtra(PERIOD, alarm.getPeriod())
                    .putExtra(DEVICE_ID, alarm.getDeviceId() == null ? deviceId : alarm.getDeviceId());
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, alarm.getId().intValue(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            if (alarm.getTip() == null || alarm.getTip() != 1 || alarm.getTimeHm() == null) {
                mAlarmManager.cancel(pendingIntent);
                continue;
            }
            Calendar time = Calendar.getInstance();
            time.setTimeInMillis(alarm.getTimeHm());
            Calendar at = Calendar.getInstance();
            at.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
            at.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
            at.set(Calendar.SECOND, 0);
            at.set(Calendar.MILLISECOND, 0);
            if (at.getTimeInMillis() <= System.currentTimeMillis()) {
                at.add(Calendar.DAY_OF_MONTH, 1);
            }
            if (TextUtils.isEmpty(alarm.getPeriod())) {
                mAlarmManager.set(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), pendingIntent);
            } else {
                mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            }
        }
    }
}
