/*
 * Shows a class's unfinished plans as four swipeable tabs, each with a count, and filters the
 * first tab by child and by category. onCreate reads the class id, class name and a serializable
 * bean from the intent, sets up the header, then calls getOption. A parsed response goes to
 * initTitle, which builds four fragments, the tab views, the pager adapter, the filter lists and
 * the page listener. The field type holds the selected tab and currentFragment the page that
 * receives filter choices. refreshData runs the same load again, replacing fragments, tabs and the
 * listener.
 */
package com.jalmeza.android.teacher.ui.tasklist;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.plans.ClassPlansPagerAdapter;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.base.BaseFragment;
import com.jalmeza.android.teacher.bean.HomeWillDoSthBean;
import com.jalmeza.android.teacher.bean.plans.ClassPlansChoosedBean;
import com.jalmeza.android.teacher.bean.tasklist.DelayedOptionBean;
import com.jalmeza.android.teacher.fragment.tasklist.UnFinishPlanFragment;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.MainActivity;
import com.jalmeza.android.teacher.widget.ClassPlansPopupWindow;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class UnFinishPlanActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.pager_tabstrip)
    PagerSlidingTabStrip pagerTabstrip;
    @BindView(R.id.view_pager_line)
    View viewPagerLine;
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
    @BindView(R.id.class_plans_choose_tab_llay)
    LinearLayout classPlansChooseTabLlay;
    @BindView(R.id.content_pager)
    ViewPager contentVp;
    @BindView(R.id.top_ll)
    LinearLayout topLl;
    @BindView(R.id.cardlist_rlay)
    LinearLayout cardlistRlay;

    /**
     * Sent as the request parameter and handed to every fragment built in initTitle.
     */
    private String class_id;
    private ArrayList<BaseFragment> unFinishPlanFragments;
    private ClassPlansPagerAdapter classPlansPagerAdapter;

    /**
     * Filter lists shown in the popups; the popup callbacks replace them wholesale, and each
     * item's isChoose flag drives the button labels.
     */
    private List<ClassPlansChoosedBean> childItems;
    private List<ClassPlansChoosedBean> categoryItems;
    /**
     * At most one popup is kept; opening either filter dismisses the one showing after detaching
     * its listeners.
     */
    private ClassPlansPopupWindow classPlansPopupWindow;
    private String className;
    private HomeWillDoSthBean willDoSthBean;
    /**
     * Receives the chosen filter items; set to the first page's fragment whenever pages are built
     * and to the selected page on each page change.
     */
    private UnFinishPlanFragment currentFragment;

    /**
     * Index of the selected tab, 0 to 3; it survives reloads, so initTitle reopens that page, and
     * only 0 shows the filter bar.
     */
    private int type = 0;

    /**
     * Kept so a reload can remove the previous listener before adding a new one; otherwise
     * listeners would pile up and each page change would run every one of them.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        class_id = getIntent().getStringExtra(MainActivity.CLASS_ID);
        className = getIntent().getStringExtra(MainActivity.CLASS_NAME);
        // initView reads the title from this bean, so the activity needs this extra.
        willDoSthBean = (HomeWillDoSthBean) getIntent().getSerializableExtra("_willdo_bean");
        // Header and click listeners are set before the request, so the back arrow works while the
        // loading dialog shows.
        initView();
        getOption();
    }

    /**
     * Shows the loading dialog and requests the options with class_id. A response that parses
     * leads to initTitle, and a null parse leaves the pager empty. On retrieve, a dead refresh
     * token goes to checkUserLoggedin; otherwise the request runs again.
     */
    private void getOption() {
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("class_id", class_id);
        NetworkUtils.getUrl("https://teacher-app-api.example/v1/teachplanplus/delayedoption", params,
                new HttpRespondBack() {
                    @Override
                    protected void onRequestAfter() {
                        super.onRequestAfter();
                        // Closes the dialog opened at the start of getOption.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Adds nothing beyond the base handling, so a failure builds no pages.
                        super.onError(call, e);
                    }

                    @Override
                    public void onResponse(String s) {
                        super.onResponse(s);
                        DelayedOptionBean bean = DelayedOptionBean.parseBean(s);
                        if (bean != null) {
                            initTitle(bean);
                        }
                    }

                    @Override
                    protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                        super.onRetrieveRequest(refreshTokenIsDead);
                        if (refreshTokenIsDead) {
                            checkUserLoggedin();
                        } else {
                            // The retry shows the loading dialog again and repeats the full
                            // request.
                            getOption();
                        }
                    }
                });
    }

    /**
     * Fragment types 4, 5, 6 and 7 are added in the same order as the titles, so pager index i
     * matches title i. Each title joins a label and a count with a middle dot; with a personal
     * count of 3 the first tab reads as the personal label followed by ·3.
     */
    private void initTitle(DelayedOptionBean bean) {
        unFinishPlanFragments = new ArrayList<>(4);
        currentFragment = UnFinishPlanFragment.getFragment(4, class_id);
        unFinishPlanFragments.add(currentFragment);
        unFinishPlanFragments.add(UnFinishPlanFragment.getFragment(5, class_id));
        unFinishPlanFragments.add(UnFinishPlanFragment.getFragment(6, class_id));
        unFinishPlanFragments.add(UnFinishPlanFragment.getFragment(7, class_id));
        String[] titles = new String[]{
                getString(R.string.common_str_plan_personal) + "·" + bean.getStatistics().getPersona(),
                getString(R.string.common_str_plan_group) + "·" + bean.getStatistics().getGroup(),
                getString(R.string.common_str_plan_team) + "·" + bean.getStatistics().getCollective(),
                getString(R.string.common_str_plan_outdoors) + "·" + bean.getStatistics().getOutdoor()};

        // Clears tabs from an earlier load so a refresh does not add a second set.
        pagerTabstrip.removeAllTab();
        for (int i = 0; i < titles.length; i++) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.viewpage_item, null, false);
            TextView title = (TextView) v.findViewById(R.id.tab_title);
            title.setText(titles[i]);
            pagerTabstrip.addTab(v);
        }
        classPlansPagerAdapter = new ClassPlansPagerAdapter(getSupportFragmentManager(), unFinishPlanFragments, titles);
        contentVp.setAdapter(classPlansPagerAdapter);
        pagerTabstrip.setViewPager(contentVp);
        // Reopens the tab chosen before a reload; changeFilterOption then shows or hides the
        // filter bar for that index.
        contentVp.setCurrentItem(type, true);
        changeFilterOption();

        // A null or empty list from the server becomes one "all" entry with category_id -1.
        if (!(bean.getPersona_category_list() == null || bean.getPersona_category_list().isEmpty())) {
            categoryItems = ClassPlansChoosedBean.convertCategory2ClassChooseBean(getResources()
                    , bean.getPersona_category_list());
        } else {
            ClassPlansChoosedBean choosedBean = new ClassPlansChoosedBean();
            choosedBean.setCategory_id(-1L);
            choosedBean.setName(getResources().getString(R.string.common_str_classplans_all));
            categoryItems = new ArrayList<>(1);
            categoryItems.add(choosedBean);
        }
        // The fallback child entry has id "-1", the value getChoosedItemsName treats as a choice
        // that replaces any other names.
        if (!(bean.getPersona_child_list() == null || bean.getPersona_child_list().isEmpty())) {
            childItems = ClassPlansChoosedBean.convertChild2ClassChooseBean(getResources()
                    , bean.getPersona_child_list());
        } else {
            ClassPlansChoosedBean choosedBean = new ClassPlansChoosedBean();
            choosedBean.setId("-1");
            choosedBean.setName(getResources().getString(R.string.common_str_classplans_all));
            childItems = new ArrayList<>(1);
            childItems.add(choosedBean);
        }

        // The filter labels are refreshed on every load, so they match the lists when tab 0 is shown again.
        reinitTabUI();
        // Brings the top bar back into full view after the pages are rebuilt.
        onPagerScroll();
        if (pageChangeListener != null) contentVp.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps type, currentFragment, the filter bar and the top bar in step with the
                // page the user lands on.
                type = position;
                currentFragment = (UnFinishPlanFragment) unFinishPlanFragments.get(position);
                changeFilterOption();

                onPagerScroll();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        contentVp.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_unfinish_plan;
    }

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected void initData() {
    }

    /**
     * Animates topLl's translationY from its current value to 0 over 100 ms; if it is already 0,
     * nothing moves.
     */
    public void onPagerScroll() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(topLl, "translationY",
                topLl.getTranslationY(), 0);
        anim.setDuration(100);
        anim.start();
    }

    /**
     * Restyles both filter buttons from the current lists.
     */
    private void reinitTabUI() {
        checkChildResult();
        checkCategoryResult();
    }


    /**
     * With any child chosen, the arrow hides and the button shows the joined names in the
     * highlight colour and background. With none, it returns to the default label, the arrow and
     * the plain background.
     */
    private void checkChildResult() {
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

    /**
     * Same rule as checkChildResult, applied to the category list and its button.
     */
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

    /**
     * Returns whether at least one item in the list is chosen.
     */
    private boolean hasChoosedItems(List<ClassPlansChoosedBean> choosedItems) {
        // A null list and an empty list both count as nothing chosen.
        if (choosedItems == null) return false;
        if (choosedItems.isEmpty()) return false;
        for (ClassPlansChoosedBean bean : choosedItems) {
            if (bean.isChoose()) return true;
        }
        return false;
    }

    /**
     * Joins the names of chosen items with "、". If it meets a chosen item whose id is "-1", it
     * throws away earlier names and keeps only that one. Chosen A then B gives "A、B"; chosen A
     * then an "-1" item named All gives "All". No chosen items gives "". A null name is added as
     * the text "null" by the string concatenation.
     */
    private String getChoosedItemsName(List<ClassPlansChoosedBean> choosedList) {
        StringBuilder sbName = new StringBuilder();
        for (ClassPlansChoosedBean bean : choosedList) {
            if (!bean.isChoose()) continue;
            if (TextUtils.equals(bean.getId(), "-1")) {
                sbName = new StringBuilder();
                sbName.append(bean.getName() + "").append("、");
                break;
            }
            sbName.append(bean.getName() + "").append("、");
        }
        String combinName;
        // Drops the single trailing "、"; the empty check avoids substring(0, -1), which would
        // throw.
        if (!TextUtils.isEmpty(sbName)) {
            combinName = sbName.substring(0, sbName.length() - 1);
        } else {
            combinName = sbName.toString();
        }
        return combinName;
    }

    /**
     * The header views come from BaseActivity; the left icon's click goes to onClick, which
     * finishes the activity.
     */
    private void initView() {
        ivHeadLeft.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(this);
        ivHeadRightOne.setVisibility(View.INVISIBLE);
        tvHeadMiddle.setText(willDoSthBean.getTitle());
        tvHeadMiddle.setVisibility(View.VISIBLE);
        head_left_tv.setVisibility(View.VISIBLE);
        head_left_tv.setText(className);
        rl_category_mid.setOnClickListener(this);
        rl_choose_child.setOnClickListener(this);
    }

    /**
     * Only the first tab shows the filter bar; the other three hide it with GONE, so it takes no
     * space.
     */
    private void changeFilterOption() {
        if (type == 0) {
            classPlansChooseTabLlay.setVisibility(View.VISIBLE);
        } else {
            classPlansChooseTabLlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_choose_child:
                // Listeners are removed before dismissing, so the old popup's dismiss callback
                // does not restyle its button while the new popup takes over.
                if (classPlansPopupWindow != null && classPlansPopupWindow.isShowing()) {
                    classPlansPopupWindow.setOnDismissListener(null);
                    classPlansPopupWindow.setPopUpWinListener(null);
                    classPlansPopupWindow.dismiss();
                }
                classPlansPopupWindow = new ClassPlansPopupWindow(mContext,
                        rl_choose_child, iv_child_arrow, childItems, 1);
                classPlansPopupWindow.setOutsideTouchable(true);
                classPlansPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // After the popup closes, the button is restyled from childItems, so the
                        // highlight set in onshow stays only if something is chosen.
                        checkChildResult();
                    }
                });
                classPlansPopupWindow.setPopUpWinListener(new ClassPlansPopupWindow.PopUpWinListener() {
                    @Override
                    public void onshow() {
                        // Highlights the button while the popup is open.
                        rl_choose_child.setBackgroundResource(R.drawable.corner_4dp_52b);
                    }

                    @Override
                    public void onChooseBackList(List<ClassPlansChoosedBean> choosedBeens) {
                        // Stores the full returned list for the next popup and label, then passes
                        // only the chosen items to the current page. This branch restyles the
                        // label at once; the category branch waits for dismiss.
                        childItems = choosedBeens;
                        checkChildResult();
                        List<ClassPlansChoosedBean> chooseBeans = new ArrayList<>();
                        int size = choosedBeens.size();
                        for (int i = 0; i < size; i++) {
                            if (choosedBeens.get(i).isChoose()) {
                                chooseBeans.add(choosedBeens.get(i));
                            }
                        }
                        currentFragment.setChildItems(chooseBeans);
                    }
                });
                classPlansPopupWindow.show();
                break;
            case R.id.rl_category_mid:
                if (classPlansPopupWindow != null && classPlansPopupWindow.isShowing()) {
                    classPlansPopupWindow.setOnDismissListener(null);
                    classPlansPopupWindow.setPopUpWinListener(null);
                    classPlansPopupWindow.dismiss();
                }
                classPlansPopupWindow = new ClassPlansPopupWindow(mContext,
                        rl_category_mid, iv_category_mid, categoryItems, 2);
                classPlansPopupWindow.setOutsideTouchable(true);
                classPlansPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        checkCategoryResult();
                    }
                });
                classPlansPopupWindow.setPopUpWinListener(new ClassPlansPopupWindow.PopUpWinListener() {
                    @Override
                    public void onshow() {
                        rl_category_mid.setBackgroundResource(R.drawable.corner_4dp_52b);
                    }

                    @Override
                    public void onChooseBackList(List<ClassPlansChoosedBean> choosedBeens) {
                        // The category label is restyled only when the popup's dismiss callback
                        // runs.
                        categoryItems = choosedBeens;
                        List<ClassPlansChoosedBean> chooseBeans = new ArrayList<>();
                        int size = choosedBeens.size();
                        for (int i = 0; i < size; i++) {
                            if (choosedBeens.get(i).isChoose()) {
                                chooseBeans.add(choosedBeens.get(i));
                            }
                        }
                        currentFragment.setCategoryItems(chooseBeans);
                    }
                });
                classPlansPopupWindow.show();
                break;
            case R.id.iv_head_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Public entry that runs the full load again, rebuilding fragments, tabs and filter lists from
     * a new response.
     */
    public void refreshData() {
        getOption();
    }
}
