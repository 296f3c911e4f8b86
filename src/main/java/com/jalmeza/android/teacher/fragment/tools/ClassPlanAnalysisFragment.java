/*
 * Shows statistics for one class in a single list with two tabs: class-wide plan figures and the
 * teacher's own figures. Each tab has three rows, for last week, this week and this month. When
 * the view is created, the class tab is selected and loaded, and the teacher's figures are fetched
 * without being shown. Each fetch fills one of two shared lists, and checkClass or checkMy puts a
 * new adapter over that list into the same list view. A tab switch reuses a list that already
 * holds entries and fetches again only when it is empty.
 */
package com.jalmeza.android.teacher.fragment.tools;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseFragment;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.statistics.ClassMyAnalysisBean;
import com.jalmeza.android.teacher.bean.statistics.ClassPlansAnalysisBean;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.tools.StatisticsAnalysisActivity;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.NewListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

public class ClassPlanAnalysisFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.classplan_statistics_tv)
    TextView classplan_statistics_tv;
    @BindView(R.id.my_statistics_tv)
    TextView my_statistics_tv;
    @BindView(R.id.classplan_statistics_nlv)
    NewListView classplan_statistics_nlv;
    @BindView(R.id.class_plan_choose_llay)
    LinearLayout class_plan_choose_llay;
    /**
     * Rebuilt on every checkClass or checkMy call. Each instance wraps the shared list field below
     * rather than keeping its own list.
     */
    private StatisticsClassStringAdapter statisticsClassStringAdapter;
    private StatisticsMyStringAdapter statisticsMyStringAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classplan_analysis;
    }

    /**
     * Must be set through setClassId before the view is created. It is sent as class_id in both
     * requests and compared with the teacher's class id to decide whether the tab chooser is
     * shown.
     */
    private String classId;
    /**
     * Entries by index are 0 last week, 1 this week and 2 this month, matching the labels the
     * adapters choose by position. An empty list counts as not yet loaded and makes a tab switch
     * fetch again.
     */
    private List<ClassPlansAnalysisBean.WeekEntity> analysisData = new ArrayList<>();
    private List<ClassMyAnalysisBean.WeekEntity> myanalysisData = new ArrayList<>();

    /**
     * initView runs first so that the chooser visibility and click listeners are set before
     * initData starts the requests.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.NONE;
    }

    private void initView() {
        // Assumes the hosting activity is a StatisticsAnalysisActivity; any other host makes this
        // cast throw.
        StatisticsAnalysisActivity statisticsAnalysisActivity = (StatisticsAnalysisActivity) getActivity();
        TeacherInfo teacherInfo = statisticsAnalysisActivity.getTeacherInfo();
        if (null != teacherInfo) {
            // TextUtils.equals treats two nulls as equal, so the chooser is visible when the
            // teacher's class id matches classId, including when both are null. A missing
            // TeacherInfo always hides it.
            if (TextUtils.equals(teacherInfo.getClass_id(), classId)) {
                class_plan_choose_llay.setVisibility(View.VISIBLE);
            } else {
                class_plan_choose_llay.setVisibility(View.GONE);
            }
        } else {
            class_plan_choose_llay.setVisibility(View.GONE);
        }
        classplan_statistics_tv.setOnClickListener(this);
        my_statistics_tv.setOnClickListener(this);
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    @Override
    protected void initData() {
        // Selects and fills the class tab first. The second call only prefetches the teacher's
        // figures: checkmy is false, so its response never replaces the list on screen.
        change2ClassAnalysis();
        loadClassMyAnalysisData(this.classId, false);
    }

    /**
     * 0 selects the class tab and 1 the teacher tab; any other value leaves both labels as they
     * are. The response handlers read this selected state to decide whether to refresh the list.
     */
    private void selectionStatus(int pos) {
        if (pos == 0) {
            classplan_statistics_tv.setSelected(true);
            my_statistics_tv.setSelected(false);
        } else if (pos == 1) {
            my_statistics_tv.setSelected(true);
            classplan_statistics_tv.setSelected(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.classplan_statistics_tv:
                change2ClassAnalysis();
                break;
            case R.id.my_statistics_tv:
                change2ClassMyAnalysis();
                break;
            default:
                break;
        }
    }

    /**
     * With nothing cached, this fetches with checkmy true, so a second request is sent if the
     * initData prefetch has not yet filled the list. The tab is marked selected after the request
     * starts, and the list is shown only if this tab is still selected when the response is
     * handled.
     */
    private void change2ClassMyAnalysis() {
        if (null == myanalysisData || myanalysisData.isEmpty()) {
            loadClassMyAnalysisData(classId, true);
        } else {
            checkMy();
        }
        selectionStatus(1);
    }

    private void change2ClassAnalysis() {
        if (null == analysisData || analysisData.isEmpty()) {
            loadClassAnalysisData();
        } else {
            checkClass();
        }
        selectionStatus(0);
    }

    /**
     * Requests the class-wide figures. A loading dialog is shown in onBefore and dismissed in
     * onRequestAfter.
     */
    private void loadClassAnalysisData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("class_id", classId);
        NetworkUtils.getUrl("https://api.example/v1/statistics/class", map, new HttpRespondBack() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    JSONUtil.respResultParse(response, ClassPlansAnalysisBean.class, new JSONUtil.OnRespResultListener<ClassPlansAnalysisBean>() {
                        @Override
                        public void success(ClassPlansAnalysisBean respresult) throws Exception {
                            // The add order must match the position labels in
                            // StatisticsClassStringAdapter. On a null result the old entries are
                            // kept and shown again while the class tab is selected.
                            if (respresult != null) {
                                analysisData.clear();
                                analysisData.add(0, respresult.getLast_week());
                                analysisData.add(1, respresult.getThis_week());
                                analysisData.add(2, respresult.getThis_month());
                            }
                            // A response that arrives after the user has moved to the other tab
                            // only updates the cached list. The new data is shown on the next
                            // switch back.
                            if (classplan_statistics_tv.isSelected()) {
                                checkClass();
                            }
                        }

                        @Override
                        public void failure(int code, String msg) {
                            // A failure reported by the server only shows a toast; the list keeps
                            // its previous contents.
                            ToastUtils.showToast(R.string.error_try);
                        }
                    });
                } catch (Exception e) {
                    // Parse errors, or exceptions thrown by the success handler, end up here and
                    // are reported with the same toast as a failure.
                    e.printStackTrace();
                    ToastUtils.showToast(R.string.error_try);
                }
            }

            @Override
            protected void onRequestAfter() {
                super.onRequestAfter();
                ClassPlanAnalysisFragment.this.dismissLoadingDialog();
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                ClassPlanAnalysisFragment.this.showLoadingDialog();
            }

            // When loginExpired is false, the same request is issued again; an expired login is
            // handed to checkUserLoggedStatus instead.
            @Override
            protected void onRetrieveRequest(boolean loginExpired) {
                super.onRetrieveRequest(loginExpired);
                if (!loginExpired) {
                    loadClassAnalysisData();
                } else {
                    ClassPlanAnalysisFragment.this.checkUserLoggedStatus();
                }
            }
        });
    }

    /**
     * A fresh adapter over analysisData replaces whatever adapter the list view had. This is how
     * switching tabs also swaps the row layout.
     */
    private void checkClass() {
        statisticsClassStringAdapter = new StatisticsClassStringAdapter(getContext(), R.layout.common_class_plan_analys_item, analysisData);
        classplan_statistics_nlv.setAdapter(statisticsClassStringAdapter);
        statisticsClassStringAdapter.notifyDataSetChanged();
    }

    private void checkMy() {
        statisticsMyStringAdapter = new StatisticsMyStringAdapter(getContext(), R.layout.common_class_plan_myanalys_item, myanalysisData);
        classplan_statistics_nlv.setAdapter(statisticsMyStringAdapter);
        statisticsMyStringAdapter.notifyDataSetChanged();
    }

    /**
     * classId and checkmy are final so the retry in onRetrieveRequest repeats the call with the
     * same arguments. checkmy false means the response only fills the cache.
     */
    private void loadClassMyAnalysisData(final String classId, final boolean checkmy) {
        HashMap<String, String> map = new HashMap<>();
        // Concatenation turns the id into a String; a null classId is sent as the text null.
        map.put("class_id", classId + "");
        NetworkUtils.getUrl("https://api.example/v1/statistics/teacher", map, new HttpRespondBack() {
            @Override
            public void onResponse(String successResponse) {
                super.onResponse(successResponse);
                try {
                    JSONUtil.respResultParse(successResponse, ClassMyAnalysisBean.class, new JSONUtil.OnRespResultListener<ClassMyAnalysisBean>() {
                        @Override
                        public void success(ClassMyAnalysisBean respresult) throws Exception {
                            // A null result keeps the earlier entries, which are shown again if
                            // the teacher tab is selected.
                            if (respresult != null) {
                                myanalysisData.clear();
                                myanalysisData.add(0, respresult.getLast_week());
                                myanalysisData.add(1, respresult.getThis_week());
                                myanalysisData.add(2, respresult.getThis_month());
                            }
                            // Both conditions are needed. The initData prefetch passes checkmy
                            // false, and a user who has moved to the class tab must not see the
                            // class list replaced.
                            if (checkmy && my_statistics_tv.isSelected()) {
                                checkMy();
                            }
                        }

                        @Override
                        public void failure(int code, String msg) {
                            ToastUtils.showToast(R.string.error_try);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(R.string.error_try);
                }
            }

            @Override
            protected void onRequestAfter() {
                super.onRequestAfter();
                ClassPlanAnalysisFragment.this.dismissLoadingDialog();
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                ClassPlanAnalysisFragment.this.showLoadingDialog();
            }

            // Retries with the original classId and checkmy, so a retried prefetch still stays
            // hidden.
            @Override
            protected void onRetrieveRequest(boolean loginExpired) {
                super.onRetrieveRequest(loginExpired);
                if (!loginExpired) {
                    loadClassMyAnalysisData(classId, checkmy);
                } else {
                    ClassPlanAnalysisFragment.this.checkUserLoggedStatus();
                }
            }
        });
    }

    /**
     * Joins a label and a range with the range in parentheses; for example, label L and date D
     * give "L (D)".
     */
    private String getTimeRange(String weekString, String date) {
        StringBuilder stringBuilder = new StringBuilder(weekString);
        stringBuilder.append(" (");
        stringBuilder.append(date);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }

    /**
     * Shows the three class-wide rows. The row layout passed in must hold the eight ids the holder
     * binds.
     */
    class StatisticsClassStringAdapter extends ArrayAdapter<ClassPlansAnalysisBean.WeekEntity> {

        private int mResourceId;

        public StatisticsClassStringAdapter(Context context, int list_res, List<ClassPlansAnalysisBean.WeekEntity> strings) {
            super(context, list_res, strings);
            mResourceId = list_res;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View classView;
            ViewHolder viewHolder;
            // A recycled row already carries its ViewHolder as its tag, so views are looked up
            // only when a row is first inflated.
            if (convertView != null) {
                classView = convertView;
                viewHolder = (ViewHolder) classView.getTag();
            } else {
                classView = inflater.inflate(mResourceId, null);
                viewHolder = new ViewHolder(classView);
                classView.setTag(viewHolder);
            }
            ClassPlansAnalysisBean.WeekEntity weekEntity = getItem(position);
            // A null entry leaves the row's views untouched, so a recycled row keeps showing its
            // previous values.
            if (null != weekEntity) {
                // The label comes from the position, not the entry. A position beyond 2 keeps
                // whatever label the recycled row last showed.
                if (position == 0) {
                    viewHolder.class_anslysis_scrop_tv.setText(getTimeRange(getString(R.string.common_str_classplan_analys_lastweek), weekEntity.getTime_range()));
                } else if (position == 1) {
                    viewHolder.class_anslysis_scrop_tv.setText(getTimeRange(getString(R.string.common_str_classplan_analys_thisweek), weekEntity.getTime_range()));
                } else if (position == 2) {
                    viewHolder.class_anslysis_scrop_tv.setText(getTimeRange(getString(R.string.common_str_classplan_analys_thismonth), weekEntity.getTime_range()));
                }
                // Appending an empty string turns the number into text. An int passed to setText
                // would be taken as a string resource id.
                viewHolder.plan_nums_tv.setText(weekEntity.getAll_plan() + "");
                viewHolder.show_nums_tv.setText(weekEntity.getShow_plan_num() + "");
                viewHolder.observernote_nums_tv.setText(weekEntity.getNote_total() + "");
                viewHolder.observe_record_nums_tv.setText(weekEntity.getNote_ob_total() + "");
                viewHolder.observe_ok_nums_tv.setText(weekEntity.getStandard_total() + "");
                // Ratios are shown as received with a percent sign appended; for example, a value
                // of 45 becomes 45%.
                viewHolder.show_ratio_tv.setText(weekEntity.getShow_ratio() + "%");
                viewHolder.standard_ratio_tv.setText(weekEntity.getRatio() + "%");
            }
            return classView;
        }

        class ViewHolder {
            @BindView(R.id.class_anslysis_scrop_tv)
            TextView class_anslysis_scrop_tv;
            @BindView(R.id.plan_nums_tv)
            TextView plan_nums_tv;
            @BindView(R.id.show_nums_tv)
            TextView show_nums_tv;
            @BindView(R.id.observernote_nums_tv)
            TextView observernote_nums_tv;
            @BindView(R.id.observe_record_nums_tv)
            TextView observe_record_nums_tv;
            @BindView(R.id.observe_ok_nums_tv)
            TextView observe_ok_nums_tv;
            @BindView(R.id.show_ratio_tv)
            TextView show_ratio_tv;
            @BindView(R.id.standard_ratio_tv)
            TextView standard_ratio_tv;

            /**
             * ButterKnife.bind fills the annotated fields through the matching
             * ViewHolder_ViewBinding class, which throws if a required id is missing from the row.
             */
            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Shows the teacher's three rows with a layout that has no plan-count or show-ratio view but
     * adds observe_ok_ratio_tv.
     */
    class StatisticsMyStringAdapter extends ArrayAdapter<ClassMyAnalysisBean.WeekEntity> {

        private int mResourceId;

        public StatisticsMyStringAdapter(Context context, int list_res, List<ClassMyAnalysisBean.WeekEntity> strings) {
            super(context, list_res, strings);
            mResourceId = list_res;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View classView;
            ViewHolder viewHolder;
            if (convertView != null) {
                classView = convertView;
                viewHolder = (ViewHolder) classView.getTag();
            } else {
                classView = inflater.inflate(mResourceId, null);
                viewHolder = new ViewHolder(classView);
                classView.setTag(viewHolder);
            }
            ClassMyAnalysisBean.WeekEntity weekEntity = getItem(position);
            // Unlike the class adapter, this has no null check, so every entry in myanalysisData
            // must be non-null.
            if (position == 0) {
                viewHolder.class_anslysis_scrop_tv.setText(getTimeRange(getString(R.string.common_str_classplan_analys_lastweek), weekEntity.getTime_range()));
            } else if (position == 1) {
                viewHolder.class_anslysis_scrop_tv.setText(getTimeRange(getString(R.string.common_str_classplan_analys_thisweek), weekEntity.getTime_range()));
            } else if (position == 2) {
                viewHolder.class_anslysis_scrop_tv.setText(getTimeRange(getString(R.string.common_str_classplan_analys_thismonth), weekEntity.getTime_range()));
            }
            // The number is turned into text for the same reason as in the class adapter, so
            // setText does not treat it as a resource id.
            viewHolder.show_nums_tv.setText(weekEntity.getShow_plan_num() + "");
            viewHolder.observernote_nums_tv.setText(weekEntity.getNote_total() + "");
            viewHolder.observe_record_nums_tv.setText(weekEntity.getNote_ob_total() + "");
            viewHolder.observe_ok_nums_tv.setText(weekEntity.getStandard_total() + "");
            // This row has only one ratio, filled from getRatio with a percent sign appended.
            viewHolder.observe_ok_ratio_tv.setText(weekEntity.getRatio() + "%");
            return classView;
        }

        class ViewHolder {
            @BindView(R.id.class_anslysis_scrop_tv)
            TextView class_anslysis_scrop_tv;
            @BindView(R.id.show_nums_tv)
            TextView show_nums_tv;
            @BindView(R.id.observernote_nums_tv)
            TextView observernote_nums_tv;
            @BindView(R.id.observe_record_nums_tv)
            TextView observe_record_nums_tv;
            @BindView(R.id.observe_ok_nums_tv)
            TextView observe_ok_nums_tv;
            @BindView(R.id.observe_ok_ratio_tv)
            TextView observe_ok_ratio_tv;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
