/*
 * Drives the page-facing "xiaozhi" bridge of a real WebViewActivity under Robolectric and checks
 * that each picture or video it asks for ends as one multipart POST to a local MockWebServer. Each
 * test starts from the fresh server and activity built in setUp, triggers a bridge call, answers
 * the started camera, album or recorder intent with receiveResult, then waits on the main looper
 * for the result toast. assertUpload and part read the recorded request back and check the ids
 * taken from RECORD and the file content. The tests then check whether the file was kept and how
 * often the WebView reloaded.
 */
package com.obtatro.mobiemanagerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import com.obtatro.mobiemanagerpro.ui.CameraViewActivity;
import com.obtatro.mobiemanagerpro.ui.WebViewActivity;
import com.obtatro.mobiemanagerpro.utils.SpUtil;
import com.obtatro.mobiemanagerpro.web.DataTransfer;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Photo / album upload and the short video (CameraViewActivity), asked for by the page through "xiaozhi".
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploadTest {
    /**
     * Record ids the page passes with each request; assertUpload expects taskId t1 to be sent as
     * the taskId field, activityGuID n1 as nodeId and ctlId c1 as nodeType.
     */
    private static final String RECORD = "{\"taskId\":\"t1\",\"activityGuID\":\"n1\",\"ctlId\":\"c1\"}";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Bound in setUp to a free loopback port; each test enqueues only the responses it expects to
     * be used.
     */
    private final MockWebServer server = new MockWebServer();
    private WebViewActivity activity;
    /**
     * Taken from the shadow WebView in setUp and called directly, as page script would call it.
     */
    private DataTransfer.MyJSInterfaceOver17 xiaozhi;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which the next line saves as the server address
        // the app posts to.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        SpUtil.getInstance().put(Constant.ServerAddress, "127.0.0.1:" + server.getPort());
        // CAMERA is left out so each test decides whether the photo path first has to ask for it.
        grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        xiaozhi = (DataTransfer.MyJSInterfaceOver17) shadowOf(activity.mWebview).getJavascriptInterface("xiaozhi");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private static void waitForToast(String text) throws InterruptedException {
        // Polls at most 250 times with 20 ms sleeps, about five seconds, idling the main looper
        // each round so toasts posted by upload callbacks run; the final assertEquals turns a
        // timeout into a readable failure.
        for (int i = 0; i < 250 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private File file(String content) throws Exception {
        // TemporaryFolder deletes the file after the test, so tests that expect the app to keep or
        // remove it check existence before then.
        File file = tmp.newFile();
        Files.write(file.toPath(), content.getBytes("UTF-8"));
        return file;
    }

    /** The page asks for a picture and the user taps a choice of the dialog; returns what it started. */
    private Intent choose(int choice) {
        xiaozhi.Camera(RECORD);
        // Idling runs the work the bridge call posted to the main thread, so the choice dialog
        // exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        // Null when the app asked for a permission instead of starting an activity, as in the
        // first choose of the camera test.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertUpload(RecordedRequest request, String content) {
        assertEquals("POST /api/services/app/FileWebApi/UploadFile HTTP/1.1", request.getRequestLine());
        String body = request.getBody().readUtf8();
        assertEquals("t1", part(body, "taskId"));
        assertEquals("n1", part(body, "nodeId"));
        assertEquals("c1", part(body, "nodeType"));
        // Picture and video uploads carry no md5 part, unlike the recorded segments in
        // RecordingTest.
        assertNull(part(body, "md5"));
        assertEquals(content, part(body, "file"));
    }

    private static String part(String body, String name) {
        // Matches the part's Content-Disposition line, skips any further header lines up to the
        // blank line and captures one line of value; for example name="taskId", then a
        // Content-Length header, a blank line and t1 yields t1. A value spanning several lines is
        // returned only up to its first line break.
        Matcher m = Pattern.compile("name=\"" + name + "\".*\\r\\n(?:.+\\r\\n)*\\r\\n(.*)\\r\\n").matcher(body);
        return m.find() ? m.group(1) : null;
    }

    /** The system media provider: the system has it scan a file: output of an image capture. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void cameraPhotoIsUploadedWithTheRecordIdsOnceThePermissionIsGiven() throws Exception {
        // Without CAMERA the tap only requests it, with request code 3, and starts nothing.
        choose(R.id.tv_photo);
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        grant(Manifest.permission.CAMERA);
        // Registered under the media authority before the second tap, so calls the app makes there
        // during the capture land in MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Intent camera = choose(R.id.tv_photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The intent names its output file; the test writes the picture bytes there itself before
        // reporting RESULT_OK with no data.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(photo.toPath(), "photo".getBytes("UTF-8"));
        server.enqueue(new MockResponse().setBody("{}"));
        // A release build logs no request: its form fields and cookies stay out of the log.
        List<String> logged = new ArrayList<>();
        // add always returns true, so the filter both records each OkGo log message and drops it;
        // the list must stay empty.
        Logger.getLogger("OkGo").setFilter(record -> !logged.add(record.getMessage()));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        waitForToast("上传图片成功！");
        Logger.getLogger("OkGo").setFilter(null);
        assertEquals(new ArrayList<String>(), logged);
        assertUpload(server.takeRequest(), "photo");
        // A successful camera upload deletes the captured file, while the album test shows a
        // failed upload keeps the user's picture.
        assertFalse(photo.exists());
        assertEquals(1, shadowOf(activity.mWebview).getReloadInvocations());
    }

    @Test
    public void albumPictureFailuresAreToldAndNothingIsReloaded() throws Exception {
        Intent album = choose(R.id.tv_album);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        File picture = file("picture");
        // A 500 reply is the failure case; the picture is still posted, so assertUpload checks its
        // body as well.
        server.enqueue(new MockResponse().setResponseCode(500));
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitForToast("上传图片失败！");
        assertUpload(server.takeRequest(), "picture");
        assertTrue(picture.exists());

        album = choose(R.id.tv_album);
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("获取图片信息失败！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.getRequestCount());
        assertEquals(0, shadowOf(activity.mWebview).getReloadInvocations());
    }

    @Test
    public void shortVideoIsRecordedUploadedAndClosedOrCancelled() throws Exception {
        grant(Manifest.permission.CAMERA);
        // The bridge call opens CameraViewActivity with RECORD; building it from that intent
        // starts the system video capture right away.
        xiaozhi.Video(RECORD);
        Intent open = shadowOf(activity).getNextStartedActivity();
        CameraViewActivity video = Robolectric.buildActivity(CameraViewActivity.class, open).setup().get();
        Intent capture = shadowOf(video).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        server.enqueue(new MockResponse().setBody("{}"));
        shadowOf(video).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("video"))));
        waitForToast("上传视频成功！");
        assertUpload(server.takeRequest(), "video");
        // After a successful upload the recorder closes itself.
        assertTrue(video.isFinishing());

        CameraViewActivity cancelled = Robolectric.buildActivity(CameraViewActivity.class, open).setup().get();
        // A cancelled capture closes the recorder without posting, so the server still holds one
        // request.
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
        assertEquals(1, server.getRequestCount());
    }
}
