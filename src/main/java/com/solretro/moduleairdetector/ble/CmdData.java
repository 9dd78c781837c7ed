/*
 * Builds the byte commands sent to the air detector and parses its replies into a map of
 * HomeDeclarationBean keyed by record type. Every command and reply is a run of records laid out
 * as type byte, length byte, then payload, with 16-bit numbers stored low byte first and decimals
 * scaled by 10 to the bean's precision P. parseCmd02 creates a fresh bean for each type it
 * declares. parseCmd04 and parseCmd06 mostly update only beans that already exist, so parseCmd02
 * must run on a map before they can fill in current values and settings. getSettingByte writes
 * settings in the same layouts that parseCmd06 reads back.
 */
package com.solretro.moduleairdetector.ble;

import android.util.ArrayMap;
import android.util.Log;

import com.solretro.moduleairdetector.model.bean.HomeDeclarationBean;
import com.normevik.mbluetoothlib.BleTLVUtils;

import java.util.ArrayList;
import java.util.List;

public class CmdData {
    // Scales a value by 10^p, rounds it to the nearest unit and drops the sign
    private static int getInteger(float mCV,int p){
        // Example: 25.46 with p=1 gives 254.6, rounded to 255; -3.2 with p=1 gives 32, so any sign
        // has to travel in a separate flag bit.
        double v = Math.abs(mCV * Math.pow(10, p));
        return (int) Math.round(v);
    }



    /**
     * Passes an empty payload to BleTLVUtils.getA6CompletePackage and returns what it builds.
     */
    public static byte[] getMqttHeartByet() {
        long s = System.currentTimeMillis();
        byte[] bytes = new byte[]{};
        return BleTLVUtils.getA6CompletePackage(bytes);
    }


    /**
     * A bare record header, type 0x01 followed by length 0 and no payload.
     */
    public static byte[] getSupportList() {
        return new byte[]{(byte) 0x01, 0x00};
    }

    /**
     * A bare record header, type 0x03 followed by length 0 and no payload.
     */
    public static byte[] getDeviceState() {
        return new byte[]{(byte) 0x03, 0x00};
    }


