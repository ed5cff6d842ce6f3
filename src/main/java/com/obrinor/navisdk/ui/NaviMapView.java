package com.obrinor.navisdk.ui;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.util.Log;

import com.obrinor.commons.geojson.Feature;
import com.obrinor.commons.geojson.FeatureCollection;
import com.obrinor.commons.geojson.LineString;
import com.obrinor.commons.geojson.MultiLineString;
import com.obrinor.commons.geojson.Point;
import com.obrinor.commons.utils.TextUtils;
import com.obrinor.mapsdk.Aegis;
import com.obrinor.mapsdk.annotations.IconFactory;
import com.obrinor.mapsdk.annotations.Marker;
import com.obrinor.mapsdk.annotations.MarkerOptions;
import com.obrinor.mapsdk.camera.CameraUpdateFactory;
import com.obrinor.mapsdk.exceptions.InvalidLatLngBoundsException;
import com.obrinor.mapsdk.geometry.LatLng;
import com.obrinor.mapsdk.geometry.LatLngBounds;
import com.obrinor.mapsdk.log.Timber;
import com.obrinor.mapsdk.maps.AegisMap;
import com.obrinor.mapsdk.style.expressions.Expression;
import com.obrinor.mapsdk.style.layers.Layer;
import com.obrinor.mapsdk.style.layers.LineLayer;
import com.obrinor.mapsdk.style.layers.PropertyFactory;
import com.obrinor.mapsdk.style.layers.SymbolLayer;
import com.obrinor.mapsdk.style.sources.GeoJsonOptions;
import com.obrinor.mapsdk.style.sources.GeoJsonSource;
import com.obrinor.mapsdk.style.sources.Source;
import com.obrinor.navisdk.R;
import com.obrinor.navisdk.ui.bean.CameraBean;
import com.obrinor.navisdk.ui.bean.LFeaturesBean;
import com.obrinor.navisdk.ui.bean.LGeometryBean;
import com.obrinor.navisdk.ui.bean.LPropertiesBean;
import com.obrinor.navisdk.ui.bean.LayerContentBean;
import com.obrinor.navisdk.ui.bean.TmcLineData;
import com.obrinor.navisdk.ui.listeners.OnRouteSelectionListener;
import com.obrinor.navisdk.ui.model.GuideBusRailwaySegment;
import com.obrinor.navisdk.ui.model.GuideBusSegment;
import com.obrinor.navisdk.ui.model.GuideBusSegmentBase;
import com.obrinor.navisdk.ui.model.GuideBusWalkSegment;
import com.obrinor.navisdk.ui.model.POI;
import com.obrinor.turf.TurfMeasurement;
import com.obrinor.turf.TurfMisc;
import com.google.gson.Gson;
import com.lantario.navicore.NavigationLogic;
import com.lantario.navicore.navi.RouteBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.obrinor.mapsdk.style.expressions.Expression.exponential;
import static com.obrinor.mapsdk.style.expressions.Expression.interpolate;
import static com.obrinor.mapsdk.style.expressions.Expression.stop;
import static com.obrinor.mapsdk.style.expressions.Expression.zoom;
import static com.obrinor.mapsdk.style.layers.PropertyFactory.iconAnchor;
import static com.obrinor.mapsdk.style.layers.PropertyFactory.iconImage;
import static com.obrinor.mapsdk.style.layers.PropertyFactory.iconSize;
import static com.obrinor.mapsdk.style.layers.PropertyFactory.lineBlur;
import static com.obrinor.mapsdk.style.layers.PropertyFactory.lineCap;
import static com.obrinor.mapsdk.style.layers.PropertyFactory.lineColor;
import static com.obrinor.mapsdk.style.layers.PropertyFactory.lineGapWidth;
import static com.obrinor.mapsdk.style.layers.PropertyFactory.lineJoin;
import static com.obrinor.mapsdk.style.layers.PropertyFactory.linePattern;
import static com.obrinor.mapsdk.style.layers.PropertyFactory.lineWidth;
import static com.obrinor.mapsdk.style.layers.PropertyFactory.textAnchor;
import static com.obrinor.mapsdk.style.layers.PropertyFactory.textColor;
import static com.obrinor.mapsdk.style.layers.PropertyFactory.textField;
import static com.obrinor.mapsdk.style.layers.PropertyFactory.textFont;
import static com.obrinor.mapsdk.style.layers.PropertyFactory.textOffset;
import static com.obrinor.mapsdk.style.layers.PropertyFactory.textSize;

/**
 * Implements the map click listener so that setOnRouteSelectionChangeListener can register this
 * object and route taps to onMapClick. The map itself is never stored; each method works on the
 * AegisMap it is given.
 */
