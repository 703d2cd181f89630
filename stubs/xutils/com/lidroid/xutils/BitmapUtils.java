// Stand-in for xUtils 2's BitmapUtils, written for this app's calls (no cache).
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {
	private int loadingImage;
	private int failedImage;

	public BitmapUtils(Context context) {
	}

	public void configDefaultLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void configDefaultLoadFailedImage(int resId) {
		failedImage = resId;
	}

	/** Fetches an http(s) URL, else reads a local file; the result is set on the main thread. */
	public void display(ImageView view, String uri) {
		if (loadingImage != 0) {
			view.setImageResource(loadingImage);
		}
		int failed = failedImage;
		Handler main = new Handler(Looper.getMainLooper());
		HttpUtils.POOL.execute(() -> {
			Bitmap bitmap = null;
			try {
				if (uri.startsWith("http")) {
					HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
					try (InputStream in = conn.getInputStream()) {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						conn.disconnect();
					}
				} else {
					bitmap = BitmapFactory.decodeFile(uri);
				}
			} catch (Exception e) {
				// bitmap stays null: the failed image is shown
			}
			Bitmap b = bitmap;
			main.post(() -> {
				if (b != null) {
					view.setImageBitmap(b);
				} else if (failed != 0) {
					view.setImageResource(failed);
				}
			});
		});
	}
}
