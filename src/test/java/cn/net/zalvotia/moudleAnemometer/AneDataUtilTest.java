/*
 * Checks AneDataUtil unit conversions on hand-built AnemometerRecords. In the first record wind,
 * temperature and pressure are raw hundredths and altitude is whole metres. A cid 68 record stores
 * wind and temperature in tenths, and a null value reads as 0.
 */
package cn.net.zalvotia.moudleAnemometer;

import static org.junit.Assert.assertEquals;

import cn.net.zalvotia.moudleAnemometer.config.AneConfig;
import cn.net.zalvotia.moudleAnemometer.util.AneDataUtil;

import com.normevik.greendaolib.bean.AnemometerRecord;

import org.junit.Test;

public class AneDataUtilTest {
    private final AneDataUtil util = AneDataUtil.INSTANCE;

    @Test
    public void fullReadingsAreScaledByTheirUnitThenConverted() {
        AnemometerRecord r = new AnemometerRecord();
        r.setUnitWind(AneConfig.UNIT_MS);
        r.setWind(1234);
        r.setUnitTemp(AneConfig.UNIT_C);
        r.setTemp(2350);
        r.setChill(-500);
        r.setUnitPressure(AneConfig.UNIT_INHG);
        r.setPressure(2992);
        r.setUnitAltitude(AneConfig.UNIT_M);
        r.setAltitude(250);
        // 1234 / 100 = 12.34 m/s, and 12.34 × 3.6 = 44.42 km/h.
        assertEquals(44.42f, util.getWind(r, AneConfig.UNIT_KMH), 0.01f);
        assertEquals(23.99f, util.getWind(r, AneConfig.UNIT_KNOTS), 0.01f);
        // 2350 gives 23.50 °C, and 23.5 × 1.8 + 32 = 74.3 °F. Chill -500 gives -5.00 °C, which is
        // 23 °F.
        assertEquals(74.3f, util.getTemp(r, AneConfig.UNIT_F), 0.01f);
        assertEquals(23.0f, util.getChill(r, AneConfig.UNIT_F), 0.01f);
        // 2992 gives 29.92 inHg, about 1013.2 hPa.
        assertEquals(1013.2f, util.getPressure(r, AneConfig.UNIT_HPA), 0.1f);
        // Altitude is not scaled: 250 m × 3.2808 = 820.2 ft.
        assertEquals(820.2f, util.getAltitude(r, AneConfig.UNIT_FT), 0.1f);
    }

    @Test
    public void type68ReadingsAreTenthsInEveryUnit() {
        AnemometerRecord r = new AnemometerRecord();
        r.setCid(68);
        r.setUnitWind(AneConfig.UNIT_KMH);
        r.setWind(360);
        r.setUnitTemp(AneConfig.UNIT_C);
        r.setTemp(235);
        // cid 68 divides by 10: 360 gives 36.0 km/h, and 36 / 3.6 = 10.0 m/s.
        assertEquals(36.0f, util.getWind(r), 0f);
        assertEquals(10.0f, util.getWind(r, AneConfig.UNIT_MS), 0.001f);
        assertEquals(23.5f, util.getTemp(r), 0f);
        r.setTemp(null);
        // A null temperature reads as 0 instead of throwing.
        assertEquals(0f, util.getTemp(r), 0f);
    }
}
