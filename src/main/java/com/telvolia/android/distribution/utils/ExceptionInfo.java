package com.telvolia.android.distribution.utils;

/**
 * Callback passing one String value named num.
 */
public interface ExceptionInfo {
    void ExceptionInfo(String num);
}
