/*
 * Parses 14-byte clamp-meter notification frames into a reading and a set of mode flags for a
 * listener, and sends one-byte button commands to the meter. The constructor registers a callback
 * on the BleDevice that checks each frame, turns its ASCII digits into text and a Float, unpacks
 * status bits from indices 7 to 10, folds some of those bits into priority codes, and then calls
 * onClam followed by onOther. One shared instance is created by init and read through getInstance,
 * and setOnVictoryListener must be called on that instance for decoded frames to reach anyone.
 * Outgoing commands pass through sendControl and sendData to the write characteristic.
 */
package com.solretro.modulevictory.ble;

import android.util.Log;

import com.normevik.bluetoothlib.config.BleConfig;
import com.normevik.bluetoothlib.device.BaseBleDeviceData;
import com.normevik.bluetoothlib.device.BleDevice;
import com.normevik.bluetoothlib.device.SendDataBean;
import com.normevik.bluetoothlib.listener.OnBleOtherDataListener;
import com.normevik.bluetoothlib.utils.BleStrUtils;
import com.normevik.modulebase.utils.L;

public class ClampMeterBleCmd extends BaseBleDeviceData {
    public final byte HEAD_ONE = (byte) 0xAB;   //包头
    public final byte HEAD_TWO = (byte) 0xCD;   //包头
    //命令
    public final byte CMD_MEASUREMENT = 0X06;  //测量


    private byte[] valueBytes = new byte[2];

    private static final String TAG = ClampMeterBleCmd.class.getSimpleName();
    /**
     * Shared instance; it is null until init runs and again after destroy.
     */
    private static ClampMeterBleCmd clampMeterBleCmd; //当前类实例
    /**
     * Receives decoded frames; a frame that arrives while this is null is still parsed, then
     * dropped.
     */
    private OnVictoryListener onVictoryListener;    //数据监听

    public void setOnVictoryListener(OnVictoryListener onVictoryListener) {
        this.onVictoryListener = onVictoryListener;
    }

