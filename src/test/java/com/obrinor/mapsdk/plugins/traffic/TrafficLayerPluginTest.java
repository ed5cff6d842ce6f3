/*
 * Exercises the traffic overlay plugin on a MapView built under Robolectric. Setup idles the main
 * looper so getMapAsync hands over the map before the plugin is made from the view and that map.
 * One test switches traffic on before any style exists, then expects a loaded style to get a
 * Traffic vector source and one visible layer, which switching off turns to none. The other
 * switches traffic on for a loaded style, then moves to night mode and expects the day layer
 * hidden and a TrafficDark layer shown.
 */
package com.obrinor.mapsdk.plugins.traffic;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obrinor.mapsdk.maps.AegisMap;
import com.obrinor.mapsdk.maps.MapView;
import com.obrinor.mapsdk.maps.Style;
import com.obrinor.mapsdk.style.layers.Layer;
import com.obrinor.mapsdk.style.layers.LineLayer;
import com.obrinor.mapsdk.style.sources.VectorSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrafficLayerPluginTest {

    private AegisMap map;
    private TrafficLayerPlugin plugin;

    @Before
    public void mapWithPlugin() {
        MapView mapView = new MapView(RuntimeEnvironment.getApplication(), null);
        mapView.getMapAsync(aegisMap -> map = aegisMap);
        // map is set only inside the callback, so the looper must run it before the plugin is
        // given map.
        shadowOf(getMainLooper()).idle();
        plugin = new TrafficLayerPlugin(mapView, map);
    }

    @Test
    public void trafficSwitchedOnIsAddedWhenTheStyleLoadsAndHiddenWhenSwitchedOff() {
        // Visibility is chosen before any style exists, so the checks below show the plugin
        // applying it once the style finishes loading.
        plugin.setLayerVisibility(true);
        map.setStyle("aegis://styles/aegis/Streets-App");
        shadowOf(getMainLooper()).idle();

        Style style = map.getStyle();
        assertTrue(style.getSource("Traffic") instanceof VectorSource);
        assertEquals(1, style.getLayers().size());
        Layer traffic = style.getLayers().get(0);
        assertEquals("visible", traffic.getVisibility().getValue());

        plugin.setLayerVisibility(false);
        assertEquals("none", traffic.getVisibility().getValue());
    }

    @Test
    public void nightModeAddsTheNightOverlayBesideTheHiddenDaySet() {
        map.setStyle("aegis://styles/aegis/Streets-App");
        shadowOf(getMainLooper()).idle();
        plugin.setLayerVisibility(true);
        // the day style's set holds the day overlay's own layer
        map.getStyle().addLayer(new LineLayer("road/SecondaryRoad", "Traffic"));

        plugin.setTrafficMode(TrafficLayerPlugin.TRAFFIC_MODE_NIGHT);
        shadowOf(getMainLooper()).idle();

        Style style = map.getStyle();
        assertEquals("none", style.getLayer("Traffic").getVisibility().getValue());
        assertEquals("visible", style.getLayer("TrafficDark").getVisibility().getValue());
    }
}
