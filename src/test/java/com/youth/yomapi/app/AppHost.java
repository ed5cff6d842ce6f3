package com.youth.yomapi.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.ApiServer;

/** The host's part under Robolectric: the device, a user who grants what the app asks, and Cordova's JavaScript bridge. */
class AppHost {
    final Application app = RuntimeEnvironment.getApplication();
    final MainActivity main;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    AppHost() throws Exception {
        ApiServer.start();
        String[] asked = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        Field instance = com.obrinor.location.AndroidLocationEngine.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // a new process has no engine bound to an earlier test's application
        main = open(Robolectric.buildActivity(MainActivity.class));
    }

    /** What the page's script does: cordova.exec(ok, fail, "MapPlugin", "setMap", [longitude, latitude]). */
    void setMap(String longitude, String latitude) throws Exception {
        Field appView = CordovaActivity.class.getDeclaredField("appView");
        appView.setAccessible(true);
        ((CordovaWebView) appView.get(main)).getPluginManager()
                .exec("MapPlugin", "setMap", "MapPlugin1", new JSONArray().put(longitude).put(latitude).toString());
    }

    /** Closes what has finished and opens the activity the app started, as the system would. */
    <T extends Activity> T follow(Class<T> type) {
        closeFinished(false);
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return open(Robolectric.buildActivity(type, intent));
    }

    private <T extends Activity> T open(ActivityController<T> controller) {
        opened.add(controller);
        return controller.setup().get();
    }

    /** A GPS fix of the device (WGS-84); the location SDK answers on its own thread. */
    void fix(double longitude, double latitude) throws InterruptedException {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        location.setAccuracy(5);
        location.setSpeed(10);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a fix a second, as a GPS gives them
    }

    private void closeFinished(boolean all) {
        for (ActivityController<?> controller : opened) {
            if ((all || controller.get().isFinishing()) && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** The app's screens are closed and its process ends. */
    void stop() {
        closeFinished(true);
        ApiServer.stop();
    }
}
