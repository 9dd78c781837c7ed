package com.normevik.moduleWifiSphygmometer.db;

import com.normevik.greendaolib.bean.SphyRecord;
import com.normevik.httplib.device.sphy.bean.HttpSphy;
import com.normevik.httplib.device.sphy.bean.HttpSphyClaimBean;
import com.normevik.httplib.device.sphy.bean.HttpSphyList;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts the server's blood pressure records into SphyRecord rows. Missing numbers become 0,
 * as the upload reads them as numbers.
 */
public class SphyTableUtil {

    public static List<SphyRecord> getSphyRecord(HttpSphyList data) {
        List<SphyRecord> list = new ArrayList<>();
        if (data != null && data.getList() != null) {
            for (HttpSphy item : data.getList()) {
                list.add(getSphyRecord(item));
            }
        }
        return list;
    }

    public static SphyRecord getSphyRecord(HttpSphy item) {
        return new SphyRecord(item.getCreateTime(), item.getBpId(), item.getAppUserId(), item.getDeviceId(), item.getSubUserId(),
                orZero(item.getPul()), item.getSys(), item.getDia(), orZero(item.getUnit()), orZero(item.getPoint()),
                orZero(item.getMedicine()), orZero(item.getFeel()), false);
    }

    /**
     * The device's readings waiting to be claimed by a family member.
     */
    public static List<SphyRecord> getSphyClaimRecord(HttpSphyClaimBean bean) {
        List<SphyRecord> list = getSphyRecord(bean.getData());
        for (SphyRecord record : list) {
            record.setNeedClaim(true);
        }
        return list;
    }

    private static int orZero(Integer value) {
        return value == null ? 0 : value;
    }
}
