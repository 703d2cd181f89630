/*
 * Persists session and account values in the "userSp" preferences through SPUtil, always using
 * MyApplication.instance as the context. A separate preference file holds a first-launch flag.
 * saveLoginResult writes token, user and status after a login, and getToken and getId read them
 * back; JointBiz sends getId as its request id. saveUserMessage and getUserMessage pair on the
 * username and password keys.
 */
package com.telvolia.android.distribution.biz;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvolia.android.distribution.MyApplication;
import com.telvolia.android.distribution.entity.LoginResultEntity;
import com.telvolia.android.distribution.entity.UserEntity;
import com.telvolia.android.distribution.utils.SPUtil;
import com.telvolia.android.distribution.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 存储sharedpreferences（轻量级数据库）业务逻辑
 * 
 * 
 */
public class SPBiz {
	private static String SP_NAME="userSp";
	
	/**
	 * 提交登录结果
	 * @param entity 结果实体类
	 */
	public void saveLoginResult(LoginResultEntity entity){
		// Any exception, including one from a null entity, is swallowed and shown to the user as a
		// toast instead of reaching the caller.
		try {
			String token=entity.getToken();
			int user=entity.getUser();
			boolean status=entity.isStatus();
			List<BasicNameValuePair> nameValuePairs=new ArrayList<>();
			nameValuePairs.add(new BasicNameValuePair("token", token));
			// Values are stored as text, so getId returns the user number as a string; 42 is
			// stored as "42".
			nameValuePairs.add(new BasicNameValuePair("user", user+""));
			nameValuePairs.add(new BasicNameValuePair("status", status+""));
			SPUtil.saveSp(MyApplication.instance, SP_NAME, nameValuePairs);
		} catch (Exception e) {
			ToastUtil.show(MyApplication.instance, "服务器连接失败，请稍后重试");
		}
		
	}
	
	/**
	 * 清空token
	 */
	public void clearToken(){
		List<BasicNameValuePair> nameValuePairs=new ArrayList<>();
		// Only the token key is overwritten, with an empty string; user and status keep their
		// values.
		nameValuePairs.add(new BasicNameValuePair("token", ""));
		SPUtil.saveSp(MyApplication.instance, SP_NAME, nameValuePairs);
	}
	
	/**
	 * 获得用户信息
	 * @return 
	 */
	public UserEntity getUserMessage(){
		String username=SPUtil.getSpForName(MyApplication.instance, SP_NAME, "username");
		String password=SPUtil.getSpForName(MyApplication.instance, SP_NAME, "password");
		return new UserEntity(username, password);
	}
	
	/**
	 * 获得token
	 * @return
	 */
	public String getToken(){
		return SPUtil.getSpForName(MyApplication.instance, SP_NAME, "token");
	}
	
	/**
	 * 获得Id
	 * @return
	 */
	public String getId(){
		return SPUtil.getSpForName(MyApplication.instance, SP_NAME, "user");
	}
	
	/**
	 * 保存用户信息
	 */
	public void saveUserMessage(String userName,String password){
		List<BasicNameValuePair> nameValuePairs=new ArrayList<>();
		nameValuePairs.add(new BasicNameValuePair("username", userName));
		nameValuePairs.add(new BasicNameValuePair("password", password));
		SPUtil.saveSp(MyApplication.instance, SP_NAME, nameValuePairs);
	}
	
	/**
	 * 清除用户信息
	 */
	public void clearUserMessage(){
		// Passes the whole userSp name to SPUtil.deleteSp rather than naming single keys.
		SPUtil.deleteSp(MyApplication.instance, SP_NAME);
	}
	
	/**
	 * 是否第一次开启活动
	 * @param context
	 * @return 返回布尔类型
	 */
	public static boolean isFirstStartApp(Context context){
		SharedPreferences preferences=context.getSharedPreferences(APPGUIDE_PREFERENCE, Context.MODE_PRIVATE);
		// Defaults to true when the key was never written, so a fresh install reports a first
		// start until updateFirstStartApp runs.
		return preferences.getBoolean(APP_FIRST_START, true);
	}
	/**
	 * 修改开启活动状态
	 * @param context
	 */
	public static void updateFirstStartApp(Context context){
		SharedPreferences preferences=context.getSharedPreferences(APPGUIDE_PREFERENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor et=preferences.edit();
		et.putBoolean(APP_FIRST_START, false);
		// commit writes synchronously, so the flag is stored before the method returns.
		et.commit();
	}
	
	/**
	 * Kept in a different preference file from userSp.
	 */
	public static final String APPGUIDE_PREFERENCE="appguide_pref";
	public static final String APP_FIRST_START="isFirstStart";
}
