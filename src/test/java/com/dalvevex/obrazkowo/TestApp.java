package com.dalvevex.obrazkowo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalvevex.obrazkowo.service.SettingsStore;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import ads.MultiHandler;
import apistub.ApiServer;
import app.consent.ConsentPreferences;
import app.obrazkowo.util.ObrazkowoHelper;
import dispatch.TaggedDispatcher;

/** What the tests that run the app share: the API stand-in, fresh singletons, waiting on the app. */
public final class TestApp {
    private TestApp() {
    }

    /** Starts stubs/api and points the app at it; call before the application starts (@BeforeClass). */
    public static ApiServer startApi() {
        ApiServer api = ApiServer.start();
        System.setProperty("obrazkowo.api.url", api.baseUrl());
        return api;
    }

    /** Each test has its own application: the app's singletons that hold the last one start again. */
    public static void freshSingletons() {
        TaggedDispatcher.sInstance = null;
        SettingsStore.instance = null;
        ObrazkowoHelper.instance = null;
        MultiHandler.instance = null;
        ConsentPreferences.instance = null;
    }

    /** Runs the main looper (and its clock) until done, at most 10 s. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Frames and delayed posts (pager pages, layout) need the clock to move too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }
}
