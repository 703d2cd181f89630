/*
 * Checks the score screen. After sign-in, creating it stops LocationService and fills four text
 * views from the server's answer. Each of its two buttons opens another screen and finishes this
 * one. The second test stops the server first, so the request fails and a toast is expected.
 */
package com.telvolia.android.distribution.activity;

import android.widget.TextView;

import com.telvolia.android.distribution.AppTest;
import com.telvolia.android.distribution.neimeng.R;
import com.telvolia.android.distribution.service.LocationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ScoreActivityTest extends AppTest {

    private static String text(ScoreActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheScoreAndOpensEitherList() {
        signIn("1001", "abc12345");
        ScoreActivity a = Robolectric.buildActivity(ScoreActivity.class).setup().get();
        assertEquals(LocationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        // The record view reads as empty until the answer is applied, so this wait puts the
        // four-field comparison after the load.
        waitFor(() -> !text(a, R.id.score_record).isEmpty());
        assertEquals("80 1260 0 126.5", text(a, R.id.score_record) + " " + text(a, R.id.score_point_tv) + " "
                + text(a, R.id.score_count_tv) + " " + text(a, R.id.score_mileage_tv));
        a.findViewById(R.id.score_point_bt).performClick();
        assertEquals(DriverDistributionActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // A new screen is built because the first one already finished after its click.
        ScoreActivity b = Robolectric.buildActivity(ScoreActivity.class).setup().get();
        b.findViewById(R.id.score_point_back).performClick();
        assertEquals(ExtractGoodsActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(b.isFinishing());
    }

    @Test
    public void anUnreachableServerShowsAToast() {
        server.stop();
        Robolectric.buildActivity(ScoreActivity.class).setup();
        waitForToast("服务器访问异常，请稍后再试");
    }
}
