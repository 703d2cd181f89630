/*
 * Changes the signed-in user's password: form rules are checked before any request, and the old
 * password is checked by the server, after which login opens and the new password signs in.
 */
package com.telvolia.android.distribution.activity;

import android.widget.TextView;

import com.telvolia.android.distribution.AppTest;
import com.telvolia.android.distribution.neimeng.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class NewPasswordMainActivityTest extends AppTest {
    private NewPasswordMainActivity a;

    @Before
    public void open() {
        signIn("1001", "abc12345");
        a = Robolectric.buildActivity(NewPasswordMainActivity.class).setup().get();
    }

    private String submit(String old, String password, String confirm) {
        ((TextView) a.findViewById(R.id.et_old_password)).setText(old);
        ((TextView) a.findViewById(R.id.et_new_password)).setText(password);
        ((TextView) a.findViewById(R.id.et_enter_phone_number)).setText(confirm);
        // The count is taken before the tap so toast(n) is the toast this tap shows, even when it
        // comes from a later server reply.
        int n = ShadowToast.shownToastCount() + 1;
        a.findViewById(R.id.tv_password_complete).performClick();
        return toast(n);
    }

    @Test
    public void serverChecksTheOldPasswordThenLoginOpens() {
        assertEquals("原密码错误", submit("abcd9999", "abcd1234", "abcd1234"));
        assertEquals("密码修改成功", submit("abc12345", "abcd1234", "abcd1234"));
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
        // Signing in with the new password shows the change took effect on the server.
        signIn("1001", "abcd1234");
    }

    @Test
    public void fieldsAreChecked() {
        String rule = "请输入的8位由字母和数字组成的密码";
        assertEquals("请输入旧密码", submit("", "abcd1234", "abcd1234"));
        assertEquals("请输入确认新密码", submit("abc12345", "abcd1234", ""));
        // Eight digits with no letter break the rule, as does a nine character confirmation.
        assertEquals(rule, submit("abc12345", "12345678", "12345678"));
        assertEquals(rule, submit("abc12345", "abcd1234", "abcd12345"));
        assertEquals("输入的新密码不一致", submit("abc12345", "abcd1234", "abcd4321"));
    }
}
