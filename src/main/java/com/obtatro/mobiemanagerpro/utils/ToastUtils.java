/*
 * Shows short toasts; the one-argument form uses the application context, so callers without an
 * Activity can use it.
 */
package com.obtatro.mobiemanagerpro.utils;

import android.content.Context;
import android.widget.Toast;

import com.obtatro.mobiemanagerpro.base.BaseApplication;

public class ToastUtils {

    public static void showShortToast(String msg) {
        showShortToast(BaseApplication.getContext(), msg);
    }

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
