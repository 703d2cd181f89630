/*
 * Exercises two view classes with no app screen, inside a bare Activity. The popup test shows
 * SignOutPopupWindow over the decor view and expects a click on tv_out to reach the listener it
 * was given. The adapter tests build ExtractGoodsAdapter over plain entities and inspect rows from
 * getView. They read which drawable backs each CheckBox through the Robolectric shadow.
 */
package com.telvolia.android.distribution.utils;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvolia.android.distribution.adapter.ExtractGoodsAdapter;
import com.telvolia.android.distribution.entity.ExtractGoodsEntity;
import com.telvolia.android.distribution.neimeng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 28: the controls nothing in the app uses yet. */
@RunWith(RobolectricTestRunner.class)
public class SignOutPopupWindowTest {
    /**
     * JUnit creates a new instance for each test method, so every test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void signOutPopupHandsItsClickToTheCaller() {
        List<View> clicked = new ArrayList<>();
        // clicked::add serves as the click listener, so the list records each view the popup
        // reports.
        SignOutPopupWindow popup = new SignOutPopupWindow(activity, clicked::add);
        popup.showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_out).performClick();
        assertEquals(R.id.tv_out, clicked.get(0).getId());
    }

    @Test
    public void extractGoodsAdapterShowsPointsAndTogglesTheirBoxes() {
        List<ExtractGoodsEntity> points = new ArrayList<>();
        for (String name : new String[] {"A", "B"}) {
            ExtractGoodsEntity e = new ExtractGoodsEntity();
            e.setName(name);
            points.add(e);
        }
        // With 0 as the third argument the select boxes are expected to show, and with 1 they are
        // hidden, as the last assertion checks; the fourth argument is null.
        ExtractGoodsAdapter adapter = new ExtractGoodsAdapter(activity, points, 0, null);
        View row = adapter.getView(1, null, new FrameLayout(activity));
        // Position 1 is labelled 2. because numbering is one-based with a trailing dot.
        assertEquals("2.", ((TextView) row.findViewById(R.id.distribution_nubm_select)).getText().toString());
        assertEquals("B", ((TextView) row.findViewById(R.id.distribution_name_select)).getText().toString());
        CheckBox box = row.findViewById(R.id.distribution_select_image);
        box.performClick();
        // getCreatedFromResId tells which drawable resource the background was loaded from, so
        // each click is expected to swap chose_false and chose_true.
        assertEquals(R.drawable.chose_true, shadowOf(box.getBackground()).getCreatedFromResId());
        box.performClick();
        assertEquals(R.drawable.chose_false, shadowOf(box.getBackground()).getCreatedFromResId());
        assertEquals(false, box.isChecked());
        assertEquals(View.GONE, new ExtractGoodsAdapter(activity, points, 1, null).getView(0, null, new FrameLayout(activity))
                .findViewById(R.id.distribution_select_image).getVisibility());
    }

    @Test
    public void extractGoodsAdapterRecycledRowShowsItsOwnPointUnchecked() {
        List<ExtractGoodsEntity> points = new ArrayList<>();
        points.add(new ExtractGoodsEntity());
        points.add(new ExtractGoodsEntity());
        ExtractGoodsAdapter adapter = new ExtractGoodsAdapter(activity, points, 0, null);
        FrameLayout parent = new FrameLayout(activity);
        View row = adapter.getView(0, null, parent);
        row.findViewById(R.id.distribution_select_image).performClick();
        // Row 0's view, whose box was checked, is passed as the convert view for position 1; both
        // the checked state and the background must be reset for the new point.
        CheckBox box = adapter.getView(1, row, parent).findViewById(R.id.distribution_select_image);
        assertFalse(box.isChecked());
        assertEquals(R.drawable.chose_false, shadowOf(box.getBackground()).getCreatedFromResId());
        box.performClick();
        assertEquals(R.drawable.chose_true, shadowOf(box.getBackground()).getCreatedFromResId());
    }
}
