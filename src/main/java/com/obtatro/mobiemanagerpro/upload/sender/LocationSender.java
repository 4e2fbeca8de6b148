/*
 * Implements the streaming Sender contract in the order start, then onData for each packet, then
 * stop. A non-null out marks an open file, and onData and stop do nothing without it, so a failed
 * open saves no record. isStart is a separate flag that start sets and only setStart clears.
 */
package com.obtatro.mobiemanagerpro.upload.sender;

import android.content.Context;

import com.laifeng.sopcastsdk.stream.sender.Sender;
import com.obtatro.mobiemanagerpro.Constant;
import com.obtatro.mobiemanagerpro.entity.VideoTaskEntity;
import com.obtatro.mobiemanagerpro.eventbusdata.EventBusData;
import com.obtatro.mobiemanagerpro.ui.WebViewActivity;
import com.obtatro.mobiemanagerpro.utils.FileUtils;
import com.obtatro.mobiemanagerpro.utils.LogUtli;
import com.obtatro.mobiemanagerpro.utils.SpUtil;
import com.obtatro.rxbus.RxBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 本地录像：推流的 FLV 数据写入 video/<taskId>_<yyyyMMddHHmmss>.flv，停止时保存记录并通知 WebViewActivity 上传
 */
public class LocationSender implements Sender {
    private static final String TAG = "LocationSender";
    private final String taskId;
    private boolean isStart = false;
    private File file;
    private FileOutputStream out;
    /**
     * Time of start in milliseconds; it feeds the file name, the saved times and the duration.
     */
    private long startTime;

    public LocationSender(Context context, String taskId) {
        this.taskId = taskId;
    }

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    @Override
    public void start() {
        startTime = System.currentTimeMillis();
        File dir = new File(FileUtils.getBaseDir(), "video");
        dir.mkdirs();
        // The stamp runs to the second: for task 7 the name is 7_ followed by 14 digits, year to
        // second, then .flv.
        file = new File(dir, taskId + "_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date(startTime)) + ".flv");
        try {
            out = new FileOutputStream(file);
        } catch (IOException e) {
            LogUtli.e(TAG, "录像文件创建失败：" + e.getMessage());
        }
        isStart = true;
    }

    @Override
    public void onData(byte[] data, int type) {
        if (out == null) return;
        try {
            // Every packet is appended in arrival order, whatever its type.
            out.write(data);
        } catch (IOException e) {
            LogUtli.e(TAG, "录像写入失败：" + e.getMessage());
        }
    }

    /**
     * Only closes and saves; isStart stays set until the caller clears it with setStart(false).
     */
    @Override
    public void stop() {
        if (out == null) return;
        // Taken before the close and the MD5 work, so neither counts in the end time or duration.
        long endTime = System.currentTimeMillis();
        try {
            out.close();
        } catch (IOException e) {
            LogUtli.e(TAG, "录像关闭失败：" + e.getMessage());
        }
        // Clearing out makes a second stop a no-op and stops further onData calls from writing.
        out = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        VideoTaskEntity entity = new VideoTaskEntity();
        entity.setTaskId(taskId);
        entity.setName(file.getName());
        entity.setStartTimeMinus(startTime);
        entity.setEndTimeMinus(endTime);
        entity.setStartTime(format.format(new Date(startTime)));
        entity.setEndTime(format.format(new Date(endTime)));
        // Duration in milliseconds: a start at 1000 and a stop at 61000 give 60000, one minute.
        entity.setVideoTime(endTime - startTime);
        // The file is hashed after closing, so every written byte counts; an empty string is
        // stored if reading fails.
        entity.setMD5Hash(md5(file));
        entity.setUserNameAndPassword(SpUtil.getInstance().get(Constant.UserNameAndPassword));
        // Saved before posting, so the record is already in the database when the event is
        // handled.
        entity.save();
        RxBus.get().post(new EventBusData(WebViewActivity.TAG, 1, entity));
    }

    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                digest.update(buffer, 0, n);
            }
            // %032x keeps leading zeros: a digest starting with byte 0x0a gives 32 characters
            // starting 0a.
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (IOException | NoSuchAlgorithmException e) {
            LogUtli.e(TAG, "录像MD5计算失败：" + e.getMessage());
            return "";
        }
    }
}
