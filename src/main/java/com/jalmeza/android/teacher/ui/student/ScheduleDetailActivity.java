/*
 * Shows one lesson plan for a student. onCreate requires a ScheduleItem extra; initView then wires
 * the header, click targets and the observation adapter. initData fills the name, title, reason
 * and creation time from the item and then requests the plan's detail from the server. The
 * response callback swaps in a ScheduleDetail and draws the tags, the show and publish lines and
 * the observation list, updating counts on the shared scheduleItem. Clicks open the category
 * detail or the recommendation screen, or close the screen.
 */
package com.jalmeza.android.teacher.ui.student;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.tasklist.PlanObserverAdapter;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.discover.PassData;
import com.jalmeza.android.teacher.bean.student.CourseCategory;
import com.jalmeza.android.teacher.bean.student.ScheduleDetail;
import com.jalmeza.android.teacher.bean.student.ScheduleItem;
import com.jalmeza.android.teacher.fragment.discover.DiscoverContentFragment;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.CategoryDetailActivity;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.StringUtils;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.FilterFlowLayout;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.NewListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/***
 * 教案详情
 */

public class ScheduleDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent key for the ScheduleItem; also used when forwarding the item to
     * ScheduleSuggestActivity.
     */
    public static String SCHEDULE_PASS = "_schedule_pass";
    /**
     * Boolean extra; when true the recommendation link is hidden.
     */
    public static final String STUDENT_HOME_FROM = "_student_home_from";

    @BindView(R.id.iv_plan_head)
    ImageView iv_plan_head;// 头像
    @BindView(R.id.tv_plan_name)
    TextView tv_plan_name; // 名字
    @BindView(R.id.tv_plan_content)
    TextView tv_plan_content;// 建议内容
    @BindView(R.id.ffl_plan_tags)
    FilterFlowLayout ffl_plan_tags;
    @BindView(R.id.tv_plan_show_title)
    TextView tv_plan_show_title; // show想法
    @BindView(R.id.tv_plan_show_time)
    TextView tv_plan_show_time; // show想法时间
    @BindView(R.id.tv_plan_observer_title)
    TextView tv_plan_observer_title; // 观测结果
    @BindView(R.id.nlv_plan_observer)
    NewListView nlv_plan_observer; // 观测ListView
    @BindView(R.id.tv_plan_observer_time)
    TextView tv_plan_observer_time; // 观测时间

    @BindView(R.id.ll_plan_category_detail)
    LinearLayout ll_plan_category_detail; // 类别详情
    @BindView(R.id.ll_plan_show)
    LinearLayout ll_plan_show;
    @BindView(R.id.ll_plan_observer)
    LinearLayout ll_plan_observer;
    @BindView(R.id.llay_observer_record)
    LinearLayout llay_observer_record;

    @BindView(R.id.tv_look_suggest)
    TextView tv_look_suggest;// 查看推荐理由

    @BindView(R.id.tv_plan_reason)
    TextView tv_plan_reason;// 推荐理由
    @BindView(R.id.tv_plan_time)
    TextView tv_plan_time;// 教案创建时间

    private ScheduleItem scheduleItem;
    private boolean isFromStudentHome = false;
    private LayoutInflater inflater;
    private PlanObserverAdapter observerAdapter;
    /**
     * Starts as an empty object so it is non-null before the first response replaces it.
     */
    private ScheduleDetail scheduleDetail = new ScheduleDetail();
    /**
     * Optional category from "_current_category"; its name becomes the header title.
     */
    private CourseCategory currentCategory;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_schedule_detail;
    }

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scheduleItem = (ScheduleItem) getIntent().getSerializableExtra(SCHEDULE_PASS);
        isFromStudentHome = getIntent().getBooleanExtra(STUDENT_HOME_FROM, false);
        currentCategory = (CourseCategory) getIntent().getSerializableExtra("_current_category");
        // Without a ScheduleItem nothing can be shown or requested, so the screen closes with a
        // toast and no view setup runs.
        if (scheduleItem == null) {
            ToastUtils.showToast(mContext.getString(R.string.error_try));
            finish();
        } else {
            if (isFromStudentHome) {
                tv_look_suggest.setVisibility(View.GONE);
            }
            // Kept for loadTagsItem, which inflates tag views on each response.
            inflater = LayoutInflater.from(mContext);
            initView();
            initData();
        }
    }

    /**
     * ll_plan_show and the observer time start hidden. The response shows them only when the
     * detail reports a show or a publish time.
     */
    private void initView() {
        ivHeadLeft.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(this);
        tv_look_suggest.setOnClickListener(this);
        ll_plan_category_detail.setOnClickListener(this);
        ll_plan_show.setVisibility(View.GONE);
        tv_plan_observer_time.setVisibility(View.GONE);

        observerAdapter = new PlanObserverAdapter(mContext);
        nlv_plan_observer.setAdapter(observerAdapter);
        //取消listview焦点
        nlv_plan_observer.setFocusable(false);

        tvHeadMiddle.setVisibility(View.VISIBLE);
        // Falls back to a fixed title when no category was passed.
        if (currentCategory != null) {
            tvHeadMiddle.setText(currentCategory.getName());
        } else {
            tvHeadMiddle.setText(mContext.getString(R.string.mong_title));
        }

    }

    @Override
    protected void initData() {
        // A child_id of "0" gets a fixed head icon instead of a loaded avatar. The same "0" test
        // later decides whether observations are handled.
        if (!TextUtils.equals(scheduleItem.getChild_id(), "0")) {
            ImageLoadTool.getInstance().loadImageChildIconSmall(iv_plan_head, scheduleItem.getHead());
        } else {
            iv_plan_head.setImageResource(R.drawable.icon_grade_plan_class_head_icon);
        }

        tv_plan_name.setText(StringUtils.makeUpTaskCardChildName(scheduleItem.getNickname(), scheduleItem.getName()));
        tv_plan_content.setText(scheduleItem.getTitle());
        // The reason line appears only with a non-empty recommend_source, formatted into the
        // suggest_reason string.
        if (TextUtils.isEmpty(scheduleItem.getRecommend_source())) {
            tv_plan_reason.setVisibility(View.GONE);
        } else {
            tv_plan_reason.setVisibility(View.VISIBLE);
            tv_plan_reason.setText(mContext.getString(R.string.suggest_reason, scheduleItem.getRecommend_source()));
        }

        // add_time is in seconds, and zero hides the line. Otherwise it is scaled to milliseconds
        // in long arithmetic, e.g. 90 becomes 90000.
        if (scheduleItem.getAdd_time() == 0) {
            tv_plan_time.setVisibility(View.GONE);
        } else {
            tv_plan_time.setVisibility(View.VISIBLE);
            tv_plan_time.setText(StringUtils.getDate4String(new Date(scheduleItem.getAdd_time() * 1000L)));
        }
        // Called last, so the header fields are already filled from the item while the detail
        // loads.
        getScheduleDetail(scheduleItem);
    }

    /**
     * Rebuilds the tag row from scratch, which matters because one response can call this twice.
     * It adds up to three tags. The age bracket appears when non-empty. is_optional "0" gives the
     * required label, and any other value except empty or "-1" gives the optional label. A yellow
     * interested tag appears when is_interest is 1.
     */
    private void loadTagsItem(ScheduleItem scheduleItem) {
        ffl_plan_tags.removeAllViews();
        String age = scheduleItem.getAge_bracket();
        String is_optional = scheduleItem.getIs_optional();
        if (!TextUtils.isEmpty(age)) {
            // Inflated with a null parent, so the XML root's layout attributes are dropped and
            // addView supplies the flow layout's default params.
            TextView agetv = (TextView) inflater.inflate(R.layout.common_grade_plans_item_tag, null);
            agetv.setText(age);
            ffl_plan_tags.addView(agetv);
        }
        if (!TextUtils.isEmpty(is_optional) && !TextUtils.equals("-1", is_optional)) {
            TextView tagtv = (TextView) inflater.inflate(R.layout.common_grade_plans_item_tag, null);
            if (TextUtils.equals("0", is_optional)) {
                tagtv.setText(mContext.getString(R.string.common_str_lessonplan_must));
            } else {
                tagtv.setText(mContext.getString(R.string.common_str_lessonplan_optional));
            }
            ffl_plan_tags.addView(tagtv);
        }
        if (scheduleItem.getIs_interest() == 1) {
            TextView tagtv = (TextView) inflater.inflate(R.layout.tag_plan_yellow, null);
            tagtv.setText(mContext.getString(R.string.interested));
            tagtv.setTextColor(mContext.getResources().getColor(R.color.color_FFB));
            ffl_plan_tags.addView(tagtv);
        }
    }

    /**
     * Requests the plan detail with lesson_plan_id and child_id as parameters, showing a loading
     * dialog from onBefore until onRequestAfter. When onRetrieveRequest reports the refresh token
     * alive, the same request is repeated with the same item. Otherwise the login status check
     * takes over.
     */
    private void getScheduleDetail(final ScheduleItem schedule) {
        Map<String, String> params = new HashMap<>();
        params.put("lesson_plan_id", schedule.getLesson_plan_id());
        params.put("child_id", schedule.getChild_id());
        GLogger.eSuper("map", params.toString());
        NetworkUtils.getUrlCategory("https://teacher-api.example/v1/teachplan/lessonplan", params, new HttpRespondBack() {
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
                    getScheduleDetail(schedule);
                } else {
                    checkUserLoggedStatus();
                }
            }
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // Counts from the detail are copied into scheduleItem, which is the same object as
                // schedule for calls from initData and their retries.
                scheduleDetail = ScheduleDetail.parseScheduleDetail(response);
                scheduleItem.setObservation_num(scheduleDetail.getObservation_num());
                scheduleItem.setStandard_num(scheduleDetail.getStandard_num());
                loadTagsItem(scheduleItem);
                String showStr;
                // is_show "0" keeps the block hidden and sets the no-show text. "1" shows the
                // block with the teacher's name in bold. Any other value leaves both as initView
                // set them.
                if (TextUtils.equals("0", scheduleDetail.getIs_show())) {
                    showStr = mContext.getString(R.string.teacher_had_no_show_nodot);
                    tv_plan_show_title.setText(Html.fromHtml(showStr));
                    ll_plan_show.setVisibility(View.GONE);
                } else if (TextUtils.equals("1", scheduleDetail.getIs_show())) {
                    ll_plan_show.setVisibility(View.VISIBLE);
                    showStr = "<b>" + scheduleDetail.getShow_teacher() + "</b> " + mContext.getString(R.string.teacher_had_mar)
                            + " <b>" + mContext.getString(R.string.teacher_has_show) + "</b>";
                    tv_plan_show_title.setText(Html.fromHtml(showStr));
                    ll_plan_show.setVisibility(View.VISIBLE);
                    try {
                        // show_time is a seconds string. A null or non-numeric value throws
                        // NumberFormatException, and the time view becomes INVISIBLE so it still
                        // keeps its space.
                        long time = Long.valueOf(scheduleDetail.getShow_time());
                        tv_plan_show_time.setText(StringUtils.finalfriendly_time(time * 1000));
                    } catch (NumberFormatException e) {
                        tv_plan_show_time.setVisibility(View.INVISIBLE);
                    }
                }

                // publish_time "0" means no published result and hides the time. Otherwise it is
                // read as seconds and shown as yyyy-MM-dd HH:mm in the device time zone.
                if (TextUtils.equals("0", scheduleDetail.getPublish_time())) {
                    String observerStr = mContext.getString(R.string.teacher_no_publish_result);
                    tv_plan_observer_title.setText(Html.fromHtml(observerStr));
                    tv_plan_observer_time.setVisibility(View.GONE);
                } else {
                    String observerStr = "<b>" + scheduleDetail.getPublish_teacher() + "</b> "
                            + mContext.getString(R.string.teacher_publish_result);
                    tv_plan_observer_title.setText(Html.fromHtml(observerStr));
                    tv_plan_observer_time.setVisibility(View.VISIBLE);
                    try {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        long publishSeconds = Long.valueOf(scheduleDetail.getPublish_time());
                        Date date = new Date(publishSeconds * 1000L);
                        tv_plan_observer_time.setText(formatter.format(date));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // Observations are handled only when child_id is not "0"; otherwise the observer
                // section stays as laid out.
                if (!TextUtils.equals(schedule.getChild_id(),"0")) {
                    if (scheduleDetail.getObservation().size() > 0) {
                        // Clearing first replaces any rows from an earlier response instead of
                        // appending to them.
                        observerAdapter.clear();
                        observerAdapter.addData(scheduleDetail.getObservation());
                        llay_observer_record.setVisibility(View.VISIBLE);
                        // With is_standard 1, both counts are set to the observation count, e.g.
                        // three observations give 3 and 3, and the tags are rebuilt.
                        if (scheduleDetail.getIs_standard() == 1) {
                            schedule.setObservation_num(scheduleDetail.getObservation().size());
                            schedule.setStandard_num(schedule.getObservation_num());
                            loadTagsItem(schedule);
                        }
                    } else {
                        // An empty list hides the observer title block, the list and the record
                        // container together.
                        ll_plan_observer.setVisibility(View.GONE);
                        nlv_plan_observer.setVisibility(View.GONE);
                        llay_observer_record.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void onError(Call call, Exception e) {
                // A failure only logs and shows a toast; the fields filled by initData stay on
                // screen.
                super.onError(call, e);
                e.printStackTrace();
                ToastUtils.showToast(R.string.error_try);
            }
        });
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_plan_category_detail:
                Intent intentdetails = new Intent(mContext, CategoryDetailActivity.class);
                PassData passData = new PassData();
                passData.setLesson_plan_id(scheduleItem.getLesson_plan_id());
                intentdetails.putExtra("CategoryDetailActivity", passData);
                intentdetails.putExtra(DiscoverContentFragment.IS_FROM_DISCOVER,true);
                startActivity(intentdetails);
                break;
            case R.id.tv_look_suggest:
                intent = new Intent(mContext, ScheduleSuggestActivity.class);
                intent.putExtra(SCHEDULE_PASS, scheduleItem);
                mContext.startActivity(intent);
                break;
            case R.id.iv_head_left:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
