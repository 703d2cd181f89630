/*
 * Lets a user request an emailed verification code and then hands the entered number and code to
 * ModifyPasswordActivity. Tapping the code button checks the email against a regex, disables the
 * button, starts a 60-second countdown through the Handler and posts the email with the stored
 * token to the get_code endpoint. The countdown lives in the field coun: message 2 sets it to 60,
 * message 1 lowers it once per second and re-enables the button at zero, and a reply whose status
 * is not "true" sets it to 0 so the next tick ends the countdown early. The Next button stays
 * disabled until the code field holds text.
 */
package com.telvolia.android.distribution.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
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
import com.telvolia.android.distribution.utils.ToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrievePasswordActivity extends BaseActivity implements View.OnClickListener{

	private TextView tv_get_verification_code,tv_next;
	private RelativeLayout rl_back;
	private EditText et_input_number,et_mailbox_verification,phone_verification_code;
	/**
	 * Seconds left on the resend countdown; the handler and the request callback both read and
	 * write it.
	 */
	private int coun;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrieve_password);
		findView();
	}

	private void findView() {
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		et_input_number = (EditText) findViewById(R.id.et_input_number);
		et_mailbox_verification = (EditText) findViewById(R.id.et_mailbox_verification);
		phone_verification_code = (EditText) findViewById(R.id.phone_verification_code);
		tv_get_verification_code = (TextView) findViewById(R.id.tv_verification_code);
		tv_next = (TextView) findViewById(R.id.tv_next);
		
		phone_verification_code.addTextChangedListener(new textWatcher());
		
		tv_get_verification_code.setOnClickListener(this);
		rl_back.setOnClickListener(this);
		tv_next.setOnClickListener(this);
		
		// Next starts disabled, and only the text watcher on the code field turns it on.
		tv_next.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_verification_code:
			String email = et_mailbox_verification.getText().toString().trim();
			if (emailValidation(email)) {
				// The button stays unclickable until a handler tick finds coun at or below zero,
				// which blocks repeat requests during the countdown.
				tv_get_verification_code.setClickable(false);
				// The countdown starts before the request goes out, whatever the request's
				// outcome.
				handler.sendEmptyMessage(2);
				getVerificationCode();
			}else{
				ToastUtil.show(getApplicationContext(), "请输入正确的邮箱格式");
			}
			break;
		case R.id.tv_next:
			Intent intent = new Intent(this,ModifyPasswordActivity.class);
			intent.putExtra("inputNumber", et_input_number.getText().toString().trim());
			intent.putExtra("inputCode", phone_verification_code.getText().toString().trim());
			startActivity(intent);
			break;
		}
	}

	
    public boolean emailValidation(String email) {  
        String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";  
        return email.matches(regex);  
    }  
	/**
	  * 获取验证码
	  */
	 private void getVerificationCode() {
		 RequestParams params = new RequestParams();
		 params.addBodyParameter("email", et_mailbox_verification.getText().toString().trim());// 邮箱
		 params.addHeader("Authorization", "Token " + MyApplication.spBiz.getToken().trim());// 包头
		 String url =  IpConfig.URL + "get_code/";
		 HttpUtils mhttp = new HttpUtils();
		 mhttp.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			  @Override
			  public void onFailure(HttpException error, String msg) {
				  // A transport failure is only logged, so the countdown runs on to zero.
				  Log.e("responseInfo失败原因","失败原因"+msg);
			  }
			  @Override
			  public void onSuccess(ResponseInfo<String> responseInfo) {
				  String resyt = responseInfo.result;
				  Log.i("responseInfo22222", "上传成功" + resyt);
				  JSONObject json;
				  try {
					  json = new JSONObject(resyt);
					  // Any status other than the exact string "true" counts as a failure. A reply
					  // without "status" throws JSONException, which is only printed, and the
					  // countdown keeps running.
					  if (!json.getString("status").equals("true")) {
						  // No code was sent: the next tick ends the countdown and frees the button.
						  coun = 0;
						  ToastUtil.show(getApplicationContext(), "验证码获取失败");
					  }
				  } catch (JSONException e) {
					  e.printStackTrace();
				  }
			  }
		 });
	 }
	 private Handler handler = new Handler(){
		 public void handleMessage(Message msg) {
			 super.handleMessage(msg);
			 switch (msg.what) {
			case 1:
				// At zero the label becomes the retry text and the button becomes clickable again.
				// removeMessages drops any tick still queued.
				if (coun <= 0 ) {
					tv_get_verification_code.setText("重新获取");
					tv_get_verification_code.setClickable(true);
					handler.removeMessages(1);
				}else {
					// After message 2 sets coun to 60, the first tick shows "59s" and the tick at
					// 1 shows "0s". One second later the next tick sees 0 and restores the button,
					// about 61 seconds in all.
					coun--;
					tv_get_verification_code.setText(coun+"s");
					handler.sendEmptyMessageDelayed(1, 1000);
				}
				break;
			case 2:
				coun = 60;
				handler.sendEmptyMessage(1);
				break;
			default:
				break;
			}
		 };
	 };
	 @Override
	 protected void onDestroy() {
		 // Ticks reschedule themselves, so pending ones are removed here to stop the chain once
		 // the activity is gone.
		 handler.removeMessages(1);
		 super.onDestroy();
	 }
	 public class textWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Reads the field itself rather than s. Any non-empty code enables Next and swaps in
			// the clickable background.
			int length = phone_verification_code.getText().toString().length();
			if (length > 0) {
				tv_next.setEnabled(true);
				tv_next.setBackgroundResource(R.drawable.login_gray);
			}else{
				tv_next.setBackgroundResource(R.drawable.login_not_click);
				tv_next.setEnabled(false);
			}
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
		 
	 }
}
