/*
 * Checks that CheckAuth, built on the Robolectric application, reports the licence as not valid
 * and gives the expired-period message.
 */
package com.lantario.navicore.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckAuthTest {

    @Test
    public void licencePeriodIsOver() {
        final Object[] got = new Object[2];
        // got is read right after construction, so the callback must run inside the constructor.
        new CheckAuth(RuntimeEnvironment.getApplication(), (ok, msg) -> {
            got[0] = ok;
            got[1] = msg;
        });
        assertFalse((Boolean) got[0]);
        assertEquals("授权时间已过期", got[1]);
    }
}
