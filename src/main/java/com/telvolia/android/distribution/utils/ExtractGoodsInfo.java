/*
 * Callback with two methods, each passing a list of order detail entries, a position and an insert
 * flag.
 */
package com.telvolia.android.distribution.utils;

import com.telvolia.android.distribution.entity.SingleOrderDetailsEntity;

import java.util.List;

public interface ExtractGoodsInfo {

    void SendExtractGoodsInfo(List<SingleOrderDetailsEntity> singleOrderDetailsEntity, int position, Boolean insert);

    void SingleOrderDetailsInfo(List<SingleOrderDetailsEntity> singleOrderDetailsEntity, int position, Boolean insert);
}
