package com.telvolia.android.distribution.utils;

import android.widget.CheckBox;

import com.telvolia.android.distribution.entity.ExceptionReportingEntity;

import java.util.List;

public interface ExceptionReportingInfo {
    /**
     * Passes the entries not selected, the position of the row tapped, and its checkbox with its
     * checked state.
     */
    public void SendExceptionReportingInfo(List<ExceptionReportingEntity> unselectedList, int position, CheckBox cb, boolean isChecked);
}
