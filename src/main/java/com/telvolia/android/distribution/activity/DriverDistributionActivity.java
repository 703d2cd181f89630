/*
 * Shows a driver's delivery rows and performance figures from the server, and handles the actions
 * a driver takes on each row. onCreate finds the views and then sends two separate requests,
 * "sign_biz" for the rows and header and "total" for the figures, and each response fills its own
 * views. Tapping a row starts LocationService and posts the row to go_detail. On success it opens
 * FillInTheReportActivity with request code 3, and a RESULT_OK coming back reloads both requests.
 * The adapter's callback posts update_performance and then reloads. When the list reports
 * is_complete "1", a dialog with no cancel leaves the "agin/" post as the only way forward.
 * driverDistributionList is shared state: each list response replaces it, and taps index it by
 * position.
 */
package com.telvolia.android.distribution.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.telvolia.android.distribution.BaseActivity;
import com.telvolia.android.distribution.MyApplication;
import com.telvolia.android.distribution.adapter.DriverDistributionAdapter;
import com.telvolia.android.distribution.config.IpConfig;
import com.telvolia.android.distribution.entity.DriverDistributionEntityList;
import com.telvolia.android.distribution.httpUtils.GetNetworkData;
import com.telvolia.android.distribution.httpUtils.MyRequestCallBack;
import com.telvolia.android.distribution.neimeng.R;
import com.telvolia.android.distribution.service.LocationService;
import com.telvolia.android.distribution.titleview.TitleView;
import com.telvolia.android.distribution.utils.LoadingDialog;
import com.telvolia.android.distribution.utils.SharedPreferencesUtil;
import com.telvolia.android.distribution.utils.ShowToastUtil;
import com.telvolia.android.distribution.utils.SignOutPopupWindow;
import com.telvolia.android.distribution.utils.ToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 司机配送任务页面
 */
