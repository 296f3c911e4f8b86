/*
 * Keeps the app-wide state of the teacher client: login and client tokens in an ACache-backed
 * object cache, look-ups of teacher info, class children, class teachers, child groups, single
 * children, lesson plan details and unread counts, and plain settings in SharedPreferences through
 * SPTools. onCreate stores the static instance before anything else, because the static methods
 * (getTeacherInfo, getAllStudent, the unread look-ups, SPTools' flag methods) read it without a
 * context argument. Requests made before login go through runTaskWithClientToken, which fetches a
 * client token first when none is cached; refreshAccessToken swaps the cached refresh token for a
 * new login token. Every look-up answers through LookUpRespondBack, which repeats the request via
 * retry() or ends it with onFailure(CODE_LOGIN_DEAD). Class-specific answers are cached under keys
 * built by getClassChildListKey and getClassTeacherListKey, and clearAllUserInfo rebuilds those
 * keys to remove them again.
 */
package com.jalmeza.android.teacher;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalmeza.android.teacher.api.JalmeZaApi;
import com.jalmeza.android.teacher.base.BaseApplication;
import com.jalmeza.android.teacher.bean.Entity;
import com.jalmeza.android.teacher.bean.HomeWillDoSthBean;
import com.jalmeza.android.teacher.bean.discover.CategoryDetailList;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.global.TeacherResult;
import com.jalmeza.android.teacher.bean.token.RefreshTokenResult;
import com.jalmeza.android.teacher.bean.token.TokenResult;
import com.jalmeza.android.teacher.bean.tools.ChildGroupList;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.bean.tools.StudentList;
import com.jalmeza.android.teacher.bean.tools.TeacherList;
import com.jalmeza.android.teacher.bean.tools.TimeRecordSHBean;
import com.jalmeza.android.teacher.model.NoteDBHelper;
import com.jalmeza.android.teacher.network.CommonStatusListener;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.ACache;
import com.jalmeza.android.teacher.utils.BroadCastSender;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.LanguageUtil;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

/**
 * 全局应用程序类：登录状态与令牌、对象缓存、教师/班级/孩子/分组的查询和未读数。
 * <p>
 * Tokens live in the object cache (ACache, files under the app's cache directory), so they survive a
 * restart: the login screens store the login TokenResult under "login_token" and its copy under
 * "refresh_token"; the client token (client_credentials grant) is stored under "client_token".
 * Both header values carry AppConfig.TOKEN_PREFIX.
 */
public class AppContext extends BaseApplication {

    private static final String TAG = "AppContext";

    /**
     * A look-up whose refresh token is dead reports this code through onFailure; screens treat it as
     * "login state lost" and run their login check.
     */
    private static final int CODE_LOGIN_DEAD = JSONUtil.RET_CODE_CANSHOW;

    /**
     * Set once in onCreate; getInstance and the static look-ups return or dereference it as is, so
     * they must run after the application has been created.
     */
    private static AppContext instance;

    /**
     * Held only in memory: null until setUserAgentString is called, and lost when the process
     * ends.
     */
    private String userAgentString;

