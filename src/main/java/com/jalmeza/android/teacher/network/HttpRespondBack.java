package com.jalmeza.android.teacher.network;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.bean.token.TokenResult;
import com.jalmeza.android.teacher.utils.GLogger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 网络请求回调(NetworkUtils.getUrl/getUrlCategory/postUrl)，所有方法都在主线程执行。
 * <p>
 * Order: onBefore, then, once the request has ended, onRequestAfter, then onResponse (HTTP 2xx)
 * or onError (transport failure or any other status), so what onResponse sets (a list's "no more
 * pages") is not undone by onRequestAfter. With token checking on (the default), an HTTP 401
 * answer means the access token was refused: onRequestAfter runs, doRefreshAccessToken asks for a
 * new token, and onRetrieveRequest(false) lets the caller send its request again; when the refresh
 * token is dead too, the login state is cleared and onRetrieveRequest(true) follows.
 */
public abstract class HttpRespondBack {

    private static final String TAG = "HttpRespondBack";

    private final boolean isCheckToken;
    private Call call;

    public HttpRespondBack() {
        this(true);
    }

    /**
     * @param isCheckToken false for requests that carry no login token (login, codes, client
     *                     token): a 401 then goes to onError like any other failed status.
     */
    public HttpRespondBack(boolean isCheckToken) {
        this.isCheckToken = isCheckToken;
    }

    /**
     * 请求发出之前
     */
    public void onBefore(Request request) {
    }

    /**
     * 请求成功，response为服务器返回的内容
     */
    public void onResponse(String response) {
    }

    /**
     * 请求失败(网络异常或HTTP状态不是2xx)
     */
    public void onError(Call call, Exception e) {
        GLogger.eSuper(TAG, "onError: " + e);
    }

    /**
     * 请求结束(成功或失败)之后
     */
    protected void onRequestAfter() {
    }

    /**
     * access_token刷新之后。refreshTokenIsDead为false时可重发请求；为true时登录已失效。
     */
    protected void onRetrieveRequest(boolean refreshTokenIsDead) {
        GLogger.dSuper(TAG, "onRetrieveRequest refreshTokenIsDead: " + refreshTokenIsDead);
    }

    /**
     * 用refresh_token换新的access_token，结果交给onRetrieveRequest
     */
    protected void doRefreshAccessToken() {
        AppContext.getInstance().refreshAccessToken(new CommonStatusListener<TokenResult>() {
            @Override
            public void onSuccess(TokenResult commonresp) {
                onRetrieveRequest(false);
            }

            @Override
            public void onFailure(int code, String message) {
                GLogger.eSuper(TAG, "refresh token dead: " + code + " " + message);
                AppContext.getInstance().clearLoginState();
                onRetrieveRequest(true);
            }

            @Override
            public void onError(Exception e) {
                HttpRespondBack.this.onError(call, e);
            }
        });
    }

    boolean isCheckToken() {
        return isCheckToken;
    }

    void deliverResponse(Call call, int code, String body) {
        this.call = call;
        if (code == 401 && isCheckToken) {
            onRequestAfter();
            doRefreshAccessToken();
            return;
        }
        onRequestAfter();
        if (code >= 200 && code < 300) {
            onResponse(body);
        } else {
            onError(call, new IOException("request failed, response's code is : " + code));
        }
    }

    void deliverFailure(Call call, Exception e) {
        this.call = call;
        onRequestAfter();
        onError(call, e);
    }
}
