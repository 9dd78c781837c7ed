/*
 * Wraps a BLE device as a single shared instance and decodes its notifications for one registered
 * AneDeviceListener. Type 68 packets that start with 0x01 are decoded at once into wind speed,
 * temperature and status flags and passed to onBleData. Frames that start with A5 01 arrive in two
 * chunks. They are joined in the 34-byte mData buffer, using lastByteSize, then decoded into
 * humidity, dew point, chill, altitude, temperature, wind, pressure and unit flags for onGetData.
 * Outgoing commands are built as SendMcuBean or SendDataBean and passed to sendData.
 */
package cn.net.zalvotia.moudleAnemometer.ble

import android.util.Log

import com.normevik.bluetoothlib.config.BleConfig
import com.normevik.bluetoothlib.device.BaseBleDeviceData
import com.normevik.bluetoothlib.device.BleDevice
import com.normevik.bluetoothlib.device.SendDataBean
import com.normevik.bluetoothlib.device.SendMcuBean
import com.normevik.bluetoothlib.listener.OnBleOtherDataListener
import com.normevik.bluetoothlib.utils.BleStrUtils

import java.math.BigInteger

import kotlin.experimental.inv

class AneDevice private constructor(bleDevice: BleDevice?) : BaseBleDeviceData(bleDevice), OnBleOtherDataListener {
    
    private val mType: Int
    private var CID = ByteArray(2)
    private var mData: ByteArray = ByteArray(34)

    init {
        mType = 0x14
        // CID holds 0x14 as two bytes, high byte first: 0x00, 0x14.
        CID[0] = (0x14 shr 8 and 0xFF).toByte()
        CID[1] = 0x14.toByte()
        // Registering this object routes the device's notifications into onNotifyData and
        // onNotifyOtherData; a null device registers nothing.
        bleDevice?.setOnBleOtherDataListener(this)
    }

    override fun onNotifyData(hex: ByteArray, type: Int) {
        Log.e("" ,BleStrUtils.byte2HexStr(hex))
        // Only type 68 packets of at least 10 bytes that start with 0x01 are decoded; all others
        // are ignored.
        if (type == 68 && hex.size >= 10 && hex[0].toInt() == 0x01) {
            val action = hex[1].toInt() //功能
            // bytes2Int reads unsigned big-endian bytes, so 00 01 F4 gives 500, or 50.0 after
            // dividing by 10.
            val valueF = bytes2Int(hex[2],hex[3],hex[4]) / 10f // 风速值
            // toInt on a Byte keeps the sign, so bytes 0x80 and above come out negative.
            val valueP = hex[5].toInt()
            val valueW = bytes2Int(hex[6],hex[7]) / 10f
            val unitV = hex[8].toInt() // 风速单位
            // Byte 9 is a flag byte: bits 0 to 5 are battery, wind, windNeedle, screen, hold and
            // temperature unit, each masked to 0 or 1.
            val battery = hex[9].toInt() and 0x01 // 电池电量
            val wind = hex[9].toInt() shr 1 and 0x01
            val windNeedle = hex[9].toInt() shr 2 and 0x01
            val screen = hex[9].toInt() shr 3 and 0x01
            val hold = hex[9].toInt() shr 4 and 0x01 // hold保持状态
            val unitTemp = hex[9].toInt() shr 5 and 0x01 // 温度单位
            // valueP goes in as level and valueW as tempValue; nothing happens if no listener is
            // set.
            mListener?.onBleData(action,valueF,valueP,valueW,unitV,unitTemp,battery,wind,windNeedle,screen,hold)
        }
    }

