/*
 * Builds a picture popup with six image slots, an add button, a select button and a close button,
 * and wires all eight to one caller-supplied click listener. The slots are static fields, so code
 * elsewhere can put images into them without holding the popup, and each new instance replaces
 * them. The window is full width, content height, focusable and opaque grey. The content root
 * consumes touches that no child handles.
 */
package com.telvolia.android.distribution.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.telvolia.android.distribution.neimeng.R;

public class AddPicturesPopupWindow extends PopupWindow {

    private View mMenuView;
    public ImageView iv_add_pictur_selected;
    public ImageView iv_add_pictur_close;
    /**
     * The six slots are static, so they point to the views of the most recently built popup.
     */
    public static ImageView the_first_map;
    public static ImageView the_second_map;
    public static ImageView the_third_map;
    public static ImageView the_fourth_map;
    public static ImageView the_five_map;
    public static ImageView the_six_map;
    /**
     * Private, so it can only be reached through the click listener it reports to.
     */
    private ImageView iv_add_imageview_bt;

    @SuppressWarnings("deprecation")
    public AddPicturesPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.add_pictures_popupwin, null);

        // 关闭和选中按钮
        iv_add_pictur_close = (ImageView) mMenuView.findViewById(R.id.iv_add_pictur_close);
        iv_add_pictur_selected = (ImageView) mMenuView.findViewById(R.id.iv_add_pictur_selected);
        //添加图片
        the_first_map = (ImageView) mMenuView.findViewById(R.id.the_first_map);
        the_second_map = (ImageView) mMenuView.findViewById(R.id.the_second_map);
        the_third_map = (ImageView) mMenuView.findViewById(R.id.the_third_map);
        the_fourth_map = (ImageView) mMenuView.findViewById(R.id.the_fourth_map);
        the_five_map = (ImageView) mMenuView.findViewById(R.id.the_five_map);
        the_six_map = (ImageView) mMenuView.findViewById(R.id.the_six_map);
        //添加按钮
        iv_add_imageview_bt = (ImageView) mMenuView.findViewById(R.id.iv_add_imageview_bt);


        // 设置按钮监听
        iv_add_pictur_selected.setOnClickListener(itemsOnClick);
        // One listener handles all eight views, so it has to tell them apart by getId().
        the_first_map.setOnClickListener(itemsOnClick);
        the_second_map.setOnClickListener(itemsOnClick);
        the_third_map.setOnClickListener(itemsOnClick);
        the_fourth_map.setOnClickListener(itemsOnClick);
        the_five_map.setOnClickListener(itemsOnClick);
        the_six_map.setOnClickListener(itemsOnClick);
        iv_add_imageview_bt.setOnClickListener(itemsOnClick);
        iv_add_pictur_close.setOnClickListener(itemsOnClick);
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

            // Child views get a touch before the root, so this only sees touches on empty parts of
            // the content.
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true marks those touches as handled, so they go no further up from the
                // content root.
                return true;
            }
        });

    }

}
