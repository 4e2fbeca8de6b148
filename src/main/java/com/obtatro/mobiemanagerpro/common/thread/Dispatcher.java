/*
 * Chooses where a Runnable runs: inline or posted to the main looper, on one serial background
 * thread, in a growable pool, or on a new thread. init must run before runOnUiThread, because both
 * the thread check and the posting Handler come from it.
 */
package com.obtatro.mobiemanagerpro.common.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程调度：主线程、单一后台线程、网络线程池、新线程
 */
public class Dispatcher {
    private static Thread sMainThread;
    private static Handler sMainHandler;
    /**
     * One thread, so runOnSingleThread tasks run one at a time in the order they were submitted.
     */
    private static final ExecutorService sSingleThread = Executors.newSingleThreadExecutor();
    /**
     * Cached pool: idle threads are reused, and a new thread is made whenever all are busy.
     */
    private static final ExecutorService sWebThreads = Executors.newCachedThreadPool();

    public static void init(Thread mainThread) {
        sMainThread = mainThread;
        sMainHandler = new Handler(Looper.getMainLooper());
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Thread.currentThread() == sMainThread) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }

    public static void runOnSingleThread(Runnable runnable) {
        sSingleThread.execute(runnable);
    }

    public static void runOnWebThread(Runnable runnable) {
        sWebThreads.execute(runnable);
    }

    public static void runOnNewThread(Runnable runnable) {
        new Thread(runnable).start();
    }
}
