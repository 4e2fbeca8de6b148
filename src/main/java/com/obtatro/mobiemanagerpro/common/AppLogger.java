/*
 * Thin wrappers over Log.d: the one-argument form logs under the fixed tag AppLogger, and the
 * other under the caller's tag.
 */
package com.obtatro.mobiemanagerpro.common;

import android.util.Log;

public class AppLogger {
    private static final String TAG = "AppLogger";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
