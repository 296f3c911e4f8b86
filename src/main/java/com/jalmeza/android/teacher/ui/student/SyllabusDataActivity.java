/*
 * Shows one student's syllabus data by hosting a SyllabusDataFragment in fl_schedule, with no
 * header bar. onCreate reads three extras from the intent: the student, the syllabus list and the
 * age-bracket list. If any of them is missing, it shows an error toast and finishes without
 * building the screen. Otherwise initData copies all three into the fragment's arguments under the
 * same keys the intent used, so the fragment reads them the same way this activity does.
 */
package com.jalmeza.android.teacher.ui.student;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.chart.AgeBracket;
import com.jalmeza.android.teacher.bean.chart.SyllaBus;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.fragment.SyllabusDataFragment;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;

import java.io.Serializable;
import java.util.List;

public class SyllabusDataActivity extends BaseActivity {
    /**
     * These keys are shared by the launching intent and the fragment arguments. The student uses
     * the literal "_student_info" instead of a constant.
     */
    public static final String SYLLABUS_LIST = "_syllabus_list";
    public static final String AGEBRACKET_LIST = "_agebracket_list";
    private SyllabusDataFragment syllabusFragment;
    private StudentItem studentItem;
    private List<SyllaBus> syllaBuses;
    private List<AgeBracket> ageBrackets;

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.NONE;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_syllabus_data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        studentItem = (StudentItem) getIntent().getSerializableExtra("_student_info");
        syllaBuses = (List<SyllaBus>) getIntent().getSerializableExtra(SYLLABUS_LIST);
        ageBrackets = (List<AgeBracket>) getIntent().getSerializableExtra(AGEBRACKET_LIST);
        // initData runs only in the else branch because finish() does not stop onCreate, and the
        // fragment would otherwise be built with null arguments.
        if (studentItem==null||syllaBuses==null||ageBrackets==null){
            ToastUtils.showToast(mContext.getString(R.string.error_try));
            finish();
        }else {
            initData();
        }

    }

    @Override
    protected void initData() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentById(R.id.fl_schedule) instanceof SyllabusDataFragment) {
            syllabusFragment = (SyllabusDataFragment) fm.findFragmentById(R.id.fl_schedule);
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        syllabusFragment = new SyllabusDataFragment();
        Bundle args = new Bundle();
        args.putSerializable("_student_info", studentItem);
        // The casts hold because each list came back from getSerializableExtra.
        args.putSerializable(SYLLABUS_LIST,(Serializable) syllaBuses);
        args.putSerializable(AGEBRACKET_LIST,(Serializable) ageBrackets);
        syllabusFragment.setArguments(args);
        // The fragment is added, not replaced, into fl_schedule. If one is already there
        // (for example restored after recreation), initData reuses it instead.
        ft.add(R.id.fl_schedule, syllabusFragment);
        ft.commit();
    }
}
