/*
 * Robolectric tests that drive WebViewActivity's video area from three sides: the JavaScript
 * interface registered as "xiaozhi", the WebView client's page callbacks, and the controller's
 * buttons and swipes. setUp stores a local MockWebServer address, grants audio and storage
 * permissions, builds the activity, and then takes the interface object and the player out of it;
 * each test starts from that state. The assertions read the player's playing flag, whether the top
 * area is visible, the last toast, and the JavaScript the activity evaluated or loaded back into
 * the page.
 */
package com.obtatro.mobiemanagerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.obtatro.mobiemanagerpro.ui.WebViewActivity;
import com.obtatro.mobiemanagerpro.utils.SpUtil;
import com.obtatro.mobiemanagerpro.web.DataTransfer;

import java.io.File;
import java.net.InetAddress;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The video area (OneScreenView) and its controller, played from the page through "xiaozhi".
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAreaTest {
    /**
     * A loopback RTMP address; the player stub only records it and never connects.
     */
    private static final String URL = "rtmp://127.0.0.1/live/1";
    private final MockWebServer server = new MockWebServer();
    private ActivityController<WebViewActivity> page;
    private WebViewActivity activity;
    private ShadowWebView web;
    private DataTransfer.MyJSInterfaceOver17 xiaozhi;
    private IjkVideoView player;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, which is then stored as the server address
        // before the activity is built.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        SpUtil.getInstance().put("ServerAddress", "127.0.0.1:" + server.getPort());
        grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page = Robolectric.buildActivity(WebViewActivity.class).setup();
        activity = page.get();
        web = shadowOf(activity.mWebview);
        // Gives the object registered on the WebView under the name "xiaozhi", cast to the
        // interface class the activity uses.
        xiaozhi = (DataTransfer.MyJSInterfaceOver17) web.getJavascriptInterface("xiaozhi");
        player = activity.oneorFourScreenView.getIjkVideoView();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper after the click so that work the handler posts has run before the
     * caller asserts.
     */
    private View click(int id) {
        View button = activity.findViewById(id);
        button.performClick();
        idle();
        return button;
    }

    /**
     * Presses at (100, 80) and lifts 50 ms later, moved by dx and dy, on the player's first child,
     * which is the controller layer laid over it; the test expects a 60-pixel move to count as a
     * swipe.
     */
    private void swipe(float dx, float dy) {
        View controller = player.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        controller.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 80, 0));
        controller.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100 + dx, 80 + dy, 0));
    }

    private static File savedScreenshot() {
        // The screenshot toast is a fixed prefix followed by the file path; stripping the prefix
        // leaves the path.
        return new File(ShadowToast.getTextOfLatestToast().replace("截图已保存到", ""));
    }

    private boolean areaShown() {
        // The area counts as shown only while lltop is VISIBLE.
        return activity.lltop.getVisibility() == View.VISIBLE;
    }

    @Test
    public void pageShowsPlaysAndHidesTheVideo() {
        xiaozhi.play("{\"url\":\"" + URL + "\"}");
        assertTrue(areaShown());
        assertTrue(player.isPlaying());
        // open(1) is expected to hide the area and open(2) to show it again.
        xiaozhi.open(1);
        assertFalse(areaShown());
        xiaozhi.open(2);
        assertTrue(areaShown());

        // An empty URL must not play; the user gets the empty-address toast instead.
        xiaozhi.play("{\"url\":\"\"}");
        assertEquals("视频地址为空！", ShadowToast.getTextOfLatestToast());

        // After a page finishes loading, the Home/Index page is expected to hide the area and a
        // Task/Monitor page to show it.
        web.getWebViewClient().onPageFinished(activity.mWebview, "http://127.0.0.1/Home/Index");
        assertFalse(areaShown());
        web.getWebViewClient().onPageFinished(activity.mWebview, "http://127.0.0.1/Task/Monitor?id=1");
        assertTrue(areaShown());
        // Starting to load Home/Index keeps the video playing, while starting Home/My hides the
        // area and stops the player; idle() runs what the callback posts.
        web.getWebViewClient().onPageStarted(activity.mWebview, "http://127.0.0.1/Home/Index", null);
        idle();
        assertTrue(player.isPlaying());
        web.getWebViewClient().onPageStarted(activity.mWebview, "http://127.0.0.1/Home/My", null);
        idle();
        assertFalse(areaShown());
        assertFalse(player.isPlaying());

        // A "mapPreview" message carrying rtmpUrl is expected to bring the area back and play that
        // stream.
        xiaozhi.GetMessage("{\"name\":\"mapPreview\",\"message\":{\"rtmpUrl\":\"" + URL + "\"}}");
        assertTrue(areaShown());
        assertTrue(player.isPlaying());
    }

    @Test
    public void controllerButtonsDriveThePage() {
        // With the write permission denied, the screenshot must ask for it with request code 50001
        // and show no toast yet.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        xiaozhi.play("{\"url\":\"" + URL + "\"}");
        click(R.id.tv_screenshot);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(50001, shadowOf(activity).getLastRequestedPermission().requestCode);
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Grant result 0 is PERMISSION_GRANTED; on it the pending screenshot is expected to be
        // written and announced.
        activity.onRequestPermissionsResult(50001, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        assertTrue(savedScreenshot().length() > 0);
        // Deleted first, so the length check on the next line proves that the second click, made
        // with the permission held, wrote a new file.
        savedScreenshot().delete();
        click(R.id.tv_screenshot);
        assertTrue(savedScreenshot().length() > 0);

        // Clicking PTZ must evaluate page.showPtz() and mark the button selected.
        View ptz = click(R.id.tv_ptz);
        assertEquals("javascript:page.showPtz()", web.getLastEvaluatedJavascript());
        assertTrue(ptz.isSelected());
        // Swipes up, down, left and right must send ptzCtl 1 to 4, each followed 500 ms later by
        // ptzCtl(0) in the page.
        int[][] swipes = {{0, -60}, {0, 60}, {-60, 0}, {60, 0}};
        for (int d = 1; d <= 4; d++) {
            swipe(swipes[d - 1][0], swipes[d - 1][1]);
            assertEquals("javascript:page.ptzCtl(" + d + ");setTimeout(function(){page.ptzCtl(0);},500)",
                    web.getLastEvaluatedJavascript());
        }
        click(R.id.tv_ptz);
        assertEquals("javascript:page.closePtz()", web.getLastEvaluatedJavascript());
        assertFalse(ptz.isSelected());
        // Once PTZ is closed a swipe must evaluate nothing, so the last script is still closePtz.
        swipe(0, -60);
        assertEquals("javascript:page.closePtz()", web.getLastEvaluatedJavascript());

        click(R.id.tv_ptz);
        // When the page reports "ptzClosed", the next click must open PTZ again rather than send
        // closePtz.
        xiaozhi.GetMessage("{\"name\":\"ptzClosed\",\"message\":{}}");
        click(R.id.tv_ptz);
        assertEquals("javascript:page.showPtz()", web.getLastEvaluatedJavascript());

        // The delete button must tell the page through videoClose(), hide the area and stop the
        // player.
        click(R.id.tv_delete);
        assertEquals("javascript:page.videoClose()", web.getLastEvaluatedJavascript());
        assertFalse(areaShown());
        assertFalse(player.isPlaying());
    }

    @Test
    public void micOpensOnlyOnAPlayingVideoAndSoundFollowsThePage() {
        // Without any video the mic refuses with a toast; with a released player it refuses with
        // the paused toast.
        click(R.id.tv_mic);
        assertEquals("当前选择项未打开视频！", ShadowToast.getTextOfLatestToast());
        xiaozhi.GetMessage("{\"name\":\"preview\",\"message\":{\"rtmpUrl\":\"" + URL + "\"}}");
        player.release();
        click(R.id.tv_mic);
        assertEquals("当前选择视频已暂停！", ShadowToast.getTextOfLatestToast());

        player.start();
        View volume = activity.findViewById(R.id.tv_volume);
        assertFalse(volume.isSelected());
        // Opening the mic must also switch the volume on; mic commands go through loadUrl, so they
        // are read with getLastLoadedUrl, not the evaluated script.
        View mic = click(R.id.tv_mic);
        assertTrue(volume.isSelected());
        assertTrue(mic.isSelected());
        assertEquals(openMic("open"), web.getLastLoadedUrl());
        click(R.id.tv_mic);
        assertEquals(openMic("close"), web.getLastLoadedUrl());
        assertFalse(mic.isSelected());

        click(R.id.tv_mic);
        assertTrue(mic.isSelected());
        // Pausing the activity turns the volume off; resuming turns it back on and closes an open
        // mic, sending the close command.
        page.pause();
        assertFalse(volume.isSelected());
        page.resume();
        idle();
        assertTrue(volume.isSelected());
        assertEquals(openMic("close"), web.getLastLoadedUrl());
        assertFalse(mic.isSelected());
    }

    private static String openMic(String method) {
        // Builds the expected mic command: a JSON string in single quotes, with the stream URL as
        // id, the method, and isWan "0".
        return "javascript:page.openMic('{\"id\":\"" + URL + "\",\"method\":\"" + method + "\",\"isWan\":\"0\"}')";
    }
}
