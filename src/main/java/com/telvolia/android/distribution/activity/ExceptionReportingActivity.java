/*
 * Shows the order numbers passed in as a comma-separated extra, lets the user mark single orders
 * with an exception reason picked in a popup grid, and then submits the remaining orders as
 * normal. Reasons are fetched once at start. The list adapter calls SendExceptionReportingInfo
 * when an order is checked, which opens the popup, and the reason adapter calls
 * SendExceptionResonInfo as reasons are tapped. Confirming the popup reports the reason code for
 * that order. A successful report sets flag, which the bottom button needs before it sends the
 * numbers in exceptionSelectList. Success then opens the score screen when this was the caller's
 * last position, and the distribution screen otherwise.
 */
package com.telvolia.android.distribution.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvolia.android.distribution.MyApplication;
import com.telvolia.android.distribution.adapter.ExceptionReasonAdapter;
import com.telvolia.android.distribution.adapter.ExceptionReportingAdapter;
import com.telvolia.android.distribution.config.IpConfig;
import com.telvolia.android.distribution.entity.ExceptionReasonEntity;
import com.telvolia.android.distribution.entity.ExceptionReportingEntity;
import com.telvolia.android.distribution.httpUtils.GetNetworkData;
import com.telvolia.android.distribution.httpUtils.MyRequestCallBack;
import com.telvolia.android.distribution.neimeng.R;
import com.telvolia.android.distribution.titleview.TitleView;
import com.telvolia.android.distribution.utils.ExceptionReasonInfo;
import com.telvolia.android.distribution.utils.ExceptionReportingInfo;
import com.telvolia.android.distribution.utils.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExceptionReportingActivity extends Activity implements ExceptionReportingInfo,ExceptionReasonInfo{
	private TitleView title;
	private TextView exceptionRepprtingName;
	private TextView exception_reporting_bt;
	private ListView exceptionReportingList;
	private List<ExceptionReportingEntity> exceptionList;
	private ExceptionReportingAdapter adapter;
	// Empty until the reasons arrive, so the back key and the popup work before (or without) them.
	private ArrayList<ExceptionReasonEntity> exceptionReasonList = new ArrayList<ExceptionReasonEntity>();
	private PopupWindow pop;
	private GridView exceptionResporting_gv;
	private String orderDetails_name;
	/**
	 * Order numbers split from the nums extra, one row each.
	 */
	private String[] mumsList;
	/**
	 * Size of the caller's order list; compared with bposition to tell whether this was its last
	 * entry.
	 */
	private int listSize;
	private ExceptionReasonAdapter reasonAdapter;
	// 弹出一而原因的对应下标
	private int rposition;
	//订单序号的下标
	private int eposition;
	/**
	 * Set to 1 only after a successful exception report; until then the submit button only shows a
	 * toast.
	 */
	private int flag;
	private String numOrders;
	//当前订单在列表中的下标
	private int bposition;
	private String nextName;
	/**
	 * Reason selection state from the reason adapter; null means no reason has been tapped since
	 * the popup opened.
	 */
	private List<Boolean> selects;
	private boolean ischeched;
	/**
	 * The list the order adapter last passed in; its size decides whether normal orders remain to
	 * submit.
	 */
	private List<ExceptionReportingEntity> exceptionSelectList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exception_reporting);
		Intent intent=getIntent();
		String nums = intent.getStringExtra("nums");
		orderDetails_name = intent.getStringExtra("orderDetails_name");
		// When both extras are missing, position and listSize are both -1, so -1 never equals
		// listSize-1 (-2) and the distribution screen is chosen.
		bposition = getIntent().getIntExtra("position", -1);
		listSize = getIntent().getIntExtra("listSize", -1);
		nextName=getIntent().getStringExtra("nextName");
		// Requires the nums extra; for example "A1,B2" gives two rows.
		mumsList = nums.split(",");
		setView();
		exceptionRepprtingName.setText(orderDetails_name);
		setData();
		// The popup is built before the reasons arrive; each time it opens it reads the current
		// reason list.
		setPopwindow();
		setExceptionReportingData();
	}
	
	private void setExceptionReportingData() {
		GetNetworkData.getSendExceptionReporting(IpConfig.URL,MyApplication.spBiz.getToken(),"get_exceptions",
				new MyRequestCallBack(this){
					private JSONArray array;
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						// Replaces the list instead of clearing it, so each later reason adapter
						// and click handler reads the field and sees the new entries.
						exceptionReasonList=new ArrayList<ExceptionReasonEntity>();
						try {
							String result =responseInfo.result;
							Log.i("result", ""+result);
							array = new JSONArray(result);
							for (int i = 0; i <array.length(); i++) {
								// A missing code or name throws a JSONException, which the catch
								// below logs, keeping the reasons added before it.
								exceptionReasonList.add(new ExceptionReasonEntity(array.getJSONObject(i).getString("code"), array.getJSONObject(i).getString("name")));
							}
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

	private void setData() {
		exceptionList = new ArrayList<ExceptionReportingEntity>();
		for (int i = 0; i < mumsList.length; i++) {
			ExceptionReportingEntity exceptionReportingEntity = new ExceptionReportingEntity(
					mumsList[i]);
			exceptionList.add(exceptionReportingEntity);
		}
		setExceptionAdapter(exceptionList);
	}

	private void setExceptionAdapter(List<ExceptionReportingEntity> exceptionList) {
		adapter = new ExceptionReportingAdapter(this, exceptionList, this);
		exceptionReportingList.setAdapter(adapter);
	}

	private void setView() {
		title = (TitleView) findViewById(R.id.exception_reporting_title);
		title.setTitleLeftImage(R.drawable.titleview_left);
		title.setTitleName("异常签收报告");
		title.setTitleClickListener(new TitleView.OnCommonTitleClickListener() {
			@Override
			public void onCommonTitleClick(int buttonType) {
				switch (buttonType) {
				case TitleView.COMMON_TITLE_LEFT:
					finish();
					break;
				}
			}
		});
		exceptionRepprtingName = (TextView) findViewById(R.id.exception_repprting_name);
		exceptionRepprtingName.setFocusable(true);
		exceptionRepprtingName.setFocusableInTouchMode(true);
		exceptionRepprtingName.requestFocus();
		exception_reporting_bt = (TextView) findViewById(R.id.exception_reporting_bt);
		exception_reporting_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submitting is refused until at least one exception report has succeeded.
				if (flag==1) {
					if (exceptionSelectList.size()>0) {
						StringBuffer sb=new StringBuffer();
						numOrders="";
						for (int i = 0; i <exceptionSelectList.size(); i++) {
							String num=exceptionSelectList.get(i).getNums();
							// Each pass prefixes a comma, so A1 and B2 build ",A1,B2"; the
							// replaceFirst below strips the leading comma to give "A1,B2".
							numOrders=sb.append(",").append(num).toString();
						}
						numOrders=numOrders.replaceFirst(",", "");
						SendNormalOrderData(numOrders);
					}else if (exceptionSelectList.size()==0) {
						ToastUtil.show(getApplicationContext(), "已无可提交的订单");
					}
				}else{
					ToastUtil.show(getApplicationContext(), "请先选择提交异常订单");
				}
			
			}
		});
		exceptionReportingList = (ListView) findViewById(R.id.exception_reporting_list);

	}
	
	protected void SendNormalOrderData(String nums) {
		// Sends the joined order numbers with the fixed value "50" and the nextName extra to the
		// get_deliveryorder action.
		GetNetworkData.getSendConfirmReceipt(IpConfig.URL, MyApplication.spBiz.getToken(), "get_deliveryorder", nums,"50",nextName,
				new MyRequestCallBack(this){
					private JSONObject json;
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo){
						super.onSuccess(responseInfo);
						try {
							String result=responseInfo.result;
							json=new JSONObject(result);
							if (json.getString("status").equals("true")) {
								ToastUtil.show(getApplicationContext(), "提交正常订单成功");
								// With listSize 5 and position 4 this order was the last one, so
								// the score screen opens next.
								if (bposition==listSize-1) {
									Intent it = new Intent(getApplicationContext(), ScoreActivity.class);
									startActivity(it);
								}else{
									Intent it = new Intent(getApplicationContext(), DriverDistributionActivity.class);
									startActivity(it);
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

	@Override
	public void SendExceptionReportingInfo(List<ExceptionReportingEntity> list, int eposition,
			CheckBox cb,boolean ischeched) {
		// Stores the row index and checked state so the popup's confirm handler knows which order
		// to report and whether to relabel or remove it.
		this.exceptionSelectList = list;
		this.eposition = eposition;
		this.ischeched = ischeched;
		if (ischeched) {
			// Cleared so the confirm button does nothing until a reason is tapped in this popup.
			selects = null;
			// A fresh reason adapter is built on each opening, over the reason list as it stands
			// now.
			setExceptionReasonAdapter(exceptionReasonList);
			reasonAdapter.setType("1");
			pop.showAtLocation(exceptionReportingList, Gravity.CENTER, 0, 0);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// Dims the activity behind the popup; the dismiss listener restores full opacity.
			lp.alpha = 0.4f;
			getWindow().setAttributes(lp);
		}
	}
	
	
	/**
	 * 获取异常签收原因
	 */
	@Override
	public void SendExceptionResonInfo(int rposition, List<Boolean> selects,boolean ischeched) {
		//要传过去的参数
		if (ischeched) {
			// Only a checked reason updates the index; unchecking keeps the previous one.
			this.rposition=rposition;
		}
		this.selects=selects;
		reasonAdapter.notifyDataSetChanged();
	}

	protected void setExceptionReasonAdapter(ArrayList<ExceptionReasonEntity> exceptionReasonList) {
		reasonAdapter = new ExceptionReasonAdapter(this, exceptionReasonList, this);
		exceptionResporting_gv.setAdapter(reasonAdapter);
	}
	
	private void setPopwindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.exception_reporting_popu, null);
		exceptionResporting_gv = (GridView) view.findViewById(R.id.exception_resporting_popu_gv);
		TextView exceptionResporting_bt = (TextView) view.findViewById(R.id.exception_resporting_popu_bt);
		ImageView exception_resporting_popu_close= (ImageView) view.findViewById(R.id.exception_resporting_popu_close);
		exceptionResporting_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selects!=null) {
					//原因的条目数量
					if (selects.size()==0) {
						ToastUtil.show(getApplicationContext(), "请选择一个原因");	
					}else{	
						// rposition and eposition index the reason and order lists, so both must
						// still be in range when confirming.
						SendExceptionRepprtingData(exceptionReasonList.get(rposition).getCode(),exceptionList.get(eposition).getNums());
						//点击订单变为选中异常图标
						if (ischeched) {
							exceptionList.get(eposition).setStauts(exceptionReasonList.get(rposition).getName());
						}else if(!ischeched){
							//移除
							exceptionList.remove(eposition);
						}
						adapter.notifyDataSetChanged();
						pop.dismiss();
						// Clears the reason flags so the next popup starts with none selected.
						for (int i = 0; i < exceptionReasonList.size(); i++) {
							exceptionReasonList.get(i).setSelect(false);
						}
					}
				}
			}
		});
		exception_resporting_popu_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				for (int i = 0; i < exceptionReasonList.size(); i++) {
					exceptionReasonList.get(i).setSelect(false);
				}
			}
		});
		// Built non-focusable and made focusable below, so the popup takes key and touch focus
		// while shown.
		pop = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT, false);
		// A background drawable is set so outside touches can dismiss the popup on older platform
		// versions.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				for (int i = 0; i < exceptionReasonList.size(); i++) {
					exceptionReasonList.get(i).setSelect(false);
				}
			}
		});
	}

	protected void SendExceptionRepprtingData(String code,String nums) {
		// Reports one order number with one reason code and nextName under the causes_exceptions
		// action; the server answers with a JSON status.
		GetNetworkData.getSendExceptionReportingData(IpConfig.URL,MyApplication.spBiz.getToken(),"causes_exceptions",
				nums,code,nextName, new MyRequestCallBack(this){
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						try {
							String result=responseInfo.result;
							JSONObject json=new JSONObject(result);
							if (json.getString("status").equals("true")) {
								ToastUtil.show(getApplicationContext(), "异常订单确认完成");
								flag=1;
								//说明是提交的最后一个异常订单号
								if (exceptionSelectList.size()==0) {
									if (bposition==listSize-1) {
										Intent it = new Intent(getApplicationContext(), ScoreActivity.class);
										startActivity(it);
									}else{
										Intent it = new Intent(getApplicationContext(), DriverDistributionActivity.class);
										startActivity(it);
									}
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// The reason flags live in the shared list, so they are reset here before leaving.
			for (int i = 0; i < exceptionReasonList.size(); i++) {
				exceptionReasonList.get(i).setSelect(false);
			}	
			// Back clears the reason selections and finishes; other keys get the default handling.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