    /**
     * Keys of mapSetting are record types, and only keys present with a non-null bean produce
     * output. Records are always emitted in the fixed order 1, 4, 5, 6, 7, 8, 9, 16, 3, 2, 11, 13,
     * 12, 17, whatever order the map holds them in. Other keys are ignored. With an empty map the
     * result is a zero-length array.
     */
    public static byte[] getSettingByte(ArrayMap<Integer, HomeDeclarationBean> mapSetting) {
        List<byte[]> list = new ArrayList<>();
        list.add(new byte[0]);
        if (mapSetting.get(1) != null) {
            HomeDeclarationBean homeDeclarationBean = mapSetting.get(1);
            // Five-byte record: type, length 3, switch byte, then the scaled warmMax as a 16-bit
            // value.
            byte[] bytes= new byte[5];
            bytes[0] = 0x01;
            bytes[1] = 0x03;
            bytes[2] = (byte) (homeDeclarationBean.getWarmSwitch());
            // Example: warmMax 300.5 with P=1 gives 3005, which is 0x0BBD, so byte 3 is 0xBD and
            // byte 4 is 0x0B. Only the low 16 bits are kept, so scaled values above 65535 wrap.
            int value = getInteger(homeDeclarationBean.getWarmMax(),homeDeclarationBean.getP());
            bytes[3] = (byte) (value & 0xff );
            bytes[4] = (byte) ((value & 0xff00 )>>8);
            list.add(bytes);
        }
        if (mapSetting.get(4) != null) {
            HomeDeclarationBean homeDeclarationBean = mapSetting.get(4);
            byte[] bytes= new byte[5];
            bytes[0] = 0x04;
            bytes[1] = 0x03;
            bytes[2] = (byte) (homeDeclarationBean.getWarmSwitch());

            int value = getInteger(homeDeclarationBean.getWarmMax(),homeDeclarationBean.getP());
            bytes[3] = (byte) (value & 0xff );
            bytes[4] = (byte) ((value & 0xff00 )>>8);
            list.add(bytes);
        }
        if (mapSetting.get(5) != null) {
            HomeDeclarationBean homeDeclarationBean = mapSetting.get(5);
            byte[] bytes= new byte[5];
            bytes[0] = 0x05;
            bytes[1] = 0x03;
            bytes[2] = (byte) (homeDeclarationBean.getWarmSwitch());
            int value = getInteger(homeDeclarationBean.getWarmMax(),homeDeclarationBean.getP());
            bytes[3] = (byte) (value & 0xff );
            bytes[4] = (byte) ((value & 0xff00 )>>8);
            list.add(bytes);
        }
        if (mapSetting.get(6) != null) {
            HomeDeclarationBean homeDeclarationBean = mapSetting.get(6);
            byte[] bytes= new byte[5];
            bytes[0] = 0x06;
            bytes[1] = 0x03;
            bytes[2] = (byte) (homeDeclarationBean.getWarmSwitch());
            int value = getInteger(homeDeclarationBean.getWarmMax(),homeDeclarationBean.getP());
            bytes[3] = (byte) (value & 0xff );
            bytes[4] = (byte) ((value & 0xff00 )>>8);
            list.add(bytes);
        }
        if (mapSetting.get(7) != null) {
            HomeDeclarationBean homeDeclarationBean = mapSetting.get(7);
            byte[] bytes= new byte[5];
            bytes[0] = 0x07;
            bytes[1] = 0x03;
            bytes[2] = (byte) (homeDeclarationBean.getWarmSwitch());
            int value = getInteger(homeDeclarationBean.getWarmMax(),homeDeclarationBean.getP());
            bytes[3] = (byte) (value & 0xff );
            bytes[4] = (byte) ((value & 0xff00 )>>8);
            list.add(bytes);
        }
        if (mapSetting.get(8) != null) {
            HomeDeclarationBean homeDeclarationBean = mapSetting.get(8);
            byte[] bytes= new byte[5];
            bytes[0] = 0x08;
            bytes[1] = 0x03;
            bytes[2] = (byte) (homeDeclarationBean.getWarmSwitch());
            int value = getInteger(homeDeclarationBean.getWarmMax(),homeDeclarationBean.getP());
            bytes[3] = (byte) (value & 0xff );
            bytes[4] = (byte) ((value & 0xff00 )>>8);
            list.add(bytes);
        }
        if (mapSetting.get(9) != null) {
            HomeDeclarationBean homeDeclarationBean = mapSetting.get(9);
            byte[] bytes= new byte[5];
            bytes[0] = 0x09;
            bytes[1] = 0x03;
            bytes[2] = (byte) (homeDeclarationBean.getWarmSwitch());
            int value = getInteger(homeDeclarationBean.getWarmMax(),homeDeclarationBean.getP());
            bytes[3] = (byte) (value & 0xff );
            bytes[4] = (byte) ((value & 0xff00 )>>8);
            list.add(bytes);
        }
        if (mapSetting.get(16) != null) {
            HomeDeclarationBean homeDeclarationBean = mapSetting.get(16);
            byte[] bytes= new byte[5];
            // Decimal 16 is type 0x10, which the parse methods match as case 0x10.
            bytes[0] = 16;
            bytes[1] = 0x03;
            bytes[2] = (byte) (homeDeclarationBean.getWarmSwitch());
            int value = getInteger(homeDeclarationBean.getWarmMax(),homeDeclarationBean.getP());
            bytes[3] = (byte) (value & 0xff );
            bytes[4] = (byte) ((value & 0xff00 )>>8);
            list.add(bytes);
        }
        if (mapSetting.get(3) != null) {
            HomeDeclarationBean homeDeclarationBean = mapSetting.get(3);
            // Type 3 has no switch byte: length 4 holds min then max, each scaled by P and stored
            // low byte first. parseCmd06 reads it back in the same order, using the bean's stored
            // P.
            byte[] bytes= new byte[6];
            bytes[0] = 0x03;
            bytes[1] = 4;
            int maxValue1 = getInteger(homeDeclarationBean.getWarmMax(),homeDeclarationBean.getP());
            int minValue1 = getInteger(homeDeclarationBean.getWarmMin(),homeDeclarationBean.getP());
            bytes[2] = (byte) (minValue1 & 0xff );
            bytes[3] = (byte) ((minValue1 & 0xff00 )>>8);
            bytes[4] = (byte) (maxValue1 & 0xff );
            bytes[5] = (byte) ((maxValue1 & 0xff00 )>>8);
            list.add(bytes);
        }
        if (mapSetting.get(2) != null) {
            HomeDeclarationBean homeDeclarationBean = mapSetting.get(2);
            byte[] bytes = new byte[7];
            bytes[0] = 0x02;
            bytes[1] = 5;
            // Flag byte: bits 0 and 1 carry P (only values 0 to 3 survive), bit 2 is set when
            // warmMin is not above zero, bit 3 when warmMax is not above zero, and bit 4 when U is
            // 1. The magnitudes that follow are unsigned, so these bits restore the sign. Example:
            // min -5.5, max 40.0, P=1, U=0 gives flags 0x05, min 55, max 400. A zero value also
            // sets its bit, but its magnitude is 0.
            bytes[2] = (byte) (
                    (homeDeclarationBean.getWarmMax() > 0 ? 0 : 0x08) |
                            (homeDeclarationBean.getWarmMin() > 0 ? 0 : 0x04) |
                            (homeDeclarationBean.getU() == 1 ? 0x10 : 0) |
                            (homeDeclarationBean.getP() & 0x03)
            );
            int maxValue1 = getInteger(homeDeclarationBean.getWarmMax(),homeDeclarationBean.getP());
            int minValue1 = getInteger(homeDeclarationBean.getWarmMin(),homeDeclarationBean.getP());
            bytes[3] = (byte) (minValue1 & 0xff );
            bytes[4] = (byte) ((minValue1 & 0xff00 )>>8);
            bytes[5] = (byte) (maxValue1 & 0xff );
            bytes[6] = (byte) ((maxValue1 & 0xff00 )>>8);
            list.add(bytes);
        }
        if (mapSetting.get(11) != null) {
            HomeDeclarationBean homeDeclarationBean = mapSetting.get(11);
            // Switch byte followed by the low byte of Cv, which is truncated to an int first.
            list.add(new byte[]{0x0b,0x02, (byte) homeDeclarationBean.getWarmSwitch(),(byte) ((int) homeDeclarationBean.getCv() & 0x00ff)});
        }
        if (mapSetting.get(13) != null) {
            // Only the low byte of the truncated Cv is sent.
            list.add(new byte[]{0x0d,1, (byte) ((int) mapSetting.get(13).getCv() & 0x00ff)});
        }
        if (mapSetting.get(12) != null) {
            HomeDeclarationBean homeDeclarationBean = mapSetting.get(12);
            // Cv truncated to an int and sent as two bytes, low byte first.
            list.add(new byte[]{0x0c,2, (byte) ((int) homeDeclarationBean.getCv() & 0x00ff),(byte) (((int) homeDeclarationBean.getCv() & 0xff00)>>8)});
        }
        if (mapSetting.get(17) != null) {
            list.add(new byte[]{0x11,1, (byte) ((int) mapSetting.get(17).getCv() & 0x00ff)});
        }

        int length = 0;
        int i1 = 0;
        // Scratch buffer for the concatenated records; the largest possible output is 67 bytes, so
        // the copies always fit.
        byte[] bytes = new byte[200];

        for (byte[] src : list) {
            System.arraycopy(src, 0, bytes, i1, src.length);
            length = length + src.length;
            i1 = i1 + src.length;
        }
        Log.e("devuser", "length: " + length);
        // Trims the buffer to the bytes actually written.
        byte[] bytes2 = new byte[length];
        System.arraycopy(bytes, 0, bytes2, 0, bytes2.length);
        list.clear();
        return bytes2;
    }

