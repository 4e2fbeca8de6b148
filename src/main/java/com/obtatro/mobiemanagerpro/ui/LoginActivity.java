/*
 * Starts the update check, opens WebViewActivity and finishes itself, so going back from the web
 * page does not return here.
 */
package com.obtatro.mobiemanagerpro.ui;

import com.obtatro.mobiemanagerpro.R;
import com.obtatro.mobiemanagerpro.base.FactoryActivity;
import com.obtatro.mobiemanagerpro.common.VersionManager;

/**
 * 登录入口：检查更新后打开网页登录页
 */
public class LoginActivity extends FactoryActivity {

    @Override
    public int getLayoutUrl() {
        return R.layout.splash_activity;
    }

    @Override
    public void registerById() {
    }

    @Override
    public void initData() {
        VersionManager.startCheckUpdate();
        gotoActivity(WebViewActivity.class);
        finish();
    }
}
