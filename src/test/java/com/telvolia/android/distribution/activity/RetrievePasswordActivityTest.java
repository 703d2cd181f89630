/*
 * Walks the password recovery flow. A malformed email is refused with a toast, and an unknown
 * address gets a failure toast. A known address gets a code, which the test reads back with
 * server.lastCode. Typing that code enables the next button. Its launch intent is then fed to
 * ModifyPasswordActivity, and submitting there must lead to LoginActivity.
 */
package com.telvolia.android.distribution.activity;

import android.widget.TextView;

import com.telvolia.android.distribution.AppTest;
import com.telvolia.android.distribution.neimeng.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

public class RetrievePasswordActivityTest extends AppTest {

    @Test
    public void emailCodeOpensTheResetScreenWhichAcceptsIt() {
        RetrievePasswordActivity a = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
        TextView email = a.findViewById(R.id.et_mailbox_verification), get = a.findViewById(R.id.tv_verification_code),
                code = a.findViewById(R.id.phone_verification_code), next = a.findViewById(R.id.tv_next);
        String address = "zhang@example.com";
        email.setText("zhang@example");
        get.performClick();
        assertEquals("请输入正确的邮箱格式", ShadowToast.getTextOfLatestToast());
        email.setText("nobody@example.com");
        get.performClick();
        waitForToast("验证码获取失败");
        // Idling the main looper for one second runs the work posted for that time; after a failed
        // request the get-code button is then expected to be clickable again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(get.isClickable());
        email.setText(address);
        get.performClick();
        waitFor(() -> server.lastCode(address) != null);
        assertFalse(get.isClickable());
        assertFalse(next.isEnabled());
        code.setText(server.lastCode(address));
        assertTrue(next.isEnabled());
        ((TextView) a.findViewById(R.id.et_input_number)).setText("1001");
        next.performClick();
        ModifyPasswordActivity reset = Robolectric.buildActivity(ModifyPasswordActivity.class, nextActivity()).setup().get();
        ModifyPasswordActivityTest.submit(reset, "abcd1234", "abcd1234");
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
    }
}
