/*
 * Lets the user pick a gender for a teacher profile and save it to the server. The TeacherInfo
 * passed in the launching intent under "req_flag_teacherinfo" seeds the `gender` field. Tapping a
 * male or female row or its icon overwrites that field with "1" or "2" and toggles the check
 * icons. The header save button posts the code with the app's access token; on a success response
 * the code is written back into the TeacherInfo, which is returned with RESULT_OK before the
 * screen finishes. The header back button finishes without setting a result.
 */
package com.jalmeza.android.teacher.ui.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class UserInfoFixGenderActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.userinfo_gender_male_llay)
    LinearLayout userinfo_gender_male_llay;
    @BindView(R.id.userinfo_gender_female_llay)
    LinearLayout userinfo_gender_female_llay;

    @BindView(R.id.userinfo_gender_male_iv)
    ImageView userinfo_gender_male_iv;
    @BindView(R.id.userinfo_gender_female_iv)
    ImageView userinfo_gender_female_iv;
    /**
     * Current selection code: "1" is male, "2" is female, and any other value, including null,
     * counts as no selection, so saving is refused until one of the two is chosen.
     */
    private String gender;
    /**
     * Profile received from the caller; it is changed and handed back only after the server
     * accepts the new gender.
     */
    private TeacherInfo teacherInfo;

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_userinfo_fixgender;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run first because initData reads the TeacherInfo that initView pulls from
        // the intent.
        initView();
        initData();
    }

    private void initView() {
        teacherInfo = (TeacherInfo) getIntent().getSerializableExtra("req_flag_teacherinfo");
        if (null == teacherInfo) {
            ToastUtils.showToast("个人信息异常");
            finish();
        }
        // The header views come from BaseActivity and are shown here because getHeadType returns
        // SHOW.
        ivHeadLeft.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(this);
        tvHeadMiddle.setVisibility(View.VISIBLE);
        tvHeadMiddle.setText(R.string.common_sys_str_gender);

        tv_head_right_one.setVisibility(View.VISIBLE);
        tv_head_right_one.setText(R.string.common_sys_str_save);
        tv_head_right_one.setOnClickListener(this);

        // Both the row and its icon get the listener, so a tap on either one selects that gender.
        userinfo_gender_male_llay.setOnClickListener(this);
        userinfo_gender_male_iv.setOnClickListener(this);
        userinfo_gender_female_llay.setOnClickListener(this);
        userinfo_gender_female_iv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        gender = teacherInfo.getGender();

        // TextUtils.equals accepts null, so a profile with no gender falls through to
        // choiceNoThing instead of throwing.
        if (TextUtils.equals(gender, "1")) {
            choiceMale();
        } else if (TextUtils.equals(gender, "2")) {
            choiceFeMale();
        } else {
            choiceNoThing();
        }
    }

    private void choiceMale() {
        userinfo_gender_male_iv.setVisibility(View.VISIBLE);
        userinfo_gender_female_iv.setVisibility(View.GONE);
        gender = "1";
    }

    private void choiceFeMale() {
        userinfo_gender_male_iv.setVisibility(View.GONE);
        userinfo_gender_female_iv.setVisibility(View.VISIBLE);
        gender = "2";
    }

    /**
     * Hides both check icons but leaves `gender` unchanged. For example, a stored "0" stays "0",
     * so saveTeacherGender still shows its prompt until the user taps a choice.
     */
    private void choiceNoThing() {
        userinfo_gender_male_iv.setVisibility(View.GONE);
        userinfo_gender_female_iv.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the gender views and the header buttons, so the branch is picked by
        // view id.
        switch (v.getId()) {
            case R.id.userinfo_gender_female_iv:
            case R.id.userinfo_gender_female_llay:
                choiceFeMale();
                break;
            case R.id.userinfo_gender_male_iv:
            case R.id.userinfo_gender_male_llay:
                choiceMale();
                break;
            case R.id.iv_head_left:
                finish();
                break;
            case R.id.tv_head_right_one:
                saveTeacherGender();
                break;
        }
    }

    private void saveTeacherGender() {

        // Only the two known codes are sent; anything else shows a prompt toast and makes no
        // request.
        if (!TextUtils.equals(gender, "1") && !TextUtils.equals(gender, "2")) {
            ToastUtils.showToast("请选择性别");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", AppContext.getInstance().getAccessToken());
            params.put("gender", gender);

            NetworkUtils.postUrl("https://teacher-api.example/v1/teacher/update", params, new HttpRespondBack() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // The loading dialog shown here is dismissed in onRequestAfter.
                    showLoadingDialog();
                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    GLogger.eSuper("onError", e.getMessage());
                    ToastUtils.showToast("保存失败:" + "数据异常");

                }

                @Override
                protected void onRequestAfter() {
                    super.onRequestAfter();
                    dismissLoadingDialog();
                }

                @Override
                public void onResponse(String s) {
                    super.onResponse(s);

                    // JSONUtil.isOptSuccess reads the response body and calls either success or
                    // failure.
                    JSONUtil.isOptSuccess(s, new JSONUtil.OptResultListener() {
                        @Override
                        public void success(String result) {
                            ToastUtils.showToast(getString(R.string.common_sys_str_save_success));
                            // The profile is updated only after the server confirms, so a failed
                            // save leaves the caller's data as it was.
                            teacherInfo.setGender(gender);
                            // Reuses the launching intent, so any other extras the caller sent
                            // come back unchanged beside the updated profile.
                            Intent intent = getIntent();
                            intent.putExtra( "req_flag_teacherinfo", teacherInfo);
                            setResult(RESULT_OK,intent);
                            finish();

                        }

                        @Override
                        public void failure(int code, String message) {
                            ToastUtils.showToast("保存失败:" + message);
                        }
                    });
                }
            });

        }
    }

}
