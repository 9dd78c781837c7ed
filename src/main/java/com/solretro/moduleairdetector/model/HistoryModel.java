/*
 * Loads one device's air-detector history through DBHelper and pages it by day, week and month,
 * passing each page to a HistoryInterface callback. Each period list is fetched on its first
 * request, and its cursor starts at the last entry. The next and previous methods move the cursor,
 * call the matching get method again, and clamp at either end with onNoDay. Results are cached in
 * ArrayMaps keyed by the period string. Week and month pages reuse setGetDayMaxAndMin to build
 * per-type daily WeekBean lists, which getMaxAndMin then reduces. refreshData and onDestroy clear
 * every cache, so the next request reads the database again.
 */
package com.solretro.moduleairdetector.model;

import android.util.ArrayMap;
import android.util.Log;

import com.solretro.moduleairdetector.AirUtils;
import com.solretro.moduleairdetector.model.bean.HomeDeclarationBean;
import com.solretro.moduleairdetector.model.bean.WeekBean;
import com.normevik.greendaolib.bean.AirDetector;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on members inherited from BaseModel: device supplies the id for every query, typeSort
 * lists candidate type codes, and arrayMap maps a type code to its HomeDeclarationBean. A type
 * missing from arrayMap gets no page callback.
 */
public class HistoryModel extends BaseModel {


    /**
     * One grouped row per period from getAllGroupByDay, Week or Month. An empty list is the signal
     * to load from the database, so clearing it forces a reload.
     */
    private List<AirDetector> dayList, weekList, monthList;
    /**
     * Day string to that day's raw rows, each fetched the first time the day is shown. Like
     * dayMaxMinMap, it stays null until the first getDayData call.
     */
    private ArrayMap<String, List<AirDetector>> dayMap;
    /**
     * Day string, then type code, then a two-element {max, min} array whose elements may be null
     * when the query found nothing.
     */
    private ArrayMap<String, ArrayMap<Integer, Float[]>> dayMaxMinMap;
    /**
     * Period key, then type code, then one WeekBean per day in that period, holding the day's max
     * and min for that type.
     */
    private ArrayMap<String, ArrayMap<Integer, List<WeekBean>>> weekMap, monthMap;
    /**
     * The inner map built most recently. The same object is also stored in weekMap or monthMap, so
     * clearing it in clearAll also empties that cached entry.
     */
    private ArrayMap<Integer, List<WeekBean>> monthDayMap, weekDayMap;
    /**
     * Cursors into the three lists, set to size - 1 when a list is loaded. The next and previous
     * methods keep them between 0 and size - 1 once data exists.
     */
    private int dayIndex, weekIndex, monthIndex;

    /**
     * Set to null by onDestroy. The paging methods check it before every callback.
     */
    private HistoryInterface historyInterface;

    /**
     * The lists are created before initHomeData runs, and initHomeData calls the interface
     * synchronously, so onHomeTypeList can fire before the constructor returns.
     */
    public HistoryModel(Device device, HistoryInterface historyInterface) {
        super(device, "history");
        this.historyInterface = historyInterface;
        dayList = new ArrayList<>();
        weekList = new ArrayList<>();
        monthList = new ArrayList<>();
        initHomeData();
    }

    /**
     * Reports the declared types in typeSort order, skipping index 0. Nothing is sent when
     * arrayMap is empty.
     */
    public void initHomeData() {
        if (!arrayMap.isEmpty()) {
            // The array keeps one slot per typeSort entry after index 0, which is always skipped.
            // Only types present in arrayMap are packed in from the front, and the list handed on
            // is cut to them. With five candidate types of which three are declared, it is
            // {a, b, c}.
            int[] type = new int[typeSort.length - 1];
            // Counts the kept types and becomes the length of the array sent on.
            int mIndex = 0;
            for (int i = 1; i < typeSort.length; i++) {
                if (arrayMap.get(typeSort[i]) != null) {
                    type[mIndex] = typeSort[i];
                    mIndex++;
                }
            }
            historyInterface.onHomeTypeList(java.util.Arrays.copyOf(type, mIndex));
        }
    }


