/*
 * Shows a class's time-record summaries in a grid. On creation it sets up the header bar and shows
 * a tips dialog the first time this tool is opened. It then reads the cached teacher info and, if
 * present, installs a fresh adapter. Next it fetches the class's student list, and only a
 * non-empty list leads on to fetching the time-record entries that fill the grid. An empty student
 * list reveals a create-class panel instead; its button starts the class-creation flow, and a
 * successful result from that flow runs initData again.
 */
package com.jalmeza.android.teacher.ui.tools;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.tools.TimeRecordChildSummaryAdapter;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.tools.StudentList;
import com.jalmeza.android.teacher.bean.tools.TimeRecordChildSummaryBean;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.CreateClassProcessActivity;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.GridViewWithHeaderAndFooter;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.dialog.CommonNoticeTipsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class TimeRecordChildSummaryActivity extends BaseActivity {

    @BindView(R.id.time_record_child_summary_gv)
    GridViewWithHeaderAndFooter time_record_child_summary_gv;

    @BindView(R.id.notice_class_create_ok_btn)
    Button notice_class_create_ok_btn;

    @BindView(R.id.create_class_llay)
    LinearLayout create_class_llay;

    private CommonNoticeTipsDialog commonTipsDialog;
    private TeacherInfo teacherInfo;
    private StudentList studentList;
    /**
     * Replaced by reference with each non-empty result rather than merged with earlier entries.
     */
    private List<TimeRecordChildSummaryBean> detailsEntities = new ArrayList<>();
    private TimeRecordChildSummaryAdapter mAdapter;

    /**
     * Request code for the class-creation screen, matched again in onActivityResult.
     */
    private static final int CREATE_CLASS_PROCESS = 100;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_timerecord_child_summary;
    }

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView(){
        ivHeadLeft.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeRecordChildSummaryActivity.this.finish();
            }
        });

        tvHeadMiddle.setVisibility(View.VISIBLE);
        tvHeadMiddle.setText(R.string.common_str_timerecord_work);

        ivHeadRightOne.setVisibility(View.VISIBLE);
        ivHeadRightOne.setImageResource(R.drawable.common_headbar_right_notice_tips_bg_selector);
        ivHeadRightOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNoticeTipsDialog();
            }
        });

        // Starts hidden so that the panel appears only after the student-list response reports no
        // students.
        create_class_llay.setVisibility(View.GONE);
        notice_class_create_ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeRecordChildSummaryActivity.this.startActivityForResult(new Intent(mContext, CreateClassProcessActivity.class),CREATE_CLASS_PROCESS);
            }
        });


        // The first-open flag is written only from the cancel and tip-dismiss callbacks set in
        // showNoticeTipsDialog, so the tips keep reappearing on each open until the dialog has
        // been closed one of those ways.
        if (AppContext.SPTools.isFirstOpenTool(mContext, "ACTION_TIMERECORD"))
            showNoticeTipsDialog();
    }

    private void showNoticeTipsDialog(){
        // Each call builds a new dialog and overwrites the field, so onDetachedFromWindow can
        // dismiss only the most recent one.
        commonTipsDialog = new CommonNoticeTipsDialog(mContext,"ACTION_TIMERECORD");
        commonTipsDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AppContext.SPTools.firstOpenedTools(TimeRecordChildSummaryActivity.this.mContext,"ACTION_TIMERECORD"); //标记为首次打开过
            }
        });
        commonTipsDialog.setOnTipMiss(new CommonNoticeTipsDialog.OnTipMiss() {
            @Override
            public void onTidDismiss() {
                AppContext.SPTools.firstOpenedTools(TimeRecordChildSummaryActivity.this.mContext,"ACTION_TIMERECORD"); //标记为首次打开过
            }
        });

        // Lets the back key cancel the dialog, which fires the cancel listener and records the
        // tool as opened.
        commonTipsDialog.setCancelable(true);
        commonTipsDialog.show();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes a still-open tips dialog when the window goes away, so it does not outlive the
        // activity's window.
        if (commonTipsDialog != null)
            commonTipsDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the class-creation flow reloads the screen; a cancelled flow
        // leaves the current state as it is.
        if (requestCode == CREATE_CLASS_PROCESS && resultCode == Activity.RESULT_OK)
            initData();
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData(){
        teacherInfo = (TeacherInfo) AppContext.getInstance().readCacheObject("_teacher_info");
        if (teacherInfo == null){
            // With no cached teacher info the grid never gets an adapter and no request is made.
            ToastUtils.showToast(mContext.getString(R.string.error_try));
        }else{
            // A new adapter on every call means a reload after class creation starts from an empty
            // grid rather than appending to the old entries.
            mAdapter = new TimeRecordChildSummaryAdapter(mContext);
            time_record_child_summary_gv.setAdapter(mAdapter);
            initStudents();
        }
    }

    private void initStudents(){
        Map<String, String> map = HttpConfig.getHttpMap();
        // The map is logged before class_id is added, so the log shows only the shared parameters.
        GLogger.eSuper(map.toString());

        map.put("class_id",teacherInfo.getClass_id());

        // This request acts as a gate: the time-record list is requested only from its success
        // branch.
        NetworkUtils.getUrl("https://api.example/v1/class/childlist", map, new HttpRespondBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog();
            }

            @Override
            protected void onRequestAfter() {
                dismissLoadingDialog();
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                // A retry re-runs the whole method, which builds a fresh parameter map; a dead
                // refresh token hands off to the login-status check instead.
                if (!refreshTokenIsDead){
                    initStudents();
                }else{
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                GLogger.eSuper(s);
                studentList = StudentList.parseStudentList(s,true);
                // A null parse result, a null result list or an empty one all count as "no
                // students": the panel is shown and loadData is skipped.
                if (studentList == null || studentList.getResult() == null || studentList.getResult().isEmpty()){
                    create_class_llay.setVisibility(View.VISIBLE);
                }else{
                    create_class_llay.setVisibility(View.GONE);
                    loadData();
                }
            }
        });
    }

    private void loadData(){
        // Unlike initStudents, this starts from an empty map, so class_id is the only parameter
        // put here and the shared parameters from HttpConfig are not included.
        Map<String, String> params = new HashMap<>();
        params.put("class_id", teacherInfo.getClass_id());


        NetworkUtils.getUrl("https://api.example/v1/timerecord/list", params, new HttpRespondBack(true) {
            @Override
            public void onBefore(Request request) {
                showLoadingDialog();
            }

            @Override
            protected void onRequestAfter() {
                dismissLoadingDialog();
            }

            @Override
            public void onRetrieveRequest(boolean refreshTokenIsDead) {
                if (!refreshTokenIsDead){
                    // The same retry pattern as in initStudents: it re-issues this request if the
                    // token refresh worked, otherwise it checks the login status.
                    loadData();
                }else{
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                try {
                    // Each item in the parsed result list becomes one grid cell through the
                    // adapter.
                    JSONUtil.respResultParseList(s, TimeRecordChildSummaryBean.class, new JSONUtil.OnRespResultListener<List<TimeRecordChildSummaryBean>>() {
                        @Override
                        public void success(List<TimeRecordChildSummaryBean> result) throws Exception {
                            // A null or empty result leaves the grid unchanged. A reported failure
                            // shows a message, and the grid also stays as it was.
                            if (result != null && !result.isEmpty()){
                                detailsEntities = result;
                                mAdapter.addData(detailsEntities);
                            }
                        }

                        @Override
                        public void failure(int code, String message) {
                            // Falls back to the generic retry text when the server sends no
                            // message.
                            ToastUtils.showToast(message != null ? message : mContext.getString(R.string.error_try));
                        }
                    });

                } catch (Exception e) {
                    // Exceptions from parsing or from the success callback are only printed, and
                    // the grid keeps whatever it already showed.
                    e.printStackTrace();
                }
            }
        });
    }
}
