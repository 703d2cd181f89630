/*
 * Shows the basic-information screen: onCreate inflates the layout, then setView labels the title
 * bar, gives it a left button and registers the activity as its click listener, so title clicks
 * arrive in onCommonTitleClick.
 */
package com.telvolia.android.distribution;

import android.os.Bundle;

import com.telvolia.android.distribution.neimeng.R;
import com.telvolia.android.distribution.titleview.TitleView;

public class PersonalCenterActivity extends BaseActivity implements TitleView.OnCommonTitleClickListener {
    private TitleView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        setView();
    }

    private void setView(){
        mTitleView=(TitleView)findViewById(R.id.title_view);
        mTitleView.setTitleName("基本信息");//设置标题
        mTitleView.setTitleLeftImage(R.drawable.titleview_left);//设置左边按钮背景
        // Without this registration the left button would not close the page, since
        // onCommonTitleClick is only reached through this listener.
        mTitleView.setTitleClickListener(this);
    }

    @Override
    public void onCommonTitleClick(int buttonType) {
        switch (buttonType) {
            // The left button closes the page. Every other type is ignored.
            case TitleView.COMMON_TITLE_LEFT:
                finish();
                break;
            default:
                break;
        }

    }
}