    private ClampMeterBleCmd(BleDevice bleDevice) {
        super(bleDevice);
        // All decoding runs inside this callback, once per notification, and no state is kept
        // between frames.
        bleDevice.setOnBleOtherDataListener(new OnBleOtherDataListener() {
            @Override
            public void onNotifyOtherData(byte[] bytes) {
                L.i(TAG, BleStrUtils.byte2HexStr(bytes));
                // Any frame that is not exactly 14 bytes long is ignored, and this fixed length
                // keeps every index read below in range.
                if (bytes.length != 14) return;
                //第6个字节固定为空格
                if ((bytes[5] & 0XFF) != 0x20) return;
                //判断帧尾
                if ((bytes[13] & 0XFF) != 10) return;
                //首字节为'+'表示正数
                boolean polarity;
                if ((bytes[0] & 0xff) == 43) {
                    polarity = true;
                } else {
                    polarity = false;
                }
                //截取数值的4个字节
                byte[] temBytes = new byte[4];
                // hexToAscii reads two hex characters per output character, so this relies on
                // byte2HexStr_1 producing unseparated hex pairs; for example "31323334" becomes
                // "1234".
                System.arraycopy(bytes, 1, temBytes, 0, 4);
                String conversionValue = BleStrUtils.byte2HexStr_1(temBytes);
                conversionValue = hexToAscii(conversionValue);
                // Byte 6 is an ASCII digit that gives the number of decimal places: 0x32 becomes
                // hex text "32", then "2", then the int 2. A byte that is not a digit makes
                // parseInt throw inside the callback.
                int a = (bytes[6] & 0xff);
                //得到小数点后面的位数
                int pointPosition = Integer.parseInt(hexToAscii(Integer.toHexString(a)));
                // The sign is passed as 1 for '+' and 0 otherwise. The value is null when the
                // digits contain L or E or cannot be parsed.
                Float value = valueFloat(conversionValue, pointPosition, polarity ? 1 : 0);
                // Each flag below isolates one bit with a mask and shifts it down, so every int is
                // 0 or 1 and every boolean tests that single bit.
                boolean lampUp = (bytes[7] & 0x80) >> 7 == 1;
                int lampRight = (bytes[7] & 0x40) >> 6;
                int lampCenter = (bytes[7] & 0x20) >> 5;
                int lampLeft = (bytes[7] & 0x10) >> 4;
                boolean lampDown = (bytes[7] & 0x08) >> 3 == 1;
                int gearJ = (bytes[7] & 0x04) >> 2;
                int gearJJ = (bytes[7] & 0x02) >> 1;
                int gearJJJ = (bytes[7] & 0x01);
                boolean GearDown = (bytes[8] & 0x80) >> 7 == 1;
                int gearG = (bytes[8] & 0x40) >> 6;
                int gearGG = (bytes[8] & 0x20) >> 5;
                int hold = (bytes[8] & 0x10) >> 4;
                boolean autoRanging = (bytes[8] & 0x08) >> 3 == 1;
                boolean gearGGGG = (bytes[8] & 0x04) >> 2 == 1;
                int gearGGGGB = (bytes[8] & 0x02) >> 1;
                int gearGGGGG = (bytes[8] & 0x01);
                boolean GearJJJJ = (bytes[9] & 0x80) >> 7 == 1;
                byte ZG = bytes[9];
                ZG &= 0x80;
                int continuity = (bytes[9] & 0x10) >> 4;
                boolean GearMH = (bytes[9] & 0x08) >> 3 == 1;
                boolean GearGMG = (bytes[9] & 0x04) >> 2 == 1;
                int gearGF = (bytes[9] & 0x02) >> 1;
                // gY keeps only the lowest bit of byte 9, so it is 0 or 1 and can be compared with
                // 1 below.
                byte gY = bytes[9];
                gY &= 0x01;
                //不知道什么位置
                boolean GearJJJB = (bytes[10] & 0x80) >> 7 == 1;
                int gearJB = (bytes[10] & 0x40) >> 6;
                boolean gearJJJJQ = (bytes[10] & 0x20) >> 5 == 1;
                boolean lowBattery = (bytes[10] & 0x10) >> 4 == 1;
                // The field is read once into a local, so clearing the listener between the null
                // check and the calls cannot cause a null dereference here.
                OnVictoryListener listener = onVictoryListener;
                if (listener != null) {
                    // Each chain below turns several bits into one code by priority: the first bit
                    // found set wins, and 0 means none is set. For example, if both gearGGGGB and
                    // continuity are 1, maxOrMinTwo is 1, not 4.
                    int maxOrMinTwo;
                    if (gearGGGGB == 1) {
                        maxOrMinTwo = 1;
                    } else if (gearGGGGG == 1) {
                        maxOrMinTwo = 2;
                    } else if (gearJB == 1) {
                        maxOrMinTwo = 3;
                    } else if (continuity == 1) {
                        maxOrMinTwo = 4;
                    } else if (gearGG == 1) {
                        maxOrMinTwo = 5;
                    } else {
                        maxOrMinTwo = 0;
                    }
                    int maxOrMinOne;
                    if (gearG == 1) {
                        maxOrMinOne = 1;
                    } else if (gearJ == 1) {
                        maxOrMinOne = 2;
                    } else if (gearJJ == 1) {
                        maxOrMinOne = 3;
                    } else if (hold == 1) {
                        maxOrMinOne = 4;
                    } else if (gearJJJ == 1) {
                        maxOrMinOne = 5;
                    } else {
                        maxOrMinOne = 0;
                    }
                    int averageOrWhatOne;
                    if (lampCenter == 1) {
                        averageOrWhatOne = 1;
                    } else if (lampLeft == 1) {
                        averageOrWhatOne = 2;
                    } else {
                        averageOrWhatOne = 0;
                    }
                    int averageOrWhatTwo;
                    if (lampRight == 1) {
                        averageOrWhatTwo = 1;
                    } else if (gearGF == 1) {
                        averageOrWhatTwo = 2;
                    } else if (gY == 1) {
                        averageOrWhatTwo = 3;
                    } else {
                        averageOrWhatTwo = 0;
                    }
                    // Listeners must handle a null Float, since value is null for unreadable
                    // digits.
                    listener.onClam(conversionValue, value, pointPosition, polarity ? 1 : 0,
                            maxOrMinTwo, maxOrMinOne,
                            averageOrWhatOne,
                            averageOrWhatTwo,
                            gearGGGG,
                            autoRanging,     //自动档
                            lowBattery,
                            lampUp,     //上灯
                            lampDown,   //下灯
                            GearDown,
                            GearJJJJ,
                            GearMH,
                            gearJJJJQ,
                            GearJJJB,
                            GearGMG
                    );
                    // onOther follows every onClam, so it fires once for each accepted frame while
                    // a listener is set.
                    listener.onOther();
                }
            }
        });
    }


    //创建当前对象
    public static void init(BleDevice bleDevice) {
        // Replaces any earlier instance with one bound to bleDevice. The new instance starts with
        // no listener, so setOnVictoryListener must be called again after each init.
        clampMeterBleCmd = null;
        clampMeterBleCmd = new ClampMeterBleCmd(bleDevice);
    }

    /**
     * Returns null before the first init and after destroy, so callers must check.
     */
    public static ClampMeterBleCmd getInstance() {
        return clampMeterBleCmd;
    }

