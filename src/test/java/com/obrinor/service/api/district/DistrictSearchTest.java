/*
 * Covers both district lookups. The synchronous keyword search must return one city with its code,
 * level, three sub-districts and bounding box, but no shape. The asynchronous location search must
 * return the districts containing a point, province first. The location case goes through the
 * listener and await, while the keyword case blocks and hands back the result directly.
 */
package com.obrinor.service.api.district;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obrinor.commons.geojson.Point;
import com.obrinor.service.api.ServiceTestBase;
import com.obrinor.service.api.district.model.District;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class DistrictSearchTest extends ServiceTestBase {

    @Test
    public void keywordGivesTheDistrictWithItsSubDistricts() throws Exception {
        DistrictKeywordQuery query = new DistrictKeywordQuery();
        query.setKeyword("厦门");
        // searchByKeyword returns on the calling thread, so no listener or looper idling is needed
        // here.
        DistrictResult result = new DistrictSearch(context).searchByKeyword(query);

        assertEquals(1, result.getDistricts().size());
        District xiamen = result.getDistricts().get(0);
        assertEquals("350200", xiamen.getAdcode());
        assertEquals("city", xiamen.getLevel());
        assertNull(xiamen.getShape());
        assertEquals(3, xiamen.getSubDistricts().size());
        assertEquals("思明区", xiamen.getSubDistricts().get(0).getName());
        List<Point> bbox = xiamen.getBbox();
        // The bounding box comes back as points; the first one's longitude and the second one's
        // latitude are checked to within 1e-5.
        assertEquals(118.0669, bbox.get(0).longitude(), 1e-5);
        assertEquals(24.637, bbox.get(1).latitude(), 1e-5);
    }

    @Test
    public void locationGivesProvinceCityAndDistrict() throws Exception {
        AtomicReference<Object> got = new AtomicReference<>();
        DistrictSearch search = new DistrictSearch(context);
        search.setOnDistrictSearchListener(new DistrictSearch.OnDistrictSearchListener() {
            @Override
            public void onFailure(Throwable throwable) {
                got.set(throwable);
            }

            @Override
            public void OnDistrictSearch(DistrictResult districtResult) {
                got.set(districtResult);
            }
        });
        DistrictLocationQuery query = new DistrictLocationQuery();
        query.setLocation(Point.fromLngLat(118.59, 24.95));
        search.searchByLocationAsync(query);

        // Order matters: index 0 is the province, 1 the city, and 2 the district that holds the
        // point.
        List<District> districts = ((DistrictResult) await(got)).getDistricts();
        assertEquals("福建省", districts.get(0).getName());
        assertEquals("泉州市", districts.get(1).getName());
        assertEquals("丰泽区", districts.get(2).getName());
    }
}
