/*
 * Lets the user edit the teacher's name and saves it to the server. onCreate reads a TeacherInfo
 * from the "req_flag_teacherinfo" intent extra, sets up a header with a back icon and a save
 * label, and fills the EditText with the current name. Tapping save posts the access token and the
 * typed name, with a loading dialog shown for the duration of the request. When JSONUtil reports
 * success, the new name is written into the same TeacherInfo, which is returned under the same
 * extra key with RESULT_OK before the activity finishes.
 */
package com.jalmeza.android.teacher.ui.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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

public class UserInfoFixNameActivity extends BaseActivity implements View.OnClickListener {

  @Override
  protected int provideContentViewId() {
    return R.layout.activity_userinfo_fixname;
  }

  /**
   * ButterKnife assigns this field from the generated binding, so it must not be private.
   */
  @BindView(R.id.userinfo_name_et)
  EditText userinfo_name_et;

  /**
   * Profile received from the caller; it is changed in place and handed back on a successful save.
   */
  private TeacherInfo teacherInfo;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // initView must run first, because it loads teacherInfo and initData reads it.
    initView();
    initData();
  }

  private void initView() {
    // This key must match the one the caller supplies and the one success puts the result under.
    teacherInfo = (TeacherInfo) getIntent().getSerializableExtra("req_flag_teacherinfo");
    if (null == teacherInfo) {
      ToastUtils.showToast("\u4e2a\u4eba\u4fe1\u606f\u5f02\u5e38");
      finish();
    }
    ivHeadLeft.setVisibility(View.VISIBLE);
    ivHeadLeft.setOnClickListener(this);
    tvHeadMiddle.setVisibility(View.VISIBLE);
    tvHeadMiddle.setText(R.string.common_userinfo_str_name);
    tv_head_right_one.setVisibility(View.VISIBLE);
    tv_head_right_one.setText(R.string.common_sys_str_save);
    tv_head_right_one.setOnClickListener(this);
  }

  @Override protected HeadTabView.HeadView getHeadType() {
    return HeadTabView.HeadView.SHOW;
  }

  @Override protected void initData() {
    if (null != teacherInfo) {
      userinfo_name_et.setText(teacherInfo.getName());
      // Places the cursor after the last character, so typing appends to the existing name.
      userinfo_name_et.setSelection(userinfo_name_et.getText().length());
    }
  }

  @Override public void onClick(View v) {
    // Only the back icon and the save label register this listener.
    switch (v.getId()) {
      case R.id.iv_head_left:
        finish();
        break;
      case R.id.tv_head_right_one:
        saveTeacherName();
        break;
    }
  }

  private void saveTeacherName() {
    final String teacherName = userinfo_name_et.getText().toString();
    // Empty input gets a toast and never reaches the network; whitespace-only text counts as
    // non-empty and is sent unchanged.
    if (TextUtils.isEmpty(teacherName)) {
      ToastUtils.showToast("\u8bf7\u8f93\u5165\u540d\u5b57");
      return;
    }
    Map<String, String> params = new HashMap<>();
    params.put("access_token", AppContext.getInstance().getAccessToken());
    params.put("name", teacherName);
    NetworkUtils.postUrl("https://teacher-api.example/v1/teacher/update", params, new HttpRespondBack() {
      @Override public void onBefore(Request request) {
        super.onBefore(request);
        showLoadingDialog();
      }

      @Override public void onError(Call call, Exception e) {
        super.onError(call, e);
        GLogger.eSuper("onError",e.getMessage());
        ToastUtils.showToast("\u4fdd\u5b58\u5931\u8d25:\u6570\u636e\u5f02\u5e38");
      }

      @Override protected void onRequestAfter() {
        super.onRequestAfter();
        // Closes the dialog that onBefore opened.
        dismissLoadingDialog();
      }

      @Override public void onResponse(String s) {
        super.onResponse(s);
        // JSONUtil inspects the response body and calls exactly one of success or failure.
        JSONUtil.isOptSuccess(s, new JSONUtil.OptResultListener() {
          @Override public void success(String result) {
            ToastUtils.showToast(getString(R.string.common_sys_str_save_success));
            teacherInfo.setName(teacherName);
            // Reuses the launching intent as the result, so the caller reads the updated object
            // under the key it already used.
            Intent intent = getIntent();
            intent.putExtra("req_flag_teacherinfo", teacherInfo);
            setResult(Activity.RESULT_OK, intent);
            finish();
          }

          @Override public void failure(int ret_code, String result) {
            GLogger.eSuper("failure", ret_code + " " + result);
            // Only codes at or below 100000 show a toast; for example, 100001 is logged but the
            // user sees nothing.
            if (ret_code <= 100000) ToastUtils.showToast("\u4fdd\u5b58\u5931\u8d25:\u6570\u636e\u5f02\u5e38");
          }
        });
      }
    });
  }
}
