/*
 * Runs the login screen: it fills in the job number and password saved from an earlier login,
 * checks that neither field is blank, and posts them through GetNetworkData to the "login/" path.
 * On a "true" status it saves both values to SharedPreferencesUtil and MyApplication.spBiz and
 * parses the reply into a LoginResultEntity. It then calls getUserBehavior, which makes a GET to
 * "uact/" with the token from spBiz. The "page" value in that reply decides which work screen
 * opens, and this activity finishes. The "forget password" row opens
 * PasswordAuthenticationActivity instead.
 */
package com.telvolia.android.distribution.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.telvolia.android.distribution.BaseActivity;
import com.telvolia.android.distribution.MyApplication;
import com.telvolia.android.distribution.config.IpConfig;
import com.telvolia.android.distribution.entity.LoginResultEntity;
import com.telvolia.android.distribution.httpUtils.GetNetworkData;
import com.telvolia.android.distribution.httpUtils.MyRequestCallBack;
import com.telvolia.android.distribution.neimeng.R;
import com.telvolia.android.distribution.utils.GsonUtil;
import com.telvolia.android.distribution.utils.SharedPreferencesUtil;
import com.telvolia.android.distribution.utils.ShowToastUtil;
import com.telvolia.android.distribution.utils.ToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private EditText edit_phone, edit_password;
    private Button btn_login;
    private RelativeLayout Forget_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setView();
    }

    /**
     * Binds the views and installs both click listeners. The saved-value prefill runs here, so it
     * happens once per onCreate.
     */
    private void setView() {
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_password = (EditText) findViewById(R.id.edit_password);
        Forget_password = (RelativeLayout) findViewById(R.id.rl_forget_password);
        Forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), PasswordAuthenticationActivity.class));

            }
        });
        //设置原始登陆工号
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getMyName(getApplicationContext()))) {
            // getMyName is read twice. The field is set only when the saved value is non-empty.
            edit_phone.setText(SharedPreferencesUtil.getMyName(getApplicationContext()));
        }
        //设置原始登陆密码
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getMyName(getApplicationContext()))) {
            // This is gated on the saved job number, not the saved password. A stored password
            // with no stored job number is therefore not shown.
            edit_password.setText(SharedPreferencesUtil.getPassword(getApplicationContext()));
        }
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimming first makes an all-space entry count as empty. The job number is
                // checked before the password, so only one toast shows at a time, and loginApp
                // runs only when both fields have text.
                if (TextUtils.isEmpty(edit_phone.getText().toString().trim())) {
                    ToastUtil.show(getApplicationContext(), "请输入工号");

                } else if (TextUtils.isEmpty(edit_password.getText().toString().trim())) {
                    ToastUtil.show(getApplicationContext(), "请输入密码");

                } else {
                    loginApp();
                }
            }
        });
    }

    protected void loginApp() {

        // The trimmed field values are read again at send time, so whatever the fields hold at the
        // click is what is submitted.
        GetNetworkData.getJsonLoginData(IpConfig.URL, edit_phone.getText().toString().trim(), edit_password.getText().toString().trim(), "login/", new MyRequestCallBack(this) {

            // This field stays null unless the status is "true", so the log further down prints
            // "null" after a rejected login.
            private LoginResultEntity entity;

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);

                try {
                    String result = responseInfo.result;
                    Log.i("result2222", result);
                    JSONObject jsonObject = new JSONObject(result);
                    Log.i("result2222","2222--"+jsonObject.getString("status"));
                    // Android's JSONObject.getString turns a non-string value into text. So
                    // {"status":true} and {"status":"true"} both pass, and a missing key throws
                    // into the catch below.
                    if ("true".equals(jsonObject.getString("status"))) {

                        // Credentials are saved only after the server accepts them, so a failed
                        // attempt never overwrites the ones that prefill the form.
                        SharedPreferencesUtil.setMyName(getApplicationContext(), edit_phone.getText().toString().trim());
                        SharedPreferencesUtil.setPassword(getApplicationContext(), edit_password.getText().toString().trim());
                        MyApplication.spBiz.saveUserMessage(edit_phone.getText().toString().trim(), edit_password.getText().toString().trim());
                        entity = GsonUtil.getEntity(result, LoginResultEntity.class);
                        saveUserMessage(entity);
                        // getUserBehavior reads its token from spBiz, so the parsed login result
                        // is handed to spBiz on the line before.
                        getUserBehavior();
                    } else {
                        // On a refused login the server's own "data" text is shown and the user
                        // stays on this screen.
                        ToastUtil.show(getApplicationContext(), jsonObject.getString("data"));
                    }
                    Log.i("entity", "" + entity);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(getApplicationContext(), "服务器访问异常，请稍后再试");
                }

            }
            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                Log.i("bbbbb", "" + msg);
                ToastUtil.show(getApplicationContext(), "服务器访问异常，请稍后再试");
            }
        });

    }

    //判断用户权限
    private void getUserBehavior() {
        RequestParams params = new RequestParams();
        // The header has the form "Token <value>", using the token that spBiz holds after the
        // login step.
        params.addHeader("Authorization", "Token " + MyApplication.spBiz.getToken().trim());
        String url = IpConfig.URL + "uact/";
        HttpUtils mhttp = new HttpUtils();
        // A zero expiry keeps HttpUtils from answering this GET from its response cache, so every
        // login gets the current permission reply.
        mhttp.configCurrentHttpCacheExpiry(0);
        mhttp.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {


            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("result2222", "获取失败---" + msg);
                ShowToastUtil.MyToast(getApplicationContext(), msg);

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String resyt = responseInfo.result;
                Log.i("result2222", "用户---" + resyt);

                try {
                    JSONObject jsonObject = new JSONObject(resyt);
                    if ("true".equals(jsonObject.getString("status"))) {
                        // "1" opens DriverDistributionActivity and any other page value opens
                        // ExtractGoodsActivity. Both branches call finish(), so Back does not
                        // return to the login form. If status is not "true", nothing happens and
                        // the user stays here.
                        if ("1".equals(jsonObject.getString("page"))) {
                            Intent it = new Intent(getApplicationContext(), DriverDistributionActivity.class);
                            startActivity(it);
                            finish();
                        } else {
                            Intent it = new Intent(getApplicationContext(), ExtractGoodsActivity.class);
                            startActivity(it);
                            finish();
                        }

                    }

                } catch (JSONException e) {
                    // A malformed reply is only printed, with no toast, and the screen stays on
                    // login.
                    e.printStackTrace();
                }


            }
        });

    }
    /**
     * Hands the whole parsed entity to spBiz, which is the same store getUserBehavior reads its
     * token from.
     */
    private void saveUserMessage(LoginResultEntity entity) {
        MyApplication.spBiz.saveLoginResult(entity);
    }
}