    /**
     * 获取某一天的数据
     */
    public void getDayData(int type) {
        // Lazy load on the first call or after clearAll. The two day caches are created only here.
        if (dayList.isEmpty()) {
            dayMap = new ArrayMap<>();
            dayMaxMinMap = new ArrayMap<>();
            dayList.addAll(DBHelper.getInstance().getDbAirDetectorHelper().getAllGroupByDay(device.getDeviceId()));
            // Starts at the last grouped day, so the first page shown is the final entry returned
            // by the query.
            dayIndex = dayList.size() - 1;
        }
        // The list is still empty after loading, meaning the device has no grouped days at all.
        if (dayList.isEmpty()) {
            if (historyInterface != null) {
                historyInterface.onNoDay();
            }
            return;
        } else if (dayIndex >= dayList.size()) {
            if (historyInterface != null) {
                historyInterface.onNoDay();
            }
            return;
        }
        // The day string is both the cache key and the argument for the per-day queries below.
        String time = dayList.get(dayIndex).getDataDay();
        // Raw rows are queried once per day string and reused for every type shown on that day.
        if (dayMap.get(time) == null) {
            dayMap.put(time, DBHelper.getInstance().getDbAirDetectorHelper().getAllDataByDay(device.getDeviceId(), time));
        }

        if (dayMaxMinMap.get(time) == null) {
            dayMaxMinMap.put(time, new ArrayMap<>());
        }
        ArrayMap<Integer, Float[]> tMap = dayMaxMinMap.get(time);
        // Max and min of this day are cached per data type
        if (tMap.get(type) == null) {
            // Each known type code makes two queries, one for max and one for min. The trailing
            // comments name the measurement for each code.
            if (type == 9) {//aqi
                tMap.put(9, new Float[]{DBHelper.getInstance().getDbAirDetectorHelper().getMaxDataByDayAqi(device.getDeviceId(), time), DBHelper.getInstance().getDbAirDetectorHelper().getMinDataByDayAqi(device.getDeviceId(), time)});
            } else if (type == 4) {//pm2.5
                tMap.put(4, new Float[]{DBHelper.getInstance().getDbAirDetectorHelper().getMaxDataByDayPm25(device.getDeviceId(), time), DBHelper.getInstance().getDbAirDetectorHelper().getMinDataByDayPm25(device.getDeviceId(), time)});
            } else if (type == 5) {//pm1.0
                tMap.put(5, new Float[]{DBHelper.getInstance().getDbAirDetectorHelper().getMaxDataByDayPm1(device.getDeviceId(), time), DBHelper.getInstance().getDbAirDetectorHelper().getMinDataByDayPm1(device.getDeviceId(), time)});
            } else if (type == 6) {//pm10
                tMap.put(6, new Float[]{DBHelper.getInstance().getDbAirDetectorHelper().getMaxDataByDayPm10(device.getDeviceId(), time), DBHelper.getInstance().getDbAirDetectorHelper().getMinDataByDayPm10(device.getDeviceId(), time)});
            } else if (type == 1) {//甲醛
                tMap.put(1, new Float[]{DBHelper.getInstance().getDbAirDetectorHelper().getMaxDataByDayHcho(device.getDeviceId(), time), DBHelper.getInstance().getDbAirDetectorHelper().getMinDataByDayHcho(device.getDeviceId(), time)});
            } else if (type == 8) {//co2
                tMap.put(8, new Float[]{DBHelper.getInstance().getDbAirDetectorHelper().getMaxDataByDayCo2(device.getDeviceId(), time), DBHelper.getInstance().getDbAirDetectorHelper().getMinDataByDayCo2(device.getDeviceId(), time)});
            } else if (type == 16) {//tvoc
                tMap.put(16, new Float[]{DBHelper.getInstance().getDbAirDetectorHelper().getMaxDataByDayTvoc(device.getDeviceId(), time), DBHelper.getInstance().getDbAirDetectorHelper().getMinDataByDayTvoc(device.getDeviceId(), time)});
            } else if (type == 7) {//voc
                tMap.put(7, new Float[]{DBHelper.getInstance().getDbAirDetectorHelper().getMaxDataByDayVoc(device.getDeviceId(), time), DBHelper.getInstance().getDbAirDetectorHelper().getMinDataByDayVoc(device.getDeviceId(), time)});
            } else if (type == 2) {//温度
                tMap.put(2, new Float[]{DBHelper.getInstance().getDbAirDetectorHelper().getMaxDataByDayTemp(device.getDeviceId(), time), DBHelper.getInstance().getDbAirDetectorHelper().getMinDataByDayTemp(device.getDeviceId(), time)});
            } else if (type == 3) {//湿度
                tMap.put(3, new Float[]{DBHelper.getInstance().getDbAirDetectorHelper().getMaxDataByDayHumidity(device.getDeviceId(), time), DBHelper.getInstance().getDbAirDetectorHelper().getMinDataByDayHumidity(device.getDeviceId(), time)});
            } else {
                // An unrecognised type caches {null, null}, so it is not looked up again and falls
                // back to the 100 and 0 defaults below.
                tMap.put(type, new Float[]{null, null});
            }
            dayMaxMinMap.put(time, tMap);
        }
        // Missing values are replaced when passed on: a null max with a min of 12.5 reaches
        // onDayList as max 100 and min 12.5.
        Float max = tMap.get(type)[0], min = tMap.get(type)[1];
        HomeDeclarationBean dataBean = arrayMap.get(type);
        // The max and min have already been queried and cached even when the type is undeclared
        // and no callback follows.
        if (historyInterface != null && dataBean != null) {
            // The final argument is true when the declaration's warm switch is 0.
            historyInterface.onDayList(type, time, max == null ? 100 : max, min == null ? 0 : min, dayMap.get(time), dataBean.getU(), arrayMap.get(type).getWarmSwitch() == 0);
        }
    }

