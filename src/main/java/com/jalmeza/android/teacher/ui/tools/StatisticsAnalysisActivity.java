/*
 * Shows statistics for one class, whose id and name arrive as intent extras, by placing analysis
 * fragments into a single container. The class-plan analysis opens first, and the class child list
 * is fetched in the background at the same time. A popup behind the header's right icon switches
 * among class-plan analysis, lesson analysis and whole-class child analysis. The fetched
 * StudentList stays in a field so the children view can open without a new request, and it is
 * requested again when it is still missing.
 */
package com.jalmeza.android.teacher.ui.tools;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.Entity;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.tools.StudentList;
import com.jalmeza.android.teacher.fragment.tools.ClassPlanAnalysisFragment;
import com.jalmeza.android.teacher.fragment.tools.GradeListFragmentForAnalysis;
import com.jalmeza.android.teacher.fragment.tools.MongLessonAnalysisFragment;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.DensityUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.pop.StatusPop;

import java.util.Map;

import okhttp3.Request;

public class StatisticsAnalysisActivity extends BaseActivity {
    /**
     * Intent extra keys for the id and the display name of the class being analysed.
     */
    public static final String STATISTICS_TAG_CLASS_ID = "statistics_tag_class_id";
    public static final String STATISTICS_TAG_CLASS_NAME = "statistics_tag_class_name";
    /**
     * Fragment tags; existedTags looks these up to tell whether a fragment is already held by the
     * manager.
     */
    public static final String FRAGMENT_TAG_CLASS_PLAN_ANALYSIS = "_fragment_tag_class_plan_analysis";
    public static final String FRAGMENT_TAG_MONG_LESSON_PRGORESS = "_fragment_tag_mong_lesson_prgoress";
    public static final String FRAGMENT_TAG_STUDENT_LIST = "_fragment_tag_student_list";
    private StatusPop mStatusPop;
    private TeacherInfo teacherInfo;
    /**
     * Result of the child-list request; null until a response arrives, then reused by
     * initStudentList.
     */
    private StudentList studentList;
    public String classID;
    private String className;

