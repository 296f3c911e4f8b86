/*
 * Lets a teacher choose which children of their class belong to one critical period, then submits
 * that choice. The period id and the children already assigned come from the launching intent, and
 * the class id comes from the cached teacher info. The full class roster is loaded from the
 * server, and roster entries whose child_id matches an assigned child are pre-marked. Taps in the
 * grid toggle entries and update the counter on the select label. Tapping that label posts the
 * chosen children, and a 200 result finishes with RESULT_OK so the caller can reload.
 */
package com.jalmeza.android.teacher.ui.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.tools.CriticalChildsAdapter;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.PostResult;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.tools.CriticalDetail;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.bean.tools.StudentList;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.StringUtils;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class CriticalChildListActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.gd_critical_childs)
    GridView childsGridView;

    @BindView(R.id.tv_critical_child_select)
    TextView tvChildSelect;

    /**
     * Intent extra key for the critical period id; CriticalInfoActivity puts it when starting this
     * screen for CHANGESTUDENT.
     */
    public static final String CRITICAL_PERIOD_ID = "critical_period_id";

    /**
     * Period id taken from the intent and sent as critical_period_id when the selection is
     * submitted.
     */
    private String CRITICAL_ID;

    /**
     * Replaced in initData by the list the caller passed under CHILD_DATA_BACK; it is used only to
     * pre-mark roster entries.
     */
    private List<CriticalDetail.ChildItem> childItems = new ArrayList<>();

    private TeacherInfo teacherInfo;

    private StudentList studentList;

    private CriticalChildsAdapter childAdapter;

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_critical_child_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void initData() {
        CRITICAL_ID = getIntent().getStringExtra(CRITICAL_PERIOD_ID);
        childItems = (List<CriticalDetail.ChildItem>) getIntent().getSerializableExtra(CriticalInfoActivity.CHILD_DATA_BACK);
        // The cached teacher info supplies class_id for the roster request.
        teacherInfo = (TeacherInfo) AppContext.getInstance().readCacheObject("_teacher_info");

        // Without teacher info or a period id, only a toast is shown: the grid gets no adapter, no
        // listeners are set and no roster is loaded.
        if (teacherInfo == null || StringUtils.isEmpty(CRITICAL_ID)) {
            ToastUtils.showToast(mContext.getString(R.string.error_try));
            return;
        }

        ivHeadLeft.setVisibility(View.VISIBLE);
        tvHeadMiddle.setVisibility(View.VISIBLE);
        tvHeadMiddle.setText("选择幼儿");

        childAdapter = new CriticalChildsAdapter(mContext);
        childsGridView.setAdapter(childAdapter);

        childsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flag is flipped on the StudentItem the adapter holds, so the choice stays in
                // the list that getChoosedChild reads on submit.
                StudentItem item = childAdapter.getItem(position);
                item.setIsChoosed(!item.isChoosed());
                childAdapter.notifyDataSetChanged();

                // The count is rebuilt over the whole list on every tap, so it stays right for
                // both select and deselect. Example: three children with two chosen; tapping a
                // chosen one makes the label read choose(1).
                int num = 0;
                List<StudentItem> list = childAdapter.getChildItems();
                for (StudentItem tem : list) {
                    if (tem.isChoosed()) {
                        num++;
                    }
                }

                tvChildSelect.setText(mContext.getString(R.string.choose) + "(" + num + ")");
            }
        });

        // The adapter must exist before this call, because the roster response adds its items to
        // it.
        initStudents();

        tvChildSelect.setOnClickListener(this);
        ivHeadLeft.setOnClickListener(this);
    }

    /**
     * Number of roster entries pre-marked from the caller's list; it is reset before each matching
     * pass.
     */
    private int choosedNum = 0;

    /**
     * 获取学生列表
     */
    private void initStudents() {
        Map<String, String> map = HttpConfig.getHttpMap();
        // The logged map still lacks class_id, which is added on the next line.
        GLogger.eSuper(map.toString());
        map.put("class_id", teacherInfo.getClass_id());
        NetworkUtils.getUrl("https://api.school.example/v1/class/childlist",
                map, new HttpRespondBack() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        showLoadingDialog();
                    }

                    @Override
                    protected void onRequestAfter() {
                        super.onRequestAfter();
                        dismissLoadingDialog();
                    }

                    @Override
                    protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                        if (!refreshTokenIsDead) {
                            initStudents();
                        } else {
                            checkUserLoggedStatus();
                        }
                    }

                    @Override
                    public void onResponse(String s) {
                        super.onResponse(s);
                        GLogger.eSuper(s);
                        studentList = StudentList.parseStudentList(s, true);

                        // A missing or empty roster leaves the grid empty and the counter
                        // untouched.
                        if (studentList == null || studentList.getResult().size() == 0) {
                            return;
                        }

                        List<StudentItem> result = studentList.getResult();
                        choosedNum = 0;
                        // Each assigned child is compared with every roster entry by child_id.
                        // Example: assigned [A, C] and roster [A, B, C] mark A and C, so
                        // choosedNum is 2 and the label reads choose(2).
                        for (CriticalDetail.ChildItem child : childItems) {
                            for (StudentItem item : result) {
                                if (item.getChild_id().equals(child.getChild_id())) {
                                    item.setIsChoosed(true);
                                    choosedNum++;
                                }
                            }
                        }
                        tvChildSelect.setText(mContext.getString(R.string.choose) + "(" + choosedNum + ")");
                        // The flags are set before the items reach the adapter, so the
                        // pre-selection shows on the first draw.
                        childAdapter.addData(result);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_critical_child_select:
                modifyChildren();
                break;
            case R.id.iv_head_left:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Uses a plain HashMap rather than HttpConfig.getHttpMap, so only the period id and the JSON
     * array of selected children are sent.
     */
    private void modifyChildren() {
        Map<String, String> params = new HashMap<>();
        params.put("critical_period_id", CRITICAL_ID);
        params.put("data", JSON.toJSONString(childAdapter.getChoosedChild()));

        GLogger.eSuper("s=" + params.toString());

        NetworkUtils.postUrl("https://api.school.example/v1/critical/modify", params, new HttpRespondBack() {
            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                if (!refreshTokenIsDead) {
                    modifyChildren();
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                PostResult postResult = PostResult.parsePostResult(s);
                GLogger.eSuper("s=" + s);
                // Any ret_code other than 200 keeps the screen open with a failure toast, so the
                // teacher can submit again.
                if (postResult.getRet_code() == 200) {
                    ToastUtils.showToast("提交成功");
                    setChangeChildBack();
                } else {
                    ToastUtils.showToast("提交失败,请重试");
                }
            }
        });
    }

    /**
     * The result intent carries no data; CriticalInfoActivity only checks RESULT_OK and then
     * fetches the detail again itself.
     */
    private void setChangeChildBack() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }
}
