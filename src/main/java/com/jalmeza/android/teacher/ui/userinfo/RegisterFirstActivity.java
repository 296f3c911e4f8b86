/*
 * First step of registering a new user. The entered phone number is checked for emptiness, then
 * for format, then for network access, and only then is a verification code requested with the
 * client token. When the server reports success, the number is handed to RegisterSecondActivity,
 * which is started for a result. When that screen returns RESULT_OK, this one passes RESULT_OK on
 * and closes as well. The protocol line opens a web page with the terms.
 */
package com.jalmeza.android.teacher.ui.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseActivity;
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

public class RegisterFirstActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.register_first_phone_input_et)
    EditText register_first_phone_input_et;

    @BindView(R.id.register_first_btn)
    Button register_first_btn;

    @BindView(R.id.register_copyright_tv)
    TextView register_copyright_tv;

    /**
     * Request code that ties the RegisterSecondActivity launch in verificationCode to the check in
     * onActivityResult.
     */
    public final int REQ_REGISTER = 10;

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_register_first;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData reads the bound fields and header views, so it has to run after super.onCreate
        // has set up the content view.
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
        tvHeadMiddle.setText(R.string.common_register_title_newuser);
        // Only the second string is wrapped in a font tag, so Html.fromHtml renders just that part
        // in the given colour.
        String protocol = getString(R.string.agree_protocol_part1) + "<font color='#52BC71'>"
                + getString(R.string.agree_protocol_part2) + "</font>";

        register_copyright_tv.setText(Html.fromHtml(protocol));

        register_first_btn.setOnClickListener(this);
        register_copyright_tv.setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other outcome, such as the user backing out of the second step, leaves this screen
        // open for another attempt.
        if (requestCode == REQ_REGISTER && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_first_btn:
                getVerificationCode();
                break;
            case R.id.register_copyright_tv: {

                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("_web_url", "http://site.example/cms/pages/protocol.html");
                intent.putExtra("_web_title", "协议");
                startActivity(intent);

                break;
            }
            case R.id.iv_head_left:
                finish();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: empty, then not
     * passing checkPhoNum, then no network. For example "1380000" passes the empty check but fails
     * the format check. Only a number passing all three reaches the request, which runs through
     * runTaskWithClientToken with the handler below.
     */
    public void getVerificationCode() {
        if (TextUtils.isEmpty(register_first_phone_input_et.getText().toString()))
            ToastUtils.showToast("手机号不能为空");
        else if (!checkPhoNum(register_first_phone_input_et.getText().toString()))
            ToastUtils.showToast("请输入正确的手机号");
        else if (!NetUtil.checkNetWorkInfo(mContext)) {
            ToastUtils.showToast("网络不可用");
            GLogger.eSuper(getClass().getSimpleName(), "network is error login abort ");
        } else
            AppContext.getInstance().runTaskWithClientToken(handler, verificationCode);
    }

    /**
     * Created with no looper argument, so it is bound to the thread that builds the activity.
     */
    private Handler handler = new Handler() {
    };

    Runnable verificationCode = new Runnable() {
        @Override
        public void run() {
            verificationCode();
        }
    };

    /**
     * Posts the number as "cellphone" with the client token in the Authorization header. A success
     * result opens the second step. A failure result is only logged, and a transport error goes to
     * the base callback, so neither shows the user anything from this screen.
     */
    private void verificationCode() {
        Map<String, String> map = new HashMap<>();
        map.put("cellphone", register_first_phone_input_et.getText().toString());

        Map<String, String> head = new HashMap<>();
        head.put("Authorization", AppContext.getInstance().getClientToken());

        NetworkUtils.postUrl("https://teacher-app-api.site.example/v1/auth/code", map, head, new HttpRespondBack(false) {
            @Override
            public void onResponse(String s) {
                JSONUtil.isOptSuccess(s, new JSONUtil.OptResultListener() {
                    @Override
                    public void success(String result) {
                        GLogger.vSuper("RegisterFirstActivity ", "success: " + result);
                        Intent intent = new Intent(mContext, RegisterSecondActivity.class);
                        // The field is read again when the response arrives, so the number passed
                        // on is whatever the field holds at that moment.
                        intent.putExtra("phone", register_first_phone_input_et.getText().toString());
                        startActivityForResult(intent, REQ_REGISTER);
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
            }
        });
    }


    /**
     * matches() needs the whole string to fit, so the pattern accepts exactly eleven digits
     * starting with 1. "13800000000" passes, while "1380000000" (ten digits) or a "+86" prefix
     * fails. The raw input is logged first.
     */
    private boolean checkPhoNum(String num) {
        GLogger.eSuper(num);
        Pattern p = Pattern
                .compile("1\\d{10}$");
        Matcher m = p.matcher(num);
        return m.matches();
    }

}
