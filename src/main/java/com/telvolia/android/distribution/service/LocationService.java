/*
 * Foreground service that, on each start, takes a task number from the intent, posts an ongoing
 * notification and restarts an AMap location client in high-accuracy mode with a 3000 ms interval.
 * Each fix is passed as a message to mHandler on the main thread, which saves latitude and
 * longitude to shared preferences and uploads them with the task number to the "coordinate"
 * endpoint. A reply whose status is "true", or one that cannot be read, stops the service, and
 * onDestroy then stops and releases the client.
 */
package com.telvolia.android.distribution.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.telvolia.android.distribution.activity.LoginActivity;
import com.telvolia.android.distribution.MyApplication;
import com.telvolia.android.distribution.config.IpConfig;
import com.telvolia.android.distribution.httpUtils.GetNetworkData;
import com.telvolia.android.distribution.httpUtils.MyRequestCallBack;
import com.telvolia.android.distribution.neimeng.R;
import com.telvolia.android.distribution.utils.SharedPreferencesUtil;
import com.telvolia.android.distribution.utils.Utils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONObject;

public class LocationService extends Service implements AMapLocationListener{
	private static final String TAG = LocationService.class.getSimpleName();
	/**
	 * Location interval in milliseconds, parsed in initOption.
	 */
	private static final String strInterval="3000";
	/**
	 * Set from the "taskNum" extra on each start (null if the extra is absent) and sent with every
	 * upload.
	 */
	private String taskNum;
	/**
	 * Last fix as text; null until the first fix arrives.
	 */
	private String latitude = null;
	private String longitude = null;

	/** 声明AMapLocationClient类对象 */
	private AMapLocationClient locationClient = null;
	/** 声明AMapLocationClientOption对象 */
	private AMapLocationClientOption locationOption = null;
	/**
	 * 启动定时器
	 */
	private void startTimer() {
		handler.postDelayed(runnable, 1 * 1000);
	}
	/**
	 * 启动高德定位
	 */
	private void startAmap() {
		locationClient.setLocationOption(locationOption);
		locationClient.startLocation();
		mHandler.sendEmptyMessage(Utils.MSG_LOCATION_START);
	}
	
	/**
	 * 停止定时器
	 */
	private void stopTimer() {
		handler.removeCallbacks(runnable);
	}
	/**
	 * 初始化 高德定位对象
	 */
	private void initAMap() {
		locationClient = new AMapLocationClient(getApplicationContext());
		// Only the mode is set here; initOption fills in the rest and startAmap applies it. The
		// listener is this service, so fixes arrive in onLocationChanged.
		locationOption = new AMapLocationClientOption();
		/** 设置定位模式为高精度模式 */
		locationOption
				.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		/** 设置定位监听 */
		locationClient.setLocationListener(this);
		
	}


