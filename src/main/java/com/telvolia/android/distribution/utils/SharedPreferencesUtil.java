/*
 * Stores the logged-in user's profile, session, location and app settings as key/value pairs in
 * private SharedPreferences files, with one static setter/getter pair per value. A setter and its
 * getter open the same file name with MODE_PRIVATE, so a value written anywhere in the app can be
 * read back from any Context. Most login data lives in "UserInfo" and most app-wide settings live
 * in "System", while several values get a small file of their own. Because
 * clearSharedPreferencesInfo works on one file at a time, the file a value sits in decides what a
 * clear resets. Getters do not fail on a missing key; they return a fixed default.
 */
package com.telvolia.android.distribution.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every setter ends with commit(), which writes the file to disk synchronously on the calling
 * thread and returns a success flag; each setter here discards that flag, so a failed write is not
 * reported to the caller.
 */
public class SharedPreferencesUtil {
    /**
     * 清除fileName下所有key与value
     *
     * @param context
     * @param fileName
     */
    public static void clearSharedPreferencesInfo(Context context, String fileName) {
        // Only the file named fileName is emptied and other files keep their values. For example,
        // clearing "UserInfo" removes uid, token and password, but getCode still reads "userCode"
        // and getUserId still reads "userid".
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.clear().commit();
    }


    //用户登陆类型
    public static void setLoginWay(Context context, String loginWay) {
        // getSharedPreferences returns the same cached instance for a given name within the
        // process, so repeated calls in these methods reuse the loaded file.
        SharedPreferences sp = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // Passing null to putString, here or in any other String setter, removes the key, so the
        // getter then returns its default instead of null.
        sp.edit().putString("loginWay", loginWay).commit();
    }

    public static String getLoginWay(Context context) {
        // A missing key yields "", so callers cannot tell an unset value from one stored as an
        // empty string.
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("loginWay", "");
    }

    public static void setUid(Context context, String uid) {
        SharedPreferences sp = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        sp.edit().putString("uid", uid).commit();
    }

    public static String getUid(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("uid", "");
    }


    public static void setMobile(Context context, String mobile) {
        SharedPreferences sp = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        sp.edit().putString("mobile", mobile).commit();
    }

    public static String getMobile(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("mobile", "");
    }


    public static void setNickname(Context context, String nickname) {
        SharedPreferences sp = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        sp.edit().putString("nickname", nickname).commit();
    }

    public static String getNickname(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("nickname", "");
    }

    public static void setAvatar(Context context, String avatar) {
        SharedPreferences sp = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        sp.edit().putString("avatar", avatar).commit();
    }

    public static String getAvatar(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("avatar", "");
    }

    public static void setPersonalSign(Context context, String personalSign) {
        SharedPreferences sp = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        sp.edit().putString("personal_sign", personalSign).commit();
    }

    public static String getPersonalSign(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("personal_sign", "");
    }

    //配送员编号
    public static void setCode(Context context, String code) {
        SharedPreferences sp = context.getSharedPreferences("userCode", Context.MODE_PRIVATE);
        sp.edit().putString("code", code).commit();
    }

    public static String getCode(Context context) {
        // Unlike most getters this one defaults to "0". The value sits in its own "userCode" file,
        // so a clear of "UserInfo" leaves it in place.
        return context.getSharedPreferences("userCode", Context.MODE_PRIVATE).getString("code", "0");
    }

    //配送员真实姓名
    public static void setMyName(Context context, String name) {
        // The file and the key are both called "name", and no other method in this class uses this
        // file.
        SharedPreferences sp = context.getSharedPreferences("name", Context.MODE_PRIVATE);
        sp.edit().putString("name", name).commit();
    }

    public static String getMyName(Context context) {
        return context.getSharedPreferences("name", Context.MODE_PRIVATE).getString("name", "");
    }


