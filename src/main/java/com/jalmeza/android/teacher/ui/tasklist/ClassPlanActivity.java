/*
 * Shows one class's plans for a chosen day in four tabs. onCreate reads the class and teacher,
 * initView wires the head, the "my created" box, the week row and the pager, and initData selects
 * the first day. From then on every selectDate, checkbox toggle or added plan ends in refreshData,
 * whose answer goes to initTitle: it rebuilds all four fragments, the tabs, the pager adapter and
 * the filter options, and keeps the tab index held in type. currentFragment, childItems and
 * categoryItems stay null until the first successful answer, and the filter popup and the
 * move-plan calendar do nothing before that.
 */
package com.jalmeza.android.teacher.ui.tasklist;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.plans.ClassPlansPagerAdapter;
import com.jalmeza.android.teacher.adapter.plans.PlanCalendarAdapter;
import com.jalmeza.android.teacher.api.JalmeZaApi;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.base.BaseFragment;
import com.jalmeza.android.teacher.bean.PlanCard;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.plans.ClassPlanDataBean;
import com.jalmeza.android.teacher.bean.plans.ClassPlanResultBean;
import com.jalmeza.android.teacher.bean.plans.ClassPlansChoosedBean;
import com.jalmeza.android.teacher.fragment.ClassPlanFragment;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.DateUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.ClassPlansPopupWindow;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.PagerSlidingTabStrip;
import com.jalmeza.android.teacher.widget.dialog.CalendarDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 班级计划
 * <br>The plans of a class ("_CLASS_ID", its name in "grade_from_flag_class_name") for one day:
 * the week's days on top pick the day (today at first), the head's date opens a calendar for any
 * other day, and one ClassPlanFragment per plan type (personal, group, collective, outdoor) shows
 * that day's cards. Only the first tab has the child and category filters; "my created" in the head
 * keeps the cards this teacher made; "add" opens AddTeachPlanActivity for the shown day.
 */
