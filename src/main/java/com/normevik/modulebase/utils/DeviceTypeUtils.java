/*
 * Maps integer device-type codes to Android drawable resource IDs and localized display names for
 * binding and listing devices. It also has two small helpers: one splits a string into
 * colon-separated two-character groups, and one returns a fixed key array for a single major/minor
 * ID pair. Every method is static and keeps no state, so they can be called in any order. The four
 * type lookups are separate switch tables with no shared list of supported codes, so a type can
 * have a name but no bind image, or the reverse. Unmatched types fall back differently: the hint
 * image has a default drawable, both image lookups return 0, and the name lookup returns an empty
 * string.
 */
package com.normevik.modulebase.utils;

import android.content.Context;

import com.normevik.modulebase.R;

/**
 * Static lookup tables keyed by the integer device type; each method matches the same code space
 * on its own, so adding a new type means adding a case to every method that should recognise it.
 */
public class DeviceTypeUtils {
    /**
     * 根据设备类型获取设备广播图片
     */
    public static int getDeviceBindHintImage(int type) {
        // Every branch, including default, assigns this, so the method always returns a real
        // drawable ID and never 0, unlike the other two image lookups.
        int hintImage;
        // Only types 2, 3, 4, 5, 65538, 11, 13, 25 and 28 have their own hint image; every other
        // code, including type 1, falls through to the default.
        switch (type) {
            case 2:
                hintImage = R.drawable.forehead_thermometer_connect_s1;
                break;
            case 3:
                hintImage = R.drawable.thermometer_bind_device_1;
                break;
            case 4:
                hintImage = R.drawable.baby_scale_bind_s1;
                break;
            case 5:
            // Types 5 and 65538 are grouped together here and in every other lookup, so they
            // always resolve to the same images and name.
            case 65538:
                hintImage = R.drawable.height_measuring_instrument_connect_s1;
                break;
            case 11:
                hintImage = R.drawable.smart_lock_scan_device_s1;
                break;
            case 13:
                hintImage = R.drawable.tpms_bind_s1;
                break;
            case 25:
                hintImage = R.drawable.wifi_scale_hint_animation;
                break;
            case 28:
                hintImage = R.drawable.bloodsugar_equipmentname_ic0;
                break;
            // Catches type 1 and any unknown code alike: type 1 and an unlisted code such as 99
            // both get add_sphygmomanometer_1, so a caller cannot tell a known type from an
            // unknown one by this result.
            default:
                hintImage = R.drawable.add_sphygmomanometer_1;
        }
        return hintImage;
    }

