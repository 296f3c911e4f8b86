/*
 * Shows, for the child passed in the launching intent, a tabbed pager of work-time lists with one
 * tab per category of the theory whose id is 1. onCreate reads the child and then starts the
 * category request. The response handler picks the theory, and filterCategorys sorts its
 * categories by how many dash-separated parts their combi string has and builds the pager from the
 * three-part ones. The two right header icons open pop-up menus, one for filters and one for
 * category choice. Their results reconfigure the fragment of the selected tab, found through
 * contentMap, which the adapter and both menus share by tab position.
 */
package com.jalmeza.android.teacher.ui.tools;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.discover.Category;
import com.jalmeza.android.teacher.bean.discover.CategoryList;
import com.jalmeza.android.teacher.bean.discover.CategoryResult;
import com.jalmeza.android.teacher.bean.discover.PassData;
import com.jalmeza.android.teacher.bean.discover.Theory;
import com.jalmeza.android.teacher.bean.tools.TimeRecordChildSummaryBean;
import com.jalmeza.android.teacher.fragment.tools.TimeRecordChildToolsFragment;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.CategoryMenu;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.SelectMenu;
import com.jalmeza.android.teacher.widget.TopViewPlus;
import com.jalmeza.android.teacher.widget.timerecord.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

/**
 * Acts as click listener for the two right header icons only; the back icon has its own listener.
 */
public class TimeRecordChildTeachToolsActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.child_teachtools_tab)
    PagerSlidingTabStrip tabStrip;

    @BindView(R.id.child_teachtools_vpager)
    ViewPager contentPager;

    @BindView(R.id.view_line_time_record)
    View view_line_time_record;

    /**
     * Parsed response, kept so the category menu can be bound to the whole list alongside the
     * current tab's category.
     */
    private CategoryList categoryList;
    /**
     * Stays null when the response has no theory with id MONTESSORI_ID, and then no tabs are
     * built.
     */
    private Theory currentTheory;
    /**
     * Every category of currentTheory, before it is split by combi depth.
     */
    private List<Category> firstTheorymCategorys = new ArrayList<>();
    /**
     * Backs the pager tabs in order, so a tab position is also an index into this list.
     */
    private List<Category> firstmCategorys = new ArrayList<>();//基础的CATEGORY
    private List<Category> secmCategorys= new ArrayList<>();//子CATEGORY

    private MyAdapter mAdapter;
    private TimeRecordChildSummaryBean.ChildEntity childEntity;
    /**
     * Fragment per tab position, filled by the adapter's getItem and by both menus so that a menu
     * result reaches the fragment for that tab.
     */
    private HashMap<Integer, TimeRecordChildToolsFragment> contentMap = new HashMap<>();
    /**
     * Changed only by onPageSelected; it starts at 0 to match the pager's first page.
     */
    private int selectedPagerPosition = 0;
    final private int MONTESSORI_ID = 1;
    private List<Category> allCategory = new ArrayList<>();
    private List<Theory> theoryList = new ArrayList<>();
    private CategoryMenu categoryMenu;
    private SelectMenu selectMenu;
    private TopViewPlus topViewPlus;


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_timerecord_child_teachtools;
    }

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "childentity" extra must hold a serialized ChildEntity; without it the screen shows
        // an error toast and closes before any view setup or request.
        childEntity = (TimeRecordChildSummaryBean.ChildEntity) getIntent().getSerializableExtra("childentity");
        if (childEntity == null) {
            ToastUtils.showToast(R.string.error_try);
            finish();
        } else {
            initView();
            initData();
        }
    }

    private void initView() {
        ivHeadLeft.setVisibility(View.VISIBLE);
        // The divider under the tabs stays hidden until filterCategorys has built the pager.
        view_line_time_record.setVisibility(View.INVISIBLE);
        ivHeadLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeRecordChildTeachToolsActivity.this.finish();
            }
        });
        tvHeadMiddle.setVisibility(View.VISIBLE);
        // The title is the format string filled with the child's name.
        tvHeadMiddle.setText(String.format(getString(R.string.tools_timerecord_sformat_worktime),childEntity.getName()));
        ivHeadRightOne.setImageResource(R.drawable.tab_head_select);
        ivHeadRightOne.setVisibility(View.VISIBLE);
        ivHeadRightTwo.setVisibility(View.VISIBLE);
        ivHeadRightOne.setOnClickListener(this);
        ivHeadRightTwo.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        /**
         * 获得课类数据
         */
        getCategory();
    }


    /**
     * 获取Category
     */
    private void getCategory() {
        // The loading dialog is shown in onBefore and dismissed in onRequestAfter.
        NetworkUtils.getUrl("https://teacher-api.example/v1/category/list", new HttpRespondBack() {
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
            protected void onRetrieveRequest(boolean isDead) {
                // Unless isDead, the same request is sent again; otherwise the login status is
                // checked instead of retrying.
                if (!isDead) {
                    getCategory();
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                categoryList = CategoryList.parseCategoryList(s);
                // If parsing fails or the result has no category list, nothing is built and the
                // pager keeps no adapter.
                if (categoryList != null && categoryList.getResult() != null && categoryList.getResult().getCategory() != null) {
                    theoryList = categoryList.getResult().getTheory();
                    // The loop does not stop at the first match, so the last theory with id 1 is
                    // the one kept.
                    for (int i = 0; i < theoryList.size(); i++) {
                        if (theoryList.get(i).getTheory_id() == MONTESSORI_ID) {
                            currentTheory = theoryList.get(i);
                        }
                    }
                    if (currentTheory != null) {
                        filterCategorys(categoryList.getResult());
                    }

                }
            }
        });
    }

    /**
     * Filters the categories, builds the pager and tab strip, and starts tracking the selected
     * page.
     */
    private void filterCategorys(CategoryResult respresult) {
        allCategory = respresult.getCategory();
        for (Category c : allCategory) {
            if (c.getTheory_id() == currentTheory.getTheory_id()) {

                firstTheorymCategorys.add(c);


            }


        }
        // Example: a combi of "a-b-c" has 3 parts and becomes a tab; "a-b-c-d" has 4 and goes to
        // secmCategorys; an empty combi or any other part count is dropped.
        for (Category c : firstTheorymCategorys) {

            String combi = c.getCombi();
            if (!TextUtils.isEmpty(combi)) {
                // 对父数组只保留两层的数据
                String[] split = combi.split("-");
                if (split.length == 3) {
                    firstmCategorys.add(c);
                } else if(split.length == 4) {
                    secmCategorys.add(c);
                }
            }

        }
        view_line_time_record.setVisibility(View.VISIBLE);
        // Page i shows firstmCategorys.get(i), and its fragment is stored under key i in
        // contentMap.
        mAdapter = new MyAdapter(getSupportFragmentManager(), firstmCategorys);
        contentPager.setAdapter(mAdapter);
        // Keeps up to three pages on each side of the current one alive.
        contentPager.setOffscreenPageLimit(3);
        tabStrip.setViewPager(contentPager);
        // Of the three callbacks, only onPageSelected does work; it records the index both menus
        // read.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                GLogger.eSuper("onPageSelected-->" + i);
                selectedPagerPosition = i;


            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_head_right_one:
                showSelcet();
                break;
            case R.id.iv_head_right_two:
                showCategory();
                break;
        }
    }

    private void showCategory() {
        // With no tabs, for example before the response arrives, position 0 is out of range, so no
        // menu is shown.
        if (selectedPagerPosition >= firstmCategorys.size()) {
            return;
        }
        categoryMenu = (CategoryMenu) LayoutInflater.from(mContext).inflate(R.layout.category_menu, null);
        // The menu receives the current tab's category together with the full parsed list.
        categoryMenu.binData(firstmCategorys.get(selectedPagerPosition),categoryList);
        categoryMenu.setOnCategoryClickListener(new CategoryMenu.OnCategoryClickListener() {
            @Override
            public void onSelectBackData(PassData passData) {
                if (passData != null) {
                    // The search entry opens the search screen for this child instead of changing
                    // the list.
                    if(TextUtils.equals(passData.getType(),"_type_search")){
                        Intent intent = new Intent(mContext,TimeRecordSearchActivity.class);
                        intent.putExtra("child_id",childEntity.getChild_id());
                        startActivity(intent);
                    }else{
                        // The category is taken from a tree item first, then from an expanded
                        // group item, and otherwise it falls back to the tab's own category.
                        Category category;
                        if (passData.getCategory() != null) {// 树层次结构的 menu
                            category = passData.getCategory();
                        } else if (passData.getCategoryMenuGroupItem() != null) {// 展开的 menu
                            category = passData.getCategoryMenuGroupItem().getCategory();
                        } else {// 没有二级菜单的
                            category = firstmCategorys.get(selectedPagerPosition);
                        }

                        // Picking a category replaces the fragment's category, clears any age
                        // range set through the filter menu, then reloads and scrolls to the top.
                        if (contentMap.containsKey(selectedPagerPosition)) {
                            TimeRecordChildToolsFragment ffrag = contentMap.get(selectedPagerPosition);
                            ffrag.setCategoryId("" + category.getCategory_id());
                            ffrag.setChildId(childEntity.getChild_id());
                            ffrag.setAge_begin(null);
                            ffrag.setAge_end(null);
                            ffrag.initData();
                            ffrag.scrollToTop();

                        } else {
                            TimeRecordChildToolsFragment ffrag = new TimeRecordChildToolsFragment();
                            ffrag.setCategoryId("" + category.getCategory_id());
                            ffrag.setChildId(childEntity.getChild_id());
                            ffrag.setAge_begin(null);
                            ffrag.setAge_end(null);
                            ffrag.initData();
                            ffrag.scrollToTop();
                            contentMap.put(selectedPagerPosition, ffrag);
                        }
                    }

                }
            }
            @Override
            public void onDismissing() {
                // Both menus assign topViewPlus, so this closes whichever menu was shown last.
                dissMiss();
            }
        });
        topViewPlus = TopViewPlus.newTopView(mContext).setContentViewOut(categoryMenu).create();
        topViewPlus.show();
    }

    private void showSelcet() {
        selectMenu = (SelectMenu) LayoutInflater.from(mContext).inflate(R.layout.select_menu, null);
        // The filter menu is bound to the current theory, not to the tab's category.
        selectMenu.binData(currentTheory);
        selectMenu.setSelectClickListener(new SelectMenu.OnSelectClickListener() {
            @Override
            public void onSelectBackData(PassData passData) {
                if (passData != null) {
                    GLogger.eSuper("age_begin==" + passData.getAge_begin());
                    GLogger.eSuper("age_end==" + passData.getAge_end());
                    GLogger.eSuper("has_observeration==" + passData.getHas_observation());
                    // An existing fragment keeps its category id and changes only its age range
                    // and observation flag before reloading; the "" + prefix turns values into
                    // strings.
                    if (contentMap.containsKey(selectedPagerPosition)) {
                        TimeRecordChildToolsFragment ffrag = contentMap.get(selectedPagerPosition);
                        ffrag.setCategoryId("" + ffrag.getCategoryId());
                        ffrag.setChildId("" + childEntity.getChild_id());
                        ffrag.setAge_begin(passData.getAge_begin());
                        ffrag.setAge_end(passData.getAge_end());
                        ffrag.sethas_observeration("" + passData.getHas_observation());
                        ffrag.initData();
                        ffrag.scrollToTop();
                    } else {
                        // A new fragment is made only for a position that has a tab, using that
                        // tab's category.
                        if (selectedPagerPosition >= 0 && selectedPagerPosition < firstmCategorys.size()) {
                            Category category = firstmCategorys.get(selectedPagerPosition);
                            TimeRecordChildToolsFragment ffrag = new TimeRecordChildToolsFragment();
                            ffrag.setCategoryId("" + category.getCategory_id());
                            ffrag.setChildId("" + childEntity.getChild_id());
                            ffrag.setAge_begin(passData.getAge_begin());
                            ffrag.setAge_end(passData.getAge_end());
                            ffrag.sethas_observeration("" + passData.getHas_observation());
                            ffrag.initData();
                            ffrag.scrollToTop();
                            contentMap.put(selectedPagerPosition, ffrag);
                        }
                    }
                }
            }


            @Override
            public void onDismissing() {
                dissMiss();
            }
        });
        topViewPlus = TopViewPlus.newTopView(mContext).setContentViewOut(selectMenu).create();
        topViewPlus.show();
    }

    /**
     * Does nothing if no menu has been shown yet.
     */
    public void dissMiss() {
        if (topViewPlus != null) {
            topViewPlus.dismiss();
        }
    }


    public TopViewPlus getTopViewPlus() {
        return topViewPlus;
    }



    /**
     * Pages are the given categories, in list order, and each tab title is the category name.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        List<Category> categories;

        public MyAdapter(FragmentManager fm, List<Category> categories) {
            super(fm);
            this.categories = categories;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).getName();
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Returns the fragment already stored for this position, including one a menu created,
            // so settings made there carry over.
            if (contentMap.containsKey(position)) {
                fragment = contentMap.get(position);
            } else {
                // A new page starts with the tab's category, the child and no age range, and it is
                // stored before display so later menu results find it.
                TimeRecordChildToolsFragment ffrag = new TimeRecordChildToolsFragment();
                ffrag.setCategoryId("" + categories.get(position).getCategory_id());
                ffrag.setChildId(childEntity.getChild_id());
                ffrag.setAge_begin(null);
                ffrag.setAge_end(null);
                contentMap.put(position, ffrag);
                fragment = ffrag;
            }
            return fragment;
        }
    }
}
