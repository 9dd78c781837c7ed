package com.normevik.modulehygrothermograph.View;

import android.content.Context;
import android.os.Handler;

import com.normevik.greendaolib.bean.TempHumidityNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Turns stored records (newest first) into the points of the record charts: one point per step of
 * local time that holds a record, carrying the newest record of that step. The points go into the
 * map under type (humidity), type + 100 (°F) and type + 200 (°C); type 0 day, 1 week, 2 month,
 * 3 year.
 */
public class GrapLineSildeUtils {
    private final HashMap<Integer, List<GraphLineSlideBean>> lineHashMap;
    private final Handler handler;

    /**
     * handler, if given, gets an empty message with the type of each chart built.
     */
    public GrapLineSildeUtils(Context context, HashMap<Integer, List<GraphLineSlideBean>> lineHashMap, Handler handler) {
        this.lineHashMap = lineHashMap;
        this.handler = handler;
    }

    public void CreateDay(List<TempHumidityNew> list, long step, int type) {
        create(list, step, type);
    }

    public void CreateWeek(List<TempHumidityNew> list, long step, int type) {
        create(list, step, type);
    }

    public void CreateMonth(List<TempHumidityNew> list, long step, int type) {
        create(list, step, type);
    }

    public void CreateYear(List<TempHumidityNew> list, long step, int type) {
        create(list, step, type);
    }

    private void create(List<TempHumidityNew> list, long step, int type) {
        List<GraphLineSlideBean> humidity = new ArrayList<>();
        List<GraphLineSlideBean> tempF = new ArrayList<>();
        List<GraphLineSlideBean> tempC = new ArrayList<>();
        long lastStep = Long.MIN_VALUE;
        for (TempHumidityNew record : list) {
            if (record == null || record.getCreateTime() == null) {
                continue;
            }
            long time = record.getCreateTime();
            long current = Math.floorDiv(time + TimeZone.getDefault().getOffset(time), step);
            if (current == lastStep) {
                continue;
            }
            lastStep = current;
            humidity.add(point(time, record.getHumidity()));
            tempF.add(point(time, record.getTempF()));
            tempC.add(point(time, record.getTempC()));
        }
        lineHashMap.put(type, humidity);
        lineHashMap.put(type + 100, tempF);
        lineHashMap.put(type + 200, tempC);
        if (handler != null) {
            handler.sendEmptyMessage(type);
        }
    }

    private static GraphLineSlideBean point(long time, Float value) {
        GraphLineSlideBean bean = new GraphLineSlideBean();
        bean.setTime(time);
        bean.setValue(value == null ? 0 : value);
        return bean;
    }
}
