/*
 * Shows and removes one ongoing download-progress notification, using the application context from
 * BaseApplication. Each updateProgress call rebuilds the notification and posts it under the same
 * id. The tray therefore keeps one entry that is replaced, not stacked, and cancelUpdate removes
 * it.
 */
package com.obtatro.mobiemanagerpro.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.obtatro.mobiemanagerpro.base.BaseApplication;

/**
 * 新版本下载进度的通知
 */
public class AppNotificationManager {
    /**
     * notify and cancel must share this id to refer to the same entry.
     */
    private static final int UPDATE_ID = 1001;
    private static final String CHANNEL_ID = "update";

    private static NotificationManager getManager() {
        return (NotificationManager) BaseApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void updateProgress(int percentage) {
        NotificationManager manager = getManager();
        // Channels exist from API 26. Creating the same channel id again does not add a second
        // channel, so this is harmless on every update.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(BaseApplication.getContext(), CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("正在下载新版本")
                .setContentText(percentage + "%")
                .setProgress(100, percentage, false)
                .setOngoing(true);
        manager.notify(UPDATE_ID, builder.build());
    }

    public static void cancelUpdate() {
        getManager().cancel(UPDATE_ID);
    }
}
