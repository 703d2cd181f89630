/*
 * Calls JointBiz request methods against the test server and checks the parsed JSON answers. call
 * hands a MyRequestCallBack to the given request and records the raw result string in onSuccess.
 * It then blocks with waitFor until the result arrives and parses it, so each assertion sees one
 * finished response. The tests cover a password change with a double logout, registration that
 * needs a sent code, and the local helpers jointPictureMessage and getMD5password.
 */
package com.telvolia.android.distribution.biz;

import com.lidroid.xutils.http.ResponseInfo;
import com.telvolia.android.distribution.AppTest;
import com.telvolia.android.distribution.MyApplication;
import com.telvolia.android.distribution.httpUtils.MyRequestCallBack;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.function.Consumer;

import static org.junit.Assert.*;

public class JointBizTest extends AppTest {
    private final JointBiz biz = new JointBiz();

    private static JSONObject call(Consumer<MyRequestCallBack> send) throws Exception {
        // A one-element array lets the anonymous callback store a result that the enclosing method
        // can read after the wait.
        String[] out = new String[1];
        send.accept(new MyRequestCallBack(MyApplication.instance) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                out[0] = responseInfo.result;
            }
        });
        waitFor(() -> out[0] != null);
        return new JSONObject(out[0]);
    }

    @Test
    public void changePasswordChecksTheOldOneAndLogoutEndsTheSession() throws Exception {
        signIn("1001", "abc12345");
        assertEquals("原密码错误", call(c -> biz.forgetPassword("wrong", "new12345", c)).getString("msg"));
        assertTrue(call(c -> biz.forgetPassword("abc12345", "new12345", c)).getBoolean("status"));
        // Logging in with the new password confirms that the change was stored; the second logout
        // is expected to report false because the first one already ended the session.
        assertTrue(call(c -> biz.login("1001", "new12345", c)).getBoolean("status"));
        assertTrue(call(biz::logout).getBoolean("result"));
        assertFalse(call(biz::logout).getBoolean("result"));
    }

    @Test
    public void registerNeedsTheCodeSent() throws Exception {
        call(c -> biz.sendAutoCode("13800000000", c));
        assertEquals("验证码错误", call(c -> biz.regist("13800000000", "pass1234", "x", c)).getString("msg"));
        String code = server.lastCode("13800000000");
        assertTrue(call(c -> biz.regist("13800000000", "pass1234", code, c)).getBoolean("status"));
        call(c -> biz.sendAutoCode("张三", c));
        assertNotNull(server.lastCode("张三"));
    }

    @Test
    public void pictureJsonAndMd5() {
        String key = "\"[-0-9a-f]{36}\":";
        // Each key must be a 36-character id of hex digits and dashes, the newline inside the
        // first value is expected to be dropped, and an empty list gives an empty string.
        assertTrue(biz.jointPictureMessage(Arrays.asList("ab\ncd", "ef")).matches("\\{" + key + "\"abcd\"," + key + "\"ef\"}"));
        assertEquals("", biz.jointPictureMessage(Arrays.asList()));
        // The expected value is the MD5 digest of abc in lowercase hex.
        assertEquals("9098b617171e5464c43a69093fed6963", biz.getMD5password("abc"));
    }
}
