/*
 * Robolectric tests for three app helpers: BitmapUtils scaling a JPEG upright and naming photo and
 * sign files, BatteryReceiver setting an ImageView's icon from battery broadcasts, and DialogUtils
 * asking before clearing the cache and showing its loading dialog. Test images are written with
 * ImageIO into the app's cache directory. The battery broadcast and the confirm click are each
 * followed by idling the main looper, so that work posted to it has run before the assertions read
 * the result.
 */
package com.obtatro.mobiemanagerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.ExifInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtatro.mobiemanagerpro.ui.PlaformActviity;
import com.obtatro.mobiemanagerpro.utils.BatteryReceiver;
import com.obtatro.mobiemanagerpro.utils.BitmapUtils;
import com.obtatro.mobiemanagerpro.utils.DialogUtils;
import com.obtatro.mobiemanagerpro.utils.FileUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Public utilities: BitmapUtils, BatteryReceiver, DialogUtils.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes a blank RGB JPEG of the given size into the cache directory; the tests only care
     * about its dimensions and the EXIF tag set on it.
     */
    private File jpeg(String name, int width, int height) throws Exception {
        File file = new File(app.getCacheDir(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /**
     * Reads the image back and gives "WIDTHxHEIGHT", so one string assertion checks both sides.
     */
    private static String size(File jpeg) throws Exception {
        BufferedImage image = ImageIO.read(jpeg);
        return image.getWidth() + "x" + image.getHeight();
    }

    @Test
    public void bitmapUtilsCompressesUprightAndNamesImageFiles() throws Exception {
        File wide = jpeg("wide.jpg", 1800, 1200);
        ExifInterface exif = new ExifInterface(wide.getPath());
        // Tags the 1800x1200 file as rotated 90 degrees; the expected 600x900 is the upright
        // 1200x1800 picture at half size.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        File out = new File(app.getCacheDir(), "out.jpg");
        BitmapUtils.compressImageByPixel(wide.getPath(), out.getPath());
        assertEquals("600x900", size(out));
        // The same output path is overwritten; the 1600x1600 square is likewise expected at half
        // size, 800x800.
        BitmapUtils.compressImageByPixel(jpeg("square.jpg", 1600, 1600).getPath(), out.getPath());
        assertEquals("800x800", size(out));

        // The third argument picks the leaf folder: 0 is expected under obtatro/image/t1/photo and
        // 1 under obtatro/image/t1/sign, and the parent folder must already exist on return.
        File photo = BitmapUtils.newImageFullName(app, "t1", 0);
        assertTrue(photo.getParentFile().isDirectory());
        assertTrue(photo.getPath(), photo.getParent().endsWith("/obtatro/image/t1/photo"));
        assertTrue(BitmapUtils.newImageFullName(app, "t1", 1).getParent().endsWith("/obtatro/image/t1/sign"));
    }

    @Test
    public void batteryBroadcastSetsTheIconOfItsBand() {
        ImageView icon = new ImageView(app);
        app.registerReceiver(new BatteryReceiver(icon), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Each row is level, scale and the expected icon: 7 of 50 is 14 percent and must give the
        // battery_10 icon, while 95 of 100 must give the full one.
        int[][] cases = {{7, 50, R.drawable.ic_action_battery_10}, {95, 100, R.drawable.ic_action_battery}};
        for (int[] c : cases) {
            app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", c[0]).putExtra("scale", c[1]));
            // The receiver is called on the main looper, so the broadcast is only delivered once
            // the looper is idled.
            shadowOf(Looper.getMainLooper()).idle();
            // getCreatedFromResId tells which drawable resource the receiver put into the
            // ImageView.
            assertEquals(c[2], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void dialogUtilsCleansCacheAfterAskingAndShowsOneLoadingDialog() throws Exception {
        // A real activity is built because the dialogs need an Activity context to be shown.
        PlaformActviity page = Robolectric.buildActivity(PlaformActviity.class).setup().get();
        File photo = new File(FileUtils.getBaseDir(), "image/t1/photo/a.img");
        photo.getParentFile().mkdirs();
        // A 10-byte file in the image folder under the base directory, which the cache clearing is
        // expected to remove.
        Files.write(photo.toPath(), new byte[10]);
        DialogUtils.CleanCache(page);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否清除缓存？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Nothing may be deleted while the question is only on screen.
        assertTrue(photo.exists());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the deletion and the completion toast run before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(photo.exists());
        assertEquals("清除缓存完成！", ShadowToast.getTextOfLatestToast());

        DialogUtils.showPromptDialog(page);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.findViewById(R.id.indicator) instanceof AVLoadingIndicatorView);
        // Showing the loading dialog again must dismiss the previous one, so at most one is on
        // screen.
        DialogUtils.showPromptDialog(page);
        assertFalse(first.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Dismissed so the dialog does not stay open after the test.
        DialogUtils.dismissPromptDialog();
    }
}
