/*
 * Opens a SchedulesDataFragment with a student and a list of Standard items, both taken from
 * intent extras and handed to the fragment as arguments. initData runs on every onCreate and
 * reuses a fragment already in fl_schedule. That covers recreation, where the fragment manager has
 * restored it.
 */
package com.jalmeza.android.teacher.ui.student;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.chart.Standard;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.fragment.SchedulesDataFragment;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;

import java.io.Serializable;
import java.util.List;

public class ScheduleDataActivity extends BaseActivity {
    /**
     * Key used both for the intent extra and for the fragment argument holding the Standard list.
     */
    public static final String STANDARD_LIST = "_standard_list";
    private StudentItem studentItem;
    private List<Standard> standards;
    private SchedulesDataFragment scheduleFragment;

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.NONE;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_schedule_data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        studentItem = (StudentItem) getIntent().getSerializableExtra("_student_info");
        standards = (List<Standard>) getIntent().getSerializableExtra(STANDARD_LIST);
        // Closes only when the student is missing while a list was passed. If both are missing,
        // initData still runs and the fragment gets null for both arguments.
        if (studentItem == null && standards != null) {
            ToastUtils.showToast(mContext.getString(R.string.error_try));
            finish();
        } else {
            initData();
        }
    }

    @Override
    protected void initData() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentById(R.id.fl_schedule) instanceof SchedulesDataFragment) {
            scheduleFragment = (SchedulesDataFragment) fm.findFragmentById(R.id.fl_schedule);
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        scheduleFragment = new SchedulesDataFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("_student_info", studentItem);
        // Bundle.putSerializable needs a Serializable, so the list must be a serializable
        // implementation, as the one read from the intent is.
        bundle.putSerializable(STANDARD_LIST, (Serializable) standards);
        scheduleFragment.setArguments(bundle);
        ft.add(R.id.fl_schedule, scheduleFragment);
        ft.commit();
    }
}
