/*
 * Interprets command strings from the page, made of parts joined by "-": two parts mean a command
 * with no argument, three parts a command with one. It reports or clears the cache, saves or
 * removes the stored login, opens server settings and starts the update download dialog. Replies
 * reach the page through DataTransfer.SendMessageToWeb.
 */
package com.obtatro.mobiemanagerpro.web;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.webkit.WebView;

import com.obtatro.mobiemanagerpro.Constant;
import com.obtatro.mobiemanagerpro.R;
import com.obtatro.mobiemanagerpro.ui.ServerSettingActivity;
import com.obtatro.mobiemanagerpro.utils.DataCleanManager;
import com.obtatro.mobiemanagerpro.utils.DownLoadManager;
import com.obtatro.mobiemanagerpro.utils.FileUtils;
import com.obtatro.mobiemanagerpro.utils.LogUtli;
import com.obtatro.mobiemanagerpro.utils.SpUtil;
import com.obtatro.mobiemanagerpro.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class JSTypeFactory {
    static long LastCallTime = System.currentTimeMillis();
    private static String historyMeg = "";

    /**
     * The page's message for logging, without the user name and password it may carry.
     */
    public static String hideCredentials(String msg) {
        // String.valueOf turns null into "null", so logging never fails; the match drops
        // everything after the marker up to the end of the line, so "x-用户名和密码-a:b" logs as
        // "x-用户名和密码-".
        return String.valueOf(msg).replaceFirst("-用户名和密码-.*", "-用户名和密码-");
    }

    public void Factory(Activity activity, String jsonMsg, WebView mWebView, Context mContext) {
        // Logging runs before the empty check because hideCredentials copes with null.
        String logMsg = hideCredentials(jsonMsg);
        LogUtli.log2File("JSTypeFactory", "WE网页参数=" + logMsg, true);
        LogUtli.i("JSTypeFactory+:" + logMsg);
        if (jsonMsg == null || jsonMsg.length() == 0) {
            return;
        }
        // The first part is ignored and split drops trailing empty parts, so "x-获取缓存" and
        // "x-获取缓存-" both take the two-part branch; an argument that itself contains "-" gives more
        // parts and matches no case.
        String[] command = jsonMsg.split("-");
        switch (command.length) {

            case 2://命令非参数
                switch (command[1]) {
                    case "获取缓存":
                        GetCacheSize(mWebView);
                        break;
                    case "清除缓存":
                        CleanCache(mContext, mWebView);
                        break;
                    case "清除用户名和密码":
                        SpUtil.getInstance().remove(Constant.UserNameAndPassword);
                        break;
                    case "aboutVersion":
                        break;
                    case "serversetting":
                        activity.startActivity(new Intent(activity, ServerSettingActivity.class));
                        break;
                    case "欢迎页面":

                        break;
                    case "reload":

                        break;
                }
                break;
            case 3://命令带参
                switch (command[1]) {
                    case "VersionUrl":
                        if (!command[2].contains("1.0.0.5")) {
                            LogUtli.log2File("ContentValues", "下载地址更新=" + command[2], true);
                            int versionStart = command[2].indexOf("_");
                            int versionEnd = command[2].lastIndexOf(".");
                            String version = command[2].substring(versionStart + 1, versionEnd);
                            DownLoadManager.setUpDialog(version, command[2], mContext);
                        }
                        break;
                    case "用户名和密码":
                        // The argument is stored as given under the login key.
                        SpUtil.getInstance().put(Constant.UserNameAndPassword, command[2]);
                        break;
                    case "VideoRecord":
                        break;
                }
                break;
        }
    }

    public void GetCacheSize(WebView mWebView) {
        // Measures the base directory, formats the size and sends it to the page's cache display.
        DataTransfer.SendMessageToWeb(mWebView, "GetCache", DataCleanManager.getFormatSize(DataCleanManager.GetFileSize(FileUtils.getBaseDir())));
    }

    public void CleanCache(Context mContext, WebView mWebView) {
        final String filePath = FileUtils.getBaseDir().getPath();
        Log.i("tag", filePath + "  ");
        final List<String> filePaths = new ArrayList<>();
        filePaths.add(filePath);
        // Nothing is deleted until the user confirms; the negative button has no listener, so it
        // only closes the dialog.
        new AlertDialog.Builder(mContext, R.style.AlertDialogCustomAppCompat)
                .setTitle("温馨提示")
                .setMessage("是否清除缓存？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        DataCleanManager.cleanApplicationData(mContext, filePaths);
                        ToastUtils.showShortToast(mContext, "清除缓存完成！");
                        // The page is sent a fixed "0Byte" and the size is not measured again.
                        DataTransfer.SendMessageToWeb(mWebView, "GetCache", "0Byte");

                    }
                }).setNegativeButton("返回", null)
                .show();
    }

}
