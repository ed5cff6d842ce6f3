/*
 * Exercises AndroidLocationEngine against Robolectric's LocationManager shadow. Fixes fed as
 * simulated GPS updates must reach a registered listener once in single mode and repeatedly in
 * continuous mode, with the GPS provider kept. After stopLocation, no fix may arrive. The
 * process-wide instance is first cleared by reflection, so this test builds its own on this
 * application. feed pushes fixes and advances time, and feedUntil repeats one fix until a
 * condition holds or 15 s pass. delivered and near count fixes by how close they are to a point.
 */
package com.obrinor.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidLocationEngineTest {
    /**
     * The list tolerates fixes being added from another thread while the test reads it.
     */
    private final List<Location> fixes = new CopyOnWriteArrayList<>();
    private LocationManager manager;

    @Test
    public void deliversConvertedFixesInSingleAndContinuousModeAndStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        manager = app.getSystemService(LocationManager.class);
        // the engine is one per process: drop the one an earlier test built on its own application
        Field instance = AndroidLocationEngine.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AndroidLocationEngine engine = AndroidLocationEngine.getInstance(app);
        engine.addLocationEngineListener(new LocationEngineListener() {
            public void onLocationChanged(Location location) {
                fixes.add(location);
            }

            public void onLocationError(int errorCode) {
            }

            public void onConnected() {
            }
        });

        // GPS fixes are WGS-84; the SDK hands them on as GCJ-02 (about 300 m off here) and the
        // engine converts them back to SG. Its start-up client's fix is kept as the last location.
        feedUntil(() -> near(engine.getLastLocation(), 24.48, 118.18), 24.48, 118.18);
        // In single mode, the first fix after this call must be delivered.
        engine.startSingleLocation();
        feedUntil(() -> fixes.size() > 0, 24.48, 118.18);
        // Six more fixes at another point must not get through, so the count stays at one.
        feed(24.49, 118.19, 6);
        assertEquals(1, fixes.size());
        assertTrue(near(fixes.get(0), 24.48, 118.18));

        // In continuous mode, each new point must get through before the next one is fed.
        engine.startContinuouslyLocation(1000);
        feedUntilDelivered(24.50, 118.20);
        feedUntilDelivered(24.51, 118.21);
        // The delivered fix keeps the GPS provider name after conversion.
        assertEquals(LocationManager.GPS_PROVIDER, fixes.get(fixes.size() - 1).getProvider());

        engine.stopLocation();
        // After stopLocation, none of six fixes at a fresh point may arrive.
        feed(24.53, 118.23, 6);
        assertEquals(0, delivered(24.53, 118.23));
    }

    private void feedUntilDelivered(double lat, double lng) throws InterruptedException {
        feedUntil(() -> delivered(lat, lng) > 0, lat, lng);
    }

    private void feedUntil(BooleanSupplier done, double lat, double lng) throws InterruptedException {
        // Feeds one fix per round for up to 15 s of wall time; the final assert fails the test on
        // timeout.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            feed(lat, lng, 1);
        }
        assertTrue(done.getAsBoolean());
    }

    private void feed(double lat, double lng, int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Location gps = new Location(LocationManager.GPS_PROVIDER);
            gps.setLatitude(lat);
            gps.setLongitude(lng);
            gps.setAccuracy(5);
            gps.setTime(System.currentTimeMillis());
            gps.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).simulateLocation(gps);
            // Each fix advances the main looper 500 ms so timed work on it falls due. The short
            // real sleep lets time pass for work on other threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
    }

    /** Fixes within about 5 m of the point. */
    private int delivered(double lat, double lng) {
        int n = 0;
        for (Location fix : fixes) {
            if (near(fix, lat, lng)) {
                n++;
            }
        }
        return n;
    }

    private static boolean near(Location fix, double lat, double lng) {
        // 5e-5 degrees is about 5.6 m of latitude (5e-5 × 111,195 m) and about 5 m of longitude at
        // 24.5°. A null fix never counts as near.
        return fix != null && Math.abs(fix.getLatitude() - lat) < 5e-5 && Math.abs(fix.getLongitude() - lng) < 5e-5;
    }
}
