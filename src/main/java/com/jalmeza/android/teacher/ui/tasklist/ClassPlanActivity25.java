/*
 * Lists one class's plan cards for a chosen day and filters them on the device. selectDate leads
 * to onRefresh, which sends two GET requests with the same parameters: one for the child and
 * category options and one for the cards. Each answer ends in showCards, which filters dayCards
 * again with the latest options and the finish and show filters, so the order in which the answers
 * arrive does not change the result. Choosing a filter only filters again, while delete and
 * mark-shown post to the server and change dayCards and the adapter in place.
 */
package com.jalmeza.android.teacher.ui.tasklist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.plans.ClassPlansAdapter;
import com.jalmeza.android.teacher.adapter.plans.PlanCalendarAdapter;
import com.jalmeza.android.teacher.api.JalmeZaApi;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.PlanCard;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.plans.ClassPlansChoosedBean;
import com.jalmeza.android.teacher.bean.plans.ClassPlansSearchItemBean;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.DateUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.ClassPlansPopupWindow;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.dialog.CommonIsOrNoDialog;
import com.jalmeza.android.teacher.widget.dialog.HomeShowInfoDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 班级计划(列表版)
 * <br>The plan cards of a class ("_CLASS_ID") for the day picked in the week on top, in one list,
 * narrowed by child, category, done and shown. Cards of the teacher's own class can be deleted and
 * marked shown.
 */
public class ClassPlanActivity25 extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        ClassPlansAdapter.OnItemActionListener {

    @BindView(R.id.vfPlanCalendar)
    ViewFlipper vfPlanCalendar;
    @BindView(R.id.rl_choose_child)
    RelativeLayout rl_choose_child;
    @BindView(R.id.tv_child)
    TextView tv_child;
    @BindView(R.id.iv_child_arrow)
    ImageView iv_child_arrow;
    @BindView(R.id.rl_category_mid)
    RelativeLayout rl_category_mid;
    @BindView(R.id.tv_category_mid)
    TextView tv_category_mid;
    @BindView(R.id.iv_category_mid)
    ImageView iv_category_mid;
    @BindView(R.id.rl_plan_status)
    RelativeLayout rl_plan_status;
    @BindView(R.id.tv_plan_status)
    TextView tv_plan_status;
    @BindView(R.id.iv_status_mid)
    ImageView iv_status_mid;
    @BindView(R.id.rl_plan_showed)
    RelativeLayout rl_plan_showed;
    @BindView(R.id.tv_plan_showed)
    TextView tv_plan_showed;
    @BindView(R.id.iv_plan_showed_arrow)
    ImageView iv_plan_showed_arrow;
    @BindView(R.id.qrlv_grade_plans)
    ListView qrlv_grade_plans;
    @BindView(R.id.srl_pull_push)
    SwipeRefreshLayout srl_pull_push;
    @BindView(R.id.grade_plans_empty_rlay)
    RelativeLayout grade_plans_empty_rlay;

    /**
     * 计划详情的请求码(ClassPlansAdapter 打开详情时用)
     */
    private static final int CHANGE_DATA = 10701;

