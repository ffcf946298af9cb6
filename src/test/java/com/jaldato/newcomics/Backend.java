/*
 * Shared test helpers: start redirects AppConfig.serverUrl to a fresh StubServer, and waitFor
 * polls a condition while pumping the Robolectric main looper so posted callbacks get to run.
 */
package com.jaldato.newcomics;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.util.concurrent.Callable;

import android.os.Looper;

import com.jaldato.newcomics.config.AppConfig;

import stubserver.StubServer;

/** Test helper: starts the stand-in server and waits for the app's answers. */
public class Backend {
    /** Starts a fresh stand-in server on an ephemeral port and points the app at it. */
    public static StubServer start() throws IOException {
        // Port 0 lets the OS choose a free port, so servers from different tests do not collide;
        // url() reports the chosen one.
        StubServer server = new StubServer(0);
        AppConfig.serverUrl = server.url();
        return server;
    }

    /** Runs the main looper until the condition holds, for at most 5 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
