/*
 * Fills the login form, taps the button and checks the refusal toast, the screen opened next and
 * what is stored for the signed-in user; each call builds a fresh login screen.
 */
package com.telvolia.android.distribution.activity;

import android.widget.EditText;

import com.telvolia.android.distribution.AppTest;
import com.telvolia.android.distribution.MyApplication;
import com.telvolia.android.distribution.neimeng.R;
import com.telvolia.android.distribution.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class LoginActivityTest extends AppTest {

    private LoginActivity login(String jobNumber, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_phone)).setText(jobNumber);
        ((EditText) activity.findViewById(R.id.edit_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void emptyFieldsAreRefused() {
        login("", "");
        // The job number is checked first, and a password of one space counts as empty.
        assertEquals("请输入工号", ShadowToast.getTextOfLatestToast());
        login("1001", " ");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deliveryDriverLogsInToTheDeliveryList() {
        login("1001", "abc12345");
        assertEquals(DriverDistributionActivity.class.getName(), nextActivity().getComponent().getClassName());
        // A successful login stores a token, the job number, the password and the user id from the
        // server.
        assertFalse(MyApplication.spBiz.getToken().isEmpty());
        assertEquals("1001", SharedPreferencesUtil.getMyName(MyApplication.instance));
        assertEquals("abc12345", MyApplication.spBiz.getUserMessage().getPassword());
        assertEquals("101", MyApplication.spBiz.getId());
    }

    @Test
    public void pickupDriverLogsInToThePickupScreen() {
        login("1002", "xyz67890");
        // Job 1002 goes to the pickup screen instead of the delivery list.
        assertEquals(ExtractGoodsActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        login("1001", "wrong");
        // The message comes from the server reply, so the test waits for it; no token is stored.
        waitForToast("工号或密码错误");
        assertEquals("", MyApplication.spBiz.getToken());
    }

    @Test
    public void forgotPasswordOpensStepOne() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Forgot password opens the first step of the reset flow.
        activity.findViewById(R.id.rl_forget_password).performClick();
        assertEquals(PasswordAuthenticationActivity.class.getName(), nextActivity().getComponent().getClassName());
    }
}
