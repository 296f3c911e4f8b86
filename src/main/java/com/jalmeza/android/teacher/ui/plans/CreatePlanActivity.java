/*
 * Lets a teacher compose a lesson plan for one date and one of four plan types, pick courses and,
 * for the personal and group types, children, then post it and return the chosen type's tab index
 * to the caller. The launching screen passes the initial date, class id and type as intent extras,
 * which onCreate reads before building the header, course list and type radio group. Course and
 * child picks come back through onActivityResult. Courses are mirrored into the static
 * selectCategorys list, which the adapter's checkbox listener also edits and onDestroy empties.
 * Sending validates the selection, converts the date to seconds and calls doAdd, which may also
 * fire a separate group-creation request.
 */
package com.jalmeza.android.teacher.ui.plans;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.plans.CreatePlanCourseAdapter;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.discover.CategoryItem;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.bean.tools.StudentList;
import com.jalmeza.android.teacher.fragment.tools.MultiChildListFragment;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.SelectCourseActivity;
import com.jalmeza.android.teacher.ui.tools.ObserverForMultiChildListActivity;
import com.jalmeza.android.teacher.utils.DateUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.utils.Utils;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.dialog.CalendarDialog;
import com.jalmeza.android.teacher.widget.dialog.ClassPlanChangeConfirmDialog;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 创建教案
 * <p>
 * 共有4种类型:个人,小组,班级,户外
 */
public class CreatePlanActivity extends BaseActivity {

    /**
     * Request code used by openActivityForResult; the launching activity receives this activity's
     * RESULT_OK result under it.
     */
    public static final int CODE_OPEN_CREATE_PLAN = 0x3E9;

    /**
     * Request code under which onActivityResult reads a single StudentItem;
     * openSelectedChildActivity starts the single-choice picker with the literal 1002, which
     * equals this value.
     */
    public static final int CODE_SELECT_CHILDREN = 0x3EA;

    /**
     * Plan type codes; the chosen one is sent as the "type" field and also picks the radio button
     * and the result tab index, 0 to 3 in declaration order.
     */
    public static final int TYPE_CLASS_PLAN_PERSONAL = 10;//个人

    public static final int TYPE_CLASS_PLAN_GROUP = 20;//小组

    public static final int TYPE_CLASS_PLAN_TEAM = 30;//班级

    public static final int TYPE_CLASS_PLAN_OUTDOORS = 40;//户外

    @BindView(R.id.select_date_tv)
    TextView selectedDateTv;

    @BindView(R.id.children_content_tv)
    TextView childrenContentTv;

    @BindView(R.id.course_title_tv)
    TextView courseTitleTv;

    @BindView(R.id.courses_lv)
    ListView coursesLv;//教案列表（选择教案列表）

    // 类型选择
    @BindView(R.id.type_rg)
    RadioGroup typeRg;

    /**
     * Shown only for personal and group plans; team and outdoors plans are sent by class id
     * instead of child ids, so this section is hidden for them.
     */
    @BindView(R.id.add_children_parent)
    LinearLayout addChildrenParent;//添加孩子的父布局

    @BindView(R.id.add_course_parent)
    LinearLayout addCourseParent;//添加教案的父布局

    /**
     * Selected date parts, seeded from the intent (0 when absent) and replaced by the calendar
     * dialog; the same three values feed both the displayed text and the send timestamp.
     */
    private int year_c;

    private int month_c;

    private int day_c;

    /**
     * Holds the courses shown in the list; the checked flags on its items decide what
     * onActivityResult copies into selectCategorys.
     */
    private CreatePlanCourseAdapter mAdapter;

    /**
     * Static, so it is shared by every instance and lives until onDestroy clears and nulls it;
     * checkedCondition treats null or empty as no course chosen.
     */
    public static List<CategoryItem> selectCategorys;//所选教案列表

    /**
     * Kept so showCalendarDialog can tell whether a calendar is already on screen.
     */
    private CalendarDialog calendarDialog;

    /**
     * Children sent with personal and group plans; picker results replace the whole list rather
     * than adding to it.
     */
    private List<StudentItem> childList = new ArrayList<>();//选中的宝宝列表

    /**
     * Sent as class_id only for team and outdoors plans.
     */
    private String classID = "";

