package com.telvolia.android.distribution.utils;

/**
 * Passes the type that decides how the reasons are drawn.
 */
public interface ExceptionInfo {
    void ExceptionInfo(String type);
}
