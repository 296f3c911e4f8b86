/*
 * Control runs initData → checkClass → showClass → selectDate → loadPlan → showPlan. Login and
 * class state are checked first, the class detail comes from the cache or the network, and only a
 * class in teaching mode reaches the calendar and plan. selectedDate and planId are the shared
 * state: planId is cleared on every date change and set only by a successful plan response, and
 * rendering, adding and deleting all need it. Each request sends itself again when
 * onRetrieveRequest reports the refresh token alive, and checks the login when it is dead. Set-up
 * and lesson picking come back through onActivityResult, which refetches the class or reloads the
 * plan.
 */
package com.jalmeza.android.teacher.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.plans.PlanCalendarAdapter;
import com.jalmeza.android.teacher.api.JalmeZaApi;
import com.jalmeza.android.teacher.base.BaseFragment;
import com.jalmeza.android.teacher.bean.ClassDetail;
import com.jalmeza.android.teacher.bean.discover.PassData;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.plans.LessonPlanItem;
import com.jalmeza.android.teacher.bean.plans.PlanId;
import com.jalmeza.android.teacher.fragment.discover.DiscoverContentFragment;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.CategoryDetailActivity;
import com.jalmeza.android.teacher.ui.intro.PlansIntroActivity;
import com.jalmeza.android.teacher.ui.plans.ChoosePlansActivity;
import com.jalmeza.android.teacher.ui.userinfo.LoginActivity;
import com.jalmeza.android.teacher.utils.DateUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.StringUtils;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.custom.LessonPlanLinearLayout;
import com.jalmeza.android.teacher.widget.custom.PlansTestLinearLayout;
import com.jalmeza.android.teacher.widget.dialog.CommonIsOrNoDialog;
import com.jalmeza.android.teacher.widget.menudrawer.PlansPullTopMenuDrawer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * 计划(首页标签)
 * <br>The plan of the teacher's class for the day picked in the pull-down week (today at first):
 * its lesson plans by way of teaching (methods 1 to 5: life, activity, community, outdoor, home),
 * its questions and who changed it last. "Edit" lets lesson plans be added (ChoosePlansActivity)
 * and removed. Logged out it asks to log in; for a class not yet in teaching mode (status 20) it
 * offers the set-up (PlansIntroActivity).
 */
public class PlansFragment extends BaseFragment implements View.OnClickListener, LessonPlanLinearLayout.OnLessonClickListener {

    @BindView(R.id.plans_top_drawer)
    PlansPullTopMenuDrawer plansTopDrawer;
    @BindView(R.id.common_login_llay)
    LinearLayout common_login_llay;
    @BindView(R.id.common_login_tv)
    TextView common_login_tv;
    @BindView(R.id.notiSv)
    ScrollView notiSv;
    /**
     * Shows the plan's questions, and is rebound with the edit flag on every showPlan.
     */
    @BindView(R.id.pll_question)
    PlansTestLinearLayout ptlTest;
    /**
     * The five lesson layouts, one per way of teaching, are grouped in showPlan's array in this
     * order so that index i holds method i + 1.
     */
    @BindView(R.id.lesson_plan_life)
    LessonPlanLinearLayout lessonLife;
    @BindView(R.id.tv_plan_life)
    TextView tvLife;
    @BindView(R.id.lesson_plan_activity)
    LessonPlanLinearLayout lessonActivity;
    @BindView(R.id.tv_plan_activity)
    TextView tvActivity;
    @BindView(R.id.lesson_plan_community)
    LessonPlanLinearLayout lessonCommunity;
    @BindView(R.id.tv_plan_community)
    TextView tvCommunity;
    @BindView(R.id.lesson_plan_outdoor)
    LessonPlanLinearLayout lessonOutdoor;
    @BindView(R.id.tv_plan_outdoor)
    TextView tvOutdoor;
    @BindView(R.id.lesson_plan_home)
    LessonPlanLinearLayout lessonHome;
    @BindView(R.id.tv_plan_home)
    TextView tvHome;
    @BindView(R.id.tv_class_time)
    TextView tvClassTime;
    @BindView(R.id.tv_class_name)
    TextView tvClassName;
    @BindView(R.id.tv_changed_time)
    TextView tv_changed_time;
    @BindView(R.id.vfPlanCalendar)
    ViewFlipper vfPlanCalendar;

    /**
     * 班级已开启教学模式的状态
     */
    private static final String GARDEN_STATUS = "20";
    /**
     * These request codes tell onActivityResult whether the set-up screen or the lesson picker
     * returned.
     */
    private static final int REQUEST_PLANS_INTRO = 1002;
    private static final int REQUEST_CHOOSE_PLANS = 1003;

