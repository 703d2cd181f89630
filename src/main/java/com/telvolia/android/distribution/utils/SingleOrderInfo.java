/*
 * Callback that hands a list of SingleOrderDetailsEntity items to its implementer.
 */
package com.telvolia.android.distribution.utils;

import com.telvolia.android.distribution.entity.SingleOrderDetailsEntity;

import java.util.List;

public interface SingleOrderInfo {

    void SingleOrderDetailsInfo(List<SingleOrderDetailsEntity> list);

}
