/*
 * Runs LocationService directly under Robolectric and feeds it locations by hand. fix builds an
 * AMapLocation, calls onLocationChanged and idles the main looper, so work the service posts has
 * run before the preferences are read. client reads the private locationClient field by reflection
 * so the test can tell whether the old client was stopped. The test expects each fix to be stored
 * as latitude and longitude preferences, uploading to go on for task 99, and a restart with task 2
 * to replace the client and stop the service after the next fix.
 */
package com.telvolia.android.distribution.service;

import android.app.Service;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.telvolia.android.distribution.AppTest;
import com.telvolia.android.distribution.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LocationServiceTest extends AppTest {

    private static void fix(LocationService s, double lat, double lng) {
        AMapLocation loc = new AMapLocation("gps");
        loc.setLatitude(lat);
        loc.setLongitude(lng);
        s.onLocationChanged(loc);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    private static AMapLocationClient client(LocationService s) throws Exception {
        Field f = LocationService.class.getDeclaredField("locationClient");
        f.setAccessible(true);
        return (AMapLocationClient) f.get(s);
    }

    @Test
    public void eachFixIsStoredAndPostedForTheTaskUntilTheServerAgrees() throws Exception {
        signIn("1001", "abc12345");
        Intent it = new Intent(RuntimeEnvironment.getApplication(), LocationService.class).putExtra("taskNum", "99");
        LocationService s = Robolectric.buildService(LocationService.class, it).create().startCommand(0, 1).get();
        ShadowService shadow = shadowOf(s);
        assertNotNull(shadow.getLastForegroundNotification());
        fix(s, 40.81, 111.65);
        assertEquals("40.81", SharedPreferencesUtil.getLatitude(s));
        assertEquals("111.65", SharedPreferencesUtil.getLongitude(s));
        // The counter makes waitFor poll 51 times, which gives a fixed pause rather than a real
        // condition.
        int[] n = {0};
        waitFor(() -> ++n[0] > 50); // the server refuses an unknown task: the upload goes on
        assertFalse(shadow.isStoppedBySelf());
        AMapLocationClient first = client(s);
        // The same intent object is switched to task 2; START_REDELIVER_INTENT asks the system to
        // deliver that intent again if the service is killed.
        assertEquals(Service.START_REDELIVER_INTENT, s.onStartCommand(it.putExtra("taskNum", "2"), 0, 2));
        waitFor(() -> !first.isStarted());
        fix(s, 40.82, 111.66);
        waitFor(shadow::isStoppedBySelf);
        assertEquals("111.66", SharedPreferencesUtil.getLongitude(s));
    }
}
