/*
 * Drives the delivery-stop screen against the stub server after signing in as driver 1001. It
 * covers the stop list, driver and performance figures, reloading, opening a stop's report,
 * marking a stop not delivered, ending the shift into the pickup screen and logging out. Setup
 * waits for both the list adapter and today's figure of 80, so each test starts with the whole
 * screen filled. Any action that reloads the list goes through waitForReload, which recognises a
 * reload by the adapter object changing, not by its contents.
 */
package com.telvolia.android.distribution.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvolia.android.distribution.AppTest;
import com.telvolia.android.distribution.MyApplication;
import com.telvolia.android.distribution.neimeng.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class DriverDistributionActivityTest extends AppTest {
    private DriverDistributionActivity activity;
    private ListView list;

    @Before
    public void open() {
        signIn("1001", "abc12345");
        activity = Robolectric.buildActivity(DriverDistributionActivity.class).setup().get();
        list = activity.findViewById(R.id.distribution_list);
        waitFor(() -> list.getAdapter() != null && "80".equals(text(R.id.tv_performance_today)));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private View row(int i) {
        // Builds a fresh row with no convertView on every call, so state after a change must be
        // read from a newly built row, as rowState does.
        return list.getAdapter().getView(i, null, list);
    }

    private String rowState(int i) {
        return ((TextView) row(i).findViewById(R.id.item_distribution_state)).getText().toString();
    }

    /** Waits until the list is loaded again (a new adapter). */
    private void waitForReload(Runnable action) {
        // Identity check against the adapter captured before the action, so a reload that reused
        // the same adapter object would time out.
        ListAdapter old = list.getAdapter();
        action.run();
        waitFor(() -> list.getAdapter() != old);
    }

    @Test
    public void showsStopsDriverAndPerformanceAndLoadsAgain() {
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("张师傅", text(R.id.driver_name));
        assertEquals("蒙A12345", text(R.id.driver_number));
        assertEquals("1260", text(R.id.tv_performance_this_month));
        assertEquals("55分钟", text(R.id.tv_minute));
        assertEquals("在途中", rowState(0));
        // Row 2 starts with its flag visible and its not-delivered button disabled.
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.item_distribution_flag).getVisibility());
        assertFalse(row(2).findViewById(R.id.item_distribution_shuxin).isEnabled());
        waitForReload(() -> activity.findViewById(R.id.iv_shuxin).performClick());
        // Called directly with null, so the refresh handler must not use its argument.
        waitForReload(() -> activity.onPullDownToRefresh(null));
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void tappingAStopUploadsItsLocationAndOpensTheReport() {
        // Position and id are both 1, the second stop, whose seq the intents carry as "2".
        list.performItemClick(row(1), 1, 1);
        // Read without waiting, so the click must start the service synchronously.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("2", service.getStringExtra("taskNum"));
        Intent report = nextActivity();
        assertEquals(FillInTheReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("2", report.getStringExtra("seq"));
        assertEquals("-1", report.getStringExtra("state"));
        // Returning RESULT_OK from the report makes the screen load the list again.
        waitForReload(() -> shadowOf(activity).receiveResult(report, Activity.RESULT_OK, new Intent()));
    }

    @Test
    public void notDeliveredMarksTheStopAndItCannotBeOpened() {
        // Marking the first stop not delivered reloads the list. Afterwards row 0 shows 未送达 with
        // its button disabled, and tapping the row only shows a toast.
        waitForReload(() -> row(0).findViewById(R.id.item_distribution_shuxin).performClick());
        assertEquals("未送达", rowState(0));
        assertFalse(row(0).findViewById(R.id.item_distribution_shuxin).isEnabled());
        list.performItemClick(row(0), 0, 0);
        waitForToast("该站点已标记为未送达");
    }

    @Test
    public void lastStopDoneOffersToEndTheShift() {
        waitForReload(() -> row(0).findViewById(R.id.item_distribution_shuxin).performClick());
        // Marking row 1 does not reload the list here; the test waits instead for a dialog that
        // contains tv_out.
        row(1).findViewById(R.id.item_distribution_shuxin).performClick();
        // Both checks are needed because the latest dialog may be some other dialog without
        // tv_out.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_out) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_out).performClick();
        Intent pickup = nextActivity();
        assertEquals(ExtractGoodsActivity.class.getName(), pickup.getComponent().getClassName());
        // Robolectric only records started activities and does not launch them, so the pickup
        // screen is built from the captured intent.
        ExtractGoodsActivity next = Robolectric.buildActivity(ExtractGoodsActivity.class, pickup).setup().get();
        ExpandableListView points = next.findViewById(R.id.extract_goods_list);
        waitFor(() -> points.getExpandableListAdapter() != null);
        // The pickup screen shows one group and the same driver name and plate as the stop screen.
        assertEquals(1, points.getExpandableListAdapter().getGroupCount());
        assertEquals("张师傅", ((TextView) next.findViewById(R.id.extract_titleview_left)).getText().toString());
        assertEquals("蒙A12345", ((TextView) next.findViewById(R.id.extract_goods_select_text)).getText().toString());
    }

    @Test
    public void bottomBarEndsTheShiftAnyTime() {
        activity.findViewById(R.id.ll_driver_distribution_bt).performClick();
        assertEquals(ExtractGoodsActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void logoutFromTheNamePopup() {
        activity.findViewById(R.id.driver_name).performClick();
        // The name opens a popup window whose exit_login entry logs out: the token is cleared and
        // LoginActivity opens.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.exit_login).performClick();
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals("", MyApplication.spBiz.getToken());
    }
}
