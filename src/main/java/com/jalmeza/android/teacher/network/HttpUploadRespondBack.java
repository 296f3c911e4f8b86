/*
 * Receives the outcome of a multipart upload, which NetworkUtils.postFiles delivers on the main
 * thread through deliverResponse or deliverFailure. Both methods wrap the handlers in try/finally,
 * so onRequestAfter runs last even when onResponse or onError throws. A 401 with token checking on
 * starts an access-token refresh that this upload does not wait for. onError follows at once, and
 * the only lasting effect is that a failed refresh clears the login state.
 */
package com.jalmeza.android.teacher.network;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.bean.token.TokenResult;
import com.jalmeza.android.teacher.utils.GLogger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 文件上传回调(NetworkUtils.postFiles)，所有方法都在主线程执行：onBefore，然后onResponse(HTTP 2xx)
 * 或onError，最后onRequestAfter。
 * <p>
 * With token checking on (the default), an HTTP 401 also has the access token refreshed in the
 * background before onError, so the next upload goes out with the new token.
 */
public abstract class HttpUploadRespondBack {

    private static final String TAG = "HttpUploadRespondBack";

    /**
     * Set false for uploads that carry no login token; a 401 then only reaches onError.
     */
    private final boolean isCheckToken;

    public HttpUploadRespondBack() {
        this(true);
    }

    public HttpUploadRespondBack(boolean isCheckToken) {
        this.isCheckToken = isCheckToken;
    }

    public void onBefore(Request request) {
    }

    public void onResponse(String response) {
    }

    public void onError(Call call, Exception e) {
        GLogger.eSuper(TAG, "onError: " + e);
    }

    protected void onRequestAfter() {
    }

    void deliverResponse(Call call, int code, String body) {
        try {
            if (code >= 200 && code < 300) {
                onResponse(body);
            } else {
                if (code == 401 && isCheckToken) {
                    // The refresh runs asynchronously. Its success and error results are ignored
                    // here, so the new token only helps the next request.
                    AppContext.getInstance().refreshAccessToken(new CommonStatusListener<TokenResult>() {
                        @Override
                        public void onSuccess(TokenResult commonresp) {
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            // The refresh token was refused as well, so the user is logged out.
                            AppContext.getInstance().clearLoginState();
                        }

                        @Override
                        public void onError(Exception e) {
                        }
                    });
                }
                // This upload is reported as failed and is not sent again here, even when the
                // refresh later succeeds.
                onError(call, new IOException("request failed, response's code is : " + code));
            }
        } finally {
            onRequestAfter();
        }
    }

    /**
     * Receives transport failures, and a null call when the URL could not be parsed;
     * onRequestAfter still runs last.
     */
    void deliverFailure(Call call, Exception e) {
        try {
            onError(call, e);
        } finally {
            onRequestAfter();
        }
    }
}
