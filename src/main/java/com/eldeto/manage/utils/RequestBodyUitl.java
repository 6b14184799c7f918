/*
 * Builds JSON request bodies for OkHttp: the getRequestBody overloads turn values into JSON text
 * with Gson, and createRequestBody wraps that text with a UTF-8 JSON media type.
 */
package com.eldeto.manage.utils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestBodyUitl {

    public static RequestBody createRequestBody(String paramsJson) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
    }

    public static String getRequestBody(Map<String, Object> params) {
        //构造参数请求体
        return new Gson().toJson(params).toString();
    }

    /**
     * Gson serializes the String itself as a JSON string literal, adding quotes and escapes; for
     * example, abc becomes "abc".
     */
    public static String getRequestBody(String json) {
        return new Gson().toJson(json).toString();
    }

    /**
     * Wraps the id under a "data" key; for example, 7 gives {"data":7}.
     */
    public static String getRequestBody(int id) {
        Map<String, Object> params = new HashMap<>();
        params.put("data", id);
        return new Gson().toJson(params).toString();
    }
}
