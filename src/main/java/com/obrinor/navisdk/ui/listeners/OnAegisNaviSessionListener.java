/*
 * Callback interface for map drawing during guidance: it covers location tracking, showing and
 * hiding an arrow from a point list, a gray line from a nearest point, a traffic bar and the
 * camera list.
 */
package com.obrinor.navisdk.ui.listeners;

import android.location.Location;

import com.obrinor.commons.geojson.Point;
import com.obrinor.navisdk.ui.bean.CameraBean;
import com.lantario.navicore.naviwidget.TmcBarItem;

import java.util.List;

public interface OnAegisNaviSessionListener {
    void smoothTracking(Location location);

    void newArrow(List<Point> guideRouteList);

    void drawGrayLine(Point nearestRoutePoint, int _nedtxt, int _sncurline, List<Point> arrLine);

    void drawTmcBar(TmcBarItem[] tmcbar);

    void hideArrow();

    void updateCamera(List<CameraBean> cameraBeans);
}
