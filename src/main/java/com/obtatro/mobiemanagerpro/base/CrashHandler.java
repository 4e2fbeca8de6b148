/*
 * Sends the stack trace of each uncaught exception to LogUtli.log2File. It then passes the
 * exception to the default handler that was installed before init. The shared INSTANCE does
 * nothing until init has been called.
 */
package com.obtatro.mobiemanagerpro.base;

import android.content.Context;
import android.util.Log;

import com.obtatro.mobiemanagerpro.utils.LogUtli;

/**
 * 未捕获异常：写入日志文件，再交给原来的处理者
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // This check stops a second init from saving this handler as its own predecessor. Without
        // it, uncaughtException would call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtli.log2File("CrashHandler", Log.getStackTraceString(ex), true);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