public class NaviMapView implements
        AegisMap.OnMapClickListener {
    /**
     * The same id appears as a literal in createSymbolLayer, where camera icons are inserted
     * beneath that layer.
     */
    static final String NAVIGATION_LAYER = "aegis-location-navigation-layer";
    private static final String TAG = NaviMapView.class.getSimpleName();
    /*-------------------------------------  地图相关--start  ---------------------*/
    private String getLastSymbolLayer(AegisMap aegisMap){
        // With no map or no loaded style there is nothing to search, so callers keep whatever
        // belowLayer already holds.
        if(aegisMap == null || aegisMap.getStyle() == null){
            return null;
        }

        // Returns the id of the first SymbolLayer met in the order getLayers lists them, or null
        // when the style has none.
        List<Layer> layers = aegisMap.getStyle().getLayers();
        for (Layer layer:layers){
            if(layer instanceof SymbolLayer){
                return layer.getId();
            }
        }
        return null;
    }


    /**
     * 当多条路径显示的时候，需要设置代理用于接收点击路径事件。
     * 当选择了一条路径后，显示该路径。
     */

    public void setOnRouteSelectionChangeListener(AegisMap aegisMap, final OnRouteSelectionListener onRouteSelectionChangeListener) {
        // A null listener unregisters this object from map clicks and a non-null one registers it.
        // The field is assigned in both cases, so checkNewRouteFound sees null and stays silent
        // after unregistering.
        if (onRouteSelectionChangeListener == null) {
            if (aegisMap != null) {
                aegisMap.removeOnMapClickListener(this);
            }
        } else {
            if (aegisMap != null) {
                aegisMap.addOnMapClickListener(this);
            }
        }
        this.onRouteSelectionChangeListener = onRouteSelectionChangeListener;
    }

    /**
     * 添加地图标记，您需要传入起点和终点POI
     *
     * @param aegisMap:
     * @param start:
     * @param end:
     */

    public void updateNavigaitonViewMark(AegisMap aegisMap, POI start, POI end, List<POI> midPois) {
        // The flag steers addMarker and removeMarker to the mNavi* fields for this one call.
        // Resetting it afterwards makes every other addMarker call use the preview fields
        // mStartMarker, mEndMarker and mMidMarkers.
        isNavigationAddMark = true;
        addMarker(aegisMap, start, end, midPois);
        isNavigationAddMark = false;
    }

    /**
     * 添加途径点标记
     *
     * @param aegisMap:
     * @param midPois:
     */

    public void updateNavigaitonViewMidMark(AegisMap aegisMap, List<POI> midPois) {
        // Only the navigation via markers are replaced here; the start and end markers of either
        // set stay on the map. aegisMap is dereferenced without a check, so callers must pass a
        // map.
        if (mNaviMidMarkers != null) {
            for (int i = 0; i < mNaviMidMarkers.size(); i++) {
                aegisMap.removeMarker(mNaviMidMarkers.get(i));
            }
            mNaviMidMarkers = null;
        }
        //获取图标工厂实例
        IconFactory iconFactory = IconFactory.getInstance(Aegis.getApplicationContext());
        // A null or empty list leaves mNaviMidMarkers null, which removeMarker and the next call
        // treat as nothing to remove.
        if (midPois != null && midPois.size() > 0) {
            Log.d(TAG, "updateNavigaitonViewMidMark() " + midPois.size());
            mNaviMidMarkers = new ArrayList<>();
            for (int i = 0; i < midPois.size(); i++) {
                LatLng desPosition = new LatLng(midPois.get(i).getLatitude(), midPois.get(i).getLongitude());
                Marker marker = aegisMap.addMarker(new MarkerOptions().position(desPosition).icon(iconFactory.fromResource(R.drawable.bubble_mid)));
                mNaviMidMarkers.add(marker);
            }
        }
    }


    /**
     * 添加起点、终点及途径点标记
     */

    public void addMarker(AegisMap aegisMap, POI start, POI end, List<POI> midPois) {
        //先移除当前marker
        removeMarker(aegisMap);
        // removeMarker has already cleared the set selected by isNavigationAddMark, so the markers
        // drawn below replace it rather than adding to it.
        Log.d(TAG, "addMarker()");

        //创建起终点标
        if (start == null || end == null || aegisMap == null) {
            Log.d(TAG, "addMarker() return 111");
            return;
        }

        if (isNavigationAddMark) {
            if (mNaviEndMarker != null) return;
        } else if (mEndMarker != null) {
            Log.d(TAG, "addMarker() return 防止重复添加");
            return;
        }

        //这里判断是为了规避起点位置为当前位置时需要用小蓝点标记，不需要创建一个marker
        if (TextUtils.isEmpty(start.getName())) {
            // The name is written back into the caller's POI, so it stays set on later calls. A
            // start that already carries this exact name also gets no start marker.
            start.setName("我的位置");
        }

        LatLng startLatLng = null;
        if (start != null && !start.getName().equals("我的位置")) {
            // startLatLng stays null for the current-location case, which skips the start marker
            // block below.
            startLatLng = new LatLng(start.getLatitude(), start.getLongitude());
        }
        LatLng endLatLng = null;
        if (end != null) {
            endLatLng = new LatLng(end.getLatitude(), end.getLongitude());
        }

        //获取图标工厂实例
        IconFactory iconFactory = IconFactory.getInstance(Aegis.getApplicationContext());

        if (startLatLng != null) {
            MarkerOptions markerStartOptions = new MarkerOptions().position(startLatLng).icon(iconFactory.fromResource(R.drawable.bubble_start));
            // The same MarkerOptions feed either field, so the only difference between the two
            // sets is which field holds the result and can later remove it.
            if (isNavigationAddMark) {
                mNaviStartMarker = aegisMap.addMarker(markerStartOptions);
            } else {
                mStartMarker = aegisMap.addMarker(markerStartOptions);
            }
            Log.d(TAG, "addMarker() mStartMarker");
        }

        if (endLatLng != null) {
            MarkerOptions markerEndOptions = new MarkerOptions().position(endLatLng).icon(iconFactory.fromResource(R.drawable.bubble_end));
            if (isNavigationAddMark) {
                // Overwrites the bubble_end icon already set on these options, so the navigation
                // end marker uses bubble_navi_end.
                markerEndOptions.icon(iconFactory.fromResource(R.drawable.bubble_navi_end));
                mNaviEndMarker = aegisMap.addMarker(markerEndOptions);
            } else {
                mEndMarker = aegisMap.addMarker(markerEndOptions);
            }
            Log.d(TAG, "addMarker() mEndMarker");
        }

        //创建途径点marker
        if (midPois != null && midPois.size() > 0) {
            Log.d(TAG, "addMarker()  midPois.size() = " + midPois.size());
            // A fresh list replaces the field. The markers of the old list were already removed at
            // the start of this method, so no references are lost.
            if (isNavigationAddMark) {
                mNaviMidMarkers = new ArrayList<>();
            } else {
                mMidMarkers = new ArrayList<>();
            }

            for (int i = 0; i < midPois.size(); i++) {
                LatLng desPosition = new LatLng(midPois.get(i).getLatitude(), midPois.get(i).getLongitude());
                Marker marker = aegisMap.addMarker(new MarkerOptions().position(desPosition).icon(iconFactory.fromResource(R.drawable.bubble_mid)));
                if (isNavigationAddMark) {
                    mNaviMidMarkers.add(marker);
                } else {
                    mMidMarkers.add(marker);
                }
            }
            Log.d(TAG, "addMarker() mMidMarkers");
        }
    }

    /**
     * <p>
     * 移除地图上的Marker标记
     */

    private void removeMarker(AegisMap aegisMap) {
        // Removes only the set chosen by isNavigationAddMark and nulls its fields; the other set
        // stays on the map. With a null map nothing is removed and every field keeps its
        // reference.
        Timber.d("removeMarker() ");
        if (aegisMap != null) {
            if (isNavigationAddMark) {
                if (mNaviStartMarker != null) {
                    aegisMap.removeMarker(mNaviStartMarker);
                    mNaviStartMarker = null;
                }
                if (mNaviEndMarker != null) {
                    aegisMap.removeMarker(mNaviEndMarker);
                    mNaviEndMarker = null;
                }
                if (mNaviMidMarkers != null) {
                    for (int i = 0; i < mNaviMidMarkers.size(); i++) {
                        aegisMap.removeMarker(mNaviMidMarkers.get(i));
                    }
                    mNaviMidMarkers = null;
                }
            } else {
                if (mStartMarker != null) {
                    aegisMap.removeMarker(mStartMarker);
                    mStartMarker = null;
                }
                if (mEndMarker != null) {
                    aegisMap.removeMarker(mEndMarker);
                    mEndMarker = null;
                }
                if (mMidMarkers != null) {
                    for (int i = 0; i < mMidMarkers.size(); i++) {
                        aegisMap.removeMarker(mMidMarkers.get(i));
                    }
                    mMidMarkers = null;
                }
            }
        }
    }

    /**
     * Removes every marker the map reports, whichever set it belongs to, but resets only the
     * preview fields mStartMarker, mEndMarker and mMidMarkers.
     */
    public void removeAllMarker(AegisMap aegisMap) {
        Timber.d("removeAllMarker() ");
        if (aegisMap != null) {
            List<Marker> markers = aegisMap.getMarkers();
            if (markers != null && markers.size() > 0) {
                for (Marker makrer : markers) {
                    aegisMap.removeMarker(makrer);
                }
            }
            mStartMarker = null;
            mEndMarker = null;
            mMidMarkers = null;
        }
    }


    /**
     * 绘制公交路线
     *
     * @param aegisMap
     * @param points
     */

    public void drawBusRoute(AegisMap aegisMap, List<Point> points) {
        // createBusSource also sets busLatLngBounds as a side effect, and the camera move at the
        // end of this method reads that field.
        Source busSource = createBusSource(LineString.fromLngLats(points));
        if (aegisMap != null && aegisMap.getStyle() != null) {
            aegisMap.getStyle().addSource(busSource);
        }
        // Source and layer ids are the fixed BUS_* names, so removeAllRoute can remove them
        // without a list of ids.
        LineLayer busLayer = new LineLayer(BUS_LAYER_NAME, busSource.getId());
        busLayer.setSourceLayer(busSource.getId());
        busLayer.setProperties(
                lineCap("round"),
                lineJoin("round"),
                lineWidth(8f),
                lineColor(Color.parseColor(ROUTE_COLOR)));

        // belowLayer is a field, so the anchor found here also applies to later draws that do not
        // refresh it, such as drawRouteItem.
        String topLayerName = getLastSymbolLayer(aegisMap);
        if(topLayerName != null){
            belowLayer = topLayerName;
        }

        if (aegisMap != null && aegisMap.getStyle() != null) {
            aegisMap.getStyle().addLayerBelow(busLayer, belowLayer);
        }
        // The outline goes directly beneath the bus line and the arrows beneath defaultLayer, both
        // sharing the bus source.
        drawLineOutLine(aegisMap, busLayer.getId(), busSource.getId(), false);
        drawRouteArrows(aegisMap, busLayer.getId(), busSource.getId(), false);
        if (busLatLngBounds != null && aegisMap != null) {
            // Fits the whole line with padding of 50, 360, 50 and 450 pixels for left, top, right
            // and bottom, animated over 2000 ms.
            aegisMap.easeCamera(CameraUpdateFactory.newLatLngBounds(busLatLngBounds, 50, 360, 50, 450),2000);
        }
    }

    /**
     * Wraps the polyline in a single-feature collection. It computes the bounds from every
     * coordinate, with no sampling as in getRouteLatLngBounds.
     */
    private Source createBusSource(LineString lineString) {
        Timber.d("createBusSource() " + lineString.coordinates().size());

        ArrayList<Feature> featureList = new ArrayList<>();
        featureList.add(Feature.fromGeometry(lineString));
        FeatureCollection featureCollection = FeatureCollection.fromFeatures(featureList);

        Source source = new GeoJsonSource(BUS_SOURCE_NAME, featureCollection);

        List<Point> list = lineString.coordinates();
        List<LatLng> latLngList = new ArrayList<>();
        for (Point point : list) {
            latLngList.add(new LatLng(point.latitude(), point.longitude()));
        }
        // Stored in a field rather than returned, so drawBusRoute can pass on just the Source and
        // still reach the bounds.
        busLatLngBounds = new LatLngBounds.Builder()
                .includes(latLngList)
                .build();
        return source;
    }

    /**
     * The walking line has no outline, no arrows and no camera move. It is placed with the same
     * belowLayer anchor as the bus line.
     */
    private void drawBusWalkRoute(AegisMap aegisMap, List<GuideBusWalkSegment> list) {
        // 显示段起点到终点的步行路线
        Source busSource = createBusWalkSource(list);
        if (aegisMap != null && aegisMap.getStyle() != null) {
            aegisMap.getStyle().addSource(busSource);
        }
        LineLayer busLayer = new LineLayer(BUS_WALK_LAYER_NAME, busSource.getId());
        busLayer.setSourceLayer(busSource.getId());
        // Dash lengths are in multiples of the line width, so a 0.03 dash and a 3 gap with round
        // caps give small dots spaced about three widths apart.
        busLayer.setProperties(
                PropertyFactory.lineDasharray(new Float[]{0.03f, 3f}),
                lineCap("round"),
                lineJoin("round"),
                lineWidth(4f),
                lineColor(Color.parseColor("#4a8df8")));


        String topLayerName = getLastSymbolLayer(aegisMap);
        if(topLayerName != null){
            belowLayer = topLayerName;
        }

        if (aegisMap != null && aegisMap.getStyle() != null) {
            aegisMap.getStyle().addLayerBelow(busLayer, belowLayer);
        }
    }

    /**
     * Each walk segment becomes its own LineString feature, so gaps between segments are not
     * bridged. An empty list yields an empty collection.
     */
    private Source createBusWalkSource(List<GuideBusWalkSegment> list) {

        ArrayList<Feature> featureList = new ArrayList<>();
        if (list.size() > 0) {
            for (GuideBusWalkSegment segmentBase : list) {
                featureList.add(Feature.fromGeometry(LineString.fromLngLats(segmentBase.points)));
            }
        }

        FeatureCollection featureCollection = FeatureCollection.fromFeatures(featureList);
        return new GeoJsonSource(BUS_WALK_SOURCE_NAME, featureCollection);
    }

    /**
     * Works like drawBusRoute but takes its geometry from bus and rail segments. The camera fits
     * the busLatLngBounds that createBusSourceSegment computes.
     */
    private void drawBusRouteSegment(AegisMap aegisMap, List<GuideBusSegmentBase> list) {
        // 显示段起点到终点的公交路线
        Source busSource = createBusSourceSegment(list);
        if (aegisMap != null && aegisMap.getStyle() != null) {
            aegisMap.getStyle().addSource(busSource);
        }
        LineLayer busLayer = new LineLayer(BUS_LAYER_NAME, busSource.getId());
        busLayer.setSourceLayer(busSource.getId());
        busLayer.setProperties(
                lineCap("round"),
                lineJoin("round"),
                lineWidth(8f),
                lineColor(Color.parseColor(ROUTE_COLOR)));

        String topLayerName = getLastSymbolLayer(aegisMap);
        if(topLayerName != null){
            belowLayer = topLayerName;
        }

        if (aegisMap != null && aegisMap.getStyle() != null) {
            aegisMap.getStyle().addLayerBelow(busLayer, belowLayer);
        }
        drawLineOutLine(aegisMap, busLayer.getId(), busSource.getId(), false);
        drawRouteArrows(aegisMap, busLayer.getId(), busSource.getId(), false);
        if (busLatLngBounds != null && aegisMap != null) {
            aegisMap.easeCamera(CameraUpdateFactory.newLatLngBounds(busLatLngBounds, 50, 360, 50, 450),2000);
        }
    }

    /**
     * Bus and railway segments each give one feature, while pList gathers all their points for the
     * bounds. Segment types other than these two contribute nothing.
     */
    private Source createBusSourceSegment(List<GuideBusSegmentBase> list) {
        ArrayList<Feature> featureList = new ArrayList<>();
        List<Point> pList = new ArrayList<Point>();
        if (list.size() > 0) {
            for (GuideBusSegmentBase segmentBase : list) {
                if (segmentBase instanceof GuideBusSegment) {
                    GuideBusSegment busSegment = (GuideBusSegment) segmentBase;
                    LineString ls = LineString.fromLngLats(busSegment.points);
                    pList.addAll(busSegment.points);
                    featureList.add(Feature.fromGeometry(ls));
                } else if (segmentBase instanceof GuideBusRailwaySegment) {
                    GuideBusRailwaySegment busSegment = (GuideBusRailwaySegment) segmentBase;
                    LineString ls = LineString.fromLngLats(busSegment.points);
                    pList.addAll(busSegment.points);
                    featureList.add(Feature.fromGeometry(ls));

                }
            }
        }

        FeatureCollection featureCollection = FeatureCollection.fromFeatures(featureList);
        Source source = new GeoJsonSource(BUS_SOURCE_NAME, featureCollection);

        List<Point> list2 = pList;
        List<LatLng> latLngList = new ArrayList<>();
        for (Point point : list2) {
            latLngList.add(new LatLng(point.latitude(), point.longitude()));
        }
        busLatLngBounds = new LatLngBounds.Builder()
                .includes(latLngList)
                .build();
        return source;
    }

    /**
     * 根据段绘制公交路线
     */

    public void drawBusRouteBySegment(AegisMap aegisMap, List<GuideBusSegmentBase> segmentBaseList) {
        // Splits a mixed list by type. Walk segments go to the dotted layer, bus and railway
        // segments to the solid layer, and any other type is dropped.
        Log.d(TAG, "drawBusRouteBySegment() start ");
        // 处理有可能混合的段落。
        List<GuideBusSegmentBase> listRoad = new ArrayList<GuideBusSegmentBase>();
        List<GuideBusWalkSegment> listWalk = new ArrayList<GuideBusWalkSegment>();

        if (segmentBaseList != null) {
            for (int i = 0; i < segmentBaseList.size(); i++) {
                GuideBusSegmentBase base = segmentBaseList.get(i);
                if (base instanceof GuideBusWalkSegment) {
                    listWalk.add((GuideBusWalkSegment) base);
                } else if (base instanceof GuideBusSegment) {
                    listRoad.add(base);
                } else if (base instanceof GuideBusRailwaySegment) {
                    listRoad.add(base);
                }
            }
        }

        // The road layer is added first and the walk layer second. Both are inserted directly
        // below the same anchor, so the walk dots end up drawn above the solid line.
        if (listRoad.size() > 0) {
            drawBusRouteSegment(aegisMap, listRoad);
        }
        if (listWalk.size() > 0) {
            drawBusWalkRoute(aegisMap, listWalk);
        }

        Log.d(TAG, "drawBusRouteBySegment() end ");
    }


    /**
     * 绘制导航驾车路线
     *
     * @param aegisMap
     * @param routeBase
     */

    public void drawRouteItem(AegisMap aegisMap, RouteBase routeBase)
    {
        // Draws one candidate route, unselected and without arrows. Arrows come only from
        // setRouteSelect or drawTmcRoute.
        Log.d(TAG, "drawRouteItem()");
        if (aegisMap == null) {
            return;
        }
        //1.获取路况数据
        TmcLineData tmcLineData = NavigationLogic.getInstance().createTmcLineData(routeBase);

        ArrayList<Feature> featureList = new ArrayList<>();
        MultiLineString multiTmcnoneLineString = MultiLineString.fromLineStrings(tmcLineData.tmcnonelinestrings);
        MultiLineString multiTmclightLineString = MultiLineString.fromLineStrings(tmcLineData.tmclightlinestrings);
        MultiLineString multiTmcyellowLineString = MultiLineString.fromLineStrings(tmcLineData.tmcyellowlinestrings);
        MultiLineString multiTmcredLineString = MultiLineString.fromLineStrings(tmcLineData.tmcredlinestrings);


        // Every feature carries two colour properties. setLayerStyle decides which one the layer
        // reads through Expression.get, so a selection change recolours the line without
        // rebuilding the source.
        Feature nofeature = Feature.fromGeometry(multiTmcnoneLineString);
        nofeature.addStringProperty("tmccolor", "#4B87FB");
        nofeature.addStringProperty("tmccolor_unselct", "#A2C2FC");
        featureList.add(nofeature);

        Feature lightfeature = Feature.fromGeometry(multiTmclightLineString);
        lightfeature.addStringProperty("tmccolor", "#1CB86C");
        lightfeature.addStringProperty("tmccolor_unselct", "#9CD2C5");
        featureList.add(lightfeature);


        Feature yellowfeature = Feature.fromGeometry(multiTmcyellowLineString);
        yellowfeature.addStringProperty("tmccolor", "#F9C32D");
        yellowfeature.addStringProperty("tmccolor_unselct", "#FAD5B6");
        featureList.add(yellowfeature);


        Feature redfeature = Feature.fromGeometry(multiTmcredLineString);
        redfeature.addStringProperty("tmccolor", "#E91743");
        redfeature.addStringProperty("tmccolor_unselct", "#E0B2BF");
        featureList.add(redfeature);

        FeatureCollection featureCollection = FeatureCollection.fromFeatures(featureList);
        // The name comes from getRouteSourceName before the put below. The first route after
        // removeAllRoute gets Navi-route-source0; once its id is in the map the size is 1, so
        // getRouteLayerName gives Navi-route-layer0. Tolerance 0.1 lets the source simplify the
        // geometry.
        GeoJsonSource geoJsonSource = new GeoJsonSource(getRouteSourceName(), featureCollection, new GeoJsonOptions().withTolerance(0.1f));
        //添加Source
        if (aegisMap != null && aegisMap.getStyle() != null) {
            if (aegisMap.getStyle() != null) {
                aegisMap.getStyle().addSource(geoJsonSource);
            }
        }

        // The value is null when the route has no line string or fewer than two points.
        // setRouteSelect then skips the camera move for that route.
        _routeSourceID.put(geoJsonSource.getId(), getRouteLatLngBounds(routeBase));
        LineLayer lineLayer = new LineLayer(getRouteLayerName(), geoJsonSource.getId());
        lineLayer.setSourceLayer(geoJsonSource.getId());
        // Recording the id lets removeAllArrow and removeAllRoute find this layer and its derived
        // "Out" and "arrow" layers.
        _routeLayerID.add(lineLayer.getId());
        setLayerStyle(lineLayer, false);

        if (aegisMap != null && aegisMap.getStyle() != null) {
            // Uses whatever belowLayer holds now, either the initial "BusStop" or the anchor the
            // last bus or arrow draw found.
            aegisMap.getStyle().addLayerBelow(lineLayer, belowLayer);
        }
        //绘制路线外边线
        drawLineOutLine(aegisMap, lineLayer.getId(), geoJsonSource.getId(), false);
    }

    // Route i (drawing order since removeAllRoute) has source ROUTE_SOURCE_NAME + i and layer ROUTE_LAYER_NAME + i:
    // the source name is taken before its id goes into _routeSourceID, the layer name after.
    private String getRouteSourceName() {
        return ROUTE_SOURCE_NAME + _routeSourceID.size();
    }

    private String getRouteLayerName() {
        return ROUTE_LAYER_NAME + (_routeSourceID.size() - 1);
    }

    /**
     * Computes camera bounds for a route from the navigation core's line string. Long lines are
     * reduced to five samples to keep the builder input small.
     */
    private LatLngBounds getRouteLatLngBounds(RouteBase route) {
        Log.d(TAG, "getRouteLatLngBounds() ");
        LineString lineString = NavigationLogic.getInstance().getRouteLineString(route);
        if (lineString == null) {
            Log.d(TAG, "getRouteLatLngBounds()  return null");
            return null;
        }
        List<Point> list = lineString.coordinates();
        List<LatLng> latLngList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            // 点数过多时只取几个采样点计算范围
            if (list.size() > 3000) {
                // Samples indices 0, n/4, n/2, n/4*3 and n-1 with integer division. For n = 4001
                // that is 0, 1000, 2000, 3000 and 4000. Parts of the route between samples can lie
                // outside the resulting box.
                latLngList.add(new LatLng(list.get(0).latitude(), list.get(0).longitude()));
                latLngList.add(new LatLng(list.get(list.size() / 4).latitude(), list.get(list.size() / 4).longitude()));
                latLngList.add(new LatLng(list.get(list.size() / 2).latitude(), list.get(list.size() / 2).longitude()));
                latLngList.add(new LatLng(list.get(list.size() / 4 * 3).latitude(), list.get(list.size() / 4 * 3).longitude()));
                latLngList.add(new LatLng(list.get(list.size() - 1).latitude(), list.get(list.size() - 1).longitude()));
            } else {
                for (Point point : list) {
                    latLngList.add(new LatLng(point.latitude(), point.longitude()));
                }
            }
        }

        LatLngBounds bounds = null;

        // A single point cannot span a box, so bounds stays null. A builder failure is logged and
        // also yields null.
        if (latLngList.size() > 1) {
            try {
                bounds = new LatLngBounds.Builder()
                        .includes(latLngList)
                        .build();
                Log.d(TAG, "getRouteLatLngBounds()  bounds = " + bounds.toString());
            }catch (InvalidLatLngBoundsException e){
                Log.e(TAG, "getRouteLatLngBounds()  exception = " + e.toString());
            }
        }

        return bounds;
    }



    /**
     * 绘制箭头
     */

    private void drawRouteArrows(AegisMap aegisMap, String layerID, String routeSourceID, boolean bset) {
        // The arrow layer id is the route layer id plus "arrow", the same suffix removeAllArrow
        // and removeAllRoute use.
        Log.d(TAG, "drawRouteArrows() layerId=" + layerID + " , sourceId=" + routeSourceID);
        /** 给道路添加箭头*/
        LineLayer lineArrowlayer = new LineLayer(layerID + "arrow", routeSourceID).withProperties(
                linePattern("nav-arrow-ios"),
                lineWidth(8f));
        if (aegisMap != null && aegisMap.getStyle() != null) {
            // When the arrow layer already exists it is left alone unless bset is true, in which
            // case it is removed and inserted again beneath defaultLayer.
            Layer route_arrows = aegisMap.getStyle().getLayer(layerID + "arrow");
            // This refreshes belowLayer for later draws only; the arrows themselves are anchored
            // at defaultLayer.
            String topLayerName = getLastSymbolLayer(aegisMap);
            if(topLayerName != null){
                belowLayer = topLayerName;
            }
            if (route_arrows == null) {
                aegisMap.getStyle().addLayerBelow(lineArrowlayer, defaultLayer);
            } else if (bset) {
                aegisMap.getStyle().removeLayer(lineArrowlayer);
                aegisMap.getStyle().addLayerBelow(lineArrowlayer, defaultLayer);
            }

        }
    }



    /**
     * 绘制公交站点
     */

    private void drawBusstation(AegisMap aegisMap, List<GuideBusSegmentBase> listSegment) {
        // Builds the station source and layer only when the source is absent, so a second call
        // keeps the first stations. initBusLayer runs first because it creates busstionlayer.
        if (aegisMap != null && aegisMap.getStyle() != null) {
            if (aegisMap.getStyle().getSource(BUS_STATION_SOURCE_NAME) == null) {
                initBusLayer(aegisMap);
                // getJsonFromBusSegment appends to lFeaturesBeans, which only removeAllRoute
                // clears. The JSON can therefore also hold stations gathered by earlier calls.
                GeoJsonSource geoJsonSource = new GeoJsonSource(BUS_STATION_SOURCE_NAME, getJsonFromBusSegment(listSegment));
                aegisMap.getStyle().addSource(geoJsonSource);
                aegisMap.getStyle().addLayerBelow(busstionlayer, "com.aegis.annotations.points");
            }
        }
    }


    /*-------------------------------------  地图相关--end  ---------------------*/

    /*-------------------------------------  地图相关--Variables start  ---------------------*/
    //1.添加标记的marker
    private Marker mStartMarker;
    /**
     * Preview markers live in mStartMarker, mEndMarker and mMidMarkers, and navigation markers in
     * the mNavi* fields. Each pair is managed independently.
     */
    private Marker mEndMarker;
    private Marker mNaviStartMarker;
    private Marker mNaviEndMarker;
    private ArrayList<Marker> mMidMarkers;
    private ArrayList<Marker> mNaviMidMarkers;
    //总线路的范围
    private LatLngBounds busLatLngBounds;
    //站图层
    private SymbolLayer busstionlayer;
    //站点数据源
    private String BUS_STATION_SOURCE_NAME = "bus-station-source";
    //站点图层名称
    private String BUS_STATION_LAYER_NAME = "bus-station-layer";
    //红线数据源
    private String ROUTE_REDLINE_SOURCE_NAME = "Navi-redline-source";
    //红线图层名称
    private String ROUTE_REDLINE_LAYER_NAME = "Navi-redline-layer";
    //已走过路线数据源
    private String ROUTE_GRAY_SOURCE_NAME = "Navi-gray-source";
    //路线数据源
    private String ROUTE_SOURCE_NAME = "Navi-route-source";
    //已走过路线图层名称
    private String ROUTE_GRAY_LAYER_NAME = "Navi-gray-route-layer";
    //路线图层名称
    private String ROUTE_LAYER_NAME = "Navi-route-layer";
    //路线箭头数据源
    private String ROUTE_ARROW_SOURCE_NAME = "Navi-arrow-source";
    //导航路线数据源
    private String ROUTE_TMC_SOURCE_NAME = "Navi-tmc-route-source";
    //路线图层名称
    private String ROUTE_TMC_LAYER_NAME = "Navi-tmc-route-layer";
    //1.线数据源
    private String BUS_SOURCE_NAME = "Navi-bus-source";
    //路线图层名称
    private String BUS_LAYER_NAME = "Navi-bus-layer";
    //1.线数据源步行
    private String BUS_WALK_SOURCE_NAME = "Navi-bus-walk-source";
    //路线图层名称
    private String BUS_WALK_LAYER_NAME = "Navi-bus-walk-layer";
    //摄像头数据源
    private String CAMERA_SOURCE_NAME = "marker-source";
    //摄像头图层名称
    private String CAMERA_LAYER_NAME = "marker-layer";
    //摄像头拥堵图层数据源
    private String CAMERA_CAMERA_LIGHT_SOURCE_NAME = "camera-light-marker-source";
    //摄像头拥堵图层名称
    private String CAMERA_CAMERA_LIGHT_LAYER_NAME = "camera-light-marker-layer";
    // 默认状态路线颜色
    private String ROUTE_COLOR = "#28C864";
    // 选择路线颜色
    private String ROUTE_SELECT_COLOR = "#AFE2C9";
    //路线边框颜色
    private String ROUTE_BORDER_COLOR = "#000000";

    /**
     * True only during updateNavigaitonViewMark. It decides which marker set addMarker and
     * removeMarker touch.
     */
    private boolean isNavigationAddMark = false;

    /**
     * Maps each driving route source id to its camera bounds, which may be null. Its size is the
     * next route index used by getRouteSourceName.
     */
    private Map<String,LatLngBounds> _routeSourceID = new HashMap<>();
    /**
     * Holds the ids of the layers added by drawRouteItem, drawTmcRoute, drawGrayRoute and
     * drawRedLine. removeAllRoute clears it after removing those layers and their "Out" and
     * "arrow" companions.
     */
    private List<String> _routeLayerID = new ArrayList<>();
    /**
     * Id of the layer the gray trail is drawn above. While it is empty or names a missing layer,
     * drawGrayRoute draws nothing.
     */
    private String selectRouteLayer = "";
    //路线图层插入在该图层之下
    private String belowLayer = "BusStop";
    /**
     * Fixed anchor for arrow layers. Unlike belowLayer it is never reassigned.
     */
    private String defaultLayer = "BusStop";

    /**
     * Points of the current step that remain ahead. updateLocation points it at the caller's list
     * rather than a copy, so clear() here also empties that list.
     */
    private List<Point> spoints;
    /**
     * Assigned from spoints, so both names refer to one list object and an edit through either is
     * seen by both.
     */
    private List<Point> spoints_clone;
    /**
     * Reset value that makes the next updateLocation treat its step index as a new step, unless
     * that index equals -999.
     */
    private int cachestepindex = -999;
    /**
     * Accumulated travelled points that form the gray trail. It only grows during a step sequence
     * and is cleared by startNavi, finishNavi and updateNaviForGray.
     */
    private List<Point> lpoints = new ArrayList<>();
    /**
     * Once set by finishNavi, updateLocation returns at once until startNavi clears it.
     */
    private boolean isfinishNavi;
    /*-------------------------------------  地图相关--Variables end ------------------*/


    private List<LineString> routeLineStrings;
    private OnRouteSelectionListener onRouteSelectionChangeListener;
    /**
     * Index into routeLineStrings of the last route picked by a click. It starts at 0, so a first
     * click nearest route 0 notifies nothing.
     */
    int primaryRouteIndex = 0;
    /**
     * Station features collected across calls and serialized by getJsonFromBusSegment.
     */
    private ArrayList<LFeaturesBean> lFeaturesBeans = new ArrayList<>();

    /**
     * Reused two-point buffer for the point-to-point overload of drawRedLine.
     */
    private List<Point> redlinePoints = new ArrayList<>();

    //---相机
    private List<Feature> markerCoordinates = new ArrayList<>();
    /**
     * Filled with type-2 cameras by drawCamera. createLightSymbolLayer draws whatever list its
     * caller passes.
     */
    private List<Feature> lightCoordinates = new ArrayList<>();
    private List<Point> cacheCameraPoints;



    /**
     * 地图点击事件
     *
     * @param point The coordinate of the users click.
     * @return
     */
    @Override
    public boolean onMapClick(LatLng point) {
        // Returning false leaves the click unconsumed when no route geometries were supplied.
        Log.d(TAG, "onMapClick()");
        if (invalidMapClick()) {
            return false;
        }

        // The previous index is kept so checkNewRouteFound can tell whether the click changed the
        // choice.
        int origPrimary = primaryRouteIndex;

        // findClickedRoute returns true only when a route could not be snapped, in which case the
        // click is not consumed.
        if (findClickedRoute(point)) {
            return false;
        }

        // The click is consumed even when it picks the already selected route; the listener only
        // hears about a change.
        checkNewRouteFound(origPrimary);
        return true;
    }

    private boolean invalidMapClick() {
        return (routeLineStrings == null) || (routeLineStrings.isEmpty());
    }

    /**
     * Keys the map by distance, so two routes at exactly the same distance collide and the later
     * one wins. With distances 12.0 m and 40.5 m, sorting puts 12.0 first and its route becomes
     * primary.
     */
    private boolean findClickedRoute(LatLng point) {
        HashMap<Double, LineString> distancesAwayFromClick = new HashMap<>();

        Point clickPoint = Point.fromLngLat(point.getLongitude(), point.getLatitude());

        if (calculateClickDistancesFromRoutes(distancesAwayFromClick, clickPoint)) return true;

        List<Double> distancesList = new ArrayList<>(distancesAwayFromClick.keySet());
        Collections.sort(distancesList);

        LineString shortestDistanceLineString = distancesAwayFromClick.get(distancesList.get(0));
        // indexOf compares with equals and returns -1 when no match is found. checkNewRouteFound
        // rejects that value.
        primaryRouteIndex = routeLineStrings.indexOf(shortestDistanceLineString);
        Log.d(TAG, "findClickedRoute() primaryRouteIndex=" + primaryRouteIndex);
        return false;
    }

    /**
     * Distances are measured in meters between the click and its snapped point on each route.
     */
    private boolean calculateClickDistancesFromRoutes(HashMap<Double, LineString> distancesAwayFromClick, Point clickPoint) {
        for (LineString routeLineString : routeLineStrings) {
            Point pointOnLine = findPointOnLine(clickPoint, routeLineString);

            if (pointOnLine == null) {
                return true;
            }

            double distanceBetweenPoints = TurfMeasurement.distance(clickPoint, pointOnLine, "meters");
            distancesAwayFromClick.put(distanceBetweenPoints, routeLineString);
        }
        return false;
    }

    private Point findPointOnLine(Point clickPoint, LineString routeLineString) {
        List<Point> routeCoords = new ArrayList<>();

        List<Point> routeLinePoints = routeLineString.coordinates();
        for (Point point : routeLinePoints) {
            Point.fromLngLat(point.longitude(), point.latitude());
        }

        // TurfMisc.pointOnLine returns a Feature for the nearest point on the route. Its geometry
        // is that point.
        return (Point) TurfMisc.pointOnLine(clickPoint, routeLinePoints).geometry();
    }

    private void checkNewRouteFound(int origPrimary) {
        boolean newPrimaryIndexFound = (origPrimary != primaryRouteIndex);
        // Guards against the -1 that indexOf can return and against a list that shrank after
        // setLineStrings.
        boolean validRouteFound = (primaryRouteIndex >= 0) && (primaryRouteIndex < routeLineStrings.size());

        if (newPrimaryIndexFound && validRouteFound) {
            if (onRouteSelectionChangeListener != null) {
                onRouteSelectionChangeListener.onRouteSelected(primaryRouteIndex);
            }
        }
    }

    /**
     * Resets progress so the next updateLocation starts a new gray trail. It does not remove the
     * gray layer already on the map.
     */
    public void startNavi(){
        if(spoints != null){
            spoints.clear();
        }
        lpoints.clear();
        cachestepindex = -999;
        isfinishNavi = false;
    }

    public void finishNavi(AegisMap aegisMap){
        // Stops updateLocation and removes both the gray trail and the red line. Each layer is
        // removed before its source, so the source is no longer referenced when it goes.
        isfinishNavi = true;
        cachestepindex = -999;
        lpoints.clear();
        if(spoints != null){
            spoints.clear();
            spoints = null;
        }
        if (aegisMap != null && aegisMap.getStyle() != null) {
            aegisMap.getStyle().removeLayer(ROUTE_GRAY_LAYER_NAME);
            if (aegisMap.getStyle().getSource(ROUTE_GRAY_SOURCE_NAME) != null) {
                aegisMap.getStyle().removeSource(ROUTE_GRAY_SOURCE_NAME);
            }
        }

        if (aegisMap != null && aegisMap.getStyle() != null) {
            aegisMap.getStyle().removeLayer(ROUTE_REDLINE_LAYER_NAME);
            if (aegisMap.getStyle().getSource(ROUTE_REDLINE_SOURCE_NAME) != null) {
                aegisMap.getStyle().removeSource(ROUTE_REDLINE_SOURCE_NAME);
            }
        }
    }

    /**
     * Resets the travelled-path state and removes the gray layer and source, but unlike finishNavi
     * leaves isfinishNavi and the red line as they are.
     */
    public void updateNaviForGray(AegisMap aegisMap){
        lpoints.clear();
        if(spoints != null){
            spoints.clear();
            spoints = null;
        }
        cachestepindex = -999;

        if (aegisMap != null && aegisMap.getStyle() != null) {
            aegisMap.getStyle().removeLayer(ROUTE_GRAY_LAYER_NAME);
            if (aegisMap.getStyle().getSource(ROUTE_GRAY_SOURCE_NAME) != null) {
                aegisMap.getStyle().removeSource(ROUTE_GRAY_SOURCE_NAME);
            }
        }

    }


    /**
     * Trims the remaining polyline of the current step at the snapped position and moves the
     * passed part into lpoints, which is drawn gray. A new step's points replace spoints only when
     * points is non-null.
     */
    public void updateLocation(AegisMap aegisMap,Point lastlocaion,int stepindex,int is2DNavi,List<Point> points){
        if(isfinishNavi){
            Log.d(TAG, "updateLocation()  isfinishNavi="+isfinishNavi);
            return;
        }
        if(stepindex != cachestepindex){
            Log.d(TAG, "updateLocation()  stepindex="+stepindex);
            if(points != null){
                // On a step change, whatever was left of the previous step is counted as travelled
                // before the new step's points take over.
                if(spoints != null) {
                    if (spoints.size() > 0) {
                        for (int i = 0; i < spoints.size(); i++) {
                            lpoints.add(spoints.get(i));
                        }
                    }
                }

                spoints = points;
                spoints_clone = spoints;
            }

        }
        // Without step points there is nothing to snap to. cachestepindex stays unchanged, so the
        // next call handles the step change again.
        if(spoints == null) return;
        if(spoints.size() == 0) return;

        Log.d(TAG, "updateLocation() spoints.size="+spoints.size());

        // Snaps onto the remaining polyline. With fewer than two points the raw location is used
        // as is.
        Point insertpoint = snapLocationLatLng(lastlocaion,spoints);
        //获取剩余路线的首点
        Point endpoint = spoints.get(0);
        // Straight-line distances from the first remaining point, all in the same default unit, so
        // only their ordering matters.
        double llenghth = TurfMeasurement.distance(insertpoint,endpoint);
        int i =0;
        // Finds the first point, from index 1, lying farther from the first point than the snapped
        // position, and inserts the snapped point there. With distances 0, 10, 25 and 40 and the
        // snapped point at 18, i is 2 and the list becomes p0, p1, s, p2, p3.
        for(i = 0;i<spoints.size();i++){
            if(i == 0) continue;
            if(llenghth < TurfMeasurement.distance(spoints.get(i),endpoint)){
                spoints_clone.add(i,insertpoint);
                break;
            }
        }
        // 未找到插入位置时从头开始
        if(i >= spoints.size()){
            i = 0;
        }
        Log.d(TAG, "updateLocation() insertindex="+i);
        // The inclusive bound puts the snapped point at the end of the gray trail. The removal
        // loop stops one short, so that point also starts the remaining line. In the example,
        // lpoints gains p0, p1, s and the list becomes s, p2, p3.
        for(int index = 0;index <= i;index ++){
            lpoints.add(spoints_clone.get(index));
        }
        for(int index = 0;index < i;index ++){
            spoints_clone.remove(0);
        }



        Log.d(TAG, "updateLocation() lpoints.size="+lpoints.size() +" , spoints_clone.size()=" + spoints_clone.size());
         // The gray line is rebuilt from all accumulated points on every update.
         drawGrayRoute(aegisMap, LineString.fromLngLats(lpoints));
         spoints = spoints_clone;
         cachestepindex = stepindex;
    }

    /**
     * Creates the gray source and layer on first use and only replaces the geometry afterwards.
     * Nothing is drawn until a selected route layer exists.
     */
    private void drawGrayRoute(AegisMap aegisMap,LineString lineString) {
        if (aegisMap != null && aegisMap.getStyle() != null) {
            Source routeGraySource = aegisMap.getStyle().getSource(ROUTE_GRAY_SOURCE_NAME);
            Layer selectlayer = aegisMap.getStyle().getLayer(selectRouteLayer);
            if(selectlayer == null) return;
            if (routeGraySource == null) {
                routeGraySource = new GeoJsonSource(ROUTE_GRAY_SOURCE_NAME, lineString);
                aegisMap.getStyle().addSource(routeGraySource);
                LineLayer routeGrayLayer = new LineLayer(ROUTE_GRAY_LAYER_NAME, routeGraySource.getId());
                routeGrayLayer.setSourceLayer(routeGraySource.getId());
                _routeLayerID.add(routeGrayLayer.getId());
                // Width 8.2 is slightly wider than the 8-pixel route line, so the gray trail
                // covers it fully.
                routeGrayLayer.setProperties(
                        lineCap("round"),
                        lineJoin("round"),
                        lineWidth(8.2f),
                        lineColor(Color.parseColor("#77787b"))
                );
                // Placed directly above the selected route so the travelled part hides that
                // route's traffic colours.
                aegisMap.getStyle().addLayerAbove(routeGrayLayer, selectRouteLayer);
            } else {
                ((GeoJsonSource) routeGraySource).setGeoJson(lineString);
            }

        }

    }

    /**
     * Snap a location's {@link LatLng} coordinates to the nearest point on the given line.
     *
     * @param location   a raw (or in some cases snapped) {@link Location}
     * @param lineString the points of the line the location should be snapped to
     * @return a {@link Location} snapped to the closest position on the line.
     */
    private static Location snapLocationLatLng(Location location, List<Point> lineString) {
        // Copies the Location so the caller's object is not modified. Only latitude and longitude
        // are replaced, and only when the line has at least two points.
        Location snappedLocation = new Location(location);
        Point locationPoint = Point.fromLngLat(location.getLongitude(), location.getLatitude());
        if (lineString.size() > 1) {
            Feature feature = TurfMisc.pointOnLine(locationPoint, lineString);
            Point snappedPosition = (Point) feature.geometry();

            snappedLocation.setLongitude(snappedPosition.longitude());
            snappedLocation.setLatitude(snappedPosition.latitude());
        }
        return snappedLocation;
    }

    /**
     * Point variant used by updateLocation. A line of fewer than two points cannot be snapped, so
     * the input point is returned unchanged.
     */
    private static Point snapLocationLatLng(Point location, List<Point> lineString) {
        if (lineString.size() > 1) {
            Feature feature = TurfMisc.pointOnLine(location, lineString);
            return (Point) feature.geometry();
        }
        return location;
    }

    /*_______________________________________________________________公交路线地图--start_________________________________________________________________________*/

    public void initBusLayer(AegisMap aegisMap) {
        //初始化Bitmap图像
        if (aegisMap != null && aegisMap.getStyle() != null) {
            // Registers the station bitmap in the style under the name the layer's iconImage
            // refers to.
            aegisMap.getStyle().addImage("busstion", BitmapFactory.decodeResource(Aegis.getApplicationContext().getResources(), R.drawable.bus_stop));
        }
        busstionlayer = new SymbolLayer(BUS_STATION_LAYER_NAME, BUS_STATION_SOURCE_NAME);
        //添加其他的layout，Paint属性
        busstionlayer.setProperties(
                iconImage("busstion"),//与前面addImage使用的名称一致
                textField("{_name}"),
                iconAnchor("center"),
                textAnchor("left"),
                textColor(Color.BLACK),
                textSize(10.0f),
                textOffset(new Float[]{0.7f, 0f}),//让文字显示在icon的右边
                textFont(new String[]{"Microsoft YaHei Regular"})
        );
        busstionlayer.setSourceLayer(BUS_STATION_SOURCE_NAME);
        // Stations are hidden at zoom levels below 13.
        busstionlayer.setMinZoom(13);
    }

    /**
     * bfp must not be null, or the for-each throws NullPointerException. Stations are appended to
     * lFeaturesBeans, so repeated calls without removeAllRoute serialize all stations gathered so
     * far.
     */
    public String getJsonFromBusSegment(List<GuideBusSegmentBase> bfp) {
        LayerContentBean layerContentBean;
        String json = null;

        for (GuideBusSegmentBase b : bfp) {
            busstionToFeature(b);
        }
        layerContentBean = FeaturesToGeoson(lFeaturesBeans);
        json = geosonTojson(layerContentBean);

        return json;
    }

    /**
     * Turns each station of a bus or railway segment into a GeoJSON-shaped Point feature bean.
     * Other segment types and null are skipped.
     */
    private void busstionToFeature(GuideBusSegmentBase b) {
        LPropertiesBean lPropertiesBean;
        LGeometryBean lGeometryBean;
        LFeaturesBean lFeaturesBean;
        if (b != null) {
            if (b instanceof GuideBusSegment) {
                GuideBusSegment gs = (GuideBusSegment) b;
                // The loop count comes from stationIds, and stationNames and stationPoints are
                // read at the same index, so they must be at least as long.
                int ssize = gs.stationIds.size();
                for (int i = 0; i < ssize; i++) {
                    String stname = gs.stationNames.get(i);
                    Point point = gs.stationPoints.get(i);
                    lPropertiesBean = new LPropertiesBean();
                    lPropertiesBean.set_name(stname);
                    lGeometryBean = new LGeometryBean();
                    lGeometryBean.setType("Point");
                    ArrayList<Double> lcoordinates = new ArrayList<>();
                    // Longitude goes first and latitude second, the coordinate order GeoJSON
                    // requires.
                    lcoordinates.add(point.longitude());
                    lcoordinates.add(point.latitude());
                    lGeometryBean.setCoordinates(lcoordinates);
                    lFeaturesBean = new LFeaturesBean();
                    lFeaturesBean.setGeometry(lGeometryBean);
                    lFeaturesBean.setProperties(lPropertiesBean);
                    lFeaturesBean.setType("Feature");
                    lFeaturesBeans.add(lFeaturesBean);
                }
            } else if (b instanceof GuideBusRailwaySegment) {
                GuideBusRailwaySegment gs = (GuideBusRailwaySegment) b;
                int ssize = gs.stationIds.size();
                for (int i = 0; i < ssize; i++) {
                    String stname = gs.stationNames.get(i);
                    // Railway stations take their coordinates from the segment's line points at
                    // the station index rather than from a separate station list.
                    Point point = gs.points.get(i);
                    lPropertiesBean = new LPropertiesBean();
                    lPropertiesBean.set_name(stname);
                    lGeometryBean = new LGeometryBean();
                    lGeometryBean.setType("Point");
                    ArrayList<Double> lcoordinates = new ArrayList<>();
                    lcoordinates.add(point.longitude());
                    lcoordinates.add(point.latitude());
                    lGeometryBean.setCoordinates(lcoordinates);
                    lFeaturesBean = new LFeaturesBean();
                    lFeaturesBean.setGeometry(lGeometryBean);
                    lFeaturesBean.setProperties(lPropertiesBean);
                    lFeaturesBean.setType("Feature");
                    lFeaturesBeans.add(lFeaturesBean);
                }
            }
        }
    }

    /**
     * Wraps the feature beans in a FeatureCollection-typed bean that Gson can serialize as a
     * GeoJSON document.
     */
    private LayerContentBean FeaturesToGeoson(ArrayList<LFeaturesBean> lFeaturesBeans) {
        LayerContentBean landmarkLayersContentBean = new LayerContentBean();
        landmarkLayersContentBean.setFeatures(lFeaturesBeans);
        landmarkLayersContentBean.setType("FeatureCollection");
        return landmarkLayersContentBean;
    }

    /**
     * Gson serializes the bean with its default settings into the JSON string the station
     * GeoJsonSource is built from.
     */
    private String geosonTojson(LayerContentBean landmarkLayersContentBean) {
        String json = null;
        Gson gson = new Gson();
        json = gson.toJson(landmarkLayersContentBean);
        Log.d(TAG, "geosonTojson()  json:  " + json);
        return json;
    }

     public void drawRedLine(AegisMap aegisMap,Point startPoint,Point endPoint){
        // The shared buffer is cleared each time, so the line always has exactly these two points.
        redlinePoints.clear();
        redlinePoints.add(startPoint);
        redlinePoints.add(endPoint);
        drawRedLine(aegisMap,LineString.fromLngLats(redlinePoints));
     }


    /**
     * Creates the red source and layer once and later only swaps the geometry. Its layer id goes
     * into _routeLayerID so removeAllRoute removes the layer with the routes.
     */
    public void drawRedLine(AegisMap aegisMap,LineString lineString) {
        if (aegisMap != null && aegisMap.getStyle() != null) {
            Source routeRedlineSource = aegisMap.getStyle().getSource(ROUTE_REDLINE_SOURCE_NAME);
            if (routeRedlineSource == null) {
                routeRedlineSource = new GeoJsonSource(ROUTE_REDLINE_SOURCE_NAME, lineString);
                if (aegisMap != null && aegisMap.getStyle() != null) {
                    if (aegisMap.getStyle() != null) {
                        aegisMap.getStyle().addSource(routeRedlineSource);
                    }
                }
                LineLayer routeRedlineLayer = new LineLayer(ROUTE_REDLINE_LAYER_NAME, routeRedlineSource.getId());
                routeRedlineLayer.setSourceLayer(routeRedlineSource.getId());
                _routeLayerID.add(routeRedlineLayer.getId());
                routeRedlineLayer.setProperties(
                        lineCap("round"),
                        lineJoin("round"),
                        lineWidth(3f),
                        lineColor(Color.parseColor("#ed1941"))
                );
                if (aegisMap != null && aegisMap.getStyle() != null) {
                    // Anchored beneath the layer with id "3d-Building" rather than belowLayer.
                    aegisMap.getStyle().addLayerBelow(routeRedlineLayer, "3d-Building");
                }
            } else {
                ((GeoJsonSource) routeRedlineSource).setGeoJson(lineString);
            }

        }
    }


    /**
     * 绘制摄像头
     * @param aegisMap
     */
    public void drawCamera(AegisMap aegisMap, List<CameraBean> list) {
        // With a null map nothing changes, and neither coordinate list is cleared.
        if (aegisMap != null) {
            lightCoordinates.clear();
            if (list == null) {
                markerCoordinates.clear();
            } else {
                markerCoordinates.clear();
                for (int i = 0; i < list.size(); i++) {
                    CameraBean bean = list.get(i);
                    // Type 1 cameras are drawn by createSymbolLayer. Type 2 are only collected
                    // into lightCoordinates, and any other type is ignored.
                    if (bean.type == 1) {
                        markerCoordinates.add(Feature.fromGeometry(list.get(i).point));
                    } else if (bean.type == 2) {
                        lightCoordinates.add(Feature.fromGeometry(list.get(i).point));
                    }
                }
            }
            // A null list leaves markerCoordinates empty, so the camera source receives an empty
            // collection and its icons disappear.
            createSymbolLayer(aegisMap, markerCoordinates);
        }
    }

    /**
     * The first call with a loaded style adds the source, the icon image and the layer beneath the
     * navigation location layer. Later calls only replace the source's features.
     */
    public void createSymbolLayer(AegisMap aegisMap, List<Feature> featureList) {
        Source source = null;
        if(aegisMap != null && aegisMap.getStyle() != null) {
            source = aegisMap.getStyle().getSource(CAMERA_SOURCE_NAME);
        }
        if(source == null) {
            // If the style is not loaded, this source is built but never added, so the next call
            // tries to create it again.
            source = new GeoJsonSource(CAMERA_SOURCE_NAME, FeatureCollection.fromFeatures(featureList));
            if (aegisMap != null && aegisMap.getStyle() != null) {
                aegisMap.getStyle().addSource(source);
                aegisMap.getStyle().addImage("my-marker-image",
                        BitmapFactory.decodeResource(Aegis.getApplicationContext().getResources(), R.drawable.navi_view_camera_day));
                // Adding a SymbolLayer
                aegisMap.getStyle().addLayerBelow(new SymbolLayer(CAMERA_LAYER_NAME, CAMERA_SOURCE_NAME).withProperties(
                        PropertyFactory.iconAllowOverlap(false),
                        PropertyFactory.iconImage("my-marker-image")), "aegis-location-navigation-layer");
            }
        } else {
            ((GeoJsonSource) source).setGeoJson(FeatureCollection.fromFeatures(featureList));
        }
    }



    /**
     * Same create-once, update-later pattern as createSymbolLayer, for the congestion camera
     * icons. The layer is added on top of the style rather than below an anchor.
     */
    public void createLightSymbolLayer(AegisMap aegisMap, List<Feature> featureList) {
        Source lightsource = null;
        if (aegisMap != null && aegisMap.getStyle() != null) {
            lightsource = aegisMap.getStyle().getSource(CAMERA_CAMERA_LIGHT_SOURCE_NAME);
        }
        if (lightsource == null) {
            lightsource = new GeoJsonSource(CAMERA_CAMERA_LIGHT_SOURCE_NAME, FeatureCollection.fromFeatures(featureList));
            if (aegisMap != null && aegisMap.getStyle() != null) {
                aegisMap.getStyle().addSource(lightsource);

                aegisMap.getStyle().addImage(
                        "my-camera-light-image",
                        BitmapFactory.decodeResource(Aegis.getApplicationContext().getResources(), R.drawable.route_navi_camera_traffic));

                aegisMap.getStyle().addLayer(new SymbolLayer(CAMERA_CAMERA_LIGHT_LAYER_NAME, CAMERA_CAMERA_LIGHT_SOURCE_NAME).withProperties(
                        PropertyFactory.iconAllowOverlap(false),
                        PropertyFactory.iconImage("my-camera-light-image"),
                        iconSize(
                                interpolate(exponential(1f),zoom(),
                                        stop(8,0f),stop(10,0.8f),stop(12,1.1f),stop(14,1.4f),stop(18,1.7f)))
                   )
                );
            }
        } else {
            ((GeoJsonSource) lightsource).setGeoJson(FeatureCollection.fromFeatures(featureList));
        }
    }

    /*---------------------------------Tmc layer -start------------------------*/
    /**
     * Draw tmc route
     */
    public void drawTmcRoute(AegisMap aegisMap) {
        // Refreshes the navigation core's traffic lists first, so the drawing uses current data.
        NavigationLogic.getInstance().updateTmcData();
        drawTmcRoute(aegisMap, NavigationLogic.getInstance().tmcnonelinestrings,
                NavigationLogic.getInstance().tmclightlinestrings,
                NavigationLogic.getInstance().tmcyellowlinestrings,
                NavigationLogic.getInstance().tmcredlinestrings);
    }

    /**
     * Draws the active navigation route as one layer coloured per traffic class, with an outline
     * and arrows. It becomes the selected layer that the gray trail is placed above.
     */
    private void drawTmcRoute(AegisMap aegisMap, List<LineString> nonelinestrings, List<LineString> lightlinestrings,
                              List<LineString> yellowlinestrings, List<LineString> redlinestrings) {
        if (aegisMap != null && aegisMap.getStyle() != null) {
            ArrayList<Feature> featureList = new ArrayList<>();

            MultiLineString multiTmcnoneLineString = MultiLineString.fromLineStrings(nonelinestrings);
            MultiLineString multiTmclightLineString = MultiLineString.fromLineStrings(lightlinestrings);
            MultiLineString multiTmcyellowLineString = MultiLineString.fromLineStrings(yellowlinestrings);
            MultiLineString multiTmcredLineString = MultiLineString.fromLineStrings(redlinestrings);


            // Only the selected colour property is set here, since this layer is always styled
            // through tmccolor.
            Feature nofeature = Feature.fromGeometry(multiTmcnoneLineString);
            nofeature.addStringProperty("tmccolor", "#4B87FB");
            featureList.add(nofeature);

            Feature lightfeature = Feature.fromGeometry(multiTmclightLineString);
            lightfeature.addStringProperty("tmccolor", "#1CB86C");
            featureList.add(lightfeature);


            Feature yellowfeature = Feature.fromGeometry(multiTmcyellowLineString);
            yellowfeature.addStringProperty("tmccolor", "#F9C32D");
            featureList.add(yellowfeature);


            Feature redfeature = Feature.fromGeometry(multiTmcredLineString);
            redfeature.addStringProperty("tmccolor", "#E91743");
            featureList.add(redfeature);

            FeatureCollection featureCollection = FeatureCollection.fromFeatures(featureList);
            GeoJsonSource geoJsonSource = new GeoJsonSource(ROUTE_TMC_SOURCE_NAME, featureCollection);
            aegisMap.getStyle().addSource(geoJsonSource);

            LineLayer lineLayer = new LineLayer(ROUTE_TMC_LAYER_NAME, geoJsonSource.getId());
            lineLayer.setSourceLayer(geoJsonSource.getId());
            _routeLayerID.add(lineLayer.getId());
            // Making this the selected layer lets drawGrayRoute place the travelled trail above
            // it.
            selectRouteLayer = lineLayer.getId();
            lineLayer.setProperties(
                    lineCap("round"),
                    lineJoin("round"),
                    lineWidth(8f),
                    lineColor(Expression.get("tmccolor"))
            );
            aegisMap.getStyle().addLayerBelow(lineLayer,belowLayer);
            drawLineOutLine(aegisMap, lineLayer.getId(), geoJsonSource.getId(), false);


            /** 给道路添加箭头*/
            Object rt = NavigationLogic.getInstance().getRoute();
            // The arrow geometry is the full line string of the core's current route, not the
            // traffic segments.
            LineString lineString = NavigationLogic.getInstance().getRouteLineString(rt);

            Source lSource = aegisMap.getStyle().getSource(ROUTE_ARROW_SOURCE_NAME);
            if (lSource == null) {
                ArrayList<Feature> featureArrowList = new ArrayList<>();
                featureArrowList.add(Feature.fromGeometry(lineString));
                FeatureCollection featureArrowCollection = FeatureCollection.fromFeatures(featureArrowList);
                lSource = new GeoJsonSource(ROUTE_ARROW_SOURCE_NAME, featureArrowCollection);
                aegisMap.getStyle().addSource(lSource);
            } else {
                ((GeoJsonSource) lSource).setGeoJson(lineString);
            }

            // Arrows of every recorded layer are removed first, so only this route shows arrows.
            removeAllArrow(aegisMap);
            drawRouteArrows(aegisMap, lineLayer.getId(), lSource.getId(), true);
        }

    }

    /*---------------------------------Tmc layer -end--------------------------*/




    /*---------------------------------Route -start------------------------*/

    /**
     * 设置线的显示样式
     *
     * @param layer
     */
    private void setLayerStyle(LineLayer layer,boolean bset) {
        // Selected layers read tmccolor. Unselected ones read tmccolor_unselct with a slight blur,
        // and only drawRouteItem features carry that property.
        if (bset) {
            selectRouteLayer = layer.getId();
            layer.setProperties(
                    lineCap("round"),
                    lineJoin("round"),
                    lineWidth(8f),
                    lineColor(Expression.get("tmccolor")));
        } else {
            layer.setProperties(
                    lineCap("round"),
                    lineJoin("round"),
                    lineWidth(8f),
                    lineBlur(0.1f),
                    lineColor(Expression.get("tmccolor_unselct")));
        }
    }

    /**
     * 绘制路线外边线
     *
     * @param aegisMap:
     */

    private void drawLineOutLine(AegisMap aegisMap, String lineLayerID, String routeSourceID, boolean bset) {
        // Draws a border for a route layer as a separate layer sharing its source. With bset true
        // an existing border is moved to sit directly beneath its route again.
        Log.d(TAG, "drawLineOutLine()  lineLayerID=" + lineLayerID + " ,routeSourceID= " + routeSourceID);
        if (aegisMap != null && aegisMap.getStyle() != null) {
            LineLayer outLineLayer = (LineLayer) aegisMap.getStyle().getLayer(lineLayerID + "Out");
            if (outLineLayer == null) {
                outLineLayer = new LineLayer(lineLayerID + "Out", routeSourceID);

                outLineLayer.setSourceLayer(routeSourceID);
                // A 1-pixel line with an 8-pixel gap is drawn as two thin strokes on either side
                // of an 8-pixel gap, matching the 8-pixel route width so the border frames the
                // route.
                outLineLayer.setProperties(
                        lineCap("round"),
                        lineJoin("round"),
                        lineWidth(1f),
                        lineGapWidth(8f),
                        lineColor(Color.parseColor(ROUTE_BORDER_COLOR))
                );
                aegisMap.getStyle().addLayerBelow(outLineLayer, lineLayerID);
            } else if(bset) {
                aegisMap.getStyle().removeLayer(outLineLayer);
                aegisMap.getStyle().addLayerBelow(outLineLayer, lineLayerID);
            }
        }
    }

    public void setRouteSelect(AegisMap aegisMap,int routeID)
    {
        // routeID is the drawing order used by drawRouteItem. A layer that does not exist makes
        // the method return below without changes.
        if(routeID > _routeLayerID.size() || routeID < 0) {
            return;
        }
        // Matches the names from getRouteLayerName, so routeID 2 selects Navi-route-layer2.
        String layerID =  ROUTE_LAYER_NAME + routeID;
        if (aegisMap != null && aegisMap.getStyle() != null) {

            Layer layer_temp =  aegisMap.getStyle().getLayer(layerID);
            if(layer_temp == null) return;

            LineLayer layer = (LineLayer)layer_temp;
            setLayerStyle(layer,true);

            // routeLineStrings must have been set through setLineStrings in the same order the
            // routes were drawn, or the arrows follow a different route than the selected layer.
            LineString lineString = routeLineStrings.get(routeID);
            Source lSource = aegisMap.getStyle().getSource(ROUTE_ARROW_SOURCE_NAME);
            Log.d(TAG, "setRouteSelect() routeID=" + routeID + " , lineString=" + lineString + " , (arrowsource == null)=" + (lSource == null));
            if (lSource == null) {
                ArrayList<Feature> featureList = new ArrayList<>();
                featureList.add(Feature.fromGeometry(lineString));
                FeatureCollection featureCollection = FeatureCollection.fromFeatures(featureList);
                lSource = new GeoJsonSource(ROUTE_ARROW_SOURCE_NAME, featureCollection);
                aegisMap.getStyle().addSource(lSource);
            } else {
                ((GeoJsonSource) lSource).setGeoJson(lineString);
            }

            // Arrows of every recorded layer are removed first, so only the selected route keeps
            // them.
            removeAllArrow(aegisMap);
            drawRouteArrows(aegisMap, layer.getId(), lSource.getId(), true);

            // The topmost route layer is found next. If it is not the selected one, it is restyled
            // as unselected and the selected layer is moved directly above it.
            String layertopid = placeSelectLayerTop(aegisMap);
            if (layertopid == null) {
                return;
            }
            Layer layerTop = aegisMap.getStyle().getLayer(layertopid);

            if (layerTop != null) {
                Timber.d("setRouteSelect() routeID=" + routeID + " ,layerTop.id =" + layerTop.getId());
                if (!layerID.equals(layerTop.getId())) {
                    Timber.d("setRouteSelect() recreate()");
                    LineLayer laytemp = (LineLayer)layerTop;
                    setLayerStyle(laytemp, false);
                    aegisMap.getStyle().removeLayer(layer);
                    aegisMap.getStyle().addLayerAbove(layer, layerTop.getId());
                    // Moving the route layer leaves its outline behind, so bset true re-inserts
                    // the outline directly beneath the route's new position.
                    drawLineOutLine(aegisMap,layer.getId(),layer.getSourceLayer(),true);
                }
            }

            // Bounds are keyed by source name, the same index as the layer, and the camera eases
            // there over 700 ms with the usual padding.
            LatLngBounds bounds = _routeSourceID.get(ROUTE_SOURCE_NAME+routeID);
            if(bounds != null)
            {
                aegisMap.easeCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50, 360, 50, 450),700);
            }

        }
    }


    /**
     * Walks the style's layers from the end of the list and returns the first id that starts with
     * the route layer prefix and does not end with "arrow". It returns null when none is found.
     */
    private String placeSelectLayerTop(AegisMap aegisMap){
        if (aegisMap != null && aegisMap.getStyle() != null) {
            List<Layer> layers = aegisMap.getStyle().getLayers();
            if(layers == null)return null;
            for (int index = layers.size() - 1; index >= 0; index--) {
                if(layers.get(index).getId().startsWith(ROUTE_LAYER_NAME) && !layers.get(index).getId().endsWith("arrow")){
                    return layers.get(index).getId();
                }
            }
        }
        return null;
    }

    /**
     * Only layers recorded in _routeLayerID lose their arrows. Bus arrows are named from
     * BUS_LAYER_NAME and stay untouched.
     */
    public void removeAllArrow(AegisMap aegisMap){
        /** 移除道路箭头*/
        for(String id:_routeLayerID) {
            if(aegisMap != null && aegisMap.getStyle() != null) {
                aegisMap.getStyle().removeLayer(id + "arrow");
            }
        }
    }

    public void removeAllRoute(AegisMap aegisMap) {

        if (aegisMap != null && aegisMap.getStyle() != null) {
            // Each recorded layer is removed together with its "Out" and "arrow" companions before
            // any source is removed, so no layer still uses a source when it goes.
            for(String id:_routeLayerID){
                Log.d(TAG, "removeAllRoute()  layerID=" + id);
                aegisMap.getStyle().removeLayer(id);
                aegisMap.getStyle().removeLayer(id + "Out");
                aegisMap.getStyle().removeLayer(id+"arrow");
            }
            _routeLayerID.clear();
            if (aegisMap.getStyle().getSource(ROUTE_REDLINE_SOURCE_NAME) != null) {
                aegisMap.getStyle().removeSource(ROUTE_REDLINE_SOURCE_NAME);
            }
            if (aegisMap.getStyle().getSource(ROUTE_GRAY_SOURCE_NAME) != null) {
                aegisMap.getStyle().removeSource(ROUTE_GRAY_SOURCE_NAME);
            }
            // Removes every driving route source recorded by drawRouteItem.
            for(String id:_routeSourceID.keySet()){
                aegisMap.getStyle().removeSource(id);
            }
            aegisMap.getStyle().removeLayer(BUS_LAYER_NAME);
            aegisMap.getStyle().removeLayer(BUS_LAYER_NAME + "Out");
            aegisMap.getStyle().removeLayer(BUS_LAYER_NAME+"arrow");
            if (aegisMap.getStyle().getSource(BUS_SOURCE_NAME) != null) {
                aegisMap.getStyle().removeSource(BUS_SOURCE_NAME);
            }
            aegisMap.getStyle().removeLayer(BUS_STATION_LAYER_NAME);
            if (aegisMap.getStyle().getSource(BUS_STATION_SOURCE_NAME) != null) {
                aegisMap.getStyle().removeSource(BUS_STATION_SOURCE_NAME);
            }
            // Clearing the station beans makes the next getJsonFromBusSegment start from an empty
            // list.
            lFeaturesBeans.clear();

            aegisMap.getStyle().removeLayer(BUS_WALK_LAYER_NAME);
            if (aegisMap.getStyle().getSource(BUS_WALK_SOURCE_NAME) != null) {
                aegisMap.getStyle().removeSource(BUS_WALK_SOURCE_NAME);
            }

            // The traffic-coloured navigation route is removed with the others. The shared arrow
            // source is removed a few lines below.
            removeNaviRoute(aegisMap);

            aegisMap.getStyle().removeLayer(CAMERA_LAYER_NAME);
            if (aegisMap.getStyle().getSource(CAMERA_SOURCE_NAME) != null) {
                aegisMap.getStyle().removeSource(CAMERA_SOURCE_NAME);
            }

            if(aegisMap.getStyle().getSource(ROUTE_ARROW_SOURCE_NAME) != null){
                aegisMap.getStyle().removeSource(ROUTE_ARROW_SOURCE_NAME);
            }
        }
        // These two fields are reset even without a map, so the next drawRouteItem is numbered
        // from 0 again.
        busLatLngBounds = null;
        _routeSourceID.clear();
    }


    /**
     * Removes only the layers and source created by drawTmcRoute. The arrow source and the gray
     * and red lines are left in place.
     */
    public void removeNaviRoute(AegisMap aegisMap) {
        Log.d(TAG, "removeNaviRoute()");
        if (aegisMap != null && aegisMap.getStyle() != null) {
            aegisMap.getStyle().removeLayer(ROUTE_TMC_LAYER_NAME);
            aegisMap.getStyle().removeLayer(ROUTE_TMC_LAYER_NAME + "Out");
            aegisMap.getStyle().removeLayer(ROUTE_TMC_LAYER_NAME+"arrow");
            if (aegisMap.getStyle().getSource(ROUTE_TMC_SOURCE_NAME) != null) {
                aegisMap.getStyle().removeSource(ROUTE_TMC_SOURCE_NAME);
            }
        }
    }
    /*---------------------------------Route -end------------------------*/

    public NaviMapView(){
    }

    public void setLineStrings(List<LineString> lineStrings) {
        // Stored by reference. The list order must match the drawRouteItem calls so that a click
        // index and a setRouteSelect id refer to the same route.
        this.routeLineStrings = lineStrings;
    }
    /*_____________________________________________________________Route-end_________________________________________________________________________*/

}
