package com.daldalix.arabaffiliates;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The backend stand-in, started once on a free loopback port, and the wait for answers that
 * come back through the main looper.
 */
public final class Backend {
    private static BackendServer server;

    public static synchronized String start() throws IOException {
        if (server == null) {
            server = BackendServer.start(0);
        }
        System.setProperty("api.base.url", server.getBaseUrl());
        return server.getBaseUrl();
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > deadline) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
