/*
 * Opens a SchedulesFragment for one student. onCreate reads the StudentItem extra "_student_info".
 * Without it the screen shows an error toast and closes. Otherwise, on a fresh start only,
 * initData places a new fragment carrying that student into fl_schedule.
 */
package com.jalmeza.android.teacher.ui.student;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.fragment.SchedulesFragment;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;

public class ScheduleActivity extends BaseActivity {
    private StudentItem studentItem;
    private SchedulesFragment scheduleFragment;

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.NONE;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_schedule;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        studentItem = (StudentItem) getIntent().getSerializableExtra("_student_info");
        if (studentItem == null) {
            ToastUtils.showToast(mContext.getString(R.string.error_try));
            finish();
        } else if (savedInstanceState == null) {
            initData();
        }
    }

    @Override
    protected void initData() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        scheduleFragment = new SchedulesFragment();
        Bundle bundle = new Bundle();
        // Passes the student on under the same key it arrived with.
        bundle.putSerializable("_student_info", studentItem);
        scheduleFragment.setArguments(bundle);
        ft.add(R.id.fl_schedule, scheduleFragment);
        ft.commit();
    }
}
