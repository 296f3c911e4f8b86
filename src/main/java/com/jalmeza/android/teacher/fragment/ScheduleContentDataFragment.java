/*
 * Shows one course category's standards for a child as a list that switches between a day view and
 * a month view. setArguments stores the category id and the student passed in by the creator.
 * onActivityCreated then runs initData, which wires the two toggle tabs, attaches the adapter and
 * requests the data. The response is parsed into dataListStandard, which both the first render and
 * later tab clicks read, and the day list is shown first. Arguments must be set before the
 * activity is created, because initData reads studentItem's child id.
 */
package com.jalmeza.android.teacher.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.ScheduleContenDataAdapter;
import com.jalmeza.android.teacher.base.BaseFragment;
import com.jalmeza.android.teacher.bean.chart.DataListStandard;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.ToastUtils;

import java.util.Map;

import okhttp3.Call;

public class ScheduleContentDataFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle key for the course category id. The key must match character for character, so
     * senders such as SchedulesDataFragment use this constant rather than a literal.
     */
    public static final String COURSE_CATEGORY_ID = "_course_category_id ";
    @BindView(R.id.lv_schedule_content)
    ListView lv_schedule_content;
    @BindView(R.id.loading_no_content)
    ViewGroup loading_no_content;
    @BindView(R.id.tv_growth_observer_left)
    TextView tv_growth_observer_left;
    @BindView(R.id.tv_growth_observer_right)
    TextView tv_growth_observer_right;


    private ScheduleContenDataAdapter dataAdapter;
    private StudentItem studentItem;
    private String courseID;
    /**
     * Stays null until the first successful response; onClick checks it, so taps before the data
     * arrives do nothing.
     */
    private DataListStandard dataListStandard;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_schedule_content_data;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            // With a null bundle both fields stay null. studentItem must still be set by the time
            // initData runs, since it is dereferenced there.
            courseID = args.getString(COURSE_CATEGORY_ID);
            studentItem = (StudentItem) args.getSerializable("_student_info");
        }
    }

    @Override
    protected void initData() {
        tv_growth_observer_right.setOnClickListener(this);
        tv_growth_observer_left.setOnClickListener(this);
        dataAdapter = new ScheduleContenDataAdapter(mContext);
        lv_schedule_content.setAdapter(dataAdapter);
        getStandard(studentItem.getChild_id(), courseID);
    }

    /**
     * Sends child_id and course_category_id along with the common parameters from
     * HttpConfig.getHttpMap. On success the parsed result is cached in dataListStandard and the
     * day list is rendered.
     */
    private void getStandard(final String child_id, final String course_category_id) {
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("child_id", child_id);
        map.put("course_category_id", course_category_id);
        NetworkUtils.getUrl("https://api.example/v1/Analysis/getStandardByCategory", map, new
                HttpRespondBack() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        dataListStandard = DataListStandard.parseDataListStandard(response);
                        fillDataLR(dataListStandard, 0);
                    }

                    @Override
                    protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                        super.onRetrieveRequest(refreshTokenIsDead);
                        if (!refreshTokenIsDead) {
                            getStandard(child_id, course_category_id);
                        } else {
                            checkUserLoggedStatus();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        // Failures only show a toast; the list keeps whatever it held, which on
                        // the first load is nothing.
                        ToastUtils.showToast(R.string.error_try);
                    }
                });
    }


    /**
     * Empties the adapter first, then refills it from one half of the result and marks the
     * matching tab selected. Position 0 picks getDayList with the left tab selected, and 1 picks
     * getMonthList with the right tab. Any other value, say 2, leaves the list cleared and the tab
     * states unchanged.
     */
    private void fillDataLR(DataListStandard dataListStandard, int position) {
        dataAdapter.clearData();
        if (position == 0) {
            tv_growth_observer_left.setSelected(true);
            tv_growth_observer_right.setSelected(false);
            dataAdapter.addData(dataListStandard.getDayList());
        } else if (position == 1) {
            tv_growth_observer_left.setSelected(false);
            tv_growth_observer_right.setSelected(true);
            dataAdapter.addData(dataListStandard.getMonthList());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_growth_observer_left:
                if (dataListStandard != null) {
                    fillDataLR(dataListStandard, 0);
                    // Tells the adapter the rows now shown are day entries; the month branch below
                    // sets the flag to false.
                    dataAdapter.setDay(true);
                }
                break;
            case R.id.tv_growth_observer_right:
                if (dataListStandard != null) {
                    fillDataLR(dataListStandard, 1);
                    dataAdapter.setDay(false);
                }
                break;
        }
    }
}