public class DriverDistributionActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
    private TitleView mTitleView;
    private ListView distributionList;
    private TextView driver_name;
    private TextView driver_number;

    private TextView driver_exit_login;
    /**
     * Scratch slot for the row being parsed; each loop pass puts a new object here before adding
     * it to the list.
     */
    private DriverDistributionEntityList entity;
    private DriverDistributionAdapter adapter;
    private ImageView iv_shuxin;
    private TextView tv_performance_today;
    private TextView tv_performance_this_month;
    private RelativeLayout item_distribution_shuxin;
    private PullToRefreshScrollView peisong_list;
    private String orderName;
    private String orderNumber;
    private TextView tv_minute;
    private String nextName;
    /**
     * After each list load this holds the state of the last row, because the loop below overwrites
     * it for every row; an empty list leaves the old value.
     */
    private String state;
    /**
     * Seq of the most recently tapped row, passed to LocationService as the "taskNum" extra.
     */
    private String taskNum;
    private LinearLayout ll_driver_distribution;
    private LinearLayout bt;
    private LoadingDialog mLoadingDialog;
    /**
     * The end-of-shift dialog; it is dismissed before a new one replaces it and again in
     * onDestroy.
     */
    private Dialog dialog;
    private PopupWindow pop;

    private PopupWindow popupWindow;
    /**
     * The view handed over by the adapter callback; its image is swapped when update_performance
     * succeeds.
     */
    private ImageView iv_wei;
    /**
     * Read from SharedPreferencesUtil on every row tap and joined as "latitude,longitude" for
     * go_detail.
     */
    public String mlatitude;
    public String mlongitude;
    public String itemId;
    /**
     * Assigned a new list by every successful list response; row taps and the adapter callback
     * index it by position, so it must be the same list the adapter shows.
     */
    private List<DriverDistributionEntityList> driverDistributionList;
    private SignOutPopupWindow SignOutPOp;
   private   AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_distribution);

        nextName = getIntent().getStringExtra("nextName");
        // The views must be found first, because both response handlers write into them; the two
        // requests are independent and may answer in either order.
        intview();
        getDriverDistributionData();
        getScoreData();
    }

    /**
     * 动态请求显示绩效数据
     */
    private void getScoreData() {
        // The response must carry the keys total, month_total and estimated_all_time; getString
        // throws JSONException on a missing key, the catch swallows it, and the figures keep their
        // previous text.
        GetNetworkData.getJsonOrderData(IpConfig.URL, MyApplication.spBiz.getToken(), "total", new MyRequestCallBack(this) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                try {
                    String result = responseInfo.result;
                    Log.i("record---------------",result);
                    JSONObject json = new JSONObject(result);
                    String total = json.getString("total");
                    String month_total = json.getString("month_total");
                    String estimated_all_time = json.getString("estimated_all_time");
                    Log.i("record---------------","total-"+json );
                    Log.i("record---------------","month_total-"+month_total );
                    Log.i("record---------------","estimated_all_time-"+estimated_all_time );
                    // With total "12", month_total "340" and estimated_all_time "45", the views
                    // read "12", "340" and "45分钟".
                    setScoreData(total,month_total,estimated_all_time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                // A failure is only logged, so the figures on screen stay as they were.
                Log.i("123444555", msg + "");
                }
        });
    }
    /**
     * 显示绩效数据
     */
    protected void setScoreData(String total, String month_total,String estimated_all_time) {
        tv_performance_today.setText(total);
        tv_performance_this_month.setText(month_total);
        // TextUtils.isEmpty is true for null or "", and then the minute view is cleared instead of
        // showing a bare "分钟".
        if (TextUtils.isEmpty(estimated_all_time)){
            tv_minute.setText("");
        }else {
            tv_minute.setText(estimated_all_time + "分钟");
        }
    }
    /**
     * 设置dialog加载中......
     */
    private void setDialog() {
        // Each call builds a new dialog and overwrites the field, so the later dismiss calls reach
        // only the most recent one.
        mLoadingDialog = new LoadingDialog(DriverDistributionActivity.this);
        mLoadingDialog.setText(R.string.xlistview_header_hint_loading);
        mLoadingDialog.setCancelEnable(true);
        mLoadingDialog
                .show();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     *  启动定位
     */
    private void startService() {
        // taskNum must already be set by the row tap; the service is stopped again in either
        // callback of canView's request, in clickUndelivered's callbacks and in onDestroy.
        Intent intent = new Intent(getApplicationContext(), LocationService.class);
        intent.putExtra("taskNum", taskNum);
        startService(intent);
    }


    /**
     * 网络请求获取列表数据
     */
    private void getDriverDistributionData() {
        //设置dialog加载中......
        setDialog();
        // Expects status, result_list (rows with eight string keys each), is_complete, name,
        // driver_type and plateNumber. A missing key throws, which ends parsing at that point.
        GetNetworkData.getJsonOrderData(IpConfig.URL, MyApplication.spBiz.getToken(), "sign_biz", new MyRequestCallBack(this) {
            private JSONArray resultList;

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                // A new list is created for every response, so rows are never appended to the
                // previous load.
                driverDistributionList = new ArrayList<DriverDistributionEntityList>();
                try {
                    String result = responseInfo.result;
                    //请求到的数据
                    Log.i("656565", "请求到的数据----" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    // status is compared with the exact string "true"; any other value toasts the
                    // server's "data" text, and the adapter below is still rebuilt with the empty
                    // list, so the old rows vanish.
                    if ("true".equals(jsonObject.getString("status"))) {
                        resultList = jsonObject.getJSONArray("result_list");
                        for (int i = 0; i < resultList.length(); i++) {
                            entity = new DriverDistributionEntityList();
                            String ship_to_party_name = resultList.getJSONObject(i).getString("ship_to_party_name");
                            String sold_to_party = resultList.getJSONObject(i).getString("sold_to_party");
                            String state = resultList.getJSONObject(i).getString("state");
                            String seq = resultList.getJSONObject(i).getString("seq");
                            String itemId = resultList.getJSONObject(i).getString("id");
                            String estimated_time = resultList.getJSONObject(i).getString("estimated_time");
                            String arrive_time = resultList.getJSONObject(i).getString("arrive_time");
                            String click = resultList.getJSONObject(i).getString("click");
                            entity.setArrive_time(arrive_time);
                            entity.setState(state);
                            entity.setId(itemId);
                            entity.setSeq(seq);
                            Log.i("Amap==经度：纬度","seq--443334-:"+entity.getSeq());
                            entity.setShip_to_party_name(ship_to_party_name);
                            entity.setSold_to_party(sold_to_party);
                            entity.setEstimated_time(estimated_time);
                            entity.setClick(click);
                            driverDistributionList.add(entity);
                        }
                        //当班结束弹出退出对话框
                        if (!TextUtils.isEmpty(jsonObject.getString("is_complete"))) {
                            if ("1".equals(jsonObject.getString("is_complete"))) {
                                setDIaLog();
                            }
                        }
                        //司机姓名
                        if (!TextUtils.isEmpty(jsonObject.getString("name"))) {
                            driver_name.setText(jsonObject.getString("name"));
                        }
                        //司机类型
                        if (!TextUtils.isEmpty(jsonObject.getString("driver_type"))) {
                            // driver_type "0" shows the ll_driver_distribution_1 block and any
                            // other non-empty value hides it; an empty value leaves the visibility
                            // as it was.
                            if (!"0".equals(jsonObject.getString("driver_type"))) {
                                ll_driver_distribution.setVisibility(View.GONE);
                            } else {
                                ll_driver_distribution.setVisibility(View.VISIBLE);
                            }
                        }
                        //车牌号
                        if (!TextUtils.isEmpty(jsonObject.getString("plateNumber"))) {
                            driver_number.setText(jsonObject.getString("plateNumber"));
                        }
                    } else {
                        ShowToastUtil.MyToast(getApplicationContext(), jsonObject.getString("data"));
                    }
                    // The adapter is rebuilt on every response that parses, and this call also
                    // closes the loading dialog opened at the start of the request.
                    setDriverDistributionAdapter(driverDistributionList);
                    // The qualifier targets the activity's field; the loop leaves it at the last
                    // row's state.
                    for (int i = 0; i < driverDistributionList.size(); i++) {
                        DriverDistributionActivity.this.state = driverDistributionList.get(i).getState();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                // On failure the loading dialog is closed and a "no orders" toast appears, while
                // the list keeps its previous rows.
                mLoadingDialog.dismiss();
                Log.i("失败原因", msg);
                ToastUtil.show(getApplicationContext(),
                        "当前没有订单");
            }
        });
    }

    /**
     * 当班结束弹出退出对话框
     */
    private void setDIaLog() {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.sign_out_popu, null);
        // Not cancelable, so the only way out of this dialog is the tv_out button. A reload's
        // dialog replaces the one shown before.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(this).create();
        dialog.setCancelable(false);
        dialog.show();
        // The content is set after show(), because AlertDialog puts its own layout in place when
        // first shown and would otherwise cover this one.
        dialog.getWindow().setContentView(layout);
        // Every tap sends the "agin/" post again; the dialog stays up until that post succeeds and
        // the activity finishes, and onDestroy then dismisses it.
        TextView tv_out = (TextView) layout.findViewById(R.id.tv_out);
        tv_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //上传标识id
                getUserExitMark();
            }
        });
    }

    /**
     * 上传标识
     */
    private void getUserExitMark() {
        Log.i("getUserExitMark","上传进入----");
        // 创建请求对象
        RequestParams params = new RequestParams();
        // Every direct HttpUtils post in this activity sends the token in this same "Token
        // <value>" header, trimmed of surrounding spaces.
        params.addHeader("Authorization", "Token " + MyApplication.spBiz.getToken().trim());
        String url = IpConfig.URL + "agin/";
        HttpUtils mhttp = new HttpUtils();
        // A POST with only the header and no body. With status "true" it opens
        // ExtractGoodsActivity and finishes this screen; any other status does nothing visible,
        // and a failure is only logged.
        mhttp.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e("getUserExitMark","失败getUserExitMark原因--"+msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String resyt = responseInfo.result;
                        Log.i("getUserExitMark","上传getUserExitMark成功--"+resyt);
                        try {
                            JSONObject jsonObject = new JSONObject(resyt);
                            if ("true".equals(jsonObject.getString("status"))) {
                                Intent intent = new Intent(getApplicationContext(), ExtractGoodsActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 配送司机列表
     */
    private void setDriverDistributionAdapter(List<DriverDistributionEntityList> driverDistributionList) {
        // A new adapter is made for each load rather than updating the old one, and the callback
        // is attached to that new adapter each time.
        adapter = new DriverDistributionAdapter(this, driverDistributionList);
        distributionList.setAdapter(adapter);
        mLoadingDialog.dismiss();
        //完成未完成回调
        adapter.setmCallback(new DriverDistributionAdapter.Callback() {
            @Override
            public void click(View view, int position) {
                Log.i("respon", "上传4444成功---" + position);
                // The clicked view must be an ImageView or the cast throws; it is kept so the
                // success handler can change its image after the request.
                iv_wei = (ImageView) view;
                clickUndelivered(position);
            }
        });
    }

    /**
     * 初始化控件
     */
    private void intview() {
        distributionList = (ListView) findViewById(R.id.distribution_list);

        peisong_list = (PullToRefreshScrollView) findViewById(R.id.peisong_list);
        // PULL_FROM_START enables only the pull-down gesture, which calls onPullDownToRefresh.
        peisong_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //刷新
        iv_shuxin = (ImageView) findViewById(R.id.iv_shuxin);
        //司机姓名
        driver_name = (TextView) findViewById(R.id.driver_name);
        tv_minute = (TextView) findViewById(R.id.tv_minute);

        //下拉刷新回调
        peisong_list.setOnRefreshListener(this);
        iv_shuxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh icon reloads only the list and header, not the performance figures.
                getDriverDistributionData();
            }
        });


        //listView 点击事件
        distributionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                //根据点击的position  判断车是否到达目的地
                taskNum = driverDistributionList.get(position).getSeq();
                startService();

                // canView then posts the row's seq with the stored coordinates to go_detail.
                canView(position);
            }


        });
        //车牌号
        driver_number = (TextView) findViewById(R.id.driver_number);

        //当日绩效
        tv_performance_today = (TextView) findViewById(R.id.tv_performance_today);
        //本月绩效
        tv_performance_this_month = (TextView) findViewById(R.id.tv_performance_this_month);

        //司机姓名点击事件
        driver_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickNamePopupWindow(view);
            }
        });

        //获取安卓手机当前时间
        SimpleDateFormat timeformatter = new SimpleDateFormat("HH:mm");
        Date timeDate = new Date(System.currentTimeMillis());
        String time = timeformatter.format(timeDate);
        //获取安卓手机当前日期
        SimpleDateFormat datematter = new SimpleDateFormat("yyyy.MM.dd");
        Date curDate = new Date(System.currentTimeMillis());
        String date = datematter.format(curDate);

        TextView driver_date = (TextView) findViewById(R.id.driver_date);
        TextView driver_time = (TextView) findViewById(R.id.driver_time);
        driver_time.setText(time);
        driver_date.setText(date);
        ll_driver_distribution = (LinearLayout) findViewById(R.id.ll_driver_distribution_1);
        bt = (LinearLayout) findViewById(R.id.ll_driver_distribution_bt);
        //供货商配送  页面底部文字的点击事件
        bt.setOnClickListener(new View.OnClickListener() {
            private AlertDialog dialog;

            @Override
            public void onClick(View v) {
                //跳转页面并退登
                getUserExitMark();
            }

        });
    }

    //点姓名弹出popu
    private void ClickNamePopupWindow(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.click_name_pop, null);
        // The fourth argument makes the popup focusable; every tap on the name builds a new popup
        // and overwrites the field.
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);

        TextView exit_login = (TextView) contentView.findViewById(R.id.exit_login);
        TextView modify_password = (TextView) contentView.findViewById(R.id.modify_password);
        popupWindow.setOutsideTouchable(false);
        // Logout sends the request before dismissing the popup; what happens next depends only on
        // the response.
        exit_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                logout();
                popupWindow.dismiss();
            }
        });
        modify_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the password screen without finishing this one, so this screen is still
                // there when the driver comes back.
                startActivity(new Intent(getApplicationContext(), NewPasswordMainActivity.class));
                popupWindow.dismiss();
            }
        });
        popupWindow.showAsDropDown(driver_name);
        popupWindow.showAsDropDown(view);
    }

    private void logout() {
        // With status "true" the token is cleared, this screen finishes and LoginActivity opens;
        // otherwise only the server's "data" text is toasted. A failure shows a generic
        // server-error toast.
        GetNetworkData.getLogoutJsonOrder(IpConfig.URL, MyApplication.spBiz.getToken(), "logout", new MyRequestCallBack(this) {
            private JSONObject json;

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                try {
                    String result = responseInfo.result;
                    json = new JSONObject(result);
                    if (json.getString("status").equals("true")) {
                        //清除token
                        MyApplication.spBiz.clearToken();
                        finish();
                        Intent it = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(it);
                        ToastUtil.show(getApplicationContext(), json.getString("data"));
                    } else {
                        ToastUtil.show(getApplicationContext(), json.getString("data"));
                    }
                    Log.i("result", result + "");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                Log.i("bbbbb", msg + "");
                ToastUtil.show(getApplicationContext(),
                        "服务器访问异常，请稍后再试");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is never passed to the superclass, so the default back handling does not run and
        // this screen cannot be left with the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    //安全Activity跳转
    private void startActivitySafely(Intent intent) {
        // FLAG_ACTIVITY_NEW_TASK is added before starting, and the two caught exceptions become
        // short toasts instead of crashing the screen.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Request code 3 is the one canView uses for FillInTheReportActivity; only RESULT_OK
            // reloads both the list and the figures, and any other result leaves the screen as it
            // is.
            case 3://判断请求码，是3则刷新当前界面
                if (resultCode == RESULT_OK) {
                    getDriverDistributionData();
                    getScoreData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 修改订单状态
     */  private void ModifyOrderStatus(String driverContent) {
        // 创建请求对象
        RequestParams params = new RequestParams();
        //请求的参数
        params.addBodyParameter("seq", driverContent);
        // Posts the given seq to change_state/. With status "true" both requests reload; otherwise
        // the server's "data" text is toasted.
        params.addHeader("Authorization", "Token " + MyApplication.spBiz.getToken().trim());
        String url = IpConfig.URL + "change_state/";
        HttpUtils mhttp = new HttpUtils();
        mhttp.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e("responseInfo","失败原因"+msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String resyt = responseInfo.result;
                        Log.e("responseInfo","失败原因3444444444"+resyt);
                        try {


                            JSONObject jsonObject = new JSONObject(resyt);
                            // The test here is an exact equals("true"), while canView and
                            // clickUndelivered use Boolean.valueOf, which ignores case: "TRUE"
                            // passes there but not here.
                            if (jsonObject.getString("status").equals("true")) {
                                 //成功重新获取数据列表
                                getDriverDistributionData();

                                getScoreData ();
                            } else {
                                ShowToastUtil.MyToast(getApplicationContext(), jsonObject.getString("data"));
                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    /**
     * PullToRefreshBase 下拉刷新回调
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        //重取数据
        getDriverDistributionData();
        // Both requests are only sent at this point and have not answered yet.
        getScoreData();
        // The pull indicator is closed right after sending, not when the responses arrive; the
        // loading dialog opened by the list request shows progress in the meantime.
        peisong_list.onRefreshComplete();
    }

    /**
     * PullToRefreshBase 上拉加载回调
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-up is not enabled in PULL_FROM_START mode; if it ever fires, it just resets the
        // indicator.
        peisong_list.onRefreshComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the end-of-shift dialog if one exists, then stops LocationService in case a row
        // tap started it and go_detail has not answered yet.
        if (dialog != null) {
            dialog.dismiss();
        }
        stopService(getApplicationContext());
    }

    //点到司机详情页面
    private void canView(int position) {
        // The tapped row, kept for the answer: the list may reload before it comes.
        final DriverDistributionEntityList row = driverDistributionList.get(position);
        // Coordinates come from SharedPreferencesUtil rather than a live fix; with stored values
        // 40.8 and 111.7 the coordinate parameter is "40.8,111.7".
        mlatitude = SharedPreferencesUtil.getLatitude(getApplicationContext());
         mlongitude = SharedPreferencesUtil.getLongitude(getApplicationContext());
        // 创建请求对象
        RequestParams params = new RequestParams();

        //请求的参数
        params.addBodyParameter("seq", row.getSeq());
        params.addBodyParameter("coordinate", mlatitude + "," + mlongitude);
        params.addHeader("Authorization", "Token " + MyApplication.spBiz.getToken().trim());
        String url = IpConfig.URL + "go_detail";
        HttpUtils mhttp = new HttpUtils();
        mhttp.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // The service started by the row tap is stopped once go_detail answers,
                        // whether the call fails or succeeds.
                        stopService(getApplicationContext());
                        Log.i("responseInfo失败原因", "失败原因" + msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        stopService(getApplicationContext());
                        String resyt = responseInfo.result;
                        Log.i("respon", "上传4444成功" + resyt);
                        try {
                            JSONObject JsonObject = new JSONObject(resyt);
                            // Boolean.valueOf returns true only for "true" in any letter case; any
                            // other status toasts the server's "data" text.
                            if (Boolean.valueOf(JsonObject.getString("status"))) {
                                Intent it = new Intent(getApplicationContext(), FillInTheReportActivity.class);
                                // Seq and state come from the row captured at tap time, so a list
                                // reload in between cannot change which row is reported.
                                it.putExtra("seq", row.getSeq());
                                it.putExtra("state", row.getState());

                                // Code 3 sends the answer to onActivityResult, which reloads the
                                // screen only on RESULT_OK.
                                startActivityForResult(it, 3);
                            } else {
                                ShowToastUtil.MyToast(getApplicationContext(), JsonObject.getString("data"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    //停止定位服务
    public static void stopService(Context context) {
        // Static, so it needs a Context passed in; stopping a LocationService that is not running
        // has no effect.
        context.stopService(new Intent(context, LocationService.class));
    }
    //完成未完成回调
    public void clickUndelivered(int mPosition) {
        RequestParams params = new RequestParams();
        // The position comes from the adapter callback and must index the list currently shown;
        // the row's id, not its seq, goes in the body.
        params.addBodyParameter("id", driverDistributionList.get(mPosition).getId());
        params.addHeader("Authorization", "Token " + MyApplication.spBiz.getToken().trim());
        String url = IpConfig.URL + "update_performance/";
        HttpUtils mhttp = new HttpUtils();
        mhttp.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // This handler also stops LocationService on both outcomes, matching
                        // canView.
                        stopService(getApplicationContext());
                        Log.i("responseInfo失败原因", "失败原因" + msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        stopService(getApplicationContext());
                        String resyt = responseInfo.result;
                        Log.i("respon", "上传4444成功" + resyt);
                        try {
                            JSONObject JsonObject = new JSONObject(resyt);
                            if (Boolean.valueOf(JsonObject.getString("status"))) {
                                ShowToastUtil.MyToast(getApplicationContext(), JsonObject.getString("data"));
                                // The tapped image changes at once, before the reload below
                                // rebuilds the adapter from the server's new data.
                                iv_wei.setImageResource(R.drawable.hui_wei2);
                                //成功重新获取数据列表
                                  getDriverDistributionData();
                                // The figures reload as well, since marking a row changes the
                                // performance totals the server returns.
                                getScoreData ();
                            } else {
                                ShowToastUtil.MyToast(getApplicationContext(), JsonObject.getString("data"));
                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }


}