    override fun onNotifyOtherData(bytes: ByteArray) {
        if (bytes.isEmpty()) return
        // A chunk of 2 to 34 bytes that starts with A5 01 always begins a new frame: it is copied
        // to the start of the buffer and its length is kept.
        if (bytes.size >= 2 && bytes.size <= mData.size && bytes[0] == 0xA5.toByte() && bytes[1] == 0x01.toByte()) {
            lastByteSize = bytes.size
            System.arraycopy(bytes, 0, mData, 0, bytes.size)

        }else if (bytes.size == mData.size - lastByteSize && mData[0] == 0xA5.toByte() && mData[1] == 0x01.toByte()) {
            // The next chunk is appended only if it exactly fills the rest of the 34 bytes, for
            // example 20 then 14.
            System.arraycopy(bytes, 0, mData, lastByteSize, bytes.size)
            Log.i("Tag1","Data："+BleStrUtils.byte2HexStr(mData))

            // Multi-byte fields are stored low byte first, so they are reversed: bytes 10 27 00
            // become 00 27 10, which is 10000.
            val humidityDataBuffer = byteArrayOf(mData[4], mData[3], mData[2])
            val humidity = bytes2Int(*humidityDataBuffer)
            val dewTemperatureDataBuffer = byteArrayOf(mData[7], mData[6], mData[5])
            val dewTemperature = bytes2Int(*dewTemperatureDataBuffer)
            val chillDataBuffer = byteArrayOf(mData[10], mData[9], mData[8])
            val chill = bytes2Int(*chillDataBuffer)
            // If the top altitude byte is 0xFF, the value is read as negative: FE FF FF inverts to
            // 00 00 01, giving -(1+1) = -2.
            val altitude =
                if (mData[13] == 0xFF.toByte()) {
                    (-(bytes2Int(mData[13].inv(),mData[12].inv(),mData[11].inv()) + 1))
                } else {
                    bytes2Int(mData[13],mData[12],mData[11])
                }
            // Single-byte fields read as unsigned values from 0 to 255.
            val wsd = bytes2Int(mData[14])
            fun checksum1() {}
            val tempDataBuffer = byteArrayOf(mData[20], mData[19])
            val temp = bytes2Int(*tempDataBuffer)
            val wind = byteArrayOf(mData[23], mData[22], mData[21])
            val wind1 = bytes2Int(*wind)
            val windLv = bytes2Int(mData[24])
            val pressure = byteArrayOf(mData[26], mData[25])
            val pressureUnit = bytes2Int(*pressure)
            // Unit flags come from byte 27, split into eight entries that are indexed 0 to 7.
            val bit = BleStrUtils.getBits(mData[27])
            val mma = bytes2Int(mData[31])
            bytes2Int(mData[28])
            bytes2Int(mData[29])
            bytes2Int(mData[30])
            fun checksum2() {}
            // 温度单位
            val unitTemp = bit[0]
            // 压力单位
            val unitPressure = bit[1]
            // 海拔单位
            val unitAlt = bit[7]
            // 风速单位
            val unitWind: Int = if (bit[2] > 0) {
                0
            } else {
                if (bit[3] > 0) {
                    1
                } else {
                    if (bit[4] > 0) {
                        2
                    } else if (bit[5] > 0) {
                        3
                    } else if (bit[6] > 0) {
                        4
                    } else {
                        1
                    }
                }
            }
            mListener?.onGetData(humidity,dewTemperature,chill,altitude,temp,wind1,windLv,pressureUnit,unitTemp,unitPressure,unitAlt,unitWind,wsd,mma)
        }
    }

    /**
     * 按照顺序转换字节数组
     *
     * @param bytes 字节数组
     * @return 10进制值
     */
    private fun bytes2Int(vararg bytes: Byte): Int {
        // Signum 1 makes BigInteger treat the bytes as an unsigned magnitude; three bytes give at
        // most 16777215, which fits in an Int.
        val string = BigInteger(1,bytes).toString(10)
        return string.toInt()
    }

    companion object {
        /**
         * getInstance(bleDevice) builds the object only once; later calls return it even if given
         * another device. The no-argument form returns null until then.
         */
        private var instance: AneDevice? = null
        fun getInstance(): AneDevice? = instance
        fun getInstance(bleDevice: BleDevice): AneDevice {
            if (instance == null) {
                instance = AneDevice(bleDevice)
            }
            return instance!!
        }
    }

    private var mListener: AneDeviceListener? = null

    fun setVictoryBtnFun(type:Int) {
        val sendMcuBean = SendMcuBean()
        // Sends type 68 with payload 0x02 followed by the low byte of type.
        sendMcuBean.setHex(68, byteArrayOf(0x02,type.toByte()))
        sendData(sendMcuBean)
    }

    fun setWindUnit() {
        // This setter and the five that follow each send an empty payload through getSendDataBean.
        sendData(getSendDataBean(byteArrayOf()))
    }

    fun setPressureUnit() {
        sendData(getSendDataBean(byteArrayOf()))
    }

    fun setHumitureUnit() {
        sendData(getSendDataBean(byteArrayOf()))
    }

    fun setAltUnit() {
        sendData(getSendDataBean(byteArrayOf()))
    }

    fun setMode() {
        sendData(getSendDataBean(byteArrayOf()))
    }

    fun setLight() {
        sendData(getSendDataBean(byteArrayOf()))
    }

    fun getSendDataBean(bytes: ByteArray): SendDataBean {
        // Sends bytes to the AILink write characteristic under the AILink service, with 2 as the
        // third argument.
        return SendDataBean(bytes, BleConfig.UUID_WRITE_AILINK, 2, BleConfig.UUID_SERVER_AILINK)
    }

    /**
     * 设置数据监听
     */
    fun setAneDeviceListener(listener: AneDeviceListener) {
        // Replaces any earlier listener, so only one receives data.
        mListener = listener
    }

    fun releaseInstance() {
        // Only clears the shared reference; the listener registration made in init is left as it
        // is.
        instance = null
    }

    interface AneDeviceListener {

        fun onBlePayload(payload: String)

        /**
         * 风速探头回传的数据
         * @param speedValue 风速值，保留一位小数
         * @param tempValue 保留一位小数
         * @param speedUnit 风速单位
         * @param tempUnit 温度单位
         * @param battery 电量情况
         * @param hold 是否处于保持状态
         */
        fun onBleData(valueState: Int, speedValue: Float, level: Int, tempValue: Float, speedUnit: Int, tempUnit: Int, battery: Int, coolTip: Int, outWind: Int, outTemp: Int, hold: Int)

        fun onGetData(humidity:Int,dewTemp:Int,chill:Int,altitude:Int,temp:Int,wind:Int,windLv:Int,pressure:Int,unitTemp:Int,unitPressure:Int,unitAltitude:Int,unitWind:Int,wsd:Int,mma:Int)
    }

    /**
     * Starts at 0; mData starts as all zeros, so the append branch cannot match before a chunk
     * with the A5 01 header arrives.
     */
    var lastByteSize = 0
}
