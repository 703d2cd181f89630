/*
 * Sends asynchronous HTTP requests to the server with xUtils, creating a new HttpUtils per call
 * and handing the response to the caller's callback; all are POST except one GET. Most methods
 * address url + method + "/", send an Authorization header of "Token " plus the given token and
 * add form fields. The JSON overload instead sends a text/json body with a "Session" header that
 * encodeString builds from the stored user name, id and token. Login sends no Authorization
 * header, and every method except the two getJsonData overloads sets cache expiry to zero.
 */
package com.telvolia.android.distribution.httpUtils;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.telvolia.android.distribution.biz.SPBiz;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class GetNetworkData {

	/**
	 * Read only by the JSON overload, for the user name, id and token that make up its Session
	 * header.
	 */
	static SPBiz spBiz = new SPBiz();

	/**
	 * 以POST方式请求数据
	 * 
	 * @param url
	 *            服务器路径
	 * @param myRequestCallBack
	 *            网络请求回调
	 * @throws Exception
	 */
	public static void getJsonData(String url, ARequestCallBack<String> myRequestCallBack) throws Exception {

		// Bare POST with no body, headers or cache setting; the URL is used as given.
		HttpUtils httpUtils = new HttpUtils();

		httpUtils.send(HttpRequest.HttpMethod.POST, url, myRequestCallBack);
	}

	/**
	 * 以JSON请求体获取网络数据，并附带Session认证头。
	 * 
	 * @param url
	 *            服务器路径
	 * @param json
	 *            请求体
	 * @param myRequestCallBack
	 *            网络请求回调
	 */
	public static void getJsonData(String url, String json, ARequestCallBack<String> myRequestCallBack) {

		HttpUtils httpUtils = new HttpUtils();

		RequestParams params = new RequestParams();
		StringEntity stringEntity = null;
		try {
			
			// The body is encoded as UTF-8 and typed text/json; if that fails, the method returns
			// without sending, so the callback never runs.
			stringEntity = new StringEntity(json, "text/json", "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}
		
		// getUserMessage() must return an object here, because its result is used without a null
		// check.
		String userName = spBiz.getUserMessage().getUsername();
		String id = spBiz.getId();
		String session = spBiz.getToken();
		
		params.addHeader("Content-Type", "text/json");
		
		// A stored user name signs as that user; without one but with an id, the name "tourist" is
		// used; with neither, no Authorization header is added. Example: no user name, id "42" and
		// token "t" give "Session " plus the Base64 of "tourist:42:t".
		if (TextUtils.isEmpty(userName)) {
			if(!TextUtils.isEmpty(id)) {
				String authorization = "Session "+encodeString("tourist", id, session);
			
				params.addHeader("Authorization", authorization);
			}
		} else {
			String authorization = "Session "+encodeString(userName, id, session);
			params.addHeader("Authorization", authorization);
		}
		
		params.setBodyEntity(stringEntity);

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, myRequestCallBack);
	}

	/**
	 * 登录
	 * 
	 * @param url
	 *            服务器路径
	 * @param accText
	 *            用户名
	 * @param pwsText
	 *            密码
	 * @param method
	 *            接口名
	 * @param myRequestCallBack
	 *            请求回调
	 */
	public static void getJsonLoginData(String url,String accText,String pwsText, String method,ARequestCallBack<String> myRequestCallBack){


		HttpUtils httpUtils = new HttpUtils();
		// Zero expiry stops xUtils from answering this request from its HTTP cache.
		httpUtils.configCurrentHttpCacheExpiry(0 * 1000);
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", accText);
		params.addBodyParameter("password", pwsText);
		// Credentials travel as form fields. url is joined without a separator, so it must end in
		// one: url "base/" and method "login" give "base/login/".
		httpUtils.send(HttpRequest.HttpMethod.POST, url+ method+"/", params, myRequestCallBack);
	}
	/**
	 * The only GET here: it sends the Token header and no body.
	 */
	public static void getJsonOrderData(String url, String token,String method,ARequestCallBack<String> myRequestCallBack){


		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0 * 1000);
		RequestParams params = new RequestParams();
		String authorization="Token "+token;
		authorization.trim();
		params.addHeader("Authorization", authorization);
		httpUtils.send(HttpRequest.HttpMethod.GET, url+ method+"/", params, myRequestCallBack);
	}	
	/**
	 * Posts the value as form field "nums".
	 */
	public static void getLogisticsJsonOrderData(String url, String token, String nums,String method,ARequestCallBack<String> myRequestCallBack){


		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0 * 1000);
		RequestParams params = new RequestParams();
		String authorization="Token "+token;
		authorization.trim();
		params.addBodyParameter("nums",nums);
		params.addHeader("Authorization", authorization);
		httpUtils.send(HttpRequest.HttpMethod.POST, url+ method+"/", params, myRequestCallBack);
	}
	/**
	 * Same as the logistics call, except the value is posted under "seq" instead of "nums".
	 */
	public static void getJsonOrderData(String url, String token, String nums,String method,ARequestCallBack<String> myRequestCallBack){


		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0 * 1000);
		RequestParams params = new RequestParams();
		String authorization="Token "+token;
		authorization.trim();
		params.addBodyParameter("seq",nums);
		params.addHeader("Authorization", authorization);
		httpUtils.send(HttpRequest.HttpMethod.POST, url+ method+"/", params, myRequestCallBack);
	}
    /**
     * Joins the three values with colons and Base64-encodes the bytes in the platform default
     * charset without line breaks; a null argument shows up as the text "null".
     */
    public static String encodeString(String name, String id, String token) {
		String s = name+":"+id+":"+token;
		return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
	}

   
	/*
	 * 注销
	 */
	public static void getLogoutJsonOrder(String url, String token,String method,MyRequestCallBack myRequestCallBack){


		// This method and the ones below take MyRequestCallBack, whose constructor needs a
		// Context.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0 * 1000);
		RequestParams params = new RequestParams();
		String authorization="Token "+token;
		authorization.trim();
		params.addHeader("Authorization", authorization);
		httpUtils.send(HttpRequest.HttpMethod.POST, url+ method+"/", params, myRequestCallBack);
	}
   //上传定位信息
	public static void getSendLocation(String url,String token,String method,String latitude,String longitude,String taskNum,MyRequestCallBack myRequestCallBack){


		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0 * 1000);
		RequestParams params = new RequestParams();
		String authorization="Token "+token;
		authorization.trim();
		// The task number is posted as "tack_num".
		params.addBodyParameter("tack_num",taskNum);
		params.addBodyParameter("longitude",longitude);
		params.addBodyParameter("latitude",latitude);
		Log.i("1", latitude);
		Log.i("2",longitude);
		params.addHeader("Authorization", authorization);
		httpUtils.send(HttpRequest.HttpMethod.POST, url+ method+"/", params, myRequestCallBack);
	}
	/**
	 * Posts nums, code and the order detail name as the fields nums, code and name.
	 */
	public static void getSendConfirmReceipt(String url,String token,String method,String nums,String code,String orderDetails_name,MyRequestCallBack myRequestCallBack){


		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0 * 1000);
		RequestParams params = new RequestParams();
		String authorization="Token "+token;
		authorization.trim();
		params.addBodyParameter("nums",nums);
		params.addBodyParameter("code",code);
		params.addBodyParameter("name",orderDetails_name);
		params.addHeader("Authorization", authorization);
		httpUtils.send(HttpRequest.HttpMethod.POST, url+ method+"/", params, myRequestCallBack);
	}
	/**
	 * Sends the Token header only, with an empty POST body.
	 */
	public static void getSendExceptionReporting(String url,String token,String method,MyRequestCallBack myRequestCallBack){
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0 * 1000);
		RequestParams params = new RequestParams();
		String authorization="Token "+token;
		authorization.trim();
		params.addHeader("Authorization", authorization);
		
		
		
		httpUtils.send(HttpRequest.HttpMethod.POST, url+ method+"/", params, myRequestCallBack);
	}

	/**
	 * Sends the same fields as getSendConfirmReceipt; only the method passed in decides the
	 * endpoint.
	 */
	public static void getSendExceptionReportingData(String url, String token,
			String method, String nums,String code,String orderDetails_name, MyRequestCallBack myRequestCallBack) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0 * 1000);
		RequestParams params = new RequestParams();
		String authorization="Token "+token;
		authorization.trim();
		params.addBodyParameter("nums",nums);
		params.addBodyParameter("code",code);
		params.addBodyParameter("name",orderDetails_name);
		params.addHeader("Authorization", authorization);
		

		
		httpUtils.send(HttpRequest.HttpMethod.POST, url+ method+"/", params, myRequestCallBack);
		
	}

	
}
