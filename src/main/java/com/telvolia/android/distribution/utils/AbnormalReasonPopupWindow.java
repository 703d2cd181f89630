/*
 * Builds a popup from a layout with a close button, a confirm button and a grid, sized to full
 * width and content height, focusable, on an opaque grey background. The caller supplies one click
 * listener for both buttons and tells them apart by view id. The grid is held in a static field so
 * other code can fill it, and each new instance replaces it.
 */
package com.telvolia.android.distribution.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.telvolia.android.distribution.neimeng.R;

public class AbnormalReasonPopupWindow extends PopupWindow {

    private View mMenuView;
    /**
     * Static, so it always points to the grid of the most recently built popup.
     */
    public static GridView exception_resporting_popu_gv;
    public ImageView exception_resporting_popu_close;
    public ImageView exception_resporting_popu_yes;

    @SuppressWarnings("deprecation")
    public AbnormalReasonPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.exception_reporting_popu, null);

        exception_resporting_popu_close = (ImageView) mMenuView.findViewById(R.id.exception_resporting_popu_close);
        exception_resporting_popu_yes = (ImageView) mMenuView.findViewById(R.id.exception_resporting_popu_yes);
        exception_resporting_popu_gv = (GridView) mMenuView.findViewById(R.id.exception_resporting_popu_gv);

        // 设置按钮监听
        exception_resporting_popu_yes.setOnClickListener(itemsOnClick);
        // Only the two buttons get the listener; the grid's item clicks are left to the code that
        // fills it.
        exception_resporting_popu_close.setOnClickListener(itemsOnClick);
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个灰色的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0xFF888888);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }

}
