/*
 * Callback that reports the position and view of a clicked item.
 */
package com.telvolia.android.distribution.utils;

import android.view.View;

public interface ClickInfo {

    void ClickInfo(int position, View v);
}
