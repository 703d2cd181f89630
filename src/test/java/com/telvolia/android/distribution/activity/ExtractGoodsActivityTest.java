/*
 * Drives the pickup screen under Robolectric: each test signs in, builds the activity, waits for
 * its expandable list of points and their orders, then taps rows, boxes and the submit button and
 * checks the toast or the next activity started. The activity and list fields are set by open, so
 * every helper needs open or openPickupDriver to run first. Rows are found by their shown text
 * after the main looper is idled, so a group must be expanded before its orders can be found.
 */
package com.telvolia.android.distribution.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.telvolia.android.distribution.AppTest;
import com.telvolia.android.distribution.MyApplication;
import com.telvolia.android.distribution.neimeng.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen shows every row of the expanded points. */
@Config(qualifiers = "h3000dp")
public class ExtractGoodsActivityTest extends AppTest {
    private ExtractGoodsActivity activity;
    private ExpandableListView list;

    private void open(String job, String pwd) {
        signIn(job, pwd);
        activity = Robolectric.buildActivity(ExtractGoodsActivity.class).setup().get();
        list = activity.findViewById(R.id.extract_goods_list);
    }

    /**
     * Account 1002 is the one that logs in to this screen; the adapter is set only after the
     * points load, so the wait must come before the adapter is read and returned.
     */
    private ExpandableListAdapter openPickupDriver() {
        open("1002", "xyz67890");
        waitFor(() -> list.getExpandableListAdapter() != null);
        return list.getExpandableListAdapter();
    }

    /** The shown row (group or order) holding the text. */
    private View shown(String text) {
        // Running pending main-thread work first lets the list lay out rows that an expandGroup or
        // a tap has just changed.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // An order row carries the order number view and a point row the point name view, so
            // the lookup tries the first and falls back to the second.
            TextView t = row.findViewById(R.id.single_order_number);
            if (t == null) t = row.findViewById(R.id.distribution_name_select);
            if (text.equals(t.getText().toString())) return row;
        }
        throw new AssertionError(text + " not shown");
    }

    private void tap(String row, int id) {
        shown(row).findViewById(id).performClick();
    }

    /** Waits as a user would: the button ignores a second tap within a second. */
    private View tapSubmit() {
        try {
            // 1100 ms is just past the one-second window, so each test tap counts even when it
            // follows the previous one.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        View button = activity.findViewById(R.id.extract_goods_bt);
        // Asserting first makes a button left disabled by an earlier request fail here rather than
        // later at the toast wait.
        assertTrue("a disabled button takes no tap", button.isEnabled());
        button.performClick();
        return button;
    }

    private void submit(String toast) {
        tapSubmit();
        waitForToast(toast);
    }

    @Test
    public void loadsPointsAndSubmitsAllOrders() {
        ExpandableListAdapter adapter = openPickupDriver();
        // Two points arrive for this driver, and the title and picker texts show the driver and
        // vehicle from the server's answer.
        assertEquals(2, adapter.getGroupCount());
        assertEquals("李师傅", ((TextView) activity.findViewById(R.id.extract_titleview_left)).getText().toString());
        assertEquals("蒙A67890", ((TextView) activity.findViewById(R.id.extract_goods_select_text)).getText().toString());
        list.expandGroup(0);
        list.expandGroup(1);
        // Both groups are expanded so all three orders are shown; with nothing unchosen,
        // submitting sends every order.
        assertEquals("PO2002", ((TextView) shown("PO2002").findViewById(R.id.single_order_number)).getText().toString());
        submit("提货成功，共3单");
        // A successful submit hands over to the delivery list.
        assertEquals(DriverDistributionActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void submitsOnlyTheChosenOrdersAndRefusesNone() {
        openPickupDriver();
        list.expandGroup(0);
        list.expandGroup(1);
        // Tapping each point's box unchooses the point and its orders, so the first submit has
        // nothing to send and is refused; choosing one order box then sends just that order.
        for (String point : new String[] {"金桥物流中心", "内蒙古医药仓库"}) {
            tap(point, R.id.distribution_select_image);
        }
        submit("请选择要提交的订单");
        tap("PO2002", R.id.single_order_flag);
        submit("提货成功，共1单");
        assertEquals(DriverDistributionActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void anOrderBoxFollowsItsOrderAfterItsPointIsUnchosen() {
        ExpandableListAdapter adapter = openPickupDriver();
        list.expandGroup(0);
        list.expandGroup(1);
        // The row view is kept before the taps so it can be handed back below as a recycled view.
        View row = shown("PO2003");
        tap("PO2003", R.id.single_order_flag);
        // Unchoosing and rechoosing the first point leaves the other group alone.
        tap("金桥物流中心", R.id.distribution_select_image);
        tap("金桥物流中心", R.id.distribution_select_image);
        // The old row is passed to getChildView for group 1, order 0, so its box must be rebound
        // to that order; the count of three shows the click rechose the order the first tap
        // unchose.
        adapter.getChildView(1, 0, true, row, list).findViewById(R.id.single_order_flag).performClick();
        submit("提货成功，共3单");
    }

    @Test
    public void takesAnOrderAndAPointOffTheList() {
        ExpandableListAdapter adapter = openPickupDriver();
        list.expandGroup(0);
        // Deleting an order leaves one in the first point.
        shown("PO2001").findViewById(R.id.delete_small_order).performClick();
        assertEquals(1, adapter.getChildrenCount(0));
        View point = shown("金桥物流中心");
        // The long-click listener is called directly with the row's flat list position as both
        // position and id; confirming its dialog removes the point.
        int pos = list.getPositionForView(point);
        list.getOnItemLongClickListener().onItemLongClick(list, point, pos, pos);
        assertEquals("您确定要删除吗", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // With the first point gone, only the second point's single order remains to be sent.
        assertEquals(1, adapter.getGroupCount());
        submit("提货成功，共1单");
    }

    @Test
    public void emptyListShowsAToastAndSubmitLeavesNoDialog() {
        // This account has no tasks, so the list stays empty and the toast appears.
        open("tourist", "123456");
        waitForToast("当前没有配送任务");
        // A refused submit leaves the button enabled and the latest dialog not showing.
        assertTrue(tapSubmit().isEnabled());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void submitCanBeTappedAgainAfterAFailureOrATooQuickTap() {
        openPickupDriver();
        // Stopping the server makes the submit request fail.
        server.stop();
        submit("服务器访问异常，请稍后再试");
        View button = activity.findViewById(R.id.extract_goods_bt);
        assertTrue(button.isEnabled());
        // The quick tap is dropped without disabling the button.
        button.performClick(); // within a second of the last tap
        assertTrue(button.isEnabled());
    }

    @Test
    public void backGoesHome() {
        // A home activity is registered so the home intent the back key starts resolves to a known
        // component.
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "launcher";
        home.activityInfo.name = "launcher.Home";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        openPickupDriver();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(new ComponentName("launcher", "launcher.Home"), nextActivity().getComponent());
    }

    @Test
    public void exitDialogLogsOut() {
        openPickupDriver();
        // The back view opens an exit dialog; confirming it clears the stored token and opens
        // login.
        activity.findViewById(R.id.extract_titleview_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals("", MyApplication.spBiz.getToken());
    }
}
