/*
 * Shows two tabs of MongListFragment lists plus three buttons that reload the current tab with a
 * day range of "7", "30" or "0". onCreate reads the class id and a HomeWillDoSthBean from the
 * Intent and a cached grade list, then runs initView before initData, because initView may replace
 * class_id and initData copies class_id into each tab's Bundle. Picking a grade in the popup sets
 * a new class_id and reruns initData to rebuild the tabs. Fragments report scrolling through
 * onScrollY, which moves the header; selecting a page animates it back. A synchronized listener
 * list fans PlanCard changes out to registered DataUpdateListeners.
 */
package com.jalmeza.android.teacher.ui.tasklist;

import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.TalnoBex.DataUpdateListener;
import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.ViewPageFragmentAdapter;
import com.jalmeza.android.teacher.adapter.ViewPageInfo;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.Grade;
import com.jalmeza.android.teacher.bean.GradeListInfo;
import com.jalmeza.android.teacher.bean.HomeWillDoSthBean;
import com.jalmeza.android.teacher.bean.PlanCard;
import com.jalmeza.android.teacher.bean.discover.PassData;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.fragment.tasklist.MongListFragment;
import com.jalmeza.android.teacher.ui.MainActivity;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.widget.GradesPopupWindow;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.NewViewPager;
import com.jalmeza.android.teacher.widget.PagerSlidingTabStrip;
import com.jalmeza.android.teacher.widget.quickreturn.QuickReturnListViewOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表
 */
public class TaskMongActivity extends BaseActivity implements View.OnClickListener, QuickReturnListViewOnScrollListener.OnScrollListenerY {
    /**
     * Intent extra key for the HomeWillDoSthBean, reused as the Bundle key that hands the same
     * bean to each fragment.
     */
    public static final String WILLDO_BEAN = "_willdo_bean";
    @BindView(R.id.pager_tabstrip)
    PagerSlidingTabStrip tabStrip;
    @BindView(R.id.content_pager)
    NewViewPager contentPager;
    @BindView(R.id.ll_task_top)
    LinearLayout ll_task_top;
    @BindView(R.id.rl_main_mid)
    RelativeLayout rl_main_mid;
    @BindView(R.id.tv_class_name)
    TextView tv_class_name;
    @BindView(R.id.tv_galler_middle)
    TextView tv_galler_middle;
    @BindView(R.id.iv_gallery_arrow)
    ImageView iv_gallery_arrow;
    @BindView(R.id.rl_task_head)
    View rl_task_head;
    @BindView(R.id.tv_task_left)
    TextView tv_task_left;
    @BindView(R.id.tv_task_mid)
    TextView tv_task_mid;
    @BindView(R.id.tv_task_right)
    TextView tv_task_right;

    /**
     * Starts from the Intent, may be replaced in initGradesList from preferences or the teacher's
     * class, and by a popup selection; getBundle copies its current value into every fragment.
     */
    private String class_id;
    private HomeWillDoSthBean willDoSthBean;
    private GradeListInfo gradeListInfo;
    private GradesPopupWindow gradesPopupWindow;
    private TeacherInfo teacherInfo;

    protected ViewPageFragmentAdapter adapter;
    private ArrayList<ViewPageInfo> mTabs = new ArrayList<ViewPageInfo>();
    private ViewPager.OnPageChangeListener pageChangeListener;
    private MongListFragment currentFragment;
    private QuickReturnListViewOnScrollListener.OnScrollListenerY onScrollListenerY;
    private int page = 1;
    /**
     * Created in onCreate, so registering a listener only works after onCreate has run.
     */
    private List<DataUpdateListener> mListeners;
    /**
     * Title of the tab in use, sent back as "_name_" so a day-range reload stays on the same tab.
     */
    private String currentName;


    /**
     * All three listener methods lock on the activity, so registration cannot interleave with a
     * dispatch from another thread.
     */
    public synchronized void registerDataUpdateListener(DataUpdateListener l) {
        mListeners.add(l);
    }

    public synchronized void unregisterDataUpdateListener(DataUpdateListener l) {
        mListeners.remove(l);
    }

    /**
     * Calls listeners in registration order; a listener must not register or unregister from
     * inside onDataUpdate, since the list is iterated directly.
     */
    public synchronized void dataUpdated(PlanCard p, int operation) {
        for (DataUpdateListener l : mListeners) {
            l.onDataUpdate(p, operation);
        }
    }

