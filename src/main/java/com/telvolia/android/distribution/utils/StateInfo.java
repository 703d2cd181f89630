package com.telvolia.android.distribution.utils;

public interface StateInfo {

    /**
     * Passes the position of the row whose state is to be changed.
     */
    void StateInfo(int position);

}