    /**
     * Compared with the teacher's class id to decide whether cards may be deleted or marked shown.
     */
    private String class_id;
    private TeacherInfo teacherInfo;
    private PlanCalendarAdapter calendarAdapter;
    /**
     * Holds the days of the calendar row in the adapter's order, so a clicked position indexes
     * straight into it.
     */
    private List<Date> weekDates = new ArrayList<>();
    private Date selectedDate;
    /**
     * Holds only the cards that passed the filters. A deleted card has to be removed from it and
     * from dayCards.
     */
    private ClassPlansAdapter plansAdapter;
    /**
     * The day's cards as loaded; the list shows those that pass the filters.
     */
    private List<PlanCard> dayCards = new ArrayList<>();
    /**
     * null until the options answer arrives, and chosenIds treats null as no filter.
     */
    private List<ClassPlansChoosedBean> childItems;
    private List<ClassPlansChoosedBean> categoryItems;
    /**
     * 完成/展示筛选：null 为全部，"1" 为是，"0" 为否
     */
    private String finishFilter;
    /**
     * Uses the same three values as finishFilter, compared against each card's is_show.
     */
    private String showFilter;
    /**
     * At most one popup is kept. Opening another first dismisses the old one with its listeners
     * removed.
     */
    private ClassPlansPopupWindow classPlansPopupWindow;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_class_plan25;
    }

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        class_id = getIntent().getStringExtra("_CLASS_ID");
        teacherInfo = AppContext.getTeacherInfo();
        // initView must run first, because selectDate uses calendarAdapter and onRefresh uses the
        // swipe layout.
        initView();
        initData();
    }

    private void initView() {
        ivHeadLeft.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(this);
        tvHeadMiddle.setVisibility(View.VISIBLE);
        rl_choose_child.setOnClickListener(this);
        rl_category_mid.setOnClickListener(this);
        rl_plan_status.setOnClickListener(this);
        rl_plan_showed.setOnClickListener(this);
        srl_pull_push.setColorSchemeResources(R.color.text_84c);
        srl_pull_push.setOnRefreshListener(this);
        plansAdapter = new ClassPlansAdapter(this);
        // The adapter reports delete and mark-shown taps through OnItemAction on this activity.
        plansAdapter.setOnItemActionListener(this);
        qrlv_grade_plans.setAdapter(plansAdapter);

        RecyclerView rv_plan_calendar = (RecyclerView) vfPlanCalendar.findViewById(R.id.rv_plan_calendar);
        rv_plan_calendar.setLayoutManager(new GridLayoutManager(mContext, 7));
        calendarAdapter = new PlanCalendarAdapter(mContext);
        calendarAdapter.setOnItemClickListener(new PlanCalendarAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // weekDates is read when the click happens, so it always indexes into the current
                // week.
                selectDate(weekDates.get(postion));
            }
        });
        rv_plan_calendar.setAdapter(calendarAdapter);
    }

    @Override
    protected void initData() {
        // The first day shown. selectDate relies on a midnight date so that indexOf can find it in
        // the week.
        selectDate(DateUtils.getZeroDate());
    }

    private void selectDate(Date date) {
        selectedDate = date;
        weekDates = DateUtils.getWeekDates(date);
        calendarAdapter.clearList();
        calendarAdapter.addData(weekDates);
        // indexOf uses Date.equals, which matches to the millisecond. A date with a different time
        // of day from the week's dates gives -1.
        calendarAdapter.setSelected(weekDates.indexOf(date));
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.MONTH counts from 0, so a date in March gives 2 + 1 = 3.
        tvHeadMiddle.setText(DateUtils.getDateTitleForDetail(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
        onRefresh();
    }

    /**
     * Loads the day's filter options and its cards.
     */
    @Override
    public void onRefresh() {
        // Shows the spinner even when the load comes from a date tap and not from a pull.
        srl_pull_push.setRefreshing(true);
        final Map<String, String> params = new HashMap<>();
        params.put("class_id", class_id);
        // The day in whole seconds. A time of 1,700,000,000,000 ms is sent as 1700000000.
        params.put("execute_time", "" + (selectedDate.getTime() / 1000));
        // This options request has no retry and no error toast. A failure of any kind leaves the
        // previous options in place.
        NetworkUtils.getUrl(JalmeZaApi.API_CLASS_PLANS_SEARCH_ITEMS, params, new HttpRespondBack() {
            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                try {
                    JSONUtil.respResultParse(s, ClassPlansSearchItemBean.class, new JSONUtil.OnRespResultListener<ClassPlansSearchItemBean>() {
                        @Override
                        public void success(ClassPlansSearchItemBean respresult) throws Exception {
                            // A null result also keeps the earlier options.
                            if (respresult != null) {
                                // The new lists replace those that held the earlier picks.
                                childItems = ClassPlansSearchItemBean.convertChild2ClassChooseBean(getResources(), respresult.getChild());
                                categoryItems = ClassPlansSearchItemBean.convertCategory2ClassChooseBean(getResources(), respresult.getCategory());
                                // Relabels the chips before filtering, so the labels and the list
                                // agree.
                                checkFilterResult();
                                showCards();
                            }
                        }

                        @Override
                        public void failure(int code, String message) {
                        }
                    });
                } catch (Exception e) {
                    // A parse error is only logged, and the list keeps its earlier options.
                    GLogger.eSuper("ClassPlanActivity25", "options " + e);
                }
            }
        });
        // Only this cards request turns off the spinner, retries and shows errors.
        NetworkUtils.getUrl(JalmeZaApi.API_CLASS_PLANS_SEARCH, params, new HttpRespondBack() {
            @Override
            protected void onRequestAfter() {
                super.onRequestAfter();
                srl_pull_push.setRefreshing(false);
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                super.onRetrieveRequest(refreshTokenIsDead);
                if (refreshTokenIsDead) {
                    checkUserLoggedStatus();
                } else {
                    // A retry repeats the whole onRefresh, so the options are asked for again as
                    // well.
                    onRefresh();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                // Replaces the day's cards whole. The filters are then applied to the new cards.
                dayCards = PlanCard.parsePlanCardList(s);
                showCards();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast(R.string.error_try);
            }
        });
    }

    /**
     * Fills the list with the day's cards that pass every filter; "all" (id -1) passes all.
     */
    private void showCards() {
        List<String> childIds = chosenIds(childItems);
        List<String> categoryIds = chosenIds(categoryItems);
        List<PlanCard> shown = new ArrayList<>();
        for (PlanCard card : dayCards) {
            // An empty id list passes every card. With finishFilter "0", a card whose is_finish is
            // "1" gives false == true and is dropped, while one with "0" or null gives false ==
            // false and stays.
            if ((childIds.isEmpty() || childIds.contains(card.getChild_id()))
                    && (categoryIds.isEmpty() || categoryIds.contains(card.getCategory_id()))
                    && (finishFilter == null || TextUtils.equals(finishFilter, "1") == TextUtils.equals(card.getIs_finish(), "1"))
                    && (showFilter == null || TextUtils.equals(showFilter, "1") == TextUtils.equals(card.getIs_show(), "1"))) {
                shown.add(card);
            }
        }
        // The adapter is cleared before the new cards are added, so no cards remain from the
        // earlier day or filters.
        plansAdapter.clearData();
        plansAdapter.addData(shown);
        // The empty view shows when no card passes, whether the day has no cards or the filters
        // remove them all.
        grade_plans_empty_rlay.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private List<String> chosenIds(List<ClassPlansChoosedBean> items) {
        List<String> ids = new ArrayList<>();
        if (items != null) {
            for (ClassPlansChoosedBean bean : items) {
                // Skips "all" (id -1), so picking only "all" leaves the list empty and filters
                // nothing.
                if (bean.isChoose() && !TextUtils.equals(bean.getId(), "-1")) {
                    ids.add(bean.getId());
                }
            }
        }
        return ids;
    }

    /**
     * Marks the filters that narrow the list.
     */
    private void checkFilterResult() {
        // Only real picks mark a chip, so choosing just "all" leaves it unmarked.
        markFilter(rl_choose_child, iv_child_arrow, !chosenIds(childItems).isEmpty());
        markFilter(rl_category_mid, iv_category_mid, !chosenIds(categoryItems).isEmpty());
        markFilter(rl_plan_status, iv_status_mid, finishFilter != null);
        markFilter(rl_plan_showed, iv_plan_showed_arrow, showFilter != null);
        // The status chip shows its default label when the filter is off, otherwise the finished
        // or not-finished text.
        tv_plan_status.setText(finishFilter == null ? R.string.plans_filter_status
                : "1".equals(finishFilter) ? R.string.is_finished : R.string.no_finished);
        tv_plan_showed.setText(showFilter == null ? R.string.plans_filter_showed
                : "1".equals(showFilter) ? R.string.has_show : R.string.no_show);
    }

    private void markFilter(RelativeLayout chip, ImageView arrow, boolean on) {
        chip.setBackgroundResource(on ? R.drawable.corner_4dp_52b : R.drawable.corner_4dp_ebe);
        arrow.setVisibility(on ? View.GONE : View.VISIBLE);
    }

    /**
     * all, then yes ("1"), then no ("0"), then all again.
     */
    private String nextFilter(String filter) {
        // Called repeatedly, it goes null → "1" → "0" → null.
        return filter == null ? "1" : "1".equals(filter) ? "0" : null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left:
                finish();
                break;
            case R.id.rl_choose_child:
                showFilterPop(rl_choose_child, iv_child_arrow, childItems, 1);
                break;
            case R.id.rl_category_mid:
                showFilterPop(rl_category_mid, iv_category_mid, categoryItems, 2);
                break;
            case R.id.rl_plan_status:
                // Each tap moves to the next value and filters the held cards again, without a
                // request.
                finishFilter = nextFilter(finishFilter);
                checkFilterResult();
                showCards();
                break;
            case R.id.rl_plan_showed:
                showFilter = nextFilter(showFilter);
                checkFilterResult();
                showCards();
                break;
            default:
                break;
        }
    }

    private void showFilterPop(RelativeLayout anchor, ImageView arrow, List<ClassPlansChoosedBean> items, final int popType) {
        // Before the options arrive there is nothing to pick.
        if (items == null) {
            return;
        }
        // The old popup's listeners are removed before it is dismissed, so its dismiss runs none
        // of the callbacks set below.
        if (classPlansPopupWindow != null && classPlansPopupWindow.isShowing()) {
            classPlansPopupWindow.setOnDismissListener(null);
            classPlansPopupWindow.setPopUpWinListener(null);
            classPlansPopupWindow.dismiss();
        }
        classPlansPopupWindow = new ClassPlansPopupWindow(mContext, anchor, arrow, items, popType);
        classPlansPopupWindow.setOutsideTouchable(true);
        classPlansPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Sets the chip styles again once the popup closes.
                checkFilterResult();
            }
        });
        classPlansPopupWindow.setPopUpWinListener(new ClassPlansPopupWindow.PopUpWinListener() {
            @Override
            public void onshow() {
            }

            @Override
            public void onChooseBackList(List<ClassPlansChoosedBean> choosedBeens) {
                if (popType == 1) {
                    // The popup's list replaces the options, and the cards are filtered again at
                    // once.
                    childItems = choosedBeens;
                } else {
                    categoryItems = choosedBeens;
                }
                checkFilterResult();
                showCards();
            }
        });
        classPlansPopupWindow.show();
    }

    /**
     * Delete (1001) and mark shown (1002), each after a confirmation; only for the own class.
     */
    @Override
    public void OnItemAction(View view, View comment, final PlanCard planCard, int action_type) {
        // Any other action type reported by the adapter is ignored.
        if (action_type != ClassPlansAdapter.PLANLIST_DEL && action_type != ClassPlansAdapter.PLANLIST_SURE_SHOW) {
            return;
        }
        // A null teacherInfo or another class's id shows the message instead of acting.
        if (teacherInfo == null || !TextUtils.equals(class_id, teacherInfo.getClass_id())) {
            new HomeShowInfoDialog(mContext, getString(R.string.only_del_my_class_task)).show();
            return;
        }
        final boolean delete = action_type == ClassPlansAdapter.PLANLIST_DEL;
        // The string passed to the dialog picks its kind of question: deleting or confirming
        // shown.
        CommonIsOrNoDialog dialog = new CommonIsOrNoDialog(mContext, delete ? "ACTION_PLAN_CARD_DELETE" : "ACTION_SURE_SHOW");
        dialog.setOnTipMiss(new CommonIsOrNoDialog.OnTipMiss() {
            @Override
            public void onTidDismiss() {
                // Only a confirmation posts. Cancelling does nothing.
                postPlanAction(planCard, delete);
            }

            @Override
            public void onCancelDismiss() {
            }
        });
        dialog.show();
    }

    private void postPlanAction(final PlanCard planCard, final boolean delete) {
        // The request map from HttpConfig gets the plan's id added to it.
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("teach_plan_id", planCard.getTeach_plan_id());
        // One method serves both actions, and delete picks which endpoint gets the post.
        NetworkUtils.postUrl(delete ? JalmeZaApi.API_TEACHPLAN_DELTEACHPLAN : JalmeZaApi.API_TEACHPLAN_MODIFYSHOW, map, new HttpRespondBack() {
            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                super.onRetrieveRequest(refreshTokenIsDead);
                if (refreshTokenIsDead) {
                    checkUserLoggedStatus();
                } else {
                    // A retry posts the same action again for the same card.
                    postPlanAction(planCard, delete);
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                try {
                    JSONUtil.isOptSuccess(s, new JSONUtil.OptResultListener() {
                        @Override
                        public void success(String result) {
                            if (delete) {
                                // The card is removed from dayCards so that later filtering does
                                // not bring it back, and from the adapter so it leaves the list
                                // now.
                                dayCards.remove(planCard);
                                plansAdapter.removeItem(planCard);
                                // The empty view follows the adapter's count after the removal.
                                grade_plans_empty_rlay.setVisibility(plansAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                            } else {
                                // Marks the card shown on the device, without a reload.
                                planCard.setIs_show("1");
                                plansAdapter.statusShowItem(planCard);
                            }
                        }

                        @Override
                        public void failure(int code, String message) {
                            // Codes above RET_CODE_CANSHOW were already shown with the server's text.
                            if (code <= JSONUtil.RET_CODE_CANSHOW) {
                                ToastUtils.showToast(R.string.error_try);
                            }
                        }
                    });
                } catch (Exception e) {
                    // A response that cannot be parsed gets the same toast as a network error.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen may have deleted or changed the card.
        if (requestCode == CHANGE_DATA && resultCode == RESULT_OK) {
            onRefresh();
        }
    }
}
