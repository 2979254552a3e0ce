package com.lantavex.bike.utils;

import static org.junit.Assert.assertEquals;

import com.alipay.sdk.app.PayTask;
import com.baidu.location.BDLocation;
import com.lantavex.bike.JobTestBase;
import com.lantavex.bike.utils.pay.PayResult;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Rules of the app's utilities that the ride and payment jobs rest on. */
public class AppRulesTest extends JobTestBase {

    @Test
    public void coordinateCorrectionShiftsChinaOnlyAndLeavesTheGivenLocation() {
        BDLocation gps = location(31.1774276, 121.5272106); // Shanghai
        BDLocation corrected = MapCoordinateUtils.correctCoordinate(gps);
        assertEquals(31.17530398364597, corrected.getLatitude(), 1e-7);
        assertEquals(121.531541859215, corrected.getLongitude(), 1e-7);
        assertEquals(31.1774276, gps.getLatitude(), 0);
        assertEquals(121.5272106, gps.getLongitude(), 0);

        BDLocation paris = MapCoordinateUtils.correctCoordinate(location(48.8566, 2.3522));
        assertEquals(48.8566, paris.getLatitude(), 0);
        assertEquals(2.3522, paris.getLongitude(), 0);
    }

    @Test
    public void payResultReadsAlipaysStatus() {
        assertEquals("4000", new PayResult(new PayTask(null).payV2("order", true)).getResultStatus());
        PayTask.setPaidForTest(true);
        assertEquals("9000", new PayResult(new PayTask(null).payV2("order", true)).getResultStatus());
    }

    @Test
    public void trackerStartsOnceAndStopsSafely() {
        CyclingTracker tracker = CyclingTracker.getInstance();
        List<BDLocation> fixes = new ArrayList<>();
        tracker.setCyclingListener(fixes::add);
        tracker.stop();
        tracker.start();
        tracker.start();
        idle();
        assertEquals(1, fixes.size());
        setLocation(30.66, 104.07);
        idle();
        assertEquals(2, fixes.size());
        assertEquals(30.66, fixes.get(1).getLatitude(), 1e-9);

        tracker.stop();
        tracker.stop();
        setLocation(30.67, 104.08);
        idle();
        assertEquals(2, fixes.size());
    }

    private static BDLocation location(double latitude, double longitude) {
        BDLocation location = new BDLocation();
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }
}