    /**
     * Returns this activity (set in onCreate), which fragments use to push scroll positions into
     * onScrollY.
     */
    public QuickReturnListViewOnScrollListener.OnScrollListenerY getOnScrollListenerY() {
        return onScrollListenerY;
    }

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_task_mong;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListeners = new ArrayList<DataUpdateListener>();
        class_id = getIntent().getStringExtra(MainActivity.CLASS_ID);
        willDoSthBean = (HomeWillDoSthBean) getIntent().getSerializableExtra(WILLDO_BEAN);
        teacherInfo = AppContext.getTeacherInfo();
        // The cached list may be absent; initGradesList then skips the grade picker setup.
        gradeListInfo = (GradeListInfo) AppContext.getInstance().readCacheObject("_class_list");
        onScrollListenerY = this;
        // Order matters: initView can rewrite class_id, and initData must see the final value.
        initView();
        initData();
    }

    @Override
    protected void initData() {
        // A fresh tab list and adapter are built on every call, because showPop reruns initData
        // after a grade change.
        mTabs = new ArrayList<ViewPageInfo>();
        adapter = new
                ViewPageFragmentAdapter(getSupportFragmentManager(), tabStrip, contentPager);
        adapter.removeAll();
        String title = mContext.getString(R.string.plans_sub_sortby_category);
        // The 7-day button starts selected to match the "7" put in both tab bundles.
        checkedLMR(R.id.tv_task_left);
        currentName = title;
        // For example the first tab gets a Bundle with "_name_" set to its title, the class id,
        // the bean and "_last_day_pass" = "7".
        mTabs.add(new ViewPageInfo(title, title, MongListFragment.class, getBundle(title, "7")));
        title = mContext.getString(R.string.plans_sub_sortby_child);
        mTabs.add(new ViewPageInfo(title, title, MongListFragment.class, getBundle(title, "7")));
        adapter.addAllTab(mTabs);

        tabStrip.setOnPagerChange(new PagerSlidingTabStrip.OnPagerChangeLis() {

            @Override
            public void onChanged(int i) {
                // Recovers the tab title from the fragment's own arguments, then reloads it with 7
                // days and reselects the left button, so switching tabs always resets the range.
                currentName = (String) adapter.getItem(i).getArguments().getSerializable("_name_");
                currentFragment = (MongListFragment) adapter.getCurrentFragment();
                if (currentFragment != null) {
                    GLogger.eSuper("fuck", "=====" + currentFragment.getId());
                    GLogger.eSuper("fuck", "=====" + currentFragment.toString());
                    currentFragment.bindBundle(getBundle(currentName, "7"));
                    checkedLMR(R.id.tv_task_left);
                }


            }
        });

        contentPager.setScanScroll(true);
        // Removes the listener left by an earlier initData so repeated rebuilds do not stack
        // listeners on the same pager.
        if (pageChangeListener != null) {
            contentPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Animates the header from wherever onScrollY left it back to translationY 0 over
                // 100 ms on each page selection.
                ObjectAnimator a = ObjectAnimator.ofFloat(rl_task_head, "translationY", rl_task_head.getTranslationY(), 0);
                a.setDuration(100);
                a.start();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        };
        contentPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Packs what a MongListFragment needs: tab name, class id, will-do bean and the day range as a
     * string ("7", "30" or "0").
     */
    private Bundle getBundle(String title, String days) {
        Bundle bundle = new Bundle();
        bundle.putString("_name_", title);
        bundle.putString(MainActivity.CLASS_ID, class_id);
        bundle.putSerializable(WILLDO_BEAN, willDoSthBean);
        bundle.putString("_last_day_pass", days);
        return bundle;
    }


    /**
     * The back arrow finishes the activity. With a class id, the middle of the header becomes the
     * grade picker titled from willDoSthBean, so the bean is expected whenever a class id is
     * passed; without one, the plain middle title shows instead.
     */
    private void initView() {

        ivHeadLeft.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(this);

        if (!TextUtils.isEmpty(class_id)) {
            rl_main_mid.setVisibility(View.VISIBLE);
            tv_galler_middle.setText(willDoSthBean.getTitle());
            rl_main_mid.setOnClickListener(this);
            tvHeadMiddle.setVisibility(View.GONE);
            initGradesList(gradeListInfo);

        } else {
            tvHeadMiddle.setVisibility(View.VISIBLE);
            rl_main_mid.setVisibility(View.GONE);
        }

        tv_task_left.setOnClickListener(this);
        tv_task_mid.setOnClickListener(this);
        tv_task_right.setOnClickListener(this);
    }

    /**
     * 初始化班级列表
     */
    private void initGradesList(GradeListInfo gradeListInfo) {
        // Runs only for a non-empty grade list. A class id saved in preferences wins; otherwise
        // the teacher's own class is used, and if no grade matches it, class_id stays the empty
        // string read from preferences.
        if (gradeListInfo != null && gradeListInfo.getGradeList().size() > 0) {
            List<Grade> gradeList = gradeListInfo.getGradeList();

            SharedPreferences choosedClassIDSp = mContext.getSharedPreferences("_choosed_class_id", MODE_PRIVATE);
            class_id = choosedClassIDSp.getString("_choosed_class_id", "");
            if (TextUtils.isEmpty(class_id)) {//该选择哪个班级还未设置
                //默认是该老师归属的班级ID
                for (Grade g : gradeList) {
                    // Each matching grade is flagged as chosen and its name shown, so the popup
                    // can mark the current class.
                    if (g.getClass_id().equals(teacherInfo.getClass_id())) {
                        g.setChooesed(true);
                        tv_class_name.setText(g.getName());
                        class_id = teacherInfo.getClass_id();

                    }
                }

            } else {
                //说明之前设置过的

                for (Grade g : gradeList) {
                    if (g.getClass_id().equals(class_id)) {
                        g.setChooesed(true);
                        tv_class_name.setText(g.getName());
                        //缓存起来，后期改变的选择班级，这里会变动
                        choosedClassIDSp.edit().putString("_choosed_class_id", g.getClass_id()).commit();
                    }
                }
            }
            // The popup exists only when grades were loaded; otherwise showPop does nothing.
            gradesPopupWindow = new GradesPopupWindow(mContext, rl_main_mid, iv_gallery_arrow, gradeList);

        }

    }

    @Override
    public void onClick(View v) {
        // The three range buttons differ only in the day value: left "7", middle "30", right "0",
        // each applied to the fragment currently shown under the current tab name.
        switch (v.getId()) {
            case R.id.tv_task_left:
                checkedLMR(R.id.tv_task_left);
                currentFragment = (MongListFragment) adapter.getCurrentFragment();
                currentFragment.bindBundle(getBundle(currentName, "7"));
                break;
            case R.id.tv_task_mid:
                checkedLMR(R.id.tv_task_mid);
                currentFragment = (MongListFragment) adapter.getCurrentFragment();
                currentFragment.bindBundle(getBundle(currentName, "30"));
                break;
            case R.id.tv_task_right:
                checkedLMR(R.id.tv_task_right);
                currentFragment = (MongListFragment) adapter.getCurrentFragment();
                currentFragment.bindBundle(getBundle(currentName, "0"));
                break;
            case R.id.iv_head_left:
                finish();
                break;
            case R.id.rl_main_mid:
                showPop();
                break;
        }

    }

    private void showPop() {

        if (gradesPopupWindow != null) {
            gradesPopupWindow.setOnPopwindowClickListener(new GradesPopupWindow.OnPopwindowClickListener() {

                @Override
                public void onSelectBackData(PassData v) {
                    // On a real selection, class_id changes and both tabs are rebuilt through
                    // initData, which also resets the range to 7 days; the choice is not written
                    // to preferences here.
                    if (v != null && v.getGrade() != null) {
                        //选择了班级
                        tv_class_name.setText(v.getGrade().getName());
                        class_id = v.getGrade().getClass_id();
                        adapter.removeAll();
                        mTabs.clear();
                        initData();
                    }
                }
            });
            gradesPopupWindow.show();
        }
    }

    @Override
    public void onScrollY(int y) {
        // 原来的translationY
        if (rl_task_head != null) {
            GLogger.eSuper("top", "===" + rl_task_head.getY());
            GLogger.eSuper("top", "===" + rl_task_head.getTranslationY());

            rl_task_head.setTranslationY(y);
            GLogger.eSuper("top", "===" + rl_task_head.getY());
            GLogger.eSuper("top", "===" + rl_task_head.getTranslationY());
        }
    }

    @Override
    public void onPagerScroll() {
    }

    /**
     * Clears all three buttons first so exactly one is selected for a known id; any other id
     * leaves none selected.
     */
    private void checkedLMR(int resourceID) {
        tv_task_left.setSelected(false);
        tv_task_mid.setSelected(false);
        tv_task_right.setSelected(false);

        if (resourceID == R.id.tv_task_left) {//7天

            tv_task_left.setSelected(true);
        } else if (resourceID == R.id.tv_task_mid) {//30
            tv_task_mid.setSelected(true);
        } else if (resourceID == R.id.tv_task_right) {//所有
            tv_task_right.setSelected(true);
        }

    }
}
