/*
 * Lets the user pick several children from a class, with cancel on the left of the header and
 * confirm on the right. The class id is chosen from shared preferences or the teacher's own class,
 * and the matching grade is marked for the class popup. The student list comes from ACache when
 * cached, otherwise from AppContext.getChildListByClassId. Each list replaces a
 * MultiChildListFragment, which receives the preselected StudentList, the type and the show_all
 * flag. Confirm calls the fragment's complete(), and picking a class in the popup reloads the
 * list.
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
import com.jalmeza.android.teacher.network.CommonStatusListener;
import com.jalmeza.android.teacher.utils.ACache;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.GradesPopupWindow;
import com.jalmeza.android.teacher.widget.HeadTabView;

import java.util.List;

public class ObserverForMultiChildListActivity extends BaseActivity implements View.OnClickListener {

    public static final String CHILD_DATA_BACK = "_child_data_back";
    public static final String ADD_TEACH_PLAN = "_child_add_teach_plan";


    private GradesPopupWindow gradesPopupWindow;
    private FragmentManager fragmentManager;
    private TeacherInfo teacherInfo;
    private StudentList studentList;
    private GradeListInfo gradeListInfo;

    /**
     * Preselected children from the intent, forwarded to each fragment. They are dropped when the
     * popup selects a class other than classID.
     */
    private StudentList childItems = null;
    private String classID = "";

    /**
     * Always the fragment placed most recently; null until the first list arrives.
     */
    private MultiChildListFragment childListFragment;

    /**
     * Read from the "show_all" extra with a default of true.
     */
    private boolean isShowAll;
    /**
     * Read from the "type" extra with a default of 0. Both this and isShowAll go to every
     * fragment.
     */
    private int mType;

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
        mType = getIntent().getIntExtra("type",0);
        childItems = (StudentList) getIntent().getSerializableExtra(CHILD_DATA_BACK);
        isShowAll = getIntent().getBooleanExtra("show_all", true);
        teacherInfo = (TeacherInfo) AppContext.getInstance().readCacheObject("_teacher_info");
        // Without cached teacher info only a toast appears: no header buttons, no popup and no
        // list.
        if (teacherInfo == null) {
            ToastUtils.showToast(mContext.getString(R.string.error_try));
        } else {
            ivHeadMidArrow.setVisibility(View.INVISIBLE);
            tvHeadMiddle.setText(R.string.common_str_choose_child);
            tvHeadMiddle.setVisibility(View.VISIBLE);
            gradeListInfo = (GradeListInfo) AppContext.getInstance().readCacheObject("_class_list");
            // The left icon is hidden and a cancel text button takes its place, so back navigation
            // from the header goes through head_left_two_tv.
            ivHeadLeft.setVisibility(View.GONE);
            head_left_two_tv.setVisibility(View.VISIBLE);
            head_left_two_tv.setTextColor(getResources().getColor(R.color.common_system_defgreendark_color));
            head_left_two_tv.setTextSize(17);
            head_left_two_tv.setText(R.string.cancel);
            head_left_two_tv.setOnClickListener(this);
            // The right button starts as confirm; checkStatus can later change its label.
            tv_head_right_one.setVisibility(View.VISIBLE);
            tv_head_right_one.setTextColor(getResources().getColor(R.color.common_system_defgreendark_color));
            tv_head_right_one.setText(R.string.common_str_ok);
            tv_head_right_one.setTextSize(17);
            tv_head_right_one.setOnClickListener(this);
            if (gradeListInfo != null && gradeListInfo.getGradeList().size() > 0) {
                List<Grade> gradeList = gradeListInfo.getGradeList();
                if (gradeList.size() > 1) {
                }
                // Uses the same preference file and key as the single-child list.
                classID = mContext.getSharedPreferences("_choosed_class_id", Context.MODE_PRIVATE).getString("_choosed_class_id", "");
                if (TextUtils.isEmpty(classID)) {
                    // With no saved choice, the teacher's class is marked and used only if the
                    // grade list contains it.
                    for (Grade grade : gradeList) {
                        if (grade.getClass_id().equals(teacherInfo.getClass_id())) {
                            grade.setChooesed(true);
                            classID = teacherInfo.getClass_id();
                        }
                    }
                } else {
                    for (Grade grade : gradeList) {
                        if (grade.getClass_id().equals(classID)) {
                            grade.setChooesed(true);
                        }
                    }
                }
                gradesPopupWindow = new GradesPopupWindow(mContext, headTabView.getHeadView(), ivHeadMidArrow, gradeList);
            }
            fragmentManager = getSupportFragmentManager();
            // With no cached grade list, classID is still empty here and falls back to the
            // teacher's class.
            if (TextUtils.isEmpty(classID)) {
                // Example: no cached grades gives an empty classID, so the teacher's class is used
                // and isMyStudent below is true.
                classID = teacherInfo.getClass_id();
            }
            initStudents(classID, TextUtils.equals(classID, teacherInfo.getClass_id()));
        }
    }

    //优先读取缓存的班级学生列表，没有则请求
    private void initStudents(final String class_id, final boolean isMyStudent) {

        // The cache key comes from the class id. A cached list goes straight to fillView without
        // the emptiness check that fetched lists get.
        StudentList list  = (StudentList)ACache.get(AppContext.getInstance()).getAsObject(AppContext.getClassChildListKey(class_id));
        if (list != null){
            fillView(list, childItems);
        }else {
            AppContext.getInstance().getChildListByClassId(class_id, new CommonStatusListener<StudentList>() {
                @Override
                public void onSuccess(StudentList studentList) {
                    // An empty result adds no fragment. onError and onFailure both show a toast.
                    if (null != studentList && studentList.getResult().size() != 0) {
                        fillView(studentList, childItems);
                    }
                }
                @Override
                public void onError(Exception e) {
                    // onError and onFailure both show a toast and leave any current fragment in
                    // place.
                    e.printStackTrace();
                    ToastUtils.showToast(R.string.error_try);
                }
                @Override
                public void onFailure(int code, String message) {
                    ToastUtils.showToast(R.string.error_try);
                }
            });
        }
    }

    /**
     * Each call replaces the fragment in the container and repoints childListFragment. checkStatus and the confirm
     * action always act on the latest one.
     */
    private void fillView(StudentList studentList, StudentList item) {
        childListFragment = new MultiChildListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("child_list_", studentList);
        bundle.putSerializable("student_item_", item);
        // The fragment reads these values under the same keys the intent used.
        bundle.putInt("type",mType);
        bundle.putBoolean("show_all", isShowAll);
        childListFragment.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.child_fragment_content, childListFragment);
        // commitAllowingStateLoss lets a late network callback replace the fragment after state is
        // saved without throwing.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_head_middle:
                showPop();
                break;
            case R.id.tv_head_right_one://确定
                choosedComplete();
                break;
            case R.id.head_left_two_tv://取消
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Public so other code can call it to relabel the right button from the fragment's
     * is_all_choosed. It does nothing before a fragment exists.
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
     * Confirm hands off to the fragment's complete(); it does nothing while no list has loaded.
     */
    private void choosedComplete() {
        if (childListFragment != null) {
            childListFragment.complete();
        }
    }

    /**
     * Toggles the selection: if all are chosen it clears them and shows the select-all label,
     * otherwise it chooses all and shows the cancel label.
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

    //显示班级切换Pop
    private void showPop() {
        if (gradesPopupWindow != null) {
            gradesPopupWindow.setOnPopwindowClickListener(new GradesPopupWindow.OnPopwindowClickListener() {
                @Override
                public void onSelectBackData(PassData v) {
                    if (v != null && v.getGrade() != null) {
                        tvHeadMiddle.setText(v.getGrade().getName());
                        // The comparison uses classID, which keeps the value from initData.
                        // Example: classID "c1" and a pick of "c2" drop the preselection; picking
                        // "c1" keeps it.
                        if (!TextUtils.equals(classID, v.getGrade().getClass_id())) {
                            childItems = null;
                        }
                        // isMyStudent is recomputed against the teacher's class for the picked
                        // grade.
                        initStudents(v.getGrade().getClass_id(), TextUtils.equals(v.getGrade().getClass_id(), teacherInfo.getClass_id()));
                    }
                }
            });
            gradesPopupWindow.show();
        }
    }
}
