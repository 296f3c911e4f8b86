/*
 * Shows one critical period's details for the teacher's class, together with the children
 * currently in it. The period item comes from the intent under CRITICAL_INFO and the class from
 * the cached teacher info. initData builds the title and the age-range footers, and
 * initCriticalDetail fetches the expressions, the proposal and the child lists. The grid's first
 * cell is a synthetic add-child entry: tapping it checks the roster and either opens
 * CriticalChildListActivity or first offers to create a class. Results returned under
 * CHANGESTUDENT or CREATE_CLASS_CHILDLIST trigger a reload or open the child picker.
 */
package com.jalmeza.android.teacher.ui.tools;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.tools.CriticalDetailChildAdapter;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.tools.CriticalContentItem;
import com.jalmeza.android.teacher.bean.tools.CriticalDetail;
import com.jalmeza.android.teacher.bean.tools.StudentList;
import com.jalmeza.android.teacher.network.CommonStatusListener;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.CreateClassProcessActivity;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.NewGridView;
import com.jalmeza.android.teacher.widget.dialog.NoticeCreateClassDialog;

import java.io.Serializable;
import java.util.Map;

import okhttp3.Request;

public class CriticalInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvEnter, tvMiss, tvProposal;
    private TextView tv_criticalInfo_title, tvFootL, tvFootR;

    private LinearLayout ll_critical_suggest, ll_critical_enter, ll_critical_miss;

    private LayoutInflater inflater;
    /**
     * Lower and upper ends of the age bracket, split on "到". The response handler uses them to
     * decide whether the below and exceeding footers may show.
     */
    private String lowOld, hightOld;

    @BindView(R.id.gv_critical_info)
    NewGridView gridViewHeadFooter;

    @BindView(R.id.root_sv)
    ViewGroup root_sv;

    private CriticalContentItem contentItem;

    private TeacherInfo teacherInfo;

    /**
     * Extra key for the child list handed to the picker; CriticalChildListActivity reads it under
     * the same name.
     */
    public static final String CHILD_DATA_BACK = "_child_data_back";

    /**
     * These three values are keys into the detail's child_list map and are also compared with each
     * ChildItem's period.
     */
    public static final String IN_PERIOD = "in_period";
    public static final String EXCEED_PERIOD = "exceed_period";
    public static final String BELOW_PERIOD = "below_period";


    /**
     * 选择幼儿返回
     */
    public static final int CHANGESTUDENT = 1001;


    /**
     * 创建班级后选择幼儿
     */
    public static final int CREATE_CLASS_CHILDLIST = 1002;

    private CriticalDetailChildAdapter childAdapter;

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_critical_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    public static final String CRITICAL_INFO = "_critical_info";

    @Override
    protected void initData() {

        // The content stays invisible until the detail request ends, and it stays hidden if either
        // guard below returns early.
        root_sv.setVisibility(View.INVISIBLE);

        inflater = LayoutInflater.from(mContext);
        contentItem = (CriticalContentItem) getIntent().getSerializableExtra(CRITICAL_INFO);

        if (contentItem == null) {
            ToastUtils.showToast(mContext.getString(R.string.error_try));
            return;
        }

        teacherInfo = (TeacherInfo) AppContext.getInstance().readCacheObject("_teacher_info");

        if (teacherInfo == null) {
            ToastUtils.showToast(mContext.getString(R.string.error_try));
            return;
        }

        ivHeadLeft.setVisibility(View.VISIBLE);
        tvHeadMiddle.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(this);

        ll_critical_suggest = (LinearLayout) findViewById(R.id.ll_critical_suggest);
        ll_critical_enter = (LinearLayout) findViewById(R.id.ll_critical_enter);
        ll_critical_miss = (LinearLayout) findViewById(R.id.ll_critical_miss);

        tvEnter = (TextView) findViewById(R.id.tv_criticalInfo_enter);
        tvMiss = (TextView) findViewById(R.id.tv_criticalInfo_miss);
        tvProposal = (TextView) findViewById(R.id.tv_criticalInfo_proposal);
        tv_criticalInfo_title = (TextView) findViewById(R.id.tv_criticalInfo_title);
        tvFootL = (TextView) findViewById(R.id.tv_critical_foot_l);
        tvFootR = (TextView) findViewById(R.id.tv_critical_foot_r);

        childAdapter = new CriticalDetailChildAdapter(mContext);
        gridViewHeadFooter.setAdapter(childAdapter);

        // Only the synthetic first entry has an addChild value; taps on real children return
        // without action.
        gridViewHeadFooter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CriticalDetail.ChildItem item = childAdapter.getItem(position);

                if (item == null || item.getAddChild() == null) {
                    return;
                }
                if ("_ADD_CHILD".equals(item.getAddChild())) {
                    loadStudentList();
                }
            }
        });

        // The footer logic in the response reads lowOld and hightOld, which are assigned further
        // down in this method.
        initCriticalDetail();

        String midTitle;
        // Example: name "X" with bracket "3到5" gives the title "X(3到5)"; an empty bracket gives
        // just "X".
        if (TextUtils.isEmpty(contentItem.getAge_bracket())) {
            midTitle = contentItem.getName();
        } else {
            midTitle = contentItem.getName() + "(" + contentItem.getAge_bracket() + ")";
        }

        tvHeadMiddle.setText(midTitle);

        // Html.fromHtml renders the font tag, so the period name appears in its own color inside
        // the sentence.
        String enter = "进入<font color='#444444'>" + contentItem.getName() + "</font>关键期的幼儿";
        tv_criticalInfo_title.setText(Html.fromHtml(enter));


        // Example: "3到5" gives lowOld "3" and hightOld "5", so the left footer reads "超过5" and the
        // right one "低于3". Without "到", both footers are hidden and both bounds stay null.
        if (contentItem.getAge_bracket().contains("到")) {
            lowOld = contentItem.getAge_bracket().split("到")[0];
            hightOld = contentItem.getAge_bracket().split("到")[1];
            tvFootL.setVisibility(View.VISIBLE);
            tvFootR.setVisibility(View.VISIBLE);
            tvFootL.setText("超过" + hightOld);
            tvFootR.setText("低于" + lowOld);
        } else {
            tvFootL.setVisibility(View.INVISIBLE);
            tvFootR.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Last parsed detail response; goChoiceChild takes the period id for the picker from it.
     */
    private CriticalDetail detail;

    /**
     * 获取班级关键期幼儿
     */
    private void initCriticalDetail() {
        Map<String, String> map = HttpConfig.getHttpMap();

        map.put("critical_period_id", contentItem.getCritical_period_id());
        map.put("class_id", teacherInfo.getClass_id());
        GLogger.eSuper(map.toString());
        NetworkUtils.getUrl("https://api.school.example/v1/critical/detail",
                map, new HttpRespondBack() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        showLoadingDialog();
                    }

                    @Override
                    protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                        if (!refreshTokenIsDead) {
                            initCriticalDetail();
                        } else {
                            checkUserLoggedStatus();
                        }
                    }

                    @Override
                    protected void onRequestAfter() {
                        super.onRequestAfter();
                        // The content is shown once the request ends, whatever its outcome.
                        root_sv.setVisibility(View.VISIBLE);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onResponse(String s) {
                        super.onResponse(s);
                        GLogger.eSuper(s);
                        detail = CriticalDetail.parseObjectCriticalDetail(s);
                        if (detail != null) {
                            // Each text section is hidden when its text is empty.
                            if (TextUtils.isEmpty(detail.getEntered_expression())) {
                                ll_critical_enter.setVisibility(View.GONE);
                            }

                            if (TextUtils.isEmpty(detail.getMiss_expression())) {
                                ll_critical_miss.setVisibility(View.GONE);
                            }

                            if (TextUtils.isEmpty(detail.getProposal())) {
                                ll_critical_suggest.setVisibility(View.GONE);
                            }

                            tvEnter.setText(detail.getEntered_expression());
                            tvMiss.setText(detail.getMiss_expression());
                            tvProposal.setText(detail.getProposal());
                        }

                        //在首位加入“添加幼儿”入口
                        CriticalDetail.ChildItem item = new CriticalDetail.ChildItem();
                        item.setAddChild("_ADD_CHILD");
                        childAdapter.getChildItems().add(0, item);
                        childAdapter.notifyDataSetChanged();

                        // Children are appended as exceeding, then within, then below the period,
                        // and each group is skipped when it is absent.
                        if (detail != null && detail.getChild_list() != null && detail.getChild_list().get(EXCEED_PERIOD) != null)
                            childAdapter.addData(detail.getChild_list().get(EXCEED_PERIOD));

                        if (detail != null && detail.getChild_list() != null && detail.getChild_list().get(IN_PERIOD) != null)
                        childAdapter.addData(detail.getChild_list().get(IN_PERIOD));

                        if (detail != null && detail.getChild_list() != null && detail.getChild_list().get(BELOW_PERIOD) != null)
                            childAdapter.addData(detail.getChild_list().get(BELOW_PERIOD));

                        // A size above 1 means at least one real child besides the add entry. A
                        // footer shows only when its bound exists and some child has the matching
                        // period. Example: bracket "3到5" with periods [in_period, below_period]
                        // hides the left footer and shows the right one.
                        if (childAdapter.getChildItems().size() > 1) {
                            if (!TextUtils.isEmpty(hightOld)) {
                                tvFootL.setVisibility(View.INVISIBLE);
                                for (CriticalDetail.ChildItem tagItem : childAdapter.getChildItems()) {
                                    if (TextUtils.equals(tagItem.getPeriod(), EXCEED_PERIOD)) {
                                        tvFootL.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                tvFootL.setVisibility(View.INVISIBLE);
                            }

                            if (!TextUtils.isEmpty(lowOld)) {
                                tvFootR.setVisibility(View.INVISIBLE);
                                for (CriticalDetail.ChildItem tagItem : childAdapter.getChildItems()) {
                                    if (TextUtils.equals(tagItem.getPeriod(), BELOW_PERIOD)) {
                                        tvFootR.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                tvFootR.setVisibility(View.INVISIBLE);
                            }

                        } else {
                            tvFootL.setVisibility(View.INVISIBLE);
                            tvFootR.setVisibility(View.INVISIBLE);
                        }
                    }
                });

    }

    /**
     * Fetches the roster only to choose the next step, and the list is not kept; the picker loads
     * it again itself.
     */
    private void loadStudentList() {

        Map<String, String> map = HttpConfig.getHttpMap();
        GLogger.eSuper(map.toString());
        map.put("class_id", teacherInfo.getClass_id());
        NetworkUtils.getUrl("https://api.school.example/v1/class/childlist",
                map, new HttpRespondBack() {
                    @Override
                    protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                        if (!refreshTokenIsDead) {
                            loadStudentList();
                        } else {
                            checkUserLoggedStatus();
                        }
                    }

                    @Override
                    public void onResponse(String s) {
                        super.onResponse(s);

                        GLogger.eSuper(s);

                        StudentList studentList = StudentList.parseStudentList(s, true);

                        if (studentList != null && studentList.getResult() != null && !studentList.getResult().isEmpty()) {
                            goChoiceChild();
                        } else {
                            // An empty or unparsable roster opens a dialog offering class
                            // creation. Confirming starts CreateClassProcessActivity, and an OK
                            // result from it opens the picker.
                            createClassNoticeDialog = new NoticeCreateClassDialog(mContext, new CommonStatusListener() {
                                @Override
                                public void onSuccess(Object commonresp) {
                                    startActivityForResult(new Intent(mContext,
                                            CreateClassProcessActivity.class)
                                            , CREATE_CLASS_CHILDLIST);
                                }

                                @Override
                                public void onError(Exception e) {
                                }

                                @Override
                                public void onFailure(int code, String message) {
                                }
                            });
                            createClassNoticeDialog.setCancelable(true);
                            // A cancel, such as back or an outside tap, just dismisses the dialog.
                            createClassNoticeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    createClassNoticeDialog.dismiss();
                                }
                            });

                            createClassNoticeDialog.show();
                        }
                    }
                });
    }

    /**
     * Kept in a field so the dialog can be dismissed when the window detaches.
     */
    private NoticeCreateClassDialog createClassNoticeDialog;

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (createClassNoticeDialog != null) {
            createClassNoticeDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the picker saves, the whole list is cleared, add entry included, because the new
        // response inserts it again.
        if (resultCode == RESULT_OK && requestCode == CHANGESTUDENT) {
            childAdapter.getChildItems().clear();
            initCriticalDetail();
        }

        if (requestCode == CREATE_CLASS_CHILDLIST && resultCode == RESULT_OK) {
            goChoiceChild();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The list passed is the adapter's own, with the synthetic add entry at index 0; the picker
     * only compares child_id values against the roster.
     */
    private void goChoiceChild() {
        Intent intent = new Intent(mContext, CriticalChildListActivity.class);
        intent.putExtra(CriticalChildListActivity.CRITICAL_PERIOD_ID, detail.getCritical_period_id());
        intent.putExtra(CriticalInfoActivity.CHILD_DATA_BACK, (Serializable) childAdapter.getChildItems());
        startActivityForResult(intent, CHANGESTUDENT);
    }
}
