/*
 * Shows one delivery stop's detail and lets the driver close it out. onCreate reads the order ids,
 * position, list size, next name and state from the launching intent. It hides the action button
 * for finished states, builds the popup and requests the detail. The answer fills the header and
 * the list and stores orderList. The button's popup then either confirms receipt for every order
 * in orderList or hands them to the exception-reporting screen, and position and listSize decide
 * where the flow goes after a confirmed receipt.
 */
package com.telvolia.android.distribution.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvolia.android.distribution.BaseActivity;
import com.telvolia.android.distribution.MyApplication;
import com.telvolia.android.distribution.adapter.OrderDetailsAdapter;
import com.telvolia.android.distribution.config.IpConfig;
import com.telvolia.android.distribution.entity.SingleOrderDetailsEntity;
import com.telvolia.android.distribution.entity.SingleOrderDetailsEntityList;
import com.telvolia.android.distribution.httpUtils.GetNetworkData;
import com.telvolia.android.distribution.httpUtils.MyRequestCallBack;
import com.telvolia.android.distribution.neimeng.R;
import com.telvolia.android.distribution.titleview.TitleView;
import com.telvolia.android.distribution.utils.GsonUtil;
import com.telvolia.android.distribution.utils.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * 配送订单详情
 */
public class OrdeDetailsActivity extends BaseActivity implements TitleView.OnCommonTitleClickListener{

