/*
 * Base for the Robolectric tests: around each test it starts and stops a backend and resets the
 * static session state, and it offers helpers to wait for network results and to read a row's
 * text.
 */
package com.welvirix.kamubomu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welvirix.kamubomu.common.Common;
import com.welvirix.kamubomu.common.UserManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

import org.junit.After;
import org.junit.Before;

/**
 * Each test gets a backend stand-in with a fresh store and a signed-out user.
 */
public abstract class AppTestBase {

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        // These fields are static and outlive a test, so each is reset here; -1 is the signed-out
        // id.
        UserManager.userId = -1;
        UserManager.setGoogleAccount(null);
        Common.isRetrofitEnable = true;
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds: network answers arrive on other threads. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Robolectric holds main-looper tasks until idled, so callbacks posted by network
            // threads only run here, and the sleep gives those threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * The id must name a TextView inside row.
     */
    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
