/*
 * Checks every successful response for an "error" or "userError" field; finding either clears the
 * stored token, asks the application to log in again and raises a counter shared by all instances.
 * A response with neither field, or one that is not JSON, resets the counter. Once the counter
 * exceeds six, the next response is not parsed, and both user details and token are cleared before
 * the login. Failures are ignored.
 */
package com.telvolia.android.distribution.httpUtils;

import android.util.Log;

import com.telvolia.android.distribution.MyApplication;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ARequestCallBack<T> extends RequestCallBack<T> {
	// 连续收到错误返回的次数，超过上限后清除用户信息并重新登录
	private static int num = 0;

	@Override
	public synchronized void onSuccess(ResponseInfo<T> responseInfo) {
		String result=(String) responseInfo.result;
		Log.i("exampleuser", result);
		// Example: seven error responses in a row leave num at 7, so the eighth response takes
		// this branch whatever its body.
		if (num > 6) {
			num = 0;
			MyApplication.spBiz.clearUserMessage();
			MyApplication.spBiz.clearToken();
			MyApplication.instance.login();
		} else {
			// 返回包含error字段时，清除token并重新登录
			try {
				JSONObject jsonObject = new JSONObject(result);
				String status = jsonObject.getString("error");
				System.out.println(status);
				MyApplication.spBiz.clearToken();
				MyApplication.instance.login();
				num++;
			} catch (JSONException e2) {
				// 返回包含userError字段时，清除token并重新登录
				try {
					JSONObject jsonObject = new JSONObject(result);
					String status = jsonObject.getString("userError");
					System.out.println(status);
					MyApplication.spBiz.clearToken();
					MyApplication.instance.login();
					num++;
				} catch (JSONException e) {
					// 两个字段都不存在，视为正常返回，num重置为0
					num = 0;
					e.printStackTrace();
					e2.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {

	}
}