    public void destroy() {
        // Only clears the shared reference, so getInstance returns null until the next init.
        clampMeterBleCmd = null;
    }

    @Override
    public void onHandshake(boolean b) {
        super.onHandshake(b);
        L.d("握手：" + b);
    }

    @Override
    public void onNotifyDataA6(byte[] bytes) {
        super.onNotifyDataA6(bytes);
    }

    //左按钮操作
    public void onLeftControl() {
        // Each button action maps to a one-byte command code. The alternate action (long press or
        // cancel) uses the code one higher; for example onRelOrFlightControl sends 0x02 for a tap
        // and 0x03 for a long press.
        sendControl(0X08);
    }

    //中间按钮操作
    public void onCenterControl() {
        sendControl(0X09);
    }

    //右按钮操作
    public void onRightControl(boolean isCancel) {
        sendControl(isCancel ? 0X0B : 0X0A);
    }

    //REL/飞行按钮操作
    public void onRelOrFlightControl(boolean isLongClick) {
        sendControl(isLongClick ? 0X03 : 0X02);
    }

    //HOLD/背光按钮操作
    public void onHoldOrBLControl(boolean isLongClick) {
        sendControl(isLongClick ? 0X05 : 0X04);
    }

    //NCV/PEAK按钮操作
    public void onNCVOrPEAKControl(boolean isLongClick) {
        sendControl(isLongClick ? 0X07 : 0X06);
    }

    /***
     * 发送按钮操作
     ***/
    private void sendControl(int value) {
        //固定长度
        byte[] bytes_value = new byte[1];
        // Masking keeps the low eight bits, so the payload is always a single byte; for example
        // 0x0A is sent as the one byte 0A.
        bytes_value[0] = (byte) (value & 0xFF);
        sendData(bytes_value);
    }

    /***
     * 发送的数据
     ***/
    private void sendData(byte[] value) {
        Log.e("devuser发送：", BleStrUtils.byte2HexStr(value));
        // Wraps the payload with the write and service characteristic UUIDs so the base class can
        // write it to the device.
        sendData(new SendDataBean(
                value,
                BleConfig.UUID_WRITE_AILINK, 2,
                BleConfig.UUID_SERVER_AILINK
        ));
    }

    /*** 封包：获取验证和 ***/
    private int getChecksum(byte[] value) {
        // Sums bytes as unsigned values from index 2 up to, but not including, the last two. For a
        // 6-byte array only indices 2 and 3 are added, and the int result is not reduced to a
        // byte.
        int data = 0;
        for (int i = 2; i < value.length - 2; i++) {
            data += ((int) value[i] & 0xff);
        }
        return data;
    }

    /**
     * Inserts a decimal point pointPosition places from the end of a four-character digit string,
     * parses it, and negates the result when polarity is 0. For example "1234" with 2 gives 12.34,
     * or -12.34 with polarity 0. Text containing L or E, a pointPosition outside 0 to 4, or any
     * parse failure yields null.
     */
    private static Float valueFloat(String value, int pointPosition, int polarity) {
        if (value.contains("L") || value.contains("E")) {

            return null;
        }
        try {
            StringBuffer stringBuffer = new StringBuffer(value);
            Log.e("devuser",stringBuffer.toString());
            stringBuffer.insert(4 - pointPosition, ".");
            Float temValue = Float.parseFloat(stringBuffer.toString());
            if (polarity == 0){
                return 0f - temValue;
            }
            return temValue;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Reads the text two hex characters at a time and appends the character with that code, so
     * "2B31" gives "+1". An odd length or a non-hex pair throws.
     */
    private static String hexToAscii(String hexStr) {
        StringBuilder output = new StringBuilder("");
        for (int i = 0; i < hexStr.length(); i += 2) {
            String str = hexStr.substring(i, i + 2);
            output.append((char) Integer.parseInt(str, 16));
        }
        return output.toString();
    }

    @Override
    public void onNotifyData(byte[] bytes, int i) {

    }


    /**
     * Callback for one decoded frame. onClam carries the digit text, the parsed value (possibly
     * null), the number of decimal places, the sign, the four priority codes and the raw status
     * flags.
     */
    public interface OnVictoryListener {
        void onClam(String conversionValue, Float floatValue, int pointPosition, int polarity,
                    int maxOrMinTwo,
                    int maxOrMinOne,
                    int averageOrWhatOne,
                    int averageOrWhatTwo,
                    boolean gearGGGG,
                    boolean autoRanging,    //自动档
                    boolean lowBattery,
                    boolean lampUp, //上灯
                    boolean lampDown, //下灯
                    boolean gearDown,
                    boolean gearJJJJ,
                    boolean gearMH,
                    boolean gearJJJJQ,
                    boolean gearJJJB,
                    boolean gearGMG);

        void onOther();
    }

}
