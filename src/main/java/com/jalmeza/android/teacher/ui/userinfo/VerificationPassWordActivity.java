/*
 * Lets a user set a new password of 6 to 16 letters or digits, sending it with the phone number
 * and verification code that arrived as intent extras, and closes with RESULT_OK once the server
 * answers ret_code 200. Clicks on the submit button, protocol text and clear icon are routed
 * through onClick, and a text watcher shows or hides the clear icon. A second path logs in by
 * password and then loads teacher info and config, with class detail requested only after teacher
 * info is cached. All three loads append to the shared logSuccess list, and loginFinish closes the
 * screen only when that list holds three entries.
 */
package com.jalmeza.android.teacher.ui.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.ClassDetail;
import com.jalmeza.android.teacher.bean.Config;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.global.TeacherResult;
import com.jalmeza.android.teacher.bean.token.RefreshTokenResult;
import com.jalmeza.android.teacher.bean.token.TokenResult;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.BroadCastSender;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.NetUtil;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 验证密码
 */
public class VerificationPassWordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Whole-string match of 6 to 16 ASCII letters or digits, used by checkPassWord, so any other
     * character, such as an underscore or a space, fails.
     */
    public static final String PASSWORD_REGEX = "^[0-9a-zA-Z]{6,16}$";

    @BindView(R.id.register_first_phone_input_et)
    EditText register_first_phone_input_et;
    @BindView(R.id.register_first_btn)
    Button register_first_btn;
    @BindView(R.id.register_copyright_tv)
    TextView register_copyright_tv;
    @BindView(R.id.iv_search_del)
    ImageView iv_search_del;
    /**
     * Phone number and verification code from the launching intent's "phone" and "code" extras;
     * both go unchanged into the password update request and are null if the extras were absent.
     */
    private String cellphoneno;
    private String code;

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_verification_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cellphoneno = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        initData();
    }

    @Override
    protected void initData() {
        ivHeadLeft.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvHeadMiddle.setVisibility(View.VISIBLE);
        tvHeadMiddle.setText(R.string.verification_password);

        // The protocol line is built as HTML so that Html.fromHtml turns the font tag into a
        // colored span around the second part only.
        String proc = getString(R.string.agree_protocol_part1) +
                "<font color='#52BC71'>" + getString(R.string.agree_protocol_part2) + "</font>";
        register_copyright_tv.setText(Html.fromHtml(proc));
        register_first_btn.setOnClickListener(this);
        register_copyright_tv.setOnClickListener(this);
        iv_search_del.setOnClickListener(this);
        // Only onTextChanged does work: the clear icon is shown while the field has any text and
        // set INVISIBLE, keeping its layout space, when the field is empty.
        register_first_phone_input_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    iv_search_del.setVisibility(View.VISIBLE);
                } else {
                    iv_search_del.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen returning request code 10 with RESULT_OK passes success upward: this
        // screen also reports RESULT_OK and closes.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_first_btn:
                changePassWord();
                break;
            case R.id.register_copyright_tv:
                Intent intent = new Intent(mContext, WebActivity.class);
                // The protocol page opens in WebActivity, which receives its address and title
                // through the _web_url and _web_title extras.
                intent.putExtra("_web_url", "http://site.example/cms/pages/protocol.html");
                intent.putExtra("_web_title", "协议");
                startActivity(intent);
                break;
            case R.id.iv_search_del:
                register_first_phone_input_et.setText("");
                break;
            case R.id.iv_head_left:
                finish();
                break;
        }
    }

    public void changePassWord() {

        // Empty input, or anything checkPassWord rejects, stops here with a toast and sends no
        // request; the network check comes second, so an offline device gets its own message.
        if (TextUtils.isEmpty(register_first_phone_input_et.getText().toString()) || !checkPassWord(register_first_phone_input_et.getText().toString())) {
            ToastUtils.showToast("请输入6-16位字母或数字");
            return;
        }

        if (!NetUtil.checkNetWorkInfo(mContext)) {
            ToastUtils.showToast("网络不可用");
            GLogger.eSuper(getClass().getSimpleName(), "network is error login abort ");
            return;
        }
        ensurChangePassWord();
    }

    /**
     * Posts cellphone, code and the typed password, authorized with the current access token from
     * AppContext; the loading dialog is shown in onBefore and dismissed in onRequestAfter.
     */
    private void ensurChangePassWord() {
        Map<String, String> params = new HashMap<>();
        params.put("cellphone", cellphoneno);
        params.put("code", code);
        String passWord = register_first_phone_input_et.getText().toString();
        params.put("password", passWord);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppContext.getInstance().getAccessToken());

        NetworkUtils.postUrl("https://api.example/v1/auth/updatepwd", params, headers, new HttpRespondBack(false) {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog("密码修改中...");
            }

            @Override
            protected void onRequestAfter() {
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                GLogger.dSuper("RegisterSecondActivity ", "pasword: " + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // optString returns an empty string when ret_code is missing, so such a body
                    // falls into the failure toast rather than throwing; a numeric 200 also
                    // matches, because optString converts it to text.
                    if (object.optString("ret_code").equals("200")) {
                        // The cached teacher record is marked as having a password (is_pwd = 1)
                        // and written back under the same key, so later reads of _teacher_info see
                        // the change. If nothing is cached, the flag update is skipped but the
                        // screen still closes with RESULT_OK.
                        TeacherInfo info = (TeacherInfo) AppContext.getInstance().readCacheObject("_teacher_info");
                        if (info != null) {
                            info.setIs_pwd(1);
                            AppContext.getInstance().saveCacheObject(info, "_teacher_info");
                        }
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.showToast("密码修改请求异常：" + object.optString("ret_msg"));
                    }

                } catch (JSONException e) {
                    // A body that is not JSON is printed and reported to the user. The screen
                    // stays open.
                    e.printStackTrace();
                    ToastUtils.showToast("密码修改请求异常：" + e.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // A transport failure only shows the exception message, and the screen stays open
                // for another try.
                ToastUtils.showToast("密码修改请求异常：" + e.getMessage());
            }
        });
    }


    /**
     * Requests a token with the phone number and password, using the client-token parameters and
     * the client token as Authorization rather than the access token that the update call uses.
     */
    private void login(String cellphoneno, String password) {

        Map<String, String> params = HttpConfig.getClientToken(HttpConfig.HttpEnum.PASSWORD);
        params.put("cellphone", cellphoneno);
        params.put("pwd", password);
        params.put("action", "login");
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppContext.getInstance().getClientToken());

        NetworkUtils.postUrl("https://api.example/v1/auth/token", params, headers, new HttpRespondBack(false) {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog("登录中...");
            }

            @Override
            protected void onRequestAfter() {
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    // respResultParse hands a parsed result to success and the server's code and
                    // message to failure; any exception that reaches the surrounding catch is
                    // shown as a toast.
                    JSONUtil.respResultParse(response, TokenResult.class, new JSONUtil.OnRespResultListener<TokenResult>() {
                        @Override
                        public void success(TokenResult obj) throws Exception {
                            if (obj != null) {
                                // On success the token is cached twice: as the login token, and as
                                // a RefreshTokenResult built from the same fields. logSuccess is
                                // replaced with a fresh list before the follow-up loads start, so
                                // entries from an earlier attempt don't count toward the three
                                // that loginFinish needs.
                                AppContext.getInstance().saveCacheObject(obj, "login_token");
                                RefreshTokenResult refreshToken = new RefreshTokenResult(obj.getAccess_token(), obj.getExpires_in(), obj.getToken_type(), obj.getScope(), obj.getRefresh_token());
                                AppContext.getInstance().saveCacheObject(refreshToken, "refresh_token");
                                logSuccess = new ArrayList<>();
                                getTeacherInfo();
                                getConfig();
                            } else {
                                ToastUtils.showToast("登录出错");
                            }
                        }

                        @Override
                        public void failure(int code, String resultMsg) {
                            ToastUtils.showToast("" + resultMsg);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast("" + e.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast("登录请求异常：" + e.getMessage());
            }
        });
    }

    /**
     * Runnable that reruns the password update; it takes no arguments, so it reads the field text
     * and the stored phone and code at the moment it runs.
     */
    Runnable changePassWord = new Runnable() {
        @Override
        public void run() {
            ensurChangePassWord();
        }
    };

    /**
     * Names of completed login loads, added by getTeacherInfo, getClassDetail and getConfig;
     * loginFinish reads only its size.
     */
    private List<String> logSuccess = new ArrayList<>();

    /**
     * Fetches the teacher profile with the common HTTP parameters. Only a response with a non-null
     * result counts: the result is cached under _teacher_info and recorded, and then
     * getClassDetail starts, because that call reads the class id from this cached record. Any
     * other response is dropped without a message, so the list never reaches three.
     */
    public void getTeacherInfo() {
        Map<String, String> params = HttpConfig.getHttpMap();
        GLogger.eSuper(params.toString());
        NetworkUtils.getUrl("https://api.example/v1/teacher/info", params, new HttpRespondBack(false) {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            protected void onRequestAfter() {
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                GLogger.eSuper(response);
                TeacherResult teacherInfo = JSONUtil.parseObject(response, TeacherResult.class);
                if (teacherInfo != null && teacherInfo.getResult() != null) {
                    TeacherInfo info = teacherInfo.getResult();
                    AppContext.getInstance().saveCacheObject(info, "_teacher_info");
                    logSuccess.add("teacherInfo");
                    // loginFinish is checked before class detail is requested; if config has
                    // already arrived, this is only the second entry.
                    loginFinish(logSuccess);
                    getClassDetail();
                }

            }
        });
    }

    public void getClassDetail() {
        // Does nothing when no teacher record is cached. Unlike the other loads it shows no
        // loading dialog, and it records classDetail whatever parseClassDetail returns, even null.
        TeacherInfo info = (TeacherInfo) AppContext.getInstance().readCacheObject("_teacher_info");
        if (info != null) {
            Map<String, String> params = HttpConfig.getHttpMap();
            params.put("class_id", info.getClass_id());
            NetworkUtils.getUrl("https://api.example/v1/class/detail", params, new HttpRespondBack() {

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                protected void onRequestAfter() {

                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    GLogger.eSuper(response);
                    ClassDetail classDetail = ClassDetail.parseClassDetail(response);
                    AppContext.getInstance().saveCacheObject(classDetail, "_class_detail");
                    logSuccess.add("classDetail");
                    loginFinish(logSuccess);
                }
            });
        }
    }

    /**
     * Fetched through getUrlCategory with no dialog; only a config whose theory part is non-null
     * is cached and counted.
     */
    private void getConfig() {
        NetworkUtils.getUrlCategory("https://api.example/v1/config/get", new HttpRespondBack(false) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                Config config = Config.parseConfig(response);
                if (config != null && config.getTheory() != null) {
                    AppContext.getInstance().saveCacheObject(config, "_config_info");
                    logSuccess.add("config");
                    loginFinish(logSuccess);
                }
            }
        });
    }

    // Finishes once teacher info, class detail and config have all been loaded
    private void loginFinish(List<String> objs) {
        // Example: teacher info, then config, then class detail give sizes 1, 2 and 3, and only
        // the third call broadcasts login completion and closes with RESULT_OK. The size is
        // compared, not the names in the list.
        if (objs.size() == 3) {
            BroadCastSender.sendLoginComplete(mContext);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Length is checked before the regex. For example, "abc12" has 5 characters and fails,
     * "abc123" passes, and "abc_123" has a valid length but fails the regex because of the
     * underscore.
     */
    private boolean checkPassWord(String num) {
        if (num.length() < 6 || num.length() > 16) {
            return false;
        } else {
            return num.matches(PASSWORD_REGEX);
        }
    }

}
