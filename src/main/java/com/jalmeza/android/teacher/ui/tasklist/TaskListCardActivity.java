/*
 * Shows a child's task cards one day at a time, with one TaskCardFragment page for each day of the
 * shown week. showWeek builds the seven pages, the week row in the pull-down calendar and the
 * pager adapter, then showDay updates the date title and the highlighted day. A page loads nothing
 * by itself: when its view is made it calls onViewGroupCreated, which asks the server for each
 * made page's day once, tracked in loadedFragments. Arrows, swipes and calendar taps all change
 * the pager's current item. Stepping past either end of the week calls showWeek for the next or
 * last week.
 */
package com.jalmeza.android.teacher.ui.tasklist;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.plans.ClassPlansPagerAdapter;
import com.jalmeza.android.teacher.adapter.plans.PlanCalendarAdapter;
import com.jalmeza.android.teacher.api.JalmeZaApi;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.base.BaseFragment;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.tasklist.TaskCardListFragBean;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.fragment.tasklist.TaskCardFragment;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.DateUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.menudrawer.CardListPullTopMenuDrawer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 幼儿任务卡
 * <br>The task cards of a child ("_student_info") day by day: one TaskCardFragment per day of the
 * shown week in the pager, the week's days in the pull-down menu, and the arrows moving a day
 * (into the next or last week too). Each page loads its day's cards once its view is made.
 */
public class TaskListCardActivity extends BaseActivity implements View.OnClickListener, TaskCardFragment.ViewGroupCreateListener {

    @BindView(R.id.vfPlanCalendar)
    ViewFlipper vfPlanCalendar;
    @BindView(R.id.plans_top_drawer)
    CardListPullTopMenuDrawer plansTopDrawer;
    @BindView(R.id.cardlist_rlay)
    RelativeLayout cardlist_rlay;
    @BindView(R.id.shadow_llayer_v)
    View shadow_llayer_v;
    @BindView(R.id.cardlist_content_vpager)
    ViewPager cardlist_content_vpager;
    @BindView(R.id.cardlist_leftarrow_iv)
    ImageView cardlist_leftarrow_iv;
    @BindView(R.id.cardlist_rightarrow_iv)
    ImageView cardlist_rightarrow_iv;
    @BindView(R.id.cardlist_choiced_date_tv)
    TextView cardlist_choiced_date_tv;

    /**
     * The child and the teacher, read by the cards (own-student checks, new plans and notes).
     */
    public StudentItem studentItem;
    public TeacherInfo teacherInfo;