    public static void setToken(Context context, String token) {
        SharedPreferences sp = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // Token and password share "UserInfo" with the profile fields, so clearing that one file
        // drops the whole login state at once.
        sp.edit().putString("token", token).commit();
    }

    public static String getToken(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("token", "");
    }

    public static void setLevel(Context context, String level) {
        // This value is kept apart in "UserLevel", so it survives a clear of "UserInfo" and has to
        // be cleared on its own.
        SharedPreferences sp = context.getSharedPreferences("UserLevel", Context.MODE_PRIVATE);
        sp.edit().putString("level", level).commit();
    }

    public static String getLevel(Context context) {
        return context.getSharedPreferences("UserLevel", Context.MODE_PRIVATE).getString("level", "");
    }

    public static void setPassword(Context context, String pwd) {
        SharedPreferences sp = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        sp.edit().putString("password", pwd).commit();
    }

    public static String getPassword(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("password", "");
    }

    public static void setBaiDuPushID(Context context, String baiduPushID) {
        // The "System" file collects the push id, community, city, shop, province, coordinates,
        // address, picture height and the first-start and push-switch flags written by the setters
        // down to setReceivePush. Clearing that one file resets all of them together.
        SharedPreferences sp = context.getSharedPreferences("System", Context.MODE_PRIVATE);
        sp.edit().putString("baiduPushID", baiduPushID).commit();
    }

    public static String getBaiDuPushID(Context context) {
        return context.getSharedPreferences("System", Context.MODE_PRIVATE).getString("baiduPushID", "");
    }

    public static void setCommunityId(Context context, String community_id) {
        SharedPreferences sp = context.getSharedPreferences("System", Context.MODE_PRIVATE);
        sp.edit().putString("community_id", community_id).commit();
    }

    public static String getCommunityId(Context context) {
        return context.getSharedPreferences("System", Context.MODE_PRIVATE).getString("community_id", "");
    }

    public static void setCommunityName(Context context, String communityName) {
        SharedPreferences sp = context.getSharedPreferences("System", Context.MODE_PRIVATE);
        sp.edit().putString("communityName", communityName).commit();
    }

    public static String getCommunityName(Context context) {
        return context.getSharedPreferences("System", Context.MODE_PRIVATE).getString("communityName", "");
    }



    public static void setCityId(Context context, String city_id) {
        SharedPreferences sp = context.getSharedPreferences("System", Context.MODE_PRIVATE);
        sp.edit().putString("city_id", city_id).commit();
    }

    public static String getCityId(Context context) {
        return context.getSharedPreferences("System", Context.MODE_PRIVATE).getString("city_id", "");
    }

    public static void setShopId(Context context, String shop_id) {
        SharedPreferences sp = context.getSharedPreferences("System", Context.MODE_PRIVATE);
        sp.edit().putString("shop_id", shop_id).commit();
    }

    public static String getShopId(Context context) {
        return context.getSharedPreferences("System", Context.MODE_PRIVATE).getString("shop_id", "");
    }

    public static void setCityName(Context context, String cityName) {
        SharedPreferences sp = context.getSharedPreferences("System", Context.MODE_PRIVATE);
        sp.edit().putString("cityName", cityName).commit();
    }

    public static String getCityName(Context context) {
        return context.getSharedPreferences("System", Context.MODE_PRIVATE).getString("cityName", "");
    }

    public static void setProvinceName(Context context, String provinceName) {
        SharedPreferences sp = context.getSharedPreferences("System", Context.MODE_PRIVATE);
        sp.edit().putString("provinceName", provinceName).commit();
    }

    public static String getProvinceName(Context context) {
        return context.getSharedPreferences("System", Context.MODE_PRIVATE).getString("provinceName", "");
    }


    public static void setLatitude(Context context, String lat) {
        // These "lat" and "lng" entries are separate from the "lat" and "log" entries written by
        // setApplicationLat and setApplicationLog. The files differ, so one pair never overwrites
        // the other.
        SharedPreferences sp = context.getSharedPreferences("System", Context.MODE_PRIVATE);
        sp.edit().putString("lat", lat).commit();
    }