    /**
     * Adds without a back-stack entry; commit runs the transaction later, so the fragment can be
     * found by tag only after it has run.
     */
    protected void addFragment(@IdRes int containerViewId,
                               @NonNull Fragment fragment,
                               @NonNull String fragmentTag) {
        getSupportFragmentManager()
                .beginTransaction()
                .add(containerViewId, fragment, fragmentTag)
                .disallowAddToBackStack()
                .commit();
    }
    /**
     * Replaces whatever is in the container and records the change on the back stack under
     * backStackStateName, which may be null for an unnamed entry.
     */
    protected void replaceFragment(@IdRes int containerViewId,
                                   @NonNull Fragment fragment,
                                   @NonNull String fragmentTag,
                                   @Nullable String backStackStateName) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(containerViewId, fragment, fragmentTag)
                .addToBackStack(backStackStateName)
                .commit();
    }
    /**
     * True when the support fragment manager returns a fragment for this tag.
     */
    protected boolean existedTags(String fragmentTag) {
        Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        return fragmentByTag != null;
    }
    @Override
    protected int provideContentViewId() {
        return R.layout.activity_statistics_analysis;
    }

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are read before initView and initData, which use the class name, the class id and
        // the teacher info.
        teacherInfo = AppContext.getTeacherInfo();
        classID = getIntent().getStringExtra(STATISTICS_TAG_CLASS_ID);
        className=getIntent().getStringExtra(STATISTICS_TAG_CLASS_NAME);
        initView();
        initData();
    }
    private void initView() {
        ivHeadLeft.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        head_left_tv.setVisibility(View.VISIBLE);
        head_left_tv.setText(className);
        tvHeadMiddle.setText(R.string.common_str_statistics_analysis);
        tvHeadMiddle.setVisibility(View.VISIBLE);
        ivHeadRightOne.setBackgroundResource(R.drawable.icon_statistics_title_right_others);
        ivHeadRightOne.setVisibility(View.VISIBLE);
        // The popup is 210dp wide, converted to pixels, and the drawable of each of its three
        // entries doubles as the key in the click switch below.
        mStatusPop = new StatusPop(mContext, DensityUtils.convertDpToPixel(mContext, 210.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        mStatusPop.addAction(new StatusPop.ActionItem(mContext, getString(R.string.common_str_statistics_classplan_analysis), R.drawable.icon_statistics_class_plan_analysis));
        mStatusPop.addAction(new StatusPop.ActionItem(mContext, getString(R.string.common_str_statistics_monglesson_analysis), R.drawable.icon_statistics_monglesson_analysis));
        mStatusPop.addAction(new StatusPop.ActionItem(mContext, getString(R.string.common_str_statistics_child_groupup_analysis), R.drawable.icon_statistics_child_groupup_analysis));
        ivHeadRightOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStatusPop.show(rl_head_right_r);
            }
        });
        mStatusPop.setItemOnClickListener(new StatusPop.OnItemOnClickListener() {
            @Override
            public void onItemClick(StatusPop.ActionItem item, int position) {
                // Entries are told apart by their drawable resource id, not by their position.
                switch (item.mDrawable) {
                    case R.drawable.icon_statistics_class_plan_analysis://班级计划分析
                        initClassPlanFragment();
                        break;
                    case R.drawable.icon_statistics_monglesson_analysis://蒙氏课程分析
                        initMongLessonFragment();
                        break;
                    case R.drawable.icon_statistics_child_groupup_analysis://全班幼儿分析
                        initStudentList();
                        break;
                }
            }
        });
    }
    private void initClassPlanFragment() {
        ClassPlanAnalysisFragment classPlanAnalysisFragment = new ClassPlanAnalysisFragment();
        classPlanAnalysisFragment.setClassId(classID);
        // The first call adds the class-plan fragment; later calls replace it with a fresh
        // instance.
        if (existedTags(FRAGMENT_TAG_CLASS_PLAN_ANALYSIS)) {
            replaceFragment(R.id.fragment_container, classPlanAnalysisFragment, FRAGMENT_TAG_CLASS_PLAN_ANALYSIS, null);
        } else {
            addFragment(R.id.fragment_container, classPlanAnalysisFragment, FRAGMENT_TAG_CLASS_PLAN_ANALYSIS);
        }
    }
    private void initMongLessonFragment() {
        MongLessonAnalysisFragment mongLessonAnalysisFragment = new MongLessonAnalysisFragment();
        mongLessonAnalysisFragment.setClassId(classID);
        // Always builds a new fragment and replaces the container's content, with no check for an
        // existing tag.
        replaceFragment(R.id.fragment_container, mongLessonAnalysisFragment, FRAGMENT_TAG_MONG_LESSON_PRGORESS, null);
    }
    private void initStudentList() {
        // Uses the stored list when the background request has already answered; otherwise it
        // requests again and opens the fragment from the response. With no teacher info nothing
        // happens.
        if (studentList != null) {
            initStudentListFragment();
        } else if (teacherInfo != null) {
            // isMyStudent is true only when the analysed class is the teacher's own class, and it
            // is passed on to the list parser.
            initStudents(classID, TextUtils.equals(classID, teacherInfo.getClass_id()), true);
        }
    }
    private void initStudentListFragment() {
        GradeListFragmentForAnalysis mainStudentListFragment = new GradeListFragmentForAnalysis();
        // The fragment receives the list under the grade_list_ key and the fixed stuNum_Str text
        // under _name.
        mainStudentListFragment.setArguments(getBundle(studentList, "stuNum_Str"));
        mainStudentListFragment.setTransfer2Analysis(true);
        replaceFragment(R.id.fragment_container, mainStudentListFragment, FRAGMENT_TAG_STUDENT_LIST, null);
    }
    private Bundle getBundle(Entity parseInfo, String str_num) {
        Bundle bundle = new Bundle();
        bundle.putString("_name", str_num);
        bundle.putSerializable("grade_list_", parseInfo);
        return bundle;
    }
    @Override
    protected void initData() {
        // The class-plan view appears at once, while the child list is only prefetched
        // (loadFragment false), so opening the children view later needs no request.
        initClassPlanFragment();
        //请求当前班级的幼儿列表
        if (teacherInfo != null) {
            initStudents(classID, TextUtils.equals(classID, teacherInfo.getClass_id()), false);
        }
    }

    /**
     * loadFragment decides whether the response also opens the children fragment; the retry path
     * passes all three arguments back, so a repeated request behaves the same way.
     */
    private void initStudents(final String class_id, final boolean isMyStudent, final boolean loadFragment) {
        Map<String, String> map = HttpConfig.getHttpMap();
        GLogger.eSuper(map.toString());
        map.put("class_id", class_id);
        NetworkUtils.getUrl("https://teacher-app-api.example/v1/class/childlist", map,
                new HttpRespondBack() {

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // The loading dialog opened here is closed in onRequestAfter.
                        showLoadingDialog();
                    }

                    @Override
                    protected void onRequestAfter() {
                        dismissLoadingDialog();
                    }

                    @Override
                    protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                        if (!refreshTokenIsDead)
                            initStudents(class_id, isMyStudent, loadFragment);
                        else
                            checkUserLoggedStatus();
                    }

                    @Override
                    public void onResponse(String s) {
                        super.onResponse(s);
                        GLogger.eSuper(s);
                        // Every response overwrites the stored list, so a later initStudentList
                        // uses the latest result.
                        studentList = StudentList.parseStudentList(s, isMyStudent);
                        if (loadFragment) {
                            initStudentListFragment();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup exists only after initView has run; dismissing it here stops it from outliving
        // the activity's window.
        if (mStatusPop != null) {
            mStatusPop.dismiss();
        }
    }
    @Override
    public void onBackPressed() {
        finish();
    }

    public TeacherInfo getTeacherInfo() {
        return teacherInfo;
    }

    public void setTeacherInfo(TeacherInfo teacherInfo) {
        this.teacherInfo = teacherInfo;
    }
}