    /**
     * 七天数据
     */
    public void getWeekData(int type) {
        // The week list loads lazily the same way as the day list, with weekMap created alongside
        // it.
        if (weekList.isEmpty()) {
            weekMap = new ArrayMap<>();
            weekList.addAll(DBHelper.getInstance().getDbAirDetectorHelper().getAllGroupByWeek(device.getDeviceId()));
            weekIndex = weekList.size() - 1;
        }
        if (weekList.isEmpty()) {
            if (historyInterface != null) {
                historyInterface.onNoDay();
            }
            return;
        } else if (weekIndex >= weekList.size() || weekIndex < 0) {
            if (historyInterface != null) {
                historyInterface.onNoDay();
            }
            return;
        }
        // The cache key is the start-end string, but the day query below uses getDataWeek from the
        // same row.
        String time = weekList.get(weekIndex).getWeekStartEnd();
        if (weekMap.get(time) == null) {
            // One fresh map per week, filled for every declared type at once, so switching types
            // within a cached week costs no queries.
            weekDayMap = new ArrayMap<>();
            setGetDayMaxAndMin(DBHelper.getInstance().getDbAirDetectorHelper().getAllWeekGroupDataByDay(device.getDeviceId(), weekList.get(weekIndex).getDataWeek()), weekDayMap);
            weekMap.put(time, weekDayMap);
        }
        HomeDeclarationBean dataBean = arrayMap.get(type);
        if (historyInterface != null && dataBean != null) {
            // A type with no list for this week yields {100, 0}; otherwise the extremes across its
            // daily beans.
            float[] maxMin = getMaxAndMin(weekMap.get(time).get(type));
            historyInterface.onWeekList(type, time, maxMin[0], maxMin[1], weekMap.get(time).get(type), dataBean.getU(), arrayMap.get(type).getWarmSwitch() == 0);
        }
    }

