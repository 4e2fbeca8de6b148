/*
 * Sets up process-wide services at app start and exposes them through static accessors. onCreate
 * starts the xUtils helper, the Dispatcher, the crash handler, the vibrator and the OkGo HTTP
 * client with a database cookie store, then reads the version code and name on a background
 * thread. The class also tracks open activities in a shared list and the current activity through
 * a weak reference. It keeps the main thread and its Handler for later callers.
 */
package com.obtatro.mobiemanagerpro.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.DBCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.obtatro.mobiemanagerpro.common.PackageHelper;
import com.obtatro.mobiemanagerpro.common.VersionManager;
import com.obtatro.mobiemanagerpro.common.thread.Dispatcher;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import org.litepal.LitePalApplication;
import org.xutils.x;

/**
 * 通用 Application
 */
public class BaseApplication extends LitePalApplication {
    public Vibrator mVibrator;
    /**
     * FactoryActivity.onDestroy removes each destroyed activity; clearActvity finishes the rest.
     */
    public static List<Activity> myActivityList = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        // The statics set below, such as mApplication and mContext, stay null until this method
        // runs, so getInstance and getContext return null before then.
        super.onCreate();
        x.Ext.init(this);
        // The app's own build type: debuggable only in a debug build.
        boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        x.Ext.setDebug(debug);

        // Dispatcher is given the thread running onCreate, the main thread, before
        // runOnSingleThread is used further down.
        Dispatcher.init(Thread.currentThread());
        mContext = this.getApplicationContext();
        mApplication = this;
        this.mMainThread = Thread.currentThread();
        // new Handler() binds to the looper of the calling thread, here the main thread, so work
        // posted through it runs on the UI thread.
        this.mMainThreadHandler = new Handler();
        CrashHandler.getInstance();
        CrashHandler.getInstance().init(getApplicationContext());
        /*-------初始化震动模块------*/
        mVibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        //初始化OkGo
        initOkGo(debug);

        // The version lookup runs off the main thread, so code that reads VersionManager before
        // this task completes may not see the values yet.
        Dispatcher.runOnSingleThread(new Runnable() {
            @Override
            public void run() {
                VersionManager.setVersionCode(PackageHelper.getVersionCode(getApplicationContext()));
                VersionManager.setVersionName(PackageHelper.getVersionName(getApplicationContext()));
            }
        });
    }

    private void initOkGo(boolean debug) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //log信息拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        // BODY logs full requests and responses, including form fields and cookies: debug builds only.
        loggingInterceptor.setPrintLevel(debug ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);
        //以上用法使用了OkGo内置的HttpLoggingInterceptor拦截器,其中Level有四种,分别介绍一下
        //Level.NONE      不使用log拦截器
        //Level.BASIC     打印出请求的基本信息
        //Level.HEADERS   打印出请求的头部信息
        //Level.BODY      打印出请求的所有信息,如头部和表单键值对

        //配置超时时间
        builder.readTimeout(100 * 60 * 1000, TimeUnit.MILLISECONDS); //读取时间
        // The read, write and connect timeouts are each 100 * 60 * 1000 = 6,000,000 ms, which is
        // 100 minutes, so a stalled request can wait that long before it fails.
        builder.writeTimeout(100 * 60 * 1000, TimeUnit.MILLISECONDS); //写入时间
        builder.connectTimeout(100 * 60 * 1000, TimeUnit.MILLISECONDS); //连接超时时间

        //配置数据库保持cookie
        builder.cookieJar(new CookieJarImpl(new DBCookieStore(this))); //使用数据库保持cookie，如果cookie不过期，则一直有效
        // NO_CACHE sends each request to the network, and the retry count is set to 3. The client
        // built above, with logging, timeouts and cookies, is the one OkGo uses.
        OkGo.getInstance().init(this) //
                .setOkHttpClient(builder.build()) //
                .setCacheMode(CacheMode.NO_CACHE) //
                .setCacheTime(-1) //
                .setRetryCount(3); //
    }

    public static BaseApplication getInstance() {
        return mApplication;
    }


    /**
     * Finishes every tracked activity, skipping null entries, then empties the list at once.
     * finish only schedules destruction, so the later onDestroy removals find the list already
     * empty.
     */
    public void clearActvity() {
        for (int i = 0; i < myActivityList.size(); i++) {
            if (null != myActivityList.get(i)) {
                myActivityList.get(i).finish();
            }
        }
        myActivityList.clear();
    }

    public void addActivity(Activity activity) {
        myActivityList.add(activity);
    }

    private static WeakReference<AppCompatActivity> sCurrentActivity;

    //将当前activity存入WeakReference中
    public static void setCurrentActivity(AppCompatActivity mActivity) {
        // Passing null drops the stored reference, so getCurrentActivity then returns null.
        if (mActivity == null) {
            if (sCurrentActivity != null) {
                sCurrentActivity.clear();
                sCurrentActivity = null;
            }
        } else {
            if (sCurrentActivity != null) {
                Activity activity = sCurrentActivity.get();
                // A matching hash code means this activity is already current, so the existing
                // reference is kept instead of creating a new one.
                if (activity != null && activity.hashCode() == mActivity.hashCode()) return;
            }
            sCurrentActivity = new WeakReference<AppCompatActivity>(mActivity);
        }
    }

    /**
     * Returns null if nothing was set or if the activity has since been garbage collected.
     */
    public static AppCompatActivity getCurrentActivity() {
        if (sCurrentActivity != null) {
            return sCurrentActivity.get();
        }
        return null;
    }

    private static Context mContext;
    public static final String TAG = "BaseApplication";

    public static Context getContext() {
        return mContext;
    }

    // 主线程
    private static Thread mMainThread;

    public static BaseApplication mApplication;

    // 主线程Handler
    public static Handler mMainThreadHandler;

    public static Thread getMainThread() {
        return mMainThread;
    }

    public Handler getMainThreadHandler() {
        return mMainThreadHandler;
    }

    /**
     * Deletes the file iamsandroid_log in the app's external cache directory, but only if it
     * exists, and logs the deletion.
     */
    private void clearSdLogFile() {
        File cacheFile = this.getExternalCacheDir();
        File f = new File(cacheFile, "iamsandroid_log");// 拼接路径
        if (f.exists()) {
            f.delete();
            Log.e(TAG, "日志文件清除");
        }
    }

    /**
     * 隐藏键盘
     *
     * @param eText Edittext
     */
    public static void hideSoftKeyboard(@NonNull Context context, @NonNull EditText eText) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(eText.getWindowToken(), 0);
    }
}
