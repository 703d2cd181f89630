/*
 * A full-width popup, as tall as its content, built from the sign_out_popu layout; its tv_out view
 * runs the click listener the caller passes in. The constructor only configures the window, so the
 * caller must still show it, for example with showAtLocation.
 */
package com.telvolia.android.distribution.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvolia.android.distribution.neimeng.R;

public class SignOutPopupWindow extends PopupWindow {

    private View mMenuView;
    private TextView tvOut;

    public SignOutPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.sign_out_popu, null);
        tvOut = (TextView) mMenuView.findViewById(R.id.tv_out);
        // 设置按钮监听
        tvOut.setOnClickListener(itemsOnClick);

        // 设置弹出窗口的视图
        this.setContentView(mMenuView);
        // 设置弹出窗口的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗口的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗口不获取焦点
        this.setFocusable(false);
        // 实例化一个灰色的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0xFF888888);
        // 设置弹出窗口的背景
        this.setBackgroundDrawable(dw);
        // 拦截mMenuView上的所有触摸事件
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches that tv_out does not handle itself reach this listener and are consumed,
                // so taps on the rest of the content do nothing.
                return true;
            }
        });

    }

}
