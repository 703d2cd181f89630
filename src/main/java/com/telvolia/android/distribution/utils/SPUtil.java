/*
 * Static helpers that write lists of name and value pairs into SharedPreferences as strings, clear
 * a whole preference file, and read one value back. Each operation has an overload for the app's
 * default preferences and one for a named private file, and each goes through the application
 * context. Reads give an empty string for a missing key, so a missing key and a stored empty value
 * look the same.
 */
package com.telvolia.android.distribution.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class SPUtil {
    /**
     * 保存参数到Default SP
     */
    public static void saveSp(Context context,
                              List<BasicNameValuePair> basicNameValuePairs) {
        // A null name makes the other overload choose the default preferences.
        saveSp(context.getApplicationContext(), null, basicNameValuePairs);
    }

    /**
     * 保存参数到指定名称的SP
     */
    public static void saveSp(Context context, String spName,
                              List<BasicNameValuePair> basicNameValuePairs) {
        Context applicationContext = context.getApplicationContext();
        SharedPreferences sp;
        // A null or empty name selects the default file, so saveSp(ctx, "", pairs) writes where
        // getSpForName(ctx, name) reads.
        if (TextUtils.isEmpty(spName)) {
            sp = PreferenceManager
                    .getDefaultSharedPreferences(applicationContext);
        } else {
            sp = applicationContext.getSharedPreferences(spName,
                    Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = sp.edit();
        // If the list holds the same name twice, the later pair's value is the one stored.
        for (BasicNameValuePair basicNameValuePair : basicNameValuePairs) {
            edit.putString(basicNameValuePair.getName(),
                    basicNameValuePair.getValue());
        }
        // commit writes to disk before it returns, so this blocks the calling thread.
        edit.commit();
    }

    /**
     * 清空所有的Default SP
     */
    public static void deleteSp(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context.getApplicationContext());
        // Removes every key in the default preferences, including keys written by other code.
        sp.edit().clear().commit();
    }

    /**
     * 清空指定的SP
     */
    public static void deleteSp(Context context, String spName) {
        // Unlike saveSp, an empty name here goes straight to getSharedPreferences and is not
        // mapped to the default file.
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences(spName, Context.MODE_PRIVATE);
        sp.edit().clear().commit();
    }

    /***
     * 从Default SP取值
     */
    public static String getSpForName(Context context, String name) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context.getApplicationContext());
        return sp.getString(name, "");
    }

    /**
     * 从指定的SP取值
     */
    public static String getSpForName(Context context, String spName,
                                      String name) {
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences(spName, Context.MODE_PRIVATE);
        // Reads from the named file, with the same empty-string default as the other overload.
        return sp.getString(name, "");
    }
}
