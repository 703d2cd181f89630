/*
 * Checks step two of the password reset: blank, badly formed or mismatched passwords are refused
 * before any request, and a well-formed password with a wrong code is refused by the server.
 * submit is shared with the step one test.
 */
package com.telvolia.android.distribution.activity;

import android.content.Intent;
import android.widget.TextView;

import com.telvolia.android.distribution.AppTest;
import com.telvolia.android.distribution.MyApplication;
import com.telvolia.android.distribution.neimeng.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class ModifyPasswordActivityTest extends AppTest {

    static String submit(ModifyPasswordActivity a, String password, String confirm) {
        ((TextView) a.findViewById(R.id.et_new_password)).setText(password);
        ((TextView) a.findViewById(R.id.et_confirm_new_password)).setText(confirm);
        a.findViewById(R.id.tv_complete).performClick();
        // Returns the latest toast, which is the reply to this tap only when the check is local.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void passwordRulesAndAWrongCodeAreRefused() {
        Intent in = new Intent(MyApplication.instance, ModifyPasswordActivity.class).putExtra("inputNumber", "1001");
        ModifyPasswordActivity a = Robolectric.buildActivity(ModifyPasswordActivity.class, in.putExtra("inputCode", "000000")).setup().get();
        String rule = "请输入的8位由字母和数字组成的密码";
        assertEquals("请输入新密码", submit(a, " ", "abcd1234"));
        assertEquals("请输入确认新密码", submit(a, "abcd1234", ""));
        assertEquals(rule, submit(a, "abcdefgh", "abcdefgh"));
        assertEquals(rule, submit(a, "abcd1234", "abcd123"));
        assertEquals("输入的新密码不一致", submit(a, "abcd1234", "abcd4321"));
        submit(a, "abcd1234", "abcd1234");
        // The server's refusal comes later, so the sixth toast is awaited, five local refusals
        // having come first.
        assertEquals("工号或验证码错误", toast(6));
    }
}
