/*
 * Callback for blocking GET requests. The caller's own thread runs deliverResponse, which sends a
 * 2xx body to onResponse. Any other status, 401 included, goes to onError as an IOException that
 * names the code.
 */
package com.jalmeza.android.teacher.network;

import com.jalmeza.android.teacher.utils.GLogger;

import java.io.IOException;

import okhttp3.Call;

/**
 * 同步请求回调：NetworkUtils.getUrl(url, params, HttpSyncRespBack)在调用线程上执行请求(同步服务的
 * 工作线程)，返回之前在同一线程调用onResponse(HTTP 2xx)或onError。
 */
public abstract class HttpSyncRespBack {

    public void onResponse(String response) {
    }

    public void onError(Call call, Exception e) {
        GLogger.eSuper("HttpSyncRespBack", "onError: " + e);
    }

    void deliverResponse(Call call, int code, String body) {
        if (code >= 200 && code < 300) {
            onResponse(body);
        } else {
            onError(call, new IOException("request failed, response's code is : " + code));
        }
    }
}
