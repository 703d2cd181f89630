/*
 * Shows the basic-information layout under a title bar whose left button closes the screen.
 */
package com.telvolia.android.distribution.activity;

import android.os.Bundle;

import com.telvolia.android.distribution.BaseActivity;
import com.telvolia.android.distribution.neimeng.R;
import com.telvolia.android.distribution.titleview.TitleView;

/**
 * Basic-information screen; the title bar's left button closes it.
 */
public class PersonalCenterActivity extends BaseActivity implements TitleView.OnCommonTitleClickListener{
	
	private TitleView mTitleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center);
		setView();
	}

	private void setView() {
		mTitleView=(TitleView) findViewById(R.id.title_view);
		mTitleView.setTitleName("基本信息");
		mTitleView.setTitleLeftImage(R.drawable.titleview_left);
		mTitleView.setTitleClickListener(this);
	}

	@Override
	public void onCommonTitleClick(int buttonType) {
		// Other title buttons fall to the default branch and do nothing.
		switch (buttonType) {
		case TitleView.COMMON_TITLE_LEFT:
			finish();
			break;
			
		default:
			break;
		}
		
	}

}
