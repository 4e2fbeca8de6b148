/*
 * Sets the status bar color and turns on dark status bar icons on API 23 and above; older versions
 * are left unchanged.
 */
package com.obtatro.mobiemanagerpro.utils.flyn;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏颜色与浅色状态栏
 */
public class Eyes {

    public static void setStatusBarLightMode(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().setStatusBarColor(color);
            View decor = activity.getWindow().getDecorView();
            // OR-ing keeps every flag already set on the decor view.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
