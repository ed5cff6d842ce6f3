/*
 * Checks the label a scale bar draws at two zoom levels. The view is laid out at 200 by 50 pixels
 * and drawn into a bitmap-backed canvas, and the first text event recorded on Robolectric's shadow
 * canvas is read back; legacy graphics mode is what records those events.
 */
package com.obrinor.mapsdk.maps.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class MapScaleViewTest {

    @Test
    public void showsTheDistanceOfTheZoomLevel() {
        MapScaleView view = new MapScaleView(RuntimeEnvironment.getApplication());
        view.initScaleView(15.95, 0.5);
        view.layout(0, 0, 200, 50);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        assertEquals("25米", shadowOf(canvas).getDrawnTextEvent(0).text);

        // A fresh canvas is needed here, because text event 0 of the old canvas would still hold
        // the previous label.
        view.initScaleView(11, 10);
        canvas = new Canvas(Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        assertEquals("1公里", shadowOf(canvas).getDrawnTextEvent(0).text);
    }
}