    private PlanCalendarAdapter calendarAdapter;
    private List<Date> weekDates = new ArrayList<>();
    /**
     * Kept in the same order as weekDates, so page i shows the day weekDates.get(i).
     */
    private List<TaskCardFragment> cardFragments = new ArrayList<>();
    /**
     * The pages whose day was asked for.
     */
    private final Set<TaskCardFragment> loadedFragments = new HashSet<>();

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_task_list_card;
    }

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The child comes as a serializable extra; without one the page cannot ask for any cards.
        studentItem = (StudentItem) getIntent().getSerializableExtra("_student_info");
        teacherInfo = AppContext.getTeacherInfo();
        // The method returns before initView, so no view or request is set up for a missing child.
        if (studentItem == null) {
            ToastUtils.showToast(R.string.error_try);
            finish();
            return;
        }
        initView();
        initData();
    }

    private void initView() {
        ivHeadLeft.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(this);
        tvHeadMiddle.setVisibility(View.VISIBLE);
        tvHeadMiddle.setText(studentItem.getName());
        cardlist_leftarrow_iv.setOnClickListener(this);
        cardlist_rightarrow_iv.setOnClickListener(this);

        RecyclerView rv_plan_calendar = (RecyclerView) vfPlanCalendar.findViewById(R.id.rv_plan_calendar);
        // Seven columns, one for each weekday, so a cell's position is the same as the pager index
        // it selects.
        rv_plan_calendar.setLayoutManager(new GridLayoutManager(mContext, 7));
        calendarAdapter = new PlanCalendarAdapter(mContext);
        calendarAdapter.setOnItemClickListener(new PlanCalendarAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                cardlist_content_vpager.setCurrentItem(postion, true);
            }
        });
        rv_plan_calendar.setAdapter(calendarAdapter);
        // The drawer is given the pager as its target and opened at start, so the week row is
        // shown at first.
        plansTopDrawer.setmTarget(cardlist_content_vpager);
        plansTopDrawer.openMenu();

        cardlist_content_vpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swipes, calendar taps and arrows all end here, so the title and highlight follow
                // the shown page.
                showDay(position);
            }
        });
    }

    @Override
    protected void initData() {
        showWeek(DateUtils.getZeroDate());
    }

    /**
     * Builds the pages of the week of the day (midnight) and shows that day.
     */
    private void showWeek(Date date) {
        // The date must equal one of these dates to the millisecond (Date.equals), which is why
        // callers pass midnight values.
        weekDates = DateUtils.getWeekDates(date);
        ArrayList<BaseFragment> fragments = new ArrayList<>(7);
        String[] titles = new String[7];
        cardFragments = new ArrayList<>(7);
        // New fragments replace the old ones, so the loaded set is emptied to let each new page
        // ask for its day.
        loadedFragments.clear();
        for (int i = 0; i < 7; i++) {
            Date day = weekDates.get(i);
            TaskCardFragment fragment = new TaskCardFragment();
            // The page is handed this activity, which is how it reaches onViewGroupCreated and the
            // public child and teacher fields.
            fragment.setAttchedActivity(this);
            cardFragments.add(fragment);
            fragments.add(fragment);
            // The page title is the day number.
            titles[i] = DateUtils.getDayNum(day);
        }
        calendarAdapter.clearList();
        calendarAdapter.addData(weekDates);
        cardlist_content_vpager.setAdapter(new ClassPlansPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // The index of the requested day within its week picks the page and the highlight.
        int index = weekDates.indexOf(date);
        cardlist_content_vpager.setCurrentItem(index, false);
        // Called directly as well, because setting the item without a page change fires no
        // onPageSelected, as on the first show.
        showDay(index);
    }

    private void showDay(int index) {
        Calendar c = Calendar.getInstance();
        c.setTime(weekDates.get(index));
        // Calendar.MONTH counts from 0, so +1 gives a month from 1 to 12.
        cardlist_choiced_date_tv.setText(DateUtils.getDateTitleForDetail(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
        calendarAdapter.setSelected(index);
    }

    /**
     * A page's view is made: every made page that has not asked for its day does so now. The
     * answers come after the page has set its list up.
     */
    @Override
    public void onViewGroupCreated() {
        // Every page is checked, not only the calling one, because the pager also builds the pages
        // beside the current one.
        for (int i = 0; i < cardFragments.size(); i++) {
            TaskCardFragment fragment = cardFragments.get(i);
            // The set holds page instances, so each page sends its request at most once per week
            // shown.
            if (fragment.getView() != null && !loadedFragments.contains(fragment)) {
                loadedFragments.add(fragment);
                // The day is sent as epoch seconds, so midnight at 86,400,000 ms becomes 86400.
                loadCards(fragment, (int) (weekDates.get(i).getTime() / 1000));
            }
        }
    }

    private void loadCards(final TaskCardFragment fragment, final int timeStamp) {
        Map<String, String> params = new HashMap<>();
        // The request is keyed by the child's id and the day's start in seconds.
        params.put("child_id", studentItem.getChild_id());
        params.put("execute_time", "" + timeStamp);
        NetworkUtils.getUrl(JalmeZaApi.API_TASKCARD_LIST, params, new HttpRespondBack() {
            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                super.onRetrieveRequest(refreshTokenIsDead);
                // A dead refresh token sends the user to the login check; otherwise the same
                // request is sent again with the same page and time.
                if (refreshTokenIsDead) {
                    checkUserLoggedStatus();
                } else {
                    loadCards(fragment, timeStamp);
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Any ret_code other than 200, or a missing one (optInt gives 0), shows an
                    // error and leaves the page empty.
                    if (jsonObject.optInt("ret_code") != 200) {
                        ToastUtils.showToast(R.string.error_try);
                        return;
                    }
                    TaskCardListFragBean bean = new TaskCardListFragBean();
                    // Without a "result" object, an empty bean is still passed on, so the page
                    // shows no cards.
                    if (jsonObject.optJSONObject("result") != null) {
                        bean = (TaskCardListFragBean) bean.parseResult(jsonObject.optJSONObject("result"));
                    }
                    // A page already gone (another week shown) takes no cards.
                    if (fragment.isAdded() && fragment.getView() != null) {
                        // The time is passed along so the page knows which day the cards are for.
                        fragment.loadData(timeStamp, bean);
                    }
                } catch (Exception e) {
                    // A parse failure is logged and shown as the same error as a bad ret_code.
                    GLogger.eSuper("TaskListCardActivity", "loadCards " + e);
                    ToastUtils.showToast(R.string.error_try);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // Network errors show the same error toast and are not retried.
                ToastUtils.showToast(R.string.error_try);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left:
                finish();
                break;
            case R.id.cardlist_leftarrow_iv:
                moveDay(-1);
                break;
            case R.id.cardlist_rightarrow_iv:
                moveDay(1);
                break;
            default:
                break;
        }
    }

    /**
     * One day back or on; past the week's ends the next or last week is shown.
     */
    private void moveDay(int step) {
        // Page 6 with step 1 gives 7 and page 0 with step -1 gives -1, both outside the week.
        int index = cardlist_content_vpager.getCurrentItem() + step;
        // Inside the week the pager only slides, and showDay runs from the page listener.
        if (index >= 0 && index < weekDates.size()) {
            cardlist_content_vpager.setCurrentItem(index, true);
        } else {
            // Outside the week, the day one step past the current page is shown in its own week:
            // from the last page of a week, step 1 opens the next week on the following day.
            showWeek(DateUtils.getDayTime(weekDates.get(cardlist_content_vpager.getCurrentItem()), step));
        }
    }
}
