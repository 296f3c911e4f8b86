/*
 * Lets a teacher pick a lesson plan and, optionally, a set of children, register that plan as a
 * resource on the server, and hand the result back to the screen that opened it. The opening
 * intent supplies the plan item, the header title and the plan id. The discover screen (request
 * 1102) fills retData, and the child picker (RESULT_GET_CHILD_LIST) replaces childItems. Saving
 * first posts the resource and keeps the returned id in createdResourceId, then posts the child
 * links if children were chosen. Only after that does it return retData through setResult and
 * finish.
 */
package com.jalmeza.android.teacher.ui.plans;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.tools.ObserverInfoChildAdapter;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.discover.CategoryItem;
import com.jalmeza.android.teacher.bean.plans.LessonPlanItem;
import com.jalmeza.android.teacher.bean.plans.PlanId;
import com.jalmeza.android.teacher.bean.tools.CriticalDetail;
import com.jalmeza.android.teacher.bean.tools.StudentList;
import com.jalmeza.android.teacher.network.CommonStatusListener;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.CreateClassProcessActivity;
import com.jalmeza.android.teacher.ui.tools.ObserverDiscoversActivity;
import com.jalmeza.android.teacher.ui.tools.PlanChildListActivity;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.StringUtils;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.NewGridView;
import com.jalmeza.android.teacher.widget.dialog.NoticeCreateClassDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the header back icon, the plan picker row and the save
 * button, routed by view id in onClick.
 */