    /**
     * 一个月数据
     */
    public void getMonthData(int type) {
        // Monthly counterpart of the week path, with monthMap created when the list loads.
        if (monthList.isEmpty()) {
            monthMap = new ArrayMap<>();
            monthList.addAll(DBHelper.getInstance().getDbAirDetectorHelper().getAllGroupByMonth(device.getDeviceId()));
            monthIndex = monthList.size() - 1;
        }
        if (monthList.isEmpty()) {
            if (historyInterface != null) {
                historyInterface.onNoDay();
            }
            return;
        } else if (monthIndex >= monthList.size() || monthIndex < 0) {
            if (historyInterface != null) {
                historyInterface.onNoDay();
            }
            return;
        }
        // Here the same month string serves as both the cache key and the query argument.
        String time = monthList.get(monthIndex).getDataMonth();
        if (monthMap.get(time) == null) {
            // Built for all declared types at once, as in the week path.
            monthDayMap = new ArrayMap<>();
            setGetDayMaxAndMin(DBHelper.getInstance().getDbAirDetectorHelper().getAllMonthGroupDataByDay(device.getDeviceId(), monthList.get(monthIndex).getDataMonth()), monthDayMap);
            monthMap.put(time, monthDayMap);
        }
        HomeDeclarationBean dataBean = arrayMap.get(type);
        if (historyInterface != null && dataBean != null) {
            // The same reduction as the week path, with the same {100, 0} fallback when the type
            // has no list.
            float[] maxMin = getMaxAndMin(monthMap.get(time).get(type));
            historyInterface.onMonthList(type, time, maxMin[0], maxMin[1], monthMap.get(time).get(type), dataBean.getU(), arrayMap.get(type).getWarmSwitch() == 0);
        }
    }


    @Override
    public void refreshData() {
        // Runs before clearAll and initHomeData, so the type list is rebuilt from whatever
        // arrayMap holds afterwards.
        super.refreshData();
        // Emptying the lists makes each next get call reload and reset its cursor to the last
        // entry.
        clearAll();
        initHomeData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearAll();
        // From here on the paging methods skip their callbacks.
        historyInterface = null;
    }

    /**
     * Empties the lists and drops every cache. dayMaxMinMap is handled inside the dayMap check
     * because getDayData creates both together.
     */
    private void clearAll() {
        dayList.clear();
        weekList.clear();
        monthList.clear();
        if (dayMap != null) {
            dayMap.clear();
            dayMaxMinMap.clear();
            dayMap = null;
            dayMaxMinMap = null;
        }
        if (weekMap != null) {
            weekMap.clear();
            // weekDayMap can still be null when weekMap exists, for example if the week list
            // loaded empty and returned before any week was built.
            if (weekDayMap != null) {
                weekDayMap.clear();
            }
            weekMap = null;
            weekDayMap = null;
        }
        if (monthMap != null) {
            monthMap.clear();
            if (monthDayMap != null) {
                monthDayMap.clear();
            }
            monthMap = null;
            monthDayMap = null;
        }
    }

    /**
     * 下一天数据
     */
    public void getNextDay(int type) {
        // Increments first, then clamps. With an unloaded list of size 0 the cursor becomes -1 and
        // onNoDay fires, and the next getDayData reload resets it.
        dayIndex = dayIndex + 1;
        // Logs the new cursor at error level on every call.
        Log.e("huangjunbin", "dayIndex" + dayIndex);
        if (dayIndex >= dayList.size()) {
            dayIndex = dayList.size() - 1;
            if (historyInterface != null) {
                historyInterface.onNoDay();
            }
        } else {
            // Reuses the cached day data when this day was already shown for the type.
            getDayData(type);
        }
    }

    /**
     * 下一周数据
     */
    public void getNextWeek(int type) {
        // Same clamp-at-end pattern as getNextDay, applied to weekIndex.
        weekIndex = weekIndex + 1;
        if (weekIndex >= weekList.size()) {
            weekIndex = weekList.size() - 1;
            if (historyInterface != null) {
                historyInterface.onNoDay();
            }
        } else {
            getWeekData(type);
        }
    }

