// Stand-in for the natives of WmrObject in libmapbar_navicore: the region tree (provinces, cities, districts) of the stand-in server's places.
package com.lantario.engine;

import com.lantario.navicore.mapdal.WmrObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.ApiServer;

/** A region's id is its adcode; the root, whose children are the provinces, is 0. */
@Implements(WmrObject.class)
public class ShadowWmrObject {

    @Implementation
    protected static int nativeFindChild(int wmrObjId, String name) {
        String parent = String.valueOf(wmrObjId);
        for (ApiServer.Place place : ApiServer.PLACES) {
            String[][] levels = {{"0", place.provinceCode(), place.province},
                    {place.provinceCode(), place.cityCode(), place.city},
                    {place.cityCode(), place.adcode, place.district}};
            for (String[] level : levels) {
                if (level[0].equals(parent) && level[2].equals(name)) {
                    return Integer.parseInt(level[1]);
                }
            }
        }
        return WmrObject.INVALID_ID;
    }
}