    /**
     * Reads the device's declaration of each supported type, with each array one record whose type
     * is at index 0 and whose payload starts at index 2. Every recognised type replaces any
     * existing map entry with a new bean, so earlier values for that type are lost. Unknown types
     * are skipped. The range cases read up to index 6, so their arrays must hold at least 7 bytes.
     */
    public static void parseCmd02(ArrayMap<Integer, HomeDeclarationBean> map, List<byte[]> list) {
        double min;
        double max;
        int p;
        boolean sign;
        for (byte[] p1 : list) {
            switch (p1[0]) {
                case 0x01:
                case 0x03:
                case 0x04:
                case 0x05:
                case 0x06:
                case 0x07:
                case 0x08:
                case 0x09:
                case 0x10:

                    // Low two bits of the flag byte give the precision, 0 to 3, used as the power
                    // of ten for min and max.
                    p = p1[2] & (byte) 0x03;
                    // Example: bytes 0xE8 0x03 give 1000, and with p=1 that becomes 100.0.
                    min = (p1[3] & 0xff) + ((p1[4] & 0xff) << 8);
                    min = min / Math.pow(10, p);
                    max = (p1[5] & 0xff) + ((p1[6] & 0xff) << 8);
                    max = max / Math.pow(10, p);
                    HomeDeclarationBean homeDeclarationBean = new HomeDeclarationBean();
                    homeDeclarationBean.setMin(min);
                    homeDeclarationBean.setMax(max);
                    homeDeclarationBean.setP(p);
                    homeDeclarationBean.setT((int) p1[0]);
                    map.put((int) p1[0], homeDeclarationBean);
                    break;
                case 0x02:
                    p = p1[2] & (byte) 0x03;
                    // Only min carries a sign here, through bit 2; max is always read as
                    // non-negative.
                    sign = (p1[2] & (byte) 0x04) != 0;
                    min = (p1[3] & 0xff) + ((p1[4] & 0xff) << 8);
                    min = min / Math.pow(10, p);
                    min = sign ? -min : min;
                    max = (p1[5] & 0xff) + ((p1[6] & 0xff) << 8);
                    max = max / Math.pow(10, p);
                    HomeDeclarationBean homeDeclarationBean1 = new HomeDeclarationBean();
                    homeDeclarationBean1.setT((int) p1[0]);
                    homeDeclarationBean1.setMin(min);
                    homeDeclarationBean1.setMax(max);
                    homeDeclarationBean1.setP((int) p);
                    map.put((int) p1[0], homeDeclarationBean1);
                    break;

                case 0x0e:
                case 0x0f:
                case 0x0a:
                    // These types carry no range; a bean with Cv 1 just marks the type as present
                    // so later parses can fill it in.
                    HomeDeclarationBean homeDeclarationBean11 = new HomeDeclarationBean();
                    homeDeclarationBean11.setCv(1);
                    map.put((int) p1[0], homeDeclarationBean11);
                    break;
                case 0x0b:
                case 0x0d:
                    HomeDeclarationBean homeDeclarationBean2 = new HomeDeclarationBean();
                    // One unsigned payload byte is taken as the maximum.
                    homeDeclarationBean2.setMax(p1[2] & 0xff);

                    map.put((int) p1[0], homeDeclarationBean2);
                    break;


                case 0x0c:
                    HomeDeclarationBean homeDeclarationBean3 = new HomeDeclarationBean();
                    // Maximum taken from two payload bytes, low byte first.
                    homeDeclarationBean3.setMax((p1[2] & 0xff) + ((p1[3] & 0xff) << 8));
                    map.put((int) p1[0], homeDeclarationBean3);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Applies current readings to beans created earlier by parseCmd02. Every case except 0x12 does
     * nothing when the type has no bean yet. Range types scale by the stored P, so a wrong or
     * missing declaration changes the reading.
     */
    public static void parseCmd04(ArrayMap<Integer, HomeDeclarationBean> map, List<byte[]> list) {
        double cv;
        for (byte[] p1 : list) {
            HomeDeclarationBean homeDeclarationBean = map.get((Integer) (int) p1[0]);
            switch (p1[0]) {
                case 0x01:
                case 0x03:
                case 0x04:
                case 0x05:
                case 0x06:
                case 0x07:
                case 0x08:
                case 0x09:
                case 0x10:
                    if (homeDeclarationBean != null) {
                        // Example: bytes 0x2C 0x01 give 300, and with stored P=1 that is 30.0.
                        cv = (p1[2] & 0xff) + ((p1[3] & 0xff) << 8);
                        cv = cv / Math.pow(10, homeDeclarationBean.getP());
                        homeDeclarationBean.setCv(cv);

                    }
                    break;
                case 0x02:
                    if (homeDeclarationBean != null) {
                        // For type 2 the reading carries its own flag byte, whose precision, sign
                        // bit and unit bit replace the bean's stored P and U.
                        int p = p1[2] & (byte) 0x03;
                        boolean sign = (p1[2] & (byte) 0x04) != 0;
                        int u = (p1[2] & 0x10) != 0 ? 1 : 0;

                        cv = (p1[3] & 0xff) + ((p1[4] & 0xff) << 8);
                        cv = cv / Math.pow(10, p);
                        cv = sign ? -cv : cv;
                        homeDeclarationBean.setCv(cv);
                        homeDeclarationBean.setP(p);
                        homeDeclarationBean.setU(u);

                    }
                    break;
                case 0x0a:
                    if (homeDeclarationBean != null) {
                        homeDeclarationBean.setWarmSwitch(p1[2] & 0xff);
                        // Each of the low 12 bits across payload bytes 3 and 4 maps to one slot. A
                        // set bit puts that slot's fixed code in the array, and a clear bit leaves
                        // 0. Example: byte 3 = 0x01 and byte 4 = 0x08 set slot 0 to 1 and slot 11
                        // to 16, leaving the rest 0.
                        int[] list2 = new int[12];
                        list2[0] = (p1[3] & 0x01) == 0x01 ? 1 : 0;
                        list2[1] = (p1[3] & 0x02) >> 1 == 0x01 ? 2 : 0;
                        list2[2] = (p1[3] & 0x04) >> 2 == 0x01 ? 2 : 0;
                        list2[3] = (p1[3] & 0x08) >> 3 == 0x01 ? 3 : 0;
                        list2[4] = (p1[3] & 0x10) >> 4 == 0x01 ? 3 : 0;
                        list2[5] = (p1[3] & 0x20) >> 5 == 0x01 ? 4 : 0;
                        list2[6] = (p1[3] & 0x40) >> 6 == 0x01 ? 5 : 0;
                        list2[7] = (p1[3] & 0x80) >> 7 == 0x01 ? 6 : 0;
                        list2[8] = (p1[4] & 0x01) == 0x01 ? 7 : 0;
                        list2[9] = (p1[4] & 0x02) >> 1 == 0x01 ? 8 : 0;
                        list2[10] = (p1[4] & 0x04) >> 2 == 0x01 ? 9 : 0;
                        list2[11] = (p1[4] & 0x08) >> 3 == 0x01 ? 16 : 0;
                        homeDeclarationBean.setWarmType(list2);
                    }
                    break;
                case 0x0b:
                    if (homeDeclarationBean != null) {
                        // Only bit 0 of the switch byte is kept, and the next byte becomes Cv.
                        homeDeclarationBean.setWarmSwitch(p1[2] & 0x01);
                        homeDeclarationBean.setCv(p1[3] & 0xff);
                    }
                    break;
                case 0x0d:
                case 0x0f:
                    if (homeDeclarationBean != null) {
                        homeDeclarationBean.setCv(p1[2] & 0xff);
                    }
                    break;
                case 0x0c:
                    if (homeDeclarationBean != null) {
                        homeDeclarationBean.setCv((p1[2] & 0xff) + ((p1[3] & 0xff) << 8));
                    }
                    break;
                case 0x12:
                    // Type 0x12 is the only case here that creates a bean when none exists; state
                    // keeps the low two bits of the payload byte.
                    if (homeDeclarationBean == null) {
                        HomeDeclarationBean homeDeclarationBean1 = new HomeDeclarationBean();
                        homeDeclarationBean1.setState(p1[2] & 0x03);
                        homeDeclarationBean1.setCv(p1[3] & 0xff);
                        map.put((int) p1[0], homeDeclarationBean1);
                    } else {
                        homeDeclarationBean.setState(p1[2] & 0x03);
                        homeDeclarationBean.setCv(p1[3] & 0xff);
                    }
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Reads stored alarm settings back into existing beans, using the record layouts that
     * getSettingByte writes. Types without a bean are skipped, except 0x11, and types with no case
     * are ignored.
     */
    public static void parseCmd06(ArrayMap<Integer, HomeDeclarationBean> map, List<byte[]> list) {
        double min;
        double max;
        int p;
        int u;

        for (byte[] p1 : list) {
            HomeDeclarationBean homeDeclarationBean = map.get((Integer) (int) p1[0]) ;

            switch (p1[0]) {
                case 0x02:
                    if (homeDeclarationBean != null) {
                        // Both signs come from the flag byte, bit 2 for min and bit 3 for max,
                        // matching the flags getSettingByte writes. The precision is used only for
                        // scaling here and is not stored in the bean.
                        p = p1[2] & (byte) 0x03;
                        boolean minSign = (p1[2] & (byte) 0x04) != 0;
                        boolean maxSign = (p1[2] & (byte) 0x08) != 0;
                        u = (p1[2] & 0x10) != 0 ? 1 : 0;
                        min = (p1[3] & 0xff) + ((p1[4] & 0xff) << 8);
                        min = min / Math.pow(10, p);
                        max = (p1[5] & 0xff) + ((p1[6] & 0xff) << 8);
                        max = max / Math.pow(10, p);
                        min = minSign ? -min : min;
                        max = maxSign ? -max : max;
                        homeDeclarationBean.setWarmMax((float) max);
                        homeDeclarationBean.setWarmMin((float) min);
                        homeDeclarationBean.setU(u);

                    }
                    break;
                case 0x03:
                    if (homeDeclarationBean != null) {
                        // No flag byte for type 3, so min and max start at index 2 and are scaled
                        // by the bean's stored P.
                        min = (p1[2] & 0xff) + ((p1[3] & 0xff) << 8);
                        min = min / Math.pow(10, homeDeclarationBean.getP());
                        max = (p1[4] & 0xff) + ((p1[5] & 0xff) << 8);
                        max = max / Math.pow(10, homeDeclarationBean.getP());

                        homeDeclarationBean.setWarmMax((float) max);
                        homeDeclarationBean.setWarmMin((float) min);
                    }
                    break;
                case 0x01:
                case 0x04:
                case 0x05:
                case 0x06:
                case 0x07:
                case 0x08:
                case 0x09:
                case 0x10:
                    if (homeDeclarationBean != null) {
                        // Bit 0 of the first payload byte is the switch, and the following 16-bit
                        // value becomes warmMax.
                        u = p1[2] & 1;
                        double v = (p1[3] & 0xff) + ((p1[4] & 0xff) << 8);
                        v = v / Math.pow(10, homeDeclarationBean.getP());
                        homeDeclarationBean.setWarmMax((float) v);
                        homeDeclarationBean.setWarmSwitch(u);
                    }
                    break;
                case 0x0b:
                    if (homeDeclarationBean != null) {
                        homeDeclarationBean.setWarmSwitch(p1[2] & 0x01);
                        homeDeclarationBean.setCv(p1[3] & 0xff);
                    }
                    break;

                case 0x0d:
                case 0x0f:
                    if (homeDeclarationBean != null) {
                        homeDeclarationBean.setCv(p1[2] & 0xff);
                    }
                    break;

                case 0x0c:
                    if (homeDeclarationBean != null) {
                        homeDeclarationBean.setCv((p1[2] & 0xff) + ((p1[3] & 0xff) << 8));
                    }
                    break;
                case 0x11:
                    // Type 0x11 creates its bean when absent; Cv keeps only bit 0 of the payload
                    // byte.
                    if (homeDeclarationBean == null) {
                        HomeDeclarationBean homeDeclarationBean1 = new HomeDeclarationBean();
                        homeDeclarationBean1.setCv(p1[2] & 0x01);

                        map.put((int) p1[0], homeDeclarationBean1);
                    } else {
                        homeDeclarationBean.setCv(p1[2] & 0x01);
                    }
                    break;
            }
        }
    }
}
