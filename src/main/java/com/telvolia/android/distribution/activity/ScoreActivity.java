/*
 * Shows the driver's score summary. On creation it stops LocationService, binds four text views
 * and two navigation buttons, then requests the "total" data with the stored token. If the reply's
 * status is "true", setScoreData writes its total, points, number and mileage strings into the
 * views. Any other status leaves the views unchanged, and a transport failure shows a toast. Each
 * navigation button opens another activity and finishes this one.
 */
package com.telvolia.android.distribution.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telvolia.android.distribution.BaseActivity;
import com.telvolia.android.distribution.MyApplication;
import com.telvolia.android.distribution.config.IpConfig;
import com.telvolia.android.distribution.httpUtils.GetNetworkData;
import com.telvolia.android.distribution.httpUtils.MyRequestCallBack;
import com.telvolia.android.distribution.neimeng.R;
import com.telvolia.android.distribution.service.LocationService;
import com.telvolia.android.distribution.utils.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONObject;

public class ScoreActivity extends BaseActivity{
	
	private TextView score_record;
	private TextView tvScoreSileage;
	private TextView tvScoreCount;
	private TextView tvScorePoint;
	private Button score_point_bt;
	private Button score_ponit_back;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score);
		Intent intent = new Intent(getApplicationContext(), LocationService.class);
		stopService(intent);
		setView();
		getScoreData();
	}

	
	//获取积分记录
	private void getScoreData(){
		
		// The callback is built with this activity, and both overrides call super before their own
		// handling.
		GetNetworkData.getJsonOrderData(IpConfig.URL, MyApplication.spBiz.getToken(), "total", new MyRequestCallBack(ScoreActivity.this){
			private JSONObject json;

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				try {
					String result = responseInfo.result;
					Log.i("record", result);
					json = new JSONObject(result);
					// setScoreData runs only after all four keys are read. A missing key throws,
					// the generic catch prints it, and no view is updated.
					if (json.getString("status").equals("true")) {
						String total = json.getString("total");
						String points = json.getString("points");
						String number  =json.getString("number");
						String mileage =json.getString("mileage");
						setScoreData(total, points, number,mileage);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				Log.i("bbbbb", ""+msg);
				ToastUtil.show(getApplicationContext(), "服务器访问异常，请稍后再试");
			}
		});
	}
	
	
	/**
	 * 据后台返回数据，赋值该界面的数据
	 * @param total  历史分数
	 * @param points 本月总分
	 * @param number 有异常订单数量
	 * @param mileage 行程总里程
	 */
	protected void setScoreData(String total, String points, String number,String mileage) {
		// Arguments map to views by meaning, not by field name: mileage goes to tvScoreSileage,
		// number to tvScoreCount, points to tvScorePoint.
		score_record.setText(total);
		tvScoreSileage.setText(mileage);
		tvScoreCount.setText(number);
		tvScorePoint.setText(points);
	}


	private void setView() {
		score_record = (TextView) findViewById(R.id.score_record);
		tvScoreSileage = (TextView) findViewById(R.id.score_mileage_tv);	
		tvScoreCount = (TextView) findViewById(R.id.score_count_tv);
		tvScorePoint = (TextView) findViewById(R.id.score_point_tv);
		//配送单按钮
		score_point_bt = (Button) findViewById(R.id.score_point_bt);
		score_point_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(getApplicationContext(), DriverDistributionActivity.class);
				startActivity(it);
				// Finishing after startActivity takes this screen off the back stack, so Back does
				// not return to it.
				ScoreActivity.this.finish();
			}
		});
		//提货单按钮
		score_ponit_back = (Button) findViewById(R.id.score_point_back);
		score_ponit_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(getApplicationContext(), ExtractGoodsActivity.class);
				startActivity(it);
				ScoreActivity.this.finish();
			}
		});
		
	}
}
