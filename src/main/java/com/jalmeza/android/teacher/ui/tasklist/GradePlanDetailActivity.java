/*
 * Shows one teaching-plan card for a chosen day and lets the teacher schedule or unschedule it,
 * postpone or re-date it, delete it, and open observation writing for its children. onCreate reads
 * the card, its teach_plan_id and a seconds timestamp from the launching Intent, and initView
 * wires the header and click targets. Each onResume calls initData, which fetches the card detail
 * and rebuilds the page through loadView and loadTagsItem. The fields item and planCardDetail hold
 * the latest server state, and each successful write other than deletion refetches the detail.
 * Leaving by back, by the header's left icon or by deletion returns RESULT_OK with DATA_OPTION and
 * the current card.
 */
package com.jalmeza.android.teacher.ui.tasklist;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.jalmeza.android.teacher.bean.PlanCard;
import com.jalmeza.android.teacher.bean.PlanCardDetail2;
import com.jalmeza.android.teacher.bean.discover.CategoryItem;
import com.jalmeza.android.teacher.bean.discover.PassData;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.tools.StudentList;
import com.jalmeza.android.teacher.fragment.discover.DiscoverContentFragment;
import com.jalmeza.android.teacher.fragment.tools.ToolsFragment;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.CategoryDetailActivity;
import com.jalmeza.android.teacher.ui.student.StudentHomeActivity;
import com.jalmeza.android.teacher.ui.tools.ObserverInfoActivity;
import com.jalmeza.android.teacher.utils.DateUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.StringUtils;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.FilterFlowLayout;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.NewListView;
import com.jalmeza.android.teacher.widget.PlanCardMorePopupWindow;
import com.jalmeza.android.teacher.widget.dialog.CalendarDialog;
import com.jalmeza.android.teacher.widget.dialog.ClassPlanRecordMoreDialog;
import com.jalmeza.android.teacher.widget.dialog.CommonIsOrNoDialog;
import com.jalmeza.android.teacher.widget.dialog.CommonOKDialog;
import com.jalmeza.android.teacher.widget.dialog.HomeShowInfoDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计划卡的详情页。
 */
public class GradePlanDetailActivity extends BaseActivity implements View.OnClickListener{
    //设置跳转参数传递关键字
    public final static String PLANCARD_TIMESTAMP = "plancard_timestamp_";
    /**
     * Extra key for the serialized PlanCard, used both when this screen is launched and in the
     * result Intent it sends back.
     */
    public static String PLANCARD_PASS = "_plan_card";
    /**
     * Extra key for a bare plan id; onCreate accepts it when no PlanCard is passed, and a passed
     * card's own id takes precedence.
     */
    public final static String TEACH_PLAN_ID = "_teach_plan_id";
    /**
     * Extra key read into fromMong; true switches the write-note area to the add-to-plan icon and
     * text.
     */
    public final static String NO_FINISH = "_no_finish_";
    /**
     * Result extra key whose value is resultStatus or DATA_DEL, for the screen receiving the
     * result.
     */
    public final static String DATA_OPTION = "_data_option_";
    public final static String STATUS_CHANGE = "_status_change";

    //将删除状态回传给接收页面使用
    public final static String DATA_DEL = "_data_del";
    /**
     * Value put under DATA_OPTION when leaving by back or the header's left icon; editPlanDate
     * sets it to DATA_DEL again after a successful date change.
     */
    private String resultStatus = DATA_DEL;


    //视图控件
    @BindView(R.id.iv_plan_head) ImageView iv_plan_head;
    @BindView(R.id.tv_plan_name) TextView tv_plan_name;
    @BindView(R.id.tv_plan_details_desc) TextView tv_plan_details_desc;
    @BindView(R.id.tv_plan_content) TextView tv_plan_content;
    @BindView(R.id.iv_write_add) ImageView iv_write_add;
    @BindView(R.id.tv_write_add) TextView tv_write_add;
    @BindView(R.id.ll_plan_category_detail) LinearLayout ll_plan_category_detail;
    @BindView(R.id.ffl_plan_tags) FilterFlowLayout ffl_plan_tags;
    @BindView(R.id.tv_plan_show_title) TextView tv_plan_show_title;
    @BindView(R.id.tv_plan_show_time) TextView tv_plan_show_time;
    @BindView(R.id.tv_plan_show_del) TextView tv_plan_show_del;
    @BindView(R.id.tv_plan_observer_title) TextView tv_plan_observer_title;
    @BindView(R.id.tv_plan_observer_time) TextView tv_plan_observer_time;
    @BindView(R.id.rl_head_container) RelativeLayout rl_head_container;
    @BindView(R.id.nlv_plan_observer) NewListView nlv_plan_observer;

    @BindView(R.id.ll_write_note) LinearLayout ll_write_note;//写观察区域布局容器
    @BindView(R.id.llay_observer_record) LinearLayout llay_observer_record;//写观察记录布局
    @BindView(R.id.ll_plan_observer) LinearLayout ll_plan_observer;//有无发布观察记录布局
    @BindView(R.id.ll_plan_show) LinearLayout ll_plan_show;//有无排课情况布局

