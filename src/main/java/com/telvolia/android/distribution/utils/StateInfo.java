package com.telvolia.android.distribution.utils;

public interface StateInfo {

    /**
     * Callback delivering a single int result code to the implementer.
     */
    void StateInfo(int resultCode);

}
