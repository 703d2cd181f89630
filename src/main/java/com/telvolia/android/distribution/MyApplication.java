/*
 * Application subclass that, on creation, publishes itself and two business helpers through static
 * fields, listens for connectivity broadcasts and attempts a login, repeating it whenever an
 * active network appears. login() branches on the stored token: with one it posts a store-info
 * request whose response can clear the token and re-enter login; without one it logs in with saved
 * credentials, or the no-argument jointBiz.login, and stores the parsed result through spBiz.
 */
package com.telvolia.android.distribution;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.telvolia.android.distribution.biz.JointBiz;
import com.telvolia.android.distribution.biz.SPBiz;
import com.telvolia.android.distribution.config.IpConfig;
import com.telvolia.android.distribution.entity.LoginResultEntity;
import com.telvolia.android.distribution.entity.UserEntity;
import com.telvolia.android.distribution.httpUtils.GetNetworkData;
import com.telvolia.android.distribution.httpUtils.MyRequestCallBack;
import com.telvolia.android.distribution.utils.GsonUtil;
import com.telvolia.android.distribution.utils.JointJson;
import com.telvolia.android.distribution.utils.ToastUtil;
import com.telvolia.android.distribution.utils.ToolsUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {

    /**
     * Set in onCreate, like jointBiz and spBiz, so these static fields are null until the
     * application has been created and must not be read earlier.
     */
    public static MyApplication instance = null;
    public static JointBiz jointBiz = null;
    public static SPBiz spBiz = null;
    public static List<String> images = new ArrayList<>();
    public static Map<String, Long> map;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        jointBiz = new JointBiz();
        spBiz = new SPBiz();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver field is initialized at construction, so it is non-null here; its first
        // callback may also call login, so login can run twice at startup.
        registerReceiver(receiver, filter);
        //判断网络连接是否可用
        if (ToolsUtil.isNetworkAvailable(getApplicationContext())) {
            login();
        } else {
            ToastUtil.show(this, "网络未连接,请连接网络后重试！");
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The null check and reset keep a repeated low-memory call from unregistering twice;
        // afterwards, connectivity changes no longer trigger login for the rest of the process.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    //监听网络连接情况
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            //3G
            NetworkInfo mobNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            //wifi
            NetworkInfo wifiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
            if (activeNetInfo != null) {
                //网络可用
                login();
            }
        }
    };

    /**
     * login 登陆
     */
    public void login() {
        if (!TextUtils.isEmpty(spBiz.getToken())) {
            List<String> listArray = new ArrayList<>();
            listArray.add("0");
            listArray.add("1");
            String json = JointJson.getJson(listArray,"13","model.ehealth.service.store.info.get_store_base_info");
            GetNetworkData.getJsonData(IpConfig.URL, json, new MyRequestCallBack(this) {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getString throws when the response has no error key, jumping to the
                        // catch and leaving the token stored; only a response carrying that key
                        // clears the token and recurses.
                        String error = jsonObject.getString("error");
                        spBiz.clearToken();
                        // The recursive call finds the token cleared, so it takes the credential
                        // branch instead of repeating this request.
                        MyApplication.this.login();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            UserEntity userMessage = spBiz.getUserMessage();
            MyRequestCallBack callback = new MyRequestCallBack(this) {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    LoginResultEntity entity = GsonUtil.getEntity(result, LoginResultEntity.class);
                    spBiz.saveLoginResult(entity);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    super.onFailure(error, msg);
                }
            };
            // userMessage is dereferenced directly, so spBiz.getUserMessage must return an object
            // even before any credentials were saved.
            if (TextUtils.isEmpty(userMessage.getUsername())) {
                jointBiz.login(callback);
            } else {
                jointBiz.login(userMessage.getUsername(), userMessage.getPassword(), callback);
            }
        }
    }
}
