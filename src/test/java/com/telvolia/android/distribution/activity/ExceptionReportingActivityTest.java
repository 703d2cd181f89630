/*
 * Drives the exception-report screen, started with comma-separated order numbers, a place name and
 * a position. Each order row has a checkbox that opens a popup of reasons. A reason must be chosen
 * before the popup's confirm button closes it, and the chosen reason appears on the row once the
 * stub confirms. The bottom button submits the remaining orders as normal and leads to the score
 * screen, or shows a toast when nothing is left to submit. The private fields exceptionReasonList
 * and pop are read by reflection, so renaming them breaks these tests.
 */
package com.telvolia.android.distribution.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvolia.android.distribution.AppTest;
import com.telvolia.android.distribution.neimeng.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.*;

public class ExceptionReportingActivityTest extends AppTest {
    private ExceptionReportingActivity a;

    private void start(String nums, int position) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), ExceptionReportingActivity.class).putExtra("nums", nums)
                .putExtra("orderDetails_name", "呼和浩特市第一医院").putExtra("position", position).putExtra("listSize", 2);
        a = Robolectric.buildActivity(ExceptionReportingActivity.class, it).setup().get();
    }

    private void open(String nums, int position) {
        signIn("1001", "abc12345");
        start(nums, position);
        // Waits until the reasons have loaded into the private list, so the popup has choices to
        // tap.
        waitFor(() -> !ReflectionHelpers.<List<?>>getField(a, "exceptionReasonList").isEmpty());
    }

    /** Clicks the view with this id in the adapter's row i, as the user would tap it. */
    private static void tap(AdapterView<?> v, int i, int id) {
        // Builds a fresh row with no convertView, so the click reaches a listener only if the
        // adapter attaches one in getView.
        v.getAdapter().getView(i, null, v).findViewById(id).performClick();
    }

    private AdapterView<?> orders() {
        return a.findViewById(R.id.exception_reporting_list);
    }

    private PopupWindow pop() {
        return ReflectionHelpers.getField(a, "pop");
    }

    /** Checks order row i and reason r in the popup, then confirms. */
    private void report(int i, int r) {
        tap(orders(), i, R.id.item_exception_reporting_chekbox);
        // Checking the box opens the popup, and confirming a chosen reason must close it.
        assertTrue(pop().isShowing());
        tap(pop().getContentView().findViewById(R.id.exception_resporting_popu_gv), r, R.id.item_exception_reporting_tv);
        pop().getContentView().findViewById(R.id.exception_resporting_popu_bt).performClick();
        assertFalse(pop().isShowing());
    }

    @Test
    public void reportsOneOrderAndSubmitsTheRestAsNormal() {
        open("SO1001,SO1002", 1);
        assertEquals(2, orders().getAdapter().getCount());
        assertEquals("呼和浩特市第一医院", ((TextView) a.findViewById(R.id.exception_repprting_name)).getText().toString());
        a.findViewById(R.id.exception_reporting_bt).performClick();
        // The toast is shown synchronously, so it is read at once without waiting.
        assertEquals("请先选择提交异常订单", ShadowToast.getTextOfLatestToast());
        report(0, 1);
        waitForToast("异常订单确认完成");
        // Reason index 1 is confirmed on row 0 as 外包装破损.
        assertEquals("外包装破损", ((TextView) orders().getAdapter().getView(0, null, orders())
                .findViewById(R.id.item_exception_reporting_reason)).getText().toString());
        tap(orders(), 1, R.id.item_exception_reporting_chekbox);
        pop().getContentView().findViewById(R.id.exception_resporting_popu_bt).performClick();
        // The second order's popup starts with no reason chosen; the first order's choice does not
        // carry over.
        assertTrue("the next order's popup starts with no reason", pop().isShowing());
        pop().dismiss();
        // Tapping again after dismissing leaves order 1 unreported, so the bottom button submits
        // it as normal.
        tap(orders(), 1, R.id.item_exception_reporting_chekbox);
        a.findViewById(R.id.exception_reporting_bt).performClick();
        waitForToast("提交正常订单成功");
        Intent score = nextActivity();
        assertEquals(ScoreActivity.class.getName(), score.getComponent().getClassName());
        ScoreActivity s = Robolectric.buildActivity(ScoreActivity.class, score).setup().get();
        // The score screen is built from the captured intent and polled until its count reads 1.
        waitFor(() -> "1".equals(((TextView) s.findViewById(R.id.score_count_tv)).getText().toString()));
    }

    @Test
    public void noReasonKeepsThePopupAndReportingEveryOrderGoesBackToTheList() {
        open("SO1003", 0);
        tap(orders(), 0, R.id.item_exception_reporting_chekbox);
        pop().getContentView().findViewById(R.id.exception_resporting_popu_bt).performClick();
        assertTrue(pop().isShowing());
        pop().dismiss();
        tap(orders(), 0, R.id.item_exception_reporting_chekbox);
        // Reporting the only order leaves nothing to submit, so the screen returns to the stop
        // list and the bottom button then shows its toast at once.
        report(0, 4);
        waitForToast("异常订单确认完成");
        assertEquals(DriverDistributionActivity.class.getName(), nextActivity().getComponent().getClassName());
        a.findViewById(R.id.exception_reporting_bt).performClick();
        assertEquals("已无可提交的订单", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uncheckingTheChosenReasonLeavesNoneChosen() {
        open("SO1003", 0);
        tap(orders(), 0, R.id.item_exception_reporting_chekbox);
        AdapterView<?> reasons = pop().getContentView().findViewById(R.id.exception_resporting_popu_gv);
        // Reasons are single choice: tapping 1 and then 2 moves the choice to 2, and tapping 2
        // again clears it, so the confirm button shows a toast and the popup stays open.
        tap(reasons, 1, R.id.item_exception_reporting_tv);
        tap(reasons, 2, R.id.item_exception_reporting_tv);
        tap(reasons, 2, R.id.item_exception_reporting_tv);
        pop().getContentView().findViewById(R.id.exception_resporting_popu_bt).performClick();
        assertEquals("请选择一个原因", ShadowToast.getTextOfLatestToast());
        assertTrue(pop().isShowing());
    }

    @Test
    public void withoutTheReasonsOnlyBackClosesTheScreen() {
        signIn("1001", "abc12345");
        server.stop(); // the reasons never come
        start("SO1001", 0);
        tap(orders(), 0, R.id.item_exception_reporting_chekbox);
        // The popup still opens even though its reason list is empty.
        assertTrue(pop().isShowing());
        pop().dismiss();
        // Keys other than back are passed on and must not finish the screen; only back closes it
        // while the reasons are missing.
        a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }
}
