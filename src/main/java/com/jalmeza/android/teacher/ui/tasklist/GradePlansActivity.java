/*
 * Shows one day's plan cards for a class or a child, in a pager of GradePlansListFragment lists,
 * with arrows that move the day. onCreate reads the mode flag and ids from the intent, then
 * initView sets up the header and listeners, and initData shows today through selectDate. Each
 * call to selectDate builds new lists for that day and keeps the tab that was open. Lists register
 * as DataUpdateListener so one removal reaches all of them. The list's scroll offset moves the top
 * part through onScrollY, and a page change slides it back.
 */
package com.jalmeza.android.teacher.ui.tasklist;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.plans.ClassPlansPagerAdapter;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.base.BaseFragment;
import com.jalmeza.android.teacher.bean.Grade;
import com.jalmeza.android.teacher.bean.GradeListInfo;
import com.jalmeza.android.teacher.bean.PlanCard;
import com.jalmeza.android.teacher.bean.tasklist.PlansSubItem;
import com.jalmeza.android.teacher.fragment.tasklist.GradePlansListFragment;
import com.jalmeza.android.teacher.utils.DateUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.quickreturn.QuickReturnListViewOnScrollListener;
import com.jalmeza.android.teacher.widget.timerecord.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 计划列表(任务)
 * <br>The plan cards of one day, the day moved with the arrows (today at first). "grade_from_flag"
 * says whose: "grade_from_flag_child" the child "_child_id_", in one list by category;
 * "grade_from_flag_class" the class "_CLASS_ID", in two tabs, by category and by child. Each list
 * is a GradePlansListFragment; a card removed in one is removed from all of them.
 */
public class GradePlansActivity extends BaseActivity implements View.OnClickListener, QuickReturnListViewOnScrollListener.OnScrollListenerY {

    @BindView(R.id.cardlist_rlay)
    RelativeLayout cardlist_rlay;
    @BindView(R.id.cardlist_leftarrow_iv)
    ImageView cardlist_leftarrow_iv;
    @BindView(R.id.cardlist_rightarrow_iv)
    ImageView cardlist_rightarrow_iv;
    @BindView(R.id.cardlist_choiced_date_tv)
    TextView cardlist_choiced_date_tv;
    /**
     * The top part that onScrollY moves and onPagerScroll animates back to 0.
     */
    @BindView(R.id.rl_plans_container_top)
    View rl_plans_container_top;
    @BindView(R.id.rl_main_mid)
    RelativeLayout rl_main_mid;
    @BindView(R.id.tv_class_name)
    TextView tv_class_name;
    @BindView(R.id.tv_galler_middle)
    TextView tv_galler_middle;
    @BindView(R.id.iv_gallery_arrow)
    ImageView iv_gallery_arrow;
    @BindView(R.id.grade_plans_tab)
    PagerSlidingTabStrip grade_plans_tab;
    @BindView(R.id.rl_contains_tab)
    ViewGroup rl_contains_tab;
    @BindView(R.id.grade_plans_vpager)
    ViewPager grade_plans_vpager;
    @BindView(R.id.view_pager_line)
    View view_pager_line;
    @BindView(R.id.grade_plans_empty_rlay)
    RelativeLayout grade_plans_empty_rlay;
    @BindView(R.id.grade_plans_empty_child_llay)
    LinearLayout grade_plans_empty_child_llay;

    /**
     * "grade_from_flag_child" 或 "grade_from_flag_class"
     */
    public String fromflag;
    public String child_id;
    private String classID;
    /**
     * The shown day, at midnight.
     */
    private Date selectedDate;
    /**
     * Holds the registered lists; the synchronized methods below guard every access to it.
     */
    private final List<DataUpdateListener> mListeners = new ArrayList<>();

    /**
     * 列表间同步删除
     */
    public interface DataUpdateListener {
        void onDataRemoveUpdate(PlanCard planCard);
    }

    /**
     * No duplicate check is made, so a list registered twice is told twice about each removal.
     */
    public synchronized void registerDataUpdateListener(DataUpdateListener l) {
        mListeners.add(l);
    }

    /**
     * List.remove drops only the first equal entry, so a list registered twice stays registered
     * once.
     */
    public synchronized void unregisterDataUpdateListener(DataUpdateListener l) {
        mListeners.remove(l);
    }

