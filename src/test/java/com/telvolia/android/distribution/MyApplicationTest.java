/*
 * Exercises the application's login at process level. A connectivity broadcast with no stored user
 * still obtains a token. Two low-memory callbacks in a row must not throw. A valid stored token
 * survives a re-login, while a token overwritten in preferences is replaced with a new one.
 */
package com.telvolia.android.distribution;

import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

public class MyApplicationTest extends AppTest {

    @Test
    public void connectivityLogsInAsTouristWithoutAStoredUser() {
        MyApplication.spBiz.clearUserMessage();
        MyApplication.instance.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> !MyApplication.spBiz.getToken().isEmpty());
        // The expected id "1" differs from the "101" of driver 1001, which shows which of the two
        // logins happened.
        assertEquals("1", MyApplication.spBiz.getId());
    }

    @Test
    public void lowMemoryMayComeTwice() {
        MyApplication.instance.onLowMemory();
        MyApplication.instance.onLowMemory();
    }

    @Test
    public void storedTokenIsCheckedAndALostOneRenewed() throws Exception {
        signIn("1001", "abc12345");
        assertEquals("101", MyApplication.spBiz.getId());
        String token = MyApplication.spBiz.getToken();
        MyApplication.instance.login();
        // Nothing is expected to change, so there is no condition to wait on; the test sleeps,
        // drains the looper once, and then checks the token is unchanged.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(token, MyApplication.spBiz.getToken());
        // Writes the "token" key of "userSp" directly, bypassing spBiz, so the stored token no
        // longer matches the one the server issued.
        MyApplication.instance.getSharedPreferences("userSp", 0).edit().putString("token", "stale").commit();
        MyApplication.instance.login();
        // The pattern matches an empty token, "stale" or the old token, so the wait ends only when
        // a fourth value appears.
        waitFor(() -> !MyApplication.spBiz.getToken().matches("|stale|" + token));
        assertEquals("101", MyApplication.spBiz.getId());
    }
}
