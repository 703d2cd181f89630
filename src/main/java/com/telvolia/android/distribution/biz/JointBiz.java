/*
 * Builds request bodies of the form params, id, method for account actions and posts each one to
 * IpConfig.URL through GetNetworkData, which hands the response to the caller's MyRequestCallBack.
 * Passwords always go out as the 32-character lowercase hex MD5 from getMD5password, never as
 * typed. Change-password and register take their request id from the user value SPBiz stored after
 * login. Login and logout hand-build their strings with a fixed id of 1. regist expects the code
 * the user received after sendAutoCode was called.
 */
package com.telvolia.android.distribution.biz;

import com.telvolia.android.distribution.MyApplication;
import com.telvolia.android.distribution.config.IpConfig;
import com.telvolia.android.distribution.httpUtils.GetNetworkData;
import com.telvolia.android.distribution.httpUtils.MyRequestCallBack;
import com.telvolia.android.distribution.utils.JointJson;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 拼接邦自由逻辑
 * 
 */
public class JointBiz {
	/**
	 * Credentials used by the no-argument login; this password is hashed like any other before it
	 * is sent.
	 */
	private static final String DEFAULT_USERNAME="tourist";
	private static final String DEFAULT_PASSWORD="123456";
	/**
	 * 用默认用户登录
	 * @param callBack
	 */
	public void login(MyRequestCallBack callBack) {
		login(DEFAULT_USERNAME, DEFAULT_PASSWORD, callBack);
	}
	
	/**
	 * 忘记密码（重置密码）
	 * @param OldPassword 用户自己重置密码 使用该密码登录
	 * @param newPassword 重设新密码
	 * @param callBack 回调
	 */
	public void forgetPassword(String OldPassword,String newPassword,MyRequestCallBack callBack){
		// Both passwords are hashed the same way; the params carry the old hash first and the new
		// hash second.
		String newMd5Passward=getMD5password(newPassword);
		String oldMd5Passward=getMD5password(OldPassword);
		List<String> listArray = new ArrayList<String>();
		listArray.add(oldMd5Passward);
		listArray.add(newMd5Passward);
		// The request id is the user value read from SPBiz, so it only identifies the account
		// after a login result has been saved.
		String json=JointJson.getJson(listArray, MyApplication.spBiz.getId(), "model.capdpm.service.user.change_password");
		GetNetworkData.getJsonData(IpConfig.URL, json, callBack);
	}

	/**
	 * 登录
	 */
	public void login(String userName, String password, MyRequestCallBack callBack) {
		String md5Password=getMD5password(password);
		// With userName "abc" this produces {"params":["abc","<32 hex
		// chars>"],"id":1,"method":"common.db.login"}; the id here is fixed rather than the stored
		// user.
		String json = "{" + "\"params\"" + ":" + "[" + "\"" + userName
				+ "\"" + "," + "\"" + md5Password + "\"" + "]" + "," + "\"id\"" + ":" + "1"
				+ "," + "\"method\"" + ":" + "\"common.db.login\"" + "}";
		GetNetworkData.getJsonData(IpConfig.URL, json, callBack);
	}
	
	/**
	 * 注册 注册需要验证码 调用sendAutoCode方法之后得到的验证码
	 */
	public void regist(String username, String password,String autoCode,
			MyRequestCallBack callBack) {
		String md5Password=getMD5password(password);
		// Params order is user name, hashed password, verification code.
		List<String> listArray = new ArrayList<String>();
		listArray.add(username);
		listArray.add(md5Password);
		listArray.add(autoCode);
		String json = JointJson.getJson(listArray, MyApplication.spBiz.getId(), "model.capdpm.service.user.register");
		GetNetworkData.getJsonData(IpConfig.URL, json, callBack);
	}
	
	/**
	 * 请求验证码 	(注册之前必须请求该方法)
	 * @param phoneNumber 手机号码
	 * @param callBack 回调
	 */
	public void sendAutoCode(String phoneNumber,  MyRequestCallBack callBack){
		List<String> listArray = new ArrayList<String>();
		listArray.add(phoneNumber);
		// The second param and the "13" id below are fixed values sent with every code request,
		// whatever the phone number.
		listArray.add("00");
		String json=JointJson.getJson(listArray,"13", "model.mhealth.service.info.send_auth_code");
		GetNetworkData.getJsonData(IpConfig.URL, json, callBack);
	}
	
	/**
	 * 注销登录
	 */
	public void logout(MyRequestCallBack callBack) {
		// Sends empty params with the same fixed id 1 as login.
		String json = "{" + "\"params\":[],\"id\":1,\"method\":\"common.db.logout\"}";
		GetNetworkData.getJsonData(IpConfig.URL, json, callBack);
	}
	
	/**
	 * 拼接POST形式的图片json数据
	 * @param pictures 图片的base64数组
	 * @return 拼接好的json字符串
	 */
	public String jointPictureMessage(List<String> pictures){
		// Stays empty when the list is null or empty, so callers receive "" rather than "{}".
		String jsonResult="";
		StringBuffer sb=new StringBuffer();
		if(pictures!=null&&pictures.size()>0){
			sb.append("{");
			for(int i=0;i<pictures.size();i++){
				// Each picture gets a fresh random UUID as its key, so keys never collide, and
				// calling again with the same images gives different keys.
				UUID pictureName=UUID.randomUUID();
				// Newlines are stripped because base64 encoders often wrap lines, and a raw
				// newline is not allowed inside a JSON string.
				String pictureContent=pictures.get(i).replace("\n", "");
				sb.append("\"");
				sb.append(pictureName);
				sb.append("\"");
				sb.append(":");
				sb.append("\"");
				sb.append(pictureContent);
				sb.append("\"");
				sb.append(",");
			}
			// Drops the comma left after the last entry; two pictures give
			// {"uuid1":"dataA","uuid2":"dataB"}.
			sb.deleteCharAt(sb.length()-1);
			sb.append("}");
			jsonResult=sb.toString();
		}
		return jsonResult;
	}
	
	/**
	 * MD5加密
	 * @param password 加密的密码
	 * @return 加密完密码
	 */
	public String getMD5password(String password){
		// Stays empty if hashing or encoding throws, so a failure sends an empty string in place
		// of the hash.
		String saltPass ="";
		try {
			MessageDigest m = MessageDigest.getInstance("MD5");
			m.update(password.getBytes("UTF8"));
			//已经加密的字符
			saltPass=toHex(m.digest());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return saltPass;
	}
	/**
	 * byte[]数组转换成16进制
	 * @param data
	 * @return 返回加密密文
	 */
	private String toHex(byte[] data) {
		StringBuffer strBuffer=new StringBuffer();
		String hexStr="";
		// Fixed at 16 because an MD5 digest is always 16 bytes, which yields 32 hex characters.
		for (int i = 0; i < 16; i++) {  
            byte b =data[i];  
              // The mask undoes sign extension: byte 0xA3 is -93 as an int, yet (b>>>4)&0x0f gives
              // 10 and b&0x0f gives 3, so the pair written is "a3".
              strBuffer.append(hexDigits[(b >>> 4)&0x0f]);  
              strBuffer.append(hexDigits[b & 0x0f]);
		}
		if(strBuffer!=null&&strBuffer.length()>0){
        	hexStr=strBuffer.toString();
        }
		return hexStr;
	}

	/**
	 * Lookup table indexed by a nibble value from 0 to 15.
	 */
	private char hexDigits[] = {'0','1','2',  
            '3','4','5','6','7','8','9',  
            'a','b','c','d','e','f'};
}