    /**
     * Tells every list that the card is gone. The copy lets a list unregister while told.
     */
    public synchronized void removePlanCardItem(PlanCard planCard) {
        for (DataUpdateListener l : new ArrayList<>(mListeners)) {
            l.onDataRemoveUpdate(planCard);
        }
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_grade_plans;
    }

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.NONE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing flag is null, which TextUtils.equals never matches with
        // "grade_from_flag_child", so the page falls into class mode with two tabs.
        fromflag = getIntent().getStringExtra("grade_from_flag");
        child_id = getIntent().getStringExtra("_child_id_");
        classID = getIntent().getStringExtra("_CLASS_ID");
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.iv_grade_plans_back).setOnClickListener(this);
        cardlist_leftarrow_iv.setOnClickListener(this);
        cardlist_rightarrow_iv.setOnClickListener(this);
        tv_galler_middle.setText(R.string.home_task);
        // The class name comes from the cached grade list; if the cache is empty or has no
        // matching id, the layout's own text stays.
        GradeListInfo gradeListInfo = (GradeListInfo) AppContext.getInstance().readCacheObject("_class_list");
        if (gradeListInfo != null && gradeListInfo.getGradeList() != null) {
            for (Grade grade : gradeListInfo.getGradeList()) {
                // The loop has no break, so if several grades share the id, the last one's name is
                // shown.
                if (TextUtils.equals(grade.getClass_id(), classID)) {
                    tv_class_name.setText(grade.getName());
                }
            }
        }
        // A child's plans are not sorted by child, so the child mode has no tabs.
        rl_contains_tab.setVisibility(TextUtils.equals(fromflag, "grade_from_flag_child") ? View.GONE : View.VISIBLE);
        // Every page change brings the top part back, whether it comes from a swipe or from a tab
        // tap.
        grade_plans_vpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPagerScroll();
            }
        });
    }

    @Override
    protected void initData() {
        // The day starts as today at midnight, the same form the arrows keep.
        selectDate(DateUtils.getZeroDate());
    }

    /**
     * Shows the day and builds its lists anew, as each list loads the day it was made with.
     */
    private void selectDate(Date date) {
        selectedDate = date;
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        cardlist_choiced_date_tv.setText(DateUtils.getDateTitleForDetail(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
        // The server time is in whole seconds: 86,400,000 ms gives 86,400.
        int excuteTime = (int) (date.getTime() / 1000);

        // The child mode gets a single list sorted by category, and the class mode gets two lists,
        // by category and by child; each sort's string id is also its tab title.
        int[] sorts = TextUtils.equals(fromflag, "grade_from_flag_child")
                ? new int[]{R.string.plans_sub_sortby_category}
                : new int[]{R.string.plans_sub_sortby_category, R.string.plans_sub_sortby_child};
        ArrayList<BaseFragment> fragments = new ArrayList<>(sorts.length);
        String[] titles = new String[sorts.length];
        for (int i = 0; i < sorts.length; i++) {
            GradePlansListFragment fragment = new GradePlansListFragment();
            // Each list gets its sort and the class id, plus the day's time below, before it is
            // added to the adapter.
            fragment.setPlansSubItem(new PlansSubItem(sorts[i], classID));
            fragment.setExcuteTime(excuteTime);
            fragments.add(fragment);
            titles[i] = getString(sorts[i]);
        }
        // The open page is read before the new adapter replaces the pages, so the same tab stays
        // open on the new day.
        int current = grade_plans_vpager.getCurrentItem();
        // A previous day's empty view is hidden before the new lists load; setEmptyView can show
        // it again.
        setNormalVisiableView();
        grade_plans_vpager.setAdapter(new ClassPlansPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // The tab strip is bound again so its titles follow the new adapter.
        grade_plans_tab.setViewPager(grade_plans_vpager);
        // The index is clamped to the last page, so a saved index of 1 in child mode (one page)
        // becomes 0; false skips the slide animation.
        grade_plans_vpager.setCurrentItem(Math.min(current, sorts.length - 1), false);
        onPagerScroll();
    }

    /**
     * Public, so a list can show the empty view for the day.
     */
    public void setEmptyView() {
        grade_plans_empty_rlay.setVisibility(View.VISIBLE);
    }

    public void setNormalVisiableView() {
        grade_plans_empty_rlay.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_grade_plans_back:
                finish();
                break;
            case R.id.cardlist_leftarrow_iv:
                // Both arrows go through selectDate, so each one-day step builds the lists again.
                selectDate(DateUtils.getDayTime(selectedDate, -1));
                break;
            case R.id.cardlist_rightarrow_iv:
                selectDate(DateUtils.getDayTime(selectedDate, 1));
                break;
            default:
                break;
        }
    }

    /**
     * The list's header translation: the top part moves with it.
     */
    @Override
    public void onScrollY(int t) {
        // t is applied as it comes, with no clamping, so the top part follows the list's header
        // exactly.
        rl_plans_container_top.setTranslationY(t);
    }

    /**
     * A page change shows the other list from its start, so the top part comes back.
     */
    @Override
    public void onPagerScroll() {
        // The animation starts from the current offset and ends at 0 over 100 ms, so an offset of
        // -80 slides back to 0.
        ObjectAnimator anim = ObjectAnimator.ofFloat(rl_plans_container_top, "translationY", rl_plans_container_top.getTranslationY(), 0);
        anim.setDuration(100);
        anim.start();
    }
}
