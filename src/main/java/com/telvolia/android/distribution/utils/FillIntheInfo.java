package com.telvolia.android.distribution.utils;

/**
 * Passes the position of the row whose pictures are to be shown.
 */
public interface FillIntheInfo {

    /**
     * 属性信息
     *
     * @param position
     */
    void FillIntheInfo(int position);
}
