// Stand-in for libAegisLoc's location conversion: GCJ-02 fixes back to SG (WGS-84) by the engine's formula.
package aegisloc;

import com.lantario.navicore.CoordinateUtils;
import com.obrinor.coordinate.GeoPoint;
import com.obrinor.location.AndroidLocationEngine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidLocationEngine.class)
public class ShadowAndroidLocationEngine {

    @Implementation
    protected GeoPoint getPoint(GeoPoint latLng) {
        double[] sg = CoordinateUtils.gcj02ToWgs84(latLng.getLongitude(), latLng.getLatitude());
        return new GeoPoint(sg[0], sg[1]);
    }
}
