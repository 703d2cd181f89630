/*
 * Covers step one of the reset: asking for a code for a job number, the countdown on the code
 * button, and moving on to step two with the code the test server last sent; the first test then
 * completes step two and signs in with the new password.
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

public class PasswordAuthenticationActivityTest extends AppTest {
    private PasswordAuthenticationActivity a;

    private TextView view(int id) {
        // The screen is built on first use, so all views in a test come from one screen.
        if (a == null) a = Robolectric.buildActivity(PasswordAuthenticationActivity.class).setup().get();
        return a.findViewById(id);
    }

    @Test
    public void codeCountdownAndStepTwoResetThePassword() {
        TextView get = view(R.id.tv_verification_code), code = view(R.id.et_mailbox_verification);
        view(R.id.et_input_number).setText("1001");
        get.performClick();
        assertEquals("验证码已发送", toast(1));
        // Right after the code is sent the button counts down and can't be tapped; 61 seconds of
        // idling runs the whole countdown and resets it.
        assertEquals("59s", get.getText().toString());
        assertFalse(get.isClickable());
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("重新获取", get.getText().toString());
        assertTrue(get.isClickable());
        code.setText("12345");
        // A five character code keeps Next disabled.
        assertFalse(view(R.id.tv_next).isEnabled());
        code.setText(server.lastCode("1001"));
        view(R.id.tv_next).performClick();
        // Step two is built from the intent step one started and submitted with the shared helper.
        ModifyPasswordActivity step2 = Robolectric.buildActivity(ModifyPasswordActivity.class, nextActivity()).setup().get();
        ModifyPasswordActivityTest.submit(step2, "abcd1234", "abcd1234");
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
        signIn("1001", "abcd1234");
    }

    @Test
    public void fieldsAndUnknownJobNumberAreRefused() {
        // A blank code is entered, but the missing job number is reported first.
        view(R.id.et_mailbox_verification).setText("      ");
        view(R.id.tv_next).performClick();
        assertEquals("请输入工号", ShadowToast.getTextOfLatestToast());
        view(R.id.et_input_number).setText("9999");
        view(R.id.tv_next).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        view(R.id.tv_verification_code).performClick();
        // The server's refusal is the third toast; a second later the button is still tappable, so
        // no countdown started.
        assertEquals("工号不存在", toast(3));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(view(R.id.tv_verification_code).isClickable());
    }
}
