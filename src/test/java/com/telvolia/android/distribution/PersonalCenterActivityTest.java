/*
 * Checks that two activities sharing a simple name, one in the base package and one in the
 * activity package, behave the same way. In both, the title reads 基本信息, tapping the title does not
 * close the screen, and only the left title button finishes it.
 */
package com.telvolia.android.distribution;

import android.app.Activity;
import android.widget.TextView;

import com.telvolia.android.distribution.neimeng.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class PersonalCenterActivityTest extends AppTest {

    @Test
    public void theTitleBarsBackClosesBothScreens() {
        for (Class<? extends Activity> c : java.util.List.of(PersonalCenterActivity.class,
                com.telvolia.android.distribution.activity.PersonalCenterActivity.class)) {
            Activity a = Robolectric.buildActivity(c).setup().get();
            TextView title = a.findViewById(R.id.common_title_name);
            assertEquals("基本信息", title.getText().toString());
            title.performClick();
            assertFalse(a.isFinishing());
            a.findViewById(R.id.common_title_left_btn).performClick();
            assertTrue(a.isFinishing());
        }
    }
}
