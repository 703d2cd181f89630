/*
 * Builds a JSON-RPC request string by hand. params become a JSON array, while id and method are
 * escaped and quoted by JSONObject.quote.
 */
package com.telvolia.android.distribution.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class JointJson {
    /**
     * 拼接JSON-RPC请求体：{"params":[...],"id":...,"method":"..."}
     */
    public static String getJson(List<String> params, String id, String method) {
        return "{\"params\":" + new JSONArray(params) + ",\"id\":" + JSONObject.quote(id)
                + ",\"method\":" + JSONObject.quote(method) + "}";
    }
}
