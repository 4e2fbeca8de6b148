/*
 * Exercises the self-update flow against a MockWebServer whose dispatcher serves the version info
 * JSON for API paths and the APK bytes for anything else, honouring a Range header. check() opens
 * a host page, runs VersionManager's check and returns the update dialog, or null when none is
 * shown. The tests then press the dialog's buttons and follow the download through the
 * notification, the install intent and the bytes on disk.
 */
package com.obtatro.mobiemanagerpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obtatro.mobiemanagerpro.common.StorageManager;
import com.obtatro.mobiemanagerpro.common.VersionManager;
import com.obtatro.mobiemanagerpro.ui.ServerSettingActivity;
import com.obtatro.mobiemanagerpro.utils.SpUtil;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * Self-update: version check, update dialog, resumed download, install through the FileProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Filled from a seeded Random so every run serves the same 3000 bytes.
     */
    private final byte[] apk = new byte[3000];
    /**
     * Written on the server's thread and read by the test, hence volatile; range holds the last
     * Range header seen.
     */
    private volatile String info, range;
    private ServerSettingActivity page;

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(apk);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Info and download share one server, split by path prefix.
                if (request.getPath().startsWith("/api/")) return new MockResponse().setBody(info);
                range = request.getHeader("RANGE");
                // The header's digits give the start offset, e.g. bytes=1000- gives 1000, so the
                // reply is the last 2000 bytes.
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                // A full download is sent without pause, while a resumed one is slowed to 1000
                // bytes per second, leaving time to see the progress notification.
                return new MockResponse().setBody(new Buffer().write(apk, from, apk.length - from))
                        .throttleBody(1000, range == null ? 0 : 1, TimeUnit.SECONDS);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        SpUtil.getInstance().put(Constant.ServerAddress, "127.0.0.1:" + server.getPort());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static boolean waitFor(Callable<Boolean> done) throws Exception {
        // Up to 500 rounds of 20 ms, about ten seconds, idling the main looper first each time;
        // returns false on timeout so callers can assert.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** Opens a page, runs the check against a server offering version; returns the dialog shown. */
    private Dialog check(String version, String force) throws Exception {
        // The download URL points at this server, so the dispatcher serves the APK for it.
        info = "{\"apkVersion\":\"" + version + "\",\"apkDownLoadUrl\":\"" + server.url("/app.apk")
                + "\",\"remark\":\"修复问题\",\"isForceUpdate\":\"" + force + "\"}";
        page = Robolectric.buildActivity(ServerSettingActivity.class).setup().get();
        // Waits until VersionManager knows the installed version name before the check compares
        // against it.
        waitFor(() -> VersionManager.getVersionName() != null);
        VersionManager.startCheckUpdate();
        // Two requests are expected: the info request and the size request for the APK.
        waitFor(() -> server.getRequestCount() >= 2);
        assertEquals("/api/services/app/ApkWebApi/GetApkInfo?key=YOUR_API_KEY", server.takeRequest().getPath());
        // the page gets the reply to the size request next, and shows the dialog or not
        for (int i = 0; i < 250 && ShadowDialog.getLatestDialog() == null && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            // Sleeps while no dialog exists and the main looper has nothing queued, stopping once
            // the size reply has posted work or a dialog shows.
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void newerVersionDownloadsResumingAndAsksToInstall() throws Exception {
        Dialog dialog = check("1.0.0.6", "0");
        assertEquals("新版本：1.0.0.6", text(dialog, R.id.tv_update_version));
        assertEquals("修复问题", text(dialog, R.id.tv_update_remark));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_update_cancel).getVisibility());
        assertTrue(shadowOf(dialog).isCancelable());

        // A partial file named after the version, holding the first 1000 of 3000 bytes, makes the
        // download resume from 1000.
        File apkFile = new File(StorageManager.getTempDir(), "1.0.0.6.apk");
        Files.write(apkFile.toPath(), Arrays.copyOf(apk, 1000));
        // Reports enough free blocks on external storage to pass the space check that the forced
        // test fails.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 100, 100);
        dialog.findViewById(R.id.tv_update_sure).performClick();

        NotificationManager nm = (NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1));
        // With a third of the file already on disk, progress is above 33 percent once the
        // notification shows.
        assertTrue(shadowOf(nm).getAllNotifications().get(0).extras.getInt(Notification.EXTRA_PROGRESS) > 33);
        assertTrue(waitFor(() -> shadowOf(page).peekNextStartedActivity() != null));
        Intent install = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent opens the APK through the FileProvider content Uri with the package
        // archive type.
        assertEquals("content://com.obtatro.mobiemanagerpro.fileprovider/obtatro/temp/1.0.0.6.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(apkFile.toPath()));
        // The resumed request asked only for bytes from 1000 on, yet the file now matches the full
        // APK.
        assertEquals("bytes=1000-", range);
        assertEquals("已下载100%", text(dialog, R.id.tv_update_progress));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forcedUpdateCannotBeCancelledAndNeedsSpace() throws Exception {
        Dialog dialog = check("1.0.0.6", "1");
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_update_cancel).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());

        // No storage stats are registered here, so the space check fails, a toast shows and the
        // forced dialog stays up.
        dialog.findViewById(R.id.tv_update_sure).performClick();
        assertEquals("sd卡空间不足", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Dismissed by the test because it cannot be cancelled.
        dialog.dismiss();
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        assertNull(check("1.0.0.5", "0"));
    }
}
