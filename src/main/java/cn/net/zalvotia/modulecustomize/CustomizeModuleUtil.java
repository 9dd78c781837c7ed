package cn.net.zalvotia.modulecustomize;

/**
 * The device model and module version, shown after a few taps on a settings screen.
 */
public class CustomizeModuleUtil {
    public static String getModuleInfo(Integer type, Integer vid, Integer pid, String version) {
        return "cid:" + type + " vid:" + vid + " pid:" + pid + " version:" + version;
    }
}
