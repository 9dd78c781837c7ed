/*
 * Keeps per-device settings in one private SharedPreferences file, and init must run before any
 * other call. Every key except device_id starts with the current device id, so saveDeviceId
 * decides which device's values the later reads and writes use. Getters return fixed defaults when
 * a key is unset.
 */
package zalvotia.net.moduleinfraredtemp.Utils

import android.content.Context
import android.content.SharedPreferences

object SPInfraredTemp {
    private const val FILE_NAME = "InfraredTemp"
    /**
     * Both lateinit fields are set only by init, so calling any other method first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sp:SharedPreferences
    private lateinit var editor:SharedPreferences.Editor
    private var context:Context? = null

    fun init(context: Context){
        this.context = context
        sp = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE)
        // Every save method reuses this one editor, and each put is followed by apply, which
        // writes to disk in the background.
        editor = sp.edit()
    }

    fun saveDeviceId(deviceid:Long){
        editor.putLong("device_id",deviceid).apply()
    }

    fun getDeviceId():Long{
        // Returns -1 when no device id has been saved, so the setting keys then start with -1.
        return sp.getLong("device_id",-1)
    }

    /*体温预警*/
    fun saveWarmStatus(isOpen:Boolean){
        // With device id 42 the key is 42warmStatus, so after a new id is saved the same getter
        // reads a separate key.
        editor.putBoolean("${getDeviceId()}warmStatus",isOpen).apply()
    }
    fun isOpenWarmStatus():Boolean{
        return sp.getBoolean("${getDeviceId()}warmStatus",true)
    }
    /*体温语音播报*/
    fun saveWarmSoundStatus( isOpen: Boolean){
        editor.putBoolean("${getDeviceId()}warmSoundStatus",isOpen).apply()
    }
    fun isOpenWarmSoundStatus():Boolean{
        return sp.getBoolean("${getDeviceId()}warmSoundStatus",true)
    }
    /*体温预警H*/
    fun saveWarmH( warmH:Int){
        editor.putInt("${getDeviceId()}WarmH",warmH).apply()
    }

    fun getWarmH():Int{
        return sp.getInt("${getDeviceId()}WarmH",900)
    }
    /*温度单位*/
    fun getTempUnit(): Int {
        return sp.getInt("${getDeviceId()}TempUnit", 0)
    }

    fun saveTempUnit( tempUnit: Int) {
        editor.putInt("${getDeviceId()}TempUnit", tempUnit).apply()
    }
    /*温度预警单位*/
    fun getWarmTempUnit(): Int {
        return sp.getInt("${getDeviceId()}WarmTempUnit", 0)
    }

    fun saveWarmTempUnit( tempUnit: Int) {
        editor.putInt("${getDeviceId()}WarmTempUnit", tempUnit).apply()
    }
    /*体温预警L*/
    fun saveWarmL( warmL:Int){
        editor.putInt("${getDeviceId()}WarmL",warmL).apply()
    }

    fun getWarmL():Int{
        return sp.getInt("${getDeviceId()}WarmL",900)
    }
    /*采样率*/
    fun saveSampling( sampling:Int){
        editor.putInt("${getDeviceId()}sampling",sampling).apply()
    }
    fun getSampling():Int{
       return sp.getInt("${getDeviceId()}sampling",30)
    }
    /*ems*/
    fun saveEMS( ems:Float){
        editor.putFloat("${getDeviceId()}EMS",ems).apply()
    }
    fun getEMS():Float{
        return sp.getFloat("${getDeviceId()}EMS",0.5f)
    }
    /*关机时间*/
    fun saveShutDown(time:Int){
        editor.putInt("${getDeviceId()}ShutDown",time).apply()
    }

    fun getShutDown():Int{
        return sp.getInt("${getDeviceId()}ShutDown",0)
    }

}
