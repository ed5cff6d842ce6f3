// Stand-in for libAegisLoc's coordinate converter: SG is WGS-84/CGCS2000, distance is great-circle.
package aegisloc;

import com.obrinor.commons.geojson.Point;
import com.obrinor.coordinate.CoordinateConverter;
import com.obrinor.turf.TurfMeasurement;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoordinateConverter.class)
public class ShadowCoordinateConverter {

    /** WGS-84 and SG are the same datum, so the point stays as it is. */
    @Implementation
    protected double[] wgs84ToSG(double lng, double lat) {
        return new double[]{lng, lat};
    }

    /** CGCS2000 and WGS-84 agree to the centimetre, so the point stays as it is. */
    @Implementation
    protected double[] cgcs2000ToSG(double lng, double lat) {
        return new double[]{lng, lat};
    }

    /** Great-circle distance in metres. */
    @Implementation
    protected double distance(double lat1, double lng1, double lat2, double lng2) {
        return TurfMeasurement.distance(Point.fromLngLat(lng1, lat1), Point.fromLngLat(lng2, lat2), "meters");
    }
}
