/*
 * Base class for the service tests. Before each test it starts the local API server and takes the
 * Robolectric application as the context. After each test it stops the server and clears the
 * access-token property that some tests override. await lets asynchronous callbacks deliver into a
 * box that the test then reads.
 */
package com.obrinor.service.api;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.ApiServer;

/**
 * Runs each test against the stand-in API server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTestBase {
    protected Context context;

    @Before
    public void startServer() throws Exception {
        ApiServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
        // Cleared here so a wrong token set by one test cannot leak into the next one.
        System.clearProperty("obrinor.access.token");
    }

    /** Runs the main looper until a callback has filled the box. */
    protected static <T> T await(AtomicReference<T> box) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (box.get() == null && System.currentTimeMillis() < end) {
            // Callbacks posted to the main looper run only when the shadow looper is idled, so
            // without this the box would never fill. The loop polls every 10 ms for up to ten
            // seconds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer", box.get());
        return box.get();
    }
}
