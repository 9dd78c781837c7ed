/*
 * A static logger with optional file output. init sets the show flag, the log file and a
 * single-thread executor. After that, e and iw queue timestamped lines that the executor appends
 * in call order, while i and d go only to logcat. After quit, or before init, file writes are
 * skipped. Logcat output is on until init says otherwise.
 */
package com.normevik.modulebase.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * App log. i/d/e go to logcat when shown; e and iw are also appended to the log file, which the
 * feedback screen can send.
 */
public class L {
    private static boolean sShow = true;
    private static File sFile;
    /**
     * A single thread appends lines in the order they were submitted.
     */
    private static ExecutorService sWriter;

    public static void init(String path, String fileName, boolean show) {
        sShow = show;
        File dir = new File(path);
        // If the folder cannot be created, each later write fails inside the executor and only a
        // logcat error results.
        dir.mkdirs();
        sFile = new File(dir, fileName);
        sWriter = Executors.newSingleThreadExecutor();
    }

    public static void i(String tag, String msg) {
        if (sShow) {
            Log.i(tag, msg);
        }
    }

    public static void d(String msg) {
        if (sShow) {
            Log.d("L", msg);
        }
    }

    public static void e(String tag, String msg) {
        if (sShow) {
            Log.e(tag, msg);
        }
        write("E", tag, msg);
    }

    /**
     * Info that is always written to the log file.
     */
    public static void iw(String tag, String msg) {
        i(tag, msg);
        write("I", tag, msg);
    }

    public static void quit() {
        if (sWriter != null) {
            // shutdown lets already queued lines finish. Clearing the field makes later write
            // calls return early.
            sWriter.shutdown();
            sWriter = null;
        }
    }

    private static void write(String level, String tag, String msg) {
        // Local copies are taken so that a quit between the check and execute cannot leave a null
        // executor in use.
        final ExecutorService writer = sWriter;
        final File file = sFile;
        if (writer == null || file == null) {
            return;
        }
        // The line is formatted on the caller's thread, so the timestamp is the time of the call,
        // not of the write.
        final String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())
                + " " + level + "/" + tag + ": " + msg + "\n";
        writer.execute(() -> {
            // The file is opened in append mode and closed after each line. A failure is logged to
            // logcat, and the next queued line is still tried.
            try (FileWriter w = new FileWriter(file, true)) {
                w.write(line);
            } catch (Exception e) {
                Log.e("L", "write failed: " + e);
            }
        });
    }
}
