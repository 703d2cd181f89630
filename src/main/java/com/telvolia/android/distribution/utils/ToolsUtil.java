/*
 * Two unrelated helpers. The connectivity check treats a missing service or no active network as
 * offline. The double-click guard keeps the last call time in a single static field shared by
 * every caller in the process.
 */
package com.telvolia.android.distribution.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ToolsUtil {
    private static long lastClickTime;

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 1秒内的第二次点击返回true
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // Every call updates the stored time, so taps 600 ms apart all report true after the
        // first, because each is compared with the tap just before it.
        boolean fast = time - lastClickTime < 1000;
        lastClickTime = time;
        return fast;
    }
}
