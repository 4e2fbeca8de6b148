/*
 * Checks the start chain from splash to login to the WebView page, auto sign-in from saved
 * credentials, the app-wide 10003 message that closes pages, and the crash handler's log. Each
 * test runs against a fresh MockWebServer whose address is saved in SpUtil, so the update check
 * made while the page starts reaches it. Robolectric only records started intents, so each
 * activity is built by hand from the intent its predecessor started.
 */
package com.obtatro.mobiemanagerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.obtatro.mobiemanagerpro.base.MessagesProxy;
import com.obtatro.mobiemanagerpro.base.CrashHandler;
import com.obtatro.mobiemanagerpro.ui.LoginActivity;
import com.obtatro.mobiemanagerpro.ui.PlaformActviity;
import com.obtatro.mobiemanagerpro.ui.ServerSettingActivity;
import com.obtatro.mobiemanagerpro.ui.SplashActivity;
import com.obtatro.mobiemanagerpro.ui.WebViewActivity;
import com.obtatro.mobiemanagerpro.utils.FileUtils;
import com.obtatro.mobiemanagerpro.utils.SpUtil;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (Splash -> Login -> WebView), page messages and the crash log.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        SpUtil.getInstance().put(Constant.ServerAddress, "127.0.0.1:" + server.getPort());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void splashOpensLoginWhichChecksUpdateAndOpensTheLoginPage() throws Exception {
        // One empty reply for the version check the page makes while it starts.
        server.enqueue(new MockResponse().setBody("{}"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent login = shadowOf(splash).getNextStartedActivity();
        // Splash finishes itself after starting login, and login does the same after starting the
        // page.
        assertTrue(splash.isFinishing());
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        Intent page = shadowOf(loginActivity).getNextStartedActivity();
        assertTrue(loginActivity.isFinishing());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();

        assertEquals(Constant.getLoginUrl(), shadowOf(web.mWebview).getLastLoadedUrl());
        // The first request the server sees is the version check.
        assertEquals("/api/services/app/ApkWebApi/GetApkInfo?key=YOUR_API_KEY",
                server.takeRequest(5, TimeUnit.SECONDS).getPath());

        // Tapping loading_tv in the latest dialog opens the server settings screen and closes the
        // page.
        ShadowDialog.getLatestDialog().findViewById(R.id.loading_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ServerSettingActivity.class.getName(),
                shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertTrue(web.isFinishing());
    }

    @Test
    public void savedUserSignsInAutomatically() throws Exception {
        // Stored as name/password; the page splits it on the slash and URL-encodes each part, so
        // p&1 becomes p%261 in the login URL.
        SpUtil.getInstance().put(Constant.UserNameAndPassword, "u/p&1");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        assertEquals(Constant.getLoginUrl() + "?u=u&p=p%261&r=false", shadowOf(web.mWebview).getLastLoadedUrl());
        byte[] log = Files.readAllBytes(new File(FileUtils.getBaseDir(), "log/log.txt").toPath());
        // The log file must not hold the URL's password parameter.
        assertFalse(new String(log, "UTF-8").contains("&p="));
    }

    @Test
    public void message10003ClosesAPageUntilItIsDestroyed() {
        ActivityController<PlaformActviity> controller = Robolectric.buildActivity(PlaformActviity.class).setup();
        // While the page is alive, message 10003 finishes it once the main looper runs.
        MessagesProxy.sendMessage(10003, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());

        controller.destroy();
        // After destroy the page's handler no longer receives 10003.
        MessagesProxy.sendMessage(10003, null);
        assertFalse(controller.get().getHandler().hasMessages(10003));
    }

    @Test
    public void uncaughtExceptionIsLoggedAndHandedOn() throws Exception {
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> handedOn = new ArrayList<>();
        // Collects exceptions in place of the default handler, so the test can see what
        // CrashHandler passes on.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handedOn.add(e);
            }
        });
        try {
            // init installs CrashHandler over the collector, and the thrown exception must reach
            // both the log file and the collector.
            CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    throw new IllegalStateException("boom");
                }
            });
            thread.start();
            // Joining lets the uncaught exception be handled before the assertions run.
            thread.join();
        } finally {
            // Restored in finally so later tests run with the usual handler.
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
        assertEquals("boom", handedOn.get(0).getMessage());
        String log = new String(Files.readAllBytes(new File(FileUtils.getBaseDir(), "log/log.txt").toPath()), "UTF-8");
        assertTrue(log.contains("IllegalStateException: boom"));
    }
}
