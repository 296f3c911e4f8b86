/*
 * Starts a password reset for the signed-in teacher: the cached cellphone number is shown
 * read-only, checked as an 11-digit number beginning with 1, and posted to request a verification
 * code. On success it opens VerificationCodeActivity with the number under request code 10. When
 * that screen returns RESULT_OK, this one also returns RESULT_OK and closes, carrying the result
 * back down the chain. If the cached profile has no phone number, the screen shows an error and
 * closes at once.
 */
package com.jalmeza.android.teacher.ui.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.NetUtil;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Request;

/**
 * @描述 验证手机号
 */
public class VerificationPhoneActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.register_first_phone_input_et)
    EditText register_first_phone_input_et;
    @BindView(R.id.register_first_btn)
    Button register_first_btn;
    @BindView(R.id.register_copyright_tv)
    TextView register_copyright_tv;
    @BindView(R.id.iv_search_del)
    ImageView iv_search_del;
    /**
     * Profile read from AppContext in onCreate; its cellphone is the only number this screen
     * sends.
     */
    private TeacherInfo teacherInfo;

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_verification_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        teacherInfo = AppContext.getTeacherInfo();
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
        tvHeadMiddle.setText(R.string.verification_phone);

        String proc = getString(R.string.agree_protocol_part1) +
                "<font color='#52BC71'>" + getString(R.string.agree_protocol_part2) + "</font>";
        register_copyright_tv.setText(Html.fromHtml(proc));
        register_first_btn.setOnClickListener(this);
        register_copyright_tv.setOnClickListener(this);
        iv_search_del.setOnClickListener(this);
        // The clear icon starts hidden and no text watcher changes it here; the field is also
        // disabled once it is filled.
        iv_search_del.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(teacherInfo.getCellphone())) {
            register_first_phone_input_et.setText(teacherInfo.getCellphone());
            register_first_phone_input_et.setEnabled(false);
        } else {
            ToastUtils.showToast(R.string.error_try);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10 is the request code used when VerificationCodeActivity is started from
        // verificationCode.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_first_btn:
                requestPasswordCode();
                break;
            case R.id.register_copyright_tv:
                Intent intent = new Intent(mContext, WebActivity.class);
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

    public void requestPasswordCode() {
        // The text is checked even though it is prefilled and disabled; a number that fails shows
        // a toast, and nothing is sent.
        if (TextUtils.isEmpty(register_first_phone_input_et.getText().toString()) || !checkPhoNum(register_first_phone_input_et.getText().toString())) {
            ToastUtils.showToast("请输入正确的手机号");
            return;
        }

        if (!NetUtil.checkNetWorkInfo(mContext)) {
            ToastUtils.showToast("网络不可用");
            GLogger.eSuper(getClass().getSimpleName(), "network is error login abort ");
            return;
        }
        verificationCode();
    }


    /**
     * Posts the number with the access token as Authorization, showing a loading dialog between
     * onBefore and onRequestAfter. isOptSuccess splits the reply: success opens the code screen,
     * and failure shows the server message, or the generic error string when that message is
     * empty.
     */
    private void verificationCode() {
        Map<String, String> params = new HashMap<>();
        params.put("cellphone", register_first_phone_input_et.getText().toString());
        Map<String, String> headers = new HashMap<>();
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
                    public void success(String response) {
                        GLogger.vSuper("RegisterFirstActivity ", "success: " + response);
                        Intent intent = new Intent(mContext, VerificationCodeActivity.class);
                        // The number is read again from the disabled field, so it matches the
                        // cached cellphone.
                        intent.putExtra("phone", register_first_phone_input_et.getText().toString());
                        startActivityForResult(intent, 10);
                    }

                    @Override
                    public void failure(int code, String message) {
                        GLogger.vSuper("RegisterFirstActivity ", "failure: " + code + " message: " + message);
                        ToastUtils.showToast(TextUtils.isEmpty(message) ? getString(R.string.error_try) : message);
                    }
                });
            }

            @Override
            public void onError(Call call, Exception e) {
                // A network error goes only to the base handler, and no toast is shown here.
                super.onError(call, e);
            }
        });
    }

    private boolean checkPhoNum(String num) {
        GLogger.eSuper(num);
        // matches() requires the whole string to fit, so the pattern accepts exactly eleven digits
        // starting with 1: "12345678901" passes, while "2345678901" (10 digits) and "123456789012"
        // (12 digits) fail.
        Pattern p = Pattern.compile("1\\d{10}$");
        Matcher m = p.matcher(num);
        return m.matches();
    }

}
