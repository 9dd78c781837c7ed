/*
 * Robolectric tests of AneHistoryActivity opened with a startTime extra on three stored records of
 * device 91. Each test seeds the database through openController, then checks the data page lists
 * and max/min table, the measuring-time text, the xls and png shares, and that a recreated
 * activity still has all three rows. The share checks first drain earlier activity starts, so
 * shared sees only the chooser.
 */
package cn.net.zalvotia.moudleAnemometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.net.zalvotia.moudleAnemometer.activity.AneHistoryActivity;
import cn.net.zalvotia.moudleAnemometer.util.SPAne;

import com.normevik.bluetoothlib.FakeBleDevice;
import com.normevik.elink.AppTestSupport;
import com.normevik.greendaolib.bean.AnemometerRecord;
import com.normevik.greendaolib.db.DBHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import jxl.Workbook;

/**
 * A type 68 measurement of three readings over 61 minutes, opened from the history page.
 */
@RunWith(RobolectricTestRunner.class)
public class AneHistoryActivityTest {
    /**
     * The fixed start time shared by all three records and passed as the intent extra.
     */
    static final long START = 1_700_000_000_000L;

    AneHistoryActivity open() {
        return openController().get();
    }

    ActivityController<AneHistoryActivity> openController() {
        AppTestSupport.agreeAndStart();
        AppTestSupport.addDevice(91, 68, "AA:00:00:00:00:91", "Wind");
        SPAne.INSTANCE.setDeviceId(91);
        // Each row is seconds after START, raw wind and raw temperature. The last row ends 3,660 s
        // after the start.
        int[][] readings = {{0, 100, 200}, {60, 250, 215}, {3660, 120, 190}};
        for (int[] r : readings) {
            AnemometerRecord record = new AnemometerRecord();
            record.setDeviceId(91L);
            record.setStartTime(START);
            record.setEndTime(START + r[0] * 1000L);
            record.setValid(true);
            record.setWind(r[1]);
            record.setTemp(r[2]);
            record.setUnitWind(1);
            record.setUnitTemp(0);
            record.setCid(68);
            DBHelper.getInstance().getAnemometer().add(record);
        }
        FakeBleDevice.bindServer();
        // The startTime extra picks the measurement by the start time the records share.
        Intent intent = new Intent().putExtra("startTime", START);
        return Robolectric.buildActivity(AneHistoryActivity.class, intent).setup();
    }

    /** FileProvider keeps the first roots it saw for good; each test has other temporary folders. */
    @After
    public void forgetFileProviderRoots() {
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** The file the share chooser started by the last tap hands on. */
    static Intent shared(AneHistoryActivity activity) throws InterruptedException {
        // The chooser start can come after the click returns, so this polls until one appears. It
        // then takes the wrapped share intent from it.
        AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void dataAndChartPagesShowTheMeasurement() {
        AneHistoryActivity activity = open();
        RecyclerView rows = activity.findViewById(R.id.rv_center);
        // One row per stored record, on the middle list and on the left list alike.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_left)).getAdapter().getItemCount());
        TextView wind = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_wind);
        // Position 1 is the second record: raw 250 in tenths shows as 25.0 km/h.
        assertEquals("25.0km/h", wind.getText().toString());

        RecyclerView table = activity.findViewById(R.id.rv_data);
        // Row 0 is wind: the largest raw value 250 and the smallest 100 show as 25.0 and 10.0.
        assertEquals(2, table.getAdapter().getItemCount());
        android.view.View windRow = table.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("25.0 10.0", ((TextView) windRow.findViewById(R.id.tv_max)).getText() + " "
                + ((TextView) windRow.findViewById(R.id.tv_min)).getText());
        // 3,660 s: whole minutes, hours included
        assertEquals("Measuring time: 61min", ((TextView) activity.findViewById(R.id.ane_scrollView).findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void dataPageSharesAnXlsAndChartPageAPng() throws Exception {
        AneHistoryActivity activity = open();
        // Drains earlier starts so the next started activity is the share chooser.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the main screen's notification permission request
        }
        activity.findViewById(R.id.iv_share).performClick();
        Intent xls = shared(activity);
        assertEquals("application/excel", xls.getType());
        assertEquals("content", ((Uri) xls.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        // The exported sheet has four rows for the three records.
        assertEquals(4, Workbook.getWorkbook(new File(activity.getExcelFileName())).getSheet(0).getRows());

        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        // On the chart page the same button shares a png instead.
        activity.findViewById(R.id.iv_share).performClick();
        Intent png = shared(activity);
        assertEquals("image/png", png.getType());
        assertTrue(new File(activity.getMSavePath()).length() > 0);
    }

    @Test
    public void turnedScreenKeepsTheMeasurementAndSharesTheChart() throws Exception {
        // recreate destroys and rebuilds the activity as a screen turn does, and the measurement
        // must survive it.
        AneHistoryActivity activity = openController().recreate().get();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the main screen's notification permission request
        }
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_center)).getAdapter().getItemCount());
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        activity.findViewById(R.id.iv_share).performClick();
        assertEquals("image/png", shared(activity).getType());
    }
}
