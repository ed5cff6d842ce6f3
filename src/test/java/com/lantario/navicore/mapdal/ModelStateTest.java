/*
 * Checks that ModelState.begin calls nest on one looper thread. An inner begin returns on the
 * first end, and the outer begin returns on the next end, so the inner one returns first.
 */
package com.lantario.navicore.mapdal;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ModelStateTest {

    @Test
    public void aBeginInsideAnotherReturnsOnItsEndAndTheOuterOnTheNext() throws Exception {
        long mainThreadId = NativeEnv.getMainThreadId();
        List<String> steps = new CopyOnWriteArrayList<>();
        Thread engine = new Thread(() -> {
            Looper.prepare();
            // ModelState must see the engine thread as the main thread; the previous id is put
            // back after the join.
            ReflectionHelpers.setStaticField(NativeEnv.class, "mMainThreadId", Thread.currentThread().getId());
            ModelState state = new ModelState();
            Handler handler = new Handler(Looper.myLooper());
            // Looper.loop is never called on this thread, so this runnable runs only if the outer
            // begin processes this looper's messages.
            handler.post(() -> {
                // Queued before the inner begin, this end is the one that lets the inner begin
                // return.
                handler.post(state::end);
                state.begin();
                steps.add("inner returned");
                // Posted after the inner begin has returned, this end lets the outer begin return.
                handler.post(state::end);
            });
            state.begin();
            steps.add("outer returned");
        });
        engine.start();
        // Waits at most 5 s. If a begin never returns, steps stays short and the assert fails.
        engine.join(5000);
        ReflectionHelpers.setStaticField(NativeEnv.class, "mMainThreadId", mainThreadId);
        assertEquals(List.of("inner returned", "outer returned"), steps);
    }
}