	private TextView details_name;//配送订单详情医院名称
	private TextView details_address;//配送订单详情医院地址
	private TextView details_status;//配送订单详情状态
	private TextView details_order_bt;//配送订单详情开始触发弹出框按钮
	private ListView order_details_list;//配送订单详情list
	private TitleView titleView;//头部对象
	private PopupWindow pop;//配送订单详情按钮弹出框对象
	private Window window;
	private String orderDetails_name;
	private String state;//订单状态
	private int position;//判断当前是不是最后一个订单
	private String nextName;
	private int listSize;
	/**
	 * Set only by a successful detail answer and null until then; the button click checks it
	 * before opening the popup.
	 */
	private List<SingleOrderDetailsEntity> orderList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_order_activity);
		window = getWindow();
		//订单编号
		String driverContent=	getIntent().getStringExtra("driverDistributionList").replace("[", "").replaceAll("]","");
		// Both default to 0 when absent, so with no extras position 0 never equals listSize - 1
		// (-1) and a confirmed receipt just finishes.
		listSize = getIntent().getIntExtra("listSize", 0);
		position = getIntent().getIntExtra("position", 0);
		nextName = getIntent().getStringExtra("nextName");
		//订单状态
		state = getIntent().getStringExtra("state");
		//初始化对象
		setView();
		//判断订单状态
		if(state.equals("正常送达")||state.equals("异常送达")||state.equals("已提货")){
			// Stops already delivered or picked up get no action button, so neither a receipt nor
			// an exception can be sent from here.
			details_order_bt.setVisibility(View.GONE);
		}
		//初始化弹出框
		setPopwindow();
		//网络请求
		GetSingleOrderDetailsData(driverContent);
	}
	//网络请求实例对象
	private void GetSingleOrderDetailsData(final String driverContent) {
		// driverContent is the intent's list text with every bracket removed, e.g. "[12, 34]"
		// becomes "12, 34"; it is sent with the action "detail".
		String token = MyApplication.spBiz.getToken();
		GetNetworkData.getLogisticsJsonOrderData(IpConfig.URL,token, driverContent, "detail", new MyRequestCallBack(this) {
			private SingleOrderDetailsEntityList entity;

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				try {
					String result=responseInfo.result;
					entity = GsonUtil.getEntity(result, SingleOrderDetailsEntityList.class);
						// On a false status nothing is shown and orderList stays null, so the
						// popup cannot be opened.
						if(entity.getStatus()){
							//医院地址
							String orderDetails_address = entity.getAddress();
							//医院名称
							orderDetails_name = entity.getName();
							//急件
							String orderDetails_isfast = entity.getIsFast();
							//状态
							String orderDetails_state = entity.getState();
							setTextData(orderDetails_address , orderDetails_name ,orderDetails_isfast , orderDetails_state );
							orderList = entity.getContent();
							setAdapter(orderList);
						}
						Log.i("result", ""+result);
					} catch (Exception e) {
						// Parse errors, including a null entity, are only printed; the header and
						// list stay empty.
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
	//适配器
	private void setAdapter(List<SingleOrderDetailsEntity> singleOrderList) {
		OrderDetailsAdapter adapter = new OrderDetailsAdapter(OrdeDetailsActivity.this , singleOrderList);
		order_details_list.setAdapter(adapter);
	}
	//初始化订单头数据
	private void setTextData(String orderDetails_address, String orderDetails_name, String orderDetails_isfast, String orderDetails_state) {
			details_name.setText(orderDetails_name);
		details_address.setText(orderDetails_address);
		// The status line shows the state from the launching intent; the urgent flag and state
		// from the answer are passed in but not displayed.
		details_status.setText(state);
	}
	//初始化view
	private void setView() {
		details_name = (TextView) findViewById(R.id.details_order_hospital_name);
		//默认获取焦点
		details_name.setFocusable(true);
		details_name.setFocusableInTouchMode(true);
		details_name.requestFocus();
		details_address = (TextView) findViewById(R.id.details_order_hospital_address);
		details_status = (TextView) findViewById(R.id.details_order_status);
		details_order_bt = (TextView) findViewById(R.id.details_order_bt);
		order_details_list = (ListView) findViewById(R.id.distribution_order_details_list);
		details_order_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup's options send the orders of the detail answer, so it waits for them.
				if (orderList == null) {
					return;
				}
				pop.showAtLocation(v, Gravity.CENTER, 0, 0);
				// Dims the activity window to half opacity while the popup is up; the dismiss
				// listener puts alpha back to 1.
				WindowManager.LayoutParams params = window.getAttributes();
				params.alpha=0.5f;
				window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				window.setAttributes(params);
			}
		});
		titleView = (TitleView) findViewById(R.id.details_title);
		titleView.setTitleName("订单详情");
		titleView.setTitleLeftImage(R.drawable.titleview_left);
		titleView.setTitleClickListener(this);

	}
	//初始化弹出框
	private void setPopwindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.order_details_popu, null);
		LinearLayout ll_service_normal = (LinearLayout) view.findViewById(R.id.ll_service_normal);
		LinearLayout ll_service_abnormal = (LinearLayout) view.findViewById(R.id.ll_service_abnormal); 
		ll_service_normal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StringBuffer number = new StringBuffer();
				// Joins each order's ERP number with commas: orders A1 and B2 build ",A1,B2", and
				// dropping the first comma gives "A1,B2"; an empty list gives "".
				for (int i = 0; i < orderList.size(); i++) {
					number.append(",").append(orderList.get(i).getErp_order_num());
				}
				String nums = number.toString().replaceFirst(",", "");

				// Sends state code 50 with nextName; the screen stays open until the answer
				// decides whether to finish.
				sendConfirmReceipt(nums, "50", nextName);
				pop.dismiss();
			}
		});
		ll_service_abnormal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuffer number = new StringBuffer();
				// Same joining as the normal-receipt option.
				for (int i = 0; i < orderList.size(); i++) {
					number.append(",").append(orderList.get(i).getErp_order_num());
				}
				String nums = number.toString().replaceFirst(",", "");
				pop.dismiss();
				Intent it = new Intent(getApplicationContext() , ExceptionReportingActivity.class);
				//多个订单编号
				it.putExtra("nums", nums);
				//跳转传递医院名称
				it.putExtra("orderDetails_name", orderDetails_name);
				it.putExtra("nextName", nextName);
				it.putExtra("position", position);
				//列表数据总数
				it.putExtra("listSize", listSize);
				startActivity(it);
				// Closing this screen means backing out of the report does not return to this
				// detail.
				finish();
			}
		});
		// The background drawable together with outside-touch lets a tap outside the popup dismiss
		// it and fire the listener below.
		pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT,false);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Runs on every dismissal, including after an option is picked, so the half
				// opacity set on open is undone.
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.alpha = 1f;
				window.setAttributes(lp);
			}
		});

	}
	//网路请求实例对象---传递订单编号，根据订单编号确认收货
	private void sendConfirmReceipt(final String deliveryids , String stateCode,String nextName) {
		// deliveryids is the comma-joined ERP list from the normal option, sent with the action
		// "get_deliveryorder".
		String token = MyApplication.spBiz.getToken();
		GetNetworkData.getSendConfirmReceipt(IpConfig.URL, token, "get_deliveryorder", deliveryids, stateCode,nextName,new MyRequestCallBack(this) {
			private JSONObject json;

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				try {
					String result=responseInfo.result;
					json = new JSONObject(result);
					// Any other status, or a body that is not JSON, leaves the screen open with no
					// message.
					if(json.getString("status").equals("true")){
						//提示信息
						ToastUtil.show(getApplicationContext(), json.getString("data"));
						//判断当前是不是最后一个
						if (position == listSize-1){
							// The last stop (e.g. position 4 with listSize 5) opens the score
							// screen and leaves this one open; earlier stops just close this
							// screen.
							Intent it = new Intent(getApplicationContext(),ScoreActivity.class);
							startActivity(it);
						}else{
							finish();
						}
					}
					Log.i("result", ""+result);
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

	//头部接口回调
	@Override
	public void onCommonTitleClick(int buttonType) {
		// Only the left title button is handled; it closes the screen without sending anything.
		switch (buttonType) {
			case TitleView.COMMON_TITLE_LEFT:
				finish();
				break;
		default:
			break;
		}
	}
}