public class ClassPlanActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.cardlist_rlay)
    RelativeLayout cardlistRlay;
    @BindView(R.id.tv_child)
    TextView tv_child;
    @BindView(R.id.iv_child_arrow)
    ImageView iv_child_arrow;
    @BindView(R.id.rl_choose_child)
    RelativeLayout rl_choose_child;
    @BindView(R.id.tv_category_mid)
    TextView tv_category_mid;
    @BindView(R.id.iv_category_mid)
    ImageView iv_category_mid;
    @BindView(R.id.rl_category_mid)
    RelativeLayout rl_category_mid;
    @BindView(R.id.vfPlanCalendar)
    ViewFlipper vfPlanCalendar;
    @BindView(R.id.pager_tabstrip)
    PagerSlidingTabStrip titleTl;
    @BindView(R.id.content_pager)
    ViewPager contentVp;
    @BindView(R.id.top_ll)
    LinearLayout topLl;
    @BindView(R.id.class_plans_choose_tab_llay)
    LinearLayout class_plans_choose_tab_llay;

    /**
     * 只看我创建的计划
     */
    public boolean isMine = false;

    /**
     * Request code for AddTeachPlanActivity. A RESULT_OK that comes back with it reloads the shown
     * day.
     */
    private static final int REQUEST_ADD_TEACH_PLAN = 1201;

    /**
     * Sent with every load and passed to each fragment and to AddTeachPlanActivity.
     */
    private String class_id;
    /**
     * Can be null. When isMine is on, mineOnly then keeps no card at all.
     */
    private TeacherInfo teacherInfo;
    private PlanCalendarAdapter calendarAdapter;
    /**
     * Holds the days of the calendar row in the adapter's order, so a clicked position indexes
     * straight into this list. It is replaced whenever selectDate runs.
     */
    private List<Date> weekDates = new ArrayList<>();
    /**
     * The shown day, at midnight.
     */
    private Date selectedDate;
    /**
     * Filled with four new fragments on each successful load. The pager gets a new adapter over
     * the new list.
     */
    private ArrayList<BaseFragment> classPlanFragments = new ArrayList<>();
    /**
     * Holds the fragment of the selected tab and is set again on each page change and each load.
     */
    private ClassPlanFragment currentFragment;
    /**
     * Index of the selected tab; only tab 0 has the filters.
     */
    private int type = 0;
    /**
     * Holds the options shown in the popups together with their chosen flags. Each load rebuilds
     * them from the response, and a choice made in the popup replaces them with the popup's list.
     */
    private List<ClassPlansChoosedBean> childItems;
    private List<ClassPlansChoosedBean> categoryItems;
    /**
     * At most one popup is kept. Opening a new one first dismisses an old one that is still
     * showing.
     */
    private ClassPlansPopupWindow classPlansPopupWindow;
    private CalendarDialog calendarDialog;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_class_plan;
    }

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView uses head views and bound fields that this class never looks up itself, so they
        // have to be in place once the base class's onCreate returns.
        super.onCreate(savedInstanceState);
        class_id = getIntent().getStringExtra("_CLASS_ID");
        teacherInfo = AppContext.getTeacherInfo();
        // initView must run before initData, because selectDate uses calendarAdapter, which
        // initView creates.
        initView();
        initData();
    }

    private void initView() {
        ivHeadLeft.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(this);
        head_left_tv.setVisibility(View.VISIBLE);
        head_left_tv.setText(getIntent().getCharSequenceExtra("grade_from_flag_class_name"));
        tvHeadMiddle.setVisibility(View.VISIBLE);
        tvHeadMiddle.setOnClickListener(this);
        ivHeadMidArrow.setVisibility(View.VISIBLE);
        ivHeadMidArrow.setOnClickListener(this);
        tv_head_right_one.setVisibility(View.VISIBLE);
        tv_head_right_one.setText(R.string.common_str_addlessonplan);
        tv_head_right_one.setOnClickListener(this);
        class_plan_my_create_cb.setVisibility(View.VISIBLE);
        // A toggle reloads from the server instead of filtering the cards already held, because
        // mineOnly is applied only while initTitle builds the fragments.
        class_plan_my_create_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isMine = isChecked;
                refreshData();
            }
        });

        RecyclerView rv_plan_calendar = (RecyclerView) vfPlanCalendar.findViewById(R.id.rv_plan_calendar);
        // Seven columns give one cell per day of the week row.
        rv_plan_calendar.setLayoutManager(new GridLayoutManager(mContext, 7));
        calendarAdapter = new PlanCalendarAdapter(mContext);
        // Set before the adapter makes its rows, which keep the listener they were made with.
        calendarAdapter.setOnItemClickListener(new PlanCalendarAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // weekDates is read when the click happens, so a click that comes after selectDate
                // has replaced the week maps into the new list.
                selectDate(weekDates.get(postion));
            }
        });
        rv_plan_calendar.setAdapter(calendarAdapter);

        contentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // type outlives reloads, so refreshData reopens the same tab. The new page's
                // fragment becomes the one the filter popups and the calendar's type 1 act on.
                type = position;
                currentFragment = (ClassPlanFragment) classPlanFragments.get(position);
                // The filters show only on tab 0, and onPagerScroll brings back the top part that
                // the previous list may have moved away.
                changeFilterOption();
                onPagerScroll();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initData() {
        // The first day shown. selectDate relies on a midnight date so that indexOf can find it
        // among the week's days.
        selectDate(DateUtils.getZeroDate());
    }

    /**
     * Shows the week of the day (midnight) with the day marked, titles the head with it and loads
     * its plans.
     */
    private void selectDate(Date date) {
        selectedDate = date;
        // The week comes from DateUtils and is given to the adapter whole, after the old days are
        // cleared.
        weekDates = DateUtils.getWeekDates(date);
        calendarAdapter.clearList();
        calendarAdapter.addData(weekDates);
        // indexOf uses Date.equals, which matches to the millisecond. A date with a different time
        // of day from the week's dates gives -1, and that -1 goes to setSelected.
        calendarAdapter.setSelected(weekDates.indexOf(date));
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.MONTH counts from 0, hence the +1. A date in March gives 2 + 1 = 3.
        tvHeadMiddle.setText(DateUtils.getDateTitleForDetail(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
        refreshData();
    }

    /**
     * 滚动后移走的顶部，ClassPlanFragment 随列表平移它
     */
    public LinearLayout getTopLayout() {
        return topLl;
    }

    /**
     * Reloads the shown day; the selected tab is kept.
     */
    public void refreshData() {
        Map<String, String> params = new HashMap<>();
        params.put("class_id", class_id);
        // execute_time is the day in whole seconds. A time of 1,700,000,000,000 ms is sent as
        // 1700000000.
        params.put("execute_time", "" + (selectedDate.getTime() / 1000));
        NetworkUtils.getUrl(JalmeZaApi.API_URL_GET_CLASS_PLAN, params, new HttpRespondBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The loading dialog shown here is closed again in onRequestAfter.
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
                // When refreshTokenIsDead is true, the user's login status is checked. Otherwise
                // the whole load repeats and reads whatever day is selected by then.
                if (refreshTokenIsDead) {
                    checkUserLoggedStatus();
                } else {
                    refreshData();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                ClassPlanResultBean bean = ClassPlanResultBean.parseBean(s);
                // Only ret_code 200 rebuilds the tabs. Any other code keeps the tabs already shown
                // and only shows a toast.
                if (bean.getRet_code() == 200) {
                    initTitle(bean);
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
     * Builds one fragment per plan type in tab order (types 0 to 3), titled with its count, and
     * the filter options of the first tab.
     */
    private void initTitle(ClassPlanResultBean bean) {
        // A missing data block is replaced by an empty bean, so the getters below are never called
        // on null. mineOnly in turn accepts null lists.
        ClassPlanDataBean data = bean.getData() == null ? new ClassPlanDataBean() : bean.getData();
        // Index i holds the cards of tab i: 0 personal, 1 group, 2 collective, 3 outdoor.
        List<List<PlanCard>> cards = new ArrayList<>(4);
        cards.add(mineOnly(data.getPersona()));
        cards.add(mineOnly(data.getGroup()));
        cards.add(mineOnly(data.getCollective()));
        cards.add(mineOnly(data.getOutdoor()));
        // Each title is the type's name, a middle dot and the count left after the isMine filter.
        // Three group cards give the group name followed by ·3.
        String[] titles = new String[]{
                getString(R.string.common_str_plan_personal) + "·" + cards.get(0).size(),
                getString(R.string.common_str_plan_group) + "·" + cards.get(1).size(),
                getString(R.string.common_str_plan_team) + "·" + cards.get(2).size(),
                getString(R.string.common_str_plan_outdoors) + "·" + cards.get(3).size()};

        classPlanFragments = new ArrayList<>(4);
        for (int i = 0; i < 4; i++) {
            ClassPlanFragment fragment = ClassPlanFragment.getFragment(cards.get(i), i, class_id);
            // Each fragment gets the shown day in seconds, cast to int. An int holds second values
            // only up to 2,147,483,647.
            fragment.setDate((int) (selectedDate.getTime() / 1000));
            classPlanFragments.add(fragment);
        }
        // type has survived the reload, so this picks the new fragment of the tab that is about to
        // be shown.
        currentFragment = (ClassPlanFragment) classPlanFragments.get(type);

        // The tab strip is emptied before the four new tab views are added, so tabs never pile up
        // across loads.
        titleTl.removeAllTab();
        for (String title : titles) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.viewpage_item, null, false);
            ((TextView) v.findViewById(R.id.tab_title)).setText(title);
            titleTl.addTab(v);
        }
        contentVp.setAdapter(new ClassPlansPagerAdapter(getSupportFragmentManager(), classPlanFragments, titles));
        // setViewPager comes after setAdapter, so the strip is tied to the pager with its new
        // pages.
        titleTl.setViewPager(contentVp);
        // Passing false restores the user's tab without the swipe animation.
        contentVp.setCurrentItem(type, false);
        // onPageSelected runs only when the item changes, so it may not run when tab 0 is
        // restored. The filter visibility and the top offset are therefore set directly here and
        // at the end of this method.
        changeFilterOption();

        // Without options from the server each filter offers only "all" (id -1).
        if (bean.getPersona_category_list() != null && !bean.getPersona_category_list().isEmpty()) {
            // Options from the response replace the earlier lists whole.
            categoryItems = ClassPlansChoosedBean.convertCategory2ClassChooseBean(getResources(), bean.getPersona_category_list());
        } else {
            categoryItems = new ArrayList<>(1);
            categoryItems.add(new ClassPlansChoosedBean("-1", getString(R.string.common_str_classplans_all), false));
        }
        if (bean.getPersona_child_list() != null && !bean.getPersona_child_list().isEmpty()) {
            childItems = ClassPlansChoosedBean.convertChild2ClassChooseBean(getResources(), bean.getPersona_child_list());
        } else {
            childItems = new ArrayList<>(1);
            childItems.add(new ClassPlansChoosedBean("-1", getString(R.string.common_str_classplans_all), false));
        }
        // Relabels both filter chips to match the new option lists.
        checkChildResult();
        checkCategoryResult();
        onPagerScroll();
    }

    /**
     * The cards, as a new list; with "my created" on only those this teacher made.
     */
    private ArrayList<PlanCard> mineOnly(List<PlanCard> cards) {
        // Always returns a new list, so each fragment gets its own list and never the response
        // bean's list.
        ArrayList<PlanCard> ret = new ArrayList<>();
        if (cards == null) {
            return ret;
        }
        for (PlanCard card : cards) {
            // With isMine off every card passes. With it on, a card passes only if its teacher_id
            // equals this teacher's, and TextUtils.equals counts two nulls as equal.
            if (!isMine || (teacherInfo != null && TextUtils.equals(card.getTeacher_id(), teacherInfo.getTeacher_id()))) {
                ret.add(card);
            }
        }
        return ret;
    }

    /**
     * Slides the top part back into view, as a page change shows a list from its start.
     */
    private void onPagerScroll() {
        // Animates translationY from wherever the top part is now back to 0, over 100 ms.
        ObjectAnimator anim = ObjectAnimator.ofFloat(topLl, "translationY", topLl.getTranslationY(), 0);
        anim.setDuration(100);
        anim.start();
    }

    private void changeFilterOption() {
        // GONE rather than INVISIBLE, so the filter row takes up no space on the other tabs.
        class_plans_choose_tab_llay.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
    }

    private void checkChildResult() {
        // Any chosen item marks the chip, "all" included. Choosing only "all" shows the chip in
        // the marked style, labelled with the name of "all".
        if (hasChoosedItems(childItems)) {
            iv_child_arrow.setVisibility(View.GONE);
            tv_child.setText(getChoosedItemsName(childItems));
            tv_child.setTextColor(getResources().getColor(R.color.text_52b));
            rl_choose_child.setBackgroundResource(R.drawable.corner_4dp_52b);
        } else {
            iv_child_arrow.setVisibility(View.VISIBLE);
            tv_child.setText(R.string.common_str_classplans_children);
            tv_child.setTextColor(getResources().getColor(R.color.text_555));
            rl_choose_child.setBackgroundResource(R.drawable.corner_4dp_ebe);
        }
    }

    private void checkCategoryResult() {
        if (hasChoosedItems(categoryItems)) {
            iv_category_mid.setVisibility(View.GONE);
            tv_category_mid.setText(getChoosedItemsName(categoryItems));
            tv_category_mid.setTextColor(getResources().getColor(R.color.text_52b));
            rl_category_mid.setBackgroundResource(R.drawable.corner_4dp_52b);
        } else {
            iv_category_mid.setVisibility(View.VISIBLE);
            tv_category_mid.setText(R.string.common_str_classplans_category);
            tv_category_mid.setTextColor(getResources().getColor(R.color.text_555));
            rl_category_mid.setBackgroundResource(R.drawable.corner_4dp_ebe);
        }
    }

    private boolean hasChoosedItems(List<ClassPlansChoosedBean> choosedItems) {
        // A null list, as before the first load, counts as nothing chosen.
        if (choosedItems == null) return false;
        for (ClassPlansChoosedBean bean : choosedItems) {
            if (bean.isChoose()) return true;
        }
        return false;
    }

    /**
     * The names of the chosen items joined by "、"; a chosen "all" (id -1) stands alone.
     */
    private String getChoosedItemsName(List<ClassPlansChoosedBean> choosedList) {
        StringBuilder sbName = new StringBuilder();
        for (ClassPlansChoosedBean bean : choosedList) {
            if (!bean.isChoose()) continue;
            // "all" wins wherever it stands in the list. Chosen A, all and B give only the name of
            // all, while chosen A and B give "A、B".
            if (TextUtils.equals(bean.getId(), "-1")) {
                return bean.getName();
            }
            if (sbName.length() > 0) sbName.append("、");
            sbName.append(bean.getName());
        }
        return sbName.toString();
    }

    /**
     * Only the chosen items of the list; "all" (id -1) filters nothing, so it is left out.
     */
    private List<ClassPlansChoosedBean> chosen(List<ClassPlansChoosedBean> items) {
        // Chosen "all" and A give [A], and "all" alone gives an empty list, which means no filter.
        List<ClassPlansChoosedBean> chooseBeans = new ArrayList<>();
        for (ClassPlansChoosedBean bean : items) {
            if (bean.isChoose() && !TextUtils.equals(bean.getId(), "-1")) {
                chooseBeans.add(bean);
            }
        }
        return chooseBeans;
    }

    /**
     * 日历：type 0 换显示的日期，type 1 把当前页选中的计划改到所选日期(ClassPlanFragment.setEditPlanDate)
     */
    public void showCalendarDialog(final int type) {
        // Only one dialog at a time: a tap while one is showing is ignored.
        if (calendarDialog != null && calendarDialog.isShowing()) {
            return;
        }
        // The dialog opens on the shown day for both types.
        calendarDialog = new CalendarDialog(mContext, selectedDate);
        calendarDialog.setCancelable(true);
        calendarDialog.setCanceledOnTouchOutside(true);
        calendarDialog.setOnDateSelectedBack(new CalendarDialog.onDateSelectedBack() {
            @Override
            public void onDateBack(int year, int month, int day) {
                Date date = DateUtils.getDate(year, month, day);
                // For type 1 the date only goes to the fragment, in seconds. The shown day stays
                // the same and nothing is reloaded here.
                if (type == 1) {
                    if (currentFragment != null) {
                        // Before the first load there is no fragment, and the picked date is
                        // dropped.
                        currentFragment.setEditPlanDate(date.getTime() / 1000);
                    }
                } else {
                    selectDate(date);
                }
            }
        });
        calendarDialog.show();
    }

    @OnClick({R.id.rl_choose_child, R.id.rl_category_mid})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_choose_child:
                showFilterPop(rl_choose_child, iv_child_arrow, childItems, 1);
                break;
            case R.id.rl_category_mid:
                showFilterPop(rl_category_mid, iv_category_mid, categoryItems, 2);
                break;
            case R.id.iv_head_left:
                finish();
                break;
            case R.id.tv_head_middle:
            case R.id.iv_head_arrow:
                showCalendarDialog(0);
                break;
            case R.id.tv_head_right_one:
                // AddTeachPlanActivity gets the shown day as year, a month counted from 1, and day
                // of month. It is started for a result, so a saved plan causes a reload.
                Calendar c = Calendar.getInstance();
                c.setTime(selectedDate);
                Intent intent = new Intent(mContext, AddTeachPlanActivity.class);
                intent.putExtra(AddTeachPlanActivity.YEAR, c.get(Calendar.YEAR));
                intent.putExtra(AddTeachPlanActivity.MONTH, c.get(Calendar.MONTH) + 1);
                intent.putExtra(AddTeachPlanActivity.DAY, c.get(Calendar.DAY_OF_MONTH));
                intent.putExtra(AddTeachPlanActivity.CLASSID, class_id);
                startActivityForResult(intent, REQUEST_ADD_TEACH_PLAN);
                break;
            default:
                break;
        }
    }

    /**
     * The child (1) or category (2) options; the picked ones filter the first tab's cards.
     */
    private void showFilterPop(final RelativeLayout anchor, ImageView arrow, List<ClassPlansChoosedBean> items, final int popType) {
        // Options come with the day's plans; before they arrive there is nothing to pick.
        if (items == null || currentFragment == null) {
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
                checkChildResult();
                checkCategoryResult();
            }
        });
        classPlansPopupWindow.setPopUpWinListener(new ClassPlansPopupWindow.PopUpWinListener() {
            @Override
            public void onshow() {
                // Marks the anchor chip as active while its popup is open. The dismiss listener
                // then sets the style again from the chosen items.
                anchor.setBackgroundResource(R.drawable.corner_4dp_52b);
            }

            @Override
            public void onChooseBackList(List<ClassPlansChoosedBean> choosedBeens) {
                if (popType == 1) {
                    childItems = choosedBeens;
                    // The popup's list replaces the options, and only the real picks, without
                    // "all", go to the current tab's fragment. Because the filters show only on
                    // tab 0, that is tab 0's fragment.
                    currentFragment.setChildItems(chosen(choosedBeens));
                } else {
                    categoryItems = choosedBeens;
                    currentFragment.setCategoryItems(chosen(choosedBeens));
                }
                // Both chips are relabelled, so the other chip also matches the current lists.
                checkChildResult();
                checkCategoryResult();
            }
        });
        classPlansPopupWindow.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an added plan that came back with RESULT_OK reloads the day.
        if (requestCode == REQUEST_ADD_TEACH_PLAN && resultCode == RESULT_OK) {
            GLogger.dSuper("ClassPlanActivity", "plan added, reload");
            refreshData();
        }
    }
}
