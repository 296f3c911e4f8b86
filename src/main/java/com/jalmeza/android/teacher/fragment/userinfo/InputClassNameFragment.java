/*
 * Collects the class name for one page of a multi-step class-creation flow run by
 * CreateClassProcessActivity, which owns the shared state and the step navigation. The host must
 * be set through setClassProcessActivity before the fragment's activity is created, because init
 * reads the host's teacherInfo. init runs once when the activity is created and again each time
 * the page becomes visible to the user. Each run refills the field with a default built from the
 * teacher's name plus 班 and writes that default to the host's className. The next-step button then
 * replaces it with whatever the user typed, if anything, and asks the host to advance.
 */
package com.jalmeza.android.teacher.fragment.userinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseFragment;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.CreateClassProcessActivity;
import com.jalmeza.android.teacher.utils.JSONUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * @Description 教师端输入班级名称界面
 */

public class InputClassNameFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bound fields are package-private so the binding class in the same package can assign and
     * clear them directly.
     */
    @BindView(R.id.create_class_previous_tv)
    TextView create_class_previous_tv;
    @BindView(R.id.create_class_ignore_tv)
    TextView create_class_ignore_tv;
    @BindView(R.id.create_class_nextstep_tv)
    TextView create_class_nextstep_tv;
    @BindView(R.id.create_class_classname_et)
    EditText create_class_classname_et;
    /**
     * Null until setClassProcessActivity is called; init, onClick and initData all dereference it.
     */
    private CreateClassProcessActivity classProcessActivity;
    /**
     * The same TeacherInfo object the host holds, so name changes made on other pages of the flow
     * show up here.
     */
    private TeacherInfo fteacherInfo;
    private String className;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    /**
     * Runs on activity creation and on every visible hint, so text typed earlier is reset to the
     * default whenever the page is shown again.
     */
    private void init() {
        fteacherInfo = classProcessActivity.teacherInfo;
        initView();
        initData();
    }

    private void initView() {
        create_class_previous_tv.setOnClickListener(this);
        create_class_ignore_tv.setOnClickListener(this);
        create_class_nextstep_tv.setOnClickListener(this);
    }

    /**
     * A fragment pager can flag this page visible again after other pages were shown, and
     * re-running init refreshes the default from a name that may have changed since.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            init();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_class_previous_tv://cancle
                classProcessActivity.onBackPressed();
                break;
            case R.id.create_class_ignore_tv://ignore
                classProcessActivity.ignore();
                break;
            case R.id.create_class_nextstep_tv:
                // The text is trimmed, so a field holding only spaces counts as empty and falls
                // back to the default; for example a teacher named Li gets Li班.
                className = create_class_classname_et.getText().toString().trim();
                if (TextUtils.isEmpty(className)) {
                    className = fteacherInfo.getName()+"班";
                }
                // The host must receive the name before nextStep, since the next page reads
                // className from it.
                classProcessActivity.className= className;
                classProcessActivity.nextStep();
                break;
            default:
                break;
        }
    }

    private void submitClassName() {

        Map<String, String> params = new HashMap<>();
        params.put("access_token", AppContext.getInstance().getAccessToken());
        params.put("class_name", className);
        params.put("class_id", fteacherInfo.getClass_id());


        NetworkUtils.postUrl("https://api.school-app.example/v1/teacher/fillinfo", params, new HttpRespondBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog("保存班级名称");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                dismissLoadingDialog();
            }

            @Override
            protected void onRequestAfter() {
                super.onRequestAfter();
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                JSONUtil.isOptSuccess(s, new JSONUtil.OptResultListener() {
                    @Override
                    public void success(String result) {
                        classProcessActivity.nextStep();
                    }

                    @Override
                    public void failure(int code, String message) {

                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_input_classname;
    }

    @Override
    public void initData() {
        // The default is shown and also written to the host, so a user who taps next without
        // editing still passes a name.
        create_class_classname_et.setText(fteacherInfo.getName()+"班");
        // Places the cursor after the last character so typing extends the default instead of
        // inserting before it.
        create_class_classname_et.setSelection(create_class_classname_et.getText().length());
        classProcessActivity.className= fteacherInfo.getName()+"班";
    }

    /**
     * Must be called before the fragment's activity is created; otherwise init dereferences a null
     * host.
     */
    public void setClassProcessActivity(CreateClassProcessActivity classProcessActivity) {
        this.classProcessActivity = classProcessActivity;
    }
}
