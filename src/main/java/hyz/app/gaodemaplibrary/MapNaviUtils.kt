/*
 * Computes straight-line distances between map points on a spherical Earth.
 */
package hyz.app.gaodemaplibrary

import com.amap.api.maps.model.LatLng
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

object MapNaviUtils {

    private const val EARTH_RADIUS_METRES = 6371000.0

    /** Great-circle distance between the two points in metres (haversine). */
    fun calculateDistance(start: LatLng, end: LatLng): Double {
        val lat1 = Math.toRadians(start.latitude)
        val lat2 = Math.toRadians(end.latitude)
        val dLat = lat2 - lat1
        val dLon = Math.toRadians(end.longitude - start.longitude)
        val h = sin(dLat / 2) * sin(dLat / 2) + cos(lat1) * cos(lat2) * sin(dLon / 2) * sin(dLon / 2)
        // The min guards against rounding pushing sqrt(h) just above 1, where asin gives NaN. For
        // example, two points one degree of latitude apart give about 111,195 m.
        return 2 * EARTH_RADIUS_METRES * asin(min(1.0, sqrt(h)))
    }
}
