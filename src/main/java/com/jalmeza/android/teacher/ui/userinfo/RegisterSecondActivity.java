/*
 * Second step of registration. It takes the phone number from the launching intent, shows where
 * the code was sent, and starts a sixty-second countdown before the code can be requested again.
 * Submitting a code of six or more characters posts it to the token endpoint. On success the
 * returned tokens are cached, then teacher info and class detail are fetched and cached one after
 * the other, a login-complete broadcast is sent, and the screen finishes with RESULT_OK. The code
 * and register requests run through AppContext.runTaskWithClientToken on the handler field. An SMS
 * content observer can fill the code in from the inbox.
 */
package com.jalmeza.android.teacher.ui.userinfo;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.ClassDetail;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.global.TeacherResult;
import com.jalmeza.android.teacher.bean.token.RefreshTokenResult;
import com.jalmeza.android.teacher.bean.token.TokenResult;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.permission.AfterPermissionGranted;
import com.jalmeza.android.teacher.permission.EasyPermissions;
import com.jalmeza.android.teacher.utils.BroadCastSender;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jungly.gridpasswordview.GridPasswordView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Request;

public class RegisterSecondActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.register_copyright_tv)
    TextView register_copyright_tv;
    @BindView(R.id.register_second_authcode_gpv)
    GridPasswordView register_second_authcode_gpv;
    @BindView(R.id.register_second_btn)
    Button register_second_btn;
    @BindView(R.id.register_second_send2_tv)
    TextView register_second_send2_tv;

    @BindView(R.id.register_second_receive_needtime_tv)
    TextView register_second_receive_needtime_tv;

    /**
     * The value is in milliseconds: 60000 ms is the sixty seconds shown in the resend label.
     */
    public final int DEFAULT_COUNTDOWN_SECOND = 60000;

    private CountDownTimer countDownTimer;

    private SmsObserver smsObserver;
    private String cellphoneno;

    /**
     * Any running timer is cancelled first so two countdowns never write to the label together.
     * The timer ticks every 1000 ms and shows whole seconds left; for example, 42700 ms left gives
     * "42". The label stays unclickable until onFinish turns it into a clickable resend button.
     */
    private void startTimer() {
        cancelTimer();
        register_second_receive_needtime_tv.setText("60秒后重试");
        register_second_receive_needtime_tv.setClickable(false);
        countDownTimer = new CountDownTimer(DEFAULT_COUNTDOWN_SECOND, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                register_second_receive_needtime_tv.setText(millisUntilFinished / 1000L + "秒后重试");
                register_second_receive_needtime_tv.setClickable(false);
            }

            @Override
            public void onFinish() {
                register_second_receive_needtime_tv.setText("重新获取");
                register_second_receive_needtime_tv.setClickable(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * Does nothing when no timer was ever started. The stopped timer stays in the field and is
     * replaced on the next start.
     */
    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_register_second;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // RegisterFirstActivity puts the number under "phone". Without it the screen shows an
        // error toast and closes before initData, so no timer starts.
        cellphoneno = getIntent().getStringExtra("phone");

        if (TextUtils.isEmpty(cellphoneno)) {
            ToastUtils.showToast("数据异常");
            finish();
        } else
            initData();
    }


    /**
     * With READ_SMS held, an SmsObserver is registered on SMS_INBOX including descendant URIs, so
     * any change there triggers getSmsFromPhone on smsHandler. Otherwise the permission is
     * requested with code 104, the value given in the annotation on this method.
     */
    @AfterPermissionGranted(104)
    private void registerSmsListener() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_SMS)) {
            smsObserver = new SmsObserver(this, smsHandler);
            getContentResolver().registerContentObserver(SMS_INBOX, true, smsObserver);
        } else {
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.common_sys_str_permission_record_audio),
                    104, Manifest.permission.READ_SMS);
        }
    }


    @Override
    protected void initData() {
        ivHeadLeft.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(this);

        tvHeadMiddle.setVisibility(View.VISIBLE);
        tvHeadMiddle.setText(R.string.common_str_register_input_authcode);

        String protocol = getString(R.string.agree_protocol_part1) + "<font color='#52BC71'>"
                + getString(R.string.agree_protocol_part2) + "</font>";
        register_copyright_tv.setText(Html.fromHtml(protocol));

        String send2no = getString(R.string.common_str_register_authcode_send2) + "<font color='#52BC71'>"
                + cellphoneno + "</font>";
        register_second_send2_tv.setText(Html.fromHtml(send2no));

        register_second_btn.setOnClickListener(this);
        register_second_receive_needtime_tv.setOnClickListener(this);

        // Shows the entered characters instead of masking them.
        register_second_authcode_gpv.setPasswordVisibility(true);
        // The first screen opens this one only after a code was sent, so the resend countdown
        // starts at once.
        startTimer();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_second_btn:
                dorigister();
                break;
            case R.id.register_second_receive_needtime_tv:
                sendSmsCode();
                break;
            case R.id.iv_head_left:
                finish();
                break;
        }
    }

    /**
     * Each change notification delivered on the handler re-reads the inbox through
     * getSmsFromPhone.
     */
    class SmsObserver extends ContentObserver {
        public SmsObserver(Context context, Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            getSmsFromPhone();
        }
    }

    /**
     * Root SMS provider URI, used both for observing and for the query in getSmsFromPhone.
     */
    private Uri SMS_INBOX = Uri.parse("content://sms/");

    /**
     * Bound to the thread that creates the activity, so observer callbacks that write to the code
     * view run there.
     */
    public Handler smsHandler = new Handler();

    /**
     * Reads only the newest matching message. The query selects bodies whose sender address equals
     * the number being registered and whose date falls within the last ten minutes (10 * 60 * 1000
     * = 600000 ms), sorted newest first. Any exception, including a missing body column, is
     * printed and swallowed.
     */
    public void getSmsFromPhone() {
        try {
            GLogger.eSuper("getSmsFromPhone start ....");
            ContentResolver cr = getContentResolver();
            String[] projection = new String[]{"body"};
            // The time cutoff is built into the selection text, while the address is bound through
            // selectionArgs.
            String where = " address = ? AND date >  " +
                    (System.currentTimeMillis() - 10 * 60 * 1000);
            String[] selectionArgs = new String[]{cellphoneno};
            Cursor cur = cr.query(SMS_INBOX, projection, where, selectionArgs, "date desc");
            if (null == cur) {
                GLogger.eSuper("cur is null");
            } else {
                if (cur.moveToFirst()) {
                    String body = cur.getString(cur.getColumnIndex("body"));
                    // the code is the 10-character token following a space
                    String pattern = " [a-zA-Z0-9]{10}";

                    Pattern p = Pattern.compile(pattern);
                    Matcher m = p.matcher(body);
                    if (m.find()) {
                        // The match includes the leading space, so substring(1, 11) keeps the ten
                        // characters after it: " Ab12Cd34Ef" gives "Ab12Cd34Ef".
                        String res = m.group().substring(1, 11);
                        GLogger.eSuper("getSmsFromPhone start ....res found");
                        register_second_authcode_gpv.setPassword(res);
                    }
                }
                GLogger.eSuper("cur is not run in ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Resending goes through the same client-token task as the first screen, and a successful send
     * restarts the countdown in verificationCode.
     */
    private void sendSmsCode() {
        AppContext.getInstance().runTaskWithClientToken(handler, verificationCode);
    }

    /**
     * Rejects an empty code and any code shorter than six characters, such as "12345". Six or more
     * characters go on to register through runTaskWithClientToken.
     */
    public void dorigister() {
        if (TextUtils.isEmpty(register_second_authcode_gpv.getPassWord()))
            ToastUtils.showToast("请输入验证码");
        else if (register_second_authcode_gpv.getPassWord().length() < 6)
            ToastUtils.showToast("请输入正确的验证码");
        else {
            AppContext.getInstance().runTaskWithClientToken(handler, register);
        }
    }

    private Handler handler = new Handler();

    Runnable verificationCode = new Runnable() {
        @Override
        public void run() {
            verificationCode();
        }
    };

    /**
     * Same request as on the first screen, but for the number from the intent. Success shows where
     * the code went and restarts the timer. A failure result is only logged, while a transport
     * error also shows a toast.
     */
    private void verificationCode() {
        Map<String, String> map = new HashMap<>();
        map.put("cellphone", cellphoneno);

        Map<String, String> head = new HashMap<>();
        head.put("Authorization", AppContext.getInstance().getClientToken());

        NetworkUtils.postUrl("https://teacher-app-api.site.example/v1/auth/code", map, head, new HttpRespondBack(false) {
            @Override
            public void onResponse(String s) {
                JSONUtil.isOptSuccess(s, new JSONUtil.OptResultListener() {
                    @Override
                    public void success(String result) {
                        GLogger.vSuper("RegisterFirstActivity ", "success: " + result);
                        ToastUtils.showToast("已发送至:" + cellphoneno);
                        startTimer();
                    }

                    @Override
                    public void failure(int code, String message) {
                        GLogger.vSuper("RegisterFirstActivity ", "failure: " + code + " message: " + message);
                    }
                });

            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast("发送验证码失败");
            }
        });
    }


    Runnable register = new Runnable() {
        @Override
        public void run() {
            register();
        }
    };

    /**
     * Starts from the parameter map HttpConfig builds for the PASSWORD type and adds the number,
     * action "register" and the entered code, with the client token as the Authorization header. A
     * loading dialog covers the request from onBefore to onRequestAfter.
     */
    private void register() {
        Map<String, String> map = HttpConfig.getClientToken(HttpConfig.HttpEnum.PASSWORD);
        map.put("cellphone", cellphoneno);
        map.put("action", "register");
        map.put("code", register_second_authcode_gpv.getPassWord());
        Map<String, String> head = new HashMap<>();
        head.put("Authorization", AppContext.getInstance().getClientToken());

        NetworkUtils.postUrl("https://teacher-app-api.site.example/v1/auth/token", map, head, new HttpRespondBack(false) {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog("注册中...");
            }

            @Override
            protected void onRequestAfter() {
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);

                GLogger.dSuper("RegisterSecondActivity ", "register : onResponse");
                try {
                    // Parse errors and exceptions thrown inside success land in the catch below
                    // and are shown with their message. A failure result shows the server message.
                    JSONUtil.respResultParse(s, TokenResult.class, new JSONUtil.OnRespResultListener<TokenResult>() {
                        @Override
                        public void success(TokenResult respresult) throws Exception {
                            if (respresult != null) {
                                // The token result is cached under "login_token". Its five fields
                                // are then copied in the order access token, expiry, type, scope
                                // and refresh token into a RefreshTokenResult cached under
                                // "refresh_token". Only after both writes does the chain continue
                                // to getTeacherInfo.
                                AppContext.getInstance().saveCacheObject(respresult, "login_token");
                                RefreshTokenResult refreshTokenResult = new RefreshTokenResult(respresult.getAccess_token(), respresult.getExpires_in(), respresult.getToken_type(), respresult.getScope(), respresult.getRefresh_token());
                                AppContext.getInstance().saveCacheObject(refreshTokenResult, "refresh_token");
                                getTeacherInfo();
                            } else {
                                ToastUtils.showToast("注册失败");
                            }

                        }

                        @Override
                        public void failure(int code, String message) {
                            ToastUtils.showToast("注册出错：" + message);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast("注册出错：" + e.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast("注册请求异常：" + e.getMessage());
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the countdown so its callbacks no longer write to this screen's views after it is
        // destroyed.
        cancelTimer();
    }

    /**
     * Second link of the post-registration chain: fetches teacher info with the common parameters
     * from HttpConfig.getHttpMap. Only a parsed response with a non-null result is cached under
     * "_teacher_info" and leads to getClassDetail. Any other response ends the chain with the
     * dialog dismissed and the screen left open.
     */
    public void getTeacherInfo() {
        Map<String, String> map = HttpConfig.getHttpMap();
        GLogger.eSuper(map.toString());

        NetworkUtils.getUrl("https://teacher-app-api.site.example/v1/teacher/info", map, new HttpRespondBack(false) {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog("获取教师信息...");
            }

            @Override
            protected void onRequestAfter() {
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                GLogger.eSuper(s);
                TeacherResult result = JSONUtil.parseObject(s,TeacherResult.class);

                if (result != null && result.getResult() != null) {
                    TeacherInfo teacherInfo = result.getResult();
                    AppContext.getInstance().saveCacheObject(teacherInfo,"_teacher_info");
                    getClassDetail();
                }
            }
        });
    }


    /**
     * Reads back the teacher info that getTeacherInfo cached and sends its class id. With nothing
     * cached, no request is made.
     */
    public void getClassDetail() {

        TeacherInfo teacherInfo = (TeacherInfo) AppContext.getInstance().readCacheObject("_teacher_info");

        if (teacherInfo != null) {
            Map<String, String> map = HttpConfig.getHttpMap();
            map.put("class_id", teacherInfo.getClass_id());

            // Built with the no-argument HttpRespondBack and with empty hooks, so this last
            // request shows no loading dialog.
            NetworkUtils.getUrl("https://teacher-app-api.site.example/v1/class/detail", map, new HttpRespondBack() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                protected void onRequestAfter() {
                }

                @Override
                public void onResponse(String s) {
                    super.onResponse(s);
                    GLogger.eSuper(s);
                    // Whatever the parse returns is cached under "_class_detail", then a
                    // login-complete broadcast goes out. The RESULT_OK set below is what lets
                    // RegisterFirstActivity close through its REQ_REGISTER check.
                    ClassDetail classDetail = ClassDetail.parseClassDetail(s);
                    AppContext.getInstance().saveCacheObject(classDetail, "_class_detail");
                    BroadCastSender.sendLoginComplete(mContext);

                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }
}
