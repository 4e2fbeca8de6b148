/*
 * Covers the live recorder screen, the sender that writes FLV segments to the app's video folder,
 * the LitePal rows saved for them, their upload and the list of local recordings. Unlike
 * PhotoUploadTest, the server uses a dispatcher that answers every request with an empty JSON
 * object, so background requests never wait for a queued reply. uploaded() skips ahead to the
 * upload request in the server's queue and waits for the success toast. Tests poll the main looper
 * with idleUntil because timers and upload callbacks post there from other threads.
 */
package com.obtatro.mobiemanagerpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtatro.mobiemanagerpro.entity.VideoTaskEntity;
import com.obtatro.mobiemanagerpro.ui.LocalFileListActivity;
import com.obtatro.mobiemanagerpro.ui.VideoRecordActivity;
import com.obtatro.mobiemanagerpro.ui.WebViewActivity;
import com.obtatro.mobiemanagerpro.upload.sender.LocationSender;
import com.obtatro.mobiemanagerpro.utils.FileUtils;
import com.obtatro.mobiemanagerpro.utils.SpUtil;
import com.obtatro.mobiemanagerpro.web.DataTransfer;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Live recording, its local FLV segments and their upload, and the local recordings list.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Kept as a controller so tearDown can destroy the page.
     */
    private ActivityController<WebViewActivity> web;
    private DataTransfer.MyJSInterfaceOver17 page;

    @Before
    public void setUp() throws Exception {
        // A dispatcher, unlike enqueued responses, replies to any number of requests, whatever
        // their path.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{}");
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        SpUtil.getInstance().put(Constant.ServerAddress, "127.0.0.1:" + server.getPort());
        // CAMERA is granted only by the tests that need the recorder to start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        web = Robolectric.buildActivity(WebViewActivity.class).setup();
        // The page's JavaScript interface registered as xiaozhi, called directly as page script
        // would.
        page = (DataTransfer.MyJSInterfaceOver17) shadowOf(web.get().mWebview).getJavascriptInterface("xiaozhi");
    }

    @After
    public void tearDown() throws Exception {
        web.destroy();
        server.shutdown();
    }

    private static void idleUntil(Callable<Boolean> done) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // At most 50 rounds of 100 ms, about five seconds; it returns without failing, so callers
        // assert the condition themselves.
        for (int i = 0; i < 50 && !done.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The upload request's multipart body, once the upload has toasted its success. */
    private String uploaded() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // Other requests may reach the server before the upload, so the loop discards them until
        // the upload path appears, each wait lasting up to five seconds.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        while (!request.getPath().contains("/api/services/app/FileWebApi/UploadFile")) {
            request = server.takeRequest(5, TimeUnit.SECONDS);
        }
        // The body is read only after the success toast, so callers also know the app handled the
        // reply.
        idleUntil(() -> "录像上传成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("录像上传成功！", ShadowToast.getTextOfLatestToast());
        return request.getBody().readUtf8();
    }

    @Test
    public void pageOpensRecorderWhoseButtonsDriveTorchRecordingAndReturn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // taskObj.id becomes the task id the recorder names its files after, here T1.
        page.uploadVideo("{\"taskObj\":{\"id\":\"T1\"}}");
        VideoRecordActivity rec = Robolectric.buildActivity(VideoRecordActivity.class,
                shadowOf(web.get()).getNextStartedActivity()).setup().get();
        ImageView light = rec.findViewById(R.id.iv_light);
        light.performClick();
        // One tap on the torch button switches its background to the open-light drawable.
        assertEquals(R.drawable.ic_light_open, shadowOf(light.getBackground()).getCreatedFromResId());

        TextView status = rec.findViewById(R.id.tv_status);
        TextView time = rec.findViewById(R.id.tv_time);
        rec.findViewById(R.id.iv_start).performClick();
        assertEquals("正在录像", status.getText().toString());
        // Reads the liveView's private mute field: recording keeps sound on.
        assertFalse((Boolean) ReflectionHelpers.getField(rec.findViewById(R.id.liveView), "mute"));
        idleUntil(() -> "00:01".equals(time.getText().toString()));
        assertEquals("00:01", time.getText().toString());
        // The running recording already has a file in the video folder, named with the task id and
        // an underscore.
        assertTrue(new File(FileUtils.getBaseDir(), "video").list()[0].startsWith("T1_"));

        rec.findViewById(R.id.iv_start).performClick();
        // The second tap stops recording, resets the clock to 00:00 and saves a VideoTaskEntity
        // for T1.
        assertEquals("结束录像", status.getText().toString());
        assertEquals("00:00", time.getText().toString());
        assertEquals("T1", DataSupport.findAll(VideoTaskEntity.class).get(0).getTaskId());
        rec.findViewById(R.id.iv_return).performClick();
        assertTrue(rec.isFinishing());
    }

    @Test
    public void senderWritesTheSegmentSavesItAndItIsUploaded() throws Exception {
        // Saved credentials end up on the segment's row as stored.
        SpUtil.getInstance().put(Constant.UserNameAndPassword, "u/p");
        LocationSender sender = new LocationSender(web.get(), "T2");
        sender.start();
        // One onData call with seven bytes; stop closes the file and saves its row.
        sender.onData("FLVdata".getBytes("UTF-8"), 0);
        sender.stop();

        File file = new File(FileUtils.getBaseDir(), "video").listFiles()[0];
        // The name is the task id, an underscore and 14 digits with an .flv suffix, and the file
        // holds exactly the bytes given to onData.
        assertTrue(file.getName().matches("T2_\\d{14}\\.flv"));
        assertArrayEquals("FLVdata".getBytes("UTF-8"), Files.readAllBytes(file.toPath()));
        VideoTaskEntity saved = DataSupport.findAll(VideoTaskEntity.class).get(0);
        // The four stored fields are joined with spaces so one assertion checks the name, task id,
        // credentials and the fixed hash the row must carry.
        assertEquals(file.getName() + " T2 u/p 698f512eacf88aea9baaa4c866d40341",
                saved.getName() + " " + saved.getTaskId() + " " + saved.getUserNameAndPassword() + " " + saved.getMD5Hash());

        String body = uploaded();
        // The same hash is sent as the md5 part, next to the file under its own name.
        assertTrue(body.contains("name=\"md5\"") && body.contains("698f512eacf88aea9baaa4c866d40341"));
        assertTrue(body.contains("filename=\"" + file.getName() + "\"") && body.contains("FLVdata"));
        shadowOf(Looper.getMainLooper()).idle();
        // The page is reloaded at least once after the upload.
        assertTrue(shadowOf(web.get().mWebview).getReloadInvocations() > 0);
    }

    @Test
    public void localListShowsNewestFirstAndATapUploadsItAgain() throws Exception {
        // Rows are saved old then new, each with a file of the same name whose content is that
        // name.
        for (String name : new String[]{"T3_old.flv", "T3_new.flv"}) {
            VideoTaskEntity entity = new VideoTaskEntity();
            entity.setTaskId("T3");
            entity.setName(name);
            entity.setStartTime("start of " + name);
            entity.setMD5Hash("md5-" + name);
            entity.save();
            new File(FileUtils.getBaseDir(), "video").mkdirs();
            Files.write(new File(FileUtils.getBaseDir(), "video/" + name).toPath(), name.getBytes("UTF-8"));
        }
        page.LocalFileList();
        LocalFileListActivity list = Robolectric.buildActivity(LocalFileListActivity.class,
                shadowOf(web.get()).getNextStartedActivity()).setup().get();
        ListView lv = list.findViewById(R.id.lv_localfile);
        // Position 0 shows the row saved last, so the list runs in reverse of save order; text1
        // holds the file name and text2 the stored start time.
        View first = lv.getAdapter().getView(0, null, lv);
        assertEquals("T3_new.flv", ((TextView) first.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("start of T3_new.flv", ((TextView) first.findViewById(android.R.id.text2)).getText().toString());

        // Tapping a row uploads that file again with the hash stored on its row, here
        // md5-T3_new.flv, rather than one computed from the file.
        shadowOf(lv).performItemClick(0);
        String body = uploaded();
        assertTrue(body.contains("md5-T3_new.flv") && body.contains("filename=\"T3_new.flv\""));
    }

    @Test
    public void backKeyDuringARecordingSavesItAndStopsTheClock() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoRecordActivity.class).putExtra("taskId", "T5");
        ActivityController<VideoRecordActivity> rec = Robolectric.buildActivity(VideoRecordActivity.class, intent).setup();
        rec.get().findViewById(R.id.iv_start).performClick();
        File video = new File(FileUtils.getBaseDir(), "video");
        // Waits until the recording has created its file, so the back key arrives while a segment
        // is open.
        idleUntil(() -> video.list() != null && video.list().length > 0);
        // Back during a recording saves the row for T5 before the activity is torn down.
        rec.get().onBackPressed();
        rec.pause().stop().destroy();
        assertEquals("T5", DataSupport.findAll(VideoTaskEntity.class).get(0).getTaskId());

        shadowOf(Looper.getMainLooper()).idle();
        TextView time = rec.get().findViewById(R.id.tv_time);
        // The clock text is overwritten and then given more than a second; a timer still running
        // after destroy would replace it.
        time.setText("stopped");
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("stopped", time.getText().toString());
    }

    @Test
    public void deniedCameraClosesTheRecorder() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoRecordActivity.class).putExtra("taskId", "T4");
        VideoRecordActivity rec = Robolectric.buildActivity(VideoRecordActivity.class, intent).setup().get();
        // The permission result is delivered straight to the RxPermissions fragment found by its
        // tag, as if the user had denied CAMERA.
        rec.getSupportFragmentManager().findFragmentByTag("RxPermissions").onRequestPermissionsResult(42,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(rec.getString(R.string.nocamera), ShadowToast.getTextOfLatestToast());
        // A denial shows the nocamera string and closes the screen.
        assertTrue(rec.isFinishing());
    }

    @Test
    public void emptyListSaysThereAreNoRecordings() {
        // Built without an intent and with no saved rows, the list shows its empty-state text.
        LocalFileListActivity list = Robolectric.buildActivity(LocalFileListActivity.class).setup().get();
        TextView empty = list.findViewById(R.id.tv_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("暂无本地录像", empty.getText().toString());
    }
}
