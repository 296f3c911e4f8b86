/*
 * Hosts a two-tab pager of UnShowFragment pages that list plans not yet shown, filtered by a class
 * picked in the header. onCreate reads the class id and a HomeWillDoSthBean from the launching
 * intent and loads the cached grade list. initView may then replace the class id with one stored
 * in preferences. Only after that does initData build the tabs, so each fragment's arguments carry
 * the final class id. Fragments drive the collapsing header through the OnScrollListenerY this
 * activity exposes, report an empty state through setEmptyVisible, and can fan plan changes out to
 * each other through the registered DataUpdateListener list.
 */
package com.jalmeza.android.teacher.ui.tasklist;

import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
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
import com.jalmeza.android.teacher.fragment.tasklist.UnShowFragment;
import com.jalmeza.android.teacher.ui.MainActivity;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.widget.GradesPopupWindow;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.PagerSlidingTabStrip;
import com.jalmeza.android.teacher.widget.quickreturn.QuickReturnListViewOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 各年级未展示计划列表
 */
public class UnShowActivity extends BaseActivity implements
        View.OnClickListener ,QuickReturnListViewOnScrollListener.OnScrollListenerY{

    /**
     * Intent extra and fragment-argument key under which the HomeWillDoSthBean travels.
     */
    public static final String WILLDO_BEAN = "_willdo_bean";
    /**
     * Class whose plans are listed; set from the intent, possibly replaced from preferences in
     * initGradesList, and reset whenever a grade is picked in the popup.
     */
    private String class_id;
    private HomeWillDoSthBean willDoSthBean;
    private TeacherInfo teacherInfo;
    private GradeListInfo gradeListInfo;
    private GradesPopupWindow gradesPopupWindow;
    @BindView(R.id.rl_main_mid)
    RelativeLayout rl_main_mid;
    @BindView(R.id.tv_class_name)
    TextView tv_class_name;
    @BindView(R.id.tv_galler_middle)
    TextView tv_galler_middle;
    @BindView(R.id.iv_gallery_arrow)
    ImageView iv_gallery_arrow;
    @BindView(R.id.pager_tabstrip)
    PagerSlidingTabStrip tabStrip;
    @BindView(R.id.content_pager)
    ViewPager contentPager;
    @BindView(R.id.ll_task_top)
    LinearLayout ll_task_top;
    @BindView(R.id.rl_task_head)
    View rl_task_head;
    @BindView(R.id.unshow_empty_rlay)
    ViewGroup unshow_empty_rlay;
    @BindView(R.id.tv_task_top)
    TextView tv_task_top;

    protected ViewPageFragmentAdapter adapter;
    private QuickReturnListViewOnScrollListener.OnScrollListenerY onScrollListenerY;
    private ArrayList<ViewPageInfo> mTabs = new ArrayList<ViewPageInfo>();
    private ViewPager.OnPageChangeListener pageChangeListener;

    private int page = 1;
    /**
     * Created in onCreate, so register, unregister and dataUpdated work only after onCreate has
     * run.
     */
    private List<DataUpdateListener> mListeners;

    public synchronized void registerDataUpdateListener(DataUpdateListener listener) {
        mListeners.add(listener);
    }

    public synchronized void unregisterDataUpdateListener(DataUpdateListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Calls each listener in registration order on the caller's thread. The loop walks the list
     * itself, so a listener must not register or unregister from inside onDataUpdate, or the
     * iteration fails.
     */
    public synchronized void dataUpdated(PlanCard planCard, int operation) {
        for (DataUpdateListener listener : mListeners) {
            listener.onDataUpdate(planCard, operation);
        }
    }


    /**
     * Returns this activity once onCreate has run and null before, so fragments should ask for it
     * after they are attached.
     */
    public QuickReturnListViewOnScrollListener.OnScrollListenerY getOnScrollListenerY(){
        return onScrollListenerY;
    }

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_un_show;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListeners = new ArrayList<DataUpdateListener>();
        // Presence of this extra decides in initView whether the class selector is shown at all.
        class_id = getIntent().getStringExtra(MainActivity.CLASS_ID);
        willDoSthBean = (HomeWillDoSthBean) getIntent().getSerializableExtra
                (WILLDO_BEAN);
        teacherInfo = AppContext.getTeacherInfo();
        // May be null when nothing has been cached, in which case no grade popup is built and the
        // class id stays as the intent gave it.
        gradeListInfo = (GradeListInfo)AppContext.getInstance().readCacheObject("_class_list");
        onScrollListenerY = this;
        tv_task_top.setOnClickListener(this);
        // initView must come first: it can rewrite class_id, and initData copies class_id into
        // each tab's arguments.
        initView();
        initData();

    }

    /**
     * Rebuilds the adapter and both tabs from scratch, which is how a new class choice reaches the
     * fragments. Both tabs use UnShowFragment and differ only by the title passed as the "_name_"
     * argument.
     */
    @Override
    protected void initData() {
        mTabs = new ArrayList<ViewPageInfo>();
        adapter = new ViewPageFragmentAdapter(getSupportFragmentManager(),
                tabStrip, contentPager);
        adapter.removeAll();

        String title = mContext.getString(R.string.plans_sub_sortby_category);
        mTabs.add(new ViewPageInfo(title, title, UnShowFragment.class,
                getBundle(title)));

        title = mContext.getString(R.string.plans_sub_sortby_child);
        mTabs.add(new ViewPageInfo(title, title, UnShowFragment.class,
                getBundle(title)));

        adapter.addAllTab(mTabs);
        // Removing the previous listener keeps repeated calls from showing the popup from stacking
        // one listener per rebuild.
        if (pageChangeListener != null) {
            contentPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Slides the header back from wherever onScrollY left it to 0 over 100 ms, so a
                // freshly selected page starts with the header fully shown.
                ObjectAnimator anim = ObjectAnimator.ofFloat(rl_task_head, "translationY",
                        rl_task_head.getTranslationY(), 0);
                anim.setDuration(100);
                anim.start();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        contentPager.addOnPageChangeListener(pageChangeListener);

    }

    /**
     * Each tab gets the current class_id and the same HomeWillDoSthBean, so the bundle reflects
     * class_id at the moment initData runs.
     */
    private Bundle getBundle(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("_name_", title);
        bundle.putString(MainActivity.CLASS_ID, class_id);
        bundle.putSerializable(WILLDO_BEAN, willDoSthBean);
        return bundle;

    }

    private void initView() {
        ivHeadLeft.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(this);

        // With a class id, the header shows the class selector titled from the bean. Without one,
        // it shows the plain middle title and no popup is built.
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
    }

    /**
     * Picks the chosen class. A non-empty id saved in preferences wins over the intent's id. An
     * empty saved id falls back to the teacher's own class. For example, with nothing saved and
     * the teacher in class "c1", the grade whose id is "c1" is marked chosen, its name is shown,
     * and class_id becomes "c1". If no grade matches, class_id stays the empty string read from
     * preferences.
     */
    private void initGradesList(GradeListInfo gradeListInfo) {

        if (gradeListInfo != null && gradeListInfo.getGradeList().size() > 0) {
            List<Grade> gradeList = gradeListInfo.getGradeList();
            SharedPreferences choosedClassID = mContext.getSharedPreferences
                    ("_choosed_class_id", MODE_PRIVATE);
            class_id = choosedClassID.getString
                    ("_choosed_class_id","");
            if(TextUtils.isEmpty(class_id)) {
                // No break follows a match, so every grade with a matching id is marked and the
                // last one's name is shown.
                for (Grade grade : gradeList) {
                    if (grade.getClass_id().equals
                            (teacherInfo.getClass_id())) {

                        grade.setChooesed(true);
                        tv_class_name.setText(grade.getName());
                        class_id = teacherInfo.getClass_id();
                    }
                }
            }
            else {
                for (Grade grade : gradeList) {
                    if (grade.getClass_id().equals(class_id)) {

                        grade.setChooesed(true);
                        tv_class_name.setText(grade.getName());
                        // Re-saves the id only when it matches a grade in the list.
                        choosedClassID.edit().putString("_choosed_class_id",
                                grade.getClass_id()).commit();
                    }
                }
            }

            // Built only when the grade list is non-empty, so showPop does nothing when no grades
            // were cached.
            gradesPopupWindow = new GradesPopupWindow(mContext, rl_main_mid,

                    iv_gallery_arrow, gradeList);



        }

    }
    @Override
    public void onClick(View v) {
        // Only the back icon and the class selector act; any other clicked view falls to the
        // default branch.
        switch (v.getId()) {
            case R.id.iv_head_left:
                finish();
                break;
            case R.id.rl_main_mid:
                showPop();
                break;
            default:
                break;
        }
    }

    /**
     * The selection listener is set again on each call. A non-null pick updates the name and
     * class_id, then rebuilds both tabs so their arguments carry the new id.
     */
    private void showPop() {
        if (gradesPopupWindow != null) {
            gradesPopupWindow.setOnPopwindowClickListener(new
                    GradesPopupWindow.OnPopwindowClickListener() {

                @Override
                public void onSelectBackData(PassData v) {
                    if (v != null && v.getGrade() != null) {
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

    /**
     * Sets the header's translationY to disY absolutely, not by adding to it. For example, disY
     * -40 places the header 40 px above its laid-out position whatever the earlier offset was. The
     * logs record position before and after the shift.
     */
    @Override
    public void onScrollY(int disY) {
        if(rl_task_head != null){
            GLogger.eSuper("top","==="+rl_task_head.getY());
            GLogger.eSuper("top","==="+rl_task_head.getTranslationY());
            rl_task_head.setTranslationY(disY);
            GLogger.eSuper("top","==="+rl_task_head.getY());
            GLogger.eSuper("top","==="+rl_task_head.getTranslationY());

        }

    }

    @Override
    public void onPagerScroll() {


    }

    /**
     * INVISIBLE rather than GONE keeps the pager and header taking up their layout space while the
     * empty view covers them.
     */
    public void setEmptyVisible(boolean has){
        if(has){
            unshow_empty_rlay.setVisibility(View.VISIBLE);
            contentPager.setVisibility(View.INVISIBLE);
            rl_task_head.setVisibility(View.INVISIBLE);
        }
        else{
            unshow_empty_rlay.setVisibility(View.GONE);
            contentPager.setVisibility(View.VISIBLE);
            rl_task_head.setVisibility(View.VISIBLE);


        }

    }

}
