/*
 * Converts a WGS-84 position into GCJ-02. correctCoordinate first checks the China box. It then
 * evaluates two offset polynomials centred on 105°E 35°N and scales those offsets into degrees
 * using the ellipsoid's radii of curvature at the point's latitude. Finally it adds the offsets to
 * the position, and the input location is never changed.
 */
package com.lantavex.bike.utils;

import com.baidu.location.BDLocation;

/**
 * Coordinate correction for the server. Positions on the device are GPS (WGS-84) coordinates;
 * the server keeps bike positions in China's official map datum (GCJ-02), which shifts points
 * inside China by a few hundred metres. Outside China both datums are the same.
 */
public class MapCoordinateUtils {

    /**
     * Semi-major axis and eccentricity squared of the Krasovsky 1940 ellipsoid used by GCJ-02.
     */
    private static final double AXIS = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /**
     * Returns a copy of the location whose position is the GCJ-02 equivalent of the given WGS-84
     * one.
     */
    public static BDLocation correctCoordinate(BDLocation location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // The copy is made first so that both branches return a new object and the caller's
        // location keeps its GPS values.
        BDLocation corrected = new BDLocation(location);
        if (outOfChina(latitude, longitude)) {
            return corrected;
        }
        // The arguments are degrees east of 105 and north of 35; a point at exactly 105, 35 passes
        // x = y = 0.
        double dLat = transformLat(longitude - 105.0, latitude - 35.0);
        double dLng = transformLng(longitude - 105.0, latitude - 35.0);
        double radLat = latitude / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        // magic becomes 1 − e²·sin²φ. For example, at 30° latitude sin²φ is 0.25, so magic ≈ 1 −
        // 0.00167 ≈ 0.99833.
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Divides by the meridian radius a(1 − e²)/(1 − e²sin²φ)^1.5, taken times π/180, which
        // turns the northward offset into degrees of latitude.
        dLat = (dLat * 180.0) / ((AXIS * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        // Divides by the parallel's radius (a/√(1 − e²sin²φ))·cosφ, taken times π/180. Because of
        // cosφ, the same offset becomes more degrees of longitude farther from the equator.
        dLng = (dLng * 180.0) / (AXIS / sqrtMagic * Math.cos(radLat) * Math.PI);
        corrected.setLatitude(latitude + dLat);
        corrected.setLongitude(longitude + dLng);
        return corrected;
    }

    /**
     * The datum shift applies only within China's rough bounding box.
     */
    private static boolean outOfChina(double latitude, double longitude) {
        // The comparisons are strict, so a point exactly on an edge counts as inside. For example,
        // London (51.5, −0.1) has a longitude below 72.004 and is returned unchanged.
        return longitude < 72.004 || longitude > 137.8347 || latitude < 0.8293 || latitude > 55.8271;
    }

    /**
     * Returns the northward offset, before it is converted to degrees.
     */
    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * Returns the eastward offset, before it is converted to degrees.
     */
    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