    /**
     * 下一月数据
     */
    public void getNextMonth(int type) {
        // Same clamp-at-end pattern, applied to monthIndex.
        monthIndex = monthIndex + 1;
        if (monthIndex >= monthList.size()) {
            monthIndex = monthList.size() - 1;
            if (historyInterface != null) {
                historyInterface.onNoDay();
            }
        } else {
            getMonthData(type);
        }
    }

    /**
     * 前一天数据
     */
    public void getPreDay(int type) {
        // Decrements and clamps at 0. At the first entry the cursor stays 0 and only onNoDay is
        // sent.
        dayIndex = dayIndex - 1;
        if (dayIndex < 0) {
            dayIndex = 0;
            if (historyInterface != null) {
                historyInterface.onNoDay();
            }
        } else {
            getDayData(type);
        }
    }

    /**
     * 前一周数据
     */
    public void getPreWeek(int type) {
        // Same clamp-at-start pattern, applied to weekIndex.
        weekIndex = weekIndex - 1;
        if (weekIndex < 0) {
            weekIndex = 0;
            if (historyInterface != null) {
                historyInterface.onNoDay();
            }
        } else {
            getWeekData(type);
        }
    }

    /**
     * 前一月数据
     */
    public void getPreMonth(int type) {
        // Same clamp-at-start pattern, applied to monthIndex.
        monthIndex = monthIndex - 1;
        if (monthIndex < 0) {
            monthIndex = 0;
            if (historyInterface != null) {
                historyInterface.onNoDay();
            }
        } else {
            getMonthData(type);
        }
    }


    /**
     * Scans from the sentinels -1000 and 1000. Beans with max 30 and min 10, and with max 45 and
     * min 5, give {45, 5}. A non-null empty list returns the sentinels {-1000, 1000}, while a null
     * list gives {100, 0}.
     */
    private float[] getMaxAndMin(List<WeekBean> list) {
        if (list != null) {
            float max = -1000;
            float min = 1000;
            for (WeekBean weekBean : list) {
                if (min > weekBean.getMin()) {
                    min = weekBean.getMin();
                }
                if (max < weekBean.getMax()) {
                    max = weekBean.getMax();
                }
            }
            return new float[]{max, min};
        }
        return new float[]{100, 0};
    }


