/*
 * Image-file helpers. compressImageByPixel decodes a photo in two passes, first reading only its
 * size and then decoding a subsampled copy. It uses getPicDegree and roatingBitmap to turn the
 * result upright before writing it as JPEG. The two newImageFullName overloads build timestamped
 * target paths under an obtatro directory, falling back to app storage when external storage is
 * not mounted. recycleImage frees the bitmap behind an ImageView.
 */
package com.obtatro.mobiemanagerpro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BitmapUtils {

    private static final String TAG = "BitmapUtils";


    /**
     * Decodes a sample of the image at pathName so its longer side is near 720, rotates it upright
     * from its EXIF orientation, and writes it to outPath as JPEG at quality 40. Returns false when
     * nothing was written.
     */
    public static boolean compressImageByPixel(String pathName, String outPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap;
        // With inJustDecodeBounds set, this call allocates no pixels and returns null; it only
        // fills outWidth and outHeight for the sampling math below.
        BitmapFactory.decodeFile(pathName, newOpts);
        float hh = 720f; // 这里设置高度为720f
        float ww = 720f; // 这里设置宽度为720f
        int be = 1;// be=1表示不缩放
        // 缩放比，由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int width = newOpts.outWidth;
        int height = newOpts.outHeight;
        // Example: 3000x2000 gives be = 3000/720 = 4.
        if (width >= height && width > ww)
            be = (int) (newOpts.outWidth / ww);
        else if (width < height && height > hh)
            be = (int) (newOpts.outHeight / hh);
        // An image whose longer side is 720 or less keeps be at 1. A square image goes through the
        // width branch because width >= height.
        if (be <= 1) be = 1;
        // The decoder rounds a sample size down to a power of two, so a computed be of 3 actually
        // decodes at 1/2.
        newOpts.inSampleSize = be;// 设置采样率
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;//该模式是默认的,可不设
        newOpts.inJustDecodeBounds = false;// 此时把options.inJustDecodeBounds 设回false
        newOpts.inPurgeable = true;// 同时设置才会有效
        newOpts.inInputShareable = true;// 当系统内存不够时候图片自动被回收
        bitmap = BitmapFactory.decodeFile(pathName, newOpts);
        // A missing or undecodable file gives null, and the method returns false before any output
        // file is opened.
        if (null == bitmap)
            return false;
        int degree = getPicDegree(pathName);
        // createBitmap can return a new bitmap; then the decoded one is recycled here.
        Bitmap rotated = roatingBitmap(degree, bitmap);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        bitmap = rotated;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The whole JPEG is encoded into memory first, so the file is opened only once encoding
        // has produced bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        try (FileOutputStream fos = new FileOutputStream(new File(outPath))) {
            fos.write(baos.toByteArray());
            fos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The finally block runs after the return value is chosen, so the output bitmap is
            // freed on both the success and the failure path.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Returns a path named by the current time to the second, under obtatro/image on external
     * storage, falling back to the app's external files dir (or, lacking that, its files dir) when
     * storage is not mounted. The file itself is not created.
     */
    public static File newImageFullName(Context context) {
        // The name resolves only to the second, so two calls within the same second return the
        // same path.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        //应用目录
        File appDir;
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            LogUtli.log2File(TAG, "SD卡未挂载", true);
            File filesDir = context.getExternalFilesDir(null);
            appDir = new File((filesDir != null ? filesDir : context.getFilesDir()) + "/obtatro");
        } else {
            appDir = new File(Environment.getExternalStorageDirectory() + "/obtatro");
        }
        //不存在就创建
        if (!appDir.exists()) {
            // mkdir creates only one level and its result is ignored; if it fails, the path is
            // still returned but the folder will not exist.
            appDir.mkdir();
        }
        File imageDir = new File(appDir + "/image/");
        if (!imageDir.exists()) {
            imageDir.mkdir();
        }
        String fileName = format.format(new Date()) + ".img";
        return new File(imageDir + "/", fileName);
    }

    /**
     * Works like the one-argument version, but the path goes under image/<title>/photo when type
     * is 0 and image/<title>/sign for any other type. title is used unchanged as a path segment.
     * mkdirs creates any missing parents, and each failure is logged rather than thrown.
     */
    public static File newImageFullName(Context context, String title, int type) {
        String dirName = (type == 0) ? "photo" : "sign";
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        //应用目录
        File appDir;
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            LogUtli.log2File(TAG, "SD卡未挂载", true);
            File filesDir = context.getExternalFilesDir(null);
            appDir = new File((filesDir != null ? filesDir : context.getFilesDir()) + "/obtatro");
        } else {
            appDir = new File(Environment.getExternalStorageDirectory() + "/obtatro");
        }
        //不存在就创建
        boolean isMk = true;
        // isMk starts true so that an already existing directory counts as success and skips the
        // failure log.
        if (!appDir.exists()) {
            isMk = appDir.mkdirs();
        }
        if(!isMk)
           LogUtli.log2File(TAG,"创建文件夹"+appDir+"失败！",true);
        File imageDir = new File(appDir+"/image/"+title+"/"+dirName);
        if(!imageDir.exists())
            isMk=imageDir.mkdirs();
        else
            isMk=true;
        if(!isMk)
           LogUtli.log2File(TAG,"创建文件夹"+imageDir+"失败！",true);

        LogUtli.e("!!!!!!!!---appDir="+imageDir.getAbsolutePath());

        String fileName = format.format(new Date());
        return new File(imageDir + "/", fileName + ".img");
    }

    /**
     * Only bitmap-backed drawables are recycled. The view still holds the drawable afterwards, so
     * it must be given a new image before it is drawn again.
     */
    public static void recycleImage(ImageView iv) {
        if (iv == null)
            return;
        Drawable d = iv.getDrawable();
        if (d instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) d).getBitmap();
            if(null!=b&& !b.isRecycled())
                b.recycle();
        }
    }

    /**
     * Turns the EXIF orientation into clockwise degrees: 90, 180 or 270. Flipped or transposed
     * orientations, a missing tag and an unreadable file (the IOException is caught) all give 0.
     */
    public static int getPicDegree(String photoPath) {
        ExifInterface exifInterface = null;
        int i = 0;
        try {
            exifInterface = new ExifInterface(photoPath);
            i = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (i) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    i = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    i = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    i = 270;
                    break;
                default:
                    i = 0;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Rotates the whole bitmap about the origin with filtering on, so for 90 or 270 the width and
     * height swap. For 0 degrees, createBitmap can return the source bitmap itself.
     */
    public static Bitmap roatingBitmap(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
