/*
 * Tests two steps on the way from stored temperature and humidity rows to a chart.
 * GrapLineSildeUtils samples rows into point series keyed in a shared HashMap. HumituerServce
 * fills missing minutes between synced offline records, but not across gaps longer than a day. The
 * record helper builds rows for this test and for HumitureMainActivityTest.
 */
package com.normevik.modulehygrothermograph;

import static org.junit.Assert.assertEquals;

import com.normevik.elink.AppTestSupport;
import com.normevik.greendaolib.bean.TempHumidityNew;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulehygrothermograph.Utils.SPHumiture;
import com.normevik.modulehygrothermograph.View.GrapLineSildeUtils;
import com.normevik.modulehygrothermograph.View.GraphLineSlideBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HumituerServceTest {

    /**
     * Builds a row keyed "deviceId_time", with maxId in seconds and Fahrenheit derived as C × 1.8
     * + 32 (20 °C gives 68 °F). Humidity is fixed at 50.
     */
    static TempHumidityNew record(long deviceId, long time, float temp) {
        TempHumidityNew record = new TempHumidityNew();
        record.setMyKey(deviceId + "_" + time);
        record.setDeviceId(deviceId);
        record.setCreateTime(time);
        record.setMaxId(time / 1000);
        record.setTempC(temp);
        record.setTempF(temp * 1.8f + 32);
        record.setHumidity(50f);
        return record;
    }

    @Test
    public void chartPointsTakeTheNewestRecordOfEachStep() {
        // Starts at the top of the current hour, so the six records fall on whole minutes.
        Calendar hour = Calendar.getInstance();
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        hour.set(Calendar.MILLISECOND, 0);
        List<TempHumidityNew> minutes = new ArrayList<>();
        // Newest first: minute 5 down to minute 0, with temperature 20 + m, so minute 5 holds 25
        // °C.
        for (int m = 5; m >= 0; m--) {
            minutes.add(record(1, hour.getTimeInMillis() + m * 60000L, 20 + m));
        }
        // Only the map is passed, and both runs write their series into it.
        HashMap<Integer, List<GraphLineSlideBean>> map = new HashMap<>();
        GrapLineSildeUtils utils = new GrapLineSildeUtils(null, map, null);
        // The day run uses 2-minute steps and fills keys 0, 100 and 200. The week run uses
        // 20-minute steps and fills keys 1 and 201. With 2-minute steps the six minutes give three
        // points, taken from minutes 5, 3 and 1 (25, 23, 21). With 20-minute steps they collapse
        // into one point: 25, timed at minute 5.
        utils.CreateDay(minutes, 120000, 0);
        utils.CreateWeek(minutes, 1200000, 1);
        assertEquals(Arrays.asList(25f, 23f, 21f), values(map.get(200)));
        assertEquals(3, map.get(100).size());
        assertEquals(Arrays.asList(50f, 50f, 50f), values(map.get(0)));
        assertEquals(Arrays.asList(25f), values(map.get(201)));
        assertEquals(hour.getTimeInMillis() + 5 * 60000L, map.get(1).get(0).getTime());
    }

    private static List<Float> values(List<GraphLineSlideBean> points) {
        List<Float> values = new ArrayList<>();
        for (GraphLineSlideBean point : points) {
            values.add(point.getValue());
        }
        return values;
    }

    @Test
    public void syncedRecordsFillEachMinuteButNotGapsOverADay() throws Exception {
        AppTestSupport.agreeAndStart();
        SPHumiture.getInstance().setDeviceId(4690);
        HumituerServce service = Robolectric.setupService(HumituerServce.class);
        // This is an array so the listener's anonymous class can set it. Both finish callbacks end
        // the wait.
        boolean[] done = {false};
        service.setAddDataListener(new HumituerServce.AddDataListener() {
            public void onFinish(boolean isNoScrollData) { done[0] = true; }
            public void onDataNoLine() { }
            public void toRefreshLine() { }
            public void onNoDataFinish(boolean isNoScrollData) { done[0] = true; }
        });
        service.setDeviceId(4690);
        // now is rounded down to a whole minute, and b lies two days earlier.
        long now = System.currentTimeMillis() / 60000 * 60000;
        long b = now - 2 * 86400000L;
        service.setCurrentTempHumidity(record(4690, now, 25));
        // There are three offline readings: b − 3 min (20 °C), b (21 °C) and now − 5 min (22 °C).
        // The current reading at now is 25 °C.
        service.addDeviceOffLineRecord(b - 180000, (b - 180000) / 1000, 50, 20, 0, 1);
        service.addDeviceOffLineRecord(b, b / 1000, 50, 21, 0, 1);
        service.addDeviceOffLineRecord(now - 300000, (now - 300000) / 1000, 50, 22, 0, 1);
        // Filling runs off the main thread, so the test idles until a finish callback fires.
        service.syncDeviceOffLineRecordFinish();
        HumitureMainActivityTest.idleUntil(() -> done[0]);
        List<TempHumidityNew> rows = DBHelper.getInstance().getDBTempHumidityHelper().getAllRecord(4690, Long.MAX_VALUE, 0);
        // The rows count as follows. b − 3 min to b gives 4 rows (two filled minutes). The two-day
        // gap adds none. now − 5 min to now gives 6 rows. That makes 10 in total.
        assertEquals(10, rows.size());
        // a filled minute carries the older reading
        assertEquals(22f, rows.get(1).getTempC(), 0);
        assertEquals(20f, rows.get(8).getTempC(), 0);
    }
}
