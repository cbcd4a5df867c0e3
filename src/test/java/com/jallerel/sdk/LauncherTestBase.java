package com.jallerel.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jallerel.xiaomi.AndroidLauncher;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

/**
 * Starts the launcher under Robolectric, with the remote switches served from this machine.
 * com.umeng is instrumented because Umeng's class files (Java 7, made for dex) carry no stack map
 * frames, which the JVM's verifier requires; Robolectric's rewrite adds them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGdxGraphics.class, ShadowKilledProcess.class}, instrumentedPackages = {"com.badlogic.gdx.backends.android", "com.umeng"})
public abstract class LauncherTestBase {
    // Any nonzero pid works; setUp hands it to ShadowProcess before each test.
    static final int PID = 4242;
    /**
     * What the switch server answers; requests counts its calls.
     */
    static volatile String json;
    // Volatile because the server's own thread writes requests and reads json, while the test
    // thread reads requests in await and sets json.
    static volatile int requests;

    static {
        try {
            // Port 0 lets the system pick a free port, so parallel runs never clash; the real port
            // is read back below.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/app/china2.json", exchange -> {
                requests++;
                byte[] body = json.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
            // Set once per JVM in the static block, so the URL is in place before any launcher
            // starts in any test.
            System.setProperty("xiaomi.json.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/app/china2.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    ActivityController<AndroidLauncher> controller;

    @Before
    public void setUp() {
        // pid 0 is skipped by exitGameProcess, which would then reach System.exit
        ShadowProcess.setPid(PID);
        XiaomiAds.adInited = false;
        json = "{}";
        requests = 0;
    }

    @After
    public void clearSettings() {
        // Cleared after every test so a stub switch set by one test never reaches the next.
        System.clearProperty("stub.ad.fail");
        System.clearProperty("stub.mi.login");
        System.clearProperty("stub.mi.exit");
    }

    AndroidLauncher start() {
        controller = Robolectric.buildActivity(AndroidLauncher.class);
        return controller.setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(Callable<Boolean> condition) throws Exception {
        // Polls up to 100 times with 50 ms between, about 5 s, running the main looper's queued
        // work each time, then asserts the condition one last time.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.call());
    }
}
