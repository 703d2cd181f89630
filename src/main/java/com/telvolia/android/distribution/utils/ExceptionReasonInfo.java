package com.telvolia.android.distribution.utils;

import java.util.List;

/**
 * 选择异常上报原因
 */
public interface ExceptionReasonInfo {

    /**
     * Reports the position of the reason tapped, the selection list and whether it is now checked.
     */
    public void SendExceptionResonInfo(int position, List<Boolean> selects, boolean isChecked);
}