    public static String getLatitude(Context context) {
        return context.getSharedPreferences("System", Context.MODE_PRIVATE).getString("lat", "");
    }

    public static void setLongitude(Context context, String lng) {
        SharedPreferences sp = context.getSharedPreferences("System", Context.MODE_PRIVATE);
        sp.edit().putString("lng", lng).commit();
    }

    public static String getLongitude(Context context) {
        return context.getSharedPreferences("System", Context.MODE_PRIVATE).getString("lng", "");
    }

    public static void setAddress(Context context, String address) {
        SharedPreferences sp = context.getSharedPreferences("System", Context.MODE_PRIVATE);
        sp.edit().putString("address", address).commit();
    }

    public static String getAddress(Context context) {
        return context.getSharedPreferences("System", Context.MODE_PRIVATE).getString("address", "");
    }


    public static void setPictureProportionHeight(Context context, String proportionHeight) {
        SharedPreferences sp = context.getSharedPreferences("System", Context.MODE_PRIVATE);
        sp.edit().putString("proportionHeight", proportionHeight).commit();
    }

    public static String getPictureProportionHeight(Context context) {
        return context.getSharedPreferences("System", Context.MODE_PRIVATE).getString("proportionHeight", "");
    }

    public static void setIsFristStart(Context context, String booleanValue) {
        SharedPreferences sp = context.getSharedPreferences("System", Context.MODE_PRIVATE);
        sp.edit().putString("isFristStart", booleanValue).commit();
    }

    public static String getIsFristStart(Context context) {
        // Flags are stored as strings. Before the first set this getter returns "", not "false",
        // so a caller testing for "true" or "false" matches neither.
        return context.getSharedPreferences("System", Context.MODE_PRIVATE).getString("isFristStart", "");
    }


    public static void setReceivePush(Context context, String isReceivePush) {
        SharedPreferences sp = context.getSharedPreferences("System", Context.MODE_PRIVATE);
        sp.edit().putString("isReceivePush", isReceivePush).commit();
    }

    public static String getReceivePush(Context context) {
        // Defaults to "true", so the getter reports "true" until some other string is stored.
        return context.getSharedPreferences("System", Context.MODE_PRIVATE).getString("isReceivePush", "true");
    }


    public static void setLocationstate(Context context, String state) {
        SharedPreferences sp = context.getSharedPreferences("locationShare", Context.MODE_PRIVATE);
        sp.edit().putString("state", state).commit();
    }

    public static String getLocationState(Context context) {
        // Returns "off" when unset. The setter accepts any string, so "off" is only the default
        // and not a checked value.
        return context.getSharedPreferences("locationShare", Context.MODE_PRIVATE).getString("state", "off");
    }

    public static void setSwitchState(Context context, String state) {
        SharedPreferences sp = context.getSharedPreferences("switchstate", Context.MODE_PRIVATE);
        sp.edit().putString("state", state).commit();
    }

    public static String getSwitchState(Context context) {
        // Returns the string "false" when unset, whereas getIsFristStart returns "".
        return context.getSharedPreferences("switchstate", Context.MODE_PRIVATE).getString("state", "false");
    }


    public static void setType(Context context, int type) {
        SharedPreferences sp = context.getSharedPreferences("switchType", Context.MODE_PRIVATE);
        // The value is stored with putInt, and getInt on this key would throw ClassCastException
        // if a String were ever written under it, so write it only through setType.
        sp.edit().putInt("type", type).commit();
    }

    public static int getType(Context context) {
        return context.getSharedPreferences("switchType", Context.MODE_PRIVATE).getInt("type", 0);
    }


