/*
 * Builds a popup for changing an exception status, with close and confirm buttons, three status
 * buttons (normal, abnormal, rejection) and a grid. One caller-supplied listener handles all five
 * buttons by view id. The status buttons and the grid are static fields, so other code can change
 * them, and each new instance replaces them. The window is full width, content height, focusable
 * and opaque grey, and its content root consumes touches that no child handles.
 */
package com.telvolia.android.distribution.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.telvolia.android.distribution.neimeng.R;

public class ModifyExceptionStatusPopupWindow extends PopupWindow {

    private View mMenuView;

    public ImageView exception_resporting_popu_close;
    public ImageView exception_resporting_popu_yes;
    /**
     * Static, like the other status buttons and the grid, so each always points to the views of
     * the latest popup.
     */
    public static ImageView iv_abnormal_bt;
    public static ImageView iv_rejection_bt;
    public static ImageView iv_normal_bt;
    public static GridView gd_exception_resporting_popu_gv;

    @SuppressWarnings("deprecation")
    public ModifyExceptionStatusPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.modify_exception_status_popu, null);

        exception_resporting_popu_close = (ImageView) mMenuView.findViewById(R.id.iv_exception_resporting_popu_close);
        exception_resporting_popu_yes = (ImageView) mMenuView.findViewById(R.id.iv_exception_resporting_popu_yes);
        iv_normal_bt = (ImageView) mMenuView.findViewById(R.id.iv_normal_bt);
        iv_abnormal_bt = (ImageView) mMenuView.findViewById(R.id.iv_abnormal_bt);
        iv_rejection_bt = (ImageView) mMenuView.findViewById(R.id.iv_rejection_bt);
        // The grid gets no listener here; only the five image buttons below are wired.
        gd_exception_resporting_popu_gv = (GridView) mMenuView.findViewById(R.id.gd_exception_resporting_popu_gv);

        // 设置按钮监听
        exception_resporting_popu_close.setOnClickListener(itemsOnClick);
        exception_resporting_popu_yes.setOnClickListener(itemsOnClick);
        iv_normal_bt.setOnClickListener(itemsOnClick);
        iv_abnormal_bt.setOnClickListener(itemsOnClick);
        // All five buttons share itemsOnClick, so the close, confirm and status taps all arrive
        // there.
        iv_rejection_bt.setOnClickListener(itemsOnClick);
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
        // 拦截内容区的所有触摸事件
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            // Reached only by touches that no child view handled; returning true stops them at the
            // content root.
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });

    }
    
}
