// Stand-in for the map SDK's map view: a plain FrameLayout holding one AegisMap; callbacks run on the main looper, nothing is drawn.
package com.obrinor.mapsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AegisMap aegisMap = new AegisMap(this);
    private final List<OnWillStartLoadingMapListener> willStartLoadingMapListeners = new ArrayList<>();
    private final List<OnDidFinishLoadingStyleListener> didFinishLoadingStyleListeners = new ArrayList<>();
    private boolean destroyed;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The map is handed over on the main looper, in the order of the calls. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        postIfAlive(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(aegisMap);
            }
        });
    }

    public void addOnWillStartLoadingMapListener(OnWillStartLoadingMapListener listener) {
        willStartLoadingMapListeners.add(listener);
    }

    public void addOnDidFinishLoadingStyleListener(OnDidFinishLoadingStyleListener listener) {
        didFinishLoadingStyleListeners.add(listener);
    }

    void postIfAlive(final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    runnable.run();
                }
            }
        });
    }

    void notifyWillStartLoadingMap() {
        for (OnWillStartLoadingMapListener listener : new ArrayList<>(willStartLoadingMapListeners)) {
            listener.onWillStartLoadingMap();
        }
    }

    void notifyDidFinishLoadingStyle() {
        for (OnDidFinishLoadingStyleListener listener : new ArrayList<>(didFinishLoadingStyleListeners)) {
            listener.onDidFinishLoadingStyle();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return aegisMap.onTouchEvent(event);
    }

    // The stand-in holds no renderer, so the lifecycle has nothing to start or stop until onDestroy.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** After this no callback of this view runs any more. */
    public void onDestroy() {
        destroyed = true;
        willStartLoadingMapListeners.clear();
        didFinishLoadingStyleListeners.clear();
    }

    public interface OnWillStartLoadingMapListener {
        void onWillStartLoadingMap();
    }

    public interface OnDidFinishLoadingStyleListener {
        void onDidFinishLoadingStyle();
    }
}