    public static void setDbState(Context context, int type) {
        SharedPreferences sp = context.getSharedPreferences("database", Context.MODE_PRIVATE);
        // The "state" key here holds an int, while "locationShare" and "switchstate" hold String
        // values under the same key name. They are separate files, so the types never clash.
        sp.edit().putInt("state", type).commit();
    }

    public static int getDbState(Context context) {
        return context.getSharedPreferences("database", Context.MODE_PRIVATE).getInt("state", 0);
    }


    public static void setCityDBId(Context context, int type) {
        SharedPreferences sp = context.getSharedPreferences("citydb", Context.MODE_PRIVATE);
        sp.edit().putInt("id", type).commit();
    }

    public static int getCityDBId(Context context) {
        // Defaults to 2, not 0, when no id has been stored.
        return context.getSharedPreferences("citydb", Context.MODE_PRIVATE).getInt("id", 2);
    }


    public static void setUserId(Context context, String userid) {
        SharedPreferences sp = context.getSharedPreferences("userid", Context.MODE_PRIVATE);
        // The id is written as a String and getUserId parses it back, so only decimal integer
        // strings should be stored here.
        sp.edit().putString("user_id", userid).commit();
    }

    public static int getUserId(Context context) {
        // An unset key reads as "0" and returns 0. A stored "12" gives 12, but an empty or
        // non-numeric string such as "" makes Integer.parseInt throw NumberFormatException.
        return Integer.parseInt(context.getSharedPreferences("userid", Context.MODE_PRIVATE).getString("user_id", "0"));
    }




    //纬度
    public static void setApplicationLat(Context context, String lat) {
        // The "application" file holds lat, log, headImg and is_delete, apart from the coordinates
        // kept in "System".
        SharedPreferences sp = context.getSharedPreferences("application", Context.MODE_PRIVATE);
        sp.edit().putString("lat", lat).commit();
    }

    public static String getApplicationLat(Context context) {
        return context.getSharedPreferences("application", Context.MODE_PRIVATE).getString("lat", "");
    }

    //经度
    public static void setApplicationLog(Context context, String log) {
        SharedPreferences sp = context.getSharedPreferences("application", Context.MODE_PRIVATE);
        sp.edit().putString("log", log).commit();
    }

    public static String getApplicationLog(Context context) {
        // Defaults to null, while getApplicationLat defaults to "" for the paired value, so
        // callers must null-check this one.
        return context.getSharedPreferences("application", Context.MODE_PRIVATE).getString("log", null);
    }


    //头像
    public static void setHeadImg(Context context, String headImg) {
        SharedPreferences sp = context.getSharedPreferences("application", Context.MODE_PRIVATE);
        sp.edit().putString("headImg", headImg).commit();
    }

    public static String getHeadImg(Context context) {
        // Returns null when unset. getAvatar reads a different key in "UserInfo" and defaults to
        // "" instead.
        return context.getSharedPreferences("application", Context.MODE_PRIVATE).getString("headImg", null);
    }

    //逻辑删除判断
    public static void setIs_delete(Context context, String is_delete) {
        SharedPreferences sp = context.getSharedPreferences("application", Context.MODE_PRIVATE);
        sp.edit().putString("is_delete", is_delete).commit();
    }

    public static String getIs_delete(Context context) {
        // Also returns null when unset, so a comparison should call equals on the expected
        // constant rather than on this result.
        return context.getSharedPreferences("application", Context.MODE_PRIVATE).getString("is_delete", null);
    }

    //获取定位的Id
    public static void setUserCityId(Context context, String userCityId) {
        SharedPreferences sp = context.getSharedPreferences("USER_CITY_ID", Context.MODE_PRIVATE);
        // Stored in its own "USER_CITY_ID" file, independent of the "city_id" key in "System" that
        // setCityId writes.
        sp.edit().putString("usercityid", userCityId).commit();
    }

    public static String getUserCityId(Context context) {
        return context.getSharedPreferences("USER_CITY_ID", Context.MODE_PRIVATE).getString("usercityid", "");
    }
}
