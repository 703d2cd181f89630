/*
 * Abstract, Context-taking base for request callbacks: success still runs ARequestCallBack's
 * error-field check, and failures are ignored.
 */
package com.telvolia.android.distribution.httpUtils;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class MyRequestCallBack extends ARequestCallBack<String> {
	private Context context;

	public MyRequestCallBack(Context context) {
		this.context = context;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// Subclasses that override onSuccess should call super to keep that check.
		super.onSuccess(responseInfo);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
	}
}
