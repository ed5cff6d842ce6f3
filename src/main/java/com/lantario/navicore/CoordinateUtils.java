/*
 * Converts between caller coordinates (treated as WGS-84) and GCJ-02, and between GCJ-02 degrees
 * and the engine's integer points scaled by 100000. The forward offset is a polynomial-and-sine
 * function of the distance from 105°E, 35°N, scaled by latitude-dependent radius terms. Points
 * outside a rectangular lat/lng box pass through unchanged. The reverse direction has no closed
 * form, so it repeatedly applies the forward function and corrects its guess.
 */
package com.lantario.navicore;

import com.obrinor.commons.geojson.Point;
import com.obrinor.navisdk.ui.model.POI;

import java.util.ArrayList;
import java.util.List;

/**
 * 坐标转换：调用方坐标系（SG，按 WGS-84/CGCS2000 处理）与引擎坐标（GCJ-02 度 × 100000 的整数点）互转。
 * GCJ-02 偏移按公开的转换公式计算；反向转换用迭代逼近。
 */
public class CoordinateUtils {

    /**
     * Engine units per degree: x = 11639747 becomes 116.39747.
     */
    private static final double SCALE = 100000.0;
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /**
     * Created on the first getInstance call without locking; the instance holds no state.
     */
    private static CoordinateUtils instance;

    private CoordinateUtils() {
    }

    public static CoordinateUtils getInstance() {
        if (instance == null) {
            instance = new CoordinateUtils();
        }
        return instance;
    }

    /**
     * SG 坐标的 POI 转成 GCJ-02 坐标（度）的新 POI，名称不变
     */
    public POI convertSGLatLngToGcj02(POI poi) {
        // The result is in unscaled degrees, and only the name is copied from the source POI.
        double[] gcj = wgs84ToGcj02(poi.getLongitude(), poi.getLatitude());
        POI result = new POI();
        result.setName(poi.getName());
        result.setLongitude(gcj[0]);
        result.setLatitude(gcj[1]);
        return result;
    }

    /**
     * 引擎点（GCJ-02 × 100000）转成 SG 坐标
     */
    public Point convertGcj02PointToSGPoint(android.graphics.Point point) {
        double[] wgs = gcj02ToWgs84(point.x / SCALE, point.y / SCALE);
        return Point.fromLngLat(wgs[0], wgs[1]);
    }

    public List<Point> convertGcj02PointToSGPoints(android.graphics.Point[] points) {
        List<Point> result = new ArrayList<>();
        // A null array gives an empty list rather than null.
        if (points != null) {
            for (android.graphics.Point point : points) {
                result.add(convertGcj02PointToSGPoint(point));
            }
        }
        return result;
    }

    /**
     * WGS-84 转 GCJ-02；中国范围外不加偏移
     *
     * @return {经度, 纬度}
     */
    public static double[] wgs84ToGcj02(double lng, double lat) {
        // Outside the box, for example at lng 10, the input is returned as is.
        if (outOfChina(lng, lat)) {
            return new double[]{lng, lat};
        }
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Converts the metre-scale offsets to degrees using the meridian and parallel radii of
        // curvature at this latitude.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lng + dLng, lat + dLat};
    }

    /**
     * GCJ-02 转 WGS-84：反复用正向公式修正，直到正向结果与输入相差不到 1e-9 度
     *
     * @return {经度, 纬度}
     */
    public static double[] gcj02ToWgs84(double lng, double lat) {
        // The GCJ input is the first guess, because the offset is small compared with the
        // coordinate itself.
        double wgsLng = lng;
        double wgsLat = lat;
        for (int i = 0; i < 30; i++) {
            double[] gcj = wgs84ToGcj02(wgsLng, wgsLat);
            double dLng = gcj[0] - lng;
            double dLat = gcj[1] - lat;
            // Each step subtracts the forward error from the guess; if the guess maps 0.005° too
            // far east, the guess moves 0.005° west.
            wgsLng -= dLng;
            wgsLat -= dLat;
            // After at most 30 steps the last estimate is returned even if the tolerance was not
            // met; outside the box the first error is 0, so the loop stops at once.
            if (Math.abs(dLng) < 1e-9 && Math.abs(dLat) < 1e-9) {
                break;
            }
        }
        return new double[]{wgsLng, wgsLat};
    }

    private static boolean outOfChina(double lng, double lat) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
