/*
 * Checks two helpers in Utils. getLocationStr is expected to list satellites only for a gps fix
 * and an address only when one is set. It gives an error header for a nonzero error code and null
 * for null. formatUTC is compared with SimpleDateFormat in the default time zone.
 */
package com.telvolia.android.distribution.utils;

import com.amap.api.location.AMapLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void locationTextByProviderAndError() {
        AMapLocation gps = new AMapLocation("gps"), net = new AMapLocation("network");
        gps.setLatitude(40.5);
        gps.setLongitude(111.25);
        gps.setSatellites(7);
        String text = Utils.getLocationStr(gps);
        assertTrue(text.startsWith("定位成功\n") && text.contains("经    度    : 111.25\n纬    度    : 40.5\n"));
        assertTrue(text.contains("星    数    : 7\n") && !text.contains("地    址"));
        net.setAddress("新华大街1号");
        text = Utils.getLocationStr(net);
        assertTrue(text.contains("地    址    : 新华大街1号\n") && !text.contains("星    数"));
        gps.setErrorCode(12);
        assertTrue(Utils.getLocationStr(gps).startsWith("定位失败\n错误码:12\n"));
        assertNull(Utils.getLocationStr(null));
    }

    @Test
    public void formatUTCUsesEachCallsPattern() {
        long t = 1600000000000L;
        String full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(t);
        assertEquals(full, Utils.formatUTC(t, null));
        // Characters 11 to 16 of yyyy-MM-dd HH:mm:ss are its HH:mm part; null and empty patterns
        // are expected to fall back to the full pattern.
        assertEquals(full.substring(11, 16), Utils.formatUTC(t, "HH:mm"));
        assertEquals(full, Utils.formatUTC(t, ""));
        // A time of 0 is expected to mean the current moment, so its year must equal this year's.
        assertEquals(new SimpleDateFormat("yyyy").format(System.currentTimeMillis()), Utils.formatUTC(0, "yyyy"));
    }
}
