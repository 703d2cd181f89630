/*
 * Base for Robolectric tests that each get their own stub server on a free port. IpConfig's URL
 * and IMAGEURL are pointed at that server before each test, and the server is stopped after it.
 * The app's replies arrive off the main thread, so the helpers poll. waitFor alternates a looper
 * idle with a short sleep until a condition holds, and the sign-in, next-activity and toast
 * helpers are all built on it. Tests call signIn first whenever a screen needs a token.
 */
package com.telvolia.android.distribution;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.telvolia.android.distribution.config.IpConfig;
import com.telvolia.android.distribution.neimeng.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh server replacement, with the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    /** Until a test's own server starts, the app's start-up login goes to this machine, not the code's host. */
    @BeforeClass
    public static void pointAtThisMachine() {
        System.setProperty("dist.url", "http://127.0.0.1:" + StubServer.PORT + "/" + StubServer.NAME + "/");
    }

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, so tests never collide over a fixed one.
        server = StubServer.start(0);
        // Set after start because only then does url() contain the chosen port; requests already
        // sent to the earlier address are not redirected.
        IpConfig.URL = server.url();
        IpConfig.IMAGEURL = server.imageUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds: the replies come from other threads. */
    public static void waitFor(BooleanSupplier condition) {
        // The condition is checked before any idling, so one that already holds returns at once.
        // Otherwise the loop gives up after 1000 rounds, about 10 seconds of sleeping plus the
        // time spent idling.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1000);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The sleep gives background threads time to post their results before the next
                // idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Stores a driver's job number and password and logs in as the app does at start. */
    protected static void signIn(String jobNumber, String password) {
        MyApplication.spBiz.saveUserMessage(jobNumber, password);
        // Clearing the token first gives the wait its meaning, because a leftover token would
        // satisfy the condition at once.
        MyApplication.spBiz.clearToken();
        MyApplication.instance.login();
        waitFor(() -> !MyApplication.spBiz.getToken().isEmpty());
    }

    /** The next screen the app started, waiting for it. */
    protected static Intent nextActivity() {
        // A one-element array lets the lambda store the intent, since captured locals must be
        // effectively final.
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so each call returns the next screen and
        // never repeats the same one.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The latest toast's text: ToastUtil's plain one or ShowToastUtil's own view. */
    protected static String latestToast() {
        String text = ShadowToast.getTextOfLatestToast();
        // A toast built from a custom view has no plain text, so the text is read from that view's
        // textview_toast instead.
        if (text == null && ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null) {
            text = ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textview_toast)).getText().toString();
        }
        return text;
    }

    protected static void waitForToast(String text) {
        // Written as text.equals so that a null latest toast simply keeps the wait going.
        waitFor(() -> text.equals(latestToast()));
    }

    /** The text of the latest toast once n toasts have been shown. */
    protected static String toast(int n) {
        // shownToastCount is a running total for the test, e.g. toast(2) waits for the second
        // toast shown overall.
        waitFor(() -> ShadowToast.shownToastCount() >= n);
        return latestToast();
    }
}
