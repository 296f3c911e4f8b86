/*
 * Shows one plan card passed in through the intent: it fills a header and a row of tags from the
 * card, then loads the card's detail from the server to show whether and by whom it is shown and
 * published and, for a single student's card, its list of observation records. The item field is
 * the card every action works on, and planCardDetail holds the last loaded detail; it stays null
 * until the first reply, so the show, unshow and write-record taps do nothing before then. Actions
 * that change the card are allowed only when the class id saved in shared preferences matches the
 * teacher's class. They then go through a confirm or date dialog and post to the server. On a
 * "200" ret_code they either redraw and reload the detail or finish with a result intent keyed by
 * DATA_OPTION and PLANCARD_PASS. Each request shows a loading dialog until it ends, calls itself
 * again after a token refresh, and falls back to the login check when the refresh token is dead.
 */
package com.jalmeza.android.teacher.ui.tasklist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.tasklist.PlanObserverAdapter;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.Base;
import com.jalmeza.android.teacher.bean.PlanCard;
import com.jalmeza.android.teacher.bean.PlanCardDetail;
import com.jalmeza.android.teacher.bean.discover.CategoryItem;
import com.jalmeza.android.teacher.bean.discover.PassData;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.fragment.discover.DiscoverContentFragment;
import com.jalmeza.android.teacher.fragment.tools.ToolsFragment;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.CategoryDetailActivity;
import com.jalmeza.android.teacher.ui.student.StudentHomeActivity;
import com.jalmeza.android.teacher.ui.tools.ObserverInfoActivity;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.StringUtils;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.FilterFlowLayout;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.NewListView;
import com.jalmeza.android.teacher.widget.PlanCardMorePopupWindow;
import com.jalmeza.android.teacher.widget.UnshowInfoPopupWindow;
import com.jalmeza.android.teacher.widget.dialog.CommonIsOrNoDialog;
import com.jalmeza.android.teacher.widget.dialog.CommonOKDialog;
import com.jalmeza.android.teacher.widget.dialog.HomeInfoCalendarDialog;
import com.jalmeza.android.teacher.widget.dialog.HomeShowInfoDialog;
import com.jalmeza.android.teacher.widget.dialog.HomeSuggestIgnoreDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class UnShowDetailActivity extends BaseActivity implements View.OnClickListener, HomeInfoCalendarDialog.onDateSelectedBack {
    /**
     * Intent extra key used both to receive the PlanCard in onCreate and to hand the possibly
     * changed card back in every result intent.
     */
    public static String PLANCARD_PASS = "_plan_card";

    /**
     * Result extra key whose value tells the caller what happened: STATUS_CHANGE on leaving
     * normally, DATA_DEL after a delete or delay, DATA_ADD after adding the card to the calendar.
     */
    public static final String DATA_OPTION = "_data_option_";
    public static final String STATUS_CHANGE = "_status_change";
    public static final String DATA_DEL = "_data_del";
    public static final String DATA_ADD = "_data_add";
    public static final String NO_FINISH = "_no_finish_";
    public static final String PLANCARD_TIMESTAMP = "plancard_timestamp_";
    @BindView(R.id.iv_plan_head)
    ImageView iv_plan_head;
    @BindView(R.id.tv_plan_name)
    TextView tv_plan_name; //昵称 + 英文名
    @BindView(R.id.tv_plan_content)
    TextView tv_plan_content; //教案的 title

    @BindView(R.id.ffl_plan_tags)
    FilterFlowLayout ffl_plan_tags; //tags项目

    /**
     * The card shown on this screen. Its is_show, observation_num and standard_num are changed
     * locally after server replies, and the caller receives these changes in the result intent.
     */
    private PlanCard item;
    /**
     * Created once in onCreate and used by loadTagsItem to inflate each tag view. It is null if
     * onCreate finished early because no card was passed.
     */
    private LayoutInflater inflater;

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_un_show_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or wrong extra leaves item null. The screen cannot show anything then, so it
        // toasts and closes instead of building the views.
        item = (PlanCard) getIntent().getSerializableExtra(PLANCARD_PASS);
        if (item == null) {
            ToastUtils.showToast(mContext.getString(R.string.error_try));
            finish();
        } else {
            inflater = LayoutInflater.from(mContext);
            // Class id saved by another screen under this preference name, or "" if none was
            // saved. It is compared with the teacher's own class id to decide whether changing
            // actions are allowed here.
            class_id = mContext.getSharedPreferences("_choosed_class_id", Context.MODE_PRIVATE).getString("_choosed_class_id", "");
            // Cached teacher profile. It supplies the class id for the permission checks, the
            // teacher id for showing the unshow button, and the name used after a successful show.
            teacherInfo = AppContext.getTeacherInfo();
            initView();
        }
    }

    private String class_id;

    /**
     * Wires every clickable view to this activity's onClick and sets the starting visibility. The
     * show panel and the record time stay hidden until the detail reply says otherwise.
     */
    private void initView() {
        ivHeadLeft.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(this);
        //右一 更多
        ivHeadRightOne.setVisibility(View.VISIBLE);
        ivHeadRightOne.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.observernote_toolbar_more_bg_selector));
        ivHeadRightOne.setOnClickListener(this);
        ll_write_note.setOnClickListener(this);
        ll_plan_category_detail.setOnClickListener(this);
        ll_plan_show.setVisibility(View.GONE);
        tv_plan_observer_time.setVisibility(View.GONE);
        // The adapter starts empty and is filled only by the detail reply, and only for a single
        // student's card that has records.
        observerAdapter = new PlanObserverAdapter(mContext);
        nlv_plan_observer.setAdapter(observerAdapter);
        // Keeps the embedded list from taking focus so the surrounding screen does not jump to it
        // when its rows load.
        nlv_plan_observer.setFocusable(false);
        tv_plan_show_title.setOnClickListener(this);
        tv_plan_show_del.setOnClickListener(this);
        tv_plan_observer_title.setOnClickListener(this);
        tvHeadMiddle.setVisibility(View.VISIBLE);
        tvHeadMiddle.setText(mContext.getResources().getString(R.string.un_show_title));
        // Tapping the avatar area is routed to onClick, which opens the student page only for an
        // individual student's card.
        rl_head_container.setOnClickListener(this);
    }

    /**
     * 查看学生头像的点击监听
     */
    @BindView(R.id.rl_head_container)
    RelativeLayout rl_head_container;

    /**
     * Draws the header from the local card and then fetches the detail. It runs on every onResume,
     * so edits made on screens opened from here show up when the user returns.
     */
    @Override
    protected void initData() {
        //加载头像
        if (TextUtils.equals(item.getChild_id(), "0") || TextUtils.equals(item.getClass_id(), "0")) {
            iv_plan_head.setImageResource(R.drawable.icon_grade_plan_class_head_icon);
        } else {
            ImageLoadTool.getInstance().loadImageChildIconSmall(iv_plan_head, item.getHead());
        }
        // The two names are joined with no separator, for example "A" and "B" give "AB".
        tv_plan_name.setText(item.getNickname() + item.getEnglish_name());
        tv_plan_content.setText(item.getTitle());
        // Tags are drawn from the local card first, before the detail reply arrives. The reply may
        // redraw them with updated counts.
        loadTagsItem(item);
        //加载网络数据
        getPlanCardDetail(item.getTeach_plan_id());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the header, tags and detail each time the screen comes to the foreground, not
        // just once on creation.
        initData();
    }

    /**
     * 加载tag item
     *
     * @param item 具体item
     */
    private void loadTagsItem(PlanCard item) {
        // Clears the old tags first because this method is called again after each status change.
        // Without this, tags would pile up.
        ffl_plan_tags.removeAllViews();
        //年龄段
        String age = item.getAge_bracket();
        //必选
        String is_optional = item.getIs_optional();
        //年级
        String grade_name = item.getGrade_name();
        // Tags are added in a fixed order: grade, age, required or optional, shown or not shown,
        // then the record progress tag.
        if (!TextUtils.isEmpty(grade_name)) {
            TextView grade_nametv = (TextView) inflater.inflate(R.layout.common_grade_plans_item_tag, null);
            grade_nametv.setText(grade_name);
            ffl_plan_tags.addView(grade_nametv);
        }
        if (!TextUtils.isEmpty(age)) {
            TextView agetv = (TextView) inflater.inflate(R.layout.common_grade_plans_item_tag, null);
            agetv.setText(age);
            ffl_plan_tags.addView(agetv);
        }
        // Empty or "-1" adds no tag, "0" adds the required tag, and any other value such as "2"
        // adds the optional tag.
        if (!TextUtils.isEmpty(is_optional)) {
            //is_optional 0 必须 其他 可选, -1 不显示
            if (!TextUtils.equals("-1", is_optional)) {
                TextView tagtv = (TextView) inflater.inflate(R.layout.common_grade_plans_item_tag, null);
                if (TextUtils.equals("0", is_optional)) {
                    tagtv.setText(mContext.getString(R.string.common_str_lessonplan_must));
                } else {
                    tagtv.setText(mContext.getString(R.string.common_str_lessonplan_optional));
                }
                ffl_plan_tags.addView(tagtv);
            }
        }
        // Any value other than "1", including null, counts as not shown and gets the yellow tag.
        if (TextUtils.equals(item.getIs_show(), "1")) {//已显示
            TextView tagtv = (TextView) inflater.inflate(R.layout.tag_plan_green, null);
            tagtv.setText(mContext.getString(R.string.has_show));
            tagtv.setTextColor(getResources().getColor(R.color.text_52b));
            ffl_plan_tags.addView(tagtv);
        } else {//未显示
            TextView tagtv = (TextView) inflater.inflate(R.layout.tag_plan_yellow, null);
            tagtv.setText(mContext.getString(R.string.no_show));
            tagtv.setTextColor(getResources().getColor(R.color.color_FFB));
            ffl_plan_tags.addView(tagtv);
        }
        //观察记录进度
        if ((!TextUtils.equals(item.getChild_id(), "0") && !TextUtils.equals(item.getClass_id(), "0"))) {//具体学生的个人计划的时候
            if (TextUtils.equals(item.getHas_observation(), "1")) {//有观察记录 展示标签
                // No progress tag is drawn until at least one observation is counted and the
                // standard count is not negative.
                if (item.getObservation_num() > 0 && item.getStandard_num() >= 0) {
                    // Red when the observation count is above the standard count, green otherwise.
                    // For example, 5 and 3 give red, while 3 and 3 give green.
                    if (item.getObservation_num() > item.getStandard_num()) {//没完成记录 标红tag
                        TextView tagtv = (TextView) inflater.inflate(R.layout.tag_plan_red, null);
                        tagtv.setText(mContext.getString(R.string.no_finished));
                        tagtv.setTextColor(mContext.getResources().getColor(R.color.text_ff7));
                        ffl_plan_tags.addView(tagtv);
                    } else {//完成 标绿tag
                        TextView tagtv = (TextView) inflater.inflate(R.layout.tag_plan_green, null);
                        tagtv.setText(mContext.getString(R.string.is_finished));
                        tagtv.setTextColor(mContext.getResources().getColor(R.color.text_52b));
                        ffl_plan_tags.addView(tagtv);
                    }
                }
            }
        }
    }

    /**
     * 显示状态
     */
    @BindView(R.id.tv_plan_show_title)
    TextView tv_plan_show_title;
    /**
     * 取消显示
     */
    @BindView(R.id.tv_plan_show_del)
    TextView tv_plan_show_del;
    /**
     * 显示时间
     */
    @BindView(R.id.tv_plan_show_time)
    TextView tv_plan_show_time;
    /**
     * 观察标题
     */
    @BindView(R.id.tv_plan_observer_title)
    TextView tv_plan_observer_title;
    /**
     * 观察记录时间
     */
    @BindView(R.id.tv_plan_observer_time)
    TextView tv_plan_observer_time;
    /**
     * 显示布局
     */
    @BindView(R.id.ll_plan_show)
    LinearLayout ll_plan_show;
    /**
     * 已观察记录列表
     */
    @BindView(R.id.nlv_plan_observer)
    NewListView nlv_plan_observer;
    /**
     * 加载观察记录列表适配器
     */
    private PlanObserverAdapter observerAdapter;

    /**
     * Last parsed server detail. It is null until the first reply, and each click handler checks
     * for null before reading it.
     */
    private PlanCardDetail planCardDetail;
    private TeacherInfo teacherInfo;

    /**
     * 获取计划卡信息
     */
    private void getPlanCardDetail(String plan_id) {
        // Only the plan id is sent here, unlike the post requests, which start from
        // HttpConfig.getHttpMap().
        Map<String, String> params = new HashMap<>();
        params.put("teach_plan_id", plan_id);

        GLogger.eSuper("map", params.toString());
        NetworkUtils.getUrlCategory("https://teacher-app-api.example/v1/teachplan/detail", params, new HttpRespondBack() {
            // Shows a blocking loading dialog while the request runs. It is dismissed in
            // onRequestAfter, whatever the outcome.
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog();
            }

            @Override
            protected void onRequestAfter() {
                dismissLoadingDialog();
            }

            // If the refresh token is still valid, the same request is issued again with the same
            // plan id. Otherwise the user's login state is checked.
            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                if (!refreshTokenIsDead) {
                    getPlanCardDetail(plan_id);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                // Replaces the previous detail on every reply, so the show, unshow and record taps
                // always act on the newest server state.
                planCardDetail = PlanCardDetail.parsePlanCardDetail(s);
                String showStr = "";
                // "0" shows the not-shown prompt with a green bold hint and hides the show panel.
                // "1" shows the show teacher's name. Any other value leaves the title as it was.
                if (TextUtils.equals("0", planCardDetail.getIs_show())) {//未显示
                    showStr = mContext.getString(R.string.teacher_had_no_show) + "<font color='#52BC71'><b>" + mContext.getString(R.string.teacher_click_show) + "</b></font>";
                    tv_plan_show_title.setText(Html.fromHtml(showStr));
                    ll_plan_show.setVisibility(View.GONE);
                } else if (TextUtils.equals("1", planCardDetail.getIs_show())) {//已显示
                    ll_plan_show.setVisibility(View.VISIBLE);
                    showStr = "<b>" + planCardDetail.getShow_teacher() + "</b> " + mContext.getString(R.string.teacher_had_mar) + " <b>" + mContext.getString(R.string.teacher_has_show) + "</b>";
                    tv_plan_show_title.setText(Html.fromHtml(showStr));
                    ll_plan_show.setVisibility(View.VISIBLE);
                    try {
                        String timestamp = planCardDetail.getShow_time();
                        // show_time arrives in seconds. For example, 1600000000 becomes
                        // 1600000000000 ms before it is formatted as a friendly time.
                        long seconds = Long.valueOf(timestamp);
                        //秒为单位传递 -- 变为毫秒
                        tv_plan_show_time.setText((StringUtils.finalfriendly_time(seconds * 1000)));
                        tv_plan_show_time.setVisibility(View.VISIBLE);
                    } catch (NumberFormatException e) {
                        // A time that is not a number hides the label but keeps its space, so the
                        // layout does not shift.
                        tv_plan_show_time.setVisibility(View.INVISIBLE);
                    }
                }
                //观察记录默认显示时间 的标题
                if (TextUtils.equals("0", planCardDetail.getPublish_time())) {//未显示
                    String observerStr = mContext.getString(R.string.teacher_has_no_observer) + "<font color='#52BC71'><b> " + mContext.getString(R.string.teacher_click_observer) + "<b></font>";
                    tv_plan_observer_title.setText(Html.fromHtml(observerStr));
                    tv_plan_observer_time.setVisibility(View.GONE);
                } else {//已显示
                    String observerStr = "<b>" + planCardDetail.getPublish_teacher() + "</b> " + mContext.getString(R.string.teacher_publish_observer);
                    tv_plan_observer_title.setText(Html.fromHtml(observerStr));
                    tv_plan_observer_time.setVisibility(View.VISIBLE);
                    //保存的 publish_time 是秒  并非毫秒
                    try {
                        // publish_time is in seconds and is multiplied by 1000 to build the Date,
                        // then shown as year-month-day hour:minute. If the value is not a number,
                        // the time view stays visible with its previous text.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        long time = Long.valueOf(planCardDetail.getPublish_time());
                        Date date = new Date(time * 1000L);
                        tv_plan_observer_time.setText(formatter.format(date));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                //已填写的 标题 + 记录列表  区分 - 班级还是个人的
                if (TextUtils.equals(item.getChild_id(), "0") || TextUtils.equals(item.getClass_id(), "0")) {//班级的cell 隐藏
                    llay_observer_record.setVisibility(View.GONE);
                } else {
                    if (planCardDetail.getObservation().size() > 0) {
                        // The adapter is cleared before adding so that repeated reloads from
                        // onResume do not duplicate the rows.
                        observerAdapter.clear();
                        observerAdapter.addData(planCardDetail.getObservation());
                        llay_observer_record.setVisibility(View.VISIBLE);
                        ll_plan_observer.setVisibility(View.VISIBLE);
                        nlv_plan_observer.setVisibility(View.VISIBLE);
                        //判断is_standard 是否是观察标准 1是 以外其他为不是
                        if (planCardDetail.getIs_standard() == 1) {
                            item.setObservation_num(planCardDetail.getObservation().size());
                            item.setStandard_num(item.getObservation_num());
                            loadTagsItem(item);
                        }
                    } else {
                        ll_plan_observer.setVisibility(View.GONE);
                        nlv_plan_observer.setVisibility(View.GONE);
                        llay_observer_record.setVisibility(View.GONE);
                    }
                }
                // Only the teacher who marked the card as shown gets the unshow button. For
                // everyone else it is hidden.
                if (!TextUtils.equals(teacherInfo.getTeacher_id(), planCardDetail.getShow_teacher_id())) {
                    tv_plan_show_del.setVisibility(View.GONE);
                } else {
                    tv_plan_show_del.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 加入计划
     */
    @BindView(R.id.ll_write_note)
    LinearLayout ll_write_note;

    /**
     * 跳转教案详情
     */
    @BindView(R.id.ll_plan_category_detail)
    LinearLayout ll_plan_category_detail;

    /**
     * Routes every tap registered in initView. The show, unshow and write-record taps also check
     * the loaded detail, so they are ignored until the first reply arrives.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_head_container://进入孩子的详情
                // Class-wide cards have no single student, so tapping the avatar does nothing for
                // them.
                if (!TextUtils.equals("0", item.getChild_id()) && !TextUtils.equals("0", item.getClass_id())) {
                    Intent intentStudent = new Intent(mContext, StudentHomeActivity.class);
                    intentStudent.putExtra("_student_info", item.getStudentItem());
                    mContext.startActivity(intentStudent);
                }
                break;
            case R.id.ll_plan_category_detail://跳转教案详情
                // Only the lesson plan id is put into PassData. The discover flag lets the detail
                // screen treat this as the same kind of entry as one from the discover list.
                Intent intentdetails = new Intent(mContext, CategoryDetailActivity.class);
                // 将信息放到bean里
                PassData passData = new PassData();
                passData.setLesson_plan_id(item.getLesson_plan_id());
                intentdetails.putExtra("CategoryDetailActivity", passData);
                intentdetails.putExtra(DiscoverContentFragment.IS_FROM_DISCOVER, true);
                startActivity(intentdetails);
                break;
            case R.id.ll_write_note:
                addToPlan();
                break;
            case R.id.tv_plan_show_title: //当前状态为未显示的时候 确认显示该教案
                // Showing is offered only while the loaded detail says the card is not shown.
                if (planCardDetail != null && TextUtils.equals("0", planCardDetail.getIs_show())) {
                    clickSureShow();
                }
                break;
            case R.id.tv_plan_show_del: //当前状态已显示的时候 删除该显示
                // Unshowing is offered only while the loaded detail says the card is shown. The
                // button itself is visible only to the teacher who showed it.
                if (planCardDetail != null && TextUtils.equals("1", planCardDetail.getIs_show())) {
                    clickNoShow();
                }
                break;
            case R.id.tv_plan_observer_title:// 观察记录的标题 -- 写观察记录
                // Writing a record is offered only while nothing has been published, meaning
                // publish_time is "0".
                if (planCardDetail != null && TextUtils.equals("0", planCardDetail.getPublish_time())) {//未显示
                    writeObserverNote();
                }
                break;
            // The result code is RESULT_OK only when the loaded detail says the card is
            // shown. It is RESULT_CANCELED when the card is not shown or the detail never
            // loaded. Either way the caller gets STATUS_CHANGE and the current item, with its
            // local is_show updates.
            case R.id.iv_head_left:
                Intent intent = new Intent();
                intent.putExtra(DATA_OPTION, STATUS_CHANGE);
                intent.putExtra(PLANCARD_PASS, item);
                if (planCardDetail == null || TextUtils.equals("0", planCardDetail.getIs_show())) {
                    setResult(RESULT_CANCELED, intent);
                } else {
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.iv_head_right_one:
                showPlanCardMorePopupWindow();
                break;
        }
    }

    /**
     * Reused by every action that is refused because the saved class id differs from the teacher's
     * class. A new dialog is built each time.
     */
    private HomeShowInfoDialog homeShowInfoDialog;

    /**
     * 快速加入日历计划
     */
    private void addToPlan() {
        // Adding to the calendar is allowed only when the saved class id matches the teacher's
        // class. Otherwise an information dialog explains the refusal.
        if (!TextUtils.equals(class_id, teacherInfo.getClass_id())) {
            homeShowInfoDialog = new HomeShowInfoDialog(mContext, getString(R.string.only_del_my_class_task));
            homeShowInfoDialog.show();
        } else {
            showCalendarDialog(item);
        }
    }

    /**
     * 显示加入计划卡界面
     *
     * @param planCard planCard基类
     */
    private void showCalendarDialog(PlanCard planCard) {
        // The dialog receives the card and hands it back, with the chosen time, through onDateBack
        // on this activity.
        HomeInfoCalendarDialog dialog = new HomeInfoCalendarDialog(mContext, planCard);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDateSelectedBack(this);
        dialog.show();
    }

    /**
     * Builds the same result as the back arrow does, so the caller gets the updated card however
     * the user leaves. The result is set before super.onBackPressed so that it is in place when
     * the activity finishes.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(DATA_OPTION, STATUS_CHANGE);
        intent.putExtra(PLANCARD_PASS, item);
        if (planCardDetail == null || TextUtils.equals("0", planCardDetail.getIs_show())) {
            setResult(RESULT_CANCELED, intent);
        } else {
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
        finish();
    }

    /**
     * 写观察记录跳转写观察记录
     */
    private void writeObserverNote() {
        // Copies the lesson plan fields from the card into the item type that the record editor
        // expects.
        CategoryItem lessonPlan = new CategoryItem();
        lessonPlan.setLesson_plan_id(item.getLesson_plan_id());
        lessonPlan.setHas_observation(item.getHas_observation());
        lessonPlan.setTitle(item.getTitle());
        lessonPlan.setAge_bracket(item.getAge_bracket());
        lessonPlan.setIs_optional(item.getIs_optional());

        // A card without a title cannot start a record. A retry toast is shown instead.
        if (!TextUtils.isEmpty(lessonPlan.getTitle())) {
            Intent intent = new Intent(mContext, ObserverInfoActivity.class);
            intent.putExtra(ToolsFragment.PASSDATA_TEACHER_INFO, teacherInfo);
            //新建观察记录标示
            intent.putExtra("_observernote_type", "_observernote_type_new");
            intent.putExtra("_observer_type", "observer_mengtasori_new");
            //传递具体计划卡信息
            intent.putExtra("_observer_get_contact", lessonPlan);

            // Student details are copied from the card so the editor knows which child the new
            // record belongs to. For a class-wide card the ids are "0".
            StudentItem studentItem = new StudentItem();
            studentItem.setChild_id(item.getChild_id());
            studentItem.setClass_id(item.getClass_id());
            studentItem.setName(item.getName());
            studentItem.setNickname(item.getNickname());
            studentItem.setEnglish_name(item.getEnglish_name());
            studentItem.setHead(item.getHead());
            studentItem.setGender(item.getGender());
            studentItem.setAge_text(item.getAge_text());

            intent.putExtra("_child_data_back", studentItem);
            //班级计划写观察记录
            intent.putExtra("observer_note_create_from_flag", "observer_note_create_from_class_plans");
            mContext.startActivity(intent);
        } else {
            ToastUtils.showToast(R.string.error_try);
        }
    }

    /**
     * 底部显示面板 删除该显示的计划卡
     */
    private void clickNoShow() {
        // Unshowing needs the same class match as the other actions. It then asks for confirmation
        // before calling the server.
        if (!TextUtils.equals(class_id, teacherInfo.getClass_id())) {
            homeShowInfoDialog = new HomeShowInfoDialog(mContext, getString(R.string.only_add_my_class_task));
            homeShowInfoDialog.show();
        } else {
            commonIsOrNotDialog = new CommonIsOrNoDialog(mContext, "ACTION_DELETE");
            commonIsOrNotDialog.setOnTipMiss(new CommonIsOrNoDialog.OnTipMiss() {
                @Override
                public void onTidDismiss() {
                    // Runs only when the user confirms. The cancel callback does nothing.
                    sureDelShowPlancard(item);
                }

                @Override
                public void onCancelDismiss() {

                }
            });
            commonIsOrNotDialog.show();
        }
    }

    /**
     * Shared by the show and unshow confirmations. Each call replaces it with a new dialog.
     */
    private CommonIsOrNoDialog commonIsOrNotDialog;

    /**
     * 点击确认显示的时候
     */
    private void clickSureShow() {
        // Showing needs the class match and a confirmation. On confirm it checks again that both
        // the detail and the card exist before posting.
        if (!TextUtils.equals(class_id, teacherInfo.getClass_id())) {
            homeShowInfoDialog = new HomeShowInfoDialog(mContext, getString(R.string.only_del_my_class_task));
            homeShowInfoDialog.show();
        } else {
            commonIsOrNotDialog = new CommonIsOrNoDialog(mContext, "ACTION_SURE_SHOW");
            commonIsOrNotDialog.setOnTipMiss(new CommonIsOrNoDialog.OnTipMiss() {
                @Override
                public void onTidDismiss() {
                    if (planCardDetail != null && item != null) {
                        sureShowPlancard(item);
                    }
                }

                @Override
                public void onCancelDismiss() {

                }
            });
            commonIsOrNotDialog.show();
        }
    }

    /**
     * 确认移除show这个卡片
     *
     * @param item 计划卡片item
     */
    private void sureDelShowPlancard(PlanCard item) {
        // Starts from the common request map and adds the plan id, then posts it to the endpoint
        // that removes the shown state.
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("teach_plan_id", item.getTeach_plan_id());
        GLogger.eSuper(map.toString());
        NetworkUtils.postUrl("https://teacher-app-api.example/v1/teachplan/deleteshow", map, new HttpRespondBack() {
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
                // On a token refresh, the same card is posted again. A dead refresh token leads to
                // the login check instead.
                if (!refreshTokenIsDead) {
                    sureDelShowPlancard(item);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                GLogger.eSuper(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.optString("ret_code");
                    // Only a ret_code of "200" counts as success. Any other code shows the
                    // server's ret_msg as a toast.
                    if (TextUtils.equals("200", code)) {
                        // Both the local card and the cached detail are set back to not shown. The
                        // tags and prompt are redrawn right away, and then the detail is reloaded
                        // from the server.
                        item.setIs_show("0");
                        planCardDetail.setIs_show("0");
                        String showStr = mContext.getString(R.string.teacher_had_no_show) + "<font color='#52BC71'><b>" + mContext.getString(R.string.teacher_click_show) + "</b></font>";
                        tv_plan_show_title.setText(Html.fromHtml(showStr));
                        ll_plan_show.setVisibility(View.GONE);
                        loadTagsItem(item);
                        getPlanCardDetail(item.getTeach_plan_id());
                    } else {
                        String error = jsonObject.optString("ret_msg");
                        ToastUtils.showToast(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network failures show a generic retry toast, and the loading dialog is still
            // dismissed through onRequestAfter.
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast(mContext.getString(R.string.error_try));
            }
        });
    }

    /**
     * 确认显示这个卡片
     *
     * @param item 教案卡信息
     */
    private void sureShowPlancard(PlanCard item) {
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("teach_plan_id", item.getTeach_plan_id());
        GLogger.eSuper(map.toString());
        // Posts the plan id to the endpoint that marks the card as shown. The loading, retry and
        // login handling work the same way as for unshow.
        NetworkUtils.postUrl("https://teacher-app-api.example/v1/teachplan/modifyshow", map, new HttpRespondBack() {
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
                if (!refreshTokenIsDead) {
                    sureShowPlancard(item);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                GLogger.eSuper(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.optString("ret_code");
                    if (TextUtils.equals("200", code)) {
                        // The local card and cached detail become shown, and the title uses this
                        // teacher's own name because this teacher just marked it.
                        item.setIs_show("1");
                        planCardDetail.setIs_show("1");
                        ll_plan_show.setVisibility(View.VISIBLE);
                        String showStr = "<b>" + teacherInfo.getName() + "</b> " + mContext.getString(R.string.teacher_had_mar) + " <b>" + mContext.getString(R.string.teacher_has_show) + "</b>";
                        tv_plan_show_title.setText(Html.fromHtml(showStr));
                        ll_plan_show.setVisibility(View.VISIBLE);
                        // The stored show_time is parsed only so that a non-numeric value hides
                        // the time label. The text shown is the current clock time.
                        try {
                            String timestamp = planCardDetail.getShow_time();
                            long seconds = Long.valueOf(timestamp);
                            tv_plan_show_time.setText((StringUtils.finalfriendly_time(System.currentTimeMillis())));
                        } catch (NumberFormatException e) {
                            tv_plan_show_time.setVisibility(View.INVISIBLE);
                        }
                        if (item != null) {
                            item.setIs_show("1");
                            loadTagsItem(item);
                            // Reloads the detail so that the server's own show teacher, time and
                            // unshow button replace the values filled in locally.
                            getPlanCardDetail(item.getTeach_plan_id());
                        }
                    } else {
                        String error = jsonObject.optString("ret_msg");
                        ToastUtils.showToast(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast(mContext.getString(R.string.error_try));
            }
        });
    }

    private UnshowInfoPopupWindow unshowInfoPopupWindow;
    private PlanCardMorePopupWindow planCardMorePopupWindow;
    private CommonOKDialog commonOKDialog;

    /**
     * 显示更多
     */
    public void showPlanCardMorePopupWindow() {
        // The more menu is offered only for the teacher's own class. Of its actions, only action 2
        // is handled here: it asks for confirmation and then deletes the card.
        if (!TextUtils.equals(class_id, teacherInfo.getClass_id())) {
            homeShowInfoDialog = new HomeShowInfoDialog(mContext, getString(R.string.only_del_my_class_task));
            homeShowInfoDialog.show();
        } else {
            unshowInfoPopupWindow = new UnshowInfoPopupWindow(mContext, false, new UnshowInfoPopupWindow.OnPopwindowClickListener() {
                @Override
                public void action(int action) {
                    //2 删除该计划卡
                    if (action == 2) {
                        homeSuggestIgnoreDialog = new HomeSuggestIgnoreDialog(mContext, new HomeSuggestIgnoreDialog.OnIgnoreActionClickListener() {
                            @Override
                            public void OnIgnoreAction(View v) {
                                // Deletes the card this screen shows, after the user confirms in
                                // the ignore dialog.
                                initDelPlancard(item);
                            }
                        });
                        homeSuggestIgnoreDialog.show();
                    }
                }
            });
            unshowInfoPopupWindow.show();
        }
    }

    private HomeSuggestIgnoreDialog homeSuggestIgnoreDialog;

    /**
     * 加载推迟该计划卡的句柄
     */
    private void initDelayPlancard(PlanCard item) {
        // Posts the plan id to the delay endpoint. On success it closes the screen with RESULT_OK
        // and DATA_DEL, so the caller drops the card from its list.
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("teach_plan_id", item.getTeach_plan_id());
        GLogger.eSuper(map.toString());
        NetworkUtils.postUrl("https://teacher-app-api.example/v1/teachplan/delay", map, new HttpRespondBack() {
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
                if (!refreshTokenIsDead) {
                    initDelayPlancard(item);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                GLogger.eSuper(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.optString("ret_code");
                    // Success hands the card back with DATA_DEL and finishes. A failure code
                    // leaves the screen open and shows ret_msg.
                    if (TextUtils.equals("200", code)) {
                        Intent intent = new Intent();
                        intent.putExtra(DATA_OPTION, DATA_DEL);
                        intent.putExtra(PLANCARD_PASS, item);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        String error = jsonObject.optString("ret_msg");
                        ToastUtils.showToast(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast(mContext.getString(R.string.error_try));
            }
        });
    }

    /**
     * 加载放弃句柄
     *
     * @param item 放弃的教案卡 item
     */
    private void initDelPlancard(PlanCard item) {
        // Posts the plan id to the delete endpoint. Like the delay request, it closes with
        // RESULT_OK and DATA_DEL once the server answers "200".
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("teach_plan_id", item.getTeach_plan_id());
        GLogger.eSuper(map.toString());
        NetworkUtils.postUrl("https://teacher-app-api.example/v1/teachplan/delteachplan", map, new HttpRespondBack() {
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
                if (!refreshTokenIsDead) {
                    initDelPlancard(item);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                GLogger.eSuper(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.optString("ret_code");
                    if (TextUtils.equals("200", code)) {
                        Intent intent = new Intent();
                        intent.putExtra(DATA_OPTION, DATA_DEL);
                        intent.putExtra(PLANCARD_PASS, item);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        String error = jsonObject.optString("ret_msg");
                        ToastUtils.showToast(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast(mContext.getString(R.string.error_try));
            }
        });
    }

    /**
     * 时间选择的返回回调
     *
     * @param selectTime 选择的回调时间
     * @param item       选择加入计划的 item
     */
    @Override
    public void onDateBack(long selectTime, final Base item) {
        // The dialog gives the time in milliseconds, but the server expects seconds. For example,
        // 1700000000123 becomes 1700000000, with the remainder dropped by integer division. The
        // cast holds because the dialog was built with this screen's PlanCard.
        initAddPlancar((PlanCard) item, selectTime / 1000);
    }

    /**
     * 添加到计划的
     *
     * @param selectTime 秒单位
     * @param item       加入计划的具体实体
     */
    private void initAddPlancar(PlanCard item, long selectTime) {
        // Sends the plan id and the execute time in seconds as text. On "200" it closes with
        // RESULT_OK and DATA_ADD so the caller can add the card to its plan list.
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("teach_plan_id", item.getTeach_plan_id());
        map.put("execute_time", "" + selectTime);
        GLogger.eSuper(map.toString());
        NetworkUtils.postUrl("https://teacher-app-api.example/v1/teachplan/addtoplan", map, new HttpRespondBack() {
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
                if (!refreshTokenIsDead) {
                    // The retry reuses the seconds value already computed, so it is not divided
                    // again.
                    initAddPlancar(item, selectTime);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                GLogger.eSuper(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.optString("ret_code");
                    // Only success closes the screen. An error code keeps the user here with the
                    // server's message shown.
                    if (TextUtils.equals("200", code)) {
                        Intent intent = new Intent();
                        intent.putExtra(DATA_OPTION, DATA_ADD);
                        intent.putExtra(PLANCARD_PASS, item);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        String error = jsonObject.optString("ret_msg");
                        ToastUtils.showToast(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast(mContext.getString(R.string.error_try));
            }
        });
    }

    /**
     * 已观察记录布局
     */
    @BindView(R.id.ll_plan_observer)
    LinearLayout ll_plan_observer;
    /**
     * 已观察记录顶层布局
     */
    @BindView(R.id.llay_observer_record)
    LinearLayout llay_observer_record;
    @BindView(R.id.iv_write_add)
    ImageView iv_write_add;
    @BindView(R.id.tv_write_add)
    TextView tv_write_add;
}
