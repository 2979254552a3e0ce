/*
 * Checks MapCoordinateUtils.correctCoordinate on fixes built by the helper below: a point in China
 * comes back moved, a point outside it comes back exact, and the fix passed in keeps its values,
 * so the corrected fix must be a separate object.
 */
package com.lantavex.bike.utils;

import static org.junit.Assert.assertEquals;

import com.baidu.location.BDLocation;
import com.lantavex.bike.JobTestBase;

import org.junit.Test;

/** Rules of the app's utilities that the ride and payment jobs rest on. */
public class AppRulesTest extends JobTestBase {

    @Test
    public void coordinateCorrectionShiftsChinaOnlyAndLeavesTheGivenLocation() {
        BDLocation gps = location(31.1774276, 121.5272106); // Shanghai
        BDLocation corrected = MapCoordinateUtils.correctCoordinate(gps);
        // For this point, latitude falls by about 0.00212 and longitude rises by about 0.00433,
        // each checked to within 1e-7 degrees.
        assertEquals(31.17530398364597, corrected.getLatitude(), 1e-7);
        assertEquals(121.531541859215, corrected.getLongitude(), 1e-7);
        assertEquals(31.1774276, gps.getLatitude(), 0);
        assertEquals(121.5272106, gps.getLongitude(), 0);

        BDLocation paris = MapCoordinateUtils.correctCoordinate(location(48.8566, 2.3522));
        assertEquals(48.8566, paris.getLatitude(), 0);
        assertEquals(2.3522, paris.getLongitude(), 0);
    }

    private static BDLocation location(double latitude, double longitude) {
        BDLocation location = new BDLocation();
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }
}
