/*
 * Opens the order details screen as the delivery list would, with two order numbers, a state, the
 * position of this stop and the list size, and drives its options popup. Confirming receipt ends
 * in the score screen or in closing the screen, depending on whether the position is the last;
 * reporting exceptions hands the order numbers on. The popup is read through its private field
 * pop.
 */
package com.telvolia.android.distribution.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvolia.android.distribution.AppTest;
import com.telvolia.android.distribution.neimeng.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;

public class OrdeDetailsActivityTest extends AppTest {

    private static OrdeDetailsActivity start(String state, int position) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), OrdeDetailsActivity.class)
                .putExtra("driverDistributionList", "[SO1001, SO1002]").putExtra("state", state)
                .putExtra("position", position).putExtra("listSize", 2);
        return Robolectric.buildActivity(OrdeDetailsActivity.class, it).setup().get();
    }

    private OrdeDetailsActivity open(String state, int position) {
        signIn("1001", "abc12345");
        OrdeDetailsActivity a = start(state, position);
        ListView list = a.findViewById(R.id.distribution_order_details_list);
        waitFor(() -> list.getAdapter() != null);
        // Both orders load with the stop's address, and the status text is the state passed in.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("新城区北垣东街1号", ((TextView) a.findViewById(R.id.details_order_hospital_address)).getText().toString());
        assertEquals(state, ((TextView) a.findViewById(R.id.details_order_status)).getText().toString());
        return a;
    }

    private static void choose(Activity a, int id) {
        a.findViewById(R.id.details_order_bt).performClick();
        PopupWindow pop = ReflectionHelpers.getField(a, "pop");
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(id).performClick();
        // Choosing an option closes the popup.
        assertFalse(pop.isShowing());
    }

    @Test
    public void confirmingTheLastOrderOpensTheScore() {
        // Position 1 of a list of 2 is the last stop, so confirming leads to the score screen.
        choose(open("配送中", 1), R.id.ll_service_normal);
        waitForToast("确认收货成功");
        assertEquals(ScoreActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void confirmingAnotherOrderFinishesAndFinalStatesHideTheButton() {
        OrdeDetailsActivity a = open("配送中", 0);
        choose(a, R.id.ll_service_normal);
        waitFor(a::isFinishing);
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        // A stop in a final state shows no options button.
        assertEquals(View.GONE, open("异常送达", 0).findViewById(R.id.details_order_bt).getVisibility());
    }

    @Test
    public void reportingExceptionsHandsTheOrdersOn() {
        OrdeDetailsActivity a = open("配送中", 1);
        choose(a, R.id.ll_service_abnormal);
        Intent next = nextActivity();
        assertEquals(ExceptionReportingActivity.class.getName(), next.getComponent().getClassName());
        // The order numbers are passed on joined by commas without spaces, with the stop name,
        // position and size.
        assertEquals("SO1001,SO1002", next.getStringExtra("nums"));
        assertEquals("呼和浩特市第一医院", next.getStringExtra("orderDetails_name"));
        assertEquals(1, next.getIntExtra("position", -1));
        assertEquals(2, next.getIntExtra("listSize", -1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void theOptionsWaitForTheOrders() {
        signIn("1001", "abc12345");
        server.stop(); // the details never come
        OrdeDetailsActivity a = start("配送中", 0);
        a.findViewById(R.id.details_order_bt).performClick();
        // Without the details, tapping the button shows no popup.
        assertFalse(ReflectionHelpers.<PopupWindow>getField(a, "pop").isShowing());
    }
}
