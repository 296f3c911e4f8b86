/*
 * Shows the students of one class in a ChildListFragment and names the class in the header. On
 * creation it reads the cached teacher info and cached grade list, picks a class id from shared
 * preferences or the teacher's own class, marks the matching grade as chosen and builds a
 * GradesPopupWindow over those grades. It then requests that class's child list over the network;
 * each non-null, non-empty response replaces the fragment. The StudentItem passed in the intent
 * goes unchanged to every fragment. Picking a class in the popup sets the header title and
 * requests that class's list.
 */
package com.jalmeza.android.teacher.ui.tools;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.Grade;
import com.jalmeza.android.teacher.bean.GradeListInfo;
import com.jalmeza.android.teacher.bean.discover.PassData;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.bean.tools.StudentList;
import com.jalmeza.android.teacher.fragment.tools.ChildListFragment;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.GradesPopupWindow;
import com.jalmeza.android.teacher.widget.HeadTabView;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class ObserverChildListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created only when the cached grade list has at least one grade; while it is null, showPop
     * does nothing.
     */
    private GradesPopupWindow gradesPopupWindow;
    /**
     * Intent key for the StudentItem that each fragment receives under "student_item_".
     */
    public static final String CHILD_DATA_BACK = "_child_data_back";
    /**
     * Intent key for a boolean flag; when it is true the header title is made unclickable and its
     * arrow stays hidden.
     */
    public static final String ADD_TEACH_PLAN = "_child_add_teach_plan";
    private FragmentManager fragmentManager;
    private TeacherInfo teacherInfo;
    private StudentList studentList;
    private GradeListInfo gradeListInfo;
    /**
     * Null when the intent has no such extra; it is passed to the fragment as it is.
     */
    private StudentItem childItem = null;
    /**
     * After initData this holds the saved choice, the teacher's class if it appears in the grade
     * list, or the teacher's class as the final fallback.
     */
    private String classID = "";
    private String CRITICAL_ID;
    private boolean isFromAddTeachPlan = false;

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_observer_child_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no savedInstanceState check, so a recreated activity sets up the header again
        // and requests the list again.
        initData();
    }

    @Override
    protected void initData() {
        childItem = (StudentItem) getIntent().getSerializableExtra(CHILD_DATA_BACK);
        isFromAddTeachPlan = getIntent().getBooleanExtra(ADD_TEACH_PLAN, false);
        teacherInfo = (TeacherInfo) AppContext.getInstance().readCacheObject("_teacher_info");
        // Without cached teacher info only a toast appears: no header setup, no request and no
        // fragment.
        if (teacherInfo == null) {
            ToastUtils.showToast(mContext.getString(R.string.error_try));
        } else {
            ivHeadMidArrow.setVisibility(View.INVISIBLE);
            tvHeadMiddle.setText("班级");
            gradeListInfo = (GradeListInfo) AppContext.getInstance().readCacheObject("_class_list");
            ivHeadLeft.setVisibility(View.VISIBLE);
            tvHeadMiddle.setVisibility(View.VISIBLE);
            if (gradeListInfo != null && gradeListInfo.getGradeList().size() > 0) {
                List<Grade> gradeList = gradeListInfo.getGradeList();
                if (gradeList.size() > 1) {
                }
                // Reads the class chosen earlier, with an empty default when nothing is saved.
                classID = mContext.getSharedPreferences("_choosed_class_id", Context.MODE_PRIVATE).getString("_choosed_class_id", "");
                // With no saved choice, the teacher's class becomes the default, but only if the
                // grade list contains it; otherwise classID stays empty until the fallback below.
                // Example: saved "c2" with grades c1 and c2 takes the else branch, so c2 is marked
                // chosen and its name becomes the title.
                if (TextUtils.isEmpty(classID)) {
                    for (Grade grade : gradeList) {
                        if (grade.getClass_id().equals(teacherInfo.getClass_id())) {
                            grade.setChooesed(true);
                            tvHeadMiddle.setText(grade.getName());
                            classID = teacherInfo.getClass_id();
                        }
                    }
                } else {
                    for (Grade grade : gradeList) {
                        if (grade.getClass_id().equals(classID)) {
                            grade.setChooesed(true);
                            tvHeadMiddle.setText(grade.getName());
                        }
                    }
                }
                // The popup gets the same Grade objects whose chosen flags were just set.
                gradesPopupWindow = new GradesPopupWindow(mContext, headTabView.getHeadView(), ivHeadMidArrow, gradeList);
            }
            fragmentManager = getSupportFragmentManager();
            // Also reached when no grade list is cached, and then the title goes back to the
            // default text.
            if (TextUtils.isEmpty(classID)) {
                classID = teacherInfo.getClass_id();
                tvHeadMiddle.setText("班级");
            }
            // isMyStudent is true only when the class being loaded is the teacher's own class, and
            // the parser receives it.
            initStudents(classID, TextUtils.equals(classID, teacherInfo.getClass_id()));
            ivHeadLeft.setOnClickListener(this);
            // In the add-teach-plan flow the current class is marked again and the title is made
            // unclickable.
            if (isFromAddTeachPlan) {
                ivHeadMidArrow.setVisibility(View.INVISIBLE);
                if (gradeListInfo != null) {
                    List<Grade> gradeList = gradeListInfo.getGradeList();
                    for (Grade grade : gradeList) {
                        if (grade.getClass_id().equals(classID)) {
                            grade.setChooesed(true);
                            tvHeadMiddle.setText(grade.getName());
                        }
                    }
                }
                tvHeadMiddle.setClickable(false);
            }
        }
    }

    //请求班级学生列表
    private void initStudents(final String class_id, final boolean isMyStudent) {
        // The map from HttpConfig is logged before class_id is added, so the log does not show the
        // class.
        Map<String, String> map = HttpConfig.getHttpMap();
        GLogger.eSuper(map.toString());
        map.put("class_id", class_id);
        NetworkUtils.getUrl("https://teacher-app-api.example/v1/class/childlist", map, new HttpRespondBack() {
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
                // After a token refresh the same request runs again with the same arguments; if
                // the refresh token has also expired, the login status check runs.
                if (!refreshTokenIsDead) {//refresh_Token正常  可以刷新token的情况
                    initStudents(class_id, isMyStudent);
                } else {//refresh_Token也过期，跳向登录页面
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                GLogger.eSuper(response);
                // A null or empty result, or a response that arrives while the activity is
                // finishing, leaves the current fragment in place.
                studentList = StudentList.parseStudentList(response, isMyStudent);
                if (null != studentList && studentList.getResult().size() != 0 && !isFinishing()) {
                    fillView(studentList, childItem);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast(R.string.error_try);
            }
        });
    }

    /**
     * Uses replace, not add: every successful load swaps the fragment in the container.
     */
    private void fillView(StudentList studentList, StudentItem item) {
        ChildListFragment childListFragment = new ChildListFragment();
        Bundle bundle = new Bundle();
        // The fragment reads its data back under these two argument keys.
        bundle.putSerializable("child_list_", studentList);
        bundle.putSerializable("student_item_", item);
        childListFragment.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.child_fragment_content, childListFragment);
        // Allowing state loss keeps a response that arrives after state is saved from throwing,
        // but the replacement may then be missing after restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left://左后退
                finish();
                break;
            case R.id.tv_head_middle:
                showPop();
                break;
            default:
                break;
        }
    }

    //显示班级切换Pop
    private void showPop() {
        if (gradesPopupWindow != null) {
            // The listener is set again on every show. A selection updates the title and reloads
            // the list for the chosen grade.
            gradesPopupWindow.setOnPopwindowClickListener(new GradesPopupWindow.OnPopwindowClickListener() {
                @Override
                public void onSelectBackData(PassData v) {
                    if (v != null && v.getGrade() != null) {
                        tvHeadMiddle.setText(v.getGrade().getName());
                        initStudents(v.getGrade().getClass_id(), TextUtils.equals(v.getGrade().getClass_id(), teacherInfo.getClass_id()));
                    }
                }
            });
            gradesPopupWindow.show();
        }
    }
}
