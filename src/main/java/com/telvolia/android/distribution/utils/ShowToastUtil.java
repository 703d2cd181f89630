/*
 * Shows a short, centered toast whose view is the inflated toast_item layout, with the given text
 * placed in its textview_toast view.
 */
package com.telvolia.android.distribution.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telvolia.android.distribution.neimeng.R;

public class ShowToastUtil {
    private static Toast toast;

    public static void MyToast(Context context, String s){
        //获取布局
        View layout = LayoutInflater.from(context).inflate(R.layout.toast_item, null);
        //获取文本
        TextView TvToast = (TextView) layout.findViewById(R.id.textview_toast);
        //设置文本
        TvToast.setText(s);
        //创建toast
        toast = new Toast(context);
        //居中显示
        toast.setGravity(Gravity.CENTER, 0,0);
        toast.setDuration(Toast.LENGTH_SHORT);
        //设置视图
        toast.setView(layout);
        //显示
        toast.show();

    }
}
