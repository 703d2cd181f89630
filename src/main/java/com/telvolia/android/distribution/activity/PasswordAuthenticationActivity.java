/*
 * Collects a job number and a verification code before opening the password-change screen. Tapping
 * the code button posts a request for a code tied to the job number and starts a 60-second
 * countdown on the handler. The handler re-enables the button when coun reaches 0, and failed
 * requests zero coun to end the countdown early. The text watcher keeps the next button enabled
 * only while the code field holds exactly six characters, and the next button forwards both
 * trimmed values to ModifyPasswordActivity.
 */
package com.telvolia.android.distribution.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvolia.android.distribution.BaseActivity;
import com.telvolia.android.distribution.MyApplication;
import com.telvolia.android.distribution.config.IpConfig;
import com.telvolia.android.distribution.neimeng.R;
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

/**
 * 修改密码进入的界面的输入工号、验证码界面
 * 
 * Screen for entering a job number and a six-character verification code before changing the
 * password.
 */
public class PasswordAuthenticationActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout rl_back;
	private EditText et_input_number, et_mailbox_verification;
	private TextView tv_verification_code, tv_next;
	/**
	 * Seconds left in the countdown: set to 60 by message 2, lowered by message 1 and zeroed by a
	 * failed or refused request.
	 */
	private int coun;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.back_password);
		findView();
	}

	private void findView() {
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		et_input_number = (EditText) findViewById(R.id.et_input_number);
		et_mailbox_verification = (EditText) findViewById(R.id.et_mailbox_verification);
		tv_verification_code = (TextView) findViewById(R.id.tv_verification_code);
		tv_next = (TextView) findViewById(R.id.tv_next);

		et_mailbox_verification.addTextChangedListener(new textWatcher());

		tv_verification_code.setOnClickListener(this);
		rl_back.setOnClickListener(this);
		tv_next.setOnClickListener(this);

		// Starts disabled until the watcher sees a six-character code.
		tv_next.setEnabled(false);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_verification_code:
			// The button is made unclickable and the countdown starts before the request, so it
			// becomes clickable again when the countdown ends, at once if the request fails.
			tv_verification_code.setClickable(false);
			handler.sendEmptyMessage(2);// 开启计时器
			getVerificationCode();
			break;
		case R.id.tv_next:
			// The watcher never looks at the job number, so a blank one is caught here.
			if(TextUtils.isEmpty(et_input_number.getText().toString().trim())) {
				ToastUtil.show(getApplicationContext(), "请输入工号");
			}else if(TextUtils.isEmpty(et_mailbox_verification.getText().toString().trim())) {
				ToastUtil.show(getApplicationContext(), "请输入验证码");
			}else {
				Intent in = new Intent();
				in.setClass(PasswordAuthenticationActivity.this, ModifyPasswordActivity.class);
				in.putExtra("inputNumber", et_input_number.getText().toString().trim());
				in.putExtra("inputCode", et_mailbox_verification.getText().toString().trim());
				// This screen is not finished, so backing out of the change screen returns here.
				startActivity(in);
			}
			
			break;
		}
	}
	/**
	 * 获取验证码
	 */
	private void getVerificationCode() {
		RequestParams params = new RequestParams();// 请求参数
		// Flag "2" and the trimmed job number go as form fields, with the stored token in the
		// Authorization header.
		params.addBodyParameter("flag","2");
		params.addBodyParameter("jobnum",et_input_number.getText().toString().trim());
		params.addHeader("Authorization", "Token "+MyApplication.spBiz.getToken().trim());
		
		String url = IpConfig.URL + "get_code/";
		HttpUtils mhttp = new HttpUtils();

		mhttp.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("responseInfo失败原因", "失败原因"+msg);
						// Zeroing coun makes the next tick of message 1 show the retry text and
						// restore the button.
						coun = 0;
						ToastUtil.show(getApplicationContext(), "服务器访问异常，请稍后再试");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Log.i("responseInfo22222", "上传成功"+result);
						try {
							JSONObject JsonObject = new JSONObject(result);
							if (JsonObject.getString("statue").equals("true")) {
								ToastUtil.show(PasswordAuthenticationActivity.this.getApplicationContext(),JsonObject.getString("data"));
							} else {
								// A refused request ends the countdown the same way and shows the
								// server's message.
								coun = 0;
								ShowToastUtil.MyToast(PasswordAuthenticationActivity.this.getApplicationContext(), JsonObject.getString("data"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});

	}
	@Override
	protected void onDestroy() {
		// Removing message 1 stops the self-reposting countdown from touching the views after the
		// screen is gone.
		handler.removeMessages(1);
		super.onDestroy();
	}
	public class textWatcher implements TextWatcher {
		//文本内容改变前的回调
		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
		}
		//文本内容改变的时候回调
		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before,int count) {
			// Reads the field itself rather than charSequence; exactly six characters enable the
			// next button, while five or seven disable it.
			if(et_mailbox_verification.getText().toString().length() == 6) {
				tv_next.setEnabled(true);
				tv_next.setBackgroundResource(R.drawable.login_gray);
			}else {
				tv_next.setBackgroundResource(R.drawable.login_not_click);
				tv_next.setEnabled(false);
			}
		}
		//内容改变后的回调
		@Override
		public void afterTextChanged(Editable editable) {
			
		}
	}
	// 倒计时
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Each tick either ends the countdown or lowers coun and posts itself again one
				// second later. From 60 the label runs 59s, 58s ... 0s, and one second after 0s it
				// shows the retry text, about 60 seconds after the tap.
				if (coun <= 0) {
					tv_verification_code.setText("重新获取");
					tv_verification_code.setClickable(true);
					this.removeMessages(1);
				} else {
					coun--;
					tv_verification_code.setText(coun + "s");
					this.sendEmptyMessageDelayed(1, 1000);
				}
				break;
			case 2:
				coun = 60;
				this.sendEmptyMessage(1);
				break;

			}
		}
	};
}
