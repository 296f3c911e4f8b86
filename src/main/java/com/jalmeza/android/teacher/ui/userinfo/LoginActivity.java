/*
 * Drives phone-number and verification-code login. The user types a number, requests a code, which
 * starts a 60-second countdown on the request button, then enters the code and submits; a token
 * request and a teacher-info request follow in sequence. The returned teacher info decides how the
 * screen ends: straight to MainActivity, after clearing the previous user's data, or after
 * uploading notes left by the previous account through a bound NoteSyncService whose status
 * callbacks drive upload, retry and success dialogs. One Handler carries countdown ticks to the UI
 * and is also handed to AppContext with each request task. The countdown timer, the
 * isNeeduploading flag and the service binding carry state between these steps and are released in
 * onDestroy.
 */
package com.jalmeza.android.teacher.ui.userinfo;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.global.TeacherResult;
import com.jalmeza.android.teacher.bean.token.RefreshTokenResult;
import com.jalmeza.android.teacher.bean.token.TokenResult;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteSyncStatus;
import com.jalmeza.android.teacher.model.NoteModel;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.network.NoteSyncStatusListener;
import com.jalmeza.android.teacher.service.NoteSyncService;
import com.jalmeza.android.teacher.ui.MainActivity;
import com.jalmeza.android.teacher.utils.BroadCastSender;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.NetUtil;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.dialog.CommonOKDialog;
import com.jalmeza.android.teacher.widget.dialog.CommonUploadNoteDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 登陆界面
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener, NoteSyncStatusListener {

    /**
     * Message code for countdown ticks; the handler ignores every other code.
     */
    private final int TIMELEFT = 101;
    /**
     * Countdown length in seconds; hashTiemLeft multiplies it by 1000, so the timer runs 60000 ms
     * with one tick per 1000 ms.
     */
    private final int TIMECOUNT = 60;

    /**
     * Request code shared by the phone-login and register screens, so both results come back
     * through the same branch in onActivityResult.
     */
    public final int REQ_REGISTER = 10;

    @BindView(R.id.tv_phone_login)
    TextView tv_phone_login;
    @BindView(R.id.tv_head_right_one)
    TextView tv_head_right_one;
    @BindView(R.id.tv_login_tel)
    TextView tvLoginTel;
    @BindView(R.id.iv_tel_del)
    ImageView iv_tel_del;

    @BindView(R.id.tv_login_veri)
    TextView tvLoginVeri;
    @BindView(R.id.btn_get_veri)
    TextView btnGetVeri;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_login_protocol)
    TextView tvLoginProtocol;
    //验证码倒计时
    private CountDownTimer mVerifyCodeTimer;
    private CommonUploadNoteDialog commonretryDialog;
    private CommonUploadNoteDialog commonUploadNoteDialog;
    private CommonOKDialog commonOKDialog;

    /**
     * Runs on the main thread, so the countdown timer posts messages here instead of touching the
     * button directly, and AppContext receives this same handler along with the login and
     * code-request tasks.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIMELEFT:
                    // The timer boxes the remaining seconds as an Integer, so this unboxing cast
                    // holds; 0 comes only from onFinish and restores the idle button.
                    int second = (int) msg.obj;
                    if (second == 0) {
                        setBtnGetVeri();
                    } else {

                        // For example, with 42 seconds left the button shows the s_retry text
                        // formatted with 42. That replaces the get_veri text, which also stops the
                        // phone watcher from re-enabling the button during the countdown.
                        btnGetVeri.setText(String.format(mContext.getString(R.string.s_retry), second));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // An already logged-in user skips the form entirely, so neither the service binding nor
        // the view setup happens on that path.
        boolean isLogined = AppContext.getInstance().isLogined();
        if (isLogined) {
            goMainAty();
        } else {
            bindService();
            initData();
        }
    }

    @Override
    protected void initData() {
        ivHeadLeft.setVisibility(View.VISIBLE);
        tvHeadMiddle.setVisibility(View.VISIBLE);
        tvHeadMiddle.setText(getString(R.string.phone_code));
        // The second half of the agreement text is wrapped in a font tag so Html.fromHtml renders
        // it green; clicking the whole TextView opens the protocol page.
        String protocol = getString(R.string.agree_protocol_part1)
                + "<font color='#52BC71'>" + getString(R.string.agree_protocol_part2) + "</font>";
        tvLoginProtocol.setText(Html.fromHtml(protocol));
        tvLoginProtocol.setOnClickListener(this);
        ivHeadLeft.setOnClickListener(this);
        btnGetVeri.setOnClickListener(this);
        iv_tel_del.setOnClickListener(this);
        tv_phone_login.setOnClickListener(this);
        // btnGetVeriEnable starts false, so on first creation the code button is unclickable until
        // a valid number is typed.
        if (btnGetVeriEnable) {
            btnGetVeri.setClickable(true);

        } else {
            btnGetVeri.setClickable(false);
        }
        btnLogin.setOnClickListener(this);

        tv_head_right_one.setOnClickListener(this);
        tv_head_right_one.setText(R.string.common_sys_str_register);
        tv_head_right_one.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_head_right_one.setTextColor(getResources().getColor(android.R.color.background_light));
        // The register entry gets its listener and styling but stays invisible, and an invisible
        // view does not receive taps.
        tv_head_right_one.setVisibility(View.INVISIBLE);

        tvLoginTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Every edit first disables the code button; onTextChanged turns it back on only
                // when the number is valid and no countdown is shown.
                btnGetVeri.setEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button text equals get_veri only while no countdown is running. During a
                // countdown the button therefore stays disabled after edits, and setBtnGetVeri
                // re-checks the number when the countdown ends.
                if (TextUtils.equals(getString(R.string.get_veri), btnGetVeri.getText())) {

                    checkPhoNum(s.toString());
                }
                if (!TextUtils.isEmpty(s.toString())) {
                    iv_tel_del.setVisibility(View.VISIBLE);
                } else {
                    iv_tel_del.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Each handled view was given this listener in initData; any other id falls through to the
     * empty default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_tel_del:
                tvLoginTel.setText("");
                break;
            case R.id.btn_get_veri:
                getVerificationCode();
                break;
            case R.id.tv_phone_login:
                startActivityForResult(new Intent(mContext, LoginPhoneActivity.class), REQ_REGISTER);
                break;
            case R.id.btn_login:
                dologin();
                break;
            case R.id.tv_login_protocol:
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("_web_url", "http://site.example/cms/pages/protocol.html");
                intent.putExtra("_web_title", "协议");
                startActivity(intent);
                break;
            case R.id.iv_head_left:
                this.finish();
                break;
            case R.id.tv_head_right_one:
                startActivityForResult(new Intent(mContext, RegisterFirstActivity.class), REQ_REGISTER);
                break;
            default:
        }
    }

    /**
     * LoginPhoneActivity and RegisterFirstActivity both report back here under REQ_REGISTER.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_REGISTER && resultCode == RESULT_OK && data != null) {
            // "_config" ends login with the plain completion broadcast, and "_config_note" with
            // the async one. Any other result (the register screen's carries no data), or a
            // non-OK result code, leaves this screen open.
            if (TextUtils.equals(data.getStringExtra("_config"), "_config")) {
                loginFinish();
            } else if (TextUtils.equals(data.getStringExtra("_config_note"), "_config_note")) {
                loginFinishNeedLoadNote();
            }
        }
    }

    /**
     * Checks run in order (empty number, bad format, empty code), and each failure shows one toast
     * and stops. Only when all pass is the login task handed to AppContext.
     */
    public void dologin() {
        if (TextUtils.isEmpty(tvLoginTel.getText().toString())) {
            ToastUtils.showToast("手机号不能为空");
        } else {
            // With matches() the pattern must cover the whole input, so it accepts exactly 11
            // characters: a leading 1 followed by ten digits. A 10-digit or 12-digit entry is
            // rejected.
            Pattern p = Pattern.compile("1\\d{10}$");
            Matcher m = p.matcher(tvLoginTel.getText().toString());
            if (!m.matches()) {
                ToastUtils.showToast("手机号不合法");
            } else {
                if (TextUtils.isEmpty(tvLoginVeri.getText().toString())) {
                    ToastUtils.showToast("请输入验证码");
                } else {
                    //先检查当前的token是否符合要求，然后再去请求登陆之URL
                    AppContext.getInstance().runTaskWithClientToken(handler,login);

                }
            }
        }
    }

    /**
     * 请求服务器获取验证码
     */
    public void getVerificationCode() {
        // Only emptiness is checked here, because the button can be clicked only after checkPhoNum
        // has accepted the format.
        if (TextUtils.isEmpty(tvLoginTel.getText().toString())) {
            ToastUtils.showToast("手机号不能为空");
        } else {
            boolean isNetGood = NetUtil.checkNetWorkInfo(mContext);
            if (isNetGood) {
                // The button is greyed and the countdown starts before the request is sent, so the
                // countdown runs whether or not the code request succeeds.
                btnGetVeri.setEnabled(false);
                btnGetVeri.setBackgroundResource(R.drawable.veri_code_white);
                btnGetVeri.setTextColor(ContextCompat.getColor(mContext,R.color.text_949));
                hashTiemLeft();
                AppContext.getInstance().runTaskWithClientToken(handler, verificationCode);

            } else {
                ToastUtils.showToast("网络不可用");
                GLogger.eSuper(getClass().getSimpleName(), "network is error login abort ");
            }
        }
    }

    Runnable verificationCode = new Runnable() {
        @Override
        public void run() {
            verificationCode();

        }
    };


    /**
     * 非账号密码登陆状态的验证码请求
     */
    private void verificationCode() {
        // Sends the typed number with the client token as the Authorization header. The outcome is
        // only logged, so a failed request still leaves the countdown running and shows the user
        // nothing.
        Map<String, String> map = new HashMap<>();
        map.put("cellphone", tvLoginTel.getText().toString());
        Map<String, String> head = new HashMap<>();
        head.put("Authorization", AppContext.getInstance().getClientToken());
        NetworkUtils.postUrl("https://app-api.example/v1/auth/code", map
                , head, new HttpRespondBack(false) {
                    @Override
                    public void onResponse(String s) {
                        JSONUtil.isOptSuccess(s, new JSONUtil.OptResultListener() {
                            @Override
                            public void success(String result) {
                                GLogger.vSuper("LoginActivity ", "success: " + result);

                            }

                            @Override
                            public void failure(int code, String message) {

                                GLogger.vSuper("LoginActivity ", "failure: " + message);
                            }
                        });

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);

                    }
                });

    }


    /**
     * The timer is built once and reused; calling start() again restarts the full 60 seconds.
     */
    private void hashTiemLeft() {
        if (null == mVerifyCodeTimer) {
            mVerifyCodeTimer = new CountDownTimer(TIMECOUNT * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Message message = Message.obtain();
                    message.what = TIMELEFT;
                    // Integer division truncates, so 59400 ms remaining is sent as 59 and the text
                    // never shows a fraction of a second.
                    message.obj = new Long(millisUntilFinished / 1000).intValue();

                    handler.sendMessage(message);
                }

                @Override
                public void onFinish() {
                    isTimer = false;
                    Message message = Message.obtain();
                    message.what = TIMELEFT;
                    // onFinish always sends 0, which the handler turns into setBtnGetVeri, even
                    // when the last tick arrived above 0.
                    message.obj = new Long(0).intValue();
                    handler.sendMessage(message);
                }
            };
        }
        isTimer = true;
        mVerifyCodeTimer.start();
    }

    private boolean btnGetVeriEnable = false;
    private boolean isTimer;

    /**
     * Applies the same 11-character rule as dologin. It switches the code button between enabled
     * green with white text and disabled white with grey text, and keeps btnGetVeriEnable in step
     * with that state.
     */
    private void checkPhoNum(String num) {
        GLogger.eSuper(num);
        Pattern p = Pattern.compile("1\\d{10}$");
        Matcher m = p.matcher(num);
        if (m.matches()) {
            btnGetVeriEnable = true;
            btnGetVeri.setEnabled(true);
            btnGetVeri.setClickable(true);
            btnGetVeri.setBackgroundResource(R.drawable.veri_code_green);
            btnGetVeri.setTextColor(ContextCompat.getColor(mContext,R.color.white));

        } else {
            btnGetVeriEnable = false;
            btnGetVeri.setEnabled(false);
            btnGetVeri.setClickable(false);
            btnGetVeri.setBackgroundResource(R.drawable.veri_code_white);
            btnGetVeri.setTextColor(ContextCompat.getColor(mContext,R.color.text_D0D));
        }
    }

    /**
     * Restores the idle look first, then re-runs checkPhoNum so that a number edited into an
     * invalid one during the countdown leaves the button disabled again.
     */
    private void setBtnGetVeri() {
        btnGetVeri.setText(getString(R.string.get_veri));
        btnGetVeri.setTextColor(ContextCompat.getColor(mContext,R.color.white));
        btnGetVeri.setEnabled(true);
        btnGetVeri.setClickable(true);
        btnGetVeriEnable = true;
        btnGetVeri.setBackgroundResource(R.drawable.veri_code_green);
        checkPhoNum(tvLoginTel.getText().toString());
    }

    Runnable login = new Runnable() {
        @Override
        public void run() {
            login();
        }
    };


    /**
     * The form starts from the map HttpConfig builds for the PASSWORD grant, then adds the number,
     * the code and action=login; the client token goes in the Authorization header.
     */
    private void login() {
        Map<String, String> map = HttpConfig.getClientToken(HttpConfig.HttpEnum.PASSWORD);
        map.put("cellphone", tvLoginTel.getText().toString());
        map.put("code", tvLoginVeri.getText().toString());
        map.put("action", "login");
        Map<String, String> head = new HashMap<>();
        head.put("Authorization", AppContext.getInstance().getClientToken());
        NetworkUtils.postUrl("https://app-api.example/v1/auth/token", map
                , head, new HttpRespondBack(false) {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // The loading dialog opened here is not closed on success; it stays up
                        // until getTeacherInfo's request finishes and closes it in onRequestAfter.
                        showLoadingDialog("登录中...");
                    }

                    @Override
                    public void onResponse(String s) {
                        super.onResponse(s);

                        try {
                            JSONUtil.respResultParse(s, TokenResult.class, new JSONUtil.OnRespResultListener<TokenResult>() {
                                @Override
                                public void success(TokenResult respresult) throws Exception {
                                    if (null != respresult) {
                                        //存入成功之登陆token
                                        AppContext.getInstance().saveCacheObject(respresult, "login_token");
                                        // The same token fields are saved twice, as the full
                                        // TokenResult under login_token and as a
                                        // RefreshTokenResult under refresh_token, before the
                                        // teacher-info request runs.
                                        RefreshTokenResult refreshTokenResult = new RefreshTokenResult(respresult.getAccess_token(), respresult.getExpires_in(), respresult.getToken_type(), respresult.getScope(), respresult.getRefresh_token());
                                        AppContext.getInstance().saveCacheObject(refreshTokenResult, "refresh_token");
                                        getTeacherInfo();//获取用户信息

                                    } else {
                                        dismissLoadingDialog();
                                        ToastUtils.showToast("登录失败:获取信息出错");
                                    }
                                }

                                @Override
                                public void failure(int code, String message) {
                                    // Codes above 100000 close the dialog without a toast; only
                                    // codes at or below 100000 show the parse-error message.
                                    if (code <= 100000) {
                                        ToastUtils.showToast("登录失败:数据解析出错");
                                    }
                                    dismissLoadingDialog();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            dismissLoadingDialog();
                            ToastUtils.showToast("登录失败:数据解析出错");
                        }


                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        dismissLoadingDialog();
                        ToastUtils.showToast("登录请求异常：" + e.getMessage());

                    }
                });

    }

    /**
     * 登陆之后获取用户信息
     */
    public void getTeacherInfo() {

        Map<String, String> map = HttpConfig.getHttpMap();
        GLogger.eSuper(map.toString());
        // Called only after a token has been saved. The loading dialog from login() is dismissed
        // in onRequestAfter whatever the outcome.
        NetworkUtils.getUrl("https://app-api.example/v1/teacher/info", map, new HttpRespondBack(false) {
            @Override
            protected void onRequestAfter() {
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                GLogger.eSuper(s);

                TeacherResult result = JSONUtil.parseObject(s, TeacherResult.class);
                // A null body or null result ends the flow with only the dialog dismissed, so the
                // user stays on this screen with no message.
                if (null != result) {
                    if (null != result.getResult()) {

                        TeacherInfo teacherInfo = result.getResult();
                        AppContext.getInstance().saveCacheObject(teacherInfo, "_teacher_info");//保存之teacher信息
                        GLogger.dSuper("LoginActivity","LOGIN_COMPLETED_ACTION teacherInfo--->>> "+teacherInfo);
                        // Compares the returned teacher id with the last stored user id. That
                        // comparison and the pending-note check together choose among the upload
                        // prompt, a user switch, a plain finish or an upload before finishing.
                        boolean isSame2LastUserId = AppContext.SPTools.isSame2LastUserId(getApplication(), teacherInfo.getTeacher_id());
                        if (!isSame2LastUserId) {
                            boolean isNeedUpload = NoteModel.checkHasUnUploadNote();
                            if (isNeedUpload) {//当前准备登陆之账号并不是上次登陆之账号，并且当前上次登陆之账号有需要上传的笔记
                                final String currentUserPhoneNo = AppContext.SPTools.getCurrentUserPhoneNo(getApplication());
                                StringBuilder sb = new StringBuilder();
                                sb.append("检测到账号");
                                if (!TextUtils.isEmpty(currentUserPhoneNo)) {
                                    sb.append("(" + currentUserPhoneNo + ")");
                                }
                                sb.append("有未保存的观察笔记");
                                // A new prompt is built only when none is showing, so repeated
                                // teacher-info responses do not stack dialogs.
                                if(null==commonUploadNoteDialog||!commonUploadNoteDialog.isShowing()){
                                commonUploadNoteDialog =
                                        new CommonUploadNoteDialog(mContext, sb.toString());

                                commonUploadNoteDialog.setCancelable(false);

                                commonUploadNoteDialog.setOnTipMiss(new CommonUploadNoteDialog.OnTipMiss() {
                                    @Override
                                    public void onTidDismiss() {
                                        // Choosing to log in as the previous account logs out and
                                        // refills the number with that account's phone.
                                        // isNeeduploading is then set so that account's next
                                        // successful login uploads its notes first.
                                        ToastUtils.showToast("请登录账号" + currentUserPhoneNo);
                                        AppContext.getInstance().logOut(mContext);//退出当前登陆账号
                                        tvLoginTel.setText(currentUserPhoneNo);
                                        tvLoginVeri.setText("");
                                        isNeeduploading = true;
                                    }

                                    @Override
                                    public void onCancelDismiss() {
                                        // Dismissing the prompt drops the previous account's notes
                                        // from this flow and switches to the new user.
                                        isNeeduploading = false;
                                        gologinAndSync(teacherInfo);
                                    }
                                });
                                commonUploadNoteDialog.show();
                                }

                            } else {
                                isNeeduploading = false;
                                gologinAndSync(teacherInfo);
                            }
                        } else {
                            // Same user as last time: isNeeduploading is true only if this login
                            // follows the prompt above, and then the notes upload before
                            // MainActivity opens.
                            if (isNeeduploading) {

                                checkNetworkAuploading();
                            } else {
                                loginFinish();//正常登陆，
                            }

                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                dismissLoadingDialog();
                ToastUtils.showToast("登录失败:获取教师信息出错");

            }
        });
    }

    /**
     * 做完登陆操作之后必然是进入界面
     * @param teacherInfo
     */
    private void gologinAndSync(TeacherInfo teacherInfo) {
        // Stores the new user id and phone number before clearing the cached user data. It then
        // finishes through the async broadcast, the same path as the _config_note result.
        AppContext.SPTools.saveCurrentUserId(getApplication(), teacherInfo.getTeacher_id());
        AppContext.SPTools.saveCurrentUserPhoneNo(getApplication(),teacherInfo.getCellphone());
        AppContext.getInstance().clearAllUserInfo();
        GLogger.dSuper("LoginPhoneActivity", "is clearAllUserInfo");
        loginFinishNeedLoadNote();
    }

    /**
     * Same steps as gologinAndSync, but it finishes through the plain completion broadcast.
     */
    private void gologinLoadConfig(TeacherInfo teacherInfo) {
        AppContext.SPTools.saveCurrentUserId(getApplication(), teacherInfo.getTeacher_id());
        AppContext.SPTools.saveCurrentUserPhoneNo(getApplication(),teacherInfo.getCellphone());
        AppContext.getInstance().clearAllUserInfo();
        GLogger.dSuper("LoginPhoneActivity", "is clearAllUserInfo");
        loginFinish();
    }

    /**
     * 完成登陆操作
     */
    private void loginFinish() {
        startActivity(new Intent(this, MainActivity.class));

        BroadCastSender.sendLoginComplete(mContext);
        setResult(RESULT_OK);
        finish();
    }

    private void loginFinishNeedLoadNote() {
        startActivity(new Intent(this, MainActivity.class));

        BroadCastSender.sendLoginCompleteASync(mContext);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Builds the binding callbacks. The binder is cast to NoteSyncService.NoteSyncBinder, so this
     * connection only suits that service; noteSyncService stays null until onServiceConnected
     * runs.
     */
    private ServiceConnection conn() {
        return new ServiceConnection() {
            /** 获取服务对象时的操作 */
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {

                noteSyncService = ((NoteSyncService.NoteSyncBinder) service).getService();
                isConnected = true;
            }

            /** 无法获取到服务对象时的操作 */
            @Override
            public void onServiceDisconnected(ComponentName name) {
                isConnected = false;
                GLogger.dSuper("uploadNoteSyncStatus", "onServiceDisconnected  ComponentName: " + name);
            }

        };
    }

    private boolean isNeeduploading = false;
    private NoteSyncService noteSyncService;

    public boolean isConnected = false;
    private boolean isBound = false;
    /**
     * Built in a field initializer, so the connection exists before onCreate calls bindService.
     */
    ServiceConnection conn = conn();

    /**
     * isBound becomes true only if the bind call succeeds; onDestroy checks it before unbinding.
     */
    private void bindService() {
        Intent intent = new Intent(this, NoteSyncService.class);
        if (bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
            isBound = true;
        }
    }

    /**
     * Receives status only after checkNetworkAuploading registers this screen with the service.
     * Start opens the uploading dialog, pause offers a retry, the three interruption statuses
     * close it with a toast, and success waits for the OK dialog to be dismissed before finishing.
     */
    @Override
    public void onNoteSyncStatus(int status) {

        GLogger.dSuper("uploadNoteSyncStatus", "onNoteSyncStatus : " + status);
        if (status == ObserverNoteSyncStatus.SYNCSTATUS_START) {
            showUploadingDialog();
        } else if (status == ObserverNoteSyncStatus.SYNCSTATUS_UPLOADING) {
            // 上传中不做处理
        } else if (status == ObserverNoteSyncStatus.SYNCSTATUS_DOWNLOADING) {

            ToastUtils.showToast("笔记正在下载中");
        } else if (status == ObserverNoteSyncStatus.SYNCSTATUS_PAUSE) {
            showRetryDialog();

        } else if (status == ObserverNoteSyncStatus.SYNCSTATUS_PAUSE_NOTE_RESOURCE) {
            ToastUtils.showToast("笔记资源异常上传已中断");
            dismissUpLoadingDialog();
        } else if (status == ObserverNoteSyncStatus.SYNCSTATUS_PAUSE_PERMISSION_CONFLICT) {
            ToastUtils.showToast("账户已在别处登录上传已中断");
            dismissUpLoadingDialog();
        } else if (status == ObserverNoteSyncStatus.SYNCSTATUS_PAUSE_PERMISSION) {
            ToastUtils.showToast("登录信息异常上传已中断");
            dismissUpLoadingDialog();

        } else if (status == ObserverNoteSyncStatus.SYNCSTATUS_SUCCESS) {
            dismissUpLoadingDialog();
            commonOKDialog = new CommonOKDialog(mContext, R.string.common_str_uploading_success);

            commonOKDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    loginFinish();

                }
            });
            commonOKDialog.show();
        }
    }

    public void checkNetworkAuploading() {
        // If the service is not connected yet, nothing is synced this time; a toast is shown and
        // binding is requested again.
        if (null != noteSyncService) {
            // The listener is registered before sync() so the start status reaches
            // onNoteSyncStatus.
            noteSyncService.setNoteSyncStatusListener(this);
            boolean mNetWorkInfo = NetUtil.checkNetWorkInfo(getApplicationContext());
            if (!mNetWorkInfo) {
                showRetryDialog();

            } else {
                showUploadingDialog();
                noteSyncService.sync();
            }
        } else {
            ToastUtils.showToast(R.string.error_try);
            this.bindService();
        }
    }

    /**
     * The isFinishing check stops a dialog being shown on a closing screen. Each call builds a new
     * dialog and stores it in commonretryDialog.
     */
    private void showRetryDialog() {
        if (!isFinishing()) {
            commonretryDialog = new CommonUploadNoteDialog(mContext, "网络不可用", "重试", "关闭");
            commonretryDialog.setOnTipMiss(new CommonUploadNoteDialog.OnTipMiss() {
                @Override
                public void onTidDismiss() {
                    // Retry checks the network again; if it is still down, a fresh retry dialog is
                    // shown, so the user can loop until it is up or they close.
                    boolean mNetWorkInfo = NetUtil.checkNetWorkInfo(getApplicationContext());
                    if (!mNetWorkInfo) {
                        showRetryDialog();

                    } else {
                        showUploadingDialog();
                        noteSyncService.sync();

                    }

                }

                @Override
                public void onCancelDismiss() {
                    // Closing skips the upload and finishes login normally.
                    loginFinish();
                }
            });
            commonretryDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer and clearing queued TIMELEFT messages keeps ticks from updating the
        // button after the screen is gone.
        if (mVerifyCodeTimer != null) {
            mVerifyCodeTimer.cancel();
        }
        handler.removeMessages(TIMELEFT);
        // Only unbinds if bindService succeeded.
        if (isBound && conn != null) {
            unbindService(conn);
        }
        // Any dialog still open is dismissed so none outlives the destroyed screen.
        if (commonretryDialog != null) {

            commonretryDialog.dismiss();
        }
        if (commonUploadNoteDialog != null) {
            commonUploadNoteDialog.dismiss();

        }
        if (commonOKDialog != null) {
            commonOKDialog.dismiss();
        }
    }

    /**
     * Used when the user is already logged in: opens MainActivity and closes this screen without
     * any broadcast or result.
     */
    private void goMainAty() {
        startActivity(new Intent(mContext, MainActivity.class));
        GLogger.eSuper("goMainAty--> startMainActivity");
        this.finish();

    }

}