    /**
     * 根据设备类型获取设备图片
     */
    public static int getDeviceBindImage(int type) {
        // Returns straight from each case instead of assigning a variable; grouped labels such as
        // 1, 48 and 56 share one bind image even where getDeviceBindName gives them different
        // connection suffixes.
        switch (type) {
            case 1:
            case 48:
            case 56:
                return R.drawable.bind_default_sphygmomanometer;
            case 2:
                return R.drawable.foreheadthermometer_photo;
            case 3:
                return R.drawable.thermometer_about_device;
            case 4:
                return R.drawable.baby_scale_device_photo;
            case 5:
            case 65538:
                return R.drawable.height_measuring_instrument_device_information;
            case 6:
                return R.drawable.tpms_set_tpms_pic;
            case 7:
            case 8:
                return R.drawable.three_tire_tpms_setting_device_icon;
            case 9:
                return R.drawable.smart_tpms_setting_device_ic;
            case 10:
                return R.drawable.multi_wheel_set_device;
            case 11:
                return R.drawable.smart_lock_setting;
            case 12:
                return R.drawable.control_vision_set_ic;
            case 13:
                return R.drawable.type_tpms_ic;
            case 14:
            case 17:
            case 25:
            case 65536:
            case 65557:
                // Five codes share the body-fat image here, but getDeviceBindName splits them: 14,
                // 65536 and 65557 get the BLE label, 17 the Wi-Fi/BLE label and 25 the Wi-Fi
                // label.
                return R.drawable.body_fat_scale_setting_device;
            case 18:
            case 45:
                return R.drawable.smart_brush_bind_device_ic;
            case 19:
            case 50:
                return R.drawable.eight_electrode_measurement_bind_device;
            case 20:
                return R.drawable.anemometer_scan_device_icon;
            case 21:
                return R.drawable.clamp_meter_scan_device_ic;
            case 28:
            case 44:
                // Types 28 and 44 share this image, while getDeviceBindName marks 28 as BLE and 44
                // as 4G.
                return R.drawable.bloodsugar_binding_ic;
            case 29:
                return R.drawable.watch_maininterface_watch_pic;
            case 32:
                return R.drawable.thermometer_search_equipment_icon;
            case 33:
                return R.drawable.type_ble_oximeter_icon;
            case 34:
                return R.drawable.smart_mask_bind_device_ic;
            case 36:
                return R.drawable.type_coffee_scale_icon;
            case 38:
                return R.drawable.height_body_fat_scale_bind_ic;
            case 43:
                return R.drawable.foodtem_icon_368;
            case 46:
            case 54:
            case 65541:
                return R.drawable.humiture_add_icon368;
            case 47:
                return R.drawable.ailink_smart_skip_rope_device_bind_ic;
            case 51:
                return R.drawable.ailink_electric_scooter_setting_device_ic;
            case 52:
            case 55:
            case 65539:
                return R.drawable.ailink_nutrition_scale_scale_connect;
            case 59:
                return R.drawable.fasciagun_add_device_icon_368;
            case 61:
                return R.drawable.ailink_38_thermometer_bind_device_ic;
            case 64:
                return R.drawable.victor_add_banding_icon_368;
            case 67:
                return R.drawable.victor_noisemeter_add_search_ic_368;
            case 68:
                return R.drawable.victor_anemometer_add_search_ic_368;
            case 69:
                return R.drawable.victor_illuminometer_add_search_ic_368;
            case 72:
                return R.drawable.ailink_air_detection_bind_device_ic;
            // The 139 to 142 block is the only range above 72 covered here; codes such as 101 to
            // 138 have names and list icons elsewhere but return 0 from this method.
            case 139:
                return R.drawable.yobekan_search_taixin_icon1;
            case 140:
            case 141:
                return R.drawable.yobekan_add_zhiyangji_bing_icon1;
            case 142:
                return R.drawable.yobekan_search_huxiji_icon1;
            // 0 is not a valid Android resource ID, so it marks a type with no bind image; for
            // example type 101 lands here although getDeviceImage returns type_sphygmomanometer_ic
            // for it.
            default:
                return 0;
        }
    }

