/*
 * A ViewPager subclass that adds no behaviour. The two-argument constructor lets it be declared in
 * XML layouts.
 */
package com.telvolia.android.distribution.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 图片全屏浏览用的ViewPager
 */
public class ImageViewPager extends ViewPager {
    public ImageViewPager(Context context) {
        super(context);
    }

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