    /**
     * 获取每一天的最大值和最小值
     */
    private void setGetDayMaxAndMin(List<AirDetector> list, ArrayMap<Integer, List<WeekBean>> map) {
        for (int i = 0; i < list.size(); i++) {
            String time = list.get(i).getDataDay();
            // The row's creation time becomes the bean's time, and the day string selects the rows
            // for that day's max and min.
            long x = list.get(i).getCreateTime();
            if (arrayMap.get(4) != null) {//pm2.5
                WeekBean weekBean = new WeekBean();
                weekBean.setCreatedTime(x);
                Float max = DBHelper.getInstance().getDbAirDetectorHelper().getMaxDataByDayPm25(device.getDeviceId(), time);
                // A null result leaves that bean's max and its colour unset.
                if (max != null) {
                    weekBean.setMax(max);
                    // The colour comes from AirUtils.getStandardColorId, using the type code and
                    // the value.
                    weekBean.setMaxColor(AirUtils.getStandardColorId(4, max));
                }
                Float min = DBHelper.getInstance().getDbAirDetectorHelper().getMinDataByDayPm25(device.getDeviceId(), time);
                if (min != null) {
                    weekBean.setMin(min);
                    weekBean.setMinColor(AirUtils.getStandardColorId(4, min));
                }
                // Each type's list is created on the first day that declares it, then appended to
                // for later days.
                if (map.get(4) == null) {
                    map.put(4, new ArrayList<>());
                }
                map.get(4).add(weekBean);
            }
            if (arrayMap.get(5) != null) {//pm1.0
                WeekBean weekBean = new WeekBean();
                weekBean.setCreatedTime(x);
                Float max = DBHelper.getInstance().getDbAirDetectorHelper().getMaxDataByDayPm1(device.getDeviceId(), time);
                if (max != null) {
                    weekBean.setMax(max);
                    weekBean.setMaxColor(AirUtils.getStandardColorId(5, max));
                }
                Float min = DBHelper.getInstance().getDbAirDetectorHelper().getMinDataByDayPm1(device.getDeviceId(), time);
                if (min != null) {
                    weekBean.setMin(min);
                    weekBean.setMinColor(AirUtils.getStandardColorId(5, min));
                }
                if (map.get(5) == null) {
                    map.put(5, new ArrayList<>());
                }
                map.get(5).add(weekBean);
            }
            if (arrayMap.get(6) != null) {//pm10
                WeekBean weekBean = new WeekBean();
                weekBean.setCreatedTime(x);
                Float max = DBHelper.getInstance().getDbAirDetectorHelper().getMaxDataByDayPm10(device.getDeviceId(), time);
                if (max != null) {
                    weekBean.setMax(max);
                    weekBean.setMaxColor(AirUtils.getStandardColorId(6, max));
                }
                Float min = DBHelper.getInstance().getDbAirDetectorHelper().getMinDataByDayPm10(device.getDeviceId(), time);
                if (min != null) {
                    weekBean.setMin(min);
                    weekBean.setMinColor(AirUtils.getStandardColorId(6, min));
                }
                if (map.get(6) == null) {
                    map.put(6, new ArrayList<>());
                }
                map.get(6).add(weekBean);
            }
            if (arrayMap.get(1) != null) {//甲醛
                WeekBean weekBean = new WeekBean();
                weekBean.setCreatedTime(x);
                Float max = DBHelper.getInstance().getDbAirDetectorHelper().getMaxDataByDayHcho(device.getDeviceId(), time);
                if (max != null) {
                    weekBean.setMax(max);
                    weekBean.setMaxColor(AirUtils.getStandardColorId(1, max));
                }
                Float min = DBHelper.getInstance().getDbAirDetectorHelper().getMinDataByDayHcho(device.getDeviceId(), time);
                if (min != null) {
                    weekBean.setMin(min);
                    weekBean.setMinColor(AirUtils.getStandardColorId(1, min));
                }
                if (map.get(1) == null) {
                    map.put(1, new ArrayList<>());
                }
                map.get(1).add(weekBean);
            }
            if (arrayMap.get(8) != null) {//co2
                WeekBean weekBean = new WeekBean();
                weekBean.setCreatedTime(x);
                Float max = DBHelper.getInstance().getDbAirDetectorHelper().getMaxDataByDayCo2(device.getDeviceId(), time);
                if (max != null) {
                    weekBean.setMax(max);
                    weekBean.setMaxColor(AirUtils.getStandardColorId(8, max));
                }
                Float min = DBHelper.getInstance().getDbAirDetectorHelper().getMinDataByDayCo2(device.getDeviceId(), time);
                if (min != null) {
                    weekBean.setMin(min);
                    weekBean.setMinColor(AirUtils.getStandardColorId(8, min));
                }
                if (map.get(8) == null) {
                    map.put(8, new ArrayList<>());
                }
                map.get(8).add(weekBean);
            }
            if (arrayMap.get(16) != null) {//tvoc
                WeekBean weekBean = new WeekBean();
                weekBean.setCreatedTime(x);
                Float max = DBHelper.getInstance().getDbAirDetectorHelper().getMaxDataByDayTvoc(device.getDeviceId(), time);
                if (max != null) {
                    weekBean.setMax(max);
                    weekBean.setMaxColor(AirUtils.getStandardColorId(16, max));
                }
                Float min = DBHelper.getInstance().getDbAirDetectorHelper().getMinDataByDayTvoc(device.getDeviceId(), time);
                if (min != null) {
                    weekBean.setMin(min);
                    weekBean.setMinColor(AirUtils.getStandardColorId(16, min));
                }
                if (map.get(16) == null) {
                    map.put(16, new ArrayList<>());
                }
                map.get(16).add(weekBean);
            }
            if (arrayMap.get(7) != null) {//voc
                WeekBean weekBean = new WeekBean();
                weekBean.setCreatedTime(x);
                Float max = DBHelper.getInstance().getDbAirDetectorHelper().getMaxDataByDayVoc(device.getDeviceId(), time);
                if (max != null) {
                    weekBean.setMax(max);
                    weekBean.setMaxColor(AirUtils.getStandardColorId(7, max));
                }
                Float min = DBHelper.getInstance().getDbAirDetectorHelper().getMinDataByDayVoc(device.getDeviceId(), time);
                if (min != null) {
                    weekBean.setMin(min);
                    weekBean.setMinColor(AirUtils.getStandardColorId(7, min));
                }
                if (map.get(7) == null) {
                    map.put(7, new ArrayList<>());
                }
                map.get(7).add(weekBean);
            }
            // The temperature declaration is read once so its unit can be copied into each bean
            // and decide the extra queries.
            HomeDeclarationBean dataBean = arrayMap.get(2);
            if (dataBean != null) {//温度
                WeekBean weekBean = new WeekBean();
                weekBean.setCreatedTime(x);
                weekBean.setUnit(dataBean.getU());
                Float max = DBHelper.getInstance().getDbAirDetectorHelper().getMaxDataByDayTemp(device.getDeviceId(), time);
                if (max != null) {
                    // When the unit is 1, the separate TempF result is also stored in maxF, while
                    // max and its colour still come from the TempF-less query.
                    if (dataBean.getU() == 1) {
                        weekBean.setMaxF(DBHelper.getInstance().getDbAirDetectorHelper().getMaxDataByDayTempF(device.getDeviceId(), time));
                    }
                    weekBean.setMax(max);
                    weekBean.setMaxColor(AirUtils.getStandardColorId(2, max));
                }
                Float min = DBHelper.getInstance().getDbAirDetectorHelper().getMinDataByDayTemp(device.getDeviceId(), time);
                if (min != null) {
                    // When the unit is 1, minF gets the TempF minimum next to min, mirroring the
                    // max branch.
                    if (dataBean.getU() == 1) {
                        weekBean.setMinF(DBHelper.getInstance().getDbAirDetectorHelper().getMinDataByDayTempF(device.getDeviceId(), time));
                    }
                    weekBean.setMin(min);
                    weekBean.setMinColor(AirUtils.getStandardColorId(2, min));
                }
                if (map.get(2) == null) {
                    map.put(2, new ArrayList<>());
                }
                map.get(2).add(weekBean);
            }
            // Humidity follows the same pattern as the particle and gas types, with no unit
            // handling.
            if (arrayMap.get(3) != null) {//湿度
                WeekBean weekBean = new WeekBean();
                weekBean.setCreatedTime(x);
                Float max = DBHelper.getInstance().getDbAirDetectorHelper().getMaxDataByDayHumidity(device.getDeviceId(), time);
                if (max != null) {
                    weekBean.setMax(max);
                    weekBean.setMaxColor(AirUtils.getStandardColorId(3, max));
                }
                Float min = DBHelper.getInstance().getDbAirDetectorHelper().getMinDataByDayHumidity(device.getDeviceId(), time);
                if (min != null) {
                    weekBean.setMin(min);
                    weekBean.setMinColor(AirUtils.getStandardColorId(3, min));
                }
                if (map.get(3) == null) {
                    map.put(3, new ArrayList<>());
                }
                map.get(3).add(weekBean);
            }
        }
    }

    /**
     * Callbacks run synchronously on the caller's thread. time is the period key; max and min have
     * already had their defaults applied; u is the declaration's unit; warmSwitch is true when its
     * warm switch is 0.
     */
    public interface HistoryInterface {

        /*没有更多天数据*/
        void onNoDay();

        /*一天数据*/
        void onDayList(int type, String time, float max, float min, List<AirDetector> list, int u, boolean warmSwitch);

        /*一周数据*/
        void onWeekList(int type, String time, float max, float min, List<WeekBean> list, int u, boolean warmSwitch);

        /*一个月数据*/
        void onMonthList(int type, String time, float max, float min, List<WeekBean> list, int u, boolean warmSwitch);

        /*数据类型列表*/
        void onHomeTypeList(int[] type);

    }


}