    /**
     * 根据设备类型获取设备的连接名称
     */
    public static String getDeviceBindName(Context context, int type) {
        // A null context returns an empty string before any lookup, because every branch needs the
        // context to resolve string resources.
        if (context == null) {
            return "";
        }
        // Starts empty so that any type without a case returns "", for example types 6 to 10,
        // which have bind images but no name branch.
        String name = "";
        // Most cases pass two resolved strings into the deviceName format resource through
        // getString(int, Object...), which formats like String.format; the first argument is the
        // device label and the second the connection property such as BLE, Wi-Fi or 4G.
        switch (type) {
            case 1:
                // Types 1, 48 and 56 all use the blood pressure monitor label and differ only in
                // the second argument: device_property_ble here, device_property_4g for 48 and
                // device_property_wifi_ble for 56.
                name = context.getString(R.string.deviceName, context.getString(R.string.helth_blood_pressure_monitor), context.getString(R.string.device_property_ble));
                break;
            case 2:   //额温枪
                name = context.getString(R.string.deviceName, context.getString(R.string.helth_infrared_thermometer), context.getString(R.string.device_property_ble));
                break;
            case 3:
                name = context.getString(R.string.deviceName, context.getString(R.string.helth_thermometer), context.getString(R.string.device_property_ble));
                break;
            case 4:
                name = context.getString(R.string.deviceName, context.getString(R.string.helth_baby_scale), context.getString(R.string.device_property_ble));
                break;
            case 5: //身高仪
            case 65538:
                // Uses a single complete string instead of the deviceName format, so no connection
                // suffix is added for types 5 and 65538.
                name = context.getString(R.string.height_measuring_device_name);
                break;
            case 11://门锁
                name = context.getString(R.string.deviceName, context.getString(R.string.smart_lock), context.getString(R.string.device_property_ble));
                break;
            case 12:
                name = context.getString(R.string.remote_control);
                break;
            case 13:  //TPMS
                name = context.getString(R.string.tpms_conn_device);
                break;
            case 14:
            case 65536:
            case 65557:
                // Types 14, 65536 and 65557 resolve to the identical formatted name, so the name
                // alone cannot tell these codes apart.
                name = context.getString(R.string.deviceName, context.getString(R.string.bodyfat_device), context.getString(R.string.device_property_ble));
                break;
            case 17:
                name = context.getString(R.string.deviceName, context.getString(R.string.bodyfat_ble_wifi_device), context.getString(R.string.device_property_wifi_ble));
                break;
            case 18://智能牙刷
                name = context.getString(R.string.deviceName, context.getString(R.string.intelligent_toothbrush), context.getString(R.string.device_property_wifi_ble));
                break;
            case 19:
            case 50:
                name = context.getString(R.string.deviceName, context.getString(R.string.eight_electrode_measurement), context.getString(R.string.device_property_ble));
                break;
            case 20://风速仪
                name = context.getString(R.string.deviceName, context.getString(R.string.device_type_name_Anemometer), context.getString(R.string.device_property_ble));
                break;
            case 21://钳形表
            case 64:
                // Type 64 shares the clamp meter name with type 21, although its images in the two
                // image lookups come from different drawables.
                name = context.getString(R.string.deviceName, context.getString(R.string.device_type_name_clamp_meter), context.getString(R.string.device_property_ble));
                break;
            case 25://身体脂肪率
                // Same device label as types 14 and 17, with only the Wi-Fi property as the
                // suffix, so the three body-fat types are told apart only by their connection
                // text.
                name = context.getString(R.string.deviceName, context.getString(R.string.bodyfat_device), context.getString(R.string.device_property_wifi));
                break;
            case 28: //血糖
                name = context.getString(R.string.deviceName, context.getString(R.string.device_type_name_glucometer), context.getString(R.string.device_property_ble));
                break;
            case 29: //腕表血糖
                name = context.getString(R.string.device_type_name_watch);
                break;
            case 32:    //HP体温枪
                name = context.getString(R.string.deviceName, context.getString(R.string.hp_infrared_temp_device_name), context.getString(R.string.device_property_ble));
                break;
            case 33:
                name = context.getString(R.string.deviceName, context.getString(R.string.device_type_name_blood_oxygen), context.getString(R.string.device_property_ble));
                break;
            case 34:
                name = context.getString(R.string.deviceName, context.getString(R.string.gauze_mask), context.getString(R.string.device_property_ble));
                break;
            case 36: //咖啡秤
                name = context.getString(R.string.deviceName, context.getString(R.string.device_type_name_coffee_scale), context.getString(R.string.device_property_ble));
                break;
            case 38: //健康体脂仪
                name = context.getString(R.string.deviceName, context.getString(R.string.device_type_name_hbfc), context.getString(R.string.device_property_ble));
                break;
            case 43:
                name = context.getString(R.string.deviceName, context.getString(R.string.device_type_name_food_temp), context.getString(R.string.device_property_ble));
                break;
            case 44:
                name = context.getString(R.string.deviceName, context.getString(R.string.device_type_name_glucometer), context.getString(R.string.device_property_4g));
                break;
            case 45:
                name = context.getString(R.string.deviceName, context.getString(R.string.intelligent_toothbrush), context.getString(R.string.device_property_ble));
                break;
            case 46:  //温湿度计
            case 65541:
                name = context.getString(R.string.deviceName, context.getString(R.string.device_type_name_hygrothermograph), context.getString(R.string.device_property_ble));
                break;
            case 47:
                // Returning here gives the same result as assigning name and breaking; the same
                // holds for the direct returns for types 54 and 72.
                return context.getString(R.string.rope_skipping_bind_dev_name);
            case 48:
                name = context.getString(R.string.deviceName, context.getString(R.string.helth_blood_pressure_monitor), context.getString(R.string.device_property_4g));
                break;
            case 51:
                name = context.getString(R.string.deviceName, context.getString(R.string.device_type_name_smart_scooter_ailink), context.getString(R.string.device_property_ble));
                break;
            case 52://营养秤
            case 55:
            case 65539:
                name = context.getString(R.string.deviceName, context.getString(R.string.device_type_name_bc_nutrition_scale), context.getString(R.string.device_property_ble));
                break;
            case 54:
                return context.getString(R.string.deviceName, context.getString(R.string.device_type_name_hygrothermograph), context.getString(R.string.device_property_wifi_ble));
            case 56:    //Wifi血压计
                name = context.getString(R.string.deviceName, context.getString(R.string.helth_blood_pressure_monitor), context.getString(R.string.device_property_wifi_ble));
                break;
            case 59://筋膜枪
                name = context.getString(R.string.deviceName, context.getString(R.string.device_type_name_fascia_gun), context.getString(R.string.device_property_ble));
                break;
            case 61://测温仪
                name = context.getString(R.string.deviceName, context.getString(R.string.device_type_name_temp_instrument), context.getString(R.string.device_property_ble));
                break;
            case 67://噪音仪
                name = context.getString(R.string.deviceName, context.getString(R.string.device_type_name_victor_noise_meter), context.getString(R.string.device_property_ble));
                break;
            case 68://风速仪
                name = context.getString(R.string.deviceName, context.getString(R.string.device_type_name_victory_Anemometer), context.getString(R.string.device_property_ble));
                break;
            case 69://亮度仪
                name = context.getString(R.string.deviceName, context.getString(R.string.device_type_name_VictorLuxmeter), context.getString(R.string.device_property_ble));
                break;
            case 72: //空气
                return context.getString(R.string.deviceName, context.getString(R.string.environmental_detector), context.getString(R.string.device_property_wifi_ble));
            case 101:    //血压计 NB
                // Does not use the deviceName format; the raw "\n(NB)" suffix puts the tag on a
                // second line beneath the localized label and is not itself localized.
                name = context.getString(R.string.helth_blood_pressure_monitor) + "\n(NB)";
                break;
            case 102:    //WIFI宝宝秤
                name = context.getString(R.string.deviceName, context.getString(R.string.helth_baby_scale), context.getString(R.string.device_property_wifi));
                break;
            case 104:
                name = context.getString(R.string.deviceName, context.getString(R.string.device_type_name_glucometer), context.getString(R.string.device_property_wifi));
                break;
            case 105:
                name = context.getString(R.string.deviceName, context.getString(R.string.helth_thermometer), context.getString(R.string.device_property_wifi));
                break;
            case 106: //智能心率带
                name = context.getString(R.string.device_type_name_Smart_heart_rate_belt);
                break;
            case 107: //睡眠监测仪
                name = context.getString(R.string.device_type_name_Sleep_monitor);
                break;
            case 110:
                name = context.getString(R.string.deviceName, context.getString(R.string.intelligent_toothbrush), context.getString(R.string.device_property_wifi));
                break;
            case 112: //腕带
                name = context.getString(R.string.device_type_name_wristband);
                break;
            case 113:
                name = context.getString(R.string.deviceName, context.getString(R.string.device_type_name_smartlock), context.getString(R.string.device_property_wifi));
                break;
            case 114: //高清摄像机
                name = context.getString(R.string.device_type_name_HD_camera);
                break;
            case 115: //燃气报警器
                name = context.getString(R.string.device_type_name_Gas_leak_sensor);
                break;
            case 116: //智能烟雾报警器
                name = context.getString(R.string.device_type_name_Smart_smoke_alarm);
                break;
            case 117: //智能门窗传感器
                name = context.getString(R.string.device_type_name_Door_and_window_sensor);
                break;
            case 118:
                name = context.getString(R.string.deviceName, context.getString(R.string.device_type_name_Smart_doorbell), context.getString(R.string.device_property_ble));
                break;
            case 119:
                name = context.getString(R.string.deviceName, context.getString(R.string.device_type_name_Smart_doorbell), context.getString(R.string.device_property_wifi));
                break;
            case 120: //蓝牙防丢器
                name = context.getString(R.string.device_type_name_Bluetooth_anti_lost_device);
                break;
            case 121: //多功能网关
                name = context.getString(R.string.device_type_name_Multi_function_gateway);
                break;
            case 122: //智能行李箱锁
                name = context.getString(R.string.device_type_name_Smart_luggage_lock);
                break;
            case 124: //车载充电器
                name = context.getString(R.string.device_type_name_Bluetooth_car_charger);
                break;
            case 125: //行车记录仪
                name = context.getString(R.string.device_type_name_Driving_recorder);
                break;
            case 126:
                name = context.getString(R.string.deviceName, context.getString(R.string.type_illuminalthion), context.getString(R.string.device_property_ble));
                break;
            case 127: //wifi灯
                name = context.getString(R.string.deviceName, context.getString(R.string.type_illuminalthion), context.getString(R.string.device_property_wifi));
                break;
            case 128: //mesh灯
                // The second format argument is the literal "(MESH)" rather than a string
                // resource, so it stays the same in every locale, while types 126 and 127 use the
                // localized BLE and Wi-Fi suffixes.
                name = context.getString(R.string.deviceName, context.getString(R.string.type_illuminalthion), "(MESH)");
                break;
            case 129: //风扇
                name = context.getString(R.string.device_type_name_fan);
                break;
            case 130: //加湿器
                name = context.getString(R.string.device_type_name_humidifier);
                break;
            case 131: //电热毯
                name = context.getString(R.string.device_type_name_Electric_blanket);
                break;
            case 132: //窗帘控制
                name = context.getString(R.string.device_type_name_curtain);
                break;
            case 133:
                name = context.getString(R.string.deviceName, context.getString(R.string.device_type_name_socket), context.getString(R.string.device_property_ble));
                break;
            case 134:
                name = context.getString(R.string.deviceName, context.getString(R.string.device_type_name_socket), context.getString(R.string.device_property_wifi));
                break;
            case 135:
                name = context.getString(R.string.deviceName, context.getString(R.string.device_type_name_switch), context.getString(R.string.device_property_ble));
                break;
            case 136:
                name = context.getString(R.string.deviceName, context.getString(R.string.device_type_name_switch), context.getString(R.string.device_property_wifi));
                break;
            case 137: //其他插座设备
                name = context.getString(R.string.deviceName, context.getString(R.string.device_type_name_other_socket), context.getString(R.string.device_property_ble));
                break;
            case 138: //wifi其他插座设备
                name = context.getString(R.string.deviceName, context.getString(R.string.device_type_name_other_socket), context.getString(R.string.device_property_wifi));
                break;
            case 139: //胎儿多普勒
                name = context.getString(R.string.deviceName, context.getString(R.string.fetal_Doppler), context.getString(R.string.device_property_ble));
                break;
            case 140:
                name = context.getString(R.string.deviceName, context.getString(R.string.oxygen_machine), context.getString(R.string.device_property_ble));
                break;
            case 141:
                name = context.getString(R.string.deviceName, context.getString(R.string.portable_Oxygen_Concentrator), context.getString(R.string.device_property_ble));
                break;
            case 142:
                name = context.getString(R.string.deviceName, context.getString(R.string.ventilator), context.getString(R.string.device_property_ble));
                break;
        }
        // Any type not matched by a case reaches here with the initial empty string, so the result
        // is never null once the context is non-null.
        return name;
    }