public class ChoosePlansActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ll_choose_plan)
    LinearLayout ll_choose_plan;

    @BindView(R.id.tv_choose_name)
    TextView tv_choose_name;

    @BindView(R.id.tv_plans_save)
    TextView tv_plans_save;

    @BindView(R.id.gv_observer_child)
    NewGridView gvChild;

    private ObserverInfoChildAdapter childAdapter;

    /**
     * Read from the opening intent and returned unchanged in the result extras under the same key.
     */
    private LessonPlanItem planItem;
    private String timeTitle;
    private PlanId planID;
    /**
     * Stays null until a plan comes back from the discover screen, and savePlan refuses to run
     * while it is null.
     */
    private LessonPlanItem.Data retData;
    /**
     * Holds the server id of the resource already created for the current retData, so a repeated
     * save only relinks children instead of posting the resource again.
     */
    private String createdResourceId;

    /**
     * Holds the add tile plus any chosen children; the save paths treat a size above one as
     * "children were chosen".
     */
    private List<CriticalDetail.ChildItem> childItems = new ArrayList<>();
    /**
     * Request code for the child picker, matched again in onActivityResult.
     */
    public static final int RESULT_GET_CHILD_LIST = 1011;
    private static final int CREATE_CLASS_CHILDLIST = 100;
    private NoticeCreateClassDialog createClassNoticeDialog; //创建班级提示对话框

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_choose_plans;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void initData() {
        planItem = (LessonPlanItem) getIntent().getSerializableExtra("_add_plans_tag");
        timeTitle = getIntent().getStringExtra("_is_plans_from_title");
        planID = (PlanId) getIntent().getSerializableExtra("_is_plans_data");

        ivHeadLeft.setVisibility(View.VISIBLE);
        tvHeadMiddle.setVisibility(View.VISIBLE);

        tvHeadMiddle.setText(timeTitle);

        ivHeadLeft.setOnClickListener(this);
        ll_choose_plan.setOnClickListener(this);
        tv_plans_save.setOnClickListener(this);
        initChidList();

    }

    /**
     * 初始化孩子列表
     */
    private void initChidList() {
        childAdapter = new ObserverInfoChildAdapter(mContext);
        gvChild.setAdapter(childAdapter);

        // The placeholder carries the "_ADD_CHILD" marker and is inserted at index 0, so the grid
        // always starts with the add tile.
        CriticalDetail.ChildItem childItem = new CriticalDetail.ChildItem();
        childItem.setAddChild("_ADD_CHILD");
        childItems.add(0, childItem);
        childAdapter.addData(childItems);
        gvChild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                CriticalDetail.ChildItem item = childAdapter.getItem(position);
                // Only the add tile reacts to a click; tapping a child cell does nothing.
                if (item != null && item.getAddChild() != null && "_ADD_CHILD".equals(item.getAddChild())) {
                    goChoiceChild();
                }
            }
        });
    }

    /**
     * Cached result of AppContext.getAllStudent; it is filled on the first successful load and
     * then reused.
     */
    private StudentList studentList;

    /**
     * 进入选择孩子列表页面
     */
    private void goChoiceChild() {
        // While the cache is null or empty, every tap fetches the students first, and
        // loadStudentList opens the picker on success. Once students are cached, the picker opens
        // at once.
        if (studentList == null || studentList.getResult() == null || studentList.getResult().isEmpty()) {
            loadStudentList();
            return;
        }
        Intent childListIntent = new Intent(mContext, PlanChildListActivity.class);
        // The current selection is passed as the same extra key the picker sends back, which
        // onActivityResult then reads.
        childListIntent.putExtra("_child_data_back", (Serializable) childItems);
        startActivityForResult(childListIntent, RESULT_GET_CHILD_LIST);
    }

    private void loadStudentList() {
        AppContext.getAllStudent(new CommonStatusListener<StudentList>() {

            @Override
            public void onSuccess(StudentList commonresp) {
                studentList = commonresp;
                Intent childListIntent = new Intent(mContext, PlanChildListActivity.class);
                childListIntent.putExtra("_child_data_back", (Serializable) childItems);
                startActivityForResult(childListIntent, RESULT_GET_CHILD_LIST);
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                ToastUtils.showToast(getString(R.string.error_try));
            }

            // A request failure shows a dialog that offers to create a class; confirming it opens
            // the class creation flow under request code 100.
            @Override
            public void onFailure(int errorNo, String strMsg) {
                createClassNoticeDialog = new NoticeCreateClassDialog(mContext, new CommonStatusListener() {
                    @Override
                    public void onSuccess(Object commonresp) {
                        startActivityForResult(new Intent(mContext, CreateClassProcessActivity.class), CREATE_CLASS_CHILDLIST);
                    }

                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {

                    }
                });
                createClassNoticeDialog.setCancelable(true);
                createClassNoticeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling by back or an outside touch simply closes the dialog without
                        // starting class creation.
                        createClassNoticeDialog.dismiss();
                    }
                });
                createClassNoticeDialog.show();
            }
        });
    }


    @Override
    public void onDetachedFromWindow() {

        super.onDetachedFromWindow();
        // Closes any dialog still showing when the window goes away, so it is not left attached to
        // a detached window.
        if (createClassNoticeDialog != null) {
            createClassNoticeDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_choose_plan:
                getCategory();
                break;
            case R.id.tv_plans_save:
                savePlan();
                break;
            case R.id.iv_head_left:
                finish();
                break;
        }
    }

    /**
     * 保存方案
     */
    private void savePlan() {
        // There are three cases. With no plan picked, it only shows a toast. With a resource
        // already created, it relinks the children, or returns at once if none are chosen.
        // Otherwise it posts a new resource.
        if (retData == null){
            ToastUtils.showToast("请添加教案");
        }else if (createdResourceId != null) {
            // The resource already exists, so only the children are linked again.
            if (childItems.size() > 1) {
                addChild(createdResourceId);
            } else {
                setDataBacKToPlan();
            }
        }else {
            Map<String,String> params = new HashMap<>();
            // planID and planItem come from the intent and must be non-null here.
            params.put("plan_id",planID.getPlan_id());
            params.put("method",planItem.getMethod()+"");
            params.put("resource_id",retData.getLesson_plan_id());



            NetworkUtils.postUrl("https://app-api.example/v1/plan/addres", params, new HttpRespondBack() {
                @Override
                protected void onRequestAfter() {
                    super.onRequestAfter();
                    // The loading dialog is dismissed once the request ends, whatever the outcome.
                    dismissLoadingDialog();
                }

                @Override
                protected void onRetrieveRequest(boolean isLoggedFailed) {
                    // When the login has not failed, the whole save is retried, and it re-reads
                    // the current fields.
                    if (!isLoggedFailed) {
                        savePlan();
                    } else {
                        checkUserLoggedStatus();
                    }
                }

                @Override
                public void onResponse(String s) {
                    super.onResponse(s);
                    GLogger.eSuper("==dd=="+s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // On ret_code 200, "result" is the new resource id. It is stored both on
                        // retData, which goes back to the caller, and in createdResourceId.
                        if (jsonObject.optInt("ret_code") == 200){

                            retData.setPlan_resource_id(jsonObject.optString("result"));
                            createdResourceId = jsonObject.optString("result");
                            if (childItems.size() > 1){
                                addChild(jsonObject.optString("result"));
                            }else {
                                setDataBacKToPlan();
                                ToastUtils.showToast(getString(R.string.common_sys_net_200));
                            }
                        }else {
                            ToastUtils.showToast(getString(R.string.error_try));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * Builds the result intent and finishes, so every successful save path ends here.
     */
    private void setDataBacKToPlan() {
        Intent backData = new Intent();
        if (childItems.size() > 1){
            List<String> childList = new ArrayList<>();
            for (CriticalDetail.ChildItem item : childItems) {
                // Items with an empty child_id, such as the add tile, are skipped. For example,
                // [add tile, child 7, child 9] gives ["7", "9"].
                if (!StringUtils.isEmpty(item.getChild_id())) {
                    childList.add(item.getChild_id());
                }
            }
            //给孩子ID设置值
            retData.setChild_list(childList);
        }


        backData.putExtra("_add_plans_tag", planItem);
        backData.putExtra("_is_back_plans_data", retData);
        // RESULT_OK is what tells the caller that both extras are present.
        setResult(RESULT_OK, backData);
        finish();
    }

    /**
     * 添加孩子
     */
    public void addChild(final String plan_resource_id) {

        // With only the add tile in the list there is nothing to link, so no request is sent.
        if (childItems.size() > 1) {

            Map<String,String> params = new HashMap<>();
            StringBuilder childList = new StringBuilder();
            // Ids are joined with trailing commas: children 7 and 9 give "7,9,", which is trimmed
            // to "7,9" below.
            for(CriticalDetail.ChildItem item : childItems){
                if (!StringUtils.isEmpty(item.getChild_id())){
                    childList.append(item.getChild_id());
                    childList.append(",");
                }
            }
            GLogger.eSuper("child",childList.toString());

            params.put("plan_id", planID.getPlan_id());
            params.put("plan_resource_id", plan_resource_id);
            // If no item had an id, the buffer has no comma and the child_id parameter is left out
            // of the request entirely.
            if (childList.toString().contains(",")){
                params.put("child_id",childList.toString().substring(0,childList.length() - 1));
            }




            NetworkUtils.postUrl("https://app-api.example/v1/plan/addplanchild", params, new HttpRespondBack() {
                @Override
                protected void onRetrieveRequest(boolean isLoggedFailed) {
                    if (!isLoggedFailed) {
                        // The retry reuses the same resource id, so no second resource is created.
                        addChild(plan_resource_id);
                    } else {
                        ToastUtils.showToast(getString(R.string.common_sys_str_logstatus_conflict));
                        checkUserLoggedStatus();
                    }
                }


                @Override
                public void onResponse(String s) {
                    GLogger.eSuper("==dd=="+s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.optInt("ret_code") == 200){
                            // The screen returns only after the links are saved. On a failed
                            // ret_code it stays open, and since createdResourceId is set, the next
                            // save retries just the links.
                            setDataBacKToPlan();
                            ToastUtils.showToast(getString(R.string.common_sys_net_200));
                        }else {
                            ToastUtils.showToast(getString(R.string.error_try));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    }

    /**
     * 进入发现页面
     */
    private void getCategory() {
        Intent discoverIntent = new Intent(mContext, ObserverDiscoversActivity.class);
        // The flag puts the discover screen in selection mode; its choice comes back under request
        // code 1102.
        discoverIntent.putExtra(ObserverDiscoversActivity.CHOOSE_PLANS, true);
        startActivityForResult(discoverIntent, 1102);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RESULT_GET_CHILD_LIST && resultCode == RESULT_OK) {
            try {
                childItems.clear();
                // The list returned by the picker replaces childItems as a whole, and the adapter
                // is refreshed from it.
                childItems = (List<CriticalDetail.ChildItem>) data.getSerializableExtra("_child_data_back");
                childAdapter.addFilterData(childItems);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == 1102 && resultCode == RESULT_OK) {
            // A fresh plan pick starts a new Data object and clears createdResourceId, so the next
            // save creates a new resource instead of relinking children to the old one.
            retData = new LessonPlanItem.Data();
            createdResourceId = null;
            CategoryItem categoryItem = (CategoryItem) data.getSerializableExtra("_observer_get_contact");
            GLogger.eSuper(categoryItem.getLesson_plan_id() + "kkkk");
            retData.setLesson_plan_id(categoryItem.getLesson_plan_id());
            retData.setTitle(categoryItem.getTitle());
            tv_choose_name.setText(categoryItem.getTitle());
        }

        // The base class still sees every result after the handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
