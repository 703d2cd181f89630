/*
 * Tests the pickup order details screen for driver 1002. open signs in, passes two order numbers
 * as one comma-separated datalist extra and waits until the list has an adapter, then leaves
 * activity and list set for the test. The first test checks that confirming with nothing chosen
 * gives a toast, and that choosing one row picks up one order and opens
 * DriverDistributionActivity. The second checks that a recycled row view does not carry over the
 * check mark of the order it showed before.
 */
package com.telvolia.android.distribution.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.telvolia.android.distribution.AppTest;
import com.telvolia.android.distribution.neimeng.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class SingleOrderDetailsActivityTest extends AppTest {
    private SingleOrderDetailsActivity activity;
    private ListView list;

    /** Opens the screen for two of the pickup driver's orders and waits for them. */
    private void open() {
        signIn("1002", "xyz67890");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleOrderDetailsActivity.class).putExtra("datalist", "PO2001, PO2003");
        activity = Robolectric.buildActivity(SingleOrderDetailsActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.single_distribution_order_list);
        waitFor(() -> list.getAdapter() != null);
    }

    @Test
    public void showsTheOrdersAndTakesTheChosenOnes() {
        open();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("内蒙古医药仓库", ((TextView) activity.findViewById(R.id.single_order_details_titlename)).getText().toString());
        activity.findViewById(R.id.single_order_details_bt).performClick();
        waitForToast("请选择要提货的订单");
        // Only the box of the second row is clicked, so the expected toast counts one order; a
        // null convert view makes getView inflate a new row.
        list.getAdapter().getView(1, null, list).findViewById(R.id.single_order_flag).performClick();
        activity.findViewById(R.id.single_order_details_bt).performClick();
        waitForToast("提货成功，共1单");
        assertEquals(DriverDistributionActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void aRecycledRowShowsItsOwnOrderUnchosen() {
        open();
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.single_order_flag).performClick();
        // Row 0's view, with its box checked, is passed back as the convert view for position 1.
        // Its box must show unchecked, and checking it leaves both orders chosen, so the toast
        // counts two.
        CheckBox box = list.getAdapter().getView(1, row, list).findViewById(R.id.single_order_flag);
        assertFalse(box.isChecked());
        box.performClick();
        activity.findViewById(R.id.single_order_details_bt).performClick();
        waitForToast("提货成功，共2单");
    }
}
