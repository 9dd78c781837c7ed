/*
 * Copies each row of the old temperature and humidity table into the new table on a background
 * thread, field by field, and then stops the service.
 */
package com.normevik.elink;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.normevik.greendaolib.bean.TempHumidity;
import com.normevik.greendaolib.bean.TempHumidityNew;
import com.normevik.greendaolib.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves the rows of the old temperature and humidity table into the new one, then stops.
 */
public class MigrateDataService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The database work runs on its own thread because onStartCommand is called on the main
        // thread.
        new Thread(() -> {
            List<TempHumidityNew> list = new ArrayList<>();
            for (TempHumidity old : DBHelper.getInstance().getDBTempHumidityOldHelper().takeAllRecord()) {
                list.add(new TempHumidityNew(old.getMyKey(), old.getCreateTime(), old.getDeviceId(), old.getTempC(),
                        old.getMaxId(), old.getTempF(), old.getHumidity(), old.getTimeHour()));
            }
            // All converted rows are added in a single call after the loop.
            DBHelper.getInstance().getDBTempHumidityHelper().addTempHumidityRecord(list);
            // stopSelf with this startId stops the service only if no later start request has
            // arrived since.
            stopSelf(startId);
        }).start();
        // Not sticky, so if the process is killed the system does not restart the service on its
        // own.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
