/*
 * A reusable title bar that inflates a layout holding a left button, a centre title and a right
 * button, adds it at full width and a fixed dimension height, and reports taps on any of the three
 * to one optional listener. The setters change text, icons and colours. Each left or right setter
 * also makes that side visible, so showing a side needs no extra call. Taps are turned into one of
 * three public constants rather than view ids, so callers never depend on the layout's ids. Taps
 * before a listener is set are dropped.
 */
package com.telvolia.android.distribution.titleview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvolia.android.distribution.neimeng.R;

public class TitleView extends LinearLayout implements View.OnClickListener{
	
	/**
	 * 左边
	 */
	public static final int COMMON_TITLE_LEFT = 0;
	/**
	 * 右边
	 */
	public static final int COMMON_TITLE_RIGHT = 1;
	/**
	 * 标题
	 */
	public static final int COMMON_TITLE_NAME = 2;
	

	/**
	 * The three views are assigned in initView, which every constructor calls before returning, so
	 * the setters can be used right after construction.
	 */
	private TextView mLeftView;
	private TextView mRightView;
	private TextView mTitleNameView;

	/**
	 * Kept for the colour lookups in setTitleRightTextColor and setTitleLeftTextColor.
	 */
	private Context mContext;

	/**
	 * Each constructor stores the context before initView, because initView inflates through
	 * mContext.
	 */
	public TitleView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	@SuppressLint("NewApi")
	public TitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	/**
	 * 初始化标题的内容区
	 * 
	 */
	@SuppressLint("InflateParams")
	private void initView() {
		//通用的标题栏
		View titleView = LayoutInflater.from(mContext).inflate(R.layout.view_title, null);
		//标题栏的高和宽
		addView(titleView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px_to_dip_96)));
		//左边
		mLeftView = (TextView) titleView.findViewById(R.id.common_title_left_btn);
		//标题
		mTitleNameView = (TextView) titleView.findViewById(R.id.common_title_name);
		//右边
		mRightView = (TextView) titleView.findViewById(R.id.common_title_right_btn);
		
		//左边点击事件
		mLeftView.setOnClickListener(this);
		//右边点击事件
		mRightView.setOnClickListener(this);
		//标题
		mTitleNameView.setOnClickListener(this);
		
	}

	/**
	 * 设置标题
	 * 
	 * @param stringId
	 */
	public void setTitleName(int stringId) {
		mTitleNameView.setText(stringId);
	}

	/**
	 * 设置标题
	 * 
	 * @param name
	 */
	public void setTitleName(CharSequence name) {
		mTitleNameView.setText(name);
	}

	/**
	 * 设置左边显示的图标
	 * 
	 * @param imageViewId
	 */
	public void setTitleLeftImage(int imageViewId) {
		// setCompoundDrawables draws with the drawable's own bounds, so they are set first; an
		// icon with an intrinsic size of 48 by 48 gets the bounds 0, 0, 48, 48.
		Drawable leftImage = getResources().getDrawable(imageViewId);
		leftImage.setBounds(0, 0, leftImage.getIntrinsicWidth(), leftImage.getIntrinsicHeight());
		mLeftView.setCompoundDrawables(leftImage, null, null, null);
		mLeftView.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置左边显示的图标
	 * 
	 * @param leftImage
	 */
	public void setTitleLeftImage(Drawable leftImage) {
		// A null drawable keeps whatever icon is already shown but still makes the left view
		// visible.
		if (leftImage != null){
			leftImage.setBounds(0, 0,leftImage.getIntrinsicWidth(), leftImage.getIntrinsicHeight());
			mLeftView.setCompoundDrawables(leftImage, null, null, null);
		}
		mLeftView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置左边显示的文字
	 * @param stringId
	 */
	public void setTitleLeftText(int stringId) {
		mLeftView.setText(stringId);
		mLeftView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置左边显示的文字
	 * @param text
	 */
	public void setTitleLeftText(CharSequence text) {
		mLeftView.setText(text);
		mLeftView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置右边显示的图标
	 */
	public void setTitleRightImage(int imageViewId) {
		Drawable rightImage = getResources().getDrawable(imageViewId);
		rightImage.setBounds(0, 0, rightImage.getIntrinsicWidth(),rightImage.getIntrinsicHeight());
		// The icon goes in the right slot of the compound drawables, after the text.
		mRightView.setCompoundDrawables(null, null, rightImage, null);
		mRightView.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置右边显示的图标
	 */
	public void setTitleRightImage(Drawable rightImage) {
		if (rightImage != null ){
			rightImage.setBounds(0, 0, rightImage.getIntrinsicWidth(),rightImage.getIntrinsicHeight());
			mRightView.setCompoundDrawables(null, null, rightImage, null);
		}
		mRightView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置右边的text
	 */
	public void setTitleRightText(int stringId){
		mRightView.setText(stringId);
		mRightView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置右边的text
	 */
	public void setTitleRightText(CharSequence text){
		mRightView.setText(text);
		mRightView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置右边Text的颜色
	 */
	public void setTitleRightTextColor(int colorId){
		// colorId is a colour resource id that is resolved through the context, not a packed
		// colour value; the right view is also made visible.
		mRightView.setTextColor(mContext.getResources().getColor(colorId));
		mRightView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置左边Text的颜色
	 */
	public void setTitleLeftTextColor(int colorId){
		mLeftView.setTextColor(mContext.getResources().getColor(colorId));
		mLeftView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 给标题栏上的控件设置点击事件
	 */
	public void setTitleClickListener(OnCommonTitleClickListener l){
		// Passing null turns click reporting off, since onClick checks for null before each call.
		this.listener = l;
	}
	
	/**
	 * 标题栏的点击事件
	 */
	private OnCommonTitleClickListener listener;
	
	/**
	 * Receives COMMON_TITLE_LEFT, COMMON_TITLE_RIGHT or COMMON_TITLE_NAME, not a view id.
	 */
	public interface OnCommonTitleClickListener{
	    void onCommonTitleClick(int id);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View view) {
	    // Maps the inflated view ids to the public constants; for example, a tap on the right
	    // button calls onCommonTitleClick(1).
	    switch (view.getId()) {
		case R.id.common_title_left_btn:
			if (listener != null){
				listener.onCommonTitleClick(COMMON_TITLE_LEFT);
			}
			break;
			
		case R.id.common_title_right_btn:
			if (listener != null){
			    listener.onCommonTitleClick(COMMON_TITLE_RIGHT);
			}
			break;
		case R.id.common_title_name:
			if (listener != null){
			    listener.onCommonTitleClick(COMMON_TITLE_NAME);
			}
			break;
		}
	}
	
}
