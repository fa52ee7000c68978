package com.bradaria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bradaria.newsdkplay.app.SimbaSDK;
import com.bradaria.sdkplay.utils.CommonUtils;
import com.bradaria.stubserver.SimbaServer;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared by the job tests: the replacement server in-process, the game launched, the looper driven. */
public final class TestSupport {
    private static SimbaServer server;
    public static String host;

    private TestSupport() {}

    /** The replacement server on the settings' port, emptied for each test. */
    public static SimbaServer server() throws Exception {
        if (server == null) {
            JSONObject config = new JSONObject(new String(Files.readAllBytes(
                    Paths.get("src/main/assets/simba_sdk_config.json")), StandardCharsets.UTF_8));
            host = config.getString("loginHost");
            server = SimbaServer.start(new URL(host).getPort());
        }
        server.reset();
        CommonUtils.isFastClick(); // the clock restarts per test: a tap must not look like a double-click of the last test's
        return server;
    }

    /** A host that answers every request with this status and body; a null body breaks the answer off partway. */
    public static String answering(int status, String body) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            ex.getRequestBody().readAllBytes();
            ex.sendResponseHeaders(status, 0);
            ex.getResponseBody().write((body == null ? "{\"YLH\":" : body).getBytes(StandardCharsets.UTF_8));
            ex.getResponseBody().flush();
            if (body == null) throw new IOException("connection lost");
            ex.close();
        });
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Launches the game as a launcher does, with the ad config pointed at the replacement server. */
    public static AppActivity launchGame() throws Exception {
        server();
        AppActivity.mRequestURL = host + "/config/AdProportionConfig.json";
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** A plain host activity with the SDK initialised on it. */
    public static Activity initSdk() throws Exception {
        server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimbaSDK.getSimbaSdkAPI().init(activity, null);
        return activity;
    }

    /** Runs the main looper until the condition holds (work posted from other threads arrives meanwhile). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached in 10 s");
    }

    /** A user's tap: a moment after the last one, so the fast-click guard lets it through. */
    public static void tap(android.view.View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every script the game's JS engine was given, oldest first. */
    public static List<String> jsCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) calls.add(item.msg);
        return calls;
    }
}
