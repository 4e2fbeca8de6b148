/*
 * Offers a version download behind a confirmation dialog, then fetches the file with xUtils into
 * external storage and opens the package installer on it. One static ProgressDialog links the
 * download callbacks. onStarted creates and shows it, onLoading updates its maximum and progress,
 * and onSuccess or onError dismiss it. onSuccess then starts an install intent on the File that
 * xUtils returns.
 */
package com.obtatro.mobiemanagerpro.utils;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 下载核心类
 */

public class DownLoadManager {
    /**
     * Shared by the download callbacks, and each new download replaces it in onStarted.
     */
    static ProgressDialog progressDialog;

    public static void setUpDialog(String version, final String downloadurl, final Context context) {

        // With setCancelable(false), Back and outside touches do not close this prompt, so the
        // user has to pick one of the two buttons.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                // 设置标题
                .setTitle("下载" + version + "版本")
                // 设置提示消息
                .setMessage("")
                // 添加取消按钮
                .setNegativeButton("取消", null)
                // 添加确定按钮，并设置其监听事件
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The prompt is closed first so that only the progress dialog shown in
                        // onStarted remains.
                        dialog.dismiss();
                        setDownLoad(downloadurl, context);
                    }
                })
                .create()
                // 创建且显示警告对话框
                .show();

    }

    @SuppressLint("SdCardPath")
    protected static void setDownLoad(final String url, final Context context) {
        RequestParams params = new RequestParams(url);
        // With auto-rename on, the saved name can differ from the path set below, which is why
        // onSuccess uses the File it receives.
        params.setAutoRename(true);
        String path = Environment.getExternalStorageDirectory().getPath() + File.separator;
        params.setSaveFilePath(path + "你好.apk");

        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File file) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // This flag is needed when the given context is not an Activity, because Android
                // refuses to start an activity from such a context without it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // 安装刚下载的文件
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                context.startActivity(intent);
            }

            @Override
            public void onLoading(long total, long current,
                                  boolean isDownloading) {
                // ProgressDialog takes int values, so the long byte counts are narrowed here.
                progressDialog.setMax((int) total);
                progressDialog.setProgress((int) current);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The null check covers an error that arrives before onStarted has created the
                // dialog.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                System.out.println("提示更新失败");
                ToastUtils.showShortToast("更新失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                System.out.println("开始下载");
                // Each start makes a fresh dialog and overwrites the shared reference.
                progressDialog = new ProgressDialog(context);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//进度条的样式
                progressDialog.setMessage("正在下载中...");
                progressDialog.setProgress(0);
                progressDialog.show();
            }
        });
    }




}
