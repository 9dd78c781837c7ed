/*
 * Checks the air detector spreadsheet export. Two readings are saved for device 9, OutDataModel
 * writes them to a workbook under the cache directory, and jxl reads the file back. The export
 * reports its file path through onFinish, so a latch carries it back to the test. The sheet must
 * hold a header row and one row per reading, with a running number, the day and time joined, and
 * the PM2.5 value.
 */
package com.solretro.excellib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.normevik.greendaolib.bean.AirDetector;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.utils.SP;
import com.solretro.moduleairdetector.SPAir;
import com.solretro.moduleairdetector.model.OutDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jxl.Sheet;
import jxl.Workbook;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExcelUtilTest {

    @Test
    public void airExportWritesHeaderAndOneRowPerRecord() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The plain Application from Config sets up none of the stores, so the database and both
        // preference stores are set up here.
        DBHelper.init(app);
        SP.init(app);
        SPAir.init(app);
        // Record i gets ID ri, day 2024-05-0(i+1), time 10:0i and PM2.5 12 + i, so record 1 holds
        // 2024-05-02, 10:01 and 13.0.
        for (int i = 0; i < 2; i++) {
            AirDetector record = new AirDetector();
            record.setId("r" + i);
            record.setDeviceId(9L);
            record.setCreateTime(1000L + i);
            record.setDataDay("2024-05-0" + (i + 1));
            record.setDataHM("10:0" + i);
            record.setPm25(12f + i);
            DBHelper.getInstance().getDbAirDetectorHelper().saveData(record);
        }
        Device device = new Device();
        device.setDeviceId(9L);
        device.setMac("AA:BB:CC:DD:EE:FF");
        String[] path = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        new OutDataModel(device, new OutDataModel.OutDataInterface() {
            @Override
            public void onFinish(String filePath) {
                path[0] = filePath;
                done.countDown();
            }

            @Override
            public void isSupported(int type) {
            }
        }).getAllData(app.getCacheDir() + "/xls", new String[]{"No.", "Time", "PM2.5"}, new int[]{4, 0, 0, 0, 0, 0, 0, 0});
        // Waits up to ten seconds for onFinish; false means the export never reported a file.
        assertTrue(done.await(10, TimeUnit.SECONDS));

        Workbook workbook = Workbook.getWorkbook(new File(path[0]));
        Sheet sheet = workbook.getSheet(0);
        // Three rows: the header plus two records. Row 2 is record 1, numbered 2, with day and
        // time joined by a space.
        assertEquals(3, sheet.getRows());
        assertEquals("PM2.5", sheet.getCell(2, 0).getContents());
        assertEquals("2", sheet.getCell(0, 2).getContents());
        assertEquals("2024-05-02 10:01", sheet.getCell(1, 2).getContents());
        assertEquals("13.0", sheet.getCell(2, 2).getContents());
        workbook.close();
    }
}
