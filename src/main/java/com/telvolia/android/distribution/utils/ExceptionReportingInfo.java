package com.telvolia.android.distribution.utils;

import android.widget.CheckBox;

import com.telvolia.android.distribution.entity.ExceptionReportingEntity;

import java.util.List;

public interface ExceptionReportingInfo {
    /**
     * Passes the selected entities, an int code, and a checkbox with its flag.
     */
    public void SendExceptionReportingInfo(List<ExceptionReportingEntity> exceptionReportingEntities_seleted, int esceptionInfo, CheckBox cb_has_invalid, boolean len_has_invalid);
}
