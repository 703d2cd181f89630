/*
 * Turns an AMapLocation result into a multi-line readable report, formats millisecond timestamps
 * as date strings, and holds URL and message-code constants. getLocationStr builds the report and
 * calls formatUTC for its timestamps. Both methods are synchronized statics, so they lock the
 * Utils class and share one SimpleDateFormat; the lock is reentrant, which lets the nested call go
 * ahead.
 */
package com.telvolia.android.distribution.utils;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class Utils {


    // h5定位页面 location.html 对应的url
    public static final String URL_H5LOCATION = "file:///android_asset/location.html";
    // 传递页面的url的键
    public static final String KEY_URL = "URL";

    // 开始定位
    public static final int MSG_LOCATION_START = 0;
    // 定位完成
    public static final int MSG_LOCATION_FINISH = 1;
    // 停止定位
    public static final int MSG_LOCATION_STOP = 2;


    /**
     * The first formatUTC call creates this with its own pattern, and later calls re-pattern it.
     * SimpleDateFormat is not thread-safe, which is why every access goes through the synchronized
     * methods.
     */
    private static SimpleDateFormat sdf = null;

    /**
     * Returns null for a null location. Otherwise it returns a success or failure report, and
     * either one ends with the current callback time.
     */
    synchronized public static String getLocationStr(AMapLocation location) {
        if (null == location) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        // 定位类型、时间、提供者可用于问题排查
        if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            sb.append("定位成功" + "\n");
            sb.append("定位类型: " + location.getLocationType() + "\n");
            sb.append("经    度    : " + location.getLongitude() + "\n");
            sb.append("纬    度    : " + location.getLatitude() + "\n");
            sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");

            sb.append("提供者    : " + location.getProvider() + "\n");

            // A provider equal to "gps", ignoring case, adds speed, bearing and satellite count;
            // any other provider adds the address fields and the fix time instead.
            if (location.getProvider().equalsIgnoreCase(
                    android.location.LocationManager.GPS_PROVIDER)) {
                // 以下信息只有提供者是GPS时才会有
                sb.append("速    度    : " + location.getSpeed() + "米/秒" + "\n");
                sb.append("角    度    : " + location.getBearing() + "\n");
                // 获取当前提供定位服务的卫星个数
                sb.append("星    数    : "
                        + location.getSatellites() + "\n");
            } else {
                // 提供者是GPS时是没有以下信息的
                sb.append("国    家    : " + location.getCountry() + "\n");
                sb.append("省            : " + location.getProvince() + "\n");
                sb.append("市            : " + location.getCity() + "\n");
                sb.append("城市编码 : " + location.getCityCode() + "\n");
                sb.append("区            : " + location.getDistrict() + "\n");
                sb.append("区域 码   : " + location.getAdCode() + "\n");
                sb.append("地    址    : " + location.getAddress() + "\n");
                sb.append("兴趣点    : " + location.getPoiName() + "\n");
                //定位完成的时间
                sb.append("定位时间: " + formatUTC(location.getTime(), "yyyy-MM-dd HH:mm:ss:SSS") + "\n");
            }
        } else {
            //定位失败
            sb.append("定位失败" + "\n");
            // A failed fix reports only the error code, info and detail, with no coordinates.
            sb.append("错误码:" + location.getErrorCode() + "\n");
            sb.append("错误信息:" + location.getErrorInfo() + "\n");
            sb.append("错误描述:" + location.getLocationDetail() + "\n");
        }
        //定位之后的回调时间
        sb.append("回调时间: " + formatUTC(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss:SSS") + "\n");


        //定位结果文本
        return sb.toString();
    }

    synchronized public static String formatUTC(long l, String strPattern) {
        if (TextUtils.isEmpty(strPattern)) {
            strPattern = "yyyy-MM-dd HH:mm:ss";
        }
        if (sdf == null) {
            try {
                sdf = new SimpleDateFormat(strPattern, Locale.CHINA);
            } catch (Throwable e) {
            }
        } else {
            // The pattern is applied on every call because the instance is shared. For example, a
            // call with "yyyy-MM-dd HH:mm:ss:SSS" followed by one with "" switches the instance
            // back to "yyyy-MM-dd HH:mm:ss".
            sdf.applyPattern(strPattern);
        }
        // A time of 0 or less is replaced by the current time, and formatting uses the default
        // time zone. If construction failed, the literal "NULL" is returned.
        return sdf == null ? "NULL" : sdf.format(l > 0 ? l : System.currentTimeMillis());
    }
}
