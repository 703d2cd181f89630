/*
 * Lets the user report on each item of one order and then sign the order off. onCreate reads state
 * and seq from the intent and starts two requests: one fills exceptionReasonList from
 * get_exceptions, and the other fills orderDetails, which backs the list adapter. Main-screen
 * clicks, the shared popup listener itemsOnClick and the adapter callbacks set type, flag_bt,
 * rposition, mCode and images. The photo popup's confirm then dispatches on flag_bt to one of four
 * uploads to add_good_image, and three of them chain confirm_goods before reloading the rows.
 * Anything that indexes exceptionReasonList needs the reason request to have succeeded first.
 */
package com.telvolia.android.distribution.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvolia.android.distribution.BaseActivity;
import com.telvolia.android.distribution.MyApplication;
import com.telvolia.android.distribution.adapter.ExceptionReasonAdapter;
import com.telvolia.android.distribution.adapter.FillInTheReportAdapter;
import com.telvolia.android.distribution.config.IpConfig;
import com.telvolia.android.distribution.entity.ExceptionReasonEntity;
import com.telvolia.android.distribution.entity.ExceptionReportingEntity;
import com.telvolia.android.distribution.entity.SingleOrderDetails;
import com.telvolia.android.distribution.entity.SingleOrderDetailsEntityList;
import com.telvolia.android.distribution.httpUtils.GetNetworkData;
import com.telvolia.android.distribution.httpUtils.MyRequestCallBack;
import com.telvolia.android.distribution.neimeng.R;
import com.telvolia.android.distribution.utils.AbnormalReasonPopupWindow;
import com.telvolia.android.distribution.utils.AddPicturesPopupWindow;
import com.telvolia.android.distribution.utils.ExceptionReasonInfo;
import com.telvolia.android.distribution.utils.ExceptionReportingInfo;
import com.telvolia.android.distribution.utils.FillIntheInfo;
import com.telvolia.android.distribution.utils.GsonUtil;
import com.telvolia.android.distribution.utils.LoadingDialog;
import com.telvolia.android.distribution.utils.ModifyExceptionStatusPopupWindow;
import com.telvolia.android.distribution.utils.PictureCompress;
import com.telvolia.android.distribution.utils.ShowToastUtil;
import com.telvolia.android.distribution.utils.StateInfo;
import com.telvolia.android.distribution.utils.ToastUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:填写报告
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.KITKAT)
public class FillInTheReportActivity extends BaseActivity implements View.OnClickListener,
        ExceptionReportingInfo, ExceptionReasonInfo, FillIntheInfo,StateInfo {

    private RelativeLayout tvReportDetermine;        // 确定按钮
    private TextView ReporNormalBt;                  //正常按钮
    private TextView ReporAbnormalBt;                // 异常按钮
    private TextView AbnormalReasonBt;               //异常按钮
    private TextView AbnormalBt;                     //异常按钮
    private TextView DrugName;                       //单品名称
    public CheckBox mCheckBox;                      //checkBox
    private ListView lvReporDataList;               //listview数据
    private LinearLayout LlBackOff;                 //返回按钮
    private LinearLayout extract_titleview_back;    //提取直接填写返回按钮
    private LinearLayout LinearLayoutPhoto;
    /**
     * Panel shown and hidden by DisplayException; tapping abnormal_bt or abnormal_reason_bt hides
     * it again before the reason popup opens.
     */
    private RelativeLayout RlAbnormal;
    private RelativeLayout RlChoice;
    /**
     * Shared by the reason popup's grid and the state popup's grid; whichever binder ran last owns
     * it, so notifyDataSetChanged refreshes that grid.
     */
    private ExceptionReasonAdapter reasonAdapter;
    /**
     * Replaced by each setDialog call; network callbacks dismiss whatever dialog this field refers
     * to at that moment.
     */
    private LoadingDialog mLoadingDialog;           //loading加载图标
    /**
     * setImage, onResume and onActivityResult read and write this popup's static slot views,
     * the_first_map to the_six_map, directly.
     */
    private AddPicturesPopupWindow menuWindow;      //添加图片PopuWindow
    private AbnormalReasonPopupWindow mPopupWindow; //异常原因PopuWindow
    private ModifyExceptionStatusPopupWindow modifyExceptionStatusPopupWindow;//修改商品状态popupWindow
    private Animation animation_eject;
    private Animation animation_exit;
    private ImageView Ivshuxin;

    private int click;
    private int eposition;
    /**
     * Chooses which upload the photo popup's confirm runs: 1 is normal (setheadimage), 2 is
     * abnormal (uploadExceptionReason), 3 modifies a row's photos (ModifyPicture) and 4 is
     * rejection (Rejection). The value 3 also switches PictureDetails to modify mode.
     */
    private int flag_bt;
    /**
     * State text sent as the type field, "0", "1" or "2". The report and state buttons set it, or
     * it is copied from a row's exceptions value.
     */
    private String type;
    private String erpOrderNum;
    /**
     * Captured once in onCreate; only the reason request uses this copy, while the other requests
     * read the token again from spBiz each time.
     */
    private String token;

    /**
     * 0 while the abnormal panel is hidden and 1 while it is shown; DisplayException flips it, and
     * onResume and the close handlers reset it to 0.
     */
    private int flag = 0;
    private int selectFlag = 0;
    /**
     * Code sent by setheadimage, which fixes it at "50" before each upload.
     */
    private String code;

    private String id;
    private String content;
    private String driverContent;
    /**
     * Index 0 to 5 of the tapped photo slot, passed to the details screen as currentlocation.
     */
    public int current_location;
    /**
     * Index into exceptionReasonList of the chosen reason. It is set when a reason is checked and
     * when the state popup preselects one, and it starts at 0.
     */
    private int rposition;
    /**
     * Row whose photos are shown in modify mode, set by FillIntheInfo and read by getImages,
     * ModifyPicture and PictureDetails.
     */
    private int idPosition;
    /**
     * Space-separated ids of the checked rows, sent by the abnormal and rejection uploads.
     */
    private String commodity_ID;
    /**
     * Id of the single row that ModifyPicture sends.
     */
    private String click_commodity_ID;
    private List<String> Orderlist = new ArrayList<>();
    private List<ExceptionReportingEntity> exceptionList = new ArrayList<>();
    private ArrayList<ExceptionReasonEntity> exceptionReasonList = new ArrayList<>();
    private FillInTheReportAdapter fillInTheReportAdapter;
    /**
     * List object from the last successful order response.
     */
    private List<SingleOrderDetails> singleOrderList = new ArrayList<>();
    /**
     * Rows bound to the list adapter; every index such as idPosition and statePosition, and every
     * isClick flag, refers to this list.
     */
    private List<SingleOrderDetails> orderDetails = new ArrayList<>();
    private SingleOrderDetailsEntityList entity;
    private List<ExceptionReportingEntity> exceptionSelectList;
    private String orderDetails_name;

    /**
     * Photo sources for the open photo popup, either local cache paths or server URLs. Index i is
     * shown in slot i + 1, and the add button stops at six entries.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Server ids kept in step with images, filled by getImages and passed to the details screen in
     * modify mode.
     */
    private List<String> imagesId = new ArrayList<>();
    /**
     * Recompressed cache files that ModifyPicture sends.
     */
    private List<File> fileImage = new ArrayList<>();
    /**
     * File objects rebuilt from images before the normal, abnormal and rejection uploads.
     */
    private ArrayList<File> files = new ArrayList<>();
    private File cardFile1;
    private File cardFile2;
    private File cardFile3;
    private File cardFile4;
    private File cardFile5;
    /**
     * Timestamp text set in onCreate and used as the part name of each file in the normal,
     * abnormal and rejection uploads.
     */
    private String date;
    /**
     * Space-separated ids of the checked rows for the normal upload.
     */
    private String commodity_iD;
    private String shopID;
    /**
     * Checked flag from the last SendExceptionReportingInfo call.
     */
    private boolean ischeched;
    private String exceptions;
    private String nextName;
    private GridView exceptionResporting_gv;    //报告，显示原因区域的GridView

    private String resonName;
    private int state;
    private int checkNum;
    /**
     * Select-all state: 1 after setCheckBox has marked every row, 0 otherwise.
     */
    private int flag_checkBox = 0;
    /**
     * isClick, isClick1 and isClick2 record which of the state popup's normal, abnormal and
     * rejection buttons is highlighted. Each button repaints only while its own flag is 0, and the
     * dismiss listeners reset all three.
     */
    private int isClick = 0;
    private int isClick1 = 0;
    private int isClick2 = 0;
    private int number = 0;
    /**
     * Set to 1 by SendExceptionResonInfo when a reason is tapped; the reason popup's confirm goes
     * ahead only at 1.
     */
    private int tag = 0;
    /**
     * Code of the reason at rposition, read when the reason popup is confirmed and sent by the
     * abnormal and rejection uploads.
     */
    private String mCode;
    private int position;
    /**
     * Stays false until a state button in the state popup is pressed; while it is false,
     * ModifyExceptionStatus sends the row's own type.
     */
    private boolean click_flag = false;

    /**
     * Selection list from the reason adapter's last callback.
     */
    private List<Boolean> selects;
    /**
     * Row whose state popup is open, set by StateInfo and read by modifyStatePoP, setState and
     * ModifyExceptionStatus.
     */
    private int statePosition;
    private String mtype;
    private String mSeq;
    private String mState;      //订单流程进度

    /**
     * Reads the order's seq and progress state from the intent, binds the views, then starts the
     * reason request and the order request. Their callbacks can arrive in either order, so code
     * that indexes exceptionReasonList must wait until that list is non-empty. A null or empty
     * state leaves the extract back view and the submit button as laid out.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_in_the_report);

        token = MyApplication.spBiz.getToken();
        Intent intent = getIntent();
        mState = intent.getStringExtra("state");
        mSeq = intent.getStringExtra("seq");

        findView();
        // Formatted only once for each screen, in 24-hour form, so every upload made here uses the
        // same text as the multipart name of each photo.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        date = df.format(new Date());

        // The two requests are independent, and nothing here orders their responses.
        setExceptionReportingData();//获取异常原因
        GetSingleOrderDetailsData();

        // Only state "-1" keeps the extract back view; any other non-empty state hides it and
        // disables submit.
        if (!TextUtils.isEmpty(mState)) {
            if (!"-1".equals(mState)) {
                extract_titleview_back.setVisibility(View.GONE);
                tvReportDetermine.setEnabled(false);
            } else {
                extract_titleview_back.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reloads the order rows for mSeq and rebuilds the list adapter. Each call opens a new loading
     * dialog through setDialog, and every exit path of the callback dismisses it. It runs on
     * create, on refresh, after confirm_goods, after a photo modification, after a state change
     * and on request 40, so server data replaces the rows each time.
     */
    private void GetSingleOrderDetailsData() {
        setDialog();
        GetNetworkData.getJsonOrderData(IpConfig.URL, MyApplication.spBiz.getToken(), mSeq, "custom",
                new MyRequestCallBack(this) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        // Any exception while reading or parsing the response, including a null
                        // entity, lands in the catch, which only closes the dialog.
                        try {
                            String result = responseInfo.result;
                            Log.i("121212121211","result----"+result);
                            entity = GsonUtil.getEntity(result, SingleOrderDetailsEntityList.class);
                            // A false status shows the server's data text as a toast and keeps the
                            // current rows.
                            if (entity.getStatus()) {
                                orderDetails_name = entity.getName();
                                setTextData(orderDetails_name);
                                singleOrderList = entity.getOrderList();
                                // The rows shown stay until the new ones arrive, so a failed
                                // reload leaves them as they were; the adapter is rebuilt below.
                                orderDetails.clear();
                                // Rows are copied into orderDetails instead of reassigning it,
                                // because every other method reads through this same list object.
                                for (int i = 0; i < singleOrderList.size(); i++) {
                                    orderDetails.add(singleOrderList.get(i));
                                }

                                setAdapter(orderDetails);
                                mLoadingDialog.dismiss();
                                // is ends true only when every row has a non-empty good_image, and
                                // then the select-all box is disabled. With images "a", "" and
                                // "b", the loop breaks at index 1 and the box stays enabled. An
                                // empty order leaves is true and disables the box.
                                boolean is = true;
                                for (int j = 0; j < orderDetails.size(); j++) {
                                    if (TextUtils.isEmpty(orderDetails.get(j).getGood_image())) {
                                        is = false;
                                        break;
                                    } else {
                                        is = true;
                                    }
                                }
                                if (is) {
                                    mCheckBox.setEnabled(false);
                                }
                            } else {
                                ToastUtil.show(getApplicationContext(), entity.getData());
                                mLoadingDialog.dismiss();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            mLoadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        super.onFailure(error, msg);
                        mLoadingDialog.dismiss();
                    }
                });
    }


    private void setTextData(String orderDetails_name) {
        DrugName.setText(orderDetails_name);
    }

    /**
     * Builds a fresh adapter over the same orderDetails object each time, passing this activity
     * for the adapter's callbacks along with mState. Row selection flags changed on orderDetails
     * therefore show after the rebind.
     */
    private void setAdapter(List<SingleOrderDetails> orderDetails) {
        fillInTheReportAdapter = new FillInTheReportAdapter(FillInTheReportActivity.this, orderDetails, this, this, mState);
        lvReporDataList.setAdapter(fillInTheReportAdapter);//适配器
        fillInTheReportAdapter.notifyDataSetChanged();//刷新
    }


    /**
     * Normal-report upload, reached from the photo popup's confirm when flag_bt is 1. Local photo
     * paths become files, and the ids of all checked rows go into one space-separated id field
     * with the type set by repor_normal_bt and code "50". A successful add_good_image call is
     * followed by cmmodityConfirmation with the same values.
     */
    private void setheadimage() { //正常上报添加图片
        StringBuffer stringBuffer = new StringBuffer();
        final RequestParams params = new RequestParams();
        // With no photos in images, files keeps what it held. The photo popup's dismiss listener
        // empties files, so the empty case normally reaches the toast below.
        if (images != null && images.size() > 0) {
            files.clear();
            for (int i = 0; i < images.size(); i++) {
                files.add(new File(images.get(i)));
            }
        }

        if (files != null && files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                if (i == 0) {
                    Log.i("11111", "files----" + String.valueOf(files.get(i)));
                    // Every file is added under the same part name, the date text from onCreate.
                    params.addBodyParameter(date, files.get(i));
                } else {
                    params.addBodyParameter(date, files.get(i));
                }
            }
            setDialog();
            // The buffer grows across iterations, and commodity_iD is overwritten with its whole
            // content each time, so the last assignment holds every checked id. For example,
            // checked ids 11 and 12 give "11 12 ", which the trim below turns into "11 12".
            for (int i = 0; i < orderDetails.size(); i++) {
                if (orderDetails.get(i).getIsClick() == 1) {
                    commodity_iD = "";
                    String commodityiD = orderDetails.get(i).getId();
                    commodity_iD = stringBuffer.append(commodityiD).append(" ").toString();

                }
            }
            code = "50";

            params.addBodyParameter("id", commodity_iD.trim());
            params.addBodyParameter("type", type);
            params.addBodyParameter("code", code);

            params.addHeader("Authorization", "Token " + MyApplication.spBiz.getToken().trim());
            // Same endpoint as uploadExceptionReason, Rejection and ModifyPicture; they differ in
            // the id list, type and code they send.
            String url = IpConfig.URL + "add_good_image";
            HttpUtils mhttp = new HttpUtils();
            mhttp.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException error, String msg) {
                    mLoadingDialog.dismiss();
                    Log.e("responseInfo", "失败原因" + msg);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String resyt = responseInfo.result;
                    Log.i("responseInfo", "上传成功" + resyt);

                    mLoadingDialog.dismiss();

                    try {
                        JSONObject JsonObject = new JSONObject(resyt);
                        // Android's org.json getString turns a JSON boolean true into the text
                        // "true", so a boolean status and a string status both pass. A missing
                        // status throws and is only logged, after the dialog has already closed.
                        if (JsonObject.getString("status").equals("true")) {
                            cmmodityConfirmation(commodity_iD, type, code);
                            // Cleared so the next normal upload starts from an empty id list.
                            commodity_iD = "";
                        } else {
                            ShowToastUtil.MyToast(getApplicationContext(), "上传图片失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        } else {
            ShowToastUtil.MyToast(getApplicationContext(), "请您上传图片");
        }

    }

    /**
     * Second step after an image upload: posts the same id list, type and code to confirm_goods.
     * It opens no dialog of its own, and a failure is only logged. On success it shows the
     * server's data text, closes the photo popup if one exists and reloads the rows so the new
     * states show.
     */
    private void cmmodityConfirmation(String commodity_iD, String type, String code) {
        Log.i("responseInfo失败原因", "commodity_iD---" + commodity_iD);
        /* 确认货物 */
        final RequestParams params = new RequestParams();
        params.addBodyParameter("id", commodity_iD);
        params.addBodyParameter("type", type);
        params.addBodyParameter("code", code);

        params.addHeader("Authorization", "Token " + MyApplication.spBiz.getToken().trim());
        String url = IpConfig.URL + "confirm_goods";
        HttpUtils mhttp = new HttpUtils();
        mhttp.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("responseInfo失败原因", "失败原因" + msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Log.i("responseInfo22222", "上传成功" + result);

                try {
                    JSONObject JsonObject = new JSONObject(result);
                    if (Boolean.valueOf(JsonObject.getString("status"))) {
                        ToastUtil.show(getApplicationContext(), JsonObject.getString("data"));

                        // menuWindow is still null when no photo popup has been opened yet. This
                        // happens when a reason with code 70 or 80 skips the photo step on a fresh
                        // screen.
                        if (menuWindow != null) {
                            menuWindow.dismiss();
                        }
                        GetSingleOrderDetailsData();
                    } else {
                        ShowToastUtil.MyToast(getApplicationContext(), JsonObject.getString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });

    }


    /**
     * Abnormal upload for flag_bt 2. It sends the photos, the checked rows' ids, the type set by
     * abnormal_bt and the reason code mCode chosen in the reason popup, then chains
     * cmmodityConfirmation. Unlike the normal upload it does not require files, so reasons 70 and
     * 80 can be sent straight from the reason popup with no photo parts.
     */
    private void uploadExceptionReason() {//异常上传添加图片
        StringBuffer stringBuffer = new StringBuffer();
        final RequestParams params = new RequestParams();
        if (images != null && images.size() > 0) {
            files.clear();
            for (int i = 0; i < images.size(); i++) {
                files.add(new File(images.get(i)));
            }
        }
        // With no photos this loop adds nothing, and the request carries only id, type and code.
        for (int i = 0; i < files.size(); i++) {
            params.addBodyParameter(date, files.get(i));
        }
        setDialog();

        // Same accumulation as in setheadimage: the final commodity_ID holds every checked id,
        // separated by spaces.
        for (int i = 0; i < orderDetails.size(); i++) {
            if (orderDetails.get(i).getIsClick() == 1) {
                commodity_ID = "";
                String commodityiD = orderDetails.get(i).getId();
                commodity_ID = stringBuffer.append(commodityiD).append(" ").toString();
            }
        }
        params.addBodyParameter("id", commodity_ID.trim());
        params.addBodyParameter("type", type);
        params.addBodyParameter("code", mCode);

        params.addHeader("Authorization", "Token " + MyApplication.spBiz.getToken().trim());
        String url = IpConfig.URL + "add_good_image";
        HttpUtils mhttp = new HttpUtils();
        mhttp.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                mLoadingDialog.dismiss();
                Log.e("responseInfo", "失败原因" + msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String resyt = responseInfo.result;
                Log.i("responseInfo", "上传成功" + resyt);

                mLoadingDialog.dismiss();
                try {
                    JSONObject JsonObject = new JSONObject(resyt);
                    if (JsonObject.getString("status").equals("true")) {
                        Log.i("responseInfo失败原因", "commodity_iD333---" + commodity_ID);
                        cmmodityConfirmation(commodity_ID, type, mCode);
                        commodity_iD = "";
                    } else {
                        ShowToastUtil.MyToast(getApplicationContext(), "上传图片失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Rejection upload for flag_bt 4. It matches uploadExceptionReason except that the type field
     * is the literal "2" and the loading dialog opens only when there are files to send. The
     * confirmation step passes the type field, which abnormal_reason_bt set to "2".
     */
    private void Rejection() {
        StringBuffer stringBuffer = new StringBuffer();
        final RequestParams params = new RequestParams();
        if (images != null && images.size() > 0) {
            files.clear();
            for (int i = 0; i < images.size(); i++) {
                files.add(new File(images.get(i)));
            }
        }

        // Files are optional here as well; reasons 70 and 80 reach this method with none.
        if (files != null && files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                params.addBodyParameter(date, files.get(i));
            }
            setDialog();
        }
        for (int i = 0; i < orderDetails.size(); i++) {
            if (orderDetails.get(i).getIsClick() == 1) {
                commodity_ID = "";
                String commodityiD = orderDetails.get(i).getId();
                commodity_ID = stringBuffer.append(commodityiD).append(" ").toString();
            }
        }
        params.addBodyParameter("id", commodity_ID.trim());
        params.addBodyParameter("type", "2");
        params.addBodyParameter("code", mCode);

        params.addHeader("Authorization", "Token " + MyApplication.spBiz.getToken().trim());
        String url = IpConfig.URL + "add_good_image";
        HttpUtils mhttp = new HttpUtils();
        mhttp.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                mLoadingDialog.dismiss();
                Log.e("responseInfo", "失败原因" + msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String resyt = responseInfo.result;
                Log.i("responseInfo", "上传成功" + resyt);

                mLoadingDialog.dismiss();
                try {
                    JSONObject JsonObject = new JSONObject(resyt);
                    if (JsonObject.getString("status").equals("true")) {
                        cmmodityConfirmation(commodity_ID, type, mCode);
                        commodity_iD = "";
                    } else {
                        ShowToastUtil.MyToast(getApplicationContext(), "上传图片失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Loads the reason list from get_exceptions. The response is a JSON array of objects, each
     * read for its code and name. The array order fixes the indices stored in rposition. A failed
     * request leaves the previous list in place.
     */
    private void setExceptionReportingData() {
        /* 获取状态原因 */
        GetNetworkData.getSendExceptionReporting(IpConfig.URL, token, "get_exceptions", new MyRequestCallBack(this) {
            private JSONArray array;

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                // The reason list is replaced before parsing; if parsing stops partway, the
                // entries read so far remain. Until this first request succeeds,
                // exceptionReasonList is empty.
                exceptionReasonList = new ArrayList<ExceptionReasonEntity>();
                try {
                    String result = responseInfo.result;
                    Log.i("result===", "" + result);
                    array = new JSONArray(result);
                    for (int i = 0; i < array.length(); i++) {
                        // getString throws on a missing code or name, which ends the loop; the
                        // entries read before that stay in the new list.
                        exceptionReasonList.add(new ExceptionReasonEntity(array.getJSONObject(i).getString("code"), array.getJSONObject(i).getString("name")));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
            }
        });

    }


    /**
     * Modify-photos upload for flag_bt 3, used when a row that already has images is reopened
     * through FillIntheInfo. Only the row at idPosition is sent. Server images stay out of the
     * request, and only local photos are recompressed and attached. On success the popup closes
     * and the rows reload.
     */
    private void ModifyPicture() {
        setDialog();
        StringBuffer stringBuffer = new StringBuffer();
        final RequestParams params = new RequestParams();
        for (int i = 0; i < images.size(); i++) {
            if (!images.get(i).contains("http://")) {
                Bitmap bitmap = PictureCompress.getimage(images.get(i));
                //对bitmap图片转缓存
                PictureCompress.saveBitmapFile(bitmap, "/imagesBitmap" + (i + 1) + ".jpg", this);
                //实体化一个文件
                File file = new File(getExternalCacheDir() + "/imagesBitmap" + (i + 1) + ".jpg");
                //将新文件对象转存到集合
                fileImage.add(file);
            }
        }

        if (fileImage != null && fileImage.size() > 0) {
            Log.i("11111", "fileImage----" + fileImage.size());
            // Part names follow the position in fileImage, not in images: three new photos go out
            // as FILES, FILES1 and FILES2.
            for (int i = 0; i < fileImage.size(); i++) {
                if (i == 0) {
                    params.addBodyParameter("FILES", fileImage.get(i));
                } else {
                    params.addBodyParameter("FILES" + i, fileImage.get(i));
                }
            }
        }
        click_commodity_ID = "";
        String commodityiD = orderDetails.get(idPosition).getId();
        click_commodity_ID = stringBuffer.append(commodityiD).append(" ").toString();
        params.addBodyParameter("id", click_commodity_ID.trim());
        params.addBodyParameter("type", type);                          // 状态
        // The code depends on the row's current exceptions value. "0" sends "50" and "1" sends the
        // reason at rposition. Any other value, including null, which becomes the text "null",
        // sends no code.
        if ("0".equals(orderDetails.get(idPosition).getExceptions() + "")) {
            params.addBodyParameter("code", "50");
        } else if ("1".equals(orderDetails.get(idPosition).getExceptions() + "")) {
            params.addBodyParameter("code", exceptionReasonList.get(rposition).getCode());
        }

        params.addHeader("Authorization", "Token " + MyApplication.spBiz.getToken().trim());
        String url = IpConfig.URL + "add_good_image";
        HttpUtils mhttp = new HttpUtils();
        mhttp.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                mLoadingDialog.dismiss();
                Log.e("responseInfo", "失败原因" + msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String resyt = responseInfo.result;
                mLoadingDialog.dismiss();
                // Emptied here and by the photo popup's dismiss listener, so files from one
                // modification are not sent again with the next.
                fileImage.clear();
                Log.e("responseInfo", "上传添加图片原因" + resyt);
                try {
                    JSONObject JsonObject = new JSONObject(resyt);
                    if (JsonObject.getString("status").equals("true")) {
                        menuWindow.dismiss();
                        GetSingleOrderDetailsData();
                    } else {
                        ShowToastUtil.MyToast(getApplicationContext(), "上传图片失败");
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    private String getCode() {
        if (selects != null) {
            if (selects.size() == 0) {
                ShowToastUtil.MyToast(getApplicationContext(), "请选择一个原因");
            } else {
                code = exceptionReasonList.get(rposition).getCode();
                for (int i = 0; i < exceptionList.size(); i++) {
                    if (ischeched) {
                        exceptionList.get(i).setStauts(exceptionReasonList.get(rposition).getName());
                    } else {
                        exceptionList.remove(i);
                    }
                }
                reasonAdapter.notifyDataSetChanged();
            }
        }
        return code;
    }

    /**
     * Runs after onActivityResult when returning from the camera or the photo details screen, so
     * images already holds the new list when the slots are reset and redrawn here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // singleOrderList starts as an empty list, so this reload happens only after a response
        // has stored a null list.
        if (singleOrderList == null) {
            GetSingleOrderDetailsData();
        }
        RlChoice.setBackgroundColor(Color.parseColor("#ffffff"));
        ReporNormalBt.setBackgroundColor(Color.parseColor("#49acf3"));
        ReporAbnormalBt.setBackgroundColor(Color.parseColor("#ecc53f"));
        // Resetting flag means the next tap on repor_abnormal_bt opens the abnormal panel instead
        // of closing it.
        flag = 0;
        /* 删除图片后，把图片点击监听事件取消，，第一次加载成功,在删除返回页面时，把监听等复原成点击状态  */
        if (images != null && images.size() > 0) {
            // Slots after the last photo get tag false, so tapping them shows a toast instead of
            // opening the details screen. With three photos the fourth to sixth slots are reset;
            // with six photos none are.
            if (images.size() == 1) {
                AddPicturesPopupWindow.the_second_map.setTag(false);
                AddPicturesPopupWindow.the_third_map.setTag(false);
                AddPicturesPopupWindow.the_fourth_map.setTag(false);
                AddPicturesPopupWindow.the_five_map.setTag(false);
                AddPicturesPopupWindow.the_six_map.setTag(false);

            } else if (images.size() == 2) {
                AddPicturesPopupWindow.the_third_map.setTag(false);
                AddPicturesPopupWindow.the_fourth_map.setTag(false);
                AddPicturesPopupWindow.the_five_map.setTag(false);
                AddPicturesPopupWindow.the_six_map.setTag(false);

            } else if (images.size() == 3) {
                AddPicturesPopupWindow.the_fourth_map.setTag(false);
                AddPicturesPopupWindow.the_five_map.setTag(false);
                AddPicturesPopupWindow.the_six_map.setTag(false);

            } else if (images.size() == 4) {
                AddPicturesPopupWindow.the_five_map.setTag(false);
                AddPicturesPopupWindow.the_six_map.setTag(false);

            } else if (images.size() == 5) {
                AddPicturesPopupWindow.the_six_map.setTag(false);
            }
            setImage();
        }

    }

    /**
     * Binds the views and loads the panel animations, then sends the clicks of ten views to
     * onClick.
     */
    private void findView() {
        tvReportDetermine = (RelativeLayout) findViewById(R.id.tv_report_determine);    //选择确定
        ReporNormalBt = (TextView) findViewById(R.id.repor_normal_bt);                  //正常
        ReporAbnormalBt = (TextView) findViewById(R.id.repor_abnormal_bt);              //异常
        AbnormalReasonBt = (TextView) findViewById(R.id.abnormal_reason_bt);
        AbnormalBt = (TextView) findViewById(R.id.abnormal_bt);

        DrugName = (TextView) findViewById(R.id.item_drug_name);
        mCheckBox = (CheckBox) findViewById(R.id.item_order_flag);                  //全选
        lvReporDataList = (ListView) findViewById(R.id.repor_data_list);            //商品列表

        LlBackOff = (LinearLayout) findViewById(R.id.ll_back_off);                  //返回键
        extract_titleview_back = (LinearLayout) findViewById(R.id.extract_titleview_back);

        LinearLayoutPhoto = (LinearLayout) findViewById(R.id.linearLayout_photo);
        RlAbnormal = (RelativeLayout) findViewById(R.id.rl_abnormal);
        RlChoice = (RelativeLayout) findViewById(R.id.rl_choice);
        Ivshuxin = (ImageView) findViewById(R.id.iv_shuxin);
        animation_eject = AnimationUtils.loadAnimation(this,//弹入动画
                R.anim.eject_exception);
        animation_exit = AnimationUtils.loadAnimation(this, //淡出动画
                R.anim.exit_exception);

        tvReportDetermine.setOnClickListener(this);         //提交完成
        ReporNormalBt.setOnClickListener(this);             //正常
        ReporAbnormalBt.setOnClickListener(this);           //异常
        LlBackOff.setOnClickListener(this);                 //返回按钮
        mCheckBox.setOnClickListener(this);                 //全选
        RlAbnormal.setOnClickListener(this);
        AbnormalReasonBt.setOnClickListener(this);
        AbnormalBt.setOnClickListener(this);
        RlChoice.setOnClickListener(this);
        Ivshuxin.setOnClickListener(this);
    }

    /**
     * Fetches the photos already stored for the row at idPosition from get_files. images and
     * imagesId are cleared first, even when the status turns out false. They are then filled in
     * step, so index i of each describes the same photo, and setImage redraws the slots. No dialog
     * is opened here; both callbacks dismiss whatever mLoadingDialog refers to.
     */
    protected void getImages() {
        final RequestParams params = new RequestParams();
        shopID = "";
        shopID = orderDetails.get(idPosition).getId();
        params.addBodyParameter("id", shopID);
        params.addHeader("Authorization", "Token " + MyApplication.spBiz.getToken().trim());
        String url = IpConfig.URL + "get_files";
        HttpUtils mhttp = new HttpUtils();
        mhttp.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                mLoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                imagesId.clear();
                images.clear();
                String resyt = responseInfo.result;
                mLoadingDialog.dismiss();
                Log.i("responseInfo", "get_files成功" + resyt);

                try {
                    JSONObject JsonObject = new JSONObject(resyt);
                    if (Boolean.valueOf(JsonObject.getString("status"))) {
                        // getString returns the array's JSON text when imageList is an array, so
                        // this parses either an array or a string that holds one.
                        JSONArray jsonArray = new JSONArray(JsonObject.getString("imageList"));

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            String image_id = jsonObject2.getString("id");
                            String image = jsonObject2.getString("image");
                            images.add(image);
                            imagesId.add(image_id);
                        }

                        setImage();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Sends a row's new state to update_goods_state/ for the row at statePosition. On a true
     * status it shows the server's text, closes the state popup and reloads the rows. A false
     * status shows nothing and leaves the popup open.
     */
    protected void ModifyExceptionStatus() {
        final RequestParams params = new RequestParams();
        shopID = "";
        shopID = orderDetails.get(statePosition).getId();
        params.addBodyParameter("id", shopID);
        // click_flag stays false until a state button is pressed in this popup; until then type is
        // the row's own, and after that it comes from that button. Type "0" always sends code
        // "50", while "1" and "2" send the reason at rposition.
        if (!click_flag) {
            mtype = orderDetails.get(statePosition).getExceptions();
            params.addBodyParameter("type", mtype);  // 状态
            // If no button was pressed and the row is in state "2", the row's own type is sent
            // with the reason that modifyStatePoP preselected. When no reason matched, the code
            // comes from whatever rposition last held.
            params.addBodyParameter("code", "0".equals(mtype) ? "50" : exceptionReasonList.get(rposition).getCode());
        } else if ("0".equals(type)) {
            params.addBodyParameter("type", "0");  // 状态
            params.addBodyParameter("code", "50");
        } else if ("1".equals(type)) {
            params.addBodyParameter("type", "1");  // 状态
            Log.i("responseInfo", "update_goods_state成功" + exceptionReasonList.get(rposition).getCode());
            params.addBodyParameter("code", exceptionReasonList.get(rposition).getCode());
        } else if ("2".equals(type)) {
            params.addBodyParameter("type", "2");  // 状态
            Log.i("responseInfo", "update_goods_state成功" + exceptionReasonList.get(rposition).getCode());
            params.addBodyParameter("code", exceptionReasonList.get(rposition).getCode());
        }
        params.addHeader("Authorization", "Token " + MyApplication.spBiz.getToken().trim());
        String url = IpConfig.URL + "update_goods_state/";
        HttpUtils mhttp = new HttpUtils();
        mhttp.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                mLoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String resyt = responseInfo.result;
                mLoadingDialog.dismiss();
                Log.i("responseInfo", "update_goods_state成功" + resyt);

                try {
                    JSONObject JsonObject = new JSONObject(resyt);
                    if (Boolean.valueOf(JsonObject.getString("status"))) {
                        ShowToastUtil.MyToast(getApplicationContext(), JsonObject.getString("data"));
                        modifyExceptionStatusPopupWindow.dismiss();
                        GetSingleOrderDetailsData();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Handles the main screen's buttons; popup buttons go through itemsOnClick instead.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_shuxin:
                GetSingleOrderDetailsData();
                // On refresh, as in onCreate, only the state "-1" (在途中) keeps the extract back
                // button. Any other non-empty state hides it and disables submit.
                if (!TextUtils.isEmpty(mState)) {
                    if (!"-1".equals(mState)) {
                        extract_titleview_back.setVisibility(View.GONE);
                        tvReportDetermine.setEnabled(false);
                    } else {
                        extract_titleview_back.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.tv_report_determine:
                // Submit requires every row to carry a non-empty exceptions value. With five rows
                // of which four are filled, number is 4 and a toast is shown instead. An empty
                // order gives 0 == 0 and submits.
                number = 0;
                for (int i = 0; i < orderDetails.size(); i++) {
                    exceptions = orderDetails.get(i).getExceptions();
                    if (!TextUtils.isEmpty(exceptions)) {
                        number = number + 1;
                    }
                }
                if (number != orderDetails.size()) {
                    ShowToastUtil.MyToast(getApplicationContext(), "请您填写所有的商品");
                } else {
                    clickReportDetermine();
                }
                break;
            case R.id.item_order_flag:
                setCheckBox();
                break;
            case R.id.abnormal_reason_bt:
                // type "2" with flag_bt 4 sends the later upload to Rejection; abnormal_bt below
                // uses type "1" with flag_bt 2 for uploadExceptionReason.
                type = "2";
                flag_bt = 4;
                RlAbnormal.setVisibility(View.GONE);
                // 弹出异常原因的窗口
                setPopwindow();
                MshowMakeGradeMarkedWindow();
                // The reason popup's dismiss listener restores the window alpha, and these colors
                // put the two report buttons back to their resting look.
                RlChoice.setBackgroundColor(Color.parseColor("#ffffff"));
                ReporNormalBt.setBackgroundColor(Color.parseColor("#49acf3"));
                ReporAbnormalBt.setBackgroundColor(Color.parseColor("#ecc53f"));

                break;
            case R.id.abnormal_bt:
                type = "1";
                flag_bt = 2;
                RlAbnormal.setVisibility(View.GONE);
                // 弹出异常原因的窗口
                setPopwindow();
                // 设置背景透明
                MshowMakeGradeMarkedWindow();
                RlChoice.setBackgroundColor(Color.parseColor("#ffffff"));
                ReporNormalBt.setBackgroundColor(Color.parseColor("#49acf3"));
                ReporAbnormalBt.setBackgroundColor(Color.parseColor("#ecc53f"));
                break;

            case R.id.repor_normal_bt:
                // Without select-all, at least one row must be checked. With select-all on,
                // setCheckBox has already marked every row, so the check is skipped.
                flag_bt = 1;
                type = "0";
                if (flag_checkBox == 0) {
                    boolean is = false;
                    for (int i = 0; i < orderDetails.size(); i++) {
                        if (orderDetails.get(i).getIsClick() == 1) {
                            is = true;
                            break;
                        } else {
                            is = false;
                        }
                    }
                    if (!is) {
                        ShowToastUtil.MyToast(getApplicationContext(), "请您选择需要报告的商品");
                    } else {
                        PopSelectPhotos();// 弹出照片
                    }
                } else {
                    PopSelectPhotos();// 弹出照片
                }

                break;

            case R.id.repor_abnormal_bt:
                // The abnormal panel opens only when at least one row is checked or select-all is
                // on. type is set later by the panel's own buttons.
                if (flag_checkBox == 0) {
                    boolean is = false;
                    for (int i = 0; i < orderDetails.size(); i++) {
                        if (orderDetails.get(i).getIsClick() == 1) {
                            is = true;
                            break;
                        } else {
                            is = false;
                        }
                    }
                    if (!is) {
                        ShowToastUtil.MyToast(getApplicationContext(), "请您选择需要报告的商品");
                    } else {
                        DisplayException();
                    }
                } else {
                    DisplayException();// 异常显示的view
                }

                break;

            case R.id.ll_back_off:
                finish();
                break;

            default:
                break;
        }

    }

    /**
     * Signs the whole order off by posting seq to sign_biz. On a true status it returns RESULT_OK
     * with an empty intent to the caller and finishes; on a false status it shows the server's
     * text. No dialog is opened, and a network failure is only logged.
     */
    private void clickReportDetermine() {
        final RequestParams params = new RequestParams();
        params.addBodyParameter("seq", mSeq);
        params.addHeader("Authorization", "Token " + MyApplication.spBiz.getToken().trim());
        String url = IpConfig.URL + "sign_biz";
        HttpUtils mhttp = new HttpUtils();
        mhttp.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("responseInfo失败原因", "失败原因" + msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Log.i("responseInfo22222", "上传成功" + result);

                try {
                    JSONObject JsonObject = new JSONObject(result);
                    if (Boolean.valueOf(JsonObject.getString("status"))) {
                        ToastUtil.show(getApplicationContext(), JsonObject.getString("data"));
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ShowToastUtil.MyToast(getApplicationContext(), JsonObject.getString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }


    //展示异常状态的view
    private void DisplayException() {
        // flag is the only record of whether the panel is open. Each call flips it, dimming the
        // buttons and playing the eject animation when the panel opens.
        if (flag == 0) {
            RlAbnormal.setVisibility(View.VISIBLE);
            RlChoice.setBackgroundColor(Color.parseColor("#f1f4f9"));
            ReporNormalBt.setBackgroundColor(Color.parseColor("#cccccc"));
            ReporAbnormalBt.setBackgroundColor(Color.parseColor("#cccccc"));
            RlAbnormal.startAnimation(animation_eject);//弹出动画
            flag = 1;
        } else {
            RlAbnormal.setVisibility(View.GONE);
            RlChoice.setBackgroundColor(Color.parseColor("#ffffff"));
            ReporNormalBt.setBackgroundColor(Color.parseColor("#49acf3"));
            ReporAbnormalBt.setBackgroundColor(Color.parseColor("#ecc53f"));
            flag = 0;
        }
    }


    /**
     * Redraws the photo popup's six static slots from images: the first n slots get photos and tag
     * true, and the rest get the huise placeholder. A group of slots is drawn only when each used
     * path is non-empty and the slot views exist; otherwise nothing changes. Tags of unused slots
     * are not touched here, which is why onResume resets them.
     */
    private void setImage() {
        if (images != null && images.size() > 0) {
            if (images.size() == 1) {

                if (!TextUtils.isEmpty(images.get(0)) && AddPicturesPopupWindow.the_first_map != null && AddPicturesPopupWindow.the_second_map != null && AddPicturesPopupWindow.the_third_map != null
                        && AddPicturesPopupWindow.the_fourth_map != null && AddPicturesPopupWindow.the_five_map != null && AddPicturesPopupWindow.the_six_map != null) {

                    setImg_data(AddPicturesPopupWindow.the_first_map, images.get(0));
                    AddPicturesPopupWindow.the_second_map.setImageResource(R.drawable.huise);
                    AddPicturesPopupWindow.the_third_map.setImageResource(R.drawable.huise);
                    AddPicturesPopupWindow.the_fourth_map.setImageResource(R.drawable.huise);
                    AddPicturesPopupWindow.the_five_map.setImageResource(R.drawable.huise);
                    AddPicturesPopupWindow.the_six_map.setImageResource(R.drawable.huise);
                    AddPicturesPopupWindow.the_first_map.setTag(true);
                }

            } else if (images.size() == 2) {

                // With two photos, slots one and two show them and slots three to six show the
                // placeholder.
                if (!TextUtils.isEmpty(images.get(0)) && !TextUtils.isEmpty(images.get(1)) && AddPicturesPopupWindow.the_first_map != null && AddPicturesPopupWindow.the_second_map != null && AddPicturesPopupWindow.the_third_map != null
                        && AddPicturesPopupWindow.the_fourth_map != null && AddPicturesPopupWindow.the_five_map != null && AddPicturesPopupWindow.the_six_map != null) {
                    setImg_data(AddPicturesPopupWindow.the_first_map, images.get(0));
                    setImg_data(AddPicturesPopupWindow.the_second_map, images.get(1));
                    AddPicturesPopupWindow.the_third_map.setImageResource(R.drawable.huise);
                    AddPicturesPopupWindow.the_fourth_map.setImageResource(R.drawable.huise);
                    AddPicturesPopupWindow.the_five_map.setImageResource(R.drawable.huise);
                    AddPicturesPopupWindow.the_six_map.setImageResource(R.drawable.huise);
                    AddPicturesPopupWindow.the_first_map.setTag(true);
                    AddPicturesPopupWindow.the_second_map.setTag(true);
                }

            } else if (images.size() == 3) {

                if (!TextUtils.isEmpty(images.get(0)) && !TextUtils.isEmpty(images.get(1)) && !TextUtils.isEmpty(images.get(2)) && AddPicturesPopupWindow.the_first_map != null && AddPicturesPopupWindow.the_second_map != null && AddPicturesPopupWindow.the_third_map != null
                        && AddPicturesPopupWindow.the_fourth_map != null && AddPicturesPopupWindow.the_five_map != null && AddPicturesPopupWindow.the_six_map != null) {
                    setImg_data(AddPicturesPopupWindow.the_first_map, images.get(0));
                    setImg_data(AddPicturesPopupWindow.the_second_map, images.get(1));
                    setImg_data(AddPicturesPopupWindow.the_third_map, images.get(2));
                    AddPicturesPopupWindow.the_fourth_map.setImageResource(R.drawable.huise);
                    AddPicturesPopupWindow.the_five_map.setImageResource(R.drawable.huise);
                    AddPicturesPopupWindow.the_six_map.setImageResource(R.drawable.huise);
                    AddPicturesPopupWindow.the_first_map.setTag(true);
                    AddPicturesPopupWindow.the_second_map.setTag(true);
                    AddPicturesPopupWindow.the_third_map.setTag(true);

                }

            } else if (images.size() == 4) {

                if (!TextUtils.isEmpty(images.get(0)) && !TextUtils.isEmpty(images.get(1)) && !TextUtils.isEmpty(images.get(2)) && !TextUtils.isEmpty(images.get(3)) && AddPicturesPopupWindow.the_first_map != null && AddPicturesPopupWindow.the_second_map != null && AddPicturesPopupWindow.the_third_map != null
                        && AddPicturesPopupWindow.the_fourth_map != null && AddPicturesPopupWindow.the_five_map != null && AddPicturesPopupWindow.the_six_map != null) {
                    setImg_data(AddPicturesPopupWindow.the_first_map, images.get(0));
                    setImg_data(AddPicturesPopupWindow.the_second_map, images.get(1));
                    setImg_data(AddPicturesPopupWindow.the_third_map, images.get(2));
                    setImg_data(AddPicturesPopupWindow.the_fourth_map, images.get(3));
                    AddPicturesPopupWindow.the_five_map.setImageResource(R.drawable.huise);
                    AddPicturesPopupWindow.the_six_map.setImageResource(R.drawable.huise);
                    AddPicturesPopupWindow.the_first_map.setTag(true);
                    AddPicturesPopupWindow.the_second_map.setTag(true);
                    AddPicturesPopupWindow.the_third_map.setTag(true);
                    AddPicturesPopupWindow.the_fourth_map.setTag(true);
                }

            } else if (images.size() == 5) {
                if (!TextUtils.isEmpty(images.get(0)) && !TextUtils.isEmpty(images.get(1)) && !TextUtils.isEmpty(images.get(2)) && !TextUtils.isEmpty(images.get(3)) && !TextUtils.isEmpty(images.get(4)) && AddPicturesPopupWindow.the_first_map != null && AddPicturesPopupWindow.the_second_map != null && AddPicturesPopupWindow.the_third_map != null
                        && AddPicturesPopupWindow.the_fourth_map != null && AddPicturesPopupWindow.the_five_map != null) {
                    setImg_data(AddPicturesPopupWindow.the_first_map, images.get(0));
                    setImg_data(AddPicturesPopupWindow.the_second_map, images.get(1));
                    setImg_data(AddPicturesPopupWindow.the_third_map, images.get(2));
                    setImg_data(AddPicturesPopupWindow.the_fourth_map, images.get(3));
                    setImg_data(AddPicturesPopupWindow.the_five_map, images.get(4));
                    AddPicturesPopupWindow.the_six_map.setImageResource(R.drawable.huise);
                    AddPicturesPopupWindow.the_first_map.setTag(true);
                    AddPicturesPopupWindow.the_second_map.setTag(true);
                    AddPicturesPopupWindow.the_third_map.setTag(true);
                    AddPicturesPopupWindow.the_fourth_map.setTag(true);
                    AddPicturesPopupWindow.the_five_map.setTag(true);
                }

            } else if (images.size() == 6) {
                if (!TextUtils.isEmpty(images.get(0)) && !TextUtils.isEmpty(images.get(1)) && !TextUtils.isEmpty(images.get(2)) && !TextUtils.isEmpty(images.get(3))
                        && !TextUtils.isEmpty(images.get(4)) && !TextUtils.isEmpty(images.get(5)) && AddPicturesPopupWindow.the_first_map != null && AddPicturesPopupWindow.the_second_map != null && AddPicturesPopupWindow.the_third_map != null
                        && AddPicturesPopupWindow.the_fourth_map != null && AddPicturesPopupWindow.the_five_map != null && AddPicturesPopupWindow.the_six_map != null) {
                    setImg_data(AddPicturesPopupWindow.the_first_map, images.get(0));
                    setImg_data(AddPicturesPopupWindow.the_second_map, images.get(1));
                    setImg_data(AddPicturesPopupWindow.the_third_map, images.get(2));
                    setImg_data(AddPicturesPopupWindow.the_fourth_map, images.get(3));
                    setImg_data(AddPicturesPopupWindow.the_five_map, images.get(4));
                    setImg_data(AddPicturesPopupWindow.the_six_map, images.get(5));
                    AddPicturesPopupWindow.the_first_map.setTag(true);
                    AddPicturesPopupWindow.the_second_map.setTag(true);
                    AddPicturesPopupWindow.the_third_map.setTag(true);
                    AddPicturesPopupWindow.the_fourth_map.setTag(true);
                    AddPicturesPopupWindow.the_five_map.setTag(true);
                    AddPicturesPopupWindow.the_six_map.setTag(true);
                }
            } else {
                // Reached only when there are more than six entries; every slot then falls back to
                // the placeholder.
                if (AddPicturesPopupWindow.the_first_map != null && AddPicturesPopupWindow.the_second_map != null && AddPicturesPopupWindow.the_third_map != null
                        && AddPicturesPopupWindow.the_fourth_map != null && AddPicturesPopupWindow.the_five_map != null && AddPicturesPopupWindow.the_six_map != null) {
                    AddPicturesPopupWindow.the_first_map.setImageResource(R.drawable.huise);
                    AddPicturesPopupWindow.the_second_map.setImageResource(R.drawable.huise);
                    AddPicturesPopupWindow.the_third_map.setImageResource(R.drawable.huise);
                    AddPicturesPopupWindow.the_fourth_map.setImageResource(R.drawable.huise);
                    AddPicturesPopupWindow.the_five_map.setImageResource(R.drawable.huise);
                    AddPicturesPopupWindow.the_six_map.setImageResource(R.drawable.huise);
                }
            }
        }
    }

    /**
     * Text containing "http:" is loaded asynchronously through xUtils BitmapUtils, with
     * item_no_picture shown while loading and on failure. Anything else is decoded at full size as
     * a local file path on the calling thread.
     */
    private void setImg_data(ImageView iv, String url) {
        if (url.contains("http:")) {
            BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
            bitmapUtils.configDefaultLoadingImage(R.drawable.item_no_picture);          // 设置加载时候显示的图片
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.item_no_picture);       // 设置加载失败时候显示的图片
            bitmapUtils.display(iv, url);
        } else {
            iv.setImageBitmap(BitmapFactory.decodeFile(url));
        }
    }

    /**
     * Each call creates and shows a new cancelable dialog and replaces the reference. A callback
     * therefore dismisses the dialog opened most recently, which may not be the one its own
     * request opened.
     */
    private void setDialog() {

        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setText(R.string.xlistview_header_hint_loading);
        mLoadingDialog.setCancelEnable(true);
        mLoadingDialog.show();
    }

    /**
     * Toggles select-all. When flag_checkBox is 0, every row gets isClick 1 and the flag becomes
     * 1; otherwise every row is cleared and the flag returns to 0. The adapter is rebuilt so the
     * row checkboxes redraw.
     */
    public void setCheckBox() {
        if (flag_checkBox == 0) {
            mCheckBox.setBackgroundResource(R.drawable.isclick);
            for (int i = 0; i < orderDetails.size(); i++) {
                orderDetails.get(i).setIsClick(1);
            }
            flag_checkBox = 1;
        } else {
            mCheckBox.setBackgroundResource(R.drawable.big_button);
            for (int i = 0; i < orderDetails.size(); i++) {
                orderDetails.get(i).setIsClick(0);
            }
            flag_checkBox = 0;
        }
        setAdapter(orderDetails);
    }

    /**
     * 功能描述：标识判断
     */
    public void updateSelectAllState() {
        // Updates select-all after a row changes. When every row is checked, the flag flips: 0
        // becomes 1 with the isclick background, and 1 becomes 0. When any row is unchecked, or
        // the list is empty, it resets to 0.
        boolean is = false;
        for (int i = 0; i < orderDetails.size(); i++) {
            if (orderDetails.get(i).getIsClick() != 1) {
                is = false;
                break;
            } else {
                is = true;
            }
        }
        if (is) {
            if (flag_checkBox == 1) {
                flag_checkBox = 0;
                mCheckBox.setBackgroundResource(R.drawable.big_button);
            } else {
                mCheckBox.setBackgroundResource(R.drawable.isclick);
                flag_checkBox = 1;
            }
        } else {
            flag_checkBox = 0;
            mCheckBox.setBackgroundResource(R.drawable.big_button);
        }
    }


    private void setPopwindow() {
        // Opens the reason popup at the bottom of the screen and binds its grid through the
        // popup's static grid field, so the popup must exist before the adapter is set.
        mPopupWindow = new AbnormalReasonPopupWindow(FillInTheReportActivity.this, itemsOnClick);
        mPopupWindow.showAtLocation((View) findViewById(R.id.ll_back_off),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        setExceptionReasonAdapter(exceptionReasonList);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = FillInTheReportActivity.this.getWindow().getAttributes();
                // Restores full opacity after the dimming applied when the popup opened.
                lp.alpha = 1f;
                FillInTheReportActivity.this.getWindow().setAttributes(lp);
                // Selections live on the shared reason entities, so they are cleared here;
                // otherwise the next popup would open with them still set.
                for (int i = 0; i < exceptionReasonList.size(); i++) {
                    exceptionReasonList.get(i).setSelect(false);
                }
                images.clear();
                tag = 0;
                isClick = 0;
                isClick1 = 0;
                isClick2 = 0;
            }
        });

    }


    /**
     * Both binders assign the same reasonAdapter field and pass the current type into the new
     * adapter.
     */
    protected void setExceptionReasonAdapter(ArrayList<ExceptionReasonEntity> exceptionReasonList) {

        /*全部状态原因   商品后面的状态也在这里设置*/
        reasonAdapter = new ExceptionReasonAdapter(FillInTheReportActivity.this, exceptionReasonList,
                FillInTheReportActivity.this, type);
        AbnormalReasonPopupWindow.exception_resporting_popu_gv.setAdapter(reasonAdapter);
    }

    protected void setStateAdapter(ArrayList<ExceptionReasonEntity> exceptionReasonList) {

        /*全部状态原因   商品后面的状态也在这里设置*/
        reasonAdapter = new ExceptionReasonAdapter(FillInTheReportActivity.this, exceptionReasonList,
                FillInTheReportActivity.this, type);
        ModifyExceptionStatusPopupWindow.gd_exception_resporting_popu_gv.setAdapter(reasonAdapter);
    }

    //创建图片popuwindow
    private void PopSelectPhotos() {

        // Opens the photo popup. Its dismiss listener empties files, fileImage, images and
        // commodity_iD, so closing it by any route discards photos that have not been uploaded.
        menuWindow = new AddPicturesPopupWindow(FillInTheReportActivity.this, itemsOnClick);
        menuWindow.showAtLocation((View) findViewById(R.id.ll_back_off),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        MshowMakeGradeMarkedWindow();
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = FillInTheReportActivity.this.getWindow().getAttributes();
                lp.alpha = 1f;
                FillInTheReportActivity.this.getWindow().setAttributes(lp);
                files.clear();
                commodity_iD = "";
                fileImage.clear();
                images.clear();
            }
        });
    }

    private void modifyStatePoP() {
        // Reset so that ModifyExceptionStatus sends the row's own type until a state button is
        // pressed.
        click_flag = false;
        modifyExceptionStatusPopupWindow = new ModifyExceptionStatusPopupWindow(FillInTheReportActivity.this, itemsOnClick);
        modifyExceptionStatusPopupWindow.showAtLocation((View) findViewById(R.id.ll_back_off),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // Unlike MshowMakeGradeMarkedWindow, this only lowers alpha and adds no dim-behind flag.
        dimWindowForStatePopup();

        /*拿到原来状态的type*/
        type = orderDetails.get(statePosition).getExceptions();
        // erp_state is compared with the reason names below, and a null value would throw at the
        // equals call.
        resonName = orderDetails.get(statePosition).getErp_state();
        // Preselects the first reason whose name equals the row's erp_state, and makes it the one
        // sent; with no match nothing is selected.
        for (int i = 0; i < exceptionReasonList.size(); i++) {
            if (resonName.equals(exceptionReasonList.get(i).getName())) {
                exceptionReasonList.get(i).setSelect(true);
                rposition = i;
                break;
            }
        }
        setStateAdapter(exceptionReasonList);
        // setState highlights the button that matches the row's current state and sets the
        // matching isClick flag.
        setState();
        modifyExceptionStatusPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = FillInTheReportActivity.this.getWindow().getAttributes();
                lp.alpha = 1f;
                FillInTheReportActivity.this.getWindow().setAttributes(lp);
                for (int i = 0; i < exceptionReasonList.size(); i++) {
                    exceptionReasonList.get(i).setSelect(false);
                }
                isClick = 0;
                isClick1 = 0;
                isClick2 = 0;
            }
        });
    }

    private void setState() {
        // Switches on the row's exceptions text. "0" hides the reason grid with INVISIBLE, which
        // keeps its space, while "1" and "2" show it. Any other text changes nothing, and a null
        // value throws NullPointerException, as any switch on a null String does.
        switch (orderDetails.get(statePosition).getExceptions()) {
            case "0":
                isClick = 1;
                ModifyExceptionStatusPopupWindow.iv_normal_bt.setImageResource(R.drawable.click_normal_bt);
                ModifyExceptionStatusPopupWindow.gd_exception_resporting_popu_gv.setVisibility(View.INVISIBLE);
                break;
            case "1":
                isClick1 = 1;
                ModifyExceptionStatusPopupWindow.iv_abnormal_bt.setImageResource(R.drawable.click_abnormal_bt);
                ModifyExceptionStatusPopupWindow.gd_exception_resporting_popu_gv.setVisibility(View.VISIBLE);
                break;
            case "2":
                isClick2 = 1;
                ModifyExceptionStatusPopupWindow.iv_rejection_bt.setImageResource(R.drawable.click_rejection_bt);
                ModifyExceptionStatusPopupWindow.gd_exception_resporting_popu_gv.setVisibility(View.VISIBLE);
                break;
        }
    }

    //Popwindow监听事件
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // One listener serves the photo popup, the reason popup and the state popup; the view id
        // tells them apart.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.the_first_map:
                    // Tags are compared by reference with Boolean.TRUE. This works because
                    // setTag(true) autoboxes through Boolean.valueOf, which returns that same
                    // instance.
                    if (AddPicturesPopupWindow.the_first_map.getTag() == Boolean.TRUE) {
                        current_location = 0;
                        PictureDetails();
                    } else {
                        ShowToastUtil.MyToast(getApplicationContext(), "请选择照相");
                    }
                    break;
                case R.id.the_second_map:
                    if (AddPicturesPopupWindow.the_second_map.getTag() == Boolean.TRUE) {
                        current_location = 1;
                        PictureDetails();
                    } else {
                        ShowToastUtil.MyToast(getApplicationContext(), "请选择照相");
                    }

                    break;
                case R.id.the_third_map:
                    if (AddPicturesPopupWindow.the_third_map.getTag() == Boolean.TRUE) {
                        current_location = 2;
                        PictureDetails();
                    } else {
                        ShowToastUtil.MyToast(getApplicationContext(), "请选择照相");
                    }
                    break;
                case R.id.the_fourth_map:
                    if (AddPicturesPopupWindow.the_fourth_map.getTag() == Boolean.TRUE) {
                        current_location = 3;
                        PictureDetails();
                    } else {
                        ShowToastUtil.MyToast(getApplicationContext(), "请选择照相");
                    }
                    break;
                case R.id.the_five_map:
                    if (AddPicturesPopupWindow.the_five_map.getTag() == Boolean.TRUE) {
                        current_location = 4;
                        PictureDetails();
                    } else {
                        ShowToastUtil.MyToast(getApplicationContext(), "请选择照相");
                    }
                    break;
                case R.id.the_six_map:
                    if (AddPicturesPopupWindow.the_six_map.getTag() == Boolean.TRUE) {
                        current_location = 5;
                        PictureDetails();
                    } else {
                        ShowToastUtil.MyToast(getApplicationContext(), "请选择照相");
                    }
                    break;
                case R.id.iv_add_pictur_close:
                    // Dismissing runs the popup's listener, which already empties files, images,
                    // fileImage and commodity_iD. This branch also clears the reason selections
                    // and resets flag and tag.
                    menuWindow.dismiss();
                    RlChoice.setBackgroundColor(Color.parseColor("#ffffff"));
                    ReporNormalBt.setBackgroundColor(Color.parseColor("#49acf3"));
                    ReporAbnormalBt.setBackgroundColor(Color.parseColor("#ecc53f"));
                    for (int i = 0; i < exceptionReasonList.size(); i++) {
                        exceptionReasonList.get(i).setSelect(false);
                    }
                    files.clear();
                    if (images != null) {
                        images.clear();
                    }
                    commodity_iD = "";
                    flag = 0;
                    tag = 0;
                    fileImage.clear();
                    break;

                case R.id.iv_add_pictur_selected:
                    // flag_bt, set by the last main-screen button or by FillIntheInfo, picks the
                    // upload. An exception thrown before a request is sent closes the dialog and
                    // shows a failure toast.
                    try {
                        if (flag_bt == 1) {
                            setheadimage();
                        } else if (flag_bt == 2) {
                            uploadExceptionReason();
                        } else if (flag_bt == 3) {
                            ModifyPicture();
                        } else if (flag_bt == 4) {
                            Rejection();
                        }
                    } catch (Exception e) {
                        mLoadingDialog.dismiss();
                        ShowToastUtil.MyToast(getApplicationContext(), "上传图片失败");
                    }
                    break;
                case R.id.iv_add_imageview_bt:
                    try {
                        // Six is the number of slots; below it the camera opens, and the result
                        // fills slot images.size() + 1.
                        if (images != null && images.size() == 6) {
                            ShowToastUtil.MyToast(getApplicationContext(), "最多添加6张图片");
                        } else {
                            CallSystemCamera();// 打开相机
                        }

                    } catch (Exception e) {

                    }
                    break;
                case R.id.exception_resporting_popu_close:
                    // Dismissing runs the listener set in setPopwindow; this branch also restores
                    // the button colors and clears flag.
                    mPopupWindow.dismiss();
                    RlChoice.setBackgroundColor(Color.parseColor("#ffffff"));
                    ReporNormalBt.setBackgroundColor(Color.parseColor("#49acf3"));
                    ReporAbnormalBt.setBackgroundColor(Color.parseColor("#ecc53f"));
                    for (int i = 0; i < exceptionReasonList.size(); i++) {
                        exceptionReasonList.get(i).setSelect(false);
                    }
                    flag = 0;
                    if (images != null) {
                        images.clear();
                    }
                    tag = 0;
                    break;

                case R.id.exception_resporting_popu_yes:
                    try {
                        // Needs the reasons to have loaded and tag to be 1, which
                        // SendExceptionResonInfo sets when a reason is tapped. Codes "70" and "80"
                        // upload at once without photos when flag_bt is 2 or 4. With any other
                        // flag_bt nothing happens and the popup stays open.
                        if (exceptionReasonList != null && exceptionReasonList.size() > 0) {
                            mCode = exceptionReasonList.get(rposition).getCode();

                            if (tag == 1) {
                                if ("70".equals(mCode)) {
                                    if (flag_bt == 2) {
                                        mPopupWindow.dismiss();
                                        uploadExceptionReason();
                                    } else if (flag_bt == 4) {
                                        mPopupWindow.dismiss();
                                        Rejection();
                                    }
                                } else if ("80".equals(mCode)) {
                                    if (flag_bt == 2) {
                                        mPopupWindow.dismiss();
                                        uploadExceptionReason();
                                    } else if (flag_bt == 4) {
                                        mPopupWindow.dismiss();
                                        Rejection();
                                    }
                                } else {
                                    // Any other code needs photos: this popup closes and the photo
                                    // popup opens. The upload runs later from
                                    // iv_add_pictur_selected with flag_bt and mCode unchanged.
                                    // Closing the reason popup has already cleared images and tag
                                    // through its listener.
                                    mPopupWindow.dismiss();
                                    PopSelectPhotos();
                                    fillInTheReportAdapter.notifyDataSetChanged();

                                    if (images != null) {
                                        images.clear();
                                    }
                                    tag = 0;
                                }
                            } else {
                                ShowToastUtil.MyToast(getApplicationContext(), "请您选择异常原因");
                            }
                        }
                    } catch (Exception e) {

                    }

                    break;

                case R.id.iv_exception_resporting_popu_close:
                    // Only the reason that matched the row's erp_state is deselected here; the
                    // dismiss listener then clears every selection.
                    for (int i = 0; i < exceptionReasonList.size(); i++) {
                        if (resonName.equals(exceptionReasonList.get(i).getName())) {
                            exceptionReasonList.get(i).setSelect(false);
                        }
                    }
                    modifyExceptionStatusPopupWindow.dismiss();
                    isClick = 0;
                    isClick1 = 0;
                    isClick2 = 0;
                    break;

                case R.id.iv_exception_resporting_popu_yes:
                    // As with exception_resporting_popu_yes, nothing is sent until the reasons
                    // have loaded.
                    if (exceptionReasonList.size() > 0) {
                        ModifyExceptionStatus();
                    }
                    break;

                case R.id.iv_normal_bt:
                    Log.i("123456", "正常状态");
                    // Each state button sets type and click_flag so ModifyExceptionStatus uses the
                    // chosen state. It repaints the three buttons only when it was not already
                    // active, and rebinds the grid so the adapter gets the new type. Normal hides
                    // the grid, while abnormal and rejection show it.
                    type = "0";
                    state = 1;

                    isClick1 = 0;
                    isClick2 = 0;
                    click_flag = true;
                    if (isClick == 0) {
                        ModifyExceptionStatusPopupWindow.gd_exception_resporting_popu_gv.setVisibility(View.INVISIBLE);
                        ModifyExceptionStatusPopupWindow.iv_normal_bt.setImageResource(R.drawable.click_normal_bt);
                        ModifyExceptionStatusPopupWindow.iv_abnormal_bt.setImageResource(R.drawable.abnormal_bt);
                        ModifyExceptionStatusPopupWindow.iv_rejection_bt.setImageResource(R.drawable.rejection_bt);
                    }
                    isClick = 1;
                    setStateAdapter(exceptionReasonList);
                    reasonAdapter.notifyDataSetChanged();

                    break;

                case R.id.iv_abnormal_bt:
                    Log.i("123456", "异常状态");
                    type = "1";
                    state = 2;
                    isClick = 0;
                    isClick2 = 0;
                    click_flag = true;
                    ModifyExceptionStatusPopupWindow.gd_exception_resporting_popu_gv.setVisibility(View.VISIBLE);
                    if (isClick1 == 0) {
                        ModifyExceptionStatusPopupWindow.iv_abnormal_bt.setImageResource(R.drawable.click_abnormal_bt);
                        ModifyExceptionStatusPopupWindow.iv_normal_bt.setImageResource(R.drawable.normal_bt);
                        ModifyExceptionStatusPopupWindow.iv_rejection_bt.setImageResource(R.drawable.rejection_bt);
                    }
                    isClick1 = 1;
                    setStateAdapter(exceptionReasonList);
                    reasonAdapter.notifyDataSetChanged();

                    break;
                case R.id.iv_rejection_bt:
                    Log.i("123456", "拒收状态");
                    type = "2";
                    state = 3;
                    isClick = 0;
                    isClick1 = 0;
                    click_flag = true;
                    ModifyExceptionStatusPopupWindow.gd_exception_resporting_popu_gv.setVisibility(View.VISIBLE);
                    if (isClick2 == 0) {
                        ModifyExceptionStatusPopupWindow.iv_normal_bt.setImageResource(R.drawable.normal_bt);
                        ModifyExceptionStatusPopupWindow.iv_abnormal_bt.setImageResource(R.drawable.abnormal_bt);
                        ModifyExceptionStatusPopupWindow.iv_rejection_bt.setImageResource(R.drawable.click_rejection_bt);
                    }
                    isClick2 = 1;
                    setStateAdapter(exceptionReasonList);
                    reasonAdapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        }
    };

    private void PictureDetails() {
        // Opens the photo details screen at the tapped slot. In modify mode, flag_bt 3, it also
        // passes the image ids and the row id and uses request 40; otherwise it uses request 30.
        // onActivityResult handles both results.
        Intent intent = new Intent(getApplicationContext(), PictureDetailsActivity.class);

        if (flag_bt == 3) {
            intent.putExtra("currentlocation", current_location);
            // Both lists are ArrayList instances, which are Serializable.
            intent.putExtra("id", (Serializable) imagesId);
            intent.putExtra("images", (Serializable) images);
            intent.putExtra("tag", "点击修改照片");
            intent.putExtra("shopid", orderDetails.get(idPosition).getId());
            startActivityForResult(intent, 40);
        } else {
            intent.putExtra("currentlocation", current_location);
            intent.putExtra("tag", "添加图片照片");
            intent.putExtra("images", (Serializable) images);
            startActivityForResult(intent, 30);
        }
    }

    private void CallSystemCamera() {
        // The camera writes to one fixed cache file, 0000008.jpg, which each shot overwrites;
        // request 2 in onActivityResult reads it back.
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(getExternalCacheDir() + "/0000008.jpg");
        Uri uri = Uri.fromFile(file);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(camera, 2);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void MshowMakeGradeMarkedWindow() {
        // Dims the window to 0.4 alpha with the dim-behind flag; the popups' dismiss listeners set
        // alpha back to 1 but leave the flag set.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 is the camera, 30 is the details screen in add mode and 40 is the details
        // screen in modify mode.
        switch (requestCode) {

            case 2:
                if (resultCode == RESULT_OK) {
                    try {
                        // c is the slot for the new photo. With two photos already, c is 3: the
                        // image is cached as ImageField-2.jpg, shown in the third slot and its
                        // path appended at index 2. Values above 6 hit the default case and are
                        // dropped.
                        int c = images.size() + 1;
                        String imagePath = getExternalCacheDir() + "/" + "0000008.jpg";
                        FileInputStream is = new FileInputStream(imagePath);//1、实例化获取相机的值的图片对象
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A 4000 by 3000 shot decodes as 2000 by 1500, a quarter of the pixels.
                        options.inSampleSize = 2;//设置inSampleSize的值为2，缩小图片为原图的一半，输出图片的大小
                        Bitmap bitmap1 = BitmapFactory.decodeStream(is, null, options);//2、获取出来的对象转化为Bitmap图片
                        is.close();

                        if (bitmap1 != null) {
                            Log.i("压缩后图片的大小", "获取出来的===" + bitmap1.getByteCount());
                            // The rotation read from the file is applied before compression, so
                            // the cached file and the slot both use the turned image.
                            int degree = PictureCompress.readPictureDegree(imagePath);//3、判断照片的角度然后旋转图片方向
                            Bitmap newbitmap = PictureCompress.rotaingImageView(degree, bitmap1);
                            Log.i("压缩后图片的大小", "压缩前的大小===" + newbitmap.getByteCount());
                            if (bitmap1 != null) {
                                Bitmap bitmapCompress = PictureCompress.comp(newbitmap); //4、压缩图片
                                Log.i("压缩后图片的大小", "压缩后的大小" + bitmapCompress.getByteCount());
                                switch (c) {
                                    case 1:
                                        PictureCompress.saveBitmapFile(bitmapCompress, "/ImageField-0.jpg", this);//将Bitmap转换成文件缓存
                                        String path1 = getExternalCacheDir() + "/" + "ImageField-0.jpg";
                                        if (bitmapCompress != null) {
                                            AddPicturesPopupWindow.the_first_map.setImageBitmap(bitmapCompress);
                                        }
                                        images.add(path1);
                                        if (bitmap1 != null) {
                                            bitmap1.recycle();
                                        }
                                        AddPicturesPopupWindow.the_first_map.setTag(true);
                                        break;
                                    case 2:
                                        PictureCompress.saveBitmapFile(bitmapCompress, "/ImageField-1.jpg", this);//将Bitmap转换成文件缓存
                                        String path2 = getExternalCacheDir() + "/" + "ImageField-1.jpg";
                                        if (bitmapCompress != null) {
                                            AddPicturesPopupWindow.the_second_map.setImageBitmap(bitmapCompress);
                                        }
                                        images.add(path2);
                                        if (bitmap1 != null) {
                                            bitmap1.recycle();
                                        }
                                        AddPicturesPopupWindow.the_second_map.setTag(true);
                                        break;
                                    case 3:
                                        PictureCompress.saveBitmapFile(bitmapCompress, "/ImageField-2.jpg", this);//将Bitmap转换成文件缓存
                                        String path3 = getExternalCacheDir() + "/" + "ImageField-2.jpg";
                                        if (bitmapCompress != null) {
                                            AddPicturesPopupWindow.the_third_map.setImageBitmap(bitmapCompress);
                                        }
                                        images.add(path3);
                                        if (bitmap1 != null) {
                                            bitmap1.recycle();
                                        }
                                        AddPicturesPopupWindow.the_third_map.setTag(true);
                                        break;
                                    case 4:
                                        PictureCompress.saveBitmapFile(bitmapCompress, "/ImageField-3.jpg", this);//将Bitmap转换成文件缓存
                                        String path4 = getExternalCacheDir() + "/" + "ImageField-3.jpg";
                                        if (bitmapCompress != null) {
                                            AddPicturesPopupWindow.the_fourth_map.setImageBitmap(bitmapCompress);
                                        }
                                        images.add(path4);
                                        if (bitmap1 != null) {
                                            bitmap1.recycle();
                                        }
                                        AddPicturesPopupWindow.the_fourth_map.setTag(true);
                                        break;
                                    case 5:
                                        PictureCompress.saveBitmapFile(bitmapCompress, "/ImageField-4.jpg", this);//将Bitmap转换成文件缓存
                                        String path5 = getExternalCacheDir() + "/" + "ImageField-4.jpg";
                                        if (bitmapCompress != null) {
                                            AddPicturesPopupWindow.the_five_map.setImageBitmap(bitmapCompress);
                                        }
                                        images.add(path5);
                                        if (bitmap1 != null) {
                                            bitmap1.recycle();
                                        }
                                        AddPicturesPopupWindow.the_five_map.setTag(true);
                                        break;
                                    case 6:
                                        PictureCompress.saveBitmapFile(bitmapCompress, "/ImageField-5.jpg", this);//将Bitmap转换成文件缓存
                                        String path6 = getExternalCacheDir() + "/" + "ImageField-5.jpg";
                                        if (bitmapCompress != null) {
                                            AddPicturesPopupWindow.the_six_map.setImageBitmap(bitmapCompress);
                                        }
                                        images.add(path6);
                                        if (bitmap1 != null) {
                                            bitmap1.recycle();
                                        }
                                        AddPicturesPopupWindow.the_six_map.setTag(true);
                                        break;
                                    default:
                                        break;
                                }
                            }

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;


            case 30:
                if (resultCode == RESULT_OK) {
                    // The details screen returns the edited list, which replaces images. An empty
                    // list in add mode closes the photo popup, whose listener then empties images
                    // too.
                    String Tag = data.getStringExtra("rest");
                    images = (ArrayList<String>) data.getSerializableExtra("images");
                    if ("添加图片照片".equals(Tag) && images.size() == 0) {
                        menuWindow.dismiss();
                    }
                    setImage();
                }
                break;
            case 40:
                if (resultCode == RESULT_OK) {
                    String Tag = data.getStringExtra("rest");
                    images = (ArrayList<String>) data.getSerializableExtra("images");
                    // Dismissing the photo popup runs its listener, which empties the list just
                    // returned. The reopened popup is then filled from the server by getImages,
                    // and the rows reload to show the change.
                    if ("点击修改照片".equals(Tag)) {
                        if (images.size() == 0) {
                            menuWindow.dismiss();
                        }
                        menuWindow.dismiss();
                        PopSelectPhotos();
                        getImages();
                        setImage();
                        GetSingleOrderDetailsData();
                    }
                }
                break;

        }

    }

    private void dimWindowForStatePopup() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);

    }

    /**
     * 功能描述：异常原因选择回调给Activity传值
     */
    @Override
    public void SendExceptionResonInfo(int rposition, List<Boolean> selects, boolean ischeched) {
        // tag becomes 1 on any tap, checked or not, but rposition changes only on a check, so
        // unchecking keeps the previously chosen index.
        tag = 1;
        if (ischeched) {
            this.rposition = rposition;
        }
        this.selects = selects;
        reasonAdapter.notifyDataSetChanged();
    }

    /**
     * 功能描述：异常报告回调给Activity传值
     */
    @Override
    public void SendExceptionReportingInfo(List<ExceptionReportingEntity> exceptionList, int eposition, CheckBox cb, boolean ischeched) {
        // The values are only stored here; a checked report also rebinds both reason grids with
        // the current type.
        this.exceptionSelectList = exceptionList;
        this.eposition = eposition;
        this.ischeched = ischeched;
        if (ischeched) {
            setExceptionReasonAdapter(exceptionReasonList);
            setStateAdapter(exceptionReasonList);
        }
    }

    /**
     * 功能描述：商品图片回调给Activity传值
     * 参数：mPosition 记录位置状态
     */
    @Override
    public void FillIntheInfo(int mPosition) {
        // A tap on a row's photo enters modify mode: flag_bt becomes 3, and idPosition and the
        // row's type are set for ModifyPicture and PictureDetails. A null good_image does not
        // equal "", so it also opens the popup.
        idPosition = mPosition;
        flag_bt = 3;
        type = orderDetails.get(idPosition).getExceptions();
        if (!"".equals(orderDetails.get(idPosition).getGood_image())) {
            images.clear();                        // 清除之前照片，在加载现在的照片
            PopSelectPhotos();                     // 弹出照片
            getImages();                           // 获取服务器的图片
        } else {
            ShowToastUtil.MyToast(getApplicationContext(), "暂无图片，请先添加图片");
        }
    }

    /**
     * 功能描述：商品状态回调给Activity传值
     * 参数：mPosition 记录位置状态
     */
    @Override
    public void StateInfo(int mPosition) {
        // statePosition must be set before modifyStatePoP runs, because that method reads the row
        // at this index.
        statePosition = mPosition;
        modifyStatePoP();//修改商品状态的界面
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches super.onKeyDown, so the screen is left through ll_back_off or
        // after a successful sign_biz.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