    /**
     * 根据设备类型获取设备图片
     */
    public static int getDeviceImage(int type) {
        // Assigned in every branch, with 0 from default, so it is always set before the return.
        int deviceImage;
        switch (type) {
            case 1: //血压计
            case 48:
            case 56:
            // Type 101 has an icon only here and a name in getDeviceBindName; getDeviceBindImage
            // returns 0 for it.
            case 101:
                deviceImage = R.drawable.type_sphygmomanometer_ic;
                break;
            case 2:
                deviceImage = R.drawable.type_temperature_gun_ic;
                break;
            case 3:
            case 105:
                deviceImage = R.drawable.type_thermometer_ic;
                break;
            case 4:
            case 102:
                deviceImage = R.drawable.type_baby_scale_ic;
                break;
            case 5:    //身高仪
            case 65538:
                deviceImage = R.drawable.type_height_measuring_instrument;
                break;
            case 6: //摩托车
                deviceImage = R.drawable.type_moto_tpms;
                break;
            case 7: //三轮车TPMS
            case 8:
                deviceImage = R.drawable.type_three_tire_tpms;
                break;
            case 9:
                deviceImage = R.drawable.type_smart_tpms_ic;
                break;
            case 10:
                deviceImage = R.drawable.multi_wheel_icon;
                break;
            case 11://门锁
            case 113:
                deviceImage = R.drawable.type_smart_lock;
                break;
            case 12:
                deviceImage = R.drawable.type_control_vision_ic;
                break;
            case 13:    //TPMS
                // Returns the same drawable that getDeviceBindImage gives for type 13, so this
                // code shows one picture in both places.
                deviceImage = R.drawable.type_tpms_ic;
                break;
            case 14://体脂秤
            case 17:
            case 25:
            case 65536:
            case 65557:
                deviceImage = R.drawable.type_body_fat_ic;
                break;
            case 18:
                deviceImage = R.drawable.smart_brush_ic;
                break;
            case 19:
            case 50:
                deviceImage = R.drawable.eight_electrode_measurement_type;
                break;
            case 20:
                deviceImage = R.drawable.anemometer_type_icon;
                break;
            case 21:
                deviceImage = R.drawable.clamp_meter_icon;
                break;
            case 28: //血糖
            case 44:
            case 104:
                deviceImage = R.drawable.type_blood_sugar;
                break;
            case 29: //腕表血糖
                deviceImage = R.drawable.watch_add_watch_pic;
                break;
            case 32:
                deviceImage = R.drawable.thermometer_add_equipment_icon;
                break;
            case 33: //血氧仪
                deviceImage = R.drawable.type_ble_oximeter;
                break;
            case 34:
                deviceImage = R.drawable.type_smart_mask;
                break;
            case 36:
                deviceImage = R.drawable.type_coffee_scale;
                break;
            case 38:
                deviceImage = R.drawable.height_body_fat_scale_type_ic;
                break;
            case 43: //食品测温
                deviceImage = R.drawable.foodtem_icon_100;
                break;
            case 45://电动牙刷
            case 110:
                deviceImage = R.drawable.type_brush;
                break;
            case 46:
            case 54:
            case 65541:
                deviceImage = R.drawable.humiture_add_icon100;
                break;
            case 47:
                deviceImage = R.drawable.ailink_smart_skip_rope_device_ic;
                break;
            case 51:
                deviceImage = R.drawable.ailink_electric_scooter_type_ic;
                break;
            case 52:
            case 55:
            case 65539:
                deviceImage = R.drawable.ailink_nutrition_scale_type_scale;
                break;
            case 59:
                // Types 59 and 61 reuse the same drawables that getDeviceBindImage returns for
                // them, while the neighbouring codes 64 to 69 switch from the _368 drawables to
                // separate _100 ones here.
                deviceImage = R.drawable.fasciagun_add_device_icon_368;
                break;
            case 61: //ailink 测温仪
                deviceImage = R.drawable.ailink_38_thermometer_bind_device_ic;
                break;
            case 64:
                deviceImage = R.drawable.victor_add_banding_icon_100;
                break;
            case 67:
                deviceImage = R.drawable.victor_noisemeter_add_search_ic_100;
                break;
            case 68:
                deviceImage = R.drawable.victor_anemometer_add_search_ic_100;
                break;
            case 69:
                deviceImage = R.drawable.victor_illuminometer_add_search_ic_100;
                break;
            case 72:
                deviceImage = R.drawable.ailink_air_detection_type_ic;
                break;
            case 106:
                deviceImage = R.drawable.type_hr;
                break;
            case 107:
                deviceImage = R.drawable.type_sleep;
                break;
            case 112://蜡画仪
                deviceImage = R.drawable.type_hand_cire;
                break;
            case 114:
                deviceImage = R.drawable.type_camera;
                break;
            case 115:
                deviceImage = R.drawable.type_security_gas;
                break;
            case 116:
                deviceImage = R.drawable.type_security_gateway;
                break;
            case 117:
                deviceImage = R.drawable.type_security_door;
                break;
            case 118:
            case 119:
                deviceImage = R.drawable.type_security_doorbell;
                break;
            case 120:
                deviceImage = R.drawable.type_security_anti;
                break;
            case 121:
                deviceImage = R.drawable.type_security_alert;
                break;
            case 122:
                deviceImage = R.drawable.type_security_samrt_luaggage;
                break;
            case 124:
                deviceImage = R.drawable.type_car_chargar;
                break;
            case 125:
                deviceImage = R.drawable.type_car_record;
                break;
            case 126:
            case 127:
            case 128:
                // Types 126, 127 and 128 share one light icon, while their names differ only by
                // the BLE, Wi-Fi or "(MESH)" suffix.
                deviceImage = R.drawable.type_light;
                break;
            case 129:
                deviceImage = R.drawable.fengshan;
                break;
            case 130:
                deviceImage = R.drawable.jiashiqi;
                break;
            case 131:
                deviceImage = R.drawable.dianretan;
                break;
            case 132:
                deviceImage = R.drawable.chuanglian;
                break;
            case 133:
            case 134:
                deviceImage = R.drawable.chapai;
                break;
            case 135:
            case 136:
                deviceImage = R.drawable.kaiguan;
                break;
            case 137:
            case 138:
                deviceImage = R.drawable.paicha;
                break;
            case 139:
                deviceImage = R.drawable.yobekan_search_taixin_icon2;
                break;
            case 140:
            case 141:
                deviceImage = R.drawable.yobekan_add_zhiyangji_bing_icon2;
                break;
            case 142:
                deviceImage = R.drawable.yobekan_search_huxiji_icon2;
                break;
            default:
                // Unknown codes give 0, which is not a valid resource ID, so callers can detect a
                // missing list icon by comparing with 0.
                deviceImage = 0;
        }
        return deviceImage;
    }

