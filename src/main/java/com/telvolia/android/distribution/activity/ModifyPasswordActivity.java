/*
 * Sets a new password through the forgot-password route: it takes "inputNumber" and "inputCode"
 * from the starting Intent and validates two password fields. It then posts the new password, job
 * number and code to "forget_pwd/". Validation runs as a fixed chain of early returns, and only a
 * password that passes every step is sent. If the reply's "statue" is "true", the new password
 * replaces the saved one, LoginActivity is started, and this screen closes. Otherwise only the
 * server message is shown.
 */
package com.telvolia.android.distribution.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvolia.android.distribution.BaseActivity;
import com.telvolia.android.distribution.MyApplication;
import com.telvolia.android.distribution.config.IpConfig;
import com.telvolia.android.distribution.neimeng.R;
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

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private EditText et_new_password,et_confirm_new_password;
    private TextView tv_complete;
    /**
     * These hold the extras read in onCreate. getStringExtra gives null when an extra is absent,
     * and that value is then sent as-is in the request.
     */
    private String inputNumber;
    private String inputCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        inputNumber = getIntent().getStringExtra("inputNumber");
        inputCode = getIntent().getStringExtra("inputCode");
        findView();

    }

    private void findView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        et_confirm_new_password = (EditText) findViewById(R.id.et_confirm_new_password);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        rl_back.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                this.finish();
                break;
            case R.id.tv_complete:
                // Eight ASCII letters or digits, but not all digits and not all letters. For
                // example "abc12345" matches, while "12345678", "abcdefgh" and "abc_1234" do not.
                String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8}$";
                boolean newPasswordValid = et_new_password.getText().toString().trim().matches(regex);
                boolean confirmPasswordValid = et_confirm_new_password.getText().toString().trim().matches(regex);
                // The blank checks come before the format checks, so an empty field gets its own
                // message rather than the format message.
                if ("".equals(et_new_password.getText().toString().trim())) {
                    ToastUtil.show(getApplicationContext(), "请输入新密码");
                    return;
                }
                if ("".equals(et_confirm_new_password.getText().toString().trim())) {
                    ToastUtil.show(getApplicationContext(), "请输入确认新密码");
                    return;
                }
                if (!newPasswordValid) {
                    ToastUtil.show(getApplicationContext(), "请输入的8位由字母和数字组成的密码");
                    return;
                }
                if (!confirmPasswordValid) {
                    ToastUtil.show(getApplicationContext(), "请输入的8位由字母和数字组成的密码");
                    return;
                }
                if (et_new_password.getText().toString().trim().length() != 8) {
                    ToastUtil.show(getApplicationContext(), "请输入的8位由字母和数字组成的密码");
                    return;
                }
                if (et_confirm_new_password.getText().toString().trim().length() != 8) {
                    ToastUtil.show(getApplicationContext(), "请输入的8位由字母和数字组成的密码");
                    return;
                }
                // The two values are compared only after both pass the format rule, so a mismatch
                // message always refers to two well-formed passwords.
                if (!et_new_password.getText().toString().trim().equals(et_confirm_new_password.getText().toString().trim())) {
                    ToastUtil.show(getApplicationContext(), "输入的新密码不一致");
                    return;
                }
                UploadNewPassword();
                break;
        }

    }

    //提交新密码
    private void UploadNewPassword() {
        RequestParams params = new RequestParams();
        // The body carries the new password under "psd", plus the job number and code passed in
        // from the previous screen.
        params.addBodyParameter("psd", et_new_password.getText().toString().trim());
        params.addBodyParameter("jobnum", inputNumber);
        params.addBodyParameter("code", inputCode);
        // The token comes from spBiz, and the request sends it in the same "Token <value>" header
        // form as the other calls.
        params.addHeader("Authorization", "Token " + MyApplication.spBiz.getToken().trim());
        String url = IpConfig.URL + "forget_pwd/";
        HttpUtils mhttp = new HttpUtils();
        mhttp.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("responseInfo失败原因", "失败密码原因" + msg);
                ToastUtil.show(getApplicationContext(), "服务器访问异常，请稍后再试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Log.i("responseInfo22222", "上传密码成功" + result);

                try {
                    JSONObject JsonObject = new JSONObject(result);
                    // Success is read from the "statue" key. If that key is missing, getString
                    // throws and the catch below only prints the error.
                    if (JsonObject.getString("statue").equals("true")) {
                        // The saved password is replaced so that LoginActivity, started next,
                        // prefills the new one.
                        SharedPreferencesUtil.setPassword(getApplicationContext(), et_new_password.getText().toString().trim());
                        ShowToastUtil.MyToast(getApplicationContext(), JsonObject.getString("msg"));
                        // The login screen is opened as a new instance and this one is finished,
                        // so Back does not return to the password form.
                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        ModifyPasswordActivity.this.finish();
                    } else {
                        ShowToastUtil.MyToast(getApplicationContext(), JsonObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    // A reply that cannot be parsed gives no toast, and the user stays on this
                    // screen.
                    e.printStackTrace();
                }


            }
        });
    }
}
