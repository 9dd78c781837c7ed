package com.normevik.bluetoothlib.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Stand-in for the device maker's BLE SDK: its log. Lines go to logcat and, when init asked for
 * it, are appended to the given file.
 */
public class BleLog {
    private static final String TAG = "BleLog";
    private static File sFile;

    public static void init(String path, String fileName, boolean writeFile) {
        sFile = writeFile ? new File(path, fileName) : null;
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        File file = sFile;
        if (file != null) {
            file.getParentFile().mkdirs();
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(tag + ": " + msg + "\n");
            } catch (IOException e) {
                Log.e(TAG, "log file", e);
            }
        }
    }

    public static void quit() {
        sFile = null;
    }
}
