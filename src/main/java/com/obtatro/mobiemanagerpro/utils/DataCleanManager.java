/*
 * Measures folder sizes, formats byte counts for display, and empties the cache folders plus any
 * extra paths given. Each folder is emptied but kept.
 */
package com.obtatro.mobiemanagerpro.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

/**
 * 缓存大小与清除缓存（设置与数据库保留）
 */
public class DataCleanManager {

    public static long GetFileSize(File file) {
        File[] files = file.listFiles();
        // listFiles is null for a plain file or an unreadable folder, so the recursion ends by
        // counting that entry's length.
        if (files == null) return file.length();
        long size = 0;
        for (File f : files) {
            size += GetFileSize(f);
        }
        return size;
    }

    public static String getFormatSize(long size) {
        if (size < 1024) return size + "Byte";
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int i = 0;
        // Divides by 1024 until the value is under 1024 or the unit is GB. For example, 1536 gives
        // 1.50KB, 3221225472 gives 3.00GB, and larger sizes stay in GB.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }

    public static void cleanApplicationData(Context context, List<String> filePaths) {
        FileUtils.delete(context.getCacheDir().getPath());
        if (context.getExternalCacheDir() != null) {
            FileUtils.delete(context.getExternalCacheDir().getPath());
        }
        for (String path : filePaths) {
            FileUtils.delete(path);
        }
    }
}
