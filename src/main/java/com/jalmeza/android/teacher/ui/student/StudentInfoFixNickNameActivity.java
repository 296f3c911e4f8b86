/*
 * Lets the user edit one student's nickname and returns the updated student to the caller.
 * onCreate runs initView, which reads the StudentItem from the "_student_relation" extra and wires
 * the header's back arrow, save label and the clear icon to this activity's onClick. initData then
 * fills the edit box and adds a watcher that keeps the save label and clear icon in step with the
 * text. Saving posts the nickname with the access token and child_id; only a successful reply
 * updates studentInfo, sets RESULT_OK with it under the same extra key, and finishes.
 */
package com.jalmeza.android.teacher.ui.student;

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
import com.jalmeza.android.teacher.bean.tools.StudentItem;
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

/**
 * Acts as its own click listener, so a single onClick switch on the view id handles every button
 * registered in initView.
 */
public class StudentInfoFixNickNameActivity extends BaseActivity implements View.OnClickListener{
	@BindView(R.id.userinfo_nickname_et)
	EditText userinfo_nickname_et;
	@BindView(R.id.userinfo_nickname_del_iv)
	ImageView userinfo_nickname_del_iv;
	
	/**
	 * Set once from the launching Intent; changed only after the server confirms a save, and then
	 * sent back under the same "_student_relation" key.
	 */
	private StudentItem studentInfo;
	
	@Override
	protected HeadTabView.HeadView getHeadType() {
		return HeadTabView.HeadView.SHOW;
	}

	@Override
	protected int provideContentViewId() {
		return R.layout.activity_studentinfo_fixnickname;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initView() {
		studentInfo = (StudentItem) getIntent().getSerializableExtra("_student_relation");
		if(studentInfo == null){
			ToastUtils.showToast("宝贝信息异常");
			// finish() does not end onCreate, so initData still runs after this return; its null
			// check keeps it from touching a missing student.
			finish();
			return;
		}
		
		ivHeadLeft.setVisibility(View.VISIBLE);
		ivHeadLeft.setOnClickListener(this);
		tvHeadMiddle.setVisibility(View.VISIBLE);
		tvHeadMiddle.setText("昵称");
		tv_head_right_one.setVisibility(View.VISIBLE);
		tv_head_right_one.setText(R.string.common_sys_str_save);
		tv_head_right_one.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tv_head_right_one.setOnClickListener(this);
		userinfo_nickname_del_iv.setOnClickListener(this);
		
	}
	
	@Override
	protected void initData() {
		if(studentInfo != null){
			userinfo_nickname_et.setText(studentInfo.getNickname());
			// Puts the cursor after the existing text, e.g. a 4-character nickname gets selection
			// index 4, so typing appends.
			userinfo_nickname_et.setSelection(userinfo_nickname_et.getText().length());
			// The clear icon is shown only when there is a nickname to clear.
			if(!TextUtils.isEmpty(studentInfo.getNickname())) {
				userinfo_nickname_del_iv.setVisibility(View.VISIBLE);
			} else {
				userinfo_nickname_del_iv.setVisibility(View.GONE);
			}
			
			userinfo_nickname_et.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
					// Runs on every edit: empty text dims and disables the save label and hides
					// the clear icon, and any non-empty text restores both.
					if(TextUtils.isEmpty(s)) {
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
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_head_left:
			finish();
			break;
		case R.id.tv_head_right_one:
			saveStudentName();
			break;
		case R.id.userinfo_nickname_del_iv:
			// Clearing the box fires the watcher above, which then disables save and hides this
			// icon.
			userinfo_nickname_et.setText("");
			break;
		}
	}

	/**
	 * Sends the edited nickname to the server; the on-screen text is read once into a final local
	 * so the callbacks store exactly what was sent.
	 */
	private void saveStudentName() {
		final String studentNickname = userinfo_nickname_et.getText().toString();
	 	// Empty input sends no request and shows no message.
	 	if(!TextUtils.isEmpty(studentNickname)){
			Map<String, String> params = new HashMap<>();
			params.put("access_token", AppContext.getInstance().getAccessToken());
			params.put("nickname", studentNickname);
			params.put("child_id", studentInfo.getChild_id());


			NetworkUtils.postUrl("https://teacher-app-api.example/v1/child/updateChild", params, new HttpRespondBack() {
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
					ToastUtils.showToast("保存失败:数据异常");
				}
				
				@Override
				protected void onRequestAfter() {
					super.onRequestAfter();
					dismissLoadingDialog();
				}
				
				@Override
				public void onResponse(String s) {
					super.onResponse(s);
					// JSONUtil decides success from the response body; on failure the server's
					// message is shown, or a fixed fallback text if it is empty.
					JSONUtil.isOptSuccess(s, new JSONUtil.OptResultListener() {
						@Override
						public void success(String result) {
							ToastUtils.showToast(getString(R.string.common_sys_str_save_success));
							// studentInfo is updated only here, after the server confirmed the
							// change.
							studentInfo.setNickname(studentNickname);
							Intent intent = new Intent();
							intent.putExtra("_student_relation", studentInfo);
							setResult(RESULT_OK,intent);
							finish();
						}

						@Override
						public void failure(int code, String message) {
							ToastUtils.showToast(TextUtils.isEmpty(message) ? "保存失败:数据异常" : message);
						}
					});

				}
			});

	 	}

		
	}
}
