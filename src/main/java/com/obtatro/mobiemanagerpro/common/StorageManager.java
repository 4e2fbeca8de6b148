/*
 * Returns the absolute path of the temp folder inside the base folder, whatever mkdirs returns,
 * since an existing folder also makes it return false.
 */
package com.obtatro.mobiemanagerpro.common;

import com.obtatro.mobiemanagerpro.utils.FileUtils;

import java.io.File;

public class StorageManager {

    /**
     * 应用文件夹下的临时文件夹（下载的安装包），不存在则创建
     */
    public static String getTempDir() {
        File dir = new File(FileUtils.getBaseDir(), "temp");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
