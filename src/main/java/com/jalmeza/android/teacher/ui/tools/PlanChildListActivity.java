/*
 * Lets the user choose which children of the cached teacher's class to attach, starting from a
 * selection passed in through the CHILD_DATA_BACK extra. initData reads that selection and sets up
 * the grid, then initStudents fetches the class child list and pre-marks each child whose id
 * matches one in the selection. Each tap toggles a child and recounts the marks for the select
 * label. Tapping that label copies the marked children into new ChildItem objects, puts an
 * add-child placeholder in front, and returns the list under the same key with RESULT_OK.
 */
package com.jalmeza.android.teacher.ui.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.tools.CriticalChildsAdapter;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.tools.CriticalDetail;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.bean.tools.StudentList;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlanChildListActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.gd_critical_childs)
    GridView childsGridView;
    @BindView(R.id.tv_critical_child_select)
    TextView tvChildSelect;
    private CriticalChildsAdapter childAdapter;
    private StudentList studentList;
    private TeacherInfo teacherInfo;
    private String CRITICAL_ID;
    /**
     * Holds the caller's selection after initData reads the extra; modifyChildren then clears it
     * and refills it in place to build the result.
     */
    private List<CriticalDetail.ChildItem> childItems = new ArrayList<>();
    /**
     * Count of marked children, shown in the select label as the choose string followed by, for
     * example, (3).
     */
    private int choosedNum=0;
    /**
     * Intent extra key used both for the list passed in and for the list sent back as the result.
     */
    public static final String CHILD_DATA_BACK = "_child_data_back";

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
        // The caller's current selection, compared by child id with the server list once it
        // arrives.
        childItems = (List<CriticalDetail.ChildItem>) getIntent().getSerializableExtra(CHILD_DATA_BACK);
        teacherInfo = (TeacherInfo) AppContext.getInstance().readCacheObject("_teacher_info");
        // Without cached teacher info there is no class id to request, so the screen only shows an
        // error toast and sets up no views or listeners.
        if (teacherInfo == null) {
            ToastUtils.showToast(mContext.getString(R.string.error_try));
        } else {
            ivHeadLeft.setVisibility(View.VISIBLE);
            tvHeadMiddle.setVisibility(View.VISIBLE);
            tvHeadMiddle.setText("选择幼儿");
            childAdapter = new CriticalChildsAdapter(mContext);
            childsGridView.setAdapter(childAdapter);
            childsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                    StudentItem item = childAdapter.getItem(pos);
                    item.setIsChoosed(!item.isChoosed());
                    childAdapter.notifyDataSetChanged();
                    // Recounted from zero over every adapter item instead of adjusted by one, so
                    // the label stays right whatever count it showed before.
                    choosedNum = 0;
                    for (StudentItem tem : childAdapter.getChildItems()) {
                        if (tem.isChoosed()) {
                            choosedNum=choosedNum+1;
                        }
                    }
                    tvChildSelect
                            .setText(mContext.getString(R.string.choose) + "(" + choosedNum + ")");
                }
            });
            initStudents();
            tvChildSelect.setOnClickListener(this);
            ivHeadLeft.setOnClickListener(this);
        }
    }
    private void initStudents() {
        Map<String, String> map = HttpConfig.getHttpMap();
        GLogger.eSuper(map.toString());
        // The class id of the cached teacher decides whose children are listed.
        map.put("class_id", teacherInfo.getClass_id());
        NetworkUtils.getUrl("https://teacher-app-api.example/v1/class/childlist", map,
                new HttpRespondBack() {

                    @Override
                    protected void onRequestAfter() {
                        dismissLoadingDialog();
                    }

                    @Override
                    protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                        if (!refreshTokenIsDead)
                            initStudents();
                        else
                            checkUserLoggedStatus();
                    }

                    @Override
                    public void onResponse(String s) {
                        super.onResponse(s);
                        GLogger.eSuper(s);
                        studentList = StudentList.parseStudentList(s, true);
                        // An unparsed or empty list returns early, leaving the grid empty and the
                        // label unchanged.
                        if (studentList == null || studentList.getResult().size() == 0) {
                            return;
                        }
                        List<StudentItem> result = studentList.getResult();
                        // Each server child whose id equals an id in the caller's selection starts
                        // marked, so two matching ids give the label (2).
                        choosedNum = 0;
                        for (CriticalDetail.ChildItem item : childItems) {
                            for (StudentItem s1 : result) {
                                if (s1.getChild_id().equals(item.getChild_id())) {
                                    s1.setIsChoosed(true);
                                    choosedNum = choosedNum + 1;
                                }
                            }
                        }
                        tvChildSelect
                                .setText(mContext.getString(R.string.choose) + "(" + choosedNum + ")");
                        // The adapter gets the list only after the marks are set, so the grid
                        // shows them the first time it draws.
                        childAdapter.addData(result);

                    }
                });
    }
    @Override
    public void onClick(View view) {
       switch (view.getId()){
           case R.id.tv_critical_child_select:
               modifyChildren();
               break;
           case R.id.iv_head_left:
               finish();
               break;
       }
    }

    /**
     * Builds the result from the adapter state: childItems is cleared and refilled with a name,
     * gender and id copy of each marked child, so children unmarked in the grid drop out.
     */
    private void modifyChildren() {
        Intent intent = new Intent();
        childItems.clear();
        for (StudentItem s : childAdapter.getChildItems()) {
            if (s.isChoosed()) {
                CriticalDetail.ChildItem item = new CriticalDetail.ChildItem();
                item.setName(s.getName());
                item.setGender(s.getGender());
                item.setChild_id(s.getChild_id());
                childItems.add(item);
            }
        }
        // A placeholder entry carrying the add-child string is always inserted at index 0, ahead
        // of the chosen children, so the returned list is never empty.
        CriticalDetail.ChildItem item = new CriticalDetail.ChildItem();
        item.setAddChild("_ADD_CHILD");
        childItems.add(0, item);
        intent.putExtra(CHILD_DATA_BACK, (Serializable) childItems);
        setResult(RESULT_OK, intent);
        finish();
    }
}