    /**
     * Read again on every checkClass. Its class_id goes with every class and plan request, and
     * null brings up the login prompt.
     */
    private TeacherInfo teacherInfo;
    private PlanCalendarAdapter calendarAdapter;
    /**
     * The seven days in the calendar grid. Grid positions index this list, so selectDate replaces
     * it together with the adapter's data.
     */
    private List<Date> weekDates = new ArrayList<>();
    /**
     * The day whose plan is shown. It starts at today's midnight and is sent as execute_time in
     * seconds.
     */
    private Date selectedDate;
    /**
     * The plan of selectedDate as last loaded. It is null while a new date loads, and then
     * showPlan, onAddLesson and delLesson do nothing.
     */
    private PlanId planId;
    /**
     * Flipped by the head button and passed into every lesson and question layout on each
     * showPlan.
     */
    private boolean edit = false;
    /**
     * Kept so that onDetach can dismiss a confirmation that is still open.
     */
    private CommonIsOrNoDialog commonIsOrNoDialog;

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_plans;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    protected void initData() {
        tvHeadMiddle.setVisibility(View.VISIBLE);
        tvHeadMiddle.setText(R.string.main_tab_plans);
        btnChoose.setText(R.string.plans_edit);
        btnChoose.setOnClickListener(this);
        common_login_tv.setOnClickListener(this);
        // All five lesson layouts report adds, taps and deletes back to this fragment.
        LessonPlanLinearLayout[] lessons = new LessonPlanLinearLayout[]{lessonLife, lessonActivity, lessonCommunity, lessonOutdoor, lessonHome};
        for (LessonPlanLinearLayout lesson : lessons) {
            lesson.setLessonClickListener(this);
        }

        RecyclerView rv_plan_calendar = (RecyclerView) vfPlanCalendar.findViewById(R.id.rv_plan_calendar);
        // Seven columns, so a week of dates fills one row.
        rv_plan_calendar.setLayoutManager(new GridLayoutManager(mContext, 7));
        calendarAdapter = new PlanCalendarAdapter(mContext);
        calendarAdapter.setOnItemClickListener(new PlanCalendarAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Positions match weekDates, which selectDate replaces at the same time as the
                // adapter's list.
                selectDate(weekDates.get(postion));
            }
        });
        rv_plan_calendar.setAdapter(calendarAdapter);
        plansTopDrawer.setmTarget(notiSv);
        plansTopDrawer.openMenu();
        // Must be set before checkClass, because showClass passes selectedDate to selectDate, and
        // selectDate needs calendarAdapter, which is created above.
        selectedDate = DateUtils.getZeroDate();
        checkClass(false);
    }

    /**
     * Shows the login prompt, the set-up prompt, or the day's plan. isNet refetches the class's
     * state instead of using the cached one.
     */
    private void checkClass(boolean isNet) {
        // Login and teacher are checked on every call, so a logout since the last call brings the
        // login prompt back.
        teacherInfo = AppContext.getTeacherInfo();
        if (!AppContext.getInstance().isLogined() || teacherInfo == null) {
            showPrompt(R.string.plans_login_tip);
            return;
        }
        // The cached class detail is used unless isNet asks for fresh data, and a cache miss also
        // falls through to the request.
        ClassDetail classDetail = (ClassDetail) AppContext.getInstance().readCacheObject("_class_detail");
        if (classDetail != null && !isNet) {
            showClass(classDetail);
            return;
        }
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("class_id", teacherInfo.getClass_id());
        // The response replaces the cache entry, so later non-network checks see the new status.
        NetworkUtils.getUrl(JalmeZaApi.API_CLASS_DETAIL, map, new HttpRespondBack() {
            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                super.onRetrieveRequest(refreshTokenIsDead);
                // A dead refresh token leads to the login check; otherwise checkClass(true) sends
                // the request again.
                if (refreshTokenIsDead) {
                    checkUserLoggedStatus();
                } else {
                    checkClass(true);
                }
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                ClassDetail detail = ClassDetail.parseClassDetail(response);
                AppContext.getInstance().saveCacheObject(detail, "_class_detail");
                showClass(detail);
            }
        });
    }

    private void showClass(ClassDetail classDetail) {
        // A response can arrive after the fragment has left its activity, and then no views are
        // touched.
        if (!isAdded()) {
            return;
        }
        // Status is compared as text, and anything other than "20", null included, shows the
        // set-up prompt.
        if (!TextUtils.equals(classDetail.getStatus(), GARDEN_STATUS)) {
            showPrompt(R.string.plans_not_set_tip);
            return;
        }
        common_login_llay.setVisibility(View.GONE);
        plansTopDrawer.setVisibility(View.VISIBLE);
        btnChoose.setVisibility(View.VISIBLE);
        tvClassName.setText(classDetail.getName());
        // Reloads the current selectedDate, so a refetch keeps the day that was picked.
        selectDate(selectedDate);
    }

    private void showPrompt(int tipRes) {
        common_login_tv.setText(tipRes);
        // The tag records which prompt is showing. onClick and onResume compare it with the login
        // tip id to tell the login prompt from the set-up prompt.
        common_login_tv.setTag(tipRes);
        common_login_llay.setVisibility(View.VISIBLE);
        plansTopDrawer.setVisibility(View.GONE);
        btnChoose.setVisibility(View.GONE);
    }

    /**
     * Shows the week of the day (midnight) with the day marked and loads the day's plan.
     */
    private void selectDate(Date date) {
        selectedDate = date;
        // Cleared first so that adds and deletes are ignored, and the old day's plan is not
        // redrawn, until the new day's plan arrives.
        planId = null;
        weekDates = DateUtils.getWeekDates(date);
        calendarAdapter.clearList();
        calendarAdapter.addData(weekDates);
        // indexOf relies on Date.equals, which compares milliseconds, so the day is marked only
        // when date matches an entry exactly, as midnight values do.
        calendarAdapter.setSelected(weekDates.indexOf(date));
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.MONTH counts from 0, hence the +1: March gives 2 and shows as 3.
        tvClassTime.setText(DateUtils.getDateTitleForDetail(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
        loadPlan();
    }

    private void loadPlan() {
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("class_id", teacherInfo.getClass_id());
        // Sent in seconds: a getTime() of 86400000 ms is sent as "86400".
        map.put("execute_time", "" + (selectedDate.getTime() / 1000));
        NetworkUtils.getUrl(JalmeZaApi.API_PLAN_DETAIL, map, new HttpRespondBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The loading dialog covers the whole request, and onRequestAfter closes it.
                showLoadingDialog();
            }

            @Override
            protected void onRequestAfter() {
                super.onRequestAfter();
                dismissLoadingDialog();
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                super.onRetrieveRequest(refreshTokenIsDead);
                if (refreshTokenIsDead) {
                    checkUserLoggedStatus();
                } else {
                    // A retry calls loadPlan again, which reads selectedDate at that moment, so a
                    // day picked in the meantime is the one loaded.
                    loadPlan();
                }
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                PlanId result = PlanId.parseObjectPlanId(response);
                // Only ret_code 200 sets planId. A failed parse or any other code leaves planId as
                // it was and shows a toast.
                if (result != null && result.getRet_code() == 200) {
                    planId = result;
                    showPlan();
                } else {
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
     * Fills each way of teaching with its lesson plans; one without any gets an empty item of its
     * method, so that in edit mode its add row knows where a new one goes.
     */
    private void showPlan() {
        // Runs after each load and each edit toggle. With no plan, or with the fragment detached,
        // nothing is drawn, and getString below needs an attached fragment.
        if (planId == null || !isAdded()) {
            return;
        }
        LessonPlanLinearLayout[] lessons = new LessonPlanLinearLayout[]{lessonLife, lessonActivity, lessonCommunity, lessonOutdoor, lessonHome};
        for (int i = 0; i < lessons.length; i++) {
            LessonPlanItem item = null;
            // When several items share a method, the last one in the list wins, and null entries
            // are skipped.
            for (LessonPlanItem lessonPlanItem : planId.getLessonPlanItems()) {
                if (lessonPlanItem != null && lessonPlanItem.getMethod() == i + 1) {
                    item = lessonPlanItem;
                }
            }
            if (item == null) {
                item = new LessonPlanItem();
                item.setMethod(i + 1);
                item.setDatas(new ArrayList<LessonPlanItem.Data>());
            }
            lessons[i].bindData(item, edit);
        }
        ptlTest.bindData(planId.getQuestionItems(), edit);
        // operater_time is seconds as text, so "60" becomes 60000 ms for the friendly time. A
        // missing or non-numeric value is logged and stays 0, which blanks the line.
        long changedTime = 0;
        try {
            changedTime = Long.parseLong(planId.getOperater_time());
        } catch (NumberFormatException e) {
            GLogger.eSuper("PlansFragment", "operater_time " + planId.getOperater_time());
        }
        if (changedTime > 0) {
            tv_changed_time.setText(String.format(getString(R.string.plans_last_changed),
                    StringUtils.finalfriendly_time(changedTime * 1000L), planId.getOperater_name()));
        } else {
            tv_changed_time.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_login_tv:
                // Integer.valueOf boxes the id so that equals can compare it with the Integer
                // stored by setTag. Any other tag means the set-up prompt.
                if (Integer.valueOf(R.string.plans_login_tip).equals(v.getTag())) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    Intent intent = new Intent(mContext, PlansIntroActivity.class);
                    intent.putExtra("_plansfragment", true);
                    startActivityForResult(intent, REQUEST_PLANS_INTRO);
                }
                break;
            case R.id.btn_discover_choose:
                // The toggle works even with no plan loaded: the label flips and showPlan returns
                // early.
                edit = !edit;
                btnChoose.setText(edit ? R.string.label_done : R.string.plans_edit);
                showPlan();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from logging in shows the plan.
        if (common_login_llay.getVisibility() == View.VISIBLE && Integer.valueOf(R.string.plans_login_tip).equals(common_login_tv.getTag())
                && AppContext.getInstance().isLogined()) {
            checkClass(false);
        }
    }

    @Override
    public void onAddLesson(LessonPlanItem parent) {
        // A tap is ignored until a plan is loaded, since there is no plan to add into.
        if (planId == null) {
            return;
        }
        Intent intent = new Intent(mContext, ChoosePlansActivity.class);
        // parent carries the row's method, so the picker knows which way of teaching the new
        // lesson plans join. The shown date title and the current plan go with it.
        intent.putExtra("_add_plans_tag", parent);
        intent.putExtra("_is_plans_from_title", tvClassTime.getText().toString());
        intent.putExtra("_is_plans_data", planId);
        startActivityForResult(intent, REQUEST_CHOOSE_PLANS);
    }

    @Override
    public void onClickLesson(LessonPlanItem.Data item, LessonPlanItem parent) {
        PassData pass = new PassData();
        // Only the lesson plan id goes to the detail screen, together with the IS_FROM_DISCOVER
        // flag.
        pass.setLesson_plan_id(item.getLesson_plan_id());
        Intent intent = new Intent(mContext, CategoryDetailActivity.class);
        intent.putExtra("CategoryDetailActivity", pass);
        intent.putExtra(DiscoverContentFragment.IS_FROM_DISCOVER, true);
        startActivity(intent);
    }

    @Override
    public void onDelLesson(final LessonPlanItem.Data item) {
        // Each delete builds a new dialog that replaces the field. Only the confirm callback sends
        // the request, and cancel does nothing.
        commonIsOrNoDialog = new CommonIsOrNoDialog(mContext, "ACTION_PLAN_CARD_DELETE");
        commonIsOrNoDialog.setOnTipMiss(new CommonIsOrNoDialog.OnTipMiss() {
            @Override
            public void onTidDismiss() {
                delLesson(item);
            }

            @Override
            public void onCancelDismiss() {
            }
        });
        commonIsOrNoDialog.show();
    }

    private void delLesson(final LessonPlanItem.Data item) {
        if (planId == null) {
            return;
        }
        Map<String, String> map = HttpConfig.getHttpMap();
        // The plan's id and the item's plan_resource_id together name what to remove.
        map.put("plan_id", planId.getPlan_id());
        map.put("plan_resource_id", item.getPlan_resource_id());
        NetworkUtils.postUrl(JalmeZaApi.API_PLAN_DELRES, map, new HttpRespondBack() {
            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                super.onRetrieveRequest(refreshTokenIsDead);
                if (refreshTokenIsDead) {
                    checkUserLoggedStatus();
                } else {
                    // A retry sends the same delete again for the same item.
                    delLesson(item);
                }
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success reloads the whole plan instead of removing the row locally, so the
                    // view follows the server. Any other code shows the server's ret_msg.
                    if (jsonObject.optInt("ret_code") == 200) {
                        loadPlan();
                    } else {
                        ToastUtils.showToast(jsonObject.optString("ret_msg"));
                    }
                } catch (Exception e) {
                    // A response that cannot be parsed is logged and shown as a generic error.
                    GLogger.eSuper("PlansFragment", "delLesson " + e);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed return changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PLANS_INTRO) {
            // The class now is in teaching mode: its state is fetched again.
            checkClass(true);
        } else if (requestCode == REQUEST_CHOOSE_PLANS) {
            // After lesson plans are chosen, the day's plan is reloaded so they show up.
            loadPlan();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A confirmation that is still open is dismissed when the fragment leaves its activity.
        if (commonIsOrNoDialog != null) {
            commonIsOrNoDialog.dismiss();
        }
    }
}
