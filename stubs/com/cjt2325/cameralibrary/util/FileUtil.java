package com.cjt2325.cameralibrary.util;

import java.io.File;

/**
 * Stand-in for JCameraView's com.cjt2325.cameralibrary.util.FileUtil: deleteFile removes the file
 * at the path.
 */
public class FileUtil {

    public static boolean deleteFile(String url) {
        File file = new File(url);
        return file.exists() && file.isFile() && file.delete();
    }
}
