/*
 * Fills a ViewPager with one ImageView page per image string, creating pages on demand and
 * removing them when the pager drops them.
 */
package com.telvolia.android.distribution.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ViewPagerViewUitls {
    /**
     * 每张图片一页：含 "http:" 的从网络加载，其余按本地文件读取
     */
    public static void setImageView(final List<String> images, final Context context, ViewPager viewPager) {
        // The adapter uses the caller's list directly, so changing the list later without calling
        // notifyDataSetChanged leaves the page count out of step with it.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as its key, so identity comparison
                // is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(context);
                String url = images.get(position);
                // Only strings containing "http:" go to BitmapUtils. Everything else is read with
                // decodeFile at full size with no downsampling, and a null decode leaves the page
                // blank.
                if (url.contains("http:")) {
                    // Creates a new BitmapUtils for every page that is instantiated.
                    new BitmapUtils(context).display(imageView, url);
                } else {
                    imageView.setImageBitmap(BitmapFactory.decodeFile(url));
                }
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page's view from the container so that pages the pager no longer
                // keeps let go of their images.
                container.removeView((View) object);
            }
        });
    }
}
