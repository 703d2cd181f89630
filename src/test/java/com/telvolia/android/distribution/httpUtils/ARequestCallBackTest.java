/*
 * Checks that MyRequestCallBack gets a fresh login when an answer reports an error. callBack makes
 * a plain subclass, and renewedFrom waits until the stored token differs from the given one. The
 * second test feeds answers straight into onSuccess and expects the user to be cleared only after
 * seven errors in a row.
 */
package com.telvolia.android.distribution.httpUtils;

import com.lidroid.xutils.http.ResponseInfo;
import com.telvolia.android.distribution.AppTest;
import com.telvolia.android.distribution.MyApplication;
import com.telvolia.android.distribution.config.IpConfig;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ARequestCallBackTest extends AppTest {

    private static MyRequestCallBack callBack() {
        return new MyRequestCallBack(MyApplication.instance) {};
    }

    private static void renewedFrom(String token) {
        // The pattern "|" plus the token matches either an empty string or the old token exactly,
        // so the wait also continues while the token is empty.
        waitFor(() -> !MyApplication.spBiz.getToken().matches("|" + token));
    }

    @Test
    public void errorOrUserErrorAnswerLogsInAgain() {
        signIn("1001", "abc12345");
        String token = MyApplication.spBiz.getToken();
        GetNetworkData.getJsonOrderData(IpConfig.URL, "stale", "uact", callBack());
        renewedFrom(token);
        String second = MyApplication.spBiz.getToken();
        MyApplication.jointBiz.login("1001", "wrong", callBack());
        renewedFrom(second);
        assertEquals("101", MyApplication.spBiz.getId());
    }

    @Test
    public void theAnswerAfterSevenErrorsInARowClearsTheUser() {
        signIn("1001", "abc12345");
        // i % 8 is 0 only at 0 and 8, so answers 1 to 7 are the seven errors and answer 8 is the
        // normal one after them; the username check at the top of each pass shows it survives
        // until that last answer.
        for (int i = 0; i < 9; i++) {
            assertEquals("1001", MyApplication.spBiz.getUserMessage().getUsername());
            String token = MyApplication.spBiz.getToken();
            boolean error = i % 8 != 0; // a normal answer first resets the shared count
            callBack().onSuccess(new ResponseInfo<>(error ? "{\"error\":\"x\"}" : "{}"));
            if (error) renewedFrom(token);
        }
        assertEquals("", MyApplication.spBiz.getUserMessage().getUsername());
        waitFor(() -> !MyApplication.spBiz.getToken().isEmpty());
        assertEquals("1", MyApplication.spBiz.getId());
    }
}
