/*
 * Builds and submits a lesson plan for one date. The date parts and a class id arrive as intent
 * extras. The user then picks a plan in ObserverDiscoversActivity, picks the teaching object in an
 * AddTeachPlanPopupWindow and, for single teaching, picks a child in ObserverChildListActivity;
 * both pickers answer through onActivityResult. The add button checks those choices, converts the
 * date to epoch seconds and posts the plan with either the child's id or the class id. On a
 * successful reply the activity returns RESULT_OK and finishes.
 */
package com.jalmeza.android.teacher.ui.tasklist;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.discover.CategoryItem;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.tools.ObserverChildListActivity;
import com.jalmeza.android.teacher.ui.tools.ObserverDiscoversActivity;
import com.jalmeza.android.teacher.utils.DateUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.AddTeachPlanPopupWindow;
import com.jalmeza.android.teacher.widget.HeadTabView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class AddTeachPlanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the child picker. onActivityResult matches it together with RESULT_OK
     * before reading the child.
     */
    public static final int RESULT_GET_CHILD_LIST = 1011;


    @BindView(R.id.ll_choose_teaching_plan)
    RelativeLayout ll_choose_teaching_plan;
    @BindView(R.id.ll_choose_teaching_object)
    RelativeLayout ll_choose_teaching_object;
    @BindView(R.id.ll_choose_grade_child)
    RelativeLayout ll_choose_grade_child;
    @BindView(R.id.ll_add_teach_03)
    LinearLayout ll_add_teach_03;
    @BindView(R.id.ll_plan_add)
    LinearLayout ll_plan_add;
    @BindView(R.id.tv_choose_category_name)
    TextView tv_choose_category_name;
    @BindView(R.id.tv_teacher_object_name)
    TextView tv_teacher_object_name;
    @BindView(R.id.tv_child_name)
    TextView tv_child_name;
    @BindView(R.id.tv_plan_add)
    TextView tv_plan_add;
    @BindView(R.id.iv_child_head)
    ImageView iv_child_head;
    @BindView(R.id.rl_main_mid)
    RelativeLayout rl_main_mid;
    @BindView(R.id.tv_class_name)
    TextView tv_class_name;

    @BindView(R.id.tv_galler_middle)
    TextView tv_galler_middle;
    @BindView(R.id.iv_gallery_arrow)
    ImageView iv_gallery_arrow;


    private AddTeachPlanPopupWindow addTeachPlanPopupWindow;
    /**
     * Plan chosen in the plan picker. It stays null until that picker returns, and the add button
     * refuses to submit while it is null.
     */
    private CategoryItem item;
    /**
     * Child chosen in the child picker. When non-null, doAdd sends child_id; when null, it sends
     * class_id, so choosing whole-class teaching clears it.
     */
    private StudentItem childItem;

    /**
     * Date from the intent, defaulting to 0 when an extra is missing. The month is 1-based, since
     * getExecuteTimeStamp subtracts one before handing it to Calendar.
     */
    private int year_c=0;
    private int month_c=0;
    private int day_c=0;

    public static final String YEAR = "_year_";
    public static final String MONTH = "_month_";
    public static final String DAY = "_day_";
    private String classID="";

    public static final String CLASSID = "_class_id_";

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_add_teach_plan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        year_c = getIntent().getIntExtra(YEAR, 0);
        month_c = getIntent().getIntExtra(MONTH, 0);
        day_c = getIntent().getIntExtra(DAY, 0);
        // getStringExtra returns null when the extra is absent, replacing the empty-string
        // default.
        classID = getIntent().getStringExtra(CLASSID);
        // The extras must be read first because initView formats year_c, month_c and day_c into
        // the date title.
        initView();
        initData();
    }

    private void initView() {
        ivHeadLeft.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(this);
        ll_choose_teaching_plan.setOnClickListener(this);
        ll_choose_teaching_object.setOnClickListener(this);
        ll_choose_grade_child.setOnClickListener(this);
        ll_plan_add.setOnClickListener(this);
        rl_main_mid.setVisibility(View.VISIBLE);
        tv_galler_middle.setText(mContext.getString(R.string.common_str_addlessonplan));
        rl_main_mid.setOnClickListener(this);
        // The header's own middle text is hidden, and rl_main_mid shows the title and the date
        // instead.
        tvHeadMiddle.setVisibility(View.GONE);
        Configuration configuration = mContext.getResources().getConfiguration();
        // Chinese locales get DateUtils' default title format. Every other language gets the
        // English variant, which also takes a context.
        if (configuration.locale.getLanguage().endsWith("zh")) {
            tv_class_name.setText(DateUtils.getDateTitleForDetail(year_c, month_c, day_c));
        } else {
            tv_class_name.setText(DateUtils.getDateTitleForDetailEn(this, year_c, month_c, day_c));
        }
        iv_gallery_arrow.setVisibility(View.GONE);

    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_choose_teaching_plan:
                getCategory();
                break;
            case R.id.ll_choose_teaching_object:
                showAddTeachPlanPopupWindow();
                break;
            case R.id.ll_choose_grade_child:
                goChoiceChild();
                break;
            case R.id.ll_plan_add:
                // Checks run in this order. A plan must be chosen first. Then, if the child row is
                // visible (single teaching), a child must be chosen; otherwise the teaching object
                // must be chosen. The placeholder text still showing in a label is what marks a
                // choice as missing.
                if (item==null){
                    ToastUtils.showToast("请选择教案");
                }else if (ll_add_teach_03.getVisibility()==View.VISIBLE){
                    if (TextUtils.equals(tv_child_name.getText(),mContext.getString(R.string.please_choose))){
                        ToastUtils.showToast("请选择班级幼儿");
                    }else {
                        int timeStamp = getExecuteTimeStamp(year_c,month_c,day_c);
                        doAdd(item,timeStamp);
                    }
                }else {
                    if (TextUtils.equals(tv_teacher_object_name.getText(),mContext.getString(R.string.please_choose))){
                        ToastUtils.showToast("请选择教学对象");
                    }else {
                        int timeStamp = getExecuteTimeStamp(year_c,month_c,day_c);
                        doAdd(item,timeStamp);
                    }
                }
                break;
            case R.id.iv_head_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Request code for the plan picker, matched in onActivityResult.
     */
    private final int REQUEST_CHOOSE_PlANS = 1102;


    private void getCategory() {
        Intent intent = new Intent(mContext, ObserverDiscoversActivity.class);
        intent.putExtra(ObserverDiscoversActivity.CHOOSE_PLANS, true);
        startActivityForResult(intent, REQUEST_CHOOSE_PlANS);
    }


    private void goChoiceChild() {
        Intent intent = new Intent(mContext, ObserverChildListActivity.class);
        // Passes the current child, possibly null, along with a flag telling the list it was
        // opened from this screen.
        intent.putExtra("_child_data_back", childItem);
        intent.putExtra("_child_add_teach_plan", true);
        startActivityForResult(intent, RESULT_GET_CHILD_LIST);
    }


    private void doAdd(final CategoryItem categoryItem, final int execute_time) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("lesson_plan_id", "" + categoryItem.getLesson_plan_id());
        // Only one target is sent: child_id when a child was picked, otherwise class_id for the
        // whole class.
        if (childItem != null) {
            hashMap.put("child_id", "" + childItem.getChild_id());
        } else {
            hashMap.put("class_id", classID);
        }
        hashMap.put("execute_time", "" + execute_time);
        GLogger.eSuper("map", hashMap.toString());
        NetworkUtils.postUrl("https://api.example/v1/teachplan/addteachplan", hashMap, new HttpRespondBack() {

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

            // Unless the refresh token is reported dead, the same plan and time are re-sent
            // through doAdd; otherwise the login status check takes over.
            @Override
            protected void onRetrieveRequest(final boolean refreshTokenIsDead) {
                super.onRetrieveRequest(refreshTokenIsDead);
                if (!refreshTokenIsDead) {
                    doAdd(categoryItem, execute_time);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                try {
                    // An operation reported as successful but carrying empty data is still shown
                    // as an error, and the screen stays open.
                    JSONUtil.isOptSuccess(s, new JSONUtil.OptResultListener() {
                        @Override
                        public void success(String data) {
                            GLogger.eSuper("success-->>" + data);
                            if (TextUtils.isEmpty(data)) {
                                ToastUtils.showToast(R.string.error_try);
                            } else {
                                ToastUtils.showToast("添加教案成功");
                                Intent intent = new Intent();
                                intent.putExtra("", "");
                                setResult(RESULT_OK,intent);
                                finish();
                            }
                        }

                        @Override
                        public void failure(int retcode, String msg) {
                            ToastUtils.showToast(R.string.error_try);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(R.string.error_try);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast(R.string.error_try);
            }
        });


    }


    public void showAddTeachPlanPopupWindow() {
        // Tag 1 selects single teaching, tag 2 whole-class teaching, and tag 3 dismisses the
        // popup. Picking the option already shown does nothing, so a child that was already chosen
        // is kept.
        addTeachPlanPopupWindow = new AddTeachPlanPopupWindow(this, true, new AddTeachPlanPopupWindow.OnPopwindowClickListener() {@Override
        public void action(int tag) {
            switch (tag) {
                case 1:
                    if (!TextUtils.equals(mContext.getString(R.string.single_teaching),tv_teacher_object_name.getText())){
                        tv_teacher_object_name.setText(mContext.getString(R.string.single_teaching));
                        // Switching to single teaching shows the child row and resets the avatar
                        // and child name to the placeholder, so a child must be picked again.
                        ll_add_teach_03.setVisibility(View.VISIBLE);
                        ImageLoadTool.getInstance().load(iv_child_head, "", ImageLoadTool.optionsdefaultChild_Roundsmall);
                        tv_child_name.setText(mContext.getString(R.string.please_choose));
                        setAddTextColor();
                    }
                    break;
                case 2:
                    if (!TextUtils.equals(mContext.getString(R.string.all_teaching),tv_teacher_object_name.getText())){
                        tv_teacher_object_name.setText(mContext.getString(R.string.all_teaching));
                        // INVISIBLE hides the child row while keeping its space. The add check and
                        // setAddTextColor treat any state other than VISIBLE as whole-class
                        // teaching.
                        ll_add_teach_03.setVisibility(View.INVISIBLE);
                        // Clearing the child makes doAdd send class_id.
                        childItem = null;
                        setAddTextColor();
                    }
                    break;
                case 3:
                    if (addTeachPlanPopupWindow !=null){
                        addTeachPlanPopupWindow.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
        });
        addTeachPlanPopupWindow.show();
    }

    /**
     * on activity result
     *
     * @param requestCode The integer request code originally supplied to
     *           startActivityForResult(), allowing you to identify who this
     *           result came from.
     * @param resultCode The integer result code returned by the child activity
     *            through its setResult().
     * @param data An Intent, which can return result data to the caller
     *               (various data can be attached to Intent "extras").
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RESULT_GET_CHILD_LIST && resultCode == RESULT_OK) {
            // If data is null, the exception is caught and the previous child stays selected. A
            // missing extra instead sets childItem to null and leaves the labels as they were.
            try {
                childItem = (StudentItem) data.getSerializableExtra("_child_data_back");
                if (childItem != null) {
                        ImageLoadTool.getInstance().load(iv_child_head, childItem.getHead(), ImageLoadTool.optionsdefaultChild_Roundsmall);
                        tv_child_name.setText(childItem.getName() + childItem.getEnglish_name());
                    setAddTextColor();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == REQUEST_CHOOSE_PlANS && resultCode == RESULT_OK) {
            // The chosen plan arrives under "_observer_get_contact". Its title replaces the
            // placeholder, which lets the add check pass the plan step.
            item = (CategoryItem) data.getSerializableExtra("_observer_get_contact");
            tv_choose_category_name.setText(item.getTitle());
            setAddTextColor();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a popup that is still showing from outliving the activity's
        // window.
        if (addTeachPlanPopupWindow !=null){
            addTeachPlanPopupWindow.dismiss();
        }
    }


    // Execution time in seconds for the given date at a fixed time of day.
    private int getExecuteTimeStamp(int year,int month,int day){
        // Example: month 3 becomes Calendar month 2, the third month, and the time is set to
        // 10:16:16 in the device's default time zone. set() leaves the current milliseconds in
        // place, and the division by 1000 discards them, so repeated calls for the same day give
        // the same value.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day, 10, 16, 16);
        int timeinseconds = (int) (calendar.getTime().getTime() / 1000);
        GLogger.dSuper("getExecuteTimeStamp", "timeinseconds--> " + timeinseconds + "  year_c-->" + year + " month_c-->" + month + " day_c-->" + day);
        return timeinseconds;
    }

    private void setAddTextColor(){
        String temp =mContext.getString(R.string.please_choose);
        // When the child row is visible, the child label also counts; otherwise only the plan and
        // teaching-object labels do. If any of them still shows the placeholder, the add text is
        // dimmed to half-transparent white.
        if (ll_add_teach_03.getVisibility()==View.VISIBLE){
            if (TextUtils.equals(temp,tv_choose_category_name.getText())||TextUtils.equals(temp,tv_teacher_object_name.getText())||TextUtils.equals(temp,tv_child_name.getText())){
                tv_plan_add.setTextColor(ContextCompat.getColor(mContext, R.color.white_halfalpha));
            }else {
                tv_plan_add.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            }
        }else {
            if (TextUtils.equals(temp,tv_choose_category_name.getText())||TextUtils.equals(temp,tv_teacher_object_name.getText())){
                tv_plan_add.setTextColor(ContextCompat.getColor(mContext, R.color.white_halfalpha));
            }else {
                tv_plan_add.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            }
        }
    }
}
