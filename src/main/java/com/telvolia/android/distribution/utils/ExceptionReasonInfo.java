package com.telvolia.android.distribution.utils;

import java.util.List;

/**
 * 选择异常上报原因
 */
public interface ExceptionReasonInfo {

    /**
     * Reports the chosen position with the is_has_invalid flags.
     */
    public void SendExceptionResonInfo(int position, List<Boolean> is_has_invalid, boolean esceptionInfo);
}
