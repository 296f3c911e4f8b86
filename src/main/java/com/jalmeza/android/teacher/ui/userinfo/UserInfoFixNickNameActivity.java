/*
 * Edits the teacher's nickname and saves it to the server, and returns the updated TeacherInfo to
 * the caller. Setup loads the profile from the "req_flag_teacherinfo" extra, configures the
 * header, pre-fills the field, and attaches a TextWatcher. That watcher keeps the save label and
 * the clear icon in step with whether the field holds text. Saving posts the access token and the
 * nickname; on a reported success, the nickname is stored in the same TeacherInfo and sent back
 * with RESULT_OK. The clear icon empties the field, which in turn drives the watcher.
 */
package com.jalmeza.android.teacher.ui.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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

public class UserInfoFixNickNameActivity extends BaseActivity implements View.OnClickListener {

  @Override protected int provideContentViewId() {
    return R.layout.activity_userinfo_fixnickname;
  }

  @BindView(R.id.userinfo_nickname_et)
  EditText userinfo_nickname_et;

  /**
   * Clear icon; it is visible only while the field has text.
   */
  @BindView(R.id.userinfo_nickname_del_iv)
  ImageView userinfo_nickname_del_iv;

  private TeacherInfo teacherInfo;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // initData depends on teacherInfo, which initView loads.
    initView();
    initData();
  }

  private void initView() {
    teacherInfo = (TeacherInfo) getIntent().getSerializableExtra("req_flag_teacherinfo");
    if (null == teacherInfo) {
      ToastUtils.showToast("\u4e2a\u4eba\u4fe1\u606f\u5f02\u5e38");
      finish();
      // Stops header setup when the profile is missing; initData then skips all of its work
      // because teacherInfo is still null.
      return;
    }
    ivHeadLeft.setVisibility(View.VISIBLE);
    ivHeadLeft.setOnClickListener(this);
    tvHeadMiddle.setVisibility(View.VISIBLE);
    tvHeadMiddle.setText("\u4e2a\u4eba\u4fe1\u606f");
    tv_head_right_one.setVisibility(View.VISIBLE);
    tv_head_right_one.setText(R.string.common_sys_str_save);
    // Sets the save label size to 15 sp explicitly.
    tv_head_right_one.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    tv_head_right_one.setOnClickListener(this);
    userinfo_nickname_del_iv.setOnClickListener(this);
  }

  @Override protected HeadTabView.HeadView getHeadType() {
    return HeadTabView.HeadView.SHOW;
  }

  @Override protected void initData() {
    if (null != teacherInfo) {
      userinfo_nickname_et.setText(teacherInfo.getNickname());
      userinfo_nickname_et.setSelection(userinfo_nickname_et.getText().length());
      // Sets the initial icon state here, because the watcher added below fires only on later
      // edits.
      if (!TextUtils.isEmpty(teacherInfo.getNickname())) {
        userinfo_nickname_del_iv.setVisibility(View.VISIBLE);
      } else {
        userinfo_nickname_del_iv.setVisibility(View.GONE);
      }
      // Dim the save button and hide the clear icon while the field is empty
      userinfo_nickname_et.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          if (TextUtils.isEmpty(s)) {
            // An empty field dims and disables save, so a tap cannot reach saveTeacherNickname.
            tv_head_right_one.setTextColor(getResources().getColor(R.color.white_halfalpha));
            tv_head_right_one.setEnabled(false);
            userinfo_nickname_del_iv.setVisibility(View.GONE);
          } else {
            tv_head_right_one.setTextColor(getResources().getColor(R.color.white));
            tv_head_right_one.setEnabled(true);
            userinfo_nickname_del_iv.setVisibility(View.VISIBLE);
          }
        }
        @Override
        public void afterTextChanged(Editable s) {

        }
      });
    }
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.userinfo_nickname_del_iv:
        // Setting empty text triggers the watcher, which disables save and hides this icon.
        userinfo_nickname_et.setText("");
        break;
      case R.id.iv_head_left:
        finish();
        break;
      case R.id.tv_head_right_one:
        saveTeacherNickname();
        break;
    }
  }

  private void saveTeacherNickname() {
    final String teacherNickname = userinfo_nickname_et.getText().toString();
    // This guard is still needed because save starts enabled even when the pre-filled nickname is
    // empty; in that case the tap silently does nothing.
    if (TextUtils.isEmpty(teacherNickname)) {
      return;
    }
    Map<String, String> params = new HashMap<>();
    params.put("access_token", AppContext.getInstance().getAccessToken());
    params.put("nickname", teacherNickname);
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
        // Pairs with showLoadingDialog in onBefore.
        dismissLoadingDialog();
      }

      @Override public void onResponse(String s) {
        super.onResponse(s);
        JSONUtil.isOptSuccess(s, new JSONUtil.OptResultListener() {
          @Override public void success(String result) {
            ToastUtils.showToast(getString(R.string.common_sys_str_save_success));
            // Mutates the shared profile object before it is put back into the result intent.
            teacherInfo.setNickname(teacherNickname);
            Intent intent = getIntent();
            // The same key the caller used, so it can read the updated nickname back out.
            intent.putExtra("req_flag_teacherinfo",teacherInfo);
            setResult(Activity.RESULT_OK,intent);
            finish();
          }

          @Override public void failure(int ret_code, String result) {
            GLogger.eSuper("failure", ret_code + " " + result);
            // Codes above 100000 are logged only, with no toast.
            if (ret_code <= 100000) ToastUtils.showToast("\u4fdd\u5b58\u5931\u8d25:\u6570\u636e\u5f02\u5e38");
          }
        });
      }
    });
  }
}
