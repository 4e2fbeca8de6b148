/*
 * Compares free space on primary external storage with size. Available blocks times block size
 * must be strictly greater, so an exact match gives false.
 */
package com.obtatro.mobiemanagerpro.common;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtil {

    /**
     * sd卡可用空间是否大于size（字节）
     */
    public static boolean isAvailableBlocks(long size) {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong() > size;
    }
}
