/*
 * Locates the app's base folder on primary external storage, and offers recursive emptying and
 * saving screenshots as PNG there.
 */
package com.obtatro.mobiemanagerpro.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 应用文件夹 obtatro（外部存储）及其文件操作
 */
public class FileUtils {

    public static File getBaseDir() {
        return new File(Environment.getExternalStorageDirectory(), "obtatro");
    }

    //清空 path 所指文件夹，文件夹本身保留
    public static void delete(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) return;
        for (File f : files) {
            // A folder is emptied before its own delete, because File.delete fails on a folder
            // that is not empty.
            if (f.isDirectory()) delete(f.getPath());
            f.delete();
        }
    }

    public static void saveScreenShot(Bitmap bitmap) {
        getBaseDir().mkdirs();
        try {
            // createTempFile adds a unique part between prefix and suffix, so repeated screenshots
            // get separate files.
            File file = File.createTempFile("screenshot_", ".png", getBaseDir());
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            ToastUtils.showShortToast("截图已保存到" + file.getPath());
        } catch (IOException e) {
            ToastUtils.showShortToast("截图保存失败！");
        }
    }
}
