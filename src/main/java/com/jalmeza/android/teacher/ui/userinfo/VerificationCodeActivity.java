/*
 * Drives the password-reset code step: it shows the phone number from the launching intent, starts
 * a 60-second resend countdown, and posts the entered code for verification. Tapping the countdown
 * label after it is re-enabled asks the server for a new code and restarts the timer. A successful
 * verification opens VerificationPassWordActivity with the phone and the server's result, and an
 * OK result from that screen is passed back before this one finishes. When registerSmsListener
 * runs with READ_SMS granted, an inbox observer can fill the code grid from a recent message. The
 * single countDownTimer field is shared by startTimer, cancelTimer and onDestroy.
 */
package com.jalmeza.android.teacher.ui.userinfo;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.permission.AfterPermissionGranted;
import com.jalmeza.android.teacher.permission.EasyPermissions;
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

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 忘记密码验证码
 */
public class VerificationCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the number the code was sent to; initData fills it with HTML so the number appears in
     * green.
     */
    @BindView(R.id.register_second_send2_tv)
    TextView register_second_send2_tv;
    /**
     * Code entry grid; doChangeSet and changePasswordVerificationCode read it, and getSmsFromPhone
     * may fill it.
     */
    @BindView(R.id.register_second_authcode_gpv)
    GridPasswordView register_second_authcode_gpv;
    @BindView(R.id.register_second_btn)
    Button register_second_btn;
    /**
     * Countdown label that also acts as the resend button: startTimer makes it unclickable and
     * onFinish re-enables it.
     */
    @BindView(R.id.register_second_receive_needtime_tv)
    TextView register_second_receive_needtime_tv;
    @BindView(R.id.register_copyright_tv)
    TextView register_copyright_tv;

    /**
     * Value is in milliseconds (60000), as CountDownTimer expects; with the 1000 ms interval used
     * in startTimer the label counts down from 60 seconds.
     */
    public final int DEFAULT_COUNTDOWN_SECOND = 60 * 1000;
    private CountDownTimer countDownTimer;
    /**
     * Handler created with the activity and handed to AppContext.runTaskWithClientToken in
     * sendSmsCode.
     */
    private Handler handler = new Handler();

    /**
     * Phone number from the "phone" intent extra; onCreate finishes the activity when it is empty,
     * so the methods reached through initData can assume it is set.
     */
    private String cellphoneno;


    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    /**
     * Cancels any earlier timer first so a resend does not leave two timers writing to the label,
     * then resets the label to a grey, unclickable 60s state before the first tick arrives.
     */
    private void startTimer() {
        cancelTimer();
        register_second_receive_needtime_tv.setText("重新获取验证码(60s)");
        register_second_receive_needtime_tv.setTextColor(getResources().getColor(R.color.common_system_caccce_color));
        register_second_receive_needtime_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        register_second_receive_needtime_tv.setClickable(false);
        countDownTimer = new CountDownTimer(DEFAULT_COUNTDOWN_SECOND, 1000) {
            @Override
            public void onTick(long seconds) {
                // onTick receives the remaining milliseconds, so 45000 shows 45s; integer division
                // truncates, so 45999 also shows 45s.
                register_second_receive_needtime_tv.setText("重新获取验证码（" + (seconds / 1000) + "s)");
                register_second_receive_needtime_tv.setClickable(false);
            }

            @Override
            public void onFinish() {
                // On finish the label switches to the resend text and pressable colour and becomes
                // clickable, which lets onClick route taps to verificationCode.
                register_second_receive_needtime_tv.setText(R.string.common_str_verification_code_reget);
                register_second_receive_needtime_tv.setTextColor(getResources().getColor(R.color.common_6ea2c5_press_6494b4_selector));
                register_second_receive_needtime_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                register_second_receive_needtime_tv.setClickable(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * Does nothing when no timer has been created yet; called from startTimer and onDestroy.
     */
    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_verification_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a phone number the screen can neither send nor verify a code, so the user gets
        // an error toast and the activity closes before initData runs.
        cellphoneno = getIntent().getStringExtra("phone");
        if (TextUtils.isEmpty(cellphoneno)) {
            ToastUtils.showToast(R.string.error_try);
            finish();
        } else {
            initData();
        }
    }

    private SmsObserver smsObserver;

    /**
     * If READ_SMS is missing it requests it with code 104, the same code carried by the
     * annotation; once held, the observer is registered on the whole SMS URI with descendants
     * included, so changes to any message trigger it.
     */
    @AfterPermissionGranted(104)
    private void registerSmsListener() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_SMS)) {
            smsObserver = new SmsObserver(this, smsHandler);
            getContentResolver().registerContentObserver(SMS_INBOX, true, smsObserver);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.common_sys_str_permission_read_sms),
                    104, Manifest.permission.READ_SMS);
        }
    }

    @Override
    protected void initData() {
        ivHeadLeft.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(this);
        tvHeadMiddle.setVisibility(View.VISIBLE);
        tvHeadMiddle.setText(R.string.common_str_register_input_authcode);

        // Built as HTML so the second part renders in green through Html.fromHtml.
        String protocol = getString(R.string.agree_protocol_part1)
                + "<font color='#52BC71'>" + getString(R.string.agree_protocol_part2) + "</font>";
        register_copyright_tv.setText(Html.fromHtml(protocol));
        //注册验证码在第二步的显示
        String send2no = getString(R.string.common_str_register_authcode_send2) + ":<font color='#52BC71'>"
                + cellphoneno + "</font>";
        register_second_send2_tv.setText(Html.fromHtml(send2no));
        register_second_btn.setOnClickListener(this);
        register_second_receive_needtime_tv.setOnClickListener(this);
        // Shows the typed characters instead of masking them.
        register_second_authcode_gpv.setPasswordVisibility(true);
        // Starts the countdown on entry, so resending is blocked for the first 60 seconds on this
        // screen.
        startTimer();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_second_btn:
                doChangeSet();
                break;
            case R.id.register_second_receive_needtime_tv:
                verificationCode();
                break;
            case R.id.iv_head_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获取短信验证码内容
     */
    public void getSmsFromPhone() {
        Cursor cur = null;
        try {
            GLogger.eSuper("getSmsFromPhone start ....");
            ContentResolver cr = getContentResolver();
            String[] projection = new String[]{"body", "address", "person"};
            // Only messages from the address equal to cellphoneno received in the last ten minutes
            // are considered, newest first; at time T the cutoff is T - 600000 ms.
            String where = " address = ? AND date >  ?";
            String[] whereArgs = new String[]{cellphoneno,
                    String.valueOf(System.currentTimeMillis() - 10 * 60 * 1000)};
            cur = cr.query(SMS_INBOX, projection, where, whereArgs, "date desc");
            if (null == cur) {
                GLogger.eSuper("cur is null");
                return;
            }
            // Only the newest matching message is examined; an empty result leaves the grid
            // untouched.
            if (cur.moveToFirst()) {
                String number = cur.getString(cur.getColumnIndex("address"));//手机号
                String name = cur.getString(cur.getColumnIndex("person"));//联系人姓名列表
                String body = cur.getString(cur.getColumnIndex("body"));
                // The code is taken as a space followed by 10 letters or digits; substring(1, 11)
                // drops that space, so " AB12cd34EF" yields "AB12cd34EF".
                Pattern pattern = Pattern.compile(" [a-zA-Z0-9]{10}");
                Matcher matcher = pattern.matcher(body);
                if (matcher.find()) {
                    String res = matcher.group().substring(1, 11);
                    GLogger.eSuper("getSmsFromPhone start ....res found");
                    register_second_authcode_gpv.setPassword(res);
                }
            }
            GLogger.eSuper("cur is not run in ");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    //发送验证码
    private void sendSmsCode() {
        // Runs the verificationCode runnable through AppContext, using this activity's handler.
        AppContext.getInstance().runTaskWithClientToken(handler, verificationCode);
    }

    /**
     * Rejects an empty code and any code shorter than 6 characters with a toast before any network
     * call; for example "1234" fails the length check.
     */
    public void doChangeSet() {
        if (TextUtils.isEmpty(register_second_authcode_gpv.getPassWord())) {
            ToastUtils.showToast("请输入验证码");
        } else if (register_second_authcode_gpv.getPassWord().length() < 6) {
            ToastUtils.showToast("请输入正确的验证码");
        } else {
            changePasswordVerificationCode();
        }
    }

    /**
     * Content URI of the whole SMS provider, used both for registering the observer and for the
     * query in getSmsFromPhone.
     */
    public Uri SMS_INBOX = Uri.parse("content://sms/");
    /**
     * 短信的观察者
     */
    class SmsObserver extends ContentObserver {
        public SmsObserver(Context context, Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            getSmsFromPhone();  // 每当有新短信到来时，使用我们获取短消息的方法
        }
    }

    /**
     * Created with the activity, so SmsObserver callbacks run on the thread that built it.
     */
    public Handler smsHandler = new Handler();

    /**
     * 短信验证码
     */
    Runnable verificationCode = new Runnable() {
        @Override
        public void run() {
            verificationCode();
        }
    };

    /**
     * 忘记密码时发送验证码
     */
    private void verificationCode() {
        // Posts the phone number with the current access token as Authorization; the loading
        // dialog opens in onBefore and closes in onRequestAfter. Only a success result restarts
        // the countdown, while a server-reported failure is just logged and the label keeps its
        // current clickable state.
        Map<String, String> params = new HashMap<>();
        params.put("cellphone", cellphoneno);
        Map<String, String> headers = new HashMap();
        headers.put("Authorization", AppContext.getInstance().getAccessToken());
        NetworkUtils.postUrl("https://api.example/v1/auth/pwdcode", params, headers, new HttpRespondBack(false) {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog("...");
            }

            @Override
            protected void onRequestAfter() {
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                JSONUtil.isOptSuccess(response, new JSONUtil.OptResultListener() {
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

    /**
     * Wraps changePasswordVerificationCode for callers that take a Runnable.
     */
    Runnable changeVerificationCode = new Runnable() {
        @Override
        public void run() {
            changePasswordVerificationCode();
        }
    };

    /**
     * 验证更改验证码
     */
    private void changePasswordVerificationCode() {
        // Starts from HttpConfig's client-token parameters for the PASSWORD case, then adds the
        // phone and the entered code.
        Map<String, String> params = HttpConfig.getClientToken(HttpConfig.HttpEnum.PASSWORD);
        params.put("cellphone", cellphoneno);
        params.put("code", register_second_authcode_gpv.getPassWord());
        Map<String, String> headers = new HashMap();
        headers.put("Authorization", AppContext.getInstance().getAccessToken());
        NetworkUtils.postUrl("https://api.example/v1/auth/verifypwdcode", params, headers, new HttpRespondBack(false) {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog("...");
            }

            @Override
            protected void onRequestAfter() {
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                GLogger.dSuper("RegisterSecondActivity ", "register : onResponse " + response);
                try {
                    JSONObject configObject = new JSONObject(response);
                    // ret_code is compared as a string and only "200" proceeds; the server's
                    // "result" value, not the typed code, is forwarded as the "code" extra, and
                    // request code 10 links this launch to onActivityResult.
                    if (configObject.optString("ret_code").equals("200")) {
                        Intent intent = new Intent(mContext, VerificationPassWordActivity.class);
                        intent.putExtra("phone", cellphoneno);
                        intent.putExtra("code", configObject.optString("result"));
                        startActivityForResult(intent, 10);
                    } else {
                        ToastUtils.showToast(configObject.optString("ret_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(R.string.error_try);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast(e.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from request 10 is passed upward and closes this screen; any other
        // result leaves it open for another attempt.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks stop updating this activity's views after it is
        // destroyed.
        super.onDestroy();
        cancelTimer();
    }
}