	/**
	 * 前台服务id
	 */
	private static final int FOREGROUND_ID = 1000;
	@Override
	public void onCreate() {
		Log.i(TAG, "LocationService->onCreate");
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "LocationService->onStartCommand");
		taskNum=intent.getStringExtra("taskNum");
		// The service enters the foreground before tracking starts.
		initNotification();
		// initAMap must run before initOption, which writes to the option object it creates.
		// startAmap then applies that option to the client. A client from an earlier start is
		// released first.
		destroyAMap();
		initAMap();
		initOption();
		startAmap();
		// A restart after the process is killed hands the same intent back, so taskNum is kept.
		return START_REDELIVER_INTENT;
	}
	private void initNotification() {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setContentTitle("物流");
		builder.setContentText("正在上传位置到服务器");
		builder.setContentInfo("");
		builder.setWhen(System.currentTimeMillis());
		
		Intent activityIntent = new Intent (this,LoginActivity.class);
		// Tapping the notification opens LoginActivity; with request code 1 and
		// FLAG_UPDATE_CURRENT, an existing matching PendingIntent is reused with updated extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pendingIntent);
		
		
		Notification notification = builder.getNotification();
		startForeground(FOREGROUND_ID, notification);

	}
	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "LocationService->onDestroy");
		// Order matters: stopAMap needs the client, which destroyAMap then releases and nulls.
		stopAMap();
		destroyAMap();
		super.onDestroy();
	}
	/**
	 * 高德地图定位回调
	 */
	@Override
	public void onLocationChanged(AMapLocation loc) {
		// Fixes are not handled here but queued to mHandler, so saving and uploading run on its
		// thread.
		if (loc != null) {
			Message msg = mHandler.obtainMessage();
			msg.obj = loc;
			msg.what = Utils.MSG_LOCATION_FINISH;
			mHandler.sendMessage(msg);
		}		
	}
	

	/**
	 * 初始化定位
	 * 
	 **/
	private void initOption() {
		// 设置是否需要显示地址信息
		locationOption.setNeedAddress(false);
		/**
		 * 设置是否优先返回GPS定位结果，如果30秒内GPS没有返回定位结果则进行网络定位
		 * 注意：只有在高精度模式下的单次定位有效，其他方式无效
		 */
		locationOption.setGpsFirst(false);
		// 设置是否开启缓存
		locationOption.setLocationCacheEnable(true);
		// 设置是否获取最近3秒内精度最高的定位结果
		locationOption.setOnceLocationLatest(true);
		// 设置发送定位请求的时间间隔
		if (!TextUtils.isEmpty(strInterval)) {
			locationOption.setInterval(Long.valueOf(strInterval));
		}
	}

	/**
	 * 销毁定位
	 */
	private void destroyAMap() {
		if (null != locationClient) {
			// Nulling both fields makes a second call do nothing, and it means initAMap must run
			// again before startAmap.
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
	}

	/**
	 * 停止定位
	 */
	private void stopAMap() {
		locationClient.stopLocation();
		mHandler.sendEmptyMessage(Utils.MSG_LOCATION_STOP);
	}
	/**
	 * dispatchMessage is overridden instead of handleMessage, so Runnables posted here never run.
	 * Only MSG_LOCATION_FINISH does anything.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case Utils.MSG_LOCATION_FINISH:
				//定位成功，取出定位位置
				AMapLocation loc = (AMapLocation) msg.obj;
				//为上传位置重新赋值
				try {
					latitude =String.valueOf( loc.getLatitude());
					longitude =String.valueOf( loc.getLongitude());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// These lines run even if the conversion threw, saving and uploading whatever
				// values were held before.
				SharedPreferencesUtil.setLongitude(getApplicationContext(), longitude);
				SharedPreferencesUtil.setLatitude(getApplicationContext(), latitude);
				// Each fix triggers its own upload, so uploads follow the location interval.
				upLoadLocation(latitude,longitude);
				break;
			default:
				break;
			}
		}
	};
		/**
		 * 上传结果提示
		 */
		@SuppressLint("HandlerLeak")
		final Handler UploadLoactionHandler = new Handler() {//处理数据
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 0:
					// Codes 0 and 1 show failure and success toasts; any other code shows nothing.
					Toast.makeText(LocationService.this, "上传地理位置信息无效", Toast.LENGTH_SHORT).show();
					break;

				case 1:
					Toast.makeText(LocationService.this, "位置上传成功", Toast.LENGTH_SHORT).show();
					break;

				}
				super.handleMessage(msg);
			}
		};

		/**
		 * 定时器
		 */
		private Handler handler = new Handler();
		private Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				// Re-posts itself every ten seconds and does nothing else.
				handler.postDelayed(this, 10*1000);
				
			}
		};
		//发送定位信息
	private void upLoadLocation(String latitude ,String longitude) {
			// The token is read from MyApplication.spBiz for each upload rather than kept in the
			// service.
			GetNetworkData.getSendLocation(IpConfig.URL,MyApplication.spBiz.getToken(),"coordinate",latitude,longitude,taskNum, new MyRequestCallBack(this) {
				private JSONObject json;
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// super runs ARequestCallBack's check first, which may clear the token and
					// start a login before status is read here.
					super.onSuccess(responseInfo);
					 try {
						 String result=responseInfo.result;
						json = new JSONObject(result);
						// Only "true" stops tracking; stopSelf leads to onDestroy, which releases
						// the client. A missing status or a non-JSON body throws and also stops
						// the service below; any other status keeps uploads going.
						if(json.getString("status").equals("true")){
							stopSelf();
						}
						Log.i("result",""+result);
					 } catch (Exception e) {
						 e.printStackTrace();
						 stopSelf();
					 }
			 }
			@Override
			public void onFailure(HttpException error, String msg) {
				// The parent does nothing on failure, so the error is only logged and tracking
				// goes on.
				super.onFailure(error, msg);
				Log.i("bbbbb", ""+msg);
				
			}     });
	 }
}
