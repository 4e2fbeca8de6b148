/*
 * Base activity that fixes the setup order for subclasses and connects them to a message system.
 * onCreate records the activity as current, sets the subclass layout, styles the status bar, binds
 * views, loads data, then registers codes 10001 and 10003 with MessagesProxy using this activity's
 * handler. Incoming messages pass through a shared callback before the subclass's handleMessage.
 * onDestroy unregisters every code and removes the activity from the application's list.
 */
package com.obtatro.mobiemanagerpro.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.obtatro.mobiemanagerpro.R;
import com.obtatro.mobiemanagerpro.utils.flyn.Eyes;

import java.util.HashSet;
import java.util.Set;

public abstract class FactoryActivity extends AppCompatActivity {

    TextView loadtext;

    /**
     * Codes already registered. It stops a code from being registered twice with the same handler
     * and tells onDestroy which codes to unregister.
     */
    private Set<Integer> mMessageSet = new HashSet<>();
    private int[] MSG = {10001, 10003};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.setCurrentActivity(this);
        // The layout must be set before registerById so that subclasses can find their views.
        setContentView(getLayoutUrl());
        //设置状态栏并注册控件
        showStyleTitlebar();
        registerById();
        //初始化数据
        initData();
        registerMessages(MSG);
    }

    //状态栏样式修改
    public void showStyleTitlebar() {
        Eyes.setStatusBarLightMode(this, getResources().getColor(R.color.colorPrimaryDark));
    }


    public void gotoActivity(Class<? extends Activity> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    public void gotoActivity(Class<? extends Activity> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    protected void gotoActivityForResult(Class<? extends Activity> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, clazz);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void finishActivity() {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering comes before super.onDestroy so the handler does not stay registered after
        // destruction.
        unregisterMessages(mMessageSet);
        BaseApplication.myActivityList.remove(this);
        super.onDestroy();
    }

    //初始化布局文件参数配置
    public abstract int getLayoutUrl();

    //绑定控件
    public abstract void registerById();

    //注册数据
    public abstract void initData();

    /**
     * A null varargs array is ignored, and codes already in mMessageSet are skipped, so calling
     * this twice with 10001 registers it only once.
     */
    protected final void registerMessages(int... messages) {
        if (messages == null) {
            return;
        }
        for (int msg : messages) {
            if (!mMessageSet.contains(msg)) {
                mMessageSet.add(msg);
                MessagesProxy.register(msg, getHandler());
            }
        }
    }

    /**
     * Each code is removed from the set and passed to the proxy, even if it was never registered.
     */
    protected final void unregisterMessages(int... messages) {
        if (messages == null) {
            return;
        }
        for (int msg : messages) {
            //unregister 历遍消息列表，只用OS的队列删除不易，这样只用根据handler删除即可。
            mMessageSet.remove(msg);
            MessagesProxy.unregister(msg, getHandler());
        }
    }

    private final void unregisterMessages(Set<Integer> messages) {
        if (messages == null || messages.size() <= 0) {
            return;
        }
        // The set is copied to an array first because the loop removes from mMessageSet; removing
        // while iterating the set directly would throw ConcurrentModificationException.
        Integer[] objects = messages.toArray(new Integer[messages.size()]);
        for (Integer msg : objects) {
            //unregister 历遍消息列表，只用OS的队列删除不易，这样只用根据handler删除即可。
            mMessageSet.remove(msg);
            MessagesProxy.unregister(msg, getHandler());
        }
    }

    /**
     * Created with the activity, so it binds to the looper of the thread that builds the activity,
     * which is the main thread for framework-created activities.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 10003:
                    // 收到结束消息时关闭页面，随后仍交给子类处理
                    finish();
                    break;
                // 10005 is consumed here and never reaches the subclass's handleMessage.
                case 10005:
                    return true;
                default:
                    break;
            }
            return FactoryActivity.this.handleMessage(msg);
        }
    });

    /**
     * The default hook returns true for every message; subclasses override it to handle their own
     * codes.
     */
    protected boolean handleMessage(Message msg) {
        return true;
    }

    public final Handler getHandler() {
        return mHandler;
    }
}
