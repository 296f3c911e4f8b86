/*
 * Builds okhttp requests and runs them, handing the results to the network callback types. Every
 * GET, POST, upload and download goes through newRequest, which resolves the URL and adds query
 * parameters, caller headers, an Authorization token and the user agent. A URL that cannot be
 * parsed becomes an early failure instead of a request. Asynchronous calls read the whole body on
 * okhttp's worker thread and close the response there, then switch to the main thread through
 * runOnMain. There, the callback's deliver methods choose between success and error by HTTP
 * status. One client with 15 s connect, 30 s read and 60 s write timeouts serves all calls.
 */
package com.jalmeza.android.teacher.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalmeza.android.teacher.AppConfig;
import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.utils.GLogger;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络请求(okhttp3)。回调都在主线程执行，HttpSyncRespBack除外(在调用线程同步执行)。
 * <p>
 * Every request carries the Authorization header unless the caller set one: the login access
 * token when a user is logged in, else the client token when there is one; and the user agent that
 * SplashActivity set, under the header AppConfig.USER_AGENT.
 * <p>
 * The system property {@value #API_BASE} (e.g. http://127.0.0.1:8089), when set, sends every
 * request to that base with the URL's path and query kept; unset, URLs go out as written.
 */
public class NetworkUtils {

    private static final String TAG = "NetworkUtils";

    public static final String API_BASE = "api.base";

    /**
     * Shared by all calls so that okhttp can reuse connections; the long write timeout leaves room
     * for file uploads.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * The URL that a request for url really goes to (see {@value #API_BASE}).
     */
    public static String resolveUrl(String url) {
        // The property is read on each call, so setting or clearing it affects the next request.
        String base = System.getProperty(API_BASE);
        if (TextUtils.isEmpty(base)) {
            return url;
        }
        // A URL that okhttp cannot parse, such as one that is not http or https, is returned
        // unchanged and then rejected by newRequest.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return url;
        }
        // The trailing slash is trimmed so the base and the path do not form a double slash. For
        // example, path /v1/list with query page=2 gives the trimmed base followed by
        // /v1/list?page=2. The scheme, host, port and any fragment of url are dropped.
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        String query = httpUrl.encodedQuery();
        // Encoded forms are used so that percent-escapes already in the URL are not escaped a
        // second time.
        return base + httpUrl.encodedPath() + (query == null ? "" : "?" + query);
    }

    public static void getUrl(String url, HttpRespondBack callback) {
        getUrl(url, null, callback);
    }

    public static void getUrl(String url, Map<String, String> params, HttpRespondBack callback) {
        Request request;
        try {
            // newRequest throws IllegalArgumentException for an unparseable URL. failEarly turns
            // that into deliverFailure on the main thread, so the callback gets onRequestAfter and
            // then onError with a null Call, and never gets onBefore.
            request = newRequest(url, params, null).build();
        } catch (IllegalArgumentException e) {
            failEarly(e, callback);
            return;
        }
        enqueue(request, callback);
    }

    /**
     * Synchronous GET for the sync service's worker threads: the answer reaches the callback on
     * the calling thread before this returns.
     */
    public static void getUrl(String url, Map<String, String> params, HttpSyncRespBack callback) {
        // The call stays null when newRequest throws, so onError then receives a null Call.
        Call call = null;
        try {
            call = client.newCall(newRequest(url, params, null).build());
            // Blocks the calling thread until the exchange ends or a client timeout fires.
            Response response = call.execute();
            try {
                ResponseBody body = response.body();
                // The body is read before the finally block closes the response. deliverResponse
                // then routes any non-2xx status to onError.
                callback.deliverResponse(call, response.code(), body == null ? "" : body.string());
            } finally {
                response.close();
            }
        } catch (IOException | IllegalArgumentException e) {
            // Network errors, body-read errors and bad URLs all end here on the calling thread.
            callback.onError(call, e);
        }
    }

    /**
     * GET for content that is read with or without login (categories, lesson plans, courses,
     * config, version): logged out, the client token goes out instead of the access token.
     */
    public static void getUrlCategory(String url, HttpRespondBack callback) {
        // Same path as getUrl: newRequest chooses the client token when no user is logged in.
        getUrl(url, null, callback);
    }

    public static void getUrlCategory(String url, Map<String, String> params, HttpRespondBack callback) {
        getUrl(url, params, callback);
    }

    public static void postUrl(String url, Map<String, String> params, HttpRespondBack callback) {
        postUrl(url, params, null, callback);
    }

    /**
     * POST of params as a form; headers (may be null) go out as given.
     */
    public static void postUrl(String url, Map<String, String> params, Map<String, String> headers, HttpRespondBack callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty field rather than passed on to the form
                // builder.
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        Request request;
        try {
            // The params are in the body, so no query parameters are passed. A caller-supplied
            // Authorization header stops newRequest from adding the automatic token.
            request = newRequest(url, null, headers).post(form.build()).build();
        } catch (IllegalArgumentException e) {
            failEarly(e, callback);
            return;
        }
        enqueue(request, callback);
    }

    /**
     * multipart/form-data POST: params as text parts, each file under its key and file name.
     */
    public static void postFiles(String url, Map<String, String> params, List<PostFormBuilder.FileInput> files, final HttpUploadRespondBack callback) {
        // The FORM type makes the body multipart/form-data.
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        if (files != null) {
            for (PostFormBuilder.FileInput input : files) {
                // The content type is guessed from the part's filename first, then from the file
                // on disk. A name with no known extension falls back to application/octet-stream.
                String type = URLConnection.guessContentTypeFromName(input.filename);
                if (type == null) {
                    type = URLConnection.guessContentTypeFromName(input.file.getName());
                }
                // The file is read when okhttp writes the body, so it has to stay on disk until
                // the upload has been sent.
                RequestBody body = RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), input.file);
                multipart.addFormDataPart(input.key, input.filename, body);
            }
        }
        final Request request;
        try {
            request = newRequest(url, null, null).post(multipart.build()).build();
        } catch (IllegalArgumentException e) {
            // A bad URL is reported on the main thread with a null call: onError runs, then
            // onRequestAfter, and onBefore never runs.
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.deliverFailure(null, e);
                }
            });
            return;
        }
        // onBefore is scheduled before the call is enqueued. Off the main thread, it and every
        // later delivery are posted to the same main looper queue, so onBefore runs first.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request);
            }
        });
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.deliverFailure(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                final int code = response.code();
                final String body;
                try {
                    // The body is read on okhttp's thread, because reading it is network I/O.
                    // readBody also closes the response.
                    body = readBody(response);
                } catch (final IOException e) {
                    // A failure while reading the body is reported the same way as a transport
                    // failure.
                    onFailure(call, e);
                    return;
                }
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.deliverResponse(call, code, body);
                    }
                });
            }
        });
    }

    /**
     * Downloads url into file (its folder is created when missing); on the main thread the
     * listener gets onSuccess(file), onFailure(HTTP status, message) or onError(exception).
     */
    public static void downloadFile(String url, final File file, final CommonStatusListener listener) {
        Request request;
        try {
            // A bad URL reaches listener.onError on the main thread, and nothing is written.
            request = newRequest(url, null, null).build();
        } catch (final IllegalArgumentException e) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    listener.onError(e);
                }
            });
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(e);
                    }
                });
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, final Response response) {
                try {
                    // For a non-2xx status, the listener gets the code and reason phrase and no
                    // file is written; the finally block still closes the response.
                    if (!response.isSuccessful()) {
                        final int code = response.code();
                        final String message = response.message();
                        runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFailure(code, message);
                            }
                        });
                        return;
                    }
                    // The mkdirs result is not checked; if the folder is still missing,
                    // createTempFile throws an IOException that goes to onError. The temporary
                    // file sits in the target's folder, so the later rename stays within one file
                    // system.
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    // Each download writes its own temporary file, so two of the same file don't mix.
                    File part = File.createTempFile(file.getName(), ".part", parent);
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(part);
                    try {
                        // The copy runs in 8 KB chunks, so a large file is never held in memory.
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } catch (IOException e) {
                        // The partial file is removed, so a failed copy leaves no .part file
                        // behind; the rethrown exception reaches onError below.
                        part.delete();
                        throw e;
                    } finally {
                        // Both streams are closed on success and on failure.
                        out.close();
                        in.close();
                    }
                    // The existing target is removed first, because File.renameTo may fail when
                    // the destination already exists.
                    if (file.exists()) {
                        file.delete();
                    }
                    // When the rename fails, the temporary file is always deleted. The download
                    // still counts as a success if the target exists afterwards.
                    if (!part.renameTo(file)) {
                        part.delete();
                        // Another download of the same file may just have put it in place.
                        if (!file.exists()) {
                            throw new IOException("cannot write " + file);
                        }
                    }
                    // The listener receives the target file, not the temporary one.
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(file);
                        }
                    });
                } catch (final IOException e) {
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                } finally {
                    // Closes the response on every path, including the early non-2xx return.
                    response.close();
                }
            }
        });
    }

    /**
     * A request to url (moved to the api.base host when set) with params in its query, the given
     * headers, and the token and user agent headers.
     */
    private static Request.Builder newRequest(String url, Map<String, String> params, Map<String, String> headers) {
        // resolveUrl runs first, so the api.base redirect applies to every request built here.
        HttpUrl httpUrl = HttpUrl.parse(resolveUrl(url));
        if (httpUrl == null) {
            throw new IllegalArgumentException("unexpected url: " + url);
        }
        // The params are appended after any query already in the URL. addQueryParameter encodes
        // them, and a null value becomes an empty string.
        if (params != null && !params.isEmpty()) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            httpUrl = urlBuilder.build();
        }
        Request.Builder builder = new Request.Builder().url(httpUrl);
        boolean hasAuthorization = false;
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // header replaces any earlier value with the same name. Authorization is matched
                // without regard to case, so "authorization" also suppresses the automatic token.
                builder.header(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                if ("Authorization".equalsIgnoreCase(entry.getKey())) {
                    hasAuthorization = true;
                }
            }
        }
        // Before the app object exists, getInstance can return null; requests then go out without
        // token or user-agent headers.
        AppContext app = AppContext.getInstance();
        if (app != null) {
            if (!hasAuthorization) {
                // The token is sent as it is, with no scheme prefix: the access token when logged
                // in, otherwise the client token. An empty token adds no header.
                String token = app.isLogined() ? app.getAccessToken() : app.getClientToken();
                if (!TextUtils.isEmpty(token)) {
                    builder.header("Authorization", token);
                }
            }
            if (!TextUtils.isEmpty(app.getUserAgentString())) {
                builder.header(AppConfig.USER_AGENT, app.getUserAgentString());
            }
        }
        return builder;
    }

    private static void enqueue(final Request request, final HttpRespondBack callback) {
        // Logs the full URL, query parameters included.
        GLogger.dSuper(TAG, request.method() + " " + request.url());
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request);
            }
        });
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.deliverFailure(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                final int code = response.code();
                final String body;
                try {
                    // The response is read and closed on okhttp's thread, so the main thread only
                    // receives the finished string.
                    body = readBody(response);
                } catch (final IOException e) {
                    // A body-read failure goes through onFailure, which posts deliverFailure like
                    // any transport error.
                    onFailure(call, e);
                    return;
                }
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // The status is judged in the callback's deliverResponse, which handles
                        // the 401 token refresh, 2xx success, and errors for every other status.
                        callback.deliverResponse(call, code, body);
                    }
                });
            }
        });
    }

    /**
     * Posts the failure like any other delivery, so the caller always hears back on the main
     * thread; the call is null because none was created.
     */
    private static void failEarly(final Exception e, final HttpRespondBack callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.deliverFailure(null, e);
            }
        });
    }

    /**
     * body.string() reads the whole body into memory. The finally block closes the response even
     * when reading fails, which releases its connection.
     */
    private static String readBody(Response response) throws IOException {
        try {
            ResponseBody body = response.body();
            return body == null ? "" : body.string();
        } finally {
            response.close();
        }
    }

    /**
     * Runs r on the main thread: at once when already there (so onBefore comes before the caller's
     * next line), else posted.
     */
    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
