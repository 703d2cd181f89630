// Stand-in for xUtils 2's HttpUtils, written for this app's calls.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Requests run on a small pool; callbacks are posted to the main thread. */
public class HttpUtils {
	static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "xutils");
		t.setDaemon(true);
		return t;
	});

	/** Nothing is cached here, so there is nothing to configure. */
	public void configCurrentHttpCacheExpiry(long expiry) {
	}

	public <T> void send(HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, new RequestParams(), callBack);
	}

	/** The body is read as a UTF-8 String: T is String for every caller. */
	@SuppressWarnings("unchecked")
	public <T> void send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		Handler main = new Handler(Looper.getMainLooper());
		POOL.execute(() -> {
			Runnable done;
			try {
				HttpURLConnection conn = params.connect(method, url);
				try {
					int code = conn.getResponseCode();
					if (code < 200 || code > 299) {
						throw new IOException(code + " " + conn.getResponseMessage());
					}
					T result = (T) new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
					done = () -> callBack.onSuccess(new ResponseInfo<T>(result));
				} finally {
					conn.disconnect();
				}
			} catch (Exception e) {
				String msg = e.getMessage() == null ? e.toString() : e.getMessage();
				HttpException error = new HttpException(msg, e);
				done = () -> callBack.onFailure(error, msg);
			}
			main.post(done);
		});
	}
}