    //提示对话框
    private HomeShowInfoDialog homeShowInfoDialog;
    /**
     * Shared by clickNoShow and clickSureShow; each call replaces it with a new dialog, and
     * onDestroy dismisses whichever one is current.
     */
    private CommonIsOrNoDialog commonIsOrNotDialog;//公共的确认对话框
    /**
     * Created when the fetched detail reports status -1; its OK button finishes the screen.
     */
    private CommonOKDialog hasDeldialog;

    /**
     * Current card: first from the Intent, where it may be null, then replaced by convert2PlanCard
     * on each successful detail fetch. The header, tags, click handlers and the result Intent all
     * read it.
     */
    private PlanCard item;
    /**
     * Created lazily by showPlanCardMorePopupWindow and reused, with the current item bound on
     * every show.
     */
    private ClassPlanRecordMoreDialog classPlanRecordMoreDialog;

    private PlanObserverAdapter observerAdapter;

    /**
     * Last parsed server detail; it is null until the first successful fetch, so click handlers
     * check it before reading is_show or publish_time.
     */
    private PlanCardDetail2 planCardDetail;
    /**
     * Date picker; showCalendarDialog builds a new one only when none is showing.
     */
    private CalendarDialog dialog;

    /**
     * Year, month and day of timeStamp as printed by the yyyy-M-d pattern in setPlanTitleTime, so
     * the month is 1-based; showCalendarDialog uses them to open the picker on the card's day.
     */
    private int year_c;
    private int month_c;
    private int day_c;
    /**
     * Card day in seconds since the epoch, read from PLANCARD_TIMESTAMP with default 0; it is
     * multiplied by 1000 for Date, and editPlanDate overwrites it once the server accepts a new
     * day.
     */
    private int timeStamp;

    /**
     * Class chosen elsewhere in the app, read from shared preferences; scheduling changes go ahead
     * only when it equals the teacher's own class id.
     */
    private String class_id;
    /**
     * Plan id sent with the requests on this screen; onCreate fills it from the Intent or from the
     * passed card.
     */
    private String teach_plan_id;

    /**
     * True when NO_FINISH was passed; it only changes the icon and label of the write-note area.
     */
    private boolean fromMong = false;

    private LayoutInflater inflater;
    private TeacherInfo teacherInfo;
    private PlanCardMorePopupWindow planCardMorePopupWindow;

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override protected int provideContentViewId() {
        return R.layout.activity_garde_plan_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The card can be absent when the caller passes only TEACH_PLAN_ID; the detail request
        // fills item later.
        item = (PlanCard) getIntent().getSerializableExtra(PLANCARD_PASS);//获取传递过来的计划卡数据
        teach_plan_id = getIntent().getStringExtra(TEACH_PLAN_ID);

        //获取数据为空的情况下，弹出错误提示，finish当前页面，防止产生空指针异常
        if (item == null && TextUtils.isEmpty(teach_plan_id)) {
            // With neither a card nor an id there is nothing to request, so the retry message is
            // shown and the screen closes without building its views.
            ToastUtils.showToast(mContext.getString(R.string.error_try));
            finish();
        } else {
            if (item != null) {
                // A passed card's id overrides any TEACH_PLAN_ID extra.
                teach_plan_id = item.getTeach_plan_id();
            }

            //是否未结束计划卡
            fromMong = getIntent().getBooleanExtra(NO_FINISH, false);

            // Kept for inflating the tag views in loadTagsItem.
            inflater = LayoutInflater.from(mContext);
            //获取班级id
            SharedPreferences classSch = mContext.getSharedPreferences("_choosed_class_id", MODE_PRIVATE);
            // Defaults to an empty string when no class was chosen, which differs from any
            // non-empty teacher class id in clickNoShow and clickSureShow.
            class_id = classSch.getString("_choosed_class_id", "");

            // Teacher data for the delete-button check, the class comparison and the name shown
            // after scheduling; it is read once here.
            teacherInfo = AppContext.getTeacherInfo();
            // Read before initView, because initView calls setPlanTitleTime, which formats this
            // value into the header title.
            timeStamp = getIntent().getIntExtra(PLANCARD_TIMESTAMP, 0);
            initView();
        }
    }

