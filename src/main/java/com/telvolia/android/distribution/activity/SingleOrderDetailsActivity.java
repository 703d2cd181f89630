/*
 * Shows the details of the orders whose numbers arrive in the "datalist" extra and lets the driver
 * claim the selected ones. onCreate binds the views and then requests "detail" for those numbers.
 * A reply with a true status sets the title and fills the list through SingleOrderDetailsAdapter.
 * The adapter receives this activity as SingleOrderInfo, and any list it passes to
 * SingleOrderDetailsInfo becomes singleList. The claim button joins the ERP order numbers in
 * singleList with commas and sends them with "get_order"; on success it shows the server's data
 * text and opens DriverDistributionActivity.
 */
package com.telvolia.android.distribution.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvolia.android.distribution.BaseActivity;
import com.telvolia.android.distribution.MyApplication;
import com.telvolia.android.distribution.adapter.SingleOrderDetailsAdapter;
import com.telvolia.android.distribution.config.IpConfig;
import com.telvolia.android.distribution.entity.SingleOrderDetailsEntity;
import com.telvolia.android.distribution.entity.SingleOrderDetailsEntityList;
import com.telvolia.android.distribution.httpUtils.GetNetworkData;
import com.telvolia.android.distribution.httpUtils.MyRequestCallBack;
import com.telvolia.android.distribution.neimeng.R;
import com.telvolia.android.distribution.utils.GsonUtil;
import com.telvolia.android.distribution.utils.SingleOrderInfo;
import com.telvolia.android.distribution.utils.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.List;

import org.json.JSONObject;

public class SingleOrderDetailsActivity  extends BaseActivity implements SingleOrderInfo{
	
	private TextView titlename;
	private ListView single_order_list;
	private ImageView single_titleview_left;
	private TextView single_bt;
	/**
	 * Stays null until SingleOrderDetailsInfo is called, and the claim button checks for that
	 * null.
	 */
	private List<SingleOrderDetailsEntity> singleList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_order_details);
		// The extra must be present, because replace is called on it later.
		String nums = getIntent().getStringExtra("datalist");
		// Views are bound before the request so the callback has non-null views to write into.
		setView();
		GetSingleOrderDetailsData(nums);
	}

	//根据前台传递的值，获取订单详情数据
	private void GetSingleOrderDetailsData(String nums) {
		// All spaces are stripped from the numbers, so "A1, A2" is sent as "A1,A2".
		GetNetworkData.getLogisticsJsonOrderData(IpConfig.URL, MyApplication.spBiz.getToken(), nums.replace(" ", ""), "detail", new MyRequestCallBack(SingleOrderDetailsActivity.this){
			private SingleOrderDetailsEntityList entity;

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				try {
					String result = responseInfo.result;
					// Parse errors and a null entity end up in the catch. A false status leaves
					// the title and list untouched.
					entity = GsonUtil.getEntity(result, SingleOrderDetailsEntityList.class);
					if (entity.getStatus()) {
						setOrder(entity.getName());
						setAdapter(entity.getContent());
					}
					Log.i("result",""+result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				Log.i("bbbbb", ""+msg);
			}
		});
		
	}
	private void setOrder(String orderDetails_name) {
		titlename.setText(orderDetails_name);
	}

	private void setAdapter(List<SingleOrderDetailsEntity> singleOrderList) {
		SingleOrderDetailsAdapter adapter = new SingleOrderDetailsAdapter(getApplicationContext(), singleOrderList,this);
		single_order_list.setAdapter(adapter);
	}


	private void setView() {
		titlename = (TextView)findViewById(R.id.single_order_details_titlename);
		single_order_list = (ListView)findViewById(R.id.single_distribution_order_list);
		single_titleview_left = (ImageView)findViewById(R.id.single_titleview_left);
		single_titleview_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SingleOrderDetailsActivity.this.finish();
			}
		});
		//配货按钮
		single_bt = (TextView) findViewById(R.id.single_order_details_bt);
		single_bt.setOnClickListener(new View.OnClickListener() {
			// Holds the joined order numbers; the field belongs to this listener and keeps its
			// value between clicks.
			private String nums = "";
			
			@Override
			public void onClick(View v) {
				StringBuffer sb = new StringBuffer();
				String order_num;
				if (singleList != null) {
					// A comma goes in only before entries after the first. For entries X1, X2 and
					// X3, the loop builds "X1", then "X1,X2", then "X1,X2,X3".
					for (int i = 0; i < singleList.size(); i++) {
						order_num = singleList.get(i).getErp_order_num();
						if (i > 0) {
							nums = sb.append(",").toString();
						}
						nums = sb.append(order_num).toString();
					}
					sendSingleOrderDatas(nums);
				}else {
					ToastUtil.show(getApplicationContext(), "请选择要提货的订单");
				}
			}	
		});
	}

	/**
	 * 选择孤立订单后，发送数据接口
	 * @param nums 所有选中订单的订单号
	 */

	private void sendSingleOrderDatas(String nums) {
		
		GetNetworkData.getLogisticsJsonOrderData(IpConfig.URL, MyApplication.spBiz.getToken(),nums,"get_order", new MyRequestCallBack(SingleOrderDetailsActivity.this){
			private JSONObject json;
	
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				try {
					String result = responseInfo.result;
					json = new JSONObject(result);
					// Both branches show the server's data field, but only a true status opens the
					// distribution screen. This activity is not finished.
					if (json.getString("status").equals("true")) {
						ToastUtil.show(getApplicationContext(), json.getString("data"));
						Intent it = new Intent(getApplicationContext(), DriverDistributionActivity.class);
						startActivity(it);
					}else {
						ToastUtil.show(getApplicationContext(), json.getString("data"));
					}
					Log.i("result",""+result);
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

	@Override
	public void SingleOrderDetailsInfo(List<SingleOrderDetailsEntity> list) {
		// Keeps the list reference the adapter passes in, as it is.
		singleList = list;
	}
	

}
