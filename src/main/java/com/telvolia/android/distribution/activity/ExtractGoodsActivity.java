/*
 * Loads the current pick orders for the stored token, shows them as expandable groups of
 * sub-orders, and submits the chosen order numbers back to the server as one comma-separated
 * string. setData fills Orderlist and builds the adapter. The adapter reports choices through
 * SendExtractGoodsInfo and SingleOrderDetailsInfo, which store them in singleList and set the
 * select mode that the submit button reads. Deletions, by a long press on a group or by the
 * adapter's click callback, edit Orderlist and singleList in place and then refresh the adapter. A
 * successful submit opens DriverDistributionActivity and finishes this screen; the title bar's
 * back area offers logout, and the Back key sends the app to the home screen instead.
 */
package com.telvolia.android.distribution.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.telvolia.android.distribution.BaseActivity;
import com.telvolia.android.distribution.MyApplication;
import com.telvolia.android.distribution.adapter.ExtraGoodDatasAdapter;
import com.telvolia.android.distribution.config.IpConfig;
import com.telvolia.android.distribution.entity.ExtractGoodsEntity;
import com.telvolia.android.distribution.entity.ExtractGoodsEntityList;
import com.telvolia.android.distribution.entity.SingleOrderDetailsEntity;
import com.telvolia.android.distribution.httpUtils.GetNetworkData;
import com.telvolia.android.distribution.httpUtils.MyRequestCallBack;
import com.telvolia.android.distribution.neimeng.R;
import com.telvolia.android.distribution.utils.ExtractGoodsInfo;
import com.telvolia.android.distribution.utils.GsonUtil;
import com.telvolia.android.distribution.utils.LoadingDialog;
import com.telvolia.android.distribution.utils.ToastUtil;
import com.telvolia.android.distribution.utils.ToolsUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtractGoodsActivity extends BaseActivity implements ExtractGoodsInfo, PullToRefreshBase.OnRefreshListener2<ScrollView>, ExtraGoodDatasAdapter.Callback{
	private List<ExtractGoodsEntity> list;
	private String orderName, orderNumber;
	private TextView title_name, title_number;
	private TextView extract_goods_select_text;
	private TextView extract_goods_esc_text;
	private ExtraGoodDatasAdapter adapter;
	private ExpandableListView extractList;
	private TextView extract_titleview_center, extract_titleview_left;
	private String token;
	private RelativeLayout rl_extract_goods_esc_select;
	private LinearLayout extract_titleview_back;
	/**
	 * Replaced by setDialog on each load and by each submit tap; callbacks dismiss whichever
	 * instance the field holds when they run.
	 */
	private LoadingDialog mLoadingDialog;
	/**
	 * Today's date in yyyy.MM.dd form, shown in the centre of the title bar.
	 */
	private String strTime;
	private TextView extract_goods_bt;
	/**
	 * Sub-orders the adapter last reported as chosen; read by a mode 1 submit and trimmed when
	 * orders are deleted.
	 */
	private List<SingleOrderDetailsEntity> singleList;
	private PullToRefreshScrollView rl_extract_goods_list;
	/**
	 * Order groups from the last non-empty load; each group's getContent() holds its sub-orders,
	 * indexed by the group and child positions of the ExpandableListView.
	 */
	private List<ExtractGoodsEntity> Orderlist;
	private int selectFlag = 1;
	/**
	 * Submit mode: 0 sends every sub-order in Orderlist, 1 sends singleList, and 2 sends nothing
	 * and asks the user to choose.
	 */
	private int select = 0;
	/**
	 * The confirm dialog shown last, for either logout or a group delete; handlers and callbacks
	 * dismiss whichever dialog this field holds at that moment.
	 */
	private AlertDialog dialog;
	private int singgleStatus;
	/**
	 * Group and child positions of the sub-order to delete; set by click() or by a long press and
	 * read by deleteSmallOrder.
	 */
	private int mPosition;
	private int childId;
	private boolean bl;
	private List<ExtractGoodsEntity> newlist;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_extract_goods);
		token = MyApplication.spBiz.getToken();
		// setTime must run before setViews, which writes strTime into the title centre; setData
		// runs last because its callbacks use the views bound in setViews.
		setTime();
		setViews();
		setData();
	}

	private void setTime(){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		strTime = formatter.format(curDate);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("nums","extract_goods_bt---onResume--"+extract_goods_bt.isEnabled());
		extract_goods_bt.setEnabled(true);
	}

	private void setData(){
		// Shows a cancelable loading dialog, which both callbacks below dismiss.
		setDialog();
		GetNetworkData.getJsonOrderData(IpConfig.URL, this.token, "pick_biz", new MyRequestCallBack(this){

			private ExtractGoodsEntityList entity ;
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				try {
					mLoadingDialog.dismiss();
					String result = responseInfo.result;
					JSONObject jsonAll = new JSONObject(result);
					// getJSONArray throws when the key is missing; the catch below then absorbs
					// it, and the list shown stays as it was.
					JSONArray orderlist = jsonAll.getJSONArray("orderlist");
					// With no orders, a list shown before is emptied and its choice dropped, so its
					// orders cannot be submitted again.
					if(orderlist.length() == 0 ) {
						ToastUtil.show(getApplicationContext(), "当前没有配送任务");
						if (Orderlist != null) {
							Orderlist.clear();
							select = 0;
							adapter.notifyDataSetChanged();
						}
					}else{
						Log.i("得到的数据", "result--------" + result);
						// A non-empty response is parsed again with Gson into the typed entity;
						// the title text and Orderlist come from it, and a fresh adapter replaces
						// any earlier one.
						entity = GsonUtil.getEntity(result, ExtractGoodsEntityList.class);
						orderName = entity.getName();
						orderNumber = entity.getPlateNumber();
						setTitleData(orderName, orderNumber);
						Orderlist = entity.getOrderlist();
						setAdapter();
						Log.i("result", result);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				mLoadingDialog.dismiss();
				Log.i("bbbbb", "服务器访问异常----" + msg);
				ToastUtil.show(getApplicationContext(), "服务器访问异常，请稍后再试");
			}
		});
	}


	protected void setTitleData(String orderName, String orderNumber) {
		extract_titleview_left.setText(orderName);
		extract_goods_select_text.setText(orderNumber);
	}

	private void setAdapter() {
		// The activity is passed twice: once as the ExtractGoodsInfo listener for choices and once
		// as the Callback for click(). selectFlag stays 1 in this class.
		adapter = new ExtraGoodDatasAdapter(ExtractGoodsActivity.this, Orderlist,selectFlag,this,this);
		extractList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		mLoadingDialog.dismiss();
	}

	private void setViews() {
		title_name = (TextView) findViewById(R.id.title_name);
		title_number = (TextView) findViewById(R.id.title_number);
		rl_extract_goods_list = (PullToRefreshScrollView) findViewById(R.id.rl_extract_goods_list);
		extract_titleview_center = (TextView) findViewById(R.id.extract_titleview_center);
		extractList = (ExpandableListView) findViewById(R.id.extract_goods_list);
		extractList.setGroupIndicator(null);
		extractList.setOnItemLongClickListener(new MyListener());
		extract_titleview_left = (TextView) findViewById(R.id.extract_titleview_left);
		extract_titleview_back = (LinearLayout) findViewById(R.id.extract_titleview_back);
		extract_titleview_center.setText(strTime);
		// Only a pull down from the top triggers a refresh; onPullUpToRefresh is left empty.
		rl_extract_goods_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		rl_extract_goods_list.setOnRefreshListener(this);
		extract_titleview_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout layout = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_alertdialog, null);
				final TextView txt_title = (TextView) layout.findViewById(R.id.txt_title);
				Button btn_neg = (Button) layout.findViewById(R.id.btn_neg);
				Button btn_pos = (Button) layout.findViewById(R.id.btn_pos);
				txt_title.setText("您确定要退出吗");
				btn_neg.setText("取消");
				btn_pos.setText("确定");
				btn_neg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				btn_pos.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						logout();
					}
				});
				// Kept in the field so the cancel button and both logout callbacks can dismiss it.
				dialog = new AlertDialog.Builder(ExtractGoodsActivity.this).create();
				dialog.show();
				dialog.getWindow().setContentView(layout);
			}
		});

		extractList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			// Group expanded
			@Override
			public void onGroupExpand(int groupPosition) {
				// Marks the expanded group on its entity; the collapse and re-expand in
				// SendExtractGoodsInfo also lands here.
				if(Orderlist != null && Orderlist.size()>0){
					Orderlist.get(groupPosition).setSelect_click(true);
				}

			}
		});

		// 获取应用程序的小控件（wigits）
		extract_goods_select_text = (TextView) findViewById(R.id.extract_goods_select_text);
		extract_goods_esc_text = (TextView) findViewById(R.id.extract_goods_esc_text);
		rl_extract_goods_esc_select = (RelativeLayout) findViewById(R.id.rl_extract_goods_esc_select);
		extract_goods_bt = (TextView) findViewById(R.id.extract_goods_bt);
		Log.i("nums","extract_goods_bt---findViewById--"+extract_goods_bt.isEnabled());
		extract_goods_bt.setEnabled(true);
		extract_goods_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled on tap to block repeat submits; enabled again by onResume and by every outcome
				// that leaves this screen open.
				extract_goods_bt.setEnabled(false);
				Log.i("nums","extract_goods_bt---onClick--"+extract_goods_bt.isEnabled());

				// A non-cancelable dialog replaces the field, so the user cannot dismiss it while
				// the submit is pending.
				mLoadingDialog = new LoadingDialog(ExtractGoodsActivity.this);
				mLoadingDialog.setText(R.string.xlistview_header_hint_loading);
				mLoadingDialog.setCancelEnable(false);
				mLoadingDialog.show();
				//防止点击多次
				if(ToolsUtil.isFastDoubleClick()){
					mLoadingDialog.dismiss();
					extract_goods_bt.setEnabled(true);
				}else{
					String order ="";
					String nums ="";
					// One buffer collects a comma plus each order number, so nums always holds the
					// whole joined string. For example, A1 then B2 gives ",A1,B2", and
					// replaceFirst drops the leading comma to leave "A1,B2".
					StringBuffer sb = new StringBuffer();
					// Mode 0 walks every sub-order of every group, in list order.
					if(select == 0){//全订单提交
						Log.i("newlist","select +--0000-----"+select);
						if(Orderlist != null && Orderlist.size()>0){
							for (int j = 0; j < Orderlist.size(); j++) {
								for (int i = 0; i < Orderlist.get(j).getContent().size(); i++) {
									order = Orderlist.get(j).getContent().get(i).getErp_order_num().toString();
									nums = sb.append(",").append(order).toString();
								}
							}
							nums = nums.replaceFirst(",", "");
							sendExtractGoodsDatas(nums);
						}else{
							mLoadingDialog.dismiss();
							extract_goods_bt.setEnabled(true);
						}
					}else if(select == 1){//部分订单提交
						// Mode 1 sends only the sub-orders in singleList, in the order the adapter
						// reported them.
						if (singleList != null && singleList.size() > 0) {
							for (int j = 0; j < singleList.size(); j++) {
								order = singleList.get(j).getErp_order_num().toString();
								nums = sb.append(",").append(order).toString();
							}
							nums = nums.replaceFirst(",", "");
							sendExtractGoodsDatas(nums);
						}else{
							mLoadingDialog.dismiss();
							extract_goods_bt.setEnabled(true);
						}
					}else if(select == 2){
						mLoadingDialog.dismiss();
						extract_goods_bt.setEnabled(true);
						ToastUtil.show(getApplicationContext(),"请选择要提交的订单");
					}
				}
			}
		});

	}

	/**
	 * Logs out with the current token. The login screen opens after a "true" status or after any
	 * network failure, but the token is cleared only on a "true" status.
	 */
	private void logout(){
		GetNetworkData.getLogoutJsonOrder(IpConfig.URL,MyApplication.spBiz.getToken(),"logout",new MyRequestCallBack(this){
			private JSONObject json;
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				mLoadingDialog.dismiss();
				dialog.dismiss();
				try {
					String result=responseInfo.result;
					json = new JSONObject(result);
					// status is compared as the string "true"; any other value keeps this screen
					// open and shows the server's data message.
					if(json.getString("status").equals("true")){
						MyApplication.spBiz.clearToken();
						finish();
						Intent it=new Intent(getApplicationContext(), LoginActivity.class);
						startActivity(it);
						ToastUtil.show(getApplicationContext(),json.getString("data"));
					}else{
						ToastUtil.show(getApplicationContext(),json.getString("data"));
					}
					Log.i("result",result+"");

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				mLoadingDialog.dismiss();
				dialog.dismiss();
				Log.i("bbbbb", msg+"");
				finish();
				Intent it=new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(it);
			}
		});
	}


	/**
	 * Posts the joined order numbers under "pick_biz". A "true" status toasts the server message,
	 * opens DriverDistributionActivity and finishes this screen; a false status or a network
	 * failure re-enables the button.
	 */
	private void sendExtractGoodsDatas(final String nums){
		Log.i("nums","num3434343333s----"+nums);
		GetNetworkData.getLogisticsJsonOrderData(IpConfig.URL, MyApplication.spBiz.getToken(),nums, "pick_biz", new MyRequestCallBack(this){

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				try {
					String result = responseInfo.result;
					Log.i("nums", "result----" + result);
					JSONObject json=new JSONObject(result);
					if(json.getString("status").equals("true")){
						ToastUtil.show(getApplicationContext(), json.getString("data"));
						Intent it=new Intent(getApplicationContext(), DriverDistributionActivity.class);
						startActivity(it);
						mLoadingDialog.dismiss();
						finish();
					}else{
						mLoadingDialog.dismiss();
						extract_goods_bt.setEnabled(true);
						ToastUtil.show(getApplicationContext(), json.getString("data"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				mLoadingDialog.dismiss();
				extract_goods_bt.setEnabled(true);
				Log.i("bbbbb", msg+"");
				ToastUtil.show(getApplicationContext(), "服务器访问异常，请稍后再试");
			}
		});
	}

	private void setDialog() {
		mLoadingDialog = new LoadingDialog(this);
		mLoadingDialog.setText(R.string.xlistview_header_hint_loading);
		// Cancelable, unlike the submit dialog, so a slow load can be dismissed by the user.
		mLoadingDialog.setCancelEnable(true);
		mLoadingDialog.show();
	}

	@Override
	public void SendExtractGoodsInfo(List<SingleOrderDetailsEntity> list, int mPosition, Boolean bl) {
		this.singleList = list;
		this.mPosition = mPosition;
		this.bl = bl;
		this.bl = true;
		select = 1;
		if(singleList.size() == 0){//未选中任何订单
			select = 2;
		}
		extractList.collapseGroup(mPosition);
		extractList.expandGroup(mPosition);
	}
	@Override
	public void SingleOrderDetailsInfo(List<SingleOrderDetailsEntity> singleList, int mPosition, Boolean bl) {
		this.singleList = singleList;
		this.bl = bl;
		this.bl = true;
		select = 1;
		if(singleList.size() == 0){//全部
			select = 0;
		}
		adapter.notifyDataSetInvalidated();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("aaaaa", "de");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		PackageManager pm = this.getPackageManager();
		ResolveInfo homeInfo = pm.resolveActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			flag = true;
			ActivityInfo ai = homeInfo.activityInfo;
			Intent startIntent = new Intent(Intent.ACTION_MAIN);
			startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			startIntent.setComponent(new ComponentName(ai.packageName, ai.name));
			startActivitySafely(startIntent);
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private void startActivitySafely(Intent intent) {
		// The launcher is started in its own task; if it is missing or access is denied, a toast
		// reports it instead of the exception escaping.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "ActivityNotFoundExceptionnull", Toast.LENGTH_SHORT).show();
		} catch (SecurityException e) {
			Toast.makeText(this, "SecurityExceptionnull", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		setData();
		// The pull indicator closes right away; the reload itself completes later, in setData's
		// callback.
		rl_extract_goods_list.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

	}


	private void deleteSmallOrder() {
		// order is an entity, so singleList.remove takes the remove(Object) overload and drops the
		// equal entry if one is present, not an index.
		SingleOrderDetailsEntity order = Orderlist.get(mPosition).getContent().remove(childId);
		if (singleList != null) {
			singleList.remove(order);
		}
		adapter.notifyDataSetChanged();
	}

	
	/**
	 * Removes the whole group, then removes each of its sub-orders from singleList, then closes
	 * the confirm dialog.
	 */
	private void deleteLargeOrder(final int groupId){
		ExtractGoodsEntity group = Orderlist.remove(groupId);
		if (singleList != null) {
			singleList.removeAll(group.getContent());
		}
		dialog.dismiss();
		adapter.notifyDataSetChanged();
	}

	private class MyListener implements AdapterView.OnItemLongClickListener{

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View v, int pos,
				long id) {
			
			// The flat row position is converted to a packed position to tell group rows from
			// child rows.
			long packedPosition = extractList.getExpandableListPosition(pos);
			int type = ExpandableListView.getPackedPositionType(packedPosition);
			
			switch (type) {
			
			//小item
			case ExpandableListView.PACKED_POSITION_TYPE_CHILD:
				// A long press on a child only records its index for a later deleteSmallOrder;
				// nothing is deleted here.
				childId = ExpandableListView.getPackedPositionChild(packedPosition);
				break;
				
			//大item
			case ExpandableListView.PACKED_POSITION_TYPE_GROUP:		
				// groupId is final so that the confirm button's handler can pass it to
				// deleteLargeOrder.
				final int groupId = ExpandableListView.getPackedPositionGroup(packedPosition);
				ToastUtil.show(getApplicationContext(), "删除了===" + "——" + "+" + groupId);
				
				LinearLayout layout = (LinearLayout)LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_alertdialog, null);
				final TextView txt_title = (TextView)layout.findViewById(R.id.txt_title);
				Button btn_neg = (Button)layout.findViewById(R.id.btn_neg);
				Button btn_pos = (Button)layout.findViewById(R.id.btn_pos);
				txt_title.setText("您确定要删除吗");
				btn_neg.setText("取消");
				btn_pos.setText("确定");
				btn_neg.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}});
				btn_pos.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteLargeOrder(groupId);
					}});
				dialog = new AlertDialog.Builder(ExtractGoodsActivity.this).create();
				dialog.show();
				dialog.getWindow().setContentView(layout);
				break;
		}
			// Returns true for every row, so each long press counts as handled.
			return true;
		}
		
	}


	@Override
	public void click(View v) {
		// Maps the clicked view to its flat position and then to its group. The view's tag must
		// hold an Integer child index, or the cast fails.
		mPosition = ExpandableListView.getPackedPositionGroup(extractList.getExpandableListPosition(extractList.getPositionForView(v)));
		childId = (Integer) v.getTag();
		deleteSmallOrder();
	}
}
