/*
 * Shows a student's report for one evaluation category. The header shows score, title, name and
 * avatar, and the list below groups the category's sub-entries. onCreate requires a PassData
 * extra, initView takes the report and student from it, and initData fills the header, creates the
 * adapter and requests the report. On success filterData splits the returned entries into direct
 * children and grandchildren of the category. It then builds one combined bean per child, holding
 * its own grandchildren, and replaces the adapter's contents with them.
 */
package com.jalmeza.android.teacher.ui.tools;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.tools.EvalutationReportListAdapter;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.discover.PassData;
import com.jalmeza.android.teacher.bean.tools.EvaluationReportCombBean;
import com.jalmeza.android.teacher.bean.tools.EvaluationReportResultBean;
import com.jalmeza.android.teacher.bean.tools.EvaluationReportSingleBean;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.bean.tools.StudentReport;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class EvalutationReportActivity extends BaseActivity {
    /**
     * Replaced by the server's list on each successful load rather than added to.
     */
    private List<EvaluationReportSingleBean> reportlist = new ArrayList<>();
    /**
     * Cleared and rebuilt on every filterData call, then handed to the adapter.
     */
    private List<EvaluationReportCombBean> reportCombBeans = new ArrayList<>();
    /**
     * Both working lists are reused and are cleared at the start of each filterData pass.
     */
    private List<EvaluationReportSingleBean> secondList = new ArrayList<>();
    private List<EvaluationReportSingleBean> thirdList = new ArrayList<>();
    @BindView(R.id.cat_report_score_tv)
    TextView cat_report_score_tv;
    @BindView(R.id.cat_report_title_tv)
    TextView cat_report_title_tv;

    @BindView(R.id.cat_report_head_iv)
    ImageView cat_report_head_iv;

    @BindView(R.id.cat_report_child_name_tv)
    TextView cat_report_child_name_tv;

    @BindView(R.id.cat_report_score_detail_lv)
    ListView cat_report_score_detail_lv;

    private EvalutationReportListAdapter evalutationReportListAdapter;

    private StudentReport studentReport;
    private StudentItem studentItem;
    private PassData passdata;
    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_evalutation_report;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without PassData nothing is set up. initView and initData dereference the report and
        // student taken from it without further checks.
        passdata = (PassData) getIntent().getSerializableExtra("transfer_passdata");
        if (passdata != null) {
            initView();
            initData();
        } else {
            ToastUtils.showToast(getString(R.string.common_sys_str_data_error));
            finish();
        }

    }

    private void initView() {
        ivHeadLeft.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvHeadMiddle.setVisibility(View.VISIBLE);
        studentReport = passdata.getStudentReport();
        studentItem = passdata.getStudentItem();
    }

    @Override
    protected void initData() {
        tvHeadMiddle.setText(studentReport.getName());
        cat_report_score_tv.setText(studentReport.getScore() + "");
        // The category name is inserted into a fixed template to form the section title.
        cat_report_title_tv.setText(String.format("%s领域综合评估值", studentReport.getName()));
        String nickname ;
        // The nickname becomes a prefix only when it is non-empty: nickname "A" and name "B" give
        // "A - B", and an empty nickname gives just "B".
        if (TextUtils.isEmpty(studentItem.getNickname())) {
            nickname = "";
        } else nickname = studentItem.getNickname() + " - ";
        cat_report_child_name_tv.setText(nickname + studentItem.getName());
        ImageLoadTool.getInstance().loadImageChildbigRound(cat_report_head_iv, studentItem.getHead());
        evalutationReportListAdapter = new EvalutationReportListAdapter(this);
        cat_report_score_detail_lv.setAdapter(evalutationReportListAdapter);
        if (passdata != null && passdata.getStudentReport() != null) {
            // The category id is turned into a String for the parameters map, and filterData later
            // compares it against the text segments of each entry's combi.
            loadData(passdata.getStudentItem().getChild_id(), "" + passdata.getStudentReport().getCategory_id());
        }

    }

    private void loadData(final String child_id, final String category_id) {
        Map<String, String> params = new HashMap<>();
        params.put("child_id", child_id);
        params.put("category_id", category_id);
        NetworkUtils.getUrl("https://api.service.example/v1/evaluation/report", params, new HttpRespondBack() {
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
                // Reissues the same request while the refresh token is usable, and otherwise falls
                // back to the login check.
                if (!refreshTokenIsDead) {
                    loadData(child_id, category_id);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                try {
                    JSONUtil.respResultParse(s, EvaluationReportResultBean.class, new JSONUtil.OnRespResultListener<EvaluationReportResultBean>() {
                        @Override
                        public void success(EvaluationReportResultBean respresult) throws Exception {
                            // A null result, null report or empty report leaves the list as it
                            // was, so filterData only runs when there is something to group.
                            if (respresult != null && respresult.getReport() != null && !respresult.getReport().isEmpty()) {
                                reportlist = respresult.getReport();
                                filterData(category_id, reportlist);
                            }
                        }

                        @Override
                        public void failure(int code, String message) {
                            // Only codes at or below RET_CODE_CANSHOW show the generic error.
                            if (code <= JSONUtil.RET_CODE_CANSHOW) {
                                ToastUtils.showToast(EvalutationReportActivity.this.getString(R.string.common_sys_str_data_error));
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(EvalutationReportActivity.this.getString(R.string.common_sys_str_data_error));
                }
            }
        });
    }

    /**
     * Groups entries by their dash-separated combi path. The second-to-last segment is compared
     * with the category to find direct children, and the third-to-last to find grandchildren.
     */
    private void filterData(String category_id, List<EvaluationReportSingleBean> report) {
        if (report != null && report.size() > 0 && thirdList != null && secondList != null) {
            secondList.clear();
            thirdList.clear();
            String[] leveltree;
            for (EvaluationReportSingleBean r : report) {
                leveltree = r.getCombi().split("-");
                // Example with category_id "7": combi "3-7-21" splits to ["3","7","21"], and
                // element length-2 is "7", so the entry is a child. Combi "7-21-40" has "21" at
                // length-2 but "7" at length-3, so it becomes a grandchild. Entries matching
                // neither are dropped.
                if (TextUtils.equals(category_id, leveltree[leveltree.length - 2]))
                    secondList.add(r);
                else if (TextUtils.equals(category_id, leveltree[leveltree.length - 3]))
                    thirdList.add(r);
            }
            EvaluationReportCombBean reportCombBean;
            reportCombBeans.clear();
            for (EvaluationReportSingleBean secondr : secondList) {
                reportCombBean = new EvaluationReportCombBean();
                reportCombBean.setSecondfloorBean(secondr);
                List<EvaluationReportSingleBean> childlist = new ArrayList<>();
                reportCombBean.setThirdfloorBeans(childlist);
                // Each grandchild is attached to every child whose category id equals the
                // grandchild's second-to-last segment. In the example, "7-21-40" goes under the
                // child with category id "21". Grandchildren with no matching child are not shown.
                for (EvaluationReportSingleBean thirdr : thirdList) {
                    leveltree = thirdr.getCombi().split("-");
                    if (TextUtils.equals(secondr.getCategory_id(), leveltree[leveltree.length - 2]))
                        childlist.add(thirdr);
                }
                reportCombBeans.add(reportCombBean);
            }
            // Clearing before adding means a reload replaces the groups instead of appending
            // duplicates.
            evalutationReportListAdapter.clearList();
            evalutationReportListAdapter.addData(reportCombBeans);
        }
    }

}
