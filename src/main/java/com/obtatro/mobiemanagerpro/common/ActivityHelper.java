/*
 * True only for a non-null Activity that is neither finishing nor destroyed; null gives false.
 */
package com.obtatro.mobiemanagerpro.common;

import android.app.Activity;

public class ActivityHelper {

    /**
     * 页面存在且未结束
     */
    public static boolean isActivityRunning(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
