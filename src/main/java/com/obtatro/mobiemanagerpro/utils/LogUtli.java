/*
 * Sends messages to logcat under one fixed tag and appends timestamped lines to log/log.txt under
 * the app's base directory. log2File is synchronized, so concurrent writers never mix their lines
 * in the file.
 */
package com.obtatro.mobiemanagerpro.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志：logcat，及 obtatro/log 下的日志文件
 */
public class LogUtli {
    private static final String TAG = "LogUtli";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    //append 为 true 时追加一行，为 false 时重写文件
    public static synchronized void log2File(String tag, String msg, boolean append) {
        // mkdirs runs on every write; if it cannot create the directory, opening the writer fails
        // and the IOException below catches it.
        File dir = new File(FileUtils.getBaseDir(), "log");
        dir.mkdirs();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        try (FileWriter writer = new FileWriter(new File(dir, "log.txt"), append)) {
            writer.write(time + " " + tag + ": " + msg + "\n");
        } catch (IOException e) {
            // A write error goes only to logcat and is never passed back to the caller.
            Log.e(TAG, "log2File", e);
        }
    }
}
