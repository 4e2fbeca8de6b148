/*
 * Registers itself with the application's activity list, then at once opens LoginActivity and
 * finishes, so this screen is not left on the back stack behind the login screen.
 */
package com.obtatro.mobiemanagerpro.ui;

import com.obtatro.mobiemanagerpro.R;
import com.obtatro.mobiemanagerpro.base.BaseApplication;
import com.obtatro.mobiemanagerpro.base.FactoryActivity;

/**
 * 启动欢迎界面
 */
public class SplashActivity extends FactoryActivity {
    private static final String TAG = "SplashActivity";

    @Override
    public void registerById() {
        BaseApplication.getInstance().addActivity(this);
    }

    @Override
    public void initData() {
        gotoActivity(LoginActivity.class);
        finish();
    }

    @Override
    public int getLayoutUrl() {
        return R.layout.splash_activity;
    }
}