    /**
     * Sets up the header buttons, the write-note label chosen by fromMong, the click listeners and
     * the observer list, and hides the schedule block and the observation time until a detail
     * arrives.
     */
    private void initView() {
        ivHeadLeft.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(this);

        ivHeadRightOne.setVisibility(View.VISIBLE);
        ivHeadRightOne.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.observernote_toolbar_more_bg_selector));
        ivHeadRightOne.setOnClickListener(this);

        //根据状态设置计划卡标签显示
        if (fromMong) {//显示为加入计划
            iv_write_add.setImageResource(R.drawable.plan_card_add_to);
            tv_write_add.setText(getString(R.string.add_to_plan));
        } else {//设置为写观察
            iv_write_add.setImageResource(R.drawable.plan_card_write_note);
            tv_write_add.setText(getString(R.string.write_observer_note));
        }

        ll_write_note.setOnClickListener(this);//写观察监听点击事件

        ll_plan_category_detail.setOnClickListener(this);

        // Both start hidden; getPlanCardDetail shows them only when the detail reports a schedule
        // or a published observation.
        ll_plan_show.setVisibility(View.GONE);
        tv_plan_observer_time.setVisibility(View.GONE);

        // The adapter stays attached for the whole screen; each fetch clears and refills it
        // instead of creating a new one.
        observerAdapter = new PlanObserverAdapter(mContext);
        nlv_plan_observer.setAdapter(observerAdapter);
        nlv_plan_observer.setFocusable(false);

        tv_plan_show_title.setOnClickListener(this);
        tv_plan_show_del.setOnClickListener(this);
        tv_plan_observer_title.setOnClickListener(this);

        //设置标题的日期
        setPlanTitleTime();

        rl_head_container.setOnClickListener(this);//点击头像框监听点击事件
    }

    //设置标题的日期
    private void setPlanTitleTime() {
        // Seconds to milliseconds; the long literal makes the multiplication run in long
        // arithmetic, so a seconds value above about 2,147,483 does not overflow int.
        long currentChoisedTimeStamp = timeStamp * 1000L;
        // The unpadded pattern prints a month such as 3 rather than 03, and splitting on '-' puts
        // year, month and day at positions 0, 1 and 2.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        String currentDate = sdf.format(new Date(currentChoisedTimeStamp));
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
        // The title is year, month and day with their unit characters, then the weekday from
        // DateUtils; a day that is today gets an extra suffix.
        String dateStr = year_c + "年" + month_c + "月" + day_c + "日 " + DateUtils.getWeek(new Date(currentChoisedTimeStamp));
        if (StringUtils.isToday(currentChoisedTimeStamp)) {
            dateStr += " (今天)";
        }
        tvHeadMiddle.setText(dateStr);//设置顶部的日期显示
        tvHeadMiddle.setVisibility(View.VISIBLE);
    }

    /**
     * Called from onResume, so the detail is fetched again each time the screen returns to the
     * foreground, for example after another screen opened from here closes.
     */
    @Override protected void initData() {
        getPlanCardDetail(teach_plan_id);//获取计划卡的详情
    }

    /**
     * 加载数据视图
     */
    private void loadView() {
        // There is nothing to draw before a card exists; in this class loadView runs only after a
        // fetched detail has set item.
        if (item == null) return;
        //设置头像和名字的数据展示
        if (item.getChildren() == null || item.getChildren().isEmpty()) {
            //未选取小朋友，属于整个班级的情况
            ll_write_note.setVisibility(View.GONE);
            // With no children the card belongs to the whole class, so both observation areas are
            // hidden and a class icon and label replace the child header.
            llay_observer_record.setVisibility(View.GONE);
            iv_plan_head.setImageResource(R.drawable.icon_grade_plan_class_head_icon);//提示为整个班级
            tv_plan_name.setText(R.string.all_teaching);
        } else {
            //选取一个或一个以上的小朋友的情况下
            ll_write_note.setVisibility(View.VISIBLE);
            llay_observer_record.setVisibility(View.VISIBLE);

            // Builds the comma-separated names; for three children the text is A, B, C with no
            // trailing separator, because the separator is added only while i is below size - 1.
            StringBuilder sb = new StringBuilder();
            if (!item.getChildren().isEmpty()) {
                int size = item.getChildren().size();
                for (int i = 0; i < size; i++) {
                    sb.append(StringUtils.makeUpTaskCardChildName(item.getChildren().get(i).getNickname(), item.getChildren().get(i).getName()));
                    if (i < size - 1) {
                        sb.append(", ");
                    }
                }
                tv_plan_name.setText(sb);
            }

            // More than two children share the class icon; with one or two, a single head image
            // from item.getHead() is loaded.
            if (!item.getChildren().isEmpty() && item.getChildren().size() > 2) {
                //选取两个以上小朋友
                iv_plan_head.setImageResource(R.drawable.icon_grade_plan_class_head_icon);//提示为多个小朋友
            } else {
                //选取1个或2个小朋友
                ImageLoadTool.getInstance().loadImageChildIconSmall(iv_plan_head, item.getHead());
            }
        }

        tv_plan_content.setText(item.getTitle());//设置内容

        //加载标签数据
        loadTagsItem(item);
    }

    @Override protected void onResume() {
        super.onResume();
        // Runs the detail fetch on every resume, including the first one after onCreate.
        initData();//每次页面出现时获取计划卡的详情
    }

    /**
     * 加载计划卡的标签
     */
    private void loadTagsItem(PlanCard item) {
        // Removes the old tags first, because this method runs again after each fetch and status
        // change and would otherwise append duplicates.
        ffl_plan_tags.removeAllViews();
        String age = item.getAge_bracket();
        String is_optional = item.getIs_optional();
        String grade_name = item.getGrade_name();
        //设置年级标签
        if (!TextUtils.isEmpty(grade_name)) {
            // Each tag is a fresh view inflated without a parent and added in order: grade, age,
            // required or optional, schedule, completion.
            TextView grade_nametv = (TextView) inflater.inflate(R.layout.common_grade_plans_item_tag, null);
            grade_nametv.setText(grade_name);
            ffl_plan_tags.addView(grade_nametv);
        }
        //设置年龄段
        if (!TextUtils.isEmpty(age)) {
            TextView agetv = (TextView) inflater.inflate(R.layout.common_grade_plans_item_tag, null);
            agetv.setText(age);
            ffl_plan_tags.addView(agetv);
        }
        //设置是否必做或选做活动
        if (!TextUtils.isEmpty(is_optional) && !TextUtils.equals("-1", is_optional)) {
            // Skipped when is_optional is empty or -1; 0 labels the activity as required and 1 as
            // optional, and any other value still adds a tag that keeps the layout's own text.
            TextView tagtv = (TextView) inflater.inflate(R.layout.common_grade_plans_item_tag, null);
            if (TextUtils.equals("0", is_optional)) {
                tagtv.setText(mContext.getString(R.string.common_str_lessonplan_must));
            } else if (TextUtils.equals("1", is_optional)) {
                tagtv.setText(mContext.getString(R.string.common_str_lessonplan_optional));
            }
            ffl_plan_tags.addView(tagtv);
        }

        //设置是否排课
        if (TextUtils.equals(item.getIs_show(), "1")) {
            //已排课
            TextView tagtv = (TextView) inflater.inflate(R.layout.tag_plan_green, null);
            // One schedule tag is always added: green when is_show is 1, and yellow for any other
            // value, null included.
            tagtv.setText(mContext.getString(R.string.has_show));
            tagtv.setTextColor(getResources().getColor(R.color.text_52b));
            ffl_plan_tags.addView(tagtv);
        } else {
            //未排课
            TextView tagtv = (TextView) inflater.inflate(R.layout.tag_plan_yellow, null);
            tagtv.setText(mContext.getString(R.string.no_show));
            tagtv.setTextColor(getResources().getColor(R.color.color_FFB));
            ffl_plan_tags.addView(tagtv);
        }

        //设置是否完成
        if (!TextUtils.equals(item.getChild_id(), "0") && !TextUtils.equals(item.getClass_id(), "0")) {
            // Completion shows only when neither child_id nor class_id is 0, has_observation is 1
            // and at least one observation exists. For example, 3 observations against a standard
            // of 2 give the red unfinished tag, 2 against 2 give the green finished tag, and 0
            // observations give no tag.
            if (TextUtils.equals(item.getHas_observation(), "1")) {
                if (item.getObservation_num() > 0 && item.getStandard_num() >= 0) {
                    if (item.getObservation_num() > item.getStandard_num()) {
                        TextView tagtv = (TextView) inflater.inflate(R.layout.tag_plan_red, null);
                        tagtv.setText(mContext.getString(R.string.no_finished));
                        tagtv.setTextColor(mContext.getResources().getColor(R.color.text_ff7));
                        ffl_plan_tags.addView(tagtv);
                    } else {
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
     * 获取计划卡详情数据
     */
    private void getPlanCardDetail(final String plan_id) {
        Map<String, String> params = new HashMap<>();
        // The plan id is the only parameter sent.
        params.put("teach_plan_id", plan_id);
        GLogger.eSuper("map", params.toString());
        NetworkUtils.getUrlCategory("https://teacher-app-api.example/v1/teachplan/info", params, new HttpRespondBack() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The loading dialog opened here is closed in onRequestAfter.
                showLoadingDialog();
            }

            @Override
            protected void onRequestAfter() {
                dismissLoadingDialog();
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                // While the refresh token is still usable the same request is issued again;
                // otherwise the login state is checked.
                if (!refreshTokenIsDead) {
                    getPlanCardDetail(plan_id);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                // A null result means the body could not be parsed; the description is hidden and
                // the rest of the page keeps its previous state.
                planCardDetail = PlanCardDetail2.parsePlanCardDetail(s);

                //解析到数据的情况下更新界面
                if (planCardDetail != null) {
                    // The converted card replaces item, and the id is set back from the field so
                    // later refreshes and writes use the same id.
                    item = planCardDetail.convert2PlanCard();
                    item.setTeach_plan_id(teach_plan_id);
                    loadView();

                    //判断当前状态
                    if (TextUtils.equals(planCardDetail.getStatus(), "-1")) {
                        //计划卡已被删除，提示后退出页面
                        hasDeldialog = new CommonOKDialog(mContext, -1, R.string.common_str_task_has_del, R.string.common_str_back);
                        // Status -1 means the card was deleted: the header is drawn once, a dialog
                        // whose OK finishes the screen is shown, and the early return skips the
                        // schedule, observation and delete-button sections.
                        hasDeldialog.setOkDialogListener(new CommonOKDialog.OkDialogListener() {
                            @Override public void onOk() {
                                finish();
                            }
                        });
                        hasDeldialog.show();
                        return;
                    }

                    //计算提示文字内容
                    StringBuilder sb = new StringBuilder();

                    // Plan time is in seconds; only positive values are turned into milliseconds
                    // and printed, so 0 leaves the date out of the description.
                    long misec = planCardDetail.getPlan_time();
                    if (misec > 0) {
                        misec *= 1000;
                        java.util.Date date = new Date(misec);
                        sb.append(StringUtils.getDate4String(date));
                        sb.append(" ");
                    }

                    // Plan type 1 adds the you-text and the planning teacher's name, type 2 adds
                    // the system text, and any other type adds nothing; when neither date nor type
                    // produced text, the description is hidden.
                    if (TextUtils.equals("1", planCardDetail.getPlan_type())) {
                        sb.append(getString(R.string.common_str_you));
                        sb.append(planCardDetail.getPlan_teacher_name());
                    } else if (TextUtils.equals("2", planCardDetail.getPlan_type())) {
                        sb.append(getString(R.string.common_str_sys));
                    }
                    //显示记录提示详情
                    if (!TextUtils.isEmpty(sb.toString())) {
                        sb.append(" ");
                        sb.append(getString(R.string.common_str_gradeplan_details_add2plan));

                        tv_plan_details_desc.setText(sb.toString());
                        tv_plan_details_desc.setVisibility(View.VISIBLE);
                    } else {
                        tv_plan_details_desc.setVisibility(View.GONE);
                    }
                } else {
                    tv_plan_details_desc.setVisibility(View.GONE);
                    return;
                }

                //设置排课详情
                if (TextUtils.equals("0", planCardDetail.getIs_show())) {
                    //未排课
                    String showStr = mContext.getString(R.string.teacher_had_no_show)
                            + "<b><font color='#52BC71'>" +
                            mContext.getString(R.string.teacher_click_show) + " </font></b>";
                    // Unscheduled: the prompt ends with a bold green call to action, and tapping
                    // this title starts clickSureShow through onClick.
                    tv_plan_show_title.setText(Html.fromHtml(showStr));
                    ll_plan_show.setVisibility(View.GONE);
                } else if (TextUtils.equals("1", planCardDetail.getIs_show())) {
                    //已排课
                    ll_plan_show.setVisibility(View.VISIBLE);
                    // Scheduled: the title names the teacher who scheduled the card, and the
                    // schedule block becomes visible.
                    String showStr = "<b>" + planCardDetail.getShow_teacher() + "</b> " + mContext.getString(R.string.teacher_had_mar) + " <b>" +
                            mContext.getString(R.string.teacher_has_show) + "</b>";
                    tv_plan_show_title.setText(Html.fromHtml(showStr));

                    ll_plan_show.setVisibility(View.VISIBLE);
                    try {
                        // show_time is seconds held as text; a non-numeric value hides the time
                        // with INVISIBLE, which keeps its space, rather than GONE.
                        long showTime = Long.valueOf(planCardDetail.getShow_time());
                        tv_plan_show_time.setText(StringUtils.finalfriendly_time(showTime * 1000));
                        tv_plan_show_time.setVisibility(View.VISIBLE);
                    } catch (NumberFormatException e) {
                        tv_plan_show_time.setVisibility(View.INVISIBLE);
                    }
                }

                //设置观察时间
                if (TextUtils.equals("0", planCardDetail.getPublish_time())) {
                    //未发布
                    String observerStr = mContext.getString(R.string.teacher_has_no_observer) + "<font color='#52BC71'><b> " + mContext.getString(R.string.teacher_click_observer) + "</b></font>";
                    // A publish time of 0 means no observation has been published yet; tapping
                    // this title then opens observation writing.
                    tv_plan_observer_title.setText(Html.fromHtml(observerStr));
                    tv_plan_observer_time.setVisibility(View.GONE);
                } else {
                    //已经发布了。
                    String observerStr = "<b>" + planCardDetail.getPublish_teacher() + "</b> " + mContext.getString(R.string.teacher_publish_observer);
                    tv_plan_observer_title.setText(Html.fromHtml(observerStr));
                    tv_plan_observer_time.setVisibility(View.VISIBLE);
                    try {
                        // Any other publish time is read as seconds and printed as yyyy-MM-dd
                        // HH:mm; if it is not a number, the trace is printed and the time view
                        // keeps whatever text it had.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        long time = Long.valueOf(planCardDetail.getPublish_time());
                        Date date = new Date(time * 1000);
                        tv_plan_observer_time.setText(dateFormat.format(date));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                //设置发布观察
                if (item == null || item.getChildren() == null || item.getChildren().isEmpty()) {
                    //当项数据以及孩子列表为空是，代表属于整个班级，不显示发布观察的数据
                    llay_observer_record.setVisibility(View.GONE);
                } else {
                    //显示发布观察记录
                    llay_observer_record.setVisibility(View.VISIBLE);
                    // Observation records appear only for cards with children; the adapter is
                    // cleared before adding, so repeated fetches do not stack duplicate rows.
                    if (planCardDetail != null && planCardDetail.getObservation() != null && planCardDetail.getObservation().size() > 0) {
                        //有观察记录发布
                        observerAdapter.clear();
                        observerAdapter.addData(planCardDetail.getObservation());
                        //如果目标已经完成更新数据
                        if (planCardDetail.getIs_standard() == 1) {
                            // When the goal is reached, both counts are set to the observation
                            // count so loadTagsItem sees equal numbers: with 4 observations, 4 > 4
                            // is false and the green finished tag is shown, provided the child,
                            // class and has_observation checks pass.
                            item.setStandard_num(planCardDetail.getObservation().size());
                            item.setObservation_num(planCardDetail.getObservation().size());
                            loadTagsItem(item);//重新更新标签数据
                        }
                        ll_plan_observer.setVisibility(View.VISIBLE);
                        nlv_plan_observer.setVisibility(View.VISIBLE);
                        llay_observer_record.setVisibility(View.VISIBLE);
                    } else {
                        // With children but no observations, the whole record block is hidden
                        // again.
                        ll_plan_observer.setVisibility(View.GONE);
                        nlv_plan_observer.setVisibility(View.GONE);
                        llay_observer_record.setVisibility(View.GONE);
                    }
                }

                //判断只有自己排的课才有删除按钮
                if (!TextUtils.equals(teacherInfo.getTeacher_id(), planCardDetail.getShow_teacher_id())) {
                    // Only the teacher who scheduled the card sees the delete control; the two ids
                    // are compared as strings.
                    tv_plan_show_del.setVisibility(View.GONE);
                } else {
                    tv_plan_show_del.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Each target checks that the state it needs exists before acting, because clicks can arrive
     * before the first detail is loaded.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_head_container://头像点击事件
                // Opens the child's home page only for a card tied to a specific child and class,
                // that is, when neither id is 0.
                if(item != null && !TextUtils.equals("0", item.getChild_id()) && !TextUtils.equals("0", item.getClass_id())){
                    Intent intentStudent = new Intent(mContext, StudentHomeActivity.class);
                    intentStudent.putExtra("_student_info", item.getStudentItem());
                    mContext.startActivity(intentStudent);
                }
                break;

            case R.id.ll_plan_category_detail://计划详情
                if (item == null) break;
                // Opens the lesson plan's detail screen for this card's lesson_plan_id, flagged
                // through IS_FROM_DISCOVER.
                Intent intentdetails = new Intent(mContext, CategoryDetailActivity.class);
                PassData passData = new PassData();
                passData.setLesson_plan_id(item.getLesson_plan_id());
                intentdetails.putExtra("CategoryDetailActivity", passData);
                intentdetails.putExtra(DiscoverContentFragment.IS_FROM_DISCOVER, true);
                startActivity(intentdetails);
                break;
            case R.id.ll_write_note://写观察
                if (item != null) {
                    openWriteObserverActivity(item);
                }
                break;

            case R.id.tv_plan_show_title://设置为已排课
                // Only an unscheduled card, with is_show 0, reacts; clickSureShow then checks the
                // class and asks for confirmation.
                if(planCardDetail != null && TextUtils.equals("0", planCardDetail.getIs_show())) {
                    clickSureShow();
                }
                break;

            case R.id.tv_plan_show_del://设置为未排课
                // Only a scheduled card reacts; the view itself is hidden for schedules made by
                // other teachers.
                if(planCardDetail != null && TextUtils.equals("1", planCardDetail.getIs_show())) {
                    clickNoShow();
                }

                break;
            case R.id.tv_plan_observer_title://写发布观察
                // The concatenation turns a null publish time into the text null, which does not
                // equal 0, so nothing opens until a publish time is known.
                if(item != null && planCardDetail != null && TextUtils.equals("0", "" + planCardDetail.getPublish_time())) {
                    openWriteObserverActivity(item);
                }
                break;
            case R.id.iv_head_left://点左上角回到上页
                // Same result as onBackPressed: RESULT_OK with resultStatus under DATA_OPTION and
                // the current card.
                Intent intent = new Intent();
                intent.putExtra(DATA_OPTION, resultStatus);
                intent.putExtra(PLANCARD_PASS, item);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.iv_head_right_one://点击右上角三个点，弹出更多菜单
                // The three-dot menu offers postpone, date edit and delete for the current item.
                showPlanCardMorePopupWindow();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到写观察页面
     */
    private void openWriteObserverActivity(PlanCard item) {
        // Copies the lesson-plan fields the observation screen receives into a CategoryItem; a
        // card without a title shows the retry message instead of opening it.
        CategoryItem lessonPlan = new CategoryItem();
        lessonPlan.setLesson_plan_id(item.getLesson_plan_id());
        lessonPlan.setHas_observation(item.getHas_observation());
        lessonPlan.setTitle(item.getTitle());
        lessonPlan.setAge_bracket(item.getAge_bracket());
        lessonPlan.setIs_optional(item.getIs_optional());
        if (!TextUtils.isEmpty(lessonPlan.getTitle())) {
            Intent intent = new Intent(mContext, ObserverInfoActivity.class);
            intent.putExtra(ToolsFragment.PASSDATA_TEACHER_INFO, teacherInfo);//传递老师entity类
            intent.putExtra("_observernote_type", "_observernote_type_new");//新建观察记录
            // Extras that mark the note as new, for several children, and created from class
            // plans.
            intent.putExtra("_observer_type", "observer_mengtasori_new_multichild");
            intent.putExtra("_observer_get_contact", lessonPlan);
            StudentList studentList = new StudentList();//计划卡的孩子数据传递过去
            studentList.setAllclassmate(false);
            studentList.setResult(item.getChildren());
            intent.putExtra("_child_data_back", studentList);
            intent.putExtra("observer_note_create_from_flag", "observer_note_create_from_class_plans");
            mContext.startActivity(intent);
        } else {
            ToastUtils.showToast(R.string.error_try);
        }
    }

    /**
     * Unschedules the card after confirmation; for a class other than the teacher's own only an
     * info dialog appears and nothing is sent.
     */
    private void clickNoShow() {
        if (!TextUtils.equals(class_id, teacherInfo.getClass_id())) {
            //不是同一个班
            homeShowInfoDialog = new HomeShowInfoDialog(mContext, getString(R.string.only_add_my_class_task));
            homeShowInfoDialog.show();
        } else {
            //弹窗确认后，通知后台删除排课
            commonIsOrNotDialog = new CommonIsOrNoDialog(mContext, "ACTION_PLAN_CARD_DELETE");

            // Confirming calls sureDelShowPlancard with the field teach_plan_id; cancelling does
            // nothing.
            commonIsOrNotDialog.setOnTipMiss(new CommonIsOrNoDialog.OnTipMiss() {
                @Override public void onTidDismiss() {
                    sureDelShowPlancard(teach_plan_id);
                }

                @Override public void onCancelDismiss() {
                }
            });
            commonIsOrNotDialog.show();
        }
    }

    /**
     * Schedules the card after the same class check; the confirm callback checks planCardDetail
     * and item again, since they are read when the user confirms, not when the dialog opens.
     */
    private void clickSureShow() {
        if (!TextUtils.equals(class_id, teacherInfo.getClass_id())) {
            //不是同一个班
            homeShowInfoDialog = new HomeShowInfoDialog(mContext, getString(R.string.only_del_my_class_task));
            homeShowInfoDialog.show();
        } else {
            commonIsOrNotDialog = new CommonIsOrNoDialog(mContext, "ACTION_SURE_SHOW");
            commonIsOrNotDialog.setOnTipMiss(new CommonIsOrNoDialog.OnTipMiss() {
                @Override public void onTidDismiss() {
                    if (planCardDetail != null && item != null) {
                        sureShowPlancard(teach_plan_id);
                    }
                }

                @Override public void onCancelDismiss() {

                }
            });
            commonIsOrNotDialog.show();
        }
    }

    /**
     * 删除排课后更新服务器的排课状态
     */
    private void sureDelShowPlancard(final String teach_plan_id){
        // Starts from the map returned by HttpConfig.getHttpMap and adds the plan id.
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("teach_plan_id", teach_plan_id);

        GLogger.eSuper(map.toString());
        NetworkUtils.postUrl("https://teacher-app-api.example/v1/teachplan/deleteshow", map, new HttpRespondBack() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog();//网络请求弹出提示对话框
            }

            @Override
            protected void onRequestAfter() {
                dismissLoadingDialog();//网络请求完成关闭提示对话框
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                if (!refreshTokenIsDead) {
                    sureDelShowPlancard(teach_plan_id);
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
                    // ret_code is compared as text, and optString also turns a numeric 200 into
                    // "200"; on success item and planCardDetail are both marked unscheduled before
                    // the title, block, tags and a refetch follow.
                    if (TextUtils.equals("200", jsonObject.optString("ret_code"))) {
                        item.setIs_show("0");
                        planCardDetail.setIs_show("0");

                        String showStr = mContext.getString(R.string.teacher_had_no_show) +
                                "<font color='#52BC71'><b>" + mContext.getString(R.string.teacher_click_show) + " </b></font>";

                        tv_plan_show_title.setText(Html.fromHtml(showStr));
                        ll_plan_show.setVisibility(View.GONE);

                        //设置删除排课，更新状态
                        loadTagsItem(item);

                        //提交成功后刷新数据。
                        getPlanCardDetail(item.getTeach_plan_id());
                    } else {
                        // On any other code the server's ret_msg is shown; a body that is not JSON
                        // only prints a stack trace.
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
                //提交失败
                ToastUtils.showToast(mContext.getString(R.string.error_try));
            }
        });

    }


    /**
     * 排课进行服务器数据的更新
     */
    private void sureShowPlancard(final String teach_plan_id) {
        // Same request flow as sureDelShowPlancard, sent to the scheduling action instead.
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("teach_plan_id", teach_plan_id);

        GLogger.eSuper(map.toString());
        NetworkUtils.postUrl("https://teacher-app-api.example/v1/teachplan/modifyshow", map, new HttpRespondBack() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog();//网络请求弹出提示对话框
            }

            @Override
            protected void onRequestAfter() {
                dismissLoadingDialog();//网络请求完成关闭提示对话框
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                if (!refreshTokenIsDead) {
                    sureShowPlancard(teach_plan_id);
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
                    if (TextUtils.equals("200", jsonObject.optString("ret_code"))) {
                        // On success both copies are marked scheduled, the title shows the current
                        // teacher's own name, the tags are redrawn and the detail is fetched
                        // again.
                        item.setIs_show("1");
                        planCardDetail.setIs_show("1");
                        //设置排课
                        ll_plan_show.setVisibility(View.VISIBLE);//显示排课数据
                        String showStr = "<b>" + teacherInfo.getName() + "</b> " + mContext.getString(R.string.teacher_had_mar) + " <b>" +
                                mContext.getString(R.string.teacher_has_show) + "</b>";

                        tv_plan_show_title.setText(Html.fromHtml(showStr));

                        ll_plan_show.setVisibility(View.VISIBLE);

                        //计划卡排课，更新状态
                        if(item != null) {
                            item.setIs_show("1");
                            loadTagsItem(item);
                        }

                        //提交成功后刷新数据。
                        getPlanCardDetail(item.getTeach_plan_id());

                        try {
                            long showTime = Long.valueOf(planCardDetail.getShow_time());
                            // The time shown here is the device's current time; the refetch
                            // started above later redraws the row from the server's show_time.
                            tv_plan_show_time.setText(StringUtils.finalfriendly_time(System.currentTimeMillis()));
                        } catch (NumberFormatException e) {
                            tv_plan_show_time.setVisibility(View.INVISIBLE);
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
                //提交失败
                ToastUtils.showToast(mContext.getString(R.string.error_try));
            }
        });
    }

    /**
     * 显示三个点的弹框
     */
    public void showPlanCardMorePopupWindow() {
        // The dialog and its listener are built once; later calls only bind item again and show
        // it.
        if (classPlanRecordMoreDialog == null) {
            classPlanRecordMoreDialog = new ClassPlanRecordMoreDialog(mContext);
            classPlanRecordMoreDialog.setListener(new ClassPlanRecordMoreDialog.IDialogListener() {
                @Override public void onDayAfterDayClick(PlanCard planCard) {//点击延后一天
                    GLogger.eSuper("延后一天 on Click");
                    if (planCard != null) {
                        // Postpone adds one day as 86400 seconds to the card's day; for example, a
                        // timeStamp of 1,000,000 becomes 1,086,400.
                        int tStamp = timeStamp + 86400;
                        editPlanDate(tStamp, planCard);//编辑日期
                    }
                }

                @Override public void onEditDateClick(PlanCard planCard) {//点击编辑日期
                    // The calendar opens, and the picked day then goes through editPlanDate.
                    showCalendarDialog();
                }

                @Override public void onDeleteClick(PlanCard planCard) {//点击删除
                    if (planCard != null) {
                        // Deletes the card by its own id; on success the screen closes with
                        // DATA_DEL.
                        initDeletePlancard(planCard.getTeach_plan_id());
                    }
                }
            });
        }
        classPlanRecordMoreDialog.setBean(item);
        classPlanRecordMoreDialog.show();
    }

    /**
     * Sends the new execute_time in seconds. Unlike the other requests, the loading dialog opens
     * before the call rather than in onBefore, and a dead refresh token leads to
     * checkUserLoggedin.
     */
    private void editPlanDate(final int tStamp, final PlanCard mPlanCard) {
        Map<String, String> params = new HashMap<>();
        params.put("teach_plan_id", mPlanCard.getTeach_plan_id());
        params.put("execute_time", tStamp + "");
        showLoadingDialog();
        NetworkUtils.postUrl("https://teacher-app-api.example/v1/teachplan/postpone", params, new HttpRespondBack() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                GLogger.eSuper("result = " + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // ret_code is read with getInt here, so a missing or non-numeric code throws
                    // JSONException, which is only printed.
                    if (jsonObject.getInt("ret_code") == 200) {
                        //数据修改成功,更新当前本地数据
                        timeStamp = tStamp;
                        resultStatus = DATA_DEL;
                        //更新页面数据
                        setPlanTitleTime();
                        initData();
                    } else {
                        ToastUtils.showToast(jsonObject.getString("ret_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                super.onRetrieveRequest(refreshTokenIsDead);
                if (refreshTokenIsDead) {
                    checkUserLoggedin();
                } else {
                    editPlanDate(tStamp, mPlanCard);
                }
            }

            @Override
            protected void onRequestAfter() {
                super.onRequestAfter();
                dismissLoadingDialog();
            }
        });
    }

    //点击弹出日历
    public void showCalendarDialog() {
        // A new picker is made unless one is already showing, and it opens on year_c, month_c and
        // day_c.
        if (dialog == null || !dialog.isShowing()) {
            Date date = DateUtils.getDate(year_c, month_c, day_c);
            dialog = new CalendarDialog(mContext, date);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDateSelectedBack(new CalendarDialog.onDateSelectedBack() {
                @Override public void onDateBack(int year, int monthOfYear, int dayOfMonth) {
                    // The picked date in milliseconds is divided by 1000 to get the seconds
                    // timeStamp uses. The field and the title change only on success.
                    int pickedStamp = (int) (DateUtils.getDate(year, monthOfYear, dayOfMonth).getTime() / 1000);
                    if (item != null) {
                        editPlanDate(pickedStamp, item);
                    }
                }
            });
            dialog.show();
        }
    }

    //提交删除计划卡请求
    private void initDeletePlancard(final String teach_plan_id) {
        // Deletes the whole plan card on the server, not just its schedule.
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("teach_plan_id", teach_plan_id);

        GLogger.eSuper(map.toString());
        NetworkUtils.postUrl("https://teacher-app-api.example/v1/teachplan/delteachplan", map, new HttpRespondBack() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog();//网络请求弹出提示对话框
            }

            @Override
            protected void onRequestAfter() {
                dismissLoadingDialog();//网络请求完成关闭提示对话框
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                if (!refreshTokenIsDead) {
                    initDeletePlancard(teach_plan_id);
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
                    // On success the caller gets DATA_DEL and the last card, and the screen
                    // closes; on any other code ret_msg is shown.
                    if (TextUtils.equals("200", jsonObject.optString("ret_code"))) {
                        //通知页面刷新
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
                //提交失败
                ToastUtils.showToast(mContext.getString(R.string.error_try));
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Dismisses any dialog still attached, since a dialog left showing after its activity is
        // destroyed leaks its window.
        super.onDestroy();
        if (hasDeldialog != null)
            hasDeldialog.dismiss();
        if (classPlanRecordMoreDialog != null)
            classPlanRecordMoreDialog.dismiss();
        if (dialog != null)
            dialog.dismiss();
        if (commonIsOrNotDialog != null)
            commonIsOrNotDialog.dismiss();
        if (homeShowInfoDialog != null)
            homeShowInfoDialog.dismiss();
    }

    /**
     * Sets the same result as the header's left icon before the normal back handling runs.
     */
    @Override public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(DATA_OPTION, resultStatus);
        intent.putExtra(PLANCARD_PASS, item);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
        finish();
    }

}
