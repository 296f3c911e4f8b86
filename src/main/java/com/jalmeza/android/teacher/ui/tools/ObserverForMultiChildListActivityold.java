/*
 * Shows the children of one class in a multi-select list so a teacher can pick several at once,
 * starting from any children the caller already chose. initData reads the preselected children
 * from the intent and the cached teacher and class data, then settles on a class id: the saved
 * one, else the teacher's own class. initStudents fetches that class's children, and onResponse
 * hands them to fillView. fillView swaps in a new MultiChildListFragment and sets the header's
 * right button to a "select all" or "cancel" label. Choosing a grade in the popup runs
 * initStudents again, and the right button toggles the fragment through its is_all_choosed flag.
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
import com.jalmeza.android.teacher.bean.tools.StudentList;
import com.jalmeza.android.teacher.fragment.tools.MultiChildListFragment;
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

public class ObserverForMultiChildListActivityold extends BaseActivity implements View.OnClickListener {

    /**
     * Latest parsed child list for the current class; rewritten on every successful response and
     * passed to fillView.
     */
    private StudentList studentList;
    private GradeListInfo gradeListInfo;
    /**
     * Starts empty and is resolved once in initData, from the saved choice, then a grade matching
     * the teacher's class, then the teacher's class itself; the popup callback does not reassign
     * it.
     */
    private String classID = "";
    private GradesPopupWindow gradesPopupWindow;

    /**
     * Intent extra key under which the caller passes the children already chosen.
     */
    public static final String CHILD_DATA_BACK = "_child_data_back";
    public static final String ADD_TEACH_PLAN = "_child_add_teach_plan";

    private TeacherInfo teacherInfo;
    private FragmentManager fragmentManager;
    private MultiChildListFragment childListFragment;

    /**
     * Children chosen before this screen opened, or null when the extra is absent; forwarded to
     * the fragment with each load and dropped when a different class is picked.
     */
    private StudentList childItems = null;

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
        initData();
    }

    @Override
    protected void initData() {
        // getSerializableExtra returns null when the caller sent no extra, which fillView treats
        // as "nothing preselected".
        childItems = (StudentList) this.getIntent().getSerializableExtra(CHILD_DATA_BACK);

        teacherInfo = (TeacherInfo) AppContext.getInstance().readCacheObject("_teacher_info");


        // Without teacher info there is no fallback class id, so the method stops before any
        // request is made and before the back button gets its click listener.
        if (teacherInfo == null) {
            ToastUtils.showToast(mContext.getString(R.string.error_try));
            return;
        }

        ivHeadMidArrow.setVisibility(View.INVISIBLE);
        tvHeadMiddle.setText("班级");

        // May be null; then no popup is built and classID falls through to the teacher's class
        // below.
        gradeListInfo = (GradeListInfo) AppContext.getInstance().readCacheObject("_class_list");
        ivHeadLeft.setVisibility(View.VISIBLE);
        tvHeadMiddle.setVisibility(View.VISIBLE);

        if (gradeListInfo != null) {
            if (gradeListInfo.getGradeList().size() > 0) {
                List<Grade> gradeList = gradeListInfo.getGradeList();
                if (gradeList.size() > 1) {
                }
                // Both the preferences file and the key are named "_choosed_class_id"; an empty
                // default means no class was saved yet.
                classID = mContext.getSharedPreferences("_choosed_class_id", Context.MODE_PRIVATE).getString("_choosed_class_id", "");
                if (TextUtils.isEmpty(classID)) {
                    //未保存班级时，选中老师所在的班级
                    for (Grade grade : gradeList) {
                        // If no grade matches the teacher's class, classID stays empty and the
                        // fallback after this block fills it.
                        if (grade.getClass_id().equals(teacherInfo.getClass_id())) {
                            grade.setChooesed(true);
                            tvHeadMiddle.setText(grade.getName());
                            classID = teacherInfo.getClass_id();
                        }
                    }
                } else {
                    for (Grade grade : gradeList) {
                        // A saved id that is missing from the cached list still stays in classID,
                        // and the title keeps the placeholder set above.
                        if (grade.getClass_id().equals(classID)) {
                            grade.setChooesed(true);
                            tvHeadMiddle.setText(grade.getName());
                        }
                    }
                }
                //初始化班级选择弹窗
                gradesPopupWindow = new GradesPopupWindow(mContext, headTabView.getHeadView(), ivHeadMidArrow, gradeList);
            }
        }

        fragmentManager = getSupportFragmentManager();

        /**未确定班级时使用老师所在的班级*/
        if (TextUtils.isEmpty(classID)) {
            classID = teacherInfo.getClass_id();
            tvHeadMiddle.setText("班级");
        }

        // isMyStudent is true only when the resolved class is the teacher's own; for example,
        // teacher class "A" with saved class "B" gives false.
        initStudents(classID, TextUtils.equals(classID, teacherInfo.getClass_id()));

        ivHeadLeft.setOnClickListener(this);
    }

    private void initStudents(final String class_id, final boolean isMyStudent) {
        // The base parameter map is logged before class_id is added, so the log omits the class.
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

            // While the refresh token is still valid the same request is replayed with the same
            // class id and flag; otherwise the login state check takes over.
            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                if (!refreshTokenIsDead) {
                    initStudents(class_id, isMyStudent);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                GLogger.eSuper(response);
                // A null result or an empty result list leaves the previous fragment and header
                // label in place.
                studentList = StudentList.parseStudentList(response, isMyStudent);
                if (studentList != null) {
                    if (studentList.getResult().size() != 0) {
                        fillView(studentList, childItems);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast(R.string.error_try);
            }
        });

    }

    private void fillView(StudentList studentList, StudentList item) {
        // replace rather than add, so each successful load swaps the fragment in
        // child_fragment_content.
        childListFragment = new MultiChildListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("child_list_", studentList);
        bundle.putSerializable("student_item_", item);
        childListFragment.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.child_fragment_content, childListFragment);
        // commitAllowingStateLoss lets the swap go through even when the response arrives after
        // the activity saved its state, at the cost of the transaction being absent from that
        // saved state.
        transaction.commitAllowingStateLoss();

        // With 10 students and 3 preselected, the label offers "select all"; with 10 or more
        // preselected it offers "cancel"; with none preselected it offers "select all". A null or
        // empty list hides the button.
        if (studentList != null && studentList.getResult() != null && !studentList.getResult().isEmpty()) {
            if (item != null && item.getResult() != null && !item.getResult().isEmpty()) {
                if (item.getResult().size() < studentList.getResult().size()) {
                    tv_head_right_one.setText(R.string.common_str_choice_multichild_all);
                } else {
                    tv_head_right_one.setText(R.string.common_str_choice_multichild_cancel);
                }
            } else {
                tv_head_right_one.setText(R.string.common_str_choice_multichild_all);
            }
            tv_head_right_one.setVisibility(View.VISIBLE);
        } else {
            tv_head_right_one.setVisibility(View.INVISIBLE);
        }

        // Attached on each load, so the button only responds after a non-empty list has arrived.
        tv_head_right_one.setOnClickListener(this);
    }


    /**
     * Dispatches by view id; ids without a case are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left:
                finish();
                break;

            case R.id.tv_head_middle:
                showPop();
                break;

            case R.id.tv_head_right_one:
                checkStatusAndChoice();
                break;

            default:
                break;
        }
    }

    /**
     * Public so the label can be brought back in line with the fragment's is_all_choosed flag
     * after the selection changes elsewhere; does nothing before the first fragment exists.
     */
    public void checkStatus() {
        if (childListFragment != null) {
            if (childListFragment.is_all_choosed) {
                tv_head_right_one.setText(R.string.common_str_choice_multichild_cancel);
            } else {
                tv_head_right_one.setText(R.string.common_str_choice_multichild_all);
            }
        }
    }

    /**
     * Reads the fragment's flag before acting, so a fully chosen list is cleared and the label
     * flips to "select all", and any other state selects all and flips it to "cancel".
     */
    private void checkStatusAndChoice() {
        if (childListFragment != null) {
            if (childListFragment.is_all_choosed) {
                childListFragment.clearAllChoicedItem();
                tv_head_right_one.setText(R.string.common_str_choice_multichild_all);
            } else {
                childListFragment.choiceAllItems();
                tv_head_right_one.setText(R.string.common_str_choice_multichild_cancel);
            }
        }
    }

    private void showPop() {
        if (gradesPopupWindow != null) {
            // The listener is set again before every show, replacing the previous one.
            gradesPopupWindow.setOnPopwindowClickListener(new GradesPopupWindow.OnPopwindowClickListener() {
                @Override
                public void onSelectBackData(PassData v) {
                    if (v != null && v.getGrade() != null) {
                        tvHeadMiddle.setText(v.getGrade().getName());
                        // Preselected children from the caller are kept only when the picked class
                        // has the same id as classID, so they are not applied to another class's
                        // list.
                        if (!TextUtils.equals(classID, v.getGrade().getClass_id())) {
                            childItems = null;
                        }
                        // Reloads for the picked grade, with isMyStudent computed against the
                        // teacher's class the same way as in initData.
                        initStudents(v.getGrade().getClass_id(), TextUtils.equals(v.getGrade().getClass_id(), teacherInfo.getClass_id()));
                    }
                }
            });
            gradesPopupWindow.show();
        }
    }
}
