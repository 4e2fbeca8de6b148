/*
 * Shows and tracks one blocking loading dialog at a time and asks for confirmation before clearing
 * cached folders on external storage. Both showPromptDialog overloads close any dialog held in the
 * shared static field before storing a new one, and dismissPromptDialog closes it and clears the
 * field. The two-argument overload forwards taps on its message text to the listener stored by
 * setDialogListener, so that listener has to be set before the text can be tapped. CleanCache
 * builds four folder paths and passes them to DataCleanManager only after the user confirms.
 */
package com.obtatro.mobiemanagerpro.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;
import com.obtatro.mobiemanagerpro.Interface.dialogInterface;
import com.obtatro.mobiemanagerpro.R;
import com.obtatro.mobiemanagerpro.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class DialogUtils {
    /**
     * Only the most recently shown loading dialog is kept here, so dismissPromptDialog can close
     * only that one.
     */
    private static Dialog appModelAlertDialog;
    /**
     * Called when the message text of the two-argument showPromptDialog is tapped.
     */
    private static dialogInterface dialoglistener;

    public static void setDialogListener(dialogInterface mdialoglistener) {
        dialoglistener = mdialoglistener;
    }


    /**
     * 上传或获取数据的提示框
     */
    public static void showPromptDialog(Context context) {
        // Closing the earlier dialog before the reference is replaced keeps it from staying on
        // screen with nothing left to close it.
        if (appModelAlertDialog != null) {
            appModelAlertDialog.dismiss();
            appModelAlertDialog.cancel();
            appModelAlertDialog = null;
        }
        appModelAlertDialog = new Dialog(context, R.style.dialog);
        appModelAlertDialog.setContentView(R.layout.progress_layout);
        AVLoadingIndicatorView avi = appModelAlertDialog.findViewById(R.id.indicator);
        avi.setIndicator("LineScaleIndicator");
        appModelAlertDialog.setCanceledOnTouchOutside(false);
        appModelAlertDialog.show();
    }

    /**
     * 上传或获取数据的提示框
     */
    public static void showPromptDialog(Context context, String message) {
        if (appModelAlertDialog != null) {
            appModelAlertDialog.dismiss();
            appModelAlertDialog.cancel();
            appModelAlertDialog = null;
        }
        appModelAlertDialog = new Dialog(context, R.style.dialog);
        appModelAlertDialog.setContentView(R.layout.progress_layout);
        AVLoadingIndicatorView av = appModelAlertDialog.findViewById(R.id.indicator);
        av.setIndicator("LineScaleIndicator");
        // The background of progress_iv is cast to AnimationDrawable, so that view's background in
        // the layout must be an animation list or this line throws ClassCastException.
        View iv = appModelAlertDialog.findViewById(R.id.progress_iv);
        AnimationDrawable mAnimation = (AnimationDrawable) iv.getBackground();
        TextView tv_content = appModelAlertDialog.findViewById(R.id.loading_tv);
        tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialoglistener.gotoServerSetting();
            }
        });
        mAnimation.start();
        // A null message keeps the layout's default text, and only a non-null message turns off
        // closing by a touch outside the dialog.
        if (message != null) {
            tv_content.setText(message);
            appModelAlertDialog.setCanceledOnTouchOutside(false);
        }
        // Returning true consumes every key event, Back included, so only code such as
        // dismissPromptDialog can close this dialog.
        appModelAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        appModelAlertDialog.dismiss();
        appModelAlertDialog.show();
    }

    public static void dismissPromptDialog() {
        if (appModelAlertDialog != null) {
            appModelAlertDialog.dismiss();
            appModelAlertDialog.cancel();
            appModelAlertDialog = null;
        }

    }

    /**
     * 清除缓存的提示框
     */
    public static void CleanCache(final Context context) {//清除缓存
        String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
        // For example, with external storage at /storage/emulated/0 this gives
        // /storage/emulated/0/obtatro/, and the three lines below add subfolders of it.
        final String fielPath = sdcard + "/obtatro/";
        final String imagePath = sdcard + "/obtatro/image/";
        final String netPath = sdcard + "/obtatro/net/";
        final String logPath = sdcard + "/obtatro/log/";
        Log.i("tag", fielPath + "  ");
        // The parent folder and its three subfolders all go to the cleaner as they are.
        final List<String> filePaths = new ArrayList<>();
        filePaths.add(fielPath);
        filePaths.add(imagePath);
        filePaths.add(netPath);
        filePaths.add(logPath);


        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder
                (context, R.style.AlertDialogCustomAppCompat);
        builder.setTitle("温馨提示")
                .setMessage("是否清除缓存？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion runs only on the positive button, and the negative button has
                        // no listener, so it just closes the dialog.
                        DataCleanManager.cleanApplicationData(context, filePaths);
                        ToastUtils.showShortToast(BaseApplication.getContext(), "清除缓存完成！");

                    }
                })
                .setNegativeButton("返回", null)
                .show();

    }
}
