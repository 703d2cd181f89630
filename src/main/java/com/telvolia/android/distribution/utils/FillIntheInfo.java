package com.telvolia.android.distribution.utils;

/**
 * Callback passing one int value named num.
 */
public interface FillIntheInfo {

    /**
     * 属性信息
     *
     * @param num
     */
    void FillIntheInfo(int num);
}
