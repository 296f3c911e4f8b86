/*
 * Runs the phone-and-password login screen. It checks the number and password, requests a token,
 * then fetches the teacher profile and decides how to finish the screen. The token request and the
 * profile request are chained: a loading dialog appears before the first request and closes after
 * the second or on the failure paths. How the screen finishes depends on two things: whether the
 * teacher id matches the last stored id, and whether unuploaded observation notes exist. A bound
 * NoteSyncService can upload those notes and reports progress back through onNoteSyncStatus.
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

// 登陆
public class LoginPhoneActivity extends BaseActivity implements View.OnClickListener, NoteSyncStatusListener {


    @BindView(R.id.iv_tel_del)
    ImageView iv_tel_del;
    @BindView(R.id.iv_password_del)
    ImageView iv_password_del;
    @BindView(R.id.tv_login_tel)
    TextView tvLoginTel;
    @BindView(R.id.tv_login_veri)
    TextView tvLoginVeri;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_login_protocol)
    TextView tvLoginProtocol;
    @BindView(R.id.tv_head_right_one)
    TextView tv_head_right_one;
    @BindView(R.id.tv_phone_login)
    TextView tv_phone_login;
    /**
     * Result extra keys; each is stored with itself as the value, so the caller can tell which
     * finish path ran by which key is present.
     */
    public static final String CONFIG = "_config";
    public static final String CONFIG_NOTE = "_config_note";

    /**
     * Message code the countdown timer posts to the handler, carrying the seconds left as an
     * Integer in msg.obj.
     */
    private final int TIMELEFT = 101;
    private final int TIMECOUNT = 60;

    /**
     * Request code for the registration screen, matched in onActivityResult.
     */
    public final int REQ_REGISTER = 10;

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_login_phone;
    }

    /**
     * Passed to AppContext.runTaskWithClientToken together with each network Runnable, and also
     * the target of the countdown timer's messages.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case TIMELEFT:
                    int timeleft = (int) msg.obj;
                    break;
            }
        }
    };
    private boolean btnGetVeriEnable = false;
    private NoteSyncService noteSyncService;
    /**
     * Set when the user agrees to log back in to the previous account to upload its notes; the
     * next login that matches the stored user id then starts a sync instead of finishing at once.
     */
    private boolean isNeeduploading = false;
    /**
     * A session that is already logged in goes straight to MainActivity, skipping both the service
     * binding and the view setup, so isBound stays false and onDestroy does not unbind.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(AppContext.getInstance().isLogined()){
            goMainAty();
        }else{
            bindService();
            initData();
        }
    }

    /**
     * Wires every clickable view to onClick and makes each delete icon follow whether its field
     * has text.
     */
    @Override
    protected void initData() {
        ivHeadLeft.setVisibility(View.VISIBLE);
        tvHeadMiddle.setVisibility(View.VISIBLE);
        tvHeadMiddle.setText(getString(R.string.phone_password));
        // Only the second part of the agreement text is wrapped in a font tag, so Html.fromHtml
        // colours just that part.
        String prostr = getString(R.string.agree_protocol_part1)
                + "<font color='#52BC71'>"
                + getString(R.string.agree_protocol_part2) + "</font>";
        tvLoginProtocol.setText(Html.fromHtml(prostr));
        tvLoginProtocol.setOnClickListener(this);
        ivHeadLeft.setOnClickListener(this);
        tv_phone_login.setOnClickListener(this);
        iv_tel_del.setOnClickListener(this);
        iv_password_del.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tv_head_right_one.setOnClickListener(this);
        tv_head_right_one.setText(R.string.common_sys_str_register);
        tv_head_right_one.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_head_right_one.setTextColor(getResources().getColor(android.R.color.background_light));
        // The register entry gets its text and style but starts invisible.
        tv_head_right_one.setVisibility(View.INVISIBLE);
        // Shows the phone delete icon only while the field is non-empty, for example after the
        // first digit is typed, and hides it again once the field is cleared.
        tvLoginTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //只要文字改变的时候就会执行这个方法
                if (!TextUtils.isEmpty(s.toString())) {
                    //这个时候显示 删除按钮
                    iv_tel_del.setVisibility(View.VISIBLE);
                } else {
                    //这个时候隐藏删除按钮
                    iv_tel_del.setVisibility(View.INVISIBLE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tvLoginVeri.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //只要文字改变的时候就会执行这个方法
                if (!TextUtils.isEmpty(s.toString())) {
                    //这个时候显示 删除按钮
                    iv_password_del.setVisibility(View.VISIBLE);
                } else {
                    //这个时候隐藏删除按钮
                    iv_password_del.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The phone-login and back buttons both just finish this screen; the login button runs
     * validation first through dologin.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_tel_del:
                tvLoginTel.setText("");
                break;
            case R.id.tv_phone_login:
                // 手机号登陆
                finish();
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
            case R.id.iv_password_del:
                tvLoginVeri.setText("");
                break;
            case R.id.iv_head_left:
                finish();
                //返回
                break;
            // Registration is started for a result so that a successful registration can also
            // close this screen.
            case R.id.tv_head_right_one:
                //注册
                startActivityForResult(new Intent(mContext, RegisterFirstActivity.class), REQ_REGISTER);
                break;

        }
    }


    /**
     * Only RESULT_OK from the REQ_REGISTER request closes the screen; a cancelled registration
     * leaves the user here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_REGISTER && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Checks run in order: empty phone, then number format, then empty password, and only the
     * first failure shows a toast. When all three pass, the login Runnable is handed to AppContext
     * together with the handler.
     */
    public void dologin() {
        // 判断电话
        if (TextUtils.isEmpty(tvLoginTel.getText().toString())) {
            ToastUtils.showToast("手机号不能为空");
        } else {
            // matches() must cover the whole input, so the number has to be exactly 11 digits
            // starting with 1. For example, 13812345678 passes, while 1381234567 (10 digits) and
            // 23812345678 both fail.
            Pattern p = Pattern.compile("1\\d{10}$");
            Matcher m = p.matcher(tvLoginTel.getText().toString());
            if (!m.matches()) {
                ToastUtils.showToast("手机号不合法");
            } else if (TextUtils.isEmpty(tvLoginVeri.getText().toString())) {
                ToastUtils.showToast("密码不能为空");
            } else {
                // 登陆操作
                AppContext.getInstance().runTaskWithClientToken(handler, login);
            }
        }
    }

    /**
     * 获取验证码
     */
    public void getVerificationCode() {
        // 判断电话
        if (TextUtils.isEmpty(tvLoginTel.getText().toString())) {
            ToastUtils.showToast("手机号不能为空");
            return;
        }
        // With no network the request is not sent and the countdown does not start; otherwise the
        // countdown starts before the code request is queued.
        if (!NetUtil.checkNetWorkInfo(mContext)) {
            ToastUtils.showToast("网络不可用");
            GLogger.eSuper(getClass().getSimpleName(), "network is error login abort ");
        } else {
            hashTiemLeft();
            AppContext.getInstance().runTaskWithClientToken(handler, verificationCode);
        }
    }

    Runnable verificationCode = new Runnable() {

        @Override
        public void run() {
            verificationCode();
        }
    };

    /**
     * Posts the phone number with the client token as the Authorization header; the outcome is
     * only logged.
     */
    private void verificationCode() {
        Map<String, String> map = new HashMap<>();
        map.put("cellphone", tvLoginTel.getText().toString());
        Map<String, String> head = new HashMap<>();
        head.put("Authorization", AppContext.getInstance().getClientToken());
        NetworkUtils.postUrl("https://teacher-api.example/v1/auth/code", map, head, new HttpRespondBack(false) {
            @Override
            public void onResponse(String s) {
                JSONUtil.isOptSuccess(s, new JSONUtil.OptResultListener() {
                    @Override
                    public void success(String result) {
                        GLogger.vSuper("LoginPhoneActivity ", "success: " + result);
                    }

                    @Override
                    public void failure(int code, String message) {
                        GLogger.vSuper("LoginPhoneActivity ", "failure: " + message);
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
     * Created once and reused; isTimer is true from start until onFinish runs.
     */
    private CountDownTimer mVerifyCodeTimer;
    private boolean isTimer = false;

    // 计时器
    private void hashTiemLeft() {
        // Calling start again on the existing timer restarts the full 60-second countdown.
        if (mVerifyCodeTimer == null) {
            mVerifyCodeTimer = new CountDownTimer(60000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division floors the value, so 59500 ms remaining is posted as 59.
                    long time = millisUntilFinished / 1000;
                    // 发送时间
                    Message msg = Message.obtain();
                    msg.what = TIMELEFT;
                    msg.obj = new Long(time).intValue();
                    handler.sendMessage(msg);
                }

                @Override
                public void onFinish() {
                    // The final message carries 0, telling the handler the countdown is over.
                    isTimer = false;
                    Message msg = Message.obtain();
                    msg.what = TIMELEFT;
                    msg.obj = new Long(0).intValue();
                    handler.sendMessage(msg);
                }
            };
        }
        isTimer = true;
        mVerifyCodeTimer.start();
    }

    //  ============================================ login ========================================================
    Runnable login = new Runnable() {

        @Override
        public void run() {
            login();
        }
    };

    /**
     * Starts from the password-grant client map and adds the phone, the password and the action,
     * with the client token as the Authorization header. The loading dialog opened in onBefore is
     * not closed on success; it stays up through the profile request.
     */
    private void login() {
        Map<String, String> map = HttpConfig.getClientToken(HttpConfig.HttpEnum.PASSWORD);
        map.put("cellphone", tvLoginTel.getText().toString());
        map.put("pwd", tvLoginVeri.getText().toString());
        map.put("action", "login");

        Map<String, String> head = new HashMap<>();
        head.put("Authorization", AppContext.getInstance().getClientToken());
        NetworkUtils.postUrl("https://teacher-api.example/v1/auth/token", map, head, new HttpRespondBack(false) {


            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog();
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                try {
                    JSONUtil.respResultParse(s, TokenResult.class, new JSONUtil.OnRespResultListener<TokenResult>() {
                        @Override
                        public void success(TokenResult respresult) throws Exception {

                            if (respresult != null) {
                                //缓存token
                                AppContext.getInstance().saveCacheObject(respresult, "login_token");

                                RefreshTokenResult refreshTokenResult = new RefreshTokenResult(respresult.getAccess_token(),
                                        respresult.getExpires_in(), respresult.getToken_type(), respresult.getScope(),
                                        respresult.getRefresh_token());
                                // Both the full token and a RefreshTokenResult built from the same
                                // five fields are cached under separate keys before the profile is
                                // requested.
                                AppContext.getInstance().saveCacheObject(refreshTokenResult, "refresh_token");
                                // 获取老师信息
                                getTeacherInfo();
                            } else {
                                dismissLoadingDialog();
                                ToastUtils.showToast("登录失败:获取信息出错");

                            }
                        }

                        @Override
                        public void failure(int code, String message) {
                            // Failure codes above 100000 close the dialog without a toast; for
                            // example, 100001 fails silently, while 500 shows the parse-error
                            // toast.
                            if (code <= 100000) {
                                ToastUtils.showToast("登录失败:数据解析出错");
                            }
                            dismissLoadingDialog();
                        }
                    });
                } catch (Exception e) {
                    // An exception thrown while parsing, or from inside success, ends up here, so
                    // the dialog is closed and the user sees a failure toast.
                    e.printStackTrace();
                    dismissLoadingDialog();
                    ToastUtils.showToast("登录失败:数据解析出错");
                }


            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // Request errors close the dialog and show a toast here.
                dismissLoadingDialog();
                ToastUtils.showToast("登录失败:数据请求出错");
            }
        });
    }


    /**
     * 获取教师信息
     */
    public void getTeacherInfo() {
        // Sends the common request map as a GET. onRequestAfter closes the loading dialog that the
        // token request left open.
        Map<String, String> map = HttpConfig.getHttpMap();
        GLogger.eSuper(map.toString());
        NetworkUtils.getUrl("https://teacher-api.example/v1/teacher/info", map, new HttpRespondBack(false) {

            @Override
            protected void onRequestAfter() {
                dismissLoadingDialog();
            }

            /**
             * 请求完成
             *
             * @param result
             */
            public void onResponse(String result) {
                super.onResponse(result);
                GLogger.eSuper(result);
                // Nothing is cached or navigated unless both the parsed object and its result are
                // non-null.
                TeacherResult teacherResult = JSONUtil.parseObject(result, TeacherResult.class);
                if (teacherResult != null&&teacherResult.getResult()!=null) {
                    final TeacherInfo teacherInfo = teacherResult.getResult();
                    //需要将teacherInfo存取
                    AppContext.getInstance().saveCacheObject(teacherInfo, "_teacher_info");
                    GLogger.dSuper("LoginPhoneActivity", "LOGIN_COMPLETED_ACTION teacherInfo--->>> " + teacherInfo);

                    // A different teacher id from the last stored one leads to a check for
                    // unuploaded notes. The same id either finishes the login directly or, when
                    // isNeeduploading is set, uploads first.
                    if (!AppContext.SPTools.isSame2LastUserId(getApplication(),teacherInfo.getTeacher_id())) {
                        // 最后一次登陆的id和当前登陆的id不同

                        if(NoteModel.checkHasUnUploadNote()){
                            // 还有未完成上传
                            String lastusr = AppContext.SPTools.getCurrentUserPhoneNo(getApplication());

                            StringBuilder stringBuilder = new StringBuilder("检测到账号");
                            if(!TextUtils.isEmpty(lastusr)){
                                stringBuilder.append("("+lastusr+")");
                            }
                            stringBuilder.append("有未保存的观察笔记");
                            //提示用户先登陆之前账号上传笔记
                            if(commonUploadNoteDialog ==null||!commonUploadNoteDialog.isShowing()){
                                // A new dialog is built only when none is showing, so repeated
                                // logins do not stack dialogs; it cannot be cancelled, which
                                // forces a choice between its two buttons.
                                commonUploadNoteDialog = new CommonUploadNoteDialog(LoginPhoneActivity.this.mContext,stringBuilder.toString());
                                commonUploadNoteDialog.setCancelable(false);
                                // Example: account A has pending notes and account B logs in.
                                // Choosing the first button logs B out and fills in A's number.
                                // When A logs in again, the ids match and isNeeduploading starts
                                // the upload.
                                commonUploadNoteDialog.setOnTipMiss(new CommonUploadNoteDialog.OnTipMiss() {
                                    @Override
                                    public void onTidDismiss() {
                                        ToastUtils.showToast("请登录账号"+lastusr);

                                        // Logs out the account that has just signed in, before the
                                        // user is asked to sign in to the previous one.
                                        AppContext.getInstance().logOut(mContext);

                                        tvLoginTel.setText(lastusr);
                                        tvLoginVeri.setText("");

                                        isNeeduploading = true;
                                    }

                                    @Override
                                    public void onCancelDismiss() {
                                        // Declining the upload drops the old account's pending
                                        // state and continues as the new account through
                                        // gologinAndSync.
                                        isNeeduploading = false;
                                        gologinAndSync(teacherInfo);
                                    }
                                });
                                commonUploadNoteDialog.show();
                            }

                        }else{
                            // With no pending notes, a change of account goes straight to clearing
                            // user data and finishing.
                            isNeeduploading = false;
                            // 没有未上传笔记 直接登陆
                            gologinAndSync(teacherInfo);


                        }

                    }else{
                        // 当前为同一个账号登陆
                        if(isNeeduploading){
                            // Reached only when the same account logs in after the user agreed to
                            // upload; the screen then finishes through the sync status callbacks
                            // or the retry dialog rather than here.
                            checkNetworkAuploading();
                        }else{
                            loginFinish();
                        }
                    }

                }

            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast("登录失败:获取教师信息失败");
                dismissLoadingDialog();
            }

        });
    }

    /**
     * Clears stored user data and then records the new teacher id and phone number; these are the
     * values that the isSame2LastUserId and getCurrentUserPhoneNo calls compare against and show
     * on later logins.
     */
    private void gologinAndSync(TeacherInfo teacherInfo) {
        // 更新用户配置信息
        AppContext.getInstance().clearAllUserInfo();
        // 将用户id记录 同步之前判断
        AppContext.SPTools.saveCurrentUserId(getApplication(), teacherInfo.getTeacher_id());
        AppContext.SPTools.saveCurrentUserPhoneNo(getApplication(),teacherInfo.getCellphone());
        GLogger.dSuper("LoginPhoneActivity", "is clearAllUserInfo");
        loginFinishNeedLoadNote();
    }

    private void gologinLoadConfig(TeacherInfo teacherInfo) {
        // 将用户id记录 同步之前判断
        AppContext.SPTools.saveCurrentUserId(getApplication(), teacherInfo.getTeacher_id());
        AppContext.SPTools.saveCurrentUserPhoneNo(getApplication(),teacherInfo.getCellphone());
        // 更新用户配置信息
        AppContext.getInstance().clearAllUserInfo();
        GLogger.dSuper("LoginPhoneActivity", "is clearAllUserInfo");
        loginFinish();
    }



    /**
     * Plain finish: sends the login-complete broadcast and returns RESULT_OK with the CONFIG key.
     */
    private void loginFinish(){
        BroadCastSender.sendLoginComplete(mContext);
        Intent intent = new Intent();
        intent.putExtra(CONFIG,CONFIG);
        setResult(RESULT_OK,intent);
        finish();
    }
    /**
     * Used after a change of account: sends the asynchronous login-complete broadcast and returns
     * the CONFIG_NOTE key instead.
     */
    private void loginFinishNeedLoadNote(){
        BroadCastSender.sendLoginCompleteASync(mContext);
        Intent intent = new Intent();
        intent.putExtra(CONFIG_NOTE,CONFIG_NOTE);

        setResult(RESULT_OK,intent);
        finish();
    }


    private CommonUploadNoteDialog commonUploadNoteDialog;


    //===============================================上传笔记===========================================================
    private CommonOKDialog commonOKDialog;


    private CommonUploadNoteDialog commonretryDialog;

    /**
     * Set as soon as binding is requested, not when the connection arrives, so onDestroy unbinds
     * even if onServiceConnected never ran.
     */
    private boolean isBound = false;

    /**
     * BIND_AUTO_CREATE creates the service if it is not running; the service reference arrives
     * later, in conn.
     */
    private void bindService() {
        Intent i = new Intent(this,NoteSyncService.class);
        bindService(i, conn, Context.BIND_AUTO_CREATE);
        isBound = true;
    }

    public boolean isConnected = false;

    /**
     * noteSyncService is only available after onServiceConnected; until then,
     * checkNetworkAuploading takes its null branch.
     */
    ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            GLogger.dSuper("uploadNoteSyncStatus", "onServiceDisconnected  ComponentName: " + name);
            isConnected = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to NoteSyncService.NoteSyncBinder to reach the service instance
            // in this process.
            noteSyncService = ((NoteSyncService.NoteSyncBinder) service)
                    .getService();
            isConnected = true;

        }
    };

    /**
     * Receives sync states only after checkNetworkAuploading registers this activity as the
     * listener. Start opens the upload dialog, pause opens the retry dialog, the three specific
     * pause causes close the upload dialog with a toast, and success leads to finishing.
     */
    @Override
    public void onNoteSyncStatus(int syncStatus) {
        GLogger.dSuper("uploadNoteSyncStatus", "onNoteSyncStatus : " + syncStatus);
        if (syncStatus == ObserverNoteSyncStatus.SYNCSTATUS_START) {
            // 显示上传进度对话框
            showUploadingDialog();

        } else if (syncStatus == ObserverNoteSyncStatus.SYNCSTATUS_UPLOADING) {
            // 上传中不做处理
        } else if (syncStatus == ObserverNoteSyncStatus.SYNCSTATUS_DOWNLOADING) {
            // 提示正在下载
            ToastUtils.showToast("笔记正在下载中");
        } else if (syncStatus == ObserverNoteSyncStatus.SYNCSTATUS_PAUSE) {
            // 显示弹框， 重试 关闭
            showRetryDialog();
        } else if (syncStatus == ObserverNoteSyncStatus.SYNCSTATUS_PAUSE_NOTE_RESOURCE) {
            ToastUtils.showToast("笔记资源异常上传已中断");
            dismissUpLoadingDialog();
        } else if (syncStatus == ObserverNoteSyncStatus.SYNCSTATUS_PAUSE_PERMISSION_CONFLICT) {
            ToastUtils.showToast("账户已在别处登录上传已中断");
            dismissUpLoadingDialog();
        } else if (syncStatus == ObserverNoteSyncStatus.SYNCSTATUS_PAUSE_PERMISSION) {
            ToastUtils.showToast("登录信息异常上传已中断");
            dismissUpLoadingDialog();
        } else if (syncStatus == ObserverNoteSyncStatus.SYNCSTATUS_SUCCESS) {
            // 上传成功，对话框关闭后退出界面
            dismissUpLoadingDialog();
            // Login completes only when this confirmation dialog is dismissed, not when the upload
            // succeeds.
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

    /**
     * 重试同步
     */
    public void checkNetworkAuploading() {
        // Registers for status updates before syncing. With no network it shows the retry dialog
        // instead of calling sync.
        if (noteSyncService != null) {
            // 设置同步状态监听
            noteSyncService.setNoteSyncStatusListener(this);
            if (!NetUtil.checkNetWorkInfo(getApplicationContext())) {
                showRetryDialog();
            } else {
                showUploadingDialog();
                noteSyncService.sync();
            }
        } else {
            // The service is not connected yet, so binding is requested again and the user has to
            // tap login once more once it connects.
            ToastUtils.showToast(R.string.error_try);
            bindService();
        }
    }

    /**
     * Does nothing while the activity is finishing. Each call builds a new dialog and stores it in
     * commonretryDialog.
     */
    private void showRetryDialog() {
        if (!isFinishing()) {
            //界面未结束时才弹框
            commonretryDialog = new CommonUploadNoteDialog(mContext, "网络不可用", "重试", "关闭");
            commonretryDialog.setOnTipMiss(new CommonUploadNoteDialog.OnTipMiss() {
                @Override
                public void onTidDismiss() {
                    // Retrying with the network still down opens a fresh retry dialog, so the user
                    // stays in this loop until they go online or close it.
                    if (!NetUtil.checkNetWorkInfo(getApplicationContext())) {
                        // 点击了再重试按钮
                        showRetryDialog();
                    } else {
                        showUploadingDialog();
                        noteSyncService.sync();
                    }

                }

                @Override
                public void onCancelDismiss() {
                    // Closing gives up on the upload and completes the login anyway.
                    loginFinish();
                }
            });
            commonretryDialog.show();
        }


    }


    /**
     * Unbinds the service and closes each dialog that was ever created, so none stays attached to
     * a destroyed window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbind whenever bindService was called, whether or not the service is connected now.
        if(isBound&&conn!=null){
            isBound = false;
            unbindService(conn);
        }
        if(commonretryDialog!=null){
            commonretryDialog.dismiss();
        }
        if(commonUploadNoteDialog !=null){
            commonUploadNoteDialog.dismiss();
        }
        if(commonOKDialog !=null){
            commonOKDialog.dismiss();
        }
    }

    /**
     * Finishes this screen after starting MainActivity, so going back from the main screen does
     * not return to login.
     */
    private void goMainAty(){
        startActivity(new Intent(mContext, MainActivity.class));
        GLogger.eSuper("goMainAty--> startMainActivity");
        finish();
    }
}
