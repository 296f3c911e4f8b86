/*
 * Shows one student's profile from a StudentItem passed in the launching intent. It then fetches
 * that child's evaluation report and draws it on a spider chart. Picking a chart item opens the
 * report detail screen with the student and the chosen report together. A missing student extra
 * ends the screen with an error toast before any request is made. A loading dialog is shown and
 * dismissed around the request.
 */
package com.jalmeza.android.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.discover.PassData;
import com.jalmeza.android.teacher.bean.tools.EvaluationReportList;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.bean.tools.StudentReport;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.tools.EvalutationReportActivity;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.utils.Utils;
import com.jalmeza.android.teacher.widget.CircleImageView;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.spider.SpiderView;

import java.util.Map;

import okhttp3.Request;

/**
 * <b>Description:</b> 学生个人信息  <br>
 */

public class StudentInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent key under which initData expects a serializable StudentItem.
     */
    public static final String STUDENT_INFO="_student_info";
    public static final String EVALUATION_REPORT="_evaluation_report";
    public static final String PASSDATA_TEACHER_INFO="_pass_data_teacher_info";

    /**
     * These fields are filled by StudentInfoActivity_ViewBinding, which assigns them directly, so
     * they cannot be private.
     */
    @BindView(R.id.tv_student_name)
    TextView tvStuentName;
    @BindView(R.id.tv_student_old)
    TextView tvStuentOld;
    @BindView(R.id.spiderView_student)
    SpiderView spiderView;
    @BindView(R.id.iv_child_gender)
    ImageView iv_child_gender;
    @BindView(R.id.iv_login)
    CircleImageView iv_login;

    /**
     * Set from the report response and read by initSpiderView, which runs only after this value
     * has been checked as non-empty.
     */
    private EvaluationReportList reportList;

    /**
     * Non-null whenever the request or the click handlers run, because initData finishes the
     * screen when the extra is missing.
     */
    private StudentItem studentItem;
    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_student_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void initData() {
        studentItem = (StudentItem) getIntent().getSerializableExtra(STUDENT_INFO);
        // Finishing here skips the header setup and the report request, so no later code sees a
        // null student.
        if(studentItem==null){
            ToastUtils.showToast(mContext.getString(R.string.error_try));
            finish();
        }else {
            ivHeadLeft.setVisibility(View.VISIBLE);
            ivHeadLeft.setOnClickListener(this);

            tvHeadMiddle.setVisibility(View.VISIBLE);
            tvHeadMiddle.setText(getString(R.string.common_str_student_ability));

            // The nickname is added in parentheses only when present, giving name(nickname) or
            // just name.
            StringBuilder nameBuilder=new StringBuilder();
            nameBuilder.append(studentItem.getName());
            if(!TextUtils.isEmpty(studentItem.getNickname())){
                nameBuilder.append("(").append(studentItem.getNickname()).append(")");
            }
            tvStuentName.setText(nameBuilder.toString());
            tvStuentOld.setText(studentItem.getAge_text());
            Utils.setGender(iv_child_gender,studentItem.getGender());

            ImageLoadTool.getInstance().loadImageChildSmall(iv_login,studentItem.getHead());
            getStudentReport();
        }

    }

    private void getStudentReport() {
        // Starts from the shared request parameters and adds the child_id of this student.
        Map<String,String> map= HttpConfig.getHttpMap();
        map.put("child_id",studentItem.getChild_id());
        GLogger.eSuper(map.toString());
        NetworkUtils.getUrl("https://api.example/v1/evaluation/report",map
                ,new HttpRespondBack(){
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog();
            }

            // When the refresh token is still valid, the request is rebuilt and sent again,
            // showing the loading dialog again. When it is dead, the user is told of a login
            // conflict and the login status is checked instead of retrying.
            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                if(!refreshTokenIsDead){
                    getStudentReport();
                }else {
                    ToastUtils.showToast(getString(R.string.common_sys_str_logstatus_conflict));
                    checkUserLoggedStatus();
                }
            }

            // Pairs with onBefore, so the dialog opened there is always closed after the request.
            @Override
            protected void onRequestAfter() {
                super.onRequestAfter();
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                GLogger.eSuper(s);
                reportList=EvaluationReportList.parseEvaluationReportList(s);
                // The chart is drawn only when the parsed result has at least one report item; an
                // empty or unparsable reply leaves the chart unbound with no message.
                if(reportList!=null&&reportList.getResult()!=null&&reportList.getResult().getReport()!=null
                        &&reportList.getResult().getReport().size()>0){
                    initSpiderView();
                }
            }
        });
    }

    private void initSpiderView()  {
        spiderView.bindData(reportList.getResult().getReport());
        // Each chosen item is sent on together with the student in a PassData under the key
        // transfer_passdata, which the report screen must read with that same key.
        spiderView.setOnItemChoose(new SpiderView.OnItemChoose() {
            @Override
            public void onSelectBackData(StudentReport bean) {
                GLogger.eSuper(bean.getName());
                Intent intent=new Intent(mContext, EvalutationReportActivity.class);
                PassData passData=new PassData();
                passData.setStudentItem(studentItem);
                passData.setStudentReport(bean);
                intent.putExtra("transfer_passdata",passData);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_head_left:
                finish();
                break;
            // Opens the relation screen with the same StudentItem under the key _student_relation.
            case R.id.iv_head_right_one:
                Intent intent=new Intent(mContext,StudentRelationActivity.class);
                intent.putExtra("_student_relation",studentItem);
                mContext.startActivity(intent);
                break;
        }
    }
}