    /**
     * Date parts, class id and type are stored under the keys onCreate reads back; a type outside
     * the four TYPE_CLASS_PLAN_ constants leaves every radio button unchecked.
     */
    public static void openActivityForResult(BaseActivity context, int year_c, int month_c, int day_c, String classID, int type) {
        Intent intent = new Intent(context, CreatePlanActivity.class);
        intent.putExtra("_year_", year_c);
        intent.putExtra("_month_", month_c);
        intent.putExtra("_day_", day_c);
        intent.putExtra("_class_id_", classID);
        intent.putExtra("type", type);
        context.startActivityForResult(intent, CODE_OPEN_CREATE_PLAN);
    }

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_create_plan;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate and before initView, because initView formats the date and
        // checks the radio button from these fields.
        year_c = getIntent().getIntExtra("_year_", 0);
        month_c = getIntent().getIntExtra("_month_", 0);
        day_c = getIntent().getIntExtra("_day_", 0);
        classID = getIntent().getStringExtra("_class_id_");
        // Falls back to the personal type when the caller sent none.
        type = getIntent().getIntExtra("type", TYPE_CLASS_PLAN_PERSONAL);//上一个页面传过来的教案类型

        initView();
        // initData is empty in this class, so this call does nothing here.
        initData();
    }

    /**
     * The initializer runs before onCreate, so this default is always overwritten by the intent
     * value or its fallback.
     */
    private int type = TYPE_CLASS_PLAN_PERSONAL;

    private void initView() {
        selectedDateTv.setText(dateFormat(year_c, month_c, day_c));

        // Swaps the back arrow for a text cancel button and adds a right-hand send button; both
        // clicks are routed through onViewClicked.
        head_left_two_tv.setVisibility(View.VISIBLE);
        head_left_two_tv.setText(R.string.common_str_cancel);
        head_left_two_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        ivHeadLeft.setVisibility(View.GONE);

        tv_head_right_one.setVisibility(View.VISIBLE);
        tv_head_right_one.setText(R.string.common_str_send_plan);
        tv_head_right_one.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        tv_head_right_one.setTextColor(getResources().getColor(R.color.text_52b));

        head_left_two_tv.setTextColor(getResources().getColor(R.color.text_52b));
        tvHeadMiddle.setVisibility(View.VISIBLE);
        tvHeadMiddle.setTextColor(Color.WHITE);
        tvHeadMiddle.setText(R.string.common_str_create_plan);

        mAdapter = new CreatePlanCourseAdapter();
        // Keeps selectCategorys in step with the checkboxes: checking adds the item once,
        // unchecking removes it, and the item's own flag is updated so a later rebuild in
        // onActivityResult sees the same state.
        mAdapter.setChangeListener(new CreatePlanCourseAdapter.ICheckBoxChangeListener() {
            @Override
            public void onCheckedChange(boolean checked, CategoryItem item) {
                // The static list may be null after another instance's onDestroy, so it is created
                // lazily here.
                if (selectCategorys == null) {
                    selectCategorys = new ArrayList<>();
                }
                if (checked) {
                    if (!selectCategorys.contains(item)) {
                        selectCategorys.add(item);
                    }
                } else {
                    if (selectCategorys.contains(item)) {
                        selectCategorys.remove(item);
                    }
                }
                item.setChecked(checked);
            }
        });
        coursesLv.setAdapter(mAdapter);

        // 根据传递过来的type改变选中的按钮
        changeChecked2Type(type);

        //类型选择
        typeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Runs for every change, including ones made in code by changeChecked2Type. tempType
            // captures the type before the switch below overwrites it, so a cancel in the dialog
            // can restore it.
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                //临时类型
                tempType = type;
                // With the prompt turned off, switching clears the chosen children and courses at
                // once.
                if (!AppContext.SPTools.getClassPlanChangeConfirmShowFlag()) {//不再提示,直接切换
                    changePlanType();
                } else {//是否有必要提示,有选则提示并是否确定切换
                    // No prompt is needed when the adapter has no courses and the children text is
                    // blank; the selections are cleared anyway.
                    if ((mAdapter.getData() == null || mAdapter.isEmpty()) &&
                            (TextUtils.isEmpty(childrenContentTv.getText().toString()))) {//无不需提示
                        changePlanType();
                    } else {//有选择,则要提示是否确认
                        // canceling is true only during the programmatic re-check in
                        // onCancelDismiss, so that nested call does not open a second dialog.
                        if (!canceling) {//取消类型的选择，放弃提示
                            // Dismisses any earlier prompt so only one is on screen.
                            if (classPlanChangeConfirmDialog != null && classPlanChangeConfirmDialog.isShowing()) {
                                classPlanChangeConfirmDialog.dismiss();
                            }
                            classPlanChangeConfirmDialog = new ClassPlanChangeConfirmDialog(mContext);
                            classPlanChangeConfirmDialog.setOnTipMiss(new ClassPlanChangeConfirmDialog.OnTipMiss() {
                                @Override
                                public void onTidDismiss() {//确认切换
                                    // Confirming clears children and courses; the new type was
                                    // already set by the switch below when the dialog opened.
                                    canceling = false;
                                    changePlanType();
                                }

                                @Override
                                public void onCancelDismiss() {//取消选中
                                    // Restores the previous type and button; changeChecked2Type
                                    // fires this listener again, and canceling suppresses the
                                    // prompt during that nested call.
                                    canceling = true;
                                    type = tempType;
                                    changeChecked2Type(tempType);//切回原来的
                                    canceling = false;
                                }
                            });
                            classPlanChangeConfirmDialog.show();
                        }
                    }
                }
                // The type and the children section's visibility change immediately, before any
                // dialog answer; e.g. moving from personal to team hides the children row and sets
                // type to 30.
                switch (checkedId) {
                    case R.id.personal_rb://个人
                        addChildrenParent.setVisibility(View.VISIBLE);
                        type = TYPE_CLASS_PLAN_PERSONAL;
                        break;
                    case R.id.group_rb://小组
                        addChildrenParent.setVisibility(View.VISIBLE);
                        type = TYPE_CLASS_PLAN_GROUP;
                        break;
                    case R.id.team_rb://班级
                        addChildrenParent.setVisibility(View.GONE);
                        type = TYPE_CLASS_PLAN_TEAM;
                        break;
                    case R.id.outdoors_rb://户外
                        addChildrenParent.setVisibility(View.GONE);
                        type = TYPE_CLASS_PLAN_OUTDOORS;
                        break;
                }
            }
        });
    }

    /**
     * Type in effect before the latest radio change; onCancelDismiss restores it.
     */
    private int tempType = TYPE_CLASS_PLAN_PERSONAL;

    /**
     * Set before createGroup is called so a retried doAdd for the same send does not create the
     * group twice; checkedCondition resets it for each new send.
     */
    private boolean groupRequested = false;

    /**
     * Checks the button for a type code; unknown codes check nothing. Checking a different button
     * triggers the group listener once it is attached.
     */
    private void changeChecked2Type(int type) {
        switch (type) {
            case TYPE_CLASS_PLAN_PERSONAL:
                typeRg.check(R.id.personal_rb);
                break;
            case TYPE_CLASS_PLAN_GROUP:
                typeRg.check(R.id.group_rb);
                break;
            case TYPE_CLASS_PLAN_TEAM:
                typeRg.check(R.id.team_rb);
                // At startup this runs before the group listener is attached, so the children
                // section must be hidden here for the team and outdoors types.
                addChildrenParent.setVisibility(View.GONE);
                break;
            case TYPE_CLASS_PLAN_OUTDOORS:
                typeRg.check(R.id.outdoors_rb);
                addChildrenParent.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Clears both selections; the radio listener calls it whenever a type switch goes ahead.
     */
    private void changePlanType() {
        clearChildrenList();
        clearSelectCourse();
    }

    /**
     * 是否需要弹窗提示,确认是否切换类型
     */
    private boolean needPop() {
        boolean flag = false;
        if (childList == null || mAdapter == null) {
            return false;
        }
        if (type == TYPE_CLASS_PLAN_PERSONAL || type == TYPE_CLASS_PLAN_GROUP) {
            if (childList.isEmpty() && mAdapter.isEmpty()) {//两者均空,无需提醒
                flag = false;
            } else {
                flag = true;
            }
        } else {
            flag = !mAdapter.isEmpty();//不为空才提示
        }
        return flag;
    }

    /**
     * Set only while onCancelDismiss re-checks the previous button.
     */
    private boolean canceling = false;

    /**
     * 清空之前可能已选择的宝宝列表
     */
    private void clearChildrenList() {
        // Emptying the list makes setChildContentTv write an empty string, so the children text
        // that checkedCondition tests becomes blank.
        childList.clear();
        setChildContentTv(childList);
        childrenContentTv.setText("");
    }

    /**
     * 清空之前已选择的教案列表
     */
    private void clearSelectCourse() {
        // Null checks allow clearing before the adapter or the static list exists.
        if (mAdapter != null) {
            mAdapter.clearItems();
        }
        if (selectCategorys != null) {
            selectCategorys.clear();
        }
    }

    /**
     * 切换教案类型确认弹窗
     */
    private ClassPlanChangeConfirmDialog classPlanChangeConfirmDialog;

    /**
     * One handler for the date row, the two add icons and both header buttons.
     */
    @OnClick({R.id.select_date_ll, R.id.add_child_iv, R.id.add_course_iv, R.id.tv_head_right_one, R.id.head_left_two_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.select_date_ll:
                showCalendarDialog();
                break;
            case R.id.add_child_iv://添加宝宝
                openSelectedChildActivity();
                break;
            case R.id.add_course_iv://添加教案
                openSelectCourseActivity();
                break;
            case R.id.tv_head_right_one://发送课程
                checkedCondition();
                break;
            case R.id.head_left_two_tv://取消
                finish();
                break;
        }
    }

    private void openSelectCourseActivity() {
        SelectCourseActivity.openActivityForResult(this, type);
    }

    /**
     * 打开选择宝宝页面,个人教案单选,其他多选
     */
    private void openSelectedChildActivity() {
        // Both branches preload the current children as a StudentList so the picker can show them;
        // personal plans use single choice under request code 1002 (CODE_SELECT_CHILDREN), other
        // types use multi choice under 1011.
        if (type == TYPE_CLASS_PLAN_PERSONAL) {
            Intent intent = new Intent(mContext, ObserverForMultiChildListActivity.class);
            if (childList != null && !childList.isEmpty()) {
                StudentList choicedBean = new StudentList();
                choicedBean.setResult(childList);
                intent.putExtra("_child_data_back", choicedBean);
            }
            intent.putExtra("type", MultiChildListFragment.TYPE_SINGLE);
            startActivityForResult(intent, 1002);
        } else {
            Intent intent = new Intent(mContext, ObserverForMultiChildListActivity.class);
            if (childList != null && !childList.isEmpty()) {
                StudentList choicedBean = new StudentList();
                choicedBean.setResult(childList);
                intent.putExtra("_child_data_back", choicedBean);
            }
            intent.putExtra("type", MultiChildListFragment.TYPE_MULTI_MUST);
            intent.putExtra("show_all", false);
            startActivityForResult(intent, 1011);
        }
    }

    /**
     * 弹出日历dialog
     */
    public void showCalendarDialog() {
        // A new dialog is built only when none is showing, so repeated taps do not stack dialogs.
        if (calendarDialog == null || !calendarDialog.isShowing()) {
            // Opens on today's date, not on the currently selected one.
            calendarDialog = new CalendarDialog(this.mContext, new Date());
            calendarDialog.setCancelable(true);
            calendarDialog.setCanceledOnTouchOutside(true);
            calendarDialog.setOnDateSelectedBack(new CalendarDialog.onDateSelectedBack() {
                @Override
                public void onDateBack(int year, int monthOfYear, int dayOfMonth) {
                    // The text and the three fields change together, so the sent timestamp matches
                    // the shown date.
                    selectedDateTv.setText(dateFormat(year, monthOfYear, dayOfMonth));
                    year_c = year;
                    month_c = monthOfYear;
                    day_c = dayOfMonth;
                }
            });
            calendarDialog.show();
        }
    }

    /**
     * Renders the Date that DateUtils.getDate builds from the same parts used for the timestamp,
     * as a four-digit year, two-digit month and two-digit day joined by slashes.
     */
    private String dateFormat(int year, int month, int day) {
        Date date = DateUtils.getDate(year, month, day);
        DateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        return format.format(date);
    }

    /**
     * @param execute_time 执行日期的时间戳(秒)
     */
    private void doAdd(final int execute_time) {
        // Form fields are all strings; lesson_plan_id and child_id are comma-joined ids, e.g. ids
        // 3 and 8 give "3,8".
        Map<String, String> map = new HashMap<>();//添加教案所需内容
        if (selectCategorys != null && !selectCategorys.isEmpty()) {
            StringBuilder planStr = new StringBuilder();
            int size = selectCategorys.size();
            for (int i = 0; i < size; i++) {
                planStr.append(selectCategorys.get(i).getLesson_plan_id());
                // No separator after the last id, so there is no trailing comma.
                if (i < size - 1) {
                    planStr.append(",");
                }
            }
            map.put("lesson_plan_id", planStr.toString());
        }
        // Team and outdoors plans address the whole class, so no child ids are sent for them.
        if (type == TYPE_CLASS_PLAN_TEAM || type == TYPE_CLASS_PLAN_OUTDOORS) {
            map.put("class_id", classID);
        } else {
            if (childList != null && !childList.isEmpty()) {
                StringBuilder childStr = new StringBuilder();
                int size = childList.size();
                for (int i = 0; i < size; i++) {
                    childStr.append(childList.get(i).getChild_id());
                    if (i < size - 1) {
                        childStr.append(",");
                    }
                }
                map.put("child_id", childStr.toString());
                // A group is created only for two or more children, in a separate request that
                // this send does not wait for.
                if (childList.size() >= 2 && !groupRequested) {//大于等于2创建小组
                    groupRequested = true;
                    createGroup(childList);
                }
            }
        }
        map.put("execute_time", "" + execute_time);
        map.put("type", "" + type);
        GLogger.eSuper("map", map.toString());
        // onBefore and onRequestAfter bracket the request with the loading dialog.
        NetworkUtils.postUrl("https://api.example/v1/teachplan/addteachplan", map, new HttpRespondBack() {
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

            // While the login is still alive the whole send is repeated with the same timestamp;
            // otherwise the login status check takes over.
            @Override
            protected void onRetrieveRequest(boolean loginDie) {
                super.onRetrieveRequest(loginDie);
                if (!loginDie) {
                    doAdd(execute_time);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    JSONUtil.isOptSuccess(response, new JSONUtil.OptResultListener() {
                        @Override
                        public void success(String result) {
                            GLogger.eSuper("success-->>" + result);
                            // An empty success payload is treated as an error and the activity
                            // stays open.
                            if (TextUtils.isEmpty(result)) {
                                ToastUtils.showToast(R.string.error_try);
                            } else {
                                ToastUtils.showToast("添加教案成功");
                                Intent intent = new Intent();
                                // The result carries the caller's tab index, not the type code:
                                // personal 0, group 1, team 2, outdoors 3.
                                int position = 0;
                                //根据选中类型,重回界面展示的tab
                                switch (type) {
                                    case TYPE_CLASS_PLAN_PERSONAL:
                                        position = 0;
                                        break;
                                    case TYPE_CLASS_PLAN_GROUP:
                                        position = 1;
                                        break;
                                    case TYPE_CLASS_PLAN_TEAM:
                                        position = 2;
                                        break;
                                    case TYPE_CLASS_PLAN_OUTDOORS:
                                        position = 3;
                                        break;
                                }
                                intent.putExtra("type", position);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }

                        @Override
                        public void failure(int errno, String msg) {
                            ToastUtils.showToast(R.string.error_try);
                        }
                    });
                } catch (Exception e) {
                    // Any exception while handling the response ends in the same generic error
                    // toast.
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

    /**
     * 请求接口为所选宝宝创建分组
     */
    private void createGroup(final List<StudentItem> items) {
        // Starts from the access-token map from HttpConfig and adds the comma-joined child ids.
        Map<String, String> map = HttpConfig.getAccessTokenMap();
        map.put("child_id", getChildIds(items));
        NetworkUtils.postUrl("https://api.example/v1/childgroup/create", map, new HttpRespondBack() {

            // With a dead refresh token nothing further happens for this request.
            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                // Retries itself only when refreshTokenIsDead is false.
                if (!refreshTokenIsDead) {
                    createGroup(items);
                }
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // A success result is only logged and a server failure is ignored; only a
                // transport error shows a toast.
                JSONUtil.isOptSuccess(response, new JSONUtil.OptResultListener() {
                    @Override
                    public void success(String result) {
                        GLogger.dSuper("createGroup", "result: " + result);
                    }

                    @Override
                    public void failure(int errno, String msg) {

                    }
                });
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast(R.string.common_str_child_group_delfail);
            }
        });
    }

    /**
     * Example: ids 4 and 9 build "4,9," and the substring drops the final comma to give "4,9";
     * null or empty input gives "".
     */
    private String getChildIds(List<StudentItem> items) {
        StringBuilder sb = new StringBuilder();
        if (items != null && items.size() > 0) {
            for (StudentItem item : items) {
                sb.append(item.getChild_id()).append(",");
            }
            return sb.substring(0, sb.length() - 1);
        }

        return "";
    }

    /**
     * Requires at least one course and, for personal and group plans, a non-blank children text,
     * which setChildContentTv fills from childList.
     */
    private void checkedCondition() {
        if (selectCategorys == null || selectCategorys.isEmpty()) {
            ToastUtils.showToast(R.string.common_str_select_course2);
            return;
        }
        if (type != TYPE_CLASS_PLAN_TEAM && type != TYPE_CLASS_PLAN_OUTDOORS) {//个人教案 小组教案需选择宝宝
            if (TextUtils.isEmpty(childrenContentTv.getText().toString())) {
                ToastUtils.showToast(R.string.common_str_select_children);
                return;
            }
        }
        // Seconds since the epoch for the selected date, narrowed to int.
        int execute = (int) (DateUtils.getDate(year_c, month_c, day_c).getTime() / 1000);
        // Reset per send so createGroup can run once for this attempt.
        groupRequested = false;
        doAdd(execute);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results without data, and OK results without extras, are ignored.
        if (data == null) return;
        if (data.getExtras() == null && resultCode == RESULT_OK) return;

        if (requestCode == CODE_SELECT_CHILDREN) {//个人教案单选宝宝
            try {

                // The single-choice picker returns one StudentItem, which replaces the whole child
                // list.
                StudentItem childItem = (StudentItem) data.getSerializableExtra("_child_data_back");

                if (childItem != null) {
                    childList = new ArrayList<>();
                    childList.add(childItem);
                    setChildContentTv(childList);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 1012) {
            // A returned list is passed through Utils.removeRepeat with the adapter's current data
            // before being added; otherwise a single CategoryItem under "_observer_get_contact" is
            // marked checked and merged the same way.
            List<CategoryItem> itemList = (List<CategoryItem>) data.getSerializableExtra("itemList");
            if (itemList != null) {
                Utils.removeRepeat(mAdapter.getData(), itemList);
                mAdapter.addItemList(itemList);
            } else {
                Serializable serializable = data.getSerializableExtra("_observer_get_contact");
                if (serializable != null && serializable instanceof CategoryItem) {//单选
                    List<CategoryItem> data2s = new ArrayList<>();
                    CategoryItem data2 = (CategoryItem) serializable;
                    data2.setChecked(true);
                    data2s.add(data2);
                    Utils.removeRepeat(mAdapter.getData(), data2s);
                    mAdapter.addItemList(data2s);
                }
            }
            // From here on the static selection holds the adapter's checked items in its own
            // list, so unchecking a course does not change the adapter's own data.
            selectCategorys = new ArrayList<>();
            // Only items whose checked flag is set end up in the selection, e.g. an adapter of
            // three items with two checked yields two.
            for (CategoryItem item : mAdapter.getData()) {
                if (item.isChecked()) {
                    selectCategorys.add(item);
                }
            }
        } else if (requestCode == 1011) {//学生列表多选
            // A non-empty list updates the text and replaces childList; an empty or missing list
            // keeps the previous children.
            StudentList studentList = (StudentList) data.getExtras().getSerializable("_child_data_back");
            if (studentList != null) {
                List<StudentItem> results = studentList.getResult();
                if (results != null && !results.isEmpty()) {
                    setChildContentTv(studentList.getResult());
                    childList = studentList.getResult();//保存选中的宝宝
                }
            }
        }
    }

    /**
     * Joins nicknames with ", " and appends the count when there is more than one, e.g. A and B
     * give "A, B 2人"; one child gives just the nickname and an empty list gives "".
     */
    private void setChildContentTv(List<StudentItem> items) {
        StringBuffer sb = new StringBuffer();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            sb.append(items.get(i).getNickname());
            if (i < size - 1) {
                sb.append(", ");
            }
        }
        if (size > 1) {
            sb.append(" " + size + "人");
        }
        childrenContentTv.setText(sb);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any confirmation dialog still open is dismissed along with the activity.
        if (classPlanChangeConfirmDialog != null) {
            classPlanChangeConfirmDialog.dismiss();
        }
        // Because the list is static, it is emptied and nulled here so the next instance starts
        // without this one's courses.
        if (selectCategorys != null) {
            selectCategorys.clear();
        }
        selectCategorys = null;
    }
}
