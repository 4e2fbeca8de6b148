/*
 * Robolectric tests that start WebViewActivity against a local MockWebServer and drive it through
 * the JavaScript interface registered as "xiaozhi". They check the URLs loaded into the WebView,
 * dialogs, toasts, started activities and view visibility. Each test stores its own server's
 * address as the server setting before the activity is built, so page URLs point at that server.
 * Work that bridge calls post to the main looper runs only when idle() is called.
 */
package com.obtatro.mobiemanagerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.widget.TextView;

import com.obtatro.mobiemanagerpro.base.BaseApplication;
import com.obtatro.mobiemanagerpro.dialog.VideoDetailsDialog;
import com.obtatro.mobiemanagerpro.ui.LoginActivity;
import com.obtatro.mobiemanagerpro.ui.ServerSettingActivity;
import com.obtatro.mobiemanagerpro.ui.WebViewActivity;
import com.obtatro.mobiemanagerpro.utils.FileUtils;
import com.obtatro.mobiemanagerpro.utils.SpUtil;
import com.obtatro.mobiemanagerpro.web.DataTransfer;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The page drives the app through "xiaozhi": dash commands, JSON messages, details, keyboard.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets its own server.
     */
    private final MockWebServer server = new MockWebServer();
    private String host;
    private WebViewActivity activity;
    private ShadowWebView web;
    /**
     * The bridge object the page would call; the tests call its methods directly instead of
     * running page script.
     */
    private DataTransfer.MyJSInterfaceOver17 xiaozhi;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and host is built from the port actually
        // bound.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        host = "http://127.0.0.1:" + server.getPort();
        // Written before the activity is built, because setup() below runs the activity's
        // creation.
        SpUtil.getInstance().put("ServerAddress", "127.0.0.1:" + server.getPort());
        // Granted beforehand so checks for these permissions succeed while the activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        web = shadowOf(activity.mWebview);
        xiaozhi = (DataTransfer.MyJSInterfaceOver17) web.getJavascriptInterface("xiaozhi");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static void idle() {
        // Runs every task already queued on the main looper, including tasks posted by bridge
        // calls, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String next() {
        // Each call takes one started intent off the queue, so a null result means nothing was
        // started since the previous call.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Clicks the positive button of the latest dialog, which has to be an appcompat AlertDialog,
     * then runs the queued main-thread work.
     */
    private static void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void back() {
        // Only a down event is sent, straight to the activity's onKeyDown.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Only getUrl matters here: it points at a map tile host. The other methods return fixed
     * defaults.
     */
    private static WebResourceRequest mapRequest() {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse("https://vdata.amap.com/tiles");
            }

            public boolean isForMainFrame() {
                return false;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    @Test
    public void dashCommandsHandleCacheUserSettingsAndDownload() throws Exception {
        // A 3 × 1024 × 1024 byte file in the image folder is reported as '3.00MB', which shows
        // sizes are shown in 1024 units with two decimals.
        File image = new File(FileUtils.getBaseDir(), "image/a.jpg");
        image.getParentFile().mkdirs();
        Files.write(image.toPath(), new byte[3 * 1024 * 1024]);
        // Commands start with "x-". The cache size comes back as a javascript: URL loaded on the
        // main thread, hence idle().
        xiaozhi.GetMessage("x-获取缓存");
        idle();
        assertEquals("javascript:page.setCacheInfo('3.00MB')", web.getLastLoadedUrl());
        xiaozhi.GetMessage("x-清除缓存");
        // Clearing asks for confirmation first. After the click the file is gone and the size
        // reads '0Byte'.
        clickPositive();
        assertFalse(image.exists());
        assertEquals("javascript:page.setCacheInfo('0Byte')", web.getLastLoadedUrl());
        // Clearing the cache does not touch saved settings such as the server address.
        assertEquals("127.0.0.1:" + server.getPort(), SpUtil.getInstance().get("ServerAddress"));

        // The value is stored exactly as given, in user/password form. The checks below confirm
        // that the password appears neither in the log file nor in logcat.
        xiaozhi.GetMessage("x-用户名和密码-u/secret1");
        assertEquals("u/secret1", SpUtil.getInstance().get("UserNameAndPassword"));
        byte[] log = Files.readAllBytes(new File(FileUtils.getBaseDir(), "log/log.txt").toPath());
        assertFalse(new String(log, "UTF-8").contains("secret1"));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg.contains("secret1"));
        }
        // The key is removed, and SpUtil reports a missing key as "".
        xiaozhi.GetMessage("x-清除用户名和密码");
        assertEquals("", SpUtil.getInstance().get("UserNameAndPassword"));
        // Opening server settings starts that activity without finishing this one.
        xiaozhi.GetMessage("x-serversetting");
        assertEquals(ServerSettingActivity.class.getName(), next());
        assertFalse(activity.isFinishing());

        Dialog shown = ShadowDialog.getLatestDialog();
        xiaozhi.GetMessage("x-VersionUrl-" + host + "/app_1.0.0.5.apk");
        assertEquals(shown, ShadowDialog.getLatestDialog());
        // A failed download installs nothing.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[5000])));
        for (int i = 0; i < 2; i++) {
            xiaozhi.GetMessage("x-VersionUrl-" + host + "/app_1.0.0.6.apk");
            Dialog offer = ShadowDialog.getLatestDialog();
            assertEquals("下载1.0.0.6版本", ((TextView) offer.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText());
            clickPositive();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress instanceof ProgressDialog);
            // The download runs off the main thread. Polling up to 50 times at 100 ms allows about
            // five seconds. Each idle() lets a completion posted to the main looper close the
            // progress dialog.
            for (int t = 0; t < 50 && progress.isShowing(); t++) {
                Thread.sleep(100);
                idle();
            }
            assertFalse(progress.isShowing());
            // Confirms that exactly one request per round reached the server, at the APK's path.
            assertEquals("/app_1.0.0.6.apk", server.takeRequest().getPath());
            // After the 404 round, no installer was started.
            if (i == 0) assertNull(next());
        }
        // After the successful round, the installer intent's file holds exactly the 5000 bytes
        // served.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(5000, new File(install.getData().getPath()).length());
    }

    @Test
    public void jsonMessagesSizeTheVideoSwitchTheLayerAndLogOut() throws Exception {
        // initPage sizes the video view to the display width and a 16:9 height. For example, a
        // width of 320 gives a height of 180.
        xiaozhi.GetMessage("{\"name\":\"initPage\",\"message\":{}}");
        idle();
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams video = activity.oneorFourScreenView.getLayoutParams();
        assertEquals(width, video.width);
        assertEquals(width * 9 / 16, video.height);
        // The layer type is checked without idle(), so both hardware switches take effect during
        // the bridge call itself.
        xiaozhi.GetMessage("{\"name\":\"closeHardwear\"}");
        assertEquals(View.LAYER_TYPE_SOFTWARE, activity.mWebview.getLayerType());
        xiaozhi.GetMessage("{\"name\":\"openHardwear\"}");
        assertEquals(View.LAYER_TYPE_HARDWARE, activity.mWebview.getLayerType());
        // Map data is requested on a WebView thread; the switch to software is left to the UI thread.
        Thread request = new Thread(() -> web.getWebViewClient().shouldInterceptRequest(activity.mWebview, mapRequest()));
        // Joining the thread means the first check runs before the main looper has run the posted
        // switch, and the second check runs after it.
        request.start();
        request.join();
        assertEquals(View.LAYER_TYPE_HARDWARE, activity.mWebview.getLayerType());
        idle();
        assertEquals(View.LAYER_TYPE_SOFTWARE, activity.mWebview.getLayerType());
        xiaozhi.GetMessage("{\"name\":\"getCacheInfo\"}");
        idle();
        assertTrue(web.getLastLoadedUrl().startsWith("javascript:page.setCacheInfo('"));

        String url = web.getLastLoadedUrl();
        // Malformed JSON is not treated as logout. preview then loads nothing and starts nothing,
        // and lltop stays hidden.
        xiaozhi.GetMessage("{\"name\":\"logout\"");
        xiaozhi.GetMessage("{\"name\":\"preview\",\"message\":{}}");
        idle();
        assertEquals(url, web.getLastLoadedUrl());
        assertEquals(View.GONE, activity.lltop.getVisibility());
        assertFalse(activity.isFinishing());
        assertNull(next());

        // Well-formed logout finishes the activity and starts login within the call.
        xiaozhi.GetMessage("{\"name\":\"logout\",\"message\":{}}");
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), next());
    }

    @Test
    public void detailsRefreshBackKeyAndServerSettings() {
        // Single quotes are swapped for double quotes so the JSON is easy to write in Java. The
        // expected text below records which placeholder each empty field gets.
        xiaozhi.showInfo(("{'code':'','typeName':'巡视','workType':'','level':'1','state':'','transformerSubstationName':'',"
                + "'bzName':'一班','fzrName':'张三','superviseName':'','startTime':'','endTime':'2020','content':'检查','id':'9'}")
                .replace('\'', '"'));
        idle();
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details instanceof VideoDetailsDialog && details.isShowing());
        // Each row is a TextView child of ll_details, read in order and joined with '|'.
        ViewGroup rows = details.findViewById(R.id.ll_details);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            text.append(((TextView) rows.getChildAt(i)).getText()).append('|');
        }
        assertEquals("编号：空|类型：巡视|作业类型：无|等级：1|状态：无|变电站：空|班组：一班|负责人：张三|监督人：无|"
                + "开始时间：无|结束时间：2020|内容：检查|ID：9|", text.toString());

        // Refresh loads the auto sign-in URL. The stored value is split at the slash into the u
        // and p parameters, followed by r=false.
        SpUtil.getInstance().put("UserNameAndPassword", "u/p");
        xiaozhi.Refresh();
        idle();
        assertEquals(host + "/Account/AutoSignIn?u=u&p=p&r=false", web.getLastLoadedUrl());

        // Back walks the history, but not back from a home page: there it asks twice to quit.
        web.pushEntryToHistory(host + "/Account/AutoSignIn");
        web.pushEntryToHistory(host + "/Home/My");
        web.pushEntryToHistory(host + "/Home/My/Detail");
        // History holds sign-in, /Home/My and a detail page. The first back returns from the
        // detail page. The second, on /Home/My, makes no further goBack call and shows a toast.
        // The third finishes the activity and empties the app's activity list.
        back();
        assertEquals(host + "/Home/My", activity.mWebview.getUrl());
        back();
        assertEquals(1, web.getGoBackInvocations());
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
        assertTrue(BaseApplication.myActivityList.isEmpty());

        // The bridge still opens server settings after the activity has finished; the start is
        // posted to the main looper, hence idle().
        xiaozhi.Serversetting();
        idle();
        assertEquals(ServerSettingActivity.class.getName(), next());
    }

    @Test
    public void keyboardHidesAndRestoresTheShownVideo() {
        // With no video playing, the keyboard hides lltop but leaves the video view visible.
        keyboard(true);
        assertEquals(View.GONE, activity.lltop.getVisibility());
        assertEquals(View.VISIBLE, activity.oneorFourScreenView.getVisibility());
        keyboard(false);
        // Playing a stream shows lltop. From then on, showing the keyboard hides both views and
        // hiding it restores both.
        xiaozhi.play("{\"url\":\"rtmp://127.0.0.1/live/1\"}");
        idle();
        assertEquals(View.VISIBLE, activity.lltop.getVisibility());
        keyboard(true);
        assertEquals(View.GONE, activity.lltop.getVisibility());
        assertEquals(View.GONE, activity.oneorFourScreenView.getVisibility());
        keyboard(false);
        assertEquals(View.VISIBLE, activity.lltop.getVisibility());
        assertEquals(View.VISIBLE, activity.oneorFourScreenView.getVisibility());
    }

    /**
     * The display height before any keyboard, recorded on first use so later calls can restore it.
     */
    private int fullHeight;

    // The soft keyboard takes 250 px off the window's visible height (470 px); the window lays out again.
    private void keyboard(boolean show) {
        android.view.Display display = activity.getWindowManager().getDefaultDisplay();
        if (fullHeight == 0) fullHeight = display.getHeight();
        // A change of 250 px is over the 200 px threshold in SoftKeyBoardListener, so each call
        // reports a show or a hide.
        shadowOf(display).setHeight(show ? fullHeight - 250 : fullHeight);
        activity.getWindow().getDecorView().requestLayout();
        // Moving the clock forward 100 ms lets the layout pass and its global-layout callbacks
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
