/*
 * Shows text as a short toast; it must be called on a thread with a Looper, usually the main one.
 */
package com.telvolia.android.distribution.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Context context, String s) {
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }
}