    /**
     * Returns null if called before onCreate has run.
     */
    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Set first: BaseApplication.onCreate and everything after it may already ask for the instance.
        instance = this;
        super.onCreate();
        // ImageLoadTool displays every picture through the shared ImageLoader, which refuses to work
        // before init. Pictures are fetched like every other request, api.base included.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new BaseImageDownloader(this) {
                    @Override
                    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                        // BaseImageDownloader calls this only for http and https URIs, so file,
                        // content, assets and drawable URIs reach it unchanged; network URIs are
                        // rewritten by NetworkUtils.resolveUrl before the stream is opened.
                        return super.getStreamFromNetwork(NetworkUtils.resolveUrl(imageUri), extra);
                    }
                })
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Applies the language chosen in LanguageDialog (preferences "language", key
     * AppConfig.LANGUAGE_SET_LOCAL) to the application resources and returns a context carrying it.
     * Nothing stored means the language of LanguageUtil.LANGUAGE_LOCALS[0].
     */
    public static Context applyLanguageSettings(Context context) {
        // Private preferences file "language"; reading it needs no application instance, so this
        // works on any context passed in.
        SharedPreferences prefs = context.getSharedPreferences("language", Context.MODE_PRIVATE);
        String language = prefs.getString(AppConfig.LANGUAGE_SET_LOCAL, LanguageUtil.LANGUAGE_LOCALS[0].getLanguage());
        // The bare language code is the fallback when no listed locale matches; a listed locale
        // with the same language replaces it, keeping whatever country the list gives it, and the
        // first match wins.
        Locale locale = new Locale(language);
        for (Locale l : LanguageUtil.LANGUAGE_LOCALS) {
            if (TextUtils.equals(l.getLanguage(), language)) {
                locale = l;
                break;
            }
        }
        Resources resources = context.getResources();
        // A copy, so the live configuration is not changed in place; updateConfiguration below
        // applies the copy deliberately.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        // The application's own resources follow too, so texts read through AppContext
        // (ToastUtils) use the same language as the screens.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        // Only the returned context carries the locale for resources looked up through it; the
        // argument context keeps its old configuration object.
        return context.createConfigurationContext(config);
    }

    /*****************************对象缓存*****************************/

    public void saveCacheObject(Serializable object, String key) {
        // Writes into the ACache of this application context; readCacheObject reads back under the
        // same key.
        ACache.get(this).put(key, object);
    }

    public Serializable readCacheObject(String key) {
        // A missing entry or one that is not Serializable gives null, which is why callers test
        // the result with instanceof rather than casting.
        Object o = ACache.get(this).getAsObject(key);
        return o instanceof Serializable ? (Serializable) o : null;
    }

    /*****************************登录状态与令牌*****************************/

    public boolean isLogined() {
        // Login state is only the presence of a non-empty access token under LOGIN_TOKEN; the
        // token's expiry is not consulted here.
        return !TextUtils.isEmpty(getAccessTokenNoPreFix());
    }

    /**
     * The login access token as the Authorization header wants it ("Bearer ..."), or "" when no
     * user is logged in.
     */
    public String getAccessToken() {
        // Example: a cached access token "abc" gives TOKEN_PREFIX followed by "abc"; without one
        // the result is "" rather than a bare prefix.
        String token = getAccessTokenNoPreFix();
        return TextUtils.isEmpty(token) ? "" : AppConfig.TOKEN_PREFIX + token;
    }

    public String getAccessTokenNoPreFix() {
        // Anything other than a TokenResult under LOGIN_TOKEN, including nothing, counts as not
        // logged in.
        Serializable o = readCacheObject(AppConfig.LOGIN_TOKEN);
        if (o instanceof TokenResult) {
            return ((TokenResult) o).getAccess_token();
        }
        return "";
    }

    /**
     * The client token ("Bearer ...") that the requests made before login (code, login, register)
     * carry, or "" when none has been fetched yet.
     */
    public String getClientToken() {
        Serializable o = readCacheObject(AppConfig.CLIENT_TOKEN);
        // The check is only for a non-empty access token; an expired client token still passes and
        // is returned.
        if (o instanceof TokenResult && !TextUtils.isEmpty(((TokenResult) o).getAccess_token())) {
            return AppConfig.TOKEN_PREFIX + ((TokenResult) o).getAccess_token();
        }
        return "";
    }

    /**
     * Asks the auth server for a new client token (client_credentials grant) and stores it.
     * The listener may be null.
     */
    public void refreshClienttToken(final CommonStatusListener<TokenResult> listener) {
        // HttpConfig builds the client_credentials grant parameters; the request goes out with an
        // empty header map because it is the call that obtains the token.
        Map<String, String> params = HttpConfig.getClientToken(HttpConfig.HttpEnum.CLIENT_CREDENTIALS);
        NetworkUtils.postUrl(JalmeZaApi.API_AUTH_TOKEN, params, new HashMap<String, String>(), new HttpRespondBack(false) {
            @Override
            public void onResponse(String s) {
                // parseToken calls onSuccess only for an answer carrying a non-empty access token,
                // so an empty token is never stored below.
                parseToken(s, new CommonStatusListener<TokenResult>() {
                    @Override
                    public void onSuccess(TokenResult token) {
                        // Stored before the listener hears of it, so a listener that calls
                        // getClientToken in onSuccess already sees the new value.
                        saveCacheObject(token, AppConfig.CLIENT_TOKEN);
                        if (listener != null) {
                            listener.onSuccess(token);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        if (listener != null) {
                            listener.onFailure(code, message);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (listener != null) {
                            listener.onError(e);
                        }
                    }
                });
            }

            @Override
            public void onError(Call call, Exception e) {
                // The base handling runs first, then the listener, if any, gets the exception.
                super.onError(call, e);
                if (listener != null) {
                    listener.onError(e);
                }
            }
        });
    }

    /**
     * Trades the cached refresh token for a new login token (refresh_token grant) and stores it the
     * way the login screens do. Without a refresh token the listener hears onFailure at once.
     */
    public void refreshAccessToken(final CommonStatusListener<TokenResult> listener) {
        Serializable o = readCacheObject(AppConfig.REFRESH_TOKEN);
        // Only a RefreshTokenResult under REFRESH_TOKEN counts; a TokenResult stored there would
        // be treated as no refresh token.
        String refreshToken = o instanceof RefreshTokenResult ? ((RefreshTokenResult) o).getRefresh_token() : null;
        if (TextUtils.isEmpty(refreshToken)) {
            // Reported with CODE_LOGIN_DEAD, so callers handle a missing refresh token the same
            // way as one the server rejects.
            listener.onFailure(CODE_LOGIN_DEAD, "no refresh token");
            return;
        }
        Map<String, String> params = HttpConfig.getClientToken(HttpConfig.HttpEnum.REFRESH_TOKEN);
        // The refresh token goes into the form under the AppConfig.REFRESH_TOKEN constant, the
        // same string used as its cache key.
        params.put(AppConfig.REFRESH_TOKEN, refreshToken);
        Map<String, String> head = new HashMap<>();
        // The refresh call is authorised by the client token; with none cached getClientToken
        // gives "" and the header is sent empty.
        head.put("Authorization", getClientToken());
        NetworkUtils.postUrl(JalmeZaApi.API_AUTH_TOKEN, params, head, new HttpRespondBack(false) {
            @Override
            public void onResponse(String s) {
                parseToken(s, new CommonStatusListener<TokenResult>() {
                    @Override
                    public void onSuccess(TokenResult token) {
                        // Login token first, then the refresh copy built from the same answer, so
                        // the next refresh uses the refresh token issued now and not the one just
                        // spent.
                        saveCacheObject(token, AppConfig.LOGIN_TOKEN);
                        saveCacheObject(new RefreshTokenResult(token.getAccess_token(), token.getExpires_in(),
                                token.getToken_type(), token.getScope(), token.getRefresh_token()), AppConfig.REFRESH_TOKEN);
                        listener.onSuccess(token);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        listener.onFailure(code, message);
                    }

                    @Override
                    public void onError(Exception e) {
                        listener.onError(e);
                    }
                });
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                listener.onError(e);
            }
        });
    }

    /**
     * Turns a token answer into exactly one listener call: onSuccess for a result with an access
     * token, onFailure(0, "empty token") for a parsed result without one, onFailure with the
     * server's code for an error answer, and onError for exceptions.
     */
    private static void parseToken(String s, CommonStatusListener<TokenResult> listener) {
        try {
            JSONUtil.respResultParse(s, TokenResult.class, new JSONUtil.OnRespResultListener<TokenResult>() {
                @Override
                public void success(TokenResult result) throws Exception {
                    if (result != null && !TextUtils.isEmpty(result.getAccess_token())) {
                        listener.onSuccess(result);
                    } else {
                        listener.onFailure(0, "empty token");
                    }
                }

                @Override
                public void failure(int ret_code, String ret_msg) {
                    listener.onFailure(ret_code, ret_msg);
                }
            });
        } catch (Exception e) {
            listener.onError(e);
        }
    }

    /**
     * 先检查客户端凭证，没有则先获取，再在handler上执行task(登录、验证码、注册等未登录时的请求)
     */
    public void runTaskWithClientToken(final Handler handler, final Runnable task) {
        // Fast path: with a cached client token no request is made, but the task is still posted,
        // so it never runs inside this call even on the handler's own thread.
        if (!TextUtils.isEmpty(getClientToken())) {
            handler.post(task);
            return;
        }
        refreshClienttToken(new CommonStatusListener<TokenResult>() {
            @Override
            public void onSuccess(TokenResult commonresp) {
                // Posting keeps the task on the handler's thread whichever thread delivers this
                // callback.
                handler.post(task);
            }

            @Override
            public void onFailure(int code, String message) {
                // On failure the task is dropped and only a toast is shown; nothing retries it.
                ToastUtils.showToast(R.string.error_try);
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showToast(R.string.error_try);
            }
        });
    }

    /**
     * Forgets the login token, its refresh copy and the teacher info, so isLogined() is false
     * afterwards. Notes waiting for upload stay in the database for the same account's next login.
     */
    public void clearLoginState() {
        // The client token is left in place, so requests made from the login screen afterwards
        // take runTaskWithClientToken's fast path.
        ACache cache = ACache.get(this);
        cache.remove(AppConfig.LOGIN_TOKEN);
        cache.remove(AppConfig.REFRESH_TOKEN);
        cache.remove(AppConfig.TEACHER_INFO);
    }

    /**
     * 退出登录：清除登录状态并广播LOGOUT_COMPLETED(停止同步服务，主界面回到登录页)
     */
    public void logOut(Context context) {
        // State is cleared before the broadcast, so receivers of LOGOUT_COMPLETED already see
        // isLogined() as false.
        clearLoginState();
        GLogger.dSuper(TAG, "logOut");
        BroadCastSender.sendLogOutComplete(context);
    }

    /**
     * 换账号登录时清除上一个账号的数据：本地笔记库和按账号缓存的班级、孩子、分组等。
     * The new account's tokens and teacher info, stored just before, stay.
     */
    public void clearAllUserInfo() {
        // The local notes of the previous account are deleted first.
        new NoteDBHelper().deleteAllDataFromDB();
        ACache cache = ACache.get(this);
        // Read before its entry is removed: the per-class child and teacher list keys can only be
        // rebuilt from the class ids in this list.
        Serializable classes = readCacheObject(AppConfig.CLASS_LIST_INFO);
        cache.remove(AppConfig.CLASS_LIST_INFO);
        cache.remove(AppConfig.CLASS_DETAIL);
        cache.remove(AppConfig.GARDEN_INFO);
        cache.remove(AppConfig.GROUPLIST_INFO);
        cache.remove(AppConfig.SEARCH_HISTORY_LIST);
        if (classes instanceof com.jalmeza.android.teacher.bean.GradeListInfo) {
            List<com.jalmeza.android.teacher.bean.Grade> grades = ((com.jalmeza.android.teacher.bean.GradeListInfo) classes).getGradeList();
            if (grades != null) {
                for (com.jalmeza.android.teacher.bean.Grade grade : grades) {
                    // Rebuilt exactly as getChildListByClassId and getTeacherListByClassId built
                    // them when caching, so each cached class's entries are found.
                    cache.remove(getClassChildListKey(grade.getClass_id()));
                    cache.remove(getClassTeacherListKey(grade.getClass_id()));
                }
            }
        }
        // commit writes synchronously, so the will-do list and push count are gone from the file
        // when this method returns.
        SPTools.getSP(this).edit().remove(SPTools.MAIN_WILLDO_LIST).remove(SPTools.PUSH_MESSAGE_COUNT).commit();
    }

    public void setUserAgentString(String userAgentString) {
        this.userAgentString = userAgentString;
    }

    public String getUserAgentString() {
        return userAgentString;
    }

    /**
     * 应用从后台回到前台时通知服务器(只在登录状态下)
     */
    public void postActive() {
        // Without a login token nothing is sent.
        if (!isLogined()) {
            return;
        }
        NetworkUtils.postUrl(JalmeZaApi.API_POST_ACTIVE, HttpConfig.getHttpMap(), new HttpRespondBack(false) {
            @Override
            public void onResponse(String s) {
                GLogger.dSuper(TAG, "postActive: " + s);
            }
        });
    }

    /*****************************教师、班级、孩子、分组*****************************/

    public static TeacherInfo getTeacherInfo() {
        // Cache only, no request; null when no teacher info has been stored or the entry has
        // another type.
        Serializable o = instance.readCacheObject(AppConfig.TEACHER_INFO);
        return o instanceof TeacherInfo ? (TeacherInfo) o : null;
    }

    /**
     * Returns the cached teacher info at once (null when there is none) and asks the server for the
     * current one; the answer goes to the listener (may be null). isSaveCache: whether the answer
     * replaces the cached copy.
     */
    public static TeacherInfo getTeacherInfo(final boolean isSaveCache, final CommonStatusListener listener) {
        // Read before the request starts, so the returned value is the old cached one; with
        // isSaveCache the cache changes only when the answer arrives.
        TeacherInfo cached = getTeacherInfo();
        NetworkUtils.getUrl(JalmeZaApi.API_TEACHER_INFO, HttpConfig.getHttpMap(), new LookUpRespondBack(listener) {
            @Override
            protected void retry() {
                // Repeats the whole method, which re-reads the cache and sends a new request; the
                // returned value is discarded here.
                getTeacherInfo(isSaveCache, listener);
            }

            @Override
            public void onResponse(String s) {
                TeacherResult result = JSONUtil.parseObject(s, TeacherResult.class);
                // Success needs ret_code 200 and a result; otherwise failure(result) reports the
                // server's code, or onError when the text could not be parsed at all.
                if (result != null && result.getRet_code() == 200 && result.getResult() != null) {
                    if (isSaveCache) {
                        instance.saveCacheObject(result.getResult(), AppConfig.TEACHER_INFO);
                    }
                    success(result.getResult());
                } else {
                    failure(result);
                }
            }
        });
        return cached;
    }

    public static String getClassChildListKey(String classId) {
        // Example: class id "12" gives AppConfig.STUDENTLIST_INFO followed by "12"; an empty id
        // would give the bare prefix.
        return AppConfig.STUDENTLIST_INFO + classId;
    }

    public static String getClassTeacherListKey(String classId) {
        return AppConfig.CLASS_TeacherList_INFO + classId;
    }

    /**
     * 获取班级的孩子列表，成功后缓存于getClassChildListKey(classId)。An empty classId asks for the
     * teacher's current class, which changes when a class is created, so that answer is not cached.
     */
    public void getChildListByClassId(final String classId, final CommonStatusListener<StudentList> listener) {
        Map<String, String> map = HttpConfig.getHttpMap();
        // classId is sent as given, including an empty one.
        map.put("class_id", classId);
        NetworkUtils.getUrl(JalmeZaApi.API_GRADE_CHILD, map, new LookUpRespondBack(listener) {
            @Override
            protected void retry() {
                getChildListByClassId(classId, listener);
            }

            @Override
            public void onResponse(String s) {
                TeacherInfo teacherInfo = getTeacherInfo();
                // True only when classId equals the class id in the cached teacher info;
                // parseStudentList receives this flag along with the answer text.
                boolean isMyStudent = teacherInfo != null && TextUtils.equals(classId, teacherInfo.getClass_id());
                StudentList studentList = StudentList.parseStudentList(s, isMyStudent);
                // parseStudentList's result is used directly; only ret_code 200 leads to caching
                // and success.
                if (studentList.getRet_code() == 200) {
                    if (!TextUtils.isEmpty(classId)) {
                        ACache.get(AppContext.this).put(getClassChildListKey(classId), studentList);
                    }
                    success(studentList);
                } else {
                    failure(studentList);
                }
            }
        });
    }

    /**
     * 获取班级的老师列表，成功后缓存于getClassTeacherListKey(classId)(not for an empty classId, as
     * above)
     */
    public void getTeacherListByClassId(final String classId, final CommonStatusListener<TeacherList> listener) {
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("class_id", classId);
        NetworkUtils.getUrl(JalmeZaApi.API_GRADE_TEACHER, map, new LookUpRespondBack(listener) {
            @Override
            protected void retry() {
                getTeacherListByClassId(classId, listener);
            }

            @Override
            public void onResponse(String s) {
                TeacherList teacherList = JSONUtil.parseObject(s, TeacherList.class);
                if (teacherList != null && teacherList.getRet_code() == 200) {
                    // A null list becomes an empty one, so the cached copy and the listener can
                    // iterate the result without a null check.
                    if (teacherList.getResult() == null) {
                        teacherList.setResult(new ArrayList<com.jalmeza.android.teacher.bean.tools.TeacherItem>());
                    }
                    if (!TextUtils.isEmpty(classId)) {
                        ACache.get(AppContext.this).put(getClassTeacherListKey(classId), teacherList);
                    }
                    success(teacherList);
                } else {
                    failure(teacherList);
                }
            }
        });
    }

    /**
     * 当前老师所在班级的全部孩子(优先用缓存)。没有班级或班级里还没有孩子时为onFailure。
     */
    public static void getAllStudent(final CommonStatusListener<StudentList> listener) {
        // Uses the cached teacher info only; no request is made to get it.
        TeacherInfo teacherInfo = getTeacherInfo();
        if (teacherInfo == null || TextUtils.isEmpty(teacherInfo.getClass_id())) {
            listener.onFailure(0, "no class");
            return;
        }
        // The entry getChildListByClassId writes for this same class id.
        Object cached = ACache.get(instance).getAsObject(getClassChildListKey(teacherInfo.getClass_id()));
        // An empty cached list is treated like no cache and leads to a fresh request.
        if (cached instanceof StudentList && !((StudentList) cached).getResult().isEmpty()) {
            listener.onSuccess((StudentList) cached);
            return;
        }
        // The fetch goes through getChildListByClassId, so it also refreshes the cached list.
        instance.getChildListByClassId(teacherInfo.getClass_id(), new CommonStatusListener<StudentList>() {
            @Override
            public void onSuccess(StudentList studentList) {
                // An empty answer becomes onFailure(0, "no child"), although getChildListByClassId
                // has already cached it.
                if (studentList.getResult() != null && !studentList.getResult().isEmpty()) {
                    listener.onSuccess(studentList);
                } else {
                    listener.onFailure(0, "no child");
                }
            }

            @Override
            public void onFailure(int code, String message) {
                listener.onFailure(code, message);
            }

            @Override
            public void onError(Exception e) {
                listener.onError(e);
            }
        });
    }

    /**
     * 获取老师的孩子分组，成功后缓存于AppConfig.GROUPLIST_INFO
     */
    public void getAllGroup(final CommonStatusListener<ChildGroupList> listener) {
        NetworkUtils.getUrl(JalmeZaApi.API_CHILD_GROUP, HttpConfig.getHttpMap(), new LookUpRespondBack(listener) {
            @Override
            protected void retry() {
                getAllGroup(listener);
            }

            @Override
            public void onResponse(String s) {
                try {
                    // The answer's list holds one StudentList per group; they are wrapped in a
                    // ChildGroupList for caching and for the listener.
                    JSONUtil.respResultParseList(s, StudentList.class, new JSONUtil.OnRespResultListener<List<StudentList>>() {
                        @Override
                        public void success(List<StudentList> groups) throws Exception {
                            ChildGroupList childGroupList = new ChildGroupList();
                            childGroupList.setStudentList(groups);
                            // Cached before the listener is told.
                            ACache.get(AppContext.this).put(AppConfig.GROUPLIST_INFO, childGroupList);
                            // The static form is needed here: inside this anonymous listener, a
                            // bare success(...) would find its own success(List) method instead of
                            // LookUpRespondBack's.
                            LookUpRespondBack.success(listener, childGroupList);
                        }

                        @Override
                        public void failure(int ret_code, String ret_msg) {
                            listener.onFailure(ret_code, ret_msg);
                        }
                    });
                } catch (Exception e) {
                    // Exceptions from parsing or caching end in onError.
                    listener.onError(e);
                }
            }
        });
    }

    /**
     * 获取单个孩子的信息
     */
    public void getChildInfo(final String childId, final CommonStatusListener<StudentItem> listener) {
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("child_id", childId);
        NetworkUtils.getUrl(JalmeZaApi.API_STUDENT_ITEM_INFO, map, new LookUpRespondBack(listener) {
            @Override
            protected void retry() {
                getChildInfo(childId, listener);
            }

            @Override
            public void onResponse(String s) {
                try {
                    // The envelope is read directly with fastjson, using JSONUtil's field names
                    // for code, data and message.
                    com.alibaba.fastjson.JSONObject envelope = JSON.parseObject(s);
                    if (envelope.getIntValue(JSONUtil.FIELD_CODE) == 200) {
                        com.alibaba.fastjson.JSONObject result = envelope.getJSONObject(JSONUtil.FIELD_DATA);
                        // With code 200 the data object is re-serialised and parsed as a
                        // StudentItem; a missing data field gives success(null).
                        success(result == null ? null : JSONUtil.parseObject(result.toJSONString(), StudentItem.class));
                    } else {
                        // Any other code goes to onFailure with the envelope's own code and
                        // message.
                        listener.onFailure(envelope.getIntValue(JSONUtil.FIELD_CODE), envelope.getString(JSONUtil.FIELD_MESSAGE));
                    }
                } catch (Exception e) {
                    // Text that does not parse as a JSON object, or a null envelope, ends here in
                    // onError.
                    listener.onError(e);
                }
            }
        });
    }

    /**
     * 获取任务卡(教案)详情
     */
    public void getCategoryDetails(final String lessonPlanId, final CommonStatusListener<CategoryDetailList> listener) {
        Map<String, String> map = HttpConfig.getHttpMap();
        TeacherInfo teacherInfo = getTeacherInfo();
        // class_id is added only when teacher info is cached; otherwise the request carries only
        // the plan id.
        if (teacherInfo != null) {
            map.put("class_id", teacherInfo.getClass_id());
        }
        map.put("id", lessonPlanId);
        NetworkUtils.getUrlCategory(JalmeZaApi.API_CATEGORY_DETAIL, map, new LookUpRespondBack(listener) {
            @Override
            protected void retry() {
                getCategoryDetails(lessonPlanId, listener);
            }

            @Override
            public void onResponse(String s) {
                CategoryDetailList detailList = CategoryDetailList.parseCategoryDetailList(s);
                // Only ret_code 200 counts as success; any other code goes to failure with the
                // parsed list's code and message.
                if (detailList.getRet_code() == 200) {
                    success(detailList);
                } else {
                    failure(detailList);
                }
            }
        });
    }

    /*****************************未读数*****************************/

    /**
     * 首页消息未读数：result为未读条数(true/false也可)，存入SPTools的推送消息数
     */
    public static void getMainHasUnreadCount(final CommonStatusListener listener) {
        NetworkUtils.getUrl(JalmeZaApi.API_MESSAGE_MAIN_HAS_UNREAD, HttpConfig.getHttpMap(), new LookUpRespondBack(listener) {
            @Override
            protected void retry() {
                getMainHasUnreadCount(listener);
            }

            @Override
            public void onResponse(String s) {
                parseUnread(s, new CommonStatusListener<Integer>() {
                    @Override
                    public void onSuccess(Integer count) {
                        // Stored before the listener hears of it, so getPushMessageCount already
                        // returns the new count in onSuccess.
                        SPTools.setPushMessageCount(instance, count);
                        success(count);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        listener.onFailure(code, message);
                    }

                    @Override
                    public void onError(Exception e) {
                        listener.onError(e);
                    }
                });
            }
        });
    }

    /**
     * 讨论圈是否有未读消息
     */
    public static void getHasDiscussUnread(final CommonStatusListener<Boolean> listener) {
        NetworkUtils.getUrl(JalmeZaApi.API_MESSAGE_HAS_UNREAD, HttpConfig.getHttpMap(), new LookUpRespondBack(listener) {
            @Override
            protected void retry() {
                getHasDiscussUnread(listener);
            }

            @Override
            public void onResponse(String s) {
                parseUnread(s, new CommonStatusListener<Integer>() {
                    @Override
                    public void onSuccess(Integer count) {
                        // Example: an answer "true" parses to 1 and gives true; "0", "false" or
                        // any non-numeric text give 0 and false.
                        success(count > 0);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        listener.onFailure(code, message);
                    }

                    @Override
                    public void onError(Exception e) {
                        listener.onError(e);
                    }
                });
            }
        });
    }

    /**
     * Maps the success text to a number: "true" in any case gives 1, a signed whole number such as
     * "5" or "-2" gives its value, and anything else, null included, gives 0; error answers go to
     * onFailure and exceptions to onError.
     */
    private static void parseUnread(String s, final CommonStatusListener<Integer> listener) {
        try {
            JSONUtil.isOptSuccess(s, new JSONUtil.OptResultListener() {
                @Override
                public void success(String result) {
                    int count = 0;
                    if ("true".equalsIgnoreCase(result)) {
                        count = 1;
                    } else if (result != null && result.matches("-?\\d+")) {
                        count = Integer.parseInt(result);
                    }
                    listener.onSuccess(count);
                }

                @Override
                public void failure(int ret_code, String ret_msg) {
                    listener.onFailure(ret_code, ret_msg);
                }
            });
        } catch (Exception e) {
            listener.onError(e);
        }
    }

    /**
     * Answer handling shared by the look-ups: a refreshed access token repeats the look-up, a dead
     * refresh token ends it with onFailure(CODE_LOGIN_DEAD), transport errors go to onError. The
     * listener may be null.
     */
    private abstract static class LookUpRespondBack extends HttpRespondBack {
        /**
         * Raw type, so success can hand any object to onSuccess; each look-up passes the type its
         * listener expects.
         */
        private final CommonStatusListener listener;

        LookUpRespondBack(CommonStatusListener listener) {
            this.listener = listener;
        }

        /**
         * Must send the same request again with the same arguments; each call creates a new
         * request with its own LookUpRespondBack.
         */
        protected abstract void retry();

        @SuppressWarnings("unchecked")
        static void success(CommonStatusListener listener, Object result) {
            if (listener != null) {
                listener.onSuccess(result);
            }
        }

        void success(Object result) {
            success(listener, result);
        }

        /**
         * A null answer has no code to report, so it becomes onError instead of onFailure.
         */
        void failure(Entity answer) {
            if (listener != null) {
                if (answer == null) {
                    listener.onError(new IllegalStateException("unreadable answer"));
                } else {
                    listener.onFailure(answer.getRet_code(), answer.getRet_msg());
                }
            }
        }

        @Override
        protected void onRetrieveRequest(boolean refreshTokenIsDead) {
            // On retry this callback ends without telling the listener; the new request's callback
            // answers it instead.
            if (!refreshTokenIsDead) {
                retry();
            } else if (listener != null) {
                listener.onFailure(CODE_LOGIN_DEAD, "login expired");
            }
        }

        @Override
        public void onError(Call call, Exception e) {
            // Base handling runs first, then the listener, if any, gets the exception.
            super.onError(call, e);
            if (listener != null) {
                listener.onError(e);
            }
        }
    }

    /*****************************偏好设置*****************************/

    /**
     * 保存于SharedPreferences的各项设置和状态
     */
    public static class SPTools {
        /**
         * Name of the private preferences file that holds every SPTools value.
         */
        private static final String SP_NAME = "_app_sptools";
        private static final String CURRENT_USER_ID = "_current_user_id";
        private static final String CURRENT_USER_PHONE = "_current_user_phone";
        private static final String CURRENT_VER_OPENED = "_current_ver_opened";
        private static final String TOOL_OPENED = "_tool_opened_";
        /**
         * Package-visible, like MAIN_WILLDO_LIST, because clearAllUserInfo removes both keys when
         * the account changes.
         */
        static final String PUSH_MESSAGE_COUNT = "_push_message_count";
        private static final String CURRENT_NETWORK_TYPE = "_current_network_type";
        static final String MAIN_WILLDO_LIST = "_main_willdo_list";
        private static final String TIMERECORD_SH_LIST = "_timerecord_sh_list";
        private static final String SELECT_COURSE_FILTER = "_select_course_filter";
        private static final String CLASS_PLAN_CONFIRM_SHOW = "_class_plan_confirm_show";
        private static final String CLASS_PLAN_CONFIRM_HIDE = "_class_plan_confirm_hide";
        private static final String CLASS_PLAN_CHANGE_CONFIRM_SHOW = "_class_plan_change_confirm_show";

        /**
         * Each call asks the context for the same named file, so any context of this app reads and
         * writes the same values.
         */
        static SharedPreferences getSP(Context context) {
            return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }

        public static void saveCurrentUserId(Context context, String userId) {
            // commit writes synchronously; the id is on disk when this returns.
            getSP(context).edit().putString(CURRENT_USER_ID, userId).commit();
        }

        /**
         * Whether userId is the account recorded by saveCurrentUserId. With none recorded yet (first
         * login) it is false, so the login screens take the switch path that records the account.
         */
        public static boolean isSame2LastUserId(Context context, String userId) {
            // Example: stored "7" and userId "7" give true; nothing stored, or a null userId, give
            // false.
            String last = getSP(context).getString(CURRENT_USER_ID, null);
            return !TextUtils.isEmpty(last) && TextUtils.equals(last, userId);
        }

        public static void saveCurrentUserPhoneNo(Context context, String phoneNo) {
            getSP(context).edit().putString(CURRENT_USER_PHONE, phoneNo).commit();
        }

        public static String getCurrentUserPhoneNo(Context context) {
            // "" when no phone number has been saved.
            return getSP(context).getString(CURRENT_USER_PHONE, "");
        }

        /**
         * True until setCurrentVerFirstOpen has recorded this version.
         */
        public static boolean isCurrentVerFirstOpen(Context context, String versionName) {
            // Example: with "2.1" recorded, asking about "2.2" gives true until
            // setCurrentVerFirstOpen stores "2.2".
            return !TextUtils.equals(getSP(context).getString(CURRENT_VER_OPENED, null), versionName);
        }

        public static void setCurrentVerFirstOpen(Context context, String versionName) {
            getSP(context).edit().putString(CURRENT_VER_OPENED, versionName).commit();
        }

        /**
         * True until firstOpenedTools has marked this action (its tips then stay hidden).
         */
        public static boolean isFirstOpenTool(Context context, String action) {
            // One key per action, TOOL_OPENED followed by the action, so marking one tool leaves
            // the others at their default true.
            return getSP(context).getBoolean(TOOL_OPENED + action, true);
        }

        public static void firstOpenedTools(Context context, String action) {
            getSP(context).edit().putBoolean(TOOL_OPENED + action, false).commit();
        }

        public static int getPushMessageCount(Context context) {
            // 0 until setPushMessageCount has stored a count, and again after clearAllUserInfo
            // removes it.
            return getSP(context).getInt(PUSH_MESSAGE_COUNT, 0);
        }

        public static void setPushMessageCount(Context context, int count) {
            getSP(context).edit().putInt(PUSH_MESSAGE_COUNT, count).commit();
        }

        public static void setCurrentNetworkType(Context context, int networkType) {
            getSP(context).edit().putInt(CURRENT_NETWORK_TYPE, networkType).commit();
        }

        public static List<HomeWillDoSthBean> getMainWillDoList(Context context) {
            // Each call returns a newly parsed list; changes to it are kept only when
            // saveMainWillDoList stores the list again.
            return readList(context, MAIN_WILLDO_LIST, HomeWillDoSthBean.class);
        }

        public static void saveMainWillDoList(Context context, List<HomeWillDoSthBean> beans) {
            // The whole list is replaced by its JSON text.
            getSP(context).edit().putString(MAIN_WILLDO_LIST, JSON.toJSONString(beans)).commit();
        }

        public static List<TimeRecordSHBean> getTimeRecordSHList(Context context) {
            return readList(context, TIMERECORD_SH_LIST, TimeRecordSHBean.class);
        }

        /** The list stored as JSON under the key; empty when none is stored or it can't be read. */
        private static <T> List<T> readList(Context context, String key, Class<T> type) {
            // A missing or empty value skips parsing and yields the empty list below.
            String json = getSP(context).getString(key, null);
            List<T> list = null;
            if (!TextUtils.isEmpty(json)) {
                try {
                    list = JSON.parseArray(json, type);
                } catch (Exception e) {
                    GLogger.eSuper(TAG, "readList " + key + ": " + e.getMessage());
                }
            }
            return list == null ? new ArrayList<T>() : list;
        }

        public static void saveTimeRecordSHList(Context context, List<TimeRecordSHBean> list) {
            // The whole list is replaced by its JSON text, read back by getTimeRecordSHList.
            getSP(context).edit().putString(TIMERECORD_SH_LIST, JSON.toJSONString(list)).commit();
        }

        public static boolean getSelectCourseFilterFlag() {
            // These flag methods take no context and use the application instance, so they need
            // onCreate to have run; the course filter flag defaults to false.
            return getSP(instance).getBoolean(SELECT_COURSE_FILTER, false);
        }

        public static void saveSelectCourseFilterFlag(boolean flag) {
            getSP(instance).edit().putBoolean(SELECT_COURSE_FILTER, flag).commit();
        }

        /**
         * The three confirm flags: true (the default) asks before showing, hiding or changing a
         * plan; the dialogs' "don't ask again" stores false.
         */
        public static boolean getClassPlanConfirmShowFlag() {
            // A true value asks for confirmation before showing a plan; false skips the dialog.
            return getSP(instance).getBoolean(CLASS_PLAN_CONFIRM_SHOW, true);
        }

        public static void saveClassPlanConfirmShowFlag(boolean flag) {
            getSP(instance).edit().putBoolean(CLASS_PLAN_CONFIRM_SHOW, flag).commit();
        }

        public static boolean getClassPlanConfirmHideFlag() {
            // A true value asks for confirmation before hiding a plan; false skips the dialog.
            return getSP(instance).getBoolean(CLASS_PLAN_CONFIRM_HIDE, true);
        }

        public static void saveClassPlanConfirmHideFlag(boolean flag) {
            getSP(instance).edit().putBoolean(CLASS_PLAN_CONFIRM_HIDE, flag).commit();
        }

        public static boolean getClassPlanChangeConfirmShowFlag() {
            // A true value asks for confirmation before changing a plan; false skips the dialog.
            return getSP(instance).getBoolean(CLASS_PLAN_CHANGE_CONFIRM_SHOW, true);
        }

        public static void saveClassPlanChangeConfirmShowFlag(boolean flag) {
            getSP(instance).edit().putBoolean(CLASS_PLAN_CHANGE_CONFIRM_SHOW, flag).commit();
        }
    }

    /**
     * 引导页状态，即widget.custom.GuideViewShared
     */
    public static class GuideViewShared extends com.jalmeza.android.teacher.widget.custom.GuideViewShared {
    }
}
