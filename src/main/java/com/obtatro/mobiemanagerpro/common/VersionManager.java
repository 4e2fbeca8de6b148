/*
 * Checks a server for a newer app build, offers it in a dialog, downloads the package with resume
 * support and hands the finished file to the system installer. An update check runs in three
 * stages: an HTTP query for version data, a size probe on a new thread, and then a callback. The
 * default callback moves to the UI thread and compares versions. Accepting the dialog starts
 * downApkFile on a web thread. That method reports progress through MessagesProxy and the
 * notification. It shares the volatile isDownload and isPause flags with the dialog and other
 * threads.
 */
package com.obtatro.mobiemanagerpro.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.obtatro.mobiemanagerpro.Constant;
import com.obtatro.mobiemanagerpro.base.BaseApplication;
import com.obtatro.mobiemanagerpro.base.MessagesProxy;
import com.obtatro.mobiemanagerpro.common.thread.Dispatcher;
import com.obtatro.mobiemanagerpro.dialog.UpdateApkDialog;
import com.obtatro.mobiemanagerpro.entity.VersionInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VersionManager {
    /**
     * Message ids posted through MessagesProxy: progress messages carry the whole percentage, and
     * the close message carries the downloaded File.
     */
    public static final int UPDATE_DOWNLOAD_FILE_SIZE = Integer.MAX_VALUE - 1;
    public static final int UPDATE_CLOSE_DIALOG= Integer.MAX_VALUE - 2;

    /**
     * Set by the download thread and cleared by it, by the dialog's negative button or elsewhere;
     * volatile so a clear from another thread ends the read loop on its next check.
     */
    public static volatile boolean isDownload;
    public static volatile boolean isPause;
    private static int sCurrentVersionCode;
    private static String sVersionName;
    private static boolean sIsUpgrade;

    public static interface VersionDataCallback {
        void onCallback(VersionInfo versionInfo);
    }


    /**
     * Returns the last value stored, which getUpdateInfo overwrites with the flattened local
     * version name on each successful response.
     */
    public static int getVersionCode() {
        return sCurrentVersionCode;
    }


    public static void setVersionCode(int currectCode) {
        sCurrentVersionCode= currectCode;
    }

    public static String getVersionName() {
        return sVersionName;
    }

    public static void setVersionName(String name) {
        sVersionName= name;
    }

    public static void setUpgrade(boolean isUpgrade) {
        sIsUpgrade = isUpgrade;
    }

    public static boolean isUpgrade() {

        return sIsUpgrade;
    }

    /** Compares dotted versions part by part as numbers; a missing part counts as 0. */
    static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0)
                return d;
        }
        return 0;
    }


    /**
     * Default callback: it runs on the size-probe thread, so it hops to the UI thread before
     * touching the current activity.
     */
    public static class GetVersionData implements VersionDataCallback {
        @Override
        public void onCallback(VersionInfo versionInfo) {
            Dispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppCompatActivity activity= BaseApplication.getCurrentActivity();
                    if(!ActivityHelper.isActivityRunning(activity)) {
                        return ;
                    }
                    // An update is offered only when the remote name is strictly greater than the
                    // local name, compared part by part, not by the flattened code.
                    if(versionInfo != null && compareVersion(versionInfo.getName(), sVersionName) > 0) {
                        CommonSettings.setLastVersionCode(versionInfo.getVersion());
                        showUpdateDialog(activity, versionInfo);
                    }
                }
            });

        }
    }

    public static void startCheckUpdate() {
        startCheckUpdate(new GetVersionData());
    }

    public static void startCheckUpdate(VersionDataCallback callback) {
        getUpdateInfo(callback);
    }

    /**
     * 通过http访问服务器获取升级信息
     */

    private static void getUpdateInfo(final VersionDataCallback callback) {
        if(callback == null)
            return;
        RequestParams requestParams = new RequestParams(Constant.getUpdateApkUrl());
        requestParams.addQueryStringParameter("key", "YOUR_API_KEY");
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String version_str = jsonObject.getString("apkVersion");
                    // The version code is the name with its dots removed, so "1.2.3" becomes 123.
                    int version = Integer.parseInt(version_str.replace(".", ""));
                    // The same flattening is applied to the local version name.
                    sCurrentVersionCode = Integer.parseInt(getVersionName().replace(".", ""));
                    String downloadurl = jsonObject.getString("apkDownLoadUrl");
                    final VersionInfo info = new VersionInfo();
                    if (!TextUtils.isEmpty(jsonObject.optString("remark"))) {
                        info.setDescript(jsonObject.optString("remark"));
                    } else {
                        info.setDescript("");
                    }
                    // An absent or empty isForceUpdate defaults to "1", which the dialog treats as
                    // a forced update.
                    if (!TextUtils.isEmpty(jsonObject.optString("isForceUpdate"))) {
                        info.setIsForce(jsonObject.optString("isForceUpdate"));
                    } else {
                        info.setIsForce("1");
                    }
                    info.setState(jsonObject.optString("state"));
                    info.setName(version_str);
                    info.setVersion(version);
                    info.setId(jsonObject.optString("id"));
                    info.setUrl(downloadurl);
                    info.setType(jsonObject.optString("type"));
                    // The size probe is a blocking network call, so it runs off the HTTP callback
                    // thread; the callback is then invoked from that new thread.
                    Dispatcher.runOnNewThread(new Runnable() {
                        @Override
                        public void run() {
                            long size = getFileSize(info.getUrl());
                            info.setPackageSize(size);
                            callback.onCallback(info);
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });

    }


    /**
     * 弹出对话框
     *
     * @param context CONTEXT
     */
    public static void showUpdateDialog(Context context, final VersionInfo versionInfo) {
        // The package size set by getUpdateInfo decides whether a dialog appears at all.
        final long fileSize = versionInfo.getPackageSize();
        log("apk size: " + fileSize);
        if (context == null || versionInfo == null) {
            return;
        }
        // getFileSize returns -2 on an error or a missing length header, so no dialog is shown
        // then.
        if(fileSize <= 0)
            return ;
        final UpdateApkDialog upDialog = new UpdateApkDialog(context,versionInfo);
        // A forced update ("1") makes the dialog non-cancelable.
        upDialog.setCancelable(!"1".equals(versionInfo.getIsForce()));
        upDialog.setIsForce("1".equals(versionInfo.getIsForce()));
        upDialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upDialog.dismiss();
                isDownload = false;
            }
        });
        upDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap while a download is running does nothing; free space for the full
                // package size is checked before the work is queued.
                if(!VersionManager.isDownload){
                    if(!StorageUtil.isAvailableBlocks(fileSize)) {
                        Toast.makeText(context, "sd卡空间不足", Toast.LENGTH_SHORT).show();
                        return ;
                    }
                    Dispatcher.runOnWebThread(new Runnable() {
                        @Override
                        public void run() {
                            downApkFile(versionInfo) ;
                        }
                    });
                }
            }
        });

        upDialog.show();
    }

    /**
     * Returns the Content-Length of the URL, or -2 if the response code is 400 or above, the
     * header is absent, or any exception occurs, including a malformed number.
     */
    public static long getFileSize(String actionUrl) {
        HttpURLConnection conn = null;
        URL url = null;
        long length = -2;
        try {
            url = new URL(actionUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("User-Agent", "NetFox");
            int responseCode = conn.getResponseCode();

            if (responseCode >= 400) {
                return -2; // -2 represent access is error
            }
            String header;
            // Header keys are walked from index 1 until the first null key. Only the exact
            // spellings "Content-Length" and "content-length" are matched; any other casing leaves
            // -2.
            for (int i = 1; ; i++) {
                header = conn.getHeaderFieldKey(i);
                if (header != null) {
                    if ("Content-Length".equals(header)) {
                        length = Long.parseLong(conn.getHeaderField(header));
                        break;
                    }
                    if ("content-length".equals(header)) {
                        length = Long.parseLong(conn.getHeaderField(header));
                        break;
                    }
                } else {
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return length;

    }

    /**
     * Downloads into the temp dir as "<name>.apk", appending to any partial file from an earlier
     * run. Progress goes out on each whole-percent increase, and the close message is always
     * posted at the end.
     */
    private static void downApkFile(VersionInfo info) {
        FileOutputStream fos = null;
        InputStream is = null;
        File file = null;
        int read = 0;
        int percentage_old = 0;
        // 已有文件大小加上本次下载的内容大小
        int downsize = 0;

        final String urlPath = info.getUrl();

        // The server size is probed again here and is the target for both progress and the
        // oversize check.
        long fileSize = getFileSize(urlPath);

        if (fileSize <= 0) {
            return;
        }
        /**
         *  断点续传
         */
        try {
            isDownload = true;
            isPause = false;
            String folderPath = StorageManager.getTempDir();
            File folder = new File(folderPath);
            String fileName = info.getName() + ".apk";
            file = new File(folder.getAbsolutePath(), fileName);
            /**
             * 判断是否存在temp文件     断电续传
             */
            if (file.exists()) {
                FileInputStream in = new FileInputStream(file);
                // On a freshly opened stream, available() gives the existing file length, which
                // becomes the resume offset.
                downsize = in.available();
                in.close();
                // An already complete file skips both the connection and the read loop; the
                // finally block still posts the close message with it.
                if (fileSize == downsize) {
                    isDownload = false;
                }
            } else {
                file.createNewFile();// 创建新文件
            }

            byte[] data = new byte[256];
            if (isDownload) {
                URL url = new URL(urlPath);
                // 打开HTTP连接
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                //URL设置请求目标，User-Agent设置访问者（根据自己使用的软件来判断，有可能软件使用的不同使用不同的标识符） ，RANGE设置为需要提取的内容·范围
                connection.setRequestProperty("User-Agent", "NetFox");
                // Requests only the missing tail; with 1000 bytes on disk the header reads
                // "bytes=1000-", and the stream is opened in append mode.
                connection.setRequestProperty("RANGE", "bytes=" + downsize + "-"); // bytes=23678495-
                is = connection.getInputStream();
                fos = new FileOutputStream(file, true);
            }

            while (isDownload) {
                // While isPause is set, no bytes are read and the loop keeps re-checking the
                // flags.
                if (isPause) {
                    continue;
                }
                read = is.read(data);
                // End of stream ends the download normally.
                if (read <= 0) {
                    isDownload = false;
                    break;
                }
                downsize += read;
                // Example: 5000 of 20000 bytes gives 25; an update is sent only when this exceeds
                // the last value sent, so at most one per whole percent.
                int percentage = (int) (((double) downsize / fileSize) * 100);
                if (percentage>percentage_old){
                    AppNotificationManager.updateProgress(percentage);
                    MessagesProxy.sendMessage(UPDATE_DOWNLOAD_FILE_SIZE, percentage);
                    percentage_old = percentage;
                }
                fos.write(data, 0, read);
            }


        } catch (Exception e) {
            //删除文件
            if (file != null && file.exists()) {
                // Any failure discards the partial file, so the next attempt starts from zero.
                file.delete();
            }

            e.printStackTrace();
            log("downApkFile error. " + e.toString());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            isDownload = false;

            // The close message goes out on success, failure and skip alike, carrying the file
            // reference even if it was just deleted.
            MessagesProxy.sendMessage(UPDATE_CLOSE_DIALOG, file);
            AppNotificationManager.cancelUpdate();
            AppLogger.d("文件下载完成，关闭下载对话框");
            // More bytes than the probed size means the file cannot match the expected package, so
            // it is removed.
            if(downsize>fileSize){
                file.delete();
            }
        }

    }

    public static void install(Context context, File file) {
        AppLogger.d("install apk , file=" + file.getAbsolutePath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            AppLogger.d("Build.VERSION.SDK_INT>=24 install ");
            AppLogger.d("file = " + file.getAbsolutePath());
            Uri apkUri = FileProvider.getUriForFile(context, "com.obtatro.mobiemanagerpro.fileprovider", file);
            AppLogger.d("apkUri = " + apkUri.toString());
            Intent install =  new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is required when the context is not an Activity.
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            context.startActivity(install);

        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }


    }


    public static void log(String msg) {
        AppLogger.d("VersionManager", msg);
    }

}