    /**
     * Splits the input into two-character groups joined by colons, for example "A1B2C3" becomes
     * "A1:B2:C3". A null argument throws NullPointerException at the first length() call, and an
     * empty or one-character string returns "".
     */
    public static String imeiToChipId(String imei) {
        int len = imei.length() / 2;

        len = len * 2;

        len = imei.length();

        // 每两个字符一组，用冒号分隔
        StringBuffer sb = new StringBuffer();
        // The bound stops one short of the last index so that charAt(i + 1) stays in range; only
        // even indices start a group, so each pair is read once.
        for (int i = 0; i < imei.length() - 1; i++) {
            if (i % 2 == 0) {
                // The leading "" forces string concatenation; without it the two chars would be
                // added as numeric char values and an int would be appended instead of the two
                // characters.
                sb.append("" + imei.charAt(i) + imei.charAt(i + 1));
                // A colon follows a pair only when at least one more full pair comes after it: for
                // "A1B2C3", i=0 and i=2 add colons and i=4 (not less than 4) does not. For an odd
                // length such as "A1B", i=0 is less than 1, so the result is "A1:" and the last
                // character is not appended.
                if (i < imei.length() - 2) {
                    sb.append(":");
                }
            }
        }

        return sb.toString();
    }

    /**
     * 根据设备标识获取解密key
     *
     * @param majorId 厂家标识
     * @param minorId 设备类型标识
     * @param version 版本号
     * @return key
     */
    public static int[] getEncryptionKey(int majorId, int minorId, int version) {
        // Only the pair majorId 0x2F with minorId 0x27 yields a four-element array, and a new
        // array is built on every call; version is never read, so every version of this pair gets
        // the same array.
        if (majorId == 0x2F && minorId == 0x27) {
            return new int[]{0x00000000, 0x00000000, 0x00000000, 0x00000000};
        }
        // Any other major/minor pair returns null, so callers must check the result before reading
        // its elements.
        return null;
    }
}
