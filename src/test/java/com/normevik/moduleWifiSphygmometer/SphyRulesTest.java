/*
 * Checks how CalcSphy grades sys/dia pairs on either side of each band edge, and how SphyTableUtil
 * turns a parsed HttpSphyClaimBean into SphyRecord rows, either plain or flagged for claiming.
 */
package com.normevik.moduleWifiSphygmometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.normevik.greendaolib.bean.SphyRecord;
import com.normevik.httplib.device.sphy.bean.HttpSphyClaimBean;
import com.normevik.moduleWifiSphygmometer.db.SphyTableUtil;

import org.junit.Test;

import java.util.List;

/**
 * Grading of readings (CalcSphy) and the server-to-table conversion (SphyTableUtil).
 */
public class SphyRulesTest {
    private final CalcSphy calc = CalcSphy.INSTANCE;

    @Test
    public void gradesChangeJustPastEachBandsUpperEdge() {
        // Each case is {sys, dia, expected grade}, and each pair steps one past an upper edge. The
        // grade rises when either value crosses its edge: 130/85 is grade 2 but 130/86 is 3, and
        // both 181/60 and 100/111 give 6.
        int[][] cases = {{120, 80, 1}, {121, 80, 2}, {130, 85, 2}, {130, 86, 3}, {140, 90, 3}, {141, 90, 4},
                {160, 100, 4}, {160, 101, 5}, {180, 110, 5}, {181, 60, 6}, {100, 111, 6}};
        for (int[] c : cases) {
            // The message names the failing pair, for example "121/80".
            assertEquals(c[0] + "/" + c[1], c[2], calc.status(c[0], c[1]));
        }
        // Here each value is graded alone on three levels, and the edges match the combined grade:
        // sys 130 is still 1 and 131 is 2, dia 85 is 1 and 86 is 2.
        assertEquals(0, calc.sysStatus(90));
        assertEquals(1, calc.sysStatus(130));
        assertEquals(2, calc.sysStatus(131));
        assertEquals(0, calc.diaStatus(60));
        assertEquals(1, calc.diaStatus(85));
        assertEquals(2, calc.diaStatus(86));
    }

    @Test
    public void serverRecordsBecomeRowsWithMissingNumbersZeroAndClaimsFlagged() {
        // Gson reads this lenient JSON with unquoted keys and single-quoted strings; sys and dia
        // arrive as strings, and pul and the ids arrive as numbers.
        HttpSphyClaimBean bean = new Gson().fromJson("{code:200,data:{list:[{bpId:7,appUserId:3,deviceId:5,subUserId:2,"
                + "sys:'120',dia:'80',pul:66,createTime:1700}]}}", HttpSphyClaimBean.class);
        SphyRecord row = SphyTableUtil.getSphyRecord(bean.getData()).get(0);
        assertEquals("1700 7 3 5 2 120/80 66", row.getCreateTime() + " " + row.getBpId() + " " + row.getAppUserId() + " "
                + row.getDeviceId() + " " + row.getSubUserId() + " " + row.getSys() + "/" + row.getDia() + " " + row.getPul());
        // Unit, point, medicine and feel are absent from the JSON and come out as 0.
        assertEquals("0 0 0 0", row.getUnit() + " " + row.getPoint() + " " + row.getMedicine() + " " + row.getFeel());
        assertFalse(row.getNeedClaim());

        List<SphyRecord> claims = SphyTableUtil.getSphyClaimRecord(bean);
        assertTrue(claims.get(0).getNeedClaim());
        // A bean built without parsing has no list, and the conversion gives an empty list instead
        // of throwing.
        assertTrue(SphyTableUtil.getSphyRecord(new HttpSphyClaimBean().getData()).isEmpty());
    }
}
