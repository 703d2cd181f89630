/*
 * Shows a list of image paths full-screen in a pager and returns the possibly shortened list to
 * the caller. The launching intent supplies the images, their server IDs, a product ID, a tag and
 * the start page. The tag decides whether a delete removes the image locally and closes, or asks
 * the server first for images that have an ID. Exits through the back image, the back key, an
 * emptied list or a successful server delete all go through finishThis, which puts images into a
 * RESULT_OK result.
 */
package com.telvolia.android.distribution.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvolia.android.distribution.BaseActivity;
import com.telvolia.android.distribution.MyApplication;
import com.telvolia.android.distribution.config.IpConfig;
import com.telvolia.android.distribution.neimeng.R;
import com.telvolia.android.distribution.utils.ImageViewPager;
import com.telvolia.android.distribution.utils.ViewPagerViewUitls;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片全屏
 */
public class PictureDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView TvDeleteImage;
	private ImageView IvBrakImage;
	private ViewPager viewPager;
	private int currentlocation;
	private ArrayList<String> images;
	private ArrayList<String> imagesId;
	private String mImageId;
	private String shopid;
	private String tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_details_item);
		// tag在产品模块区分是修改照片还是添加图片的tag
		tag = getIntent().getStringExtra("tag");
		// 产品的ID
		shopid = getIntent().getStringExtra("shopid");
		// 所有照片的ID
		imagesId = (ArrayList<String>) getIntent().getSerializableExtra("id");
		// 接收所有照片
		images = (ArrayList<String>) getIntent().getSerializableExtra("images");
		// 点击的照片游标的位置
		currentlocation = getIntent().getIntExtra("currentlocation", -1);

		findView();

	}

	private void findView() {
		IvBrakImage = (ImageView) findViewById(R.id.iv_brak_image);
		TvDeleteImage = (TextView) findViewById(R.id.tv_delete_image);
		viewPager = (ImageViewPager) findViewById(R.id.pager);
		// 删除图片
		TvDeleteImage.setOnClickListener(this);
		IvBrakImage.setOnClickListener(this);

		// 有图片全屏展示
		if (images != null && images.size() > 0) {
			ViewPagerViewUitls.setImageView(images, getApplicationContext(),
					viewPager);
			// findView also runs after a local delete, which rebuilds the pages and jumps back to
			// this start page.
			viewPager.setCurrentItem(currentlocation);
		} else {
			// A missing or empty list closes at once and returns whatever list there is.
			finishThis();
		}
	}

	private void finishThis() {
		Intent intent = new Intent();
		// The "rest" value tells the caller which mode the result came from; images is returned in
		// both branches.
		if ("添加图片照片".equals(tag)) {
			intent.putExtra("rest", "添加图片照片");
			intent.putExtra("images", images);
		} else {
			intent.putExtra("rest", "点击修改照片");
			intent.putExtra("images", images);
		}
		setResult(RESULT_OK, intent);
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_brak_image:
			finishThis();
			break;
		case R.id.tv_delete_image:
			// 删除图片视具体的模块而定
			if ("点击修改照片".equals(tag)) {
					// 当前页没有对应的照片ID时只在本地删除
					if(viewPager.getCurrentItem() > imagesId.size()-1){
						// Pages past the last ID, e.g. page 2 when there are two IDs, have no
						// server copy, so they are dropped locally and the pager is rebuilt.
						images.remove(viewPager.getCurrentItem());
						findView();
					}else{
						DeleteImages();
					}
			} else {
				// In add mode the page is removed and the screen closes right away.
				images.remove(viewPager.getCurrentItem());
				finishThis();
			}
			break;
		default:
			break;
		}
	}

	private void DeleteImages() {
		RequestParams params = new RequestParams();
		// 要删除照片对应的ID
		// Kept for the answer: the user may page on while the request is out.
		final int currentItem = viewPager.getCurrentItem();
		Log.i("result---4444-", "currentItem"+currentItem);
		Log.i("result---4444-", "imagesId.get(currentItem)----"+imagesId.get(currentItem).toString());
		// The ID is looked up by page index, so the first imagesId.size() pages must line up with
		// their IDs in order.
		params.addBodyParameter("id", imagesId.get(currentItem).toString());
		params.addBodyParameter("good_id", shopid);
		params.addHeader("Authorization", "Token "+ MyApplication.spBiz.getToken().trim());
		String url = IpConfig.URL + "del_good_image";
		// 获取HttpUtils对象
		HttpUtils mhttp = new HttpUtils();

		mhttp.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String resyt = responseInfo.result;
						
						Log.i("result---4444-", "resyt----" + resyt);
						try {
							JSONObject json = new JSONObject(resyt);
							if(json.getString("status").equals("true")){
								// Removes by the index kept at call time and returns; a false
								// status or a failed request leaves the screen open.
								images.remove(currentItem);
								finishThis();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		viewPager.removeAllViews();
	}

	// 监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The result is set before the default back handling in super runs.
			finishThis();
		}
		return super.onKeyDown(keyCode, event);
	}
}
