// Stand-in for the natives of RoutePlan in libmapbar_navicore: the plan's destination list.
package com.lantario.engine;

import android.graphics.Point;

import com.lantario.navicore.mapdal.PoiFavorite;
import com.lantario.navicore.navi.RoutePlan;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(RoutePlan.class)
public class ShadowRoutePlan {

    @Implementation
    protected static long nativeCreate() {
        long handle = NaviEngine.newHandle();
        NaviEngine.plans.put(handle, new ArrayList<PoiFavorite>());
        return handle;
    }

    @Implementation
    protected static void nativeCleanup(long nativeObject) {
        NaviEngine.plans.remove(nativeObject);
        NaviEngine.planUseTmc.remove(nativeObject);
        NaviEngine.planRule.remove(nativeObject);
    }

    @Implementation
    protected static void nativeSetRule(long nativeObject, int rule) {
        NaviEngine.planRule.put(nativeObject, rule);
    }

    @Implementation
    protected static int nativeGetRule(long nativeObject) {
        Integer rule = NaviEngine.planRule.get(nativeObject);
        return rule == null ? 0 : rule;
    }

    @Implementation
    protected static void nativeSetUseTmc(long nativeObject, boolean useTmc) {
        NaviEngine.planUseTmc.put(nativeObject, useTmc);
    }

    @Implementation
    protected static boolean nativeGetUseTmc(long nativeObject) {
        return Boolean.TRUE.equals(NaviEngine.planUseTmc.get(nativeObject));
    }

    @Implementation
    protected static int nativeGetDestinationNum(long nativeObject) {
        return NaviEngine.plans.get(nativeObject).size();
    }

    @Implementation
    protected static PoiFavorite nativeGetDestination(long nativeObject, int num) {
        List<PoiFavorite> dests = NaviEngine.plans.get(nativeObject);
        return num >= 0 && num < dests.size() ? dests.get(num) : null;
    }

    @Implementation
    protected static void nativeSetDestination(long nativeObject, int num, int pointType, int x,
                                               int y, int displayX, int displayY, long poiId, int poiChildNum,
                                               String pointName, String poiAddress, String telNumber,
                                               String districtName, String typeName) {
        List<PoiFavorite> dests = NaviEngine.plans.get(nativeObject);
        if (num >= 0 && num < dests.size()) {
            dests.set(num, favorite(pointType, x, y, displayX, displayY, poiId, poiChildNum, pointName,
                    poiAddress, telNumber, districtName, typeName));
        }
    }

    @Implementation
    protected static void nativeInsertDestination(long nativeObject, int num, int pointType, int x,
                                                  int y, int displayX, int displayY, long poiId, int poiChildNum,
                                                  String pointName, String poiAddress, String telNumber,
                                                  String districtName, String typeName) {
        List<PoiFavorite> dests = NaviEngine.plans.get(nativeObject);
        if (num >= 0 && num <= dests.size()) {
            dests.add(num, favorite(pointType, x, y, displayX, displayY, poiId, poiChildNum, pointName,
                    poiAddress, telNumber, districtName, typeName));
        }
    }

    @Implementation
    protected static void nativeRemoveDestination(long nativeObject, int num) {
        List<PoiFavorite> dests = NaviEngine.plans.get(nativeObject);
        if (num >= 0 && num < dests.size()) {
            dests.remove(num);
        }
    }

    private static PoiFavorite favorite(int pointType, int x, int y, int displayX, int displayY, long poiId,
                                        int poiChildNum, String pointName, String poiAddress, String telNumber,
                                        String districtName, String typeName) {
        PoiFavorite favorite = new PoiFavorite(new Point(x, y));
        favorite.type = pointType;
        favorite.displayPos = new Point(displayX, displayY);
        favorite.poiId = poiId;
        favorite.childPoiNum = poiChildNum;
        favorite.name = pointName;
        favorite.address = poiAddress;
        favorite.phoneNumber = telNumber;
        favorite.regionName = districtName;
        favorite.typeName = typeName;
        return favorite;
    }
}
