/*
 * Shows discovery content as pager tabs, grouped by theory, with three filter chips: category, age
 * or grade, and observation. setArguments reads the mode flags, and onViewCreated runs initData,
 * which wires the header and chips. getConfig and getCategory then load config and categories from
 * cache or the network. initCategoryBar splits each category's combi string, groups categories by
 * theory, picks the opening theory, builds the tabs and popups, and then each popup callback
 * builds a PassData and pushes it into the visible DiscoverContentFragment through bindBundle.
 * Filter state lives partly in fields (currentTheory, currentCategory, lifeCategory) and partly in
 * the chip views: the age label text, its tag and the observer icon's visibility.
 */
package com.jalmeza.android.teacher.fragment.discover;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.DiscoversFragmentAdapter;
import com.jalmeza.android.teacher.base.BaseFragment;
import com.jalmeza.android.teacher.bean.Config;
import com.jalmeza.android.teacher.bean.discover.Category;
import com.jalmeza.android.teacher.bean.discover.CategoryItem;
import com.jalmeza.android.teacher.bean.discover.CategoryList;
import com.jalmeza.android.teacher.bean.discover.PassData;
import com.jalmeza.android.teacher.bean.discover.Theory;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.CategoryDetailActivity;
import com.jalmeza.android.teacher.ui.category.CategorySearchActivity;
import com.jalmeza.android.teacher.ui.tools.ObserverDiscoversActivity;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.StringUtils;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.CategoryMenuPopupWindow;
import com.jalmeza.android.teacher.widget.DiscoversPopupWindow;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.PagerSlidingTabStrip;
import com.jalmeza.android.teacher.widget.SelectMenu;
import com.jalmeza.android.teacher.widget.SelectPopupWindow;
import com.jalmeza.android.teacher.widget.TopViewPlus;
import com.jalmeza.android.teacher.widget.quickreturn.QuickReturnListViewOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements click handling for the header and chips, and the quick-return scroll callbacks, which
 * slide the filter bar (onScrollY) and snap it back on a page change (onPagerScroll).
 */
public class DiscoversFragment extends BaseFragment implements View.OnClickListener ,QuickReturnListViewOnScrollListener.OnScrollListenerY{
    /**
     * getDailyCategory looks up the daily category by this id together with parent DAILY_PARENT
     * and theory TALY_MONTESSORII.
     */
    public static final int DAILY_CHILD = 1128;
    @BindView(R.id.pager_tabstrip)
    PagerSlidingTabStrip tabStrip;
    @BindView(R.id.content_pager)
    ViewPager contentPager;
    @BindView(R.id.iv_head_arrow)
    ImageView ivHeadMidArrow;
    @BindView(R.id.tv_head_middle)
    TextView tvHeadMiddle;
    @BindView(R.id.iv_head_right_one)
    ImageView iv_head_right_one;
    @BindView(R.id.iv_head_right_two)
    ImageView ivHeadRightTwo;
    @BindView(R.id.iv_head_right_three)
    ImageView iv_head_right_three;

    @BindView(R.id.rl_discover_category)
    RelativeLayout rl_discover_category;
    @BindView(R.id.tv_category_check)
    TextView tv_category_check;
    @BindView(R.id.iv_category_arrow)
    ImageView iv_category_arrow;
    @BindView(R.id.view_category_line)
    View view_category_line;

    @BindView(R.id.rl_discover_mid)
    RelativeLayout rl_discover_mid;
    @BindView(R.id.tv_discover_mid)
    TextView tv_discover_mid;
    @BindView(R.id.iv_discover_mid)
    ImageView iv_discover_mid;


    @BindView(R.id.rl_discover_observer)
    RelativeLayout rl_discover_observer;
    @BindView(R.id.tv_discover_observer)
    TextView tv_discover_observer;
    @BindView(R.id.iv_discover_observer)
    ImageView iv_discover_observer;


    @BindView(R.id.rl_contains_discover)
    View rl_contains_discover;
    public static final String DISCOVERS_CONTENTS = "discovers_contents_";
    private CategoryMenuPopupWindow categoryMenuPopupWindow;
    private SelectPopupWindow selectPopupWindow;
    private DiscoversPopupWindow discoversPopupWindow;
    private TopViewPlus topViewPlus;
    private SelectMenu selectMenu;
    /**
     * Mode flags set in setArguments; they decide which theory opens first, whether the header
     * title opens the theory popup, whether the back arrow shows and whether the observation chip
     * starts checked.
     */
    private boolean chooseForNote = false;
    private boolean chooseForNote_MONTESSORI = false;
    /**
     * Theory id that chooseForNote_MONTESSORI opens on; MONTESSORII holds the same value.
     */
    private final int MONTESSORI_ID = 1;
    private boolean CHOOSE_DISCOVER_ITALY_MONTESSORI = false;
    private boolean CHOOSE_DISCOVER_LIFE_RULE = false;
    private final int MONTESSORII = 1;
    /**
     * Theory id that CHOOSE_DISCOVER_ITALY_MONTESSORI opens on; getDailyCategory also requires it.
     */
    private final int TALY_MONTESSORII = 5;
    /**
     * Parent category id; when the life rule flag is set, getBundle swaps a tab with this id over
     * to the daily child category.
     */
    private final int DAILY_PARENT = 840;
    /**
     * Set by getBundle in life rule mode and cleared on every tab change; while non-null, the
     * observation toggle binds this category instead of currentCategory.
     */
    private Category lifeCategory = null;
    private boolean chooseForPlans = false;
    private boolean home_main_in = false;
    private HashMap<Integer, Fragment> contentMap = new HashMap<>();
    //按照主题将分类分类
    private List<Theory> theoryList = new ArrayList<>();
    /**
     * Filled by initCategoryBar: each theory maps to its categories whose combi splits into
     * exactly three parts, and the active theory's list becomes the pager tabs.
     */
    private Map<Theory, List<Category>> allCategorys = new HashMap<>();
    private List<Category> currentCategorys = new ArrayList<>();
    protected DiscoversFragmentAdapter adapter;

    /**
     * PassData taken from the selected tab's arguments; showSelcet falls back to its category
     * while the category chip still shows its default label.
     */
    private PassData currentPassData;
    /**
     * Category chosen in the category popup, or the selected tab's own category after a tab or
     * theory change.
     */
    private Category currentCategory;
    private DiscoverContentFragment currentFragment;
    /**
     * Plan read from "_plan_for_change"; it is put as is into every child bundle and into the
     * search intent.
     */
    private PassData mPassData;
    private boolean changePlan = false;

    /**
     * Android recreates fragments through a public no-argument constructor, so state arrives only
     * through the arguments bundle.
     */
    public DiscoversFragment(){}
    /**
     * Flags are read here rather than in onCreate, so they are set before onViewCreated builds
     * anything; missing boolean keys read as false and a missing plan leaves mPassData null.
     */
    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        if (null != bundle) {
             chooseForNote = bundle.getBoolean(ObserverDiscoversActivity.CHOOSE_DISCOVER);
            chooseForNote_MONTESSORI = bundle.getBoolean(ObserverDiscoversActivity.CHOOSE_DISCOVER_MONTESSORI);
            CHOOSE_DISCOVER_ITALY_MONTESSORI = bundle.getBoolean(ObserverDiscoversActivity.CHOOSE_DISCOVER_ITALY_MONTESSORI);
            CHOOSE_DISCOVER_LIFE_RULE = bundle.getBoolean(ObserverDiscoversActivity.CHOOSE_DISCOVER_LIFE_RULE);
            chooseForPlans = bundle.getBoolean(ObserverDiscoversActivity.CHOOSE_PLANS);
            changePlan = bundle.getBoolean(CategoryDetailActivity.CATEGORYDETAIL_PLANS_CHANGED,false);
            home_main_in = bundle.getBoolean(ObserverDiscoversActivity.HOME_MAIN_IN,false);
            mPassData = (PassData) bundle.getSerializable("_plan_for_change");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.discover_viewpage_fragment;
    }

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.NONE;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, so the bound header and chip views can be configured.
        initData();

    }
    /**
     * Builds a tab's argument bundle. Normally the PassData carries c's own category id. When the
     * Italy and life rule flags are both set and c has id 840, the daily category with id 1128 is
     * looked up instead: the chip shows its name and the tab gets id 1128. If the lookup fails,
     * the PassData's category id is left unset. The observation value comes from getHasObserver,
     * which reads currentTheory, so currentTheory must be set before this runs.
     */
    private Bundle getBundle(Category c){
        PassData p = new PassData();
        p.setCategory(c);
        if (CHOOSE_DISCOVER_ITALY_MONTESSORI&&CHOOSE_DISCOVER_LIFE_RULE&&(c.getCategory_id()==DAILY_PARENT)) {
            // Clearing the flag first makes the swap one-shot: only the first tab with id 840 in a
            // build is redirected.
            CHOOSE_DISCOVER_LIFE_RULE = false;
            lifeCategory = getDailyCategory(categoryList);
            if (lifeCategory != null) {
                tv_category_check.setText(lifeCategory.getName());
                tv_category_check.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.text_52b, null));
                rl_discover_category.setBackgroundResource(R.drawable.corner_4dp_52b);
                iv_category_arrow.setVisibility(View.GONE);
                p.setCategory_id(lifeCategory.getCategory_id());
            }
        }else {
            p.setCategory_id(c.getCategory_id());
        }
        p.setTheory_id(c.getTheory_id());
        Bundle bundle = new Bundle();
        bundle.putBoolean(ObserverDiscoversActivity.CHOOSE_DISCOVER, chooseForNote);
        bundle.putString(DiscoverContentFragment.CHECK_OBSERVER, getHasObserver());
        bundle.putBoolean(ObserverDiscoversActivity.CHOOSE_PLANS, chooseForPlans);
        bundle.putSerializable(DiscoverContentFragment.DISCOVER_CONTENT, p);
        bundle.putSerializable(CategoryDetailActivity.CATEGORYDETAIL_PLANS_CHANGED, changePlan);
        bundle.putSerializable("_plan_for_change", mPassData);
        return bundle;
    }
    /**
     * Fills the caller's PassData, which already holds the age or grade range and observation
     * flag, with the category and its ids. Unlike getBundle, the observation string comes from
     * p.getHas_observation(). When p is the tag stored on tv_discover_mid, that tagged object is
     * changed in place.
     */
    private Bundle getBundleExpand(Category c,PassData p){
        p.setCategory(c);
        p.setCategory_id(c.getCategory_id());
        p.setTheory_id(c.getTheory_id());
        Bundle bundle = new Bundle();
        bundle.putBoolean(ObserverDiscoversActivity.CHOOSE_DISCOVER, chooseForNote);
        bundle.putString(DiscoverContentFragment.CHECK_OBSERVER, p.getHas_observation()+"");
        bundle.putBoolean(ObserverDiscoversActivity.CHOOSE_PLANS, chooseForPlans);
        bundle.putSerializable(DiscoverContentFragment.DISCOVER_CONTENT, p);
        bundle.putSerializable(CategoryDetailActivity.CATEGORYDETAIL_PLANS_CHANGED, changePlan);
        bundle.putSerializable("_plan_for_change", mPassData);
        return bundle;
    }
    /**
     * Configures the header and chips, then starts loading. The back arrow is shown only when the
     * screen was opened to pick something (note, plan, changed plan or home entry). getCategory
     * may build the tab bar at once from cache or later, from the network response.
     */
    @Override
    protected void initData() {
        tvHeadMiddle.setVisibility(View.VISIBLE);
        itv_left_three.setVisibility(View.GONE);
        tvHeadMiddle.setText("");
        tvHeadMiddle.setMaxEms(8);
        tvHeadMiddle.setEllipsize(TextUtils.TruncateAt.END);
        tvHeadMiddle.setSingleLine(true);
        ivHeadMidArrow.setVisibility(View.INVISIBLE);
        ivHeadMidArrow.setOnClickListener(this);
        iv_head_right_one.setVisibility(View.INVISIBLE);
        iv_head_right_one.setImageResource(R.drawable.icon_category_search);
        ivHeadRightTwo.setVisibility(View.INVISIBLE);
        if(chooseForNote ||chooseForPlans||changePlan||home_main_in){
            ivHeadLeft.setVisibility(View.VISIBLE);
            ivHeadLeft.setOnClickListener(this);
        }
       iv_head_right_one.setOnClickListener(this);
        ivHeadRightTwo.setOnClickListener(this);
        // In the two Montessori modes the title does not open the theory popup; initCategoryBar
        // later sets the arrow's visibility per mode.
        if(!chooseForNote_MONTESSORI&&!CHOOSE_DISCOVER_ITALY_MONTESSORI){
            tvHeadMiddle.setOnClickListener(this);
        }
        rl_discover_category.setOnClickListener(this);
        rl_discover_mid.setOnClickListener(this);
        rl_discover_observer.setOnClickListener(this);

        getConfig();
        getCategory();
    }
    /**
     * Static and shared; SelectPopupWindow receives whatever value it holds when each popup is
     * built. The request is asynchronous, so popups built before the response arrives get the
     * value from before it.
     */
    public static Config config;
    private void getConfig(){
        // Cache key "_config_info" is only read here; the network response is parsed into the
        // field but not written back to the cache in this method.
        config = (Config) AppContext.getInstance().readCacheObject("_config_info");
        if (config == null) {
            NetworkUtils.getUrlCategory("https://api.example/v1/config/get", new HttpRespondBack(false) {
                @Override
                public void onResponse(String data) {
                    super.onResponse(data);
                    GLogger.eSuper("data", data);
                    config = Config.parseConfig(data);
                    if(config!=null&&config.getTheory()==null){
                    }
                }
            });
        }
    }
    /**
     * Static and shared with getBundle through getDailyCategory and with every
     * CategoryMenuPopupWindow built here.
     */
    public static CategoryList categoryList;
    /**
     * Uses the cached list when it has a result with a category list. Otherwise it fetches, parses
     * and, only if the parse yields that same structure, builds the bar and caches it. A failed
     * request or parse builds nothing, so no tabs appear.
     */
    private void getCategory(){
         categoryList = (CategoryList) AppContext.getInstance().readCacheObject("_category_list");
        if (categoryList == null||categoryList.getResult()==null||categoryList.getResult().getCategory() == null) {
            NetworkUtils.getUrlCategory("https://api.example/v1/category/list", new HttpRespondBack(false) {
                @Override
                public void onResponse(String data) {
                    super.onResponse(data);
                    categoryList = CategoryList.parseCategoryList(data);
                    if(categoryList!=null&&categoryList.getResult()!=null&&
                                categoryList.getResult().getCategory()!=null) {
                        initCategoryBar();
                        // Caching after a successful build means later openings take the
                        // synchronous cache path.
                        AppContext.getInstance().saveCacheObject(categoryList, "_category_list");
                    }
                }
            });
        }else initCategoryBar();
    }
    private Theory currentTheory;
    /**
     * The order of steps matters: combiSplit must run first, because grouping keeps only
     * categories with combiLength 3, a value that combiSplit sets. Example: combi "x-y-z" has
     * length 3 and becomes a tab, while "x-y" has length 2 and is skipped.
     */
    private void initCategoryBar(){
        combiSplit(categoryList);
        List<Category> categories = categoryList.getResult().getCategory();
        theoryList = categoryList.getResult().getTheory();
        for (Theory theory : theoryList){
            int theoryID = theory.getTheory_id();
            List<Category> categoryItems = new ArrayList<>();
            for (Category c : categories){
                if(c.getTheory_id()==theoryID&&c.getCombiLength()==3)
                    categoryItems.add(c);
            }
            allCategorys.put(theory,categoryItems);
        }
        //根据mMontessori或者italy获取显示标题
        if (chooseForNote_MONTESSORI) {
            // Each scan keeps the last theory with the wanted id. If no theory matches,
            // currentTheory stays null and the toast branch below runs.
            for (int i=0;i<theoryList.size();i++)
            {if (theoryList.get(i).getTheory_id()==MONTESSORI_ID)
                currentTheory = theoryList.get(i);}
            ivHeadMidArrow.setVisibility(View.VISIBLE);
        }
//                                  italy
        else if (CHOOSE_DISCOVER_ITALY_MONTESSORI){
            // Italy mode fixes the theory, so the arrow that hints at the theory popup is removed
            // from the layout.
            for (int i=0;i<theoryList.size();i++)
            {if (theoryList.get(i).getTheory_id()==TALY_MONTESSORII)
                currentTheory = theoryList.get(i);}
            ivHeadMidArrow.setVisibility(View.GONE);
        }//自己
        else {
            // Free mode opens on the first theory the server lists, which requires a non-empty
            // theory list.
            currentTheory = theoryList.get(0);
            ivHeadMidArrow.setVisibility(View.VISIBLE);
        }
        // With no theory, nothing below runs: adapter and popups stay null, so the chips and title
        // do nothing, because each click path checks for null first.
        if (currentTheory==null) {
            ToastUtils.showToast(mContext.getString(R.string.error_try));}
        else {
            tvHeadMiddle.setText(currentTheory.getName());
        discoversPopupWindow = new DiscoversPopupWindow(mContext, ivHeadMidArrow,ivHeadMidArrow, theoryList);
        adapter = new DiscoversFragmentAdapter(getChildFragmentManager(), tabStrip, contentPager);
        // Any page selection calls onPagerScroll, which slides the filter bar back into full view.
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                onPagerScroll();
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The key is the same Theory object that was stored from theoryList, so the lookup finds
        // the list built above.
        currentCategorys = allCategorys.get(currentTheory);
        for (Category c : currentCategorys) {
            // Each tab's bundle comes from getBundle, so the life rule swap happens here, on the
            // first tab with parent id 840.
            adapter.addTab(c.getName(), c.getName(), DiscoverContentFragment.class, getBundle(c));
        }
        adapter.notifyDataSetChanged();
        // Reads the first tab's PassData back from its arguments, so at least one tab must exist.
        currentPassData = (PassData) adapter.getItem(0).getArguments().getSerializable(DiscoverContentFragment.DISCOVER_CONTENT);
        currentCategory = currentPassData.getCategory();

        //设置主题监听器,改变完成后更改popupwindow里面的内容，
        tabStrip.setOnPagerChange(new PagerSlidingTabStrip.OnPagerChangeLis() {
            // On a tab change, every filter is reset to its default. The category popup is rebuilt
            // for the new tab's category, the life category is cleared, and the age or grade chip
            // and its popup are reset. The observation chip is unchecked, then checked again in
            // the Montessori modes, without looking at the theory id as setCheckedObserver does.
            @Override
            public void onChanged(int page) {
                //滑动后重置category和select的check位置
                currentPassData = (PassData) adapter.getItem(page).getArguments().getSerializable(DiscoverContentFragment.DISCOVER_CONTENT);
                currentCategory = currentPassData.getCategory();
                CHOOSE_DISCOVER_LIFE_RULE = false;
                lifeCategory = null;
                categoryMenuPopupWindow = new CategoryMenuPopupWindow(mContext, view_category_line, iv_category_arrow, currentCategory, categoryList);
                tv_category_check.setText(mContext.getString(R.string.category));
                tv_category_check.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.text_555, null));
                iv_category_arrow.setVisibility(View.VISIBLE);
                rl_discover_category.setBackgroundResource(R.drawable.corner_4dp_ebe);
                selectPopupWindow = new SelectPopupWindow(mContext,view_category_line, iv_discover_mid,currentTheory,config);
                // Theory id 2 filters by grade; every other theory filters by age, and the chip
                // label and the showSelcet output follow the same rule.
                if (!(currentTheory.getTheory_id()==2)){
                    tv_discover_mid.setText(mContext.getString(R.string.suit_age));}
                else tv_discover_mid.setText(mContext.getString(R.string.suit_grade));
                tv_discover_mid.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.text_555, null));
                iv_discover_mid.setVisibility(View.VISIBLE);
                rl_discover_mid.setBackgroundResource(R.drawable.corner_4dp_ebe);

                iv_discover_observer.setVisibility(View.GONE);
                rl_discover_observer.setBackgroundResource(R.drawable.corner_4dp_ebe);
                tv_discover_observer.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.text_555, null));
                if (chooseForNote_MONTESSORI||CHOOSE_DISCOVER_ITALY_MONTESSORI){
                    iv_discover_observer.setVisibility(View.VISIBLE);
                    rl_discover_observer.setBackgroundResource(R.drawable.corner_4dp_52b);
                    tv_discover_observer.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.text_52b, null));
                }
            }
        });
        // Keeps one page on each side of the current tab alive.
        contentPager.setOffscreenPageLimit(1);
        ivHeadRightOne.setVisibility(View.VISIBLE);
        ivHeadRightTwo.setVisibility(View.GONE);
        categoryMenuPopupWindow = new CategoryMenuPopupWindow(mContext, view_category_line, iv_category_arrow, currentCategory, categoryList);
        //命中life rule 强输
        if (CHOOSE_DISCOVER_ITALY_MONTESSORI&&CHOOSE_DISCOVER_LIFE_RULE) {
            // This preselect applies only while the life rule flag is still set, that is, when
            // getBundle found no tab with id 840 to clear it.
            if (lifeCategory != null)
                categoryMenuPopupWindow.setChecked(lifeCategory);
        }
        selectPopupWindow = new SelectPopupWindow(mContext,view_category_line, iv_discover_mid,currentTheory,config);
        if (!(currentTheory.getTheory_id()==2)){
            tv_discover_mid.setText(mContext.getString(R.string.suit_age));}
        else tv_discover_mid.setText(mContext.getString(R.string.suit_grade));
        // In the Montessori modes, the observation chip starts checked for theories 1 and 5.
        setCheckedObserver(currentTheory);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_head_left:
                ((Activity)mContext).finish();
                break;
            case R.id.tv_head_middle:
            case R.id.iv_head_arrow:
                   showPop();
                break;
            // Request code 1102 is matched in onActivityResult, which passes the search result up
            // to the host.
            case R.id.iv_head_right_one:
                Intent intent = new Intent(mContext,CategorySearchActivity.class);
                intent.putExtra(ObserverDiscoversActivity.CHOOSE_DISCOVER,chooseForNote);
                intent.putExtra(ObserverDiscoversActivity.CHOOSE_PLANS,chooseForPlans);
                intent.putExtra(CategoryDetailActivity.CATEGORYDETAIL_PLANS_CHANGED,changePlan);
                intent.putExtra("_plan_for_change",mPassData);
                startActivityForResult(intent,1102);
                break;
            case R.id.rl_discover_category:
                showCategory();
                break;
            case R.id.rl_discover_mid:
                showSelcet();
                break;
            // Toggles the observation filter. The filter object is new while the age or grade chip
            // shows its default label; otherwise it is the PassData that showSelcet stored as the
            // chip's tag. The flag is set to 1 or 0 to match the new icon state, and the current
            // page is rebound with lifeCategory when set, otherwise currentCategory.
            case R.id.rl_discover_observer:
                if (adapter == null) break;
                PassData ageGrade;
                if(TextUtils.equals(mContext.getString(R.string.suit_age),tv_discover_mid.getText())
                        ||TextUtils.equals(mContext.getString(R.string.suit_grade),tv_discover_mid.getText())){
                    ageGrade = new PassData();
                }else
                    ageGrade = (PassData) tv_discover_mid.getTag();
                if (iv_discover_observer.getVisibility() == View.VISIBLE) {
                    iv_discover_observer.setVisibility(View.GONE);
                    rl_discover_observer.setBackgroundResource(R.drawable.corner_4dp_ebe);
                    tv_discover_observer.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.text_555, null));
                    ageGrade.setHas_observation(0);
                } else {
                    iv_discover_observer.setVisibility(View.VISIBLE);
                    rl_discover_observer.setBackgroundResource(R.drawable.corner_4dp_52b);
                    tv_discover_observer.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.text_52b, null));
                    ageGrade.setHas_observation(1);
                }
                // The cast assumes the adapter's current page is a DiscoverContentFragment, as
                // every tab is added with that class.
                currentFragment = (DiscoverContentFragment) adapter.getCurrentFragment();
                if (lifeCategory!=null) {
                    currentFragment.bindBundle(getBundleExpand(lifeCategory, ageGrade));
                }else {
                    currentFragment.bindBundle(getBundleExpand(currentCategory, ageGrade));
                }
                break;
            default:
        }
    }
    //////////////////////////////////////////popwindow///////////////////////////////////////////////////////////////////////////
    private void showPop(){
            // The listener is set again before each show. It acts only when a non-null theory
            // different from the current one is picked; picking the same theory leaves tabs and
            // filters untouched.
            if(discoversPopupWindow!=null){
                discoversPopupWindow.setOnPopwindowClickListener(new DiscoversPopupWindow.OnPopwindowClickListener() {
                    @Override
                    public void onSelectBackData(PassData v) {
                        if(v.getTheory()!=null) {
                            if (!v.getTheory().equals(currentTheory)){
                                //切换主题后重新填充adapter
                                currentTheory = v.getTheory();
                                // Rebuilds the tabs for the new theory, resets every filter chip
                                // as a tab change does, and then runs setCheckedObserver for the
                                // new theory.
                                currentCategorys = allCategorys.get(currentTheory);
                                // Old tabs are removed first; otherwise the new theory's
                                // categories would be appended after the previous ones.
                                adapter.removeAll();
                                for (Category c : currentCategorys) {
                                    adapter.addTab(c.getName(), c.getName(), DiscoverContentFragment.class, getBundle(c));
                                }
                                adapter.notifyDataSetChanged();
//                                      重置viewpager显示
                                contentPager.setOffscreenPageLimit(1);
                                // Returns to the first tab, whose arguments supply the new
                                // currentPassData just below.
                                contentPager.setCurrentItem(0);
                                tvHeadMiddle.setText(currentTheory.getName());
                                currentPassData = (PassData) adapter.getItem(0).getArguments().getSerializable(DiscoverContentFragment.DISCOVER_CONTENT);
                                currentCategory = currentPassData.getCategory();
                                categoryMenuPopupWindow = new CategoryMenuPopupWindow(mContext, view_category_line, iv_category_arrow, currentCategory, categoryList);
                                tv_category_check.setText(mContext.getString(R.string.category));
                                tv_category_check.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.text_555, null));
                                rl_discover_category.setBackgroundResource(R.drawable.corner_4dp_ebe);
                                iv_category_arrow.setVisibility(View.VISIBLE);

                                selectPopupWindow = new SelectPopupWindow(mContext,view_category_line, iv_discover_mid,currentTheory,config);
                                if (!(currentTheory.getTheory_id()==2)){
                                    tv_discover_mid.setText(mContext.getString(R.string.suit_age));}
                                else tv_discover_mid.setText(mContext.getString(R.string.suit_grade));
                                tv_discover_mid.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.text_555, null));
                                iv_discover_mid.setVisibility(View.VISIBLE);
                                rl_discover_mid.setBackgroundResource(R.drawable.corner_4dp_ebe);

                                iv_discover_observer.setVisibility(View.GONE);
                                rl_discover_observer.setBackgroundResource(R.drawable.corner_4dp_ebe);
                                tv_discover_observer.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.text_555, null));
                                setCheckedObserver(currentTheory);
                            }
                        }

                    }
                });
                discoversPopupWindow.show();
              }
            }
    private void showCategory(){
        // Highlights the category chip while the popup is open. A chosen category or group item is
        // rebound with the current age or grade range and observation state. The search entry
        // opens CategorySearchActivity with request 1102. Any other choice is bound through
        // getBundle, which does not carry the chip filters. The label then shows currentCategory's
        // name, which the search branch leaves unchanged.
        if (categoryMenuPopupWindow!=null){
            rl_discover_category.setBackgroundResource(R.drawable.corner_4dp_52b);
            categoryMenuPopupWindow.setHeadViewCheck(currentCategory);
            categoryMenuPopupWindow.setOnCategoryClickListener(new CategoryMenuPopupWindow.OnCategoryClickListener() {
                @Override
                public void onSelectBackData(PassData passData) {
                    if(passData!=null) {
                        PassData ageGrade;
                        if(TextUtils.equals(mContext.getString(R.string.suit_age),tv_discover_mid.getText())
                                ||TextUtils.equals(mContext.getString(R.string.suit_grade),tv_discover_mid.getText())){
                            ageGrade = new PassData();
                        }else
                            ageGrade = (PassData) tv_discover_mid.getTag();
                        //设置选中
                        if (iv_discover_observer.getVisibility() == View.VISIBLE)
                            ageGrade.setHas_observation(1);
                        else ageGrade.setHas_observation(0);

                        // The observation value is read from the icon's visibility, which the
                        // observer toggle and setCheckedObserver keep in step with the chip.
                        currentFragment = (DiscoverContentFragment) adapter.getCurrentFragment();
                        if (passData.getCategory()!=null) {
                            currentCategory = passData.getCategory();
                            currentFragment.bindBundle(getBundleExpand(currentCategory, ageGrade));
                        }else if (passData.getCategoryMenuGroupItem()!=null) {
                            currentCategory = passData.getCategoryMenuGroupItem().getCategory();
                            currentFragment.bindBundle(getBundleExpand(currentCategory, ageGrade));
                        }else if(TextUtils.equals(passData.getType(),"_type_search")){
                            Intent intent = new Intent(mContext,CategorySearchActivity.class);
                            intent.putExtra(ObserverDiscoversActivity.CHOOSE_DISCOVER,chooseForNote);
                            intent.putExtra(ObserverDiscoversActivity.CHOOSE_PLANS,chooseForPlans);
                            intent.putExtra(CategoryDetailActivity.CATEGORYDETAIL_PLANS_CHANGED,changePlan);
                            intent.putExtra("_plan_for_change",mPassData);
                            startActivityForResult(intent,1102);
                        } else {
                            currentCategory = passData.getCategory();
                            currentFragment.bindBundle(getBundle(currentCategory));
                        }
                        tv_category_check.setText(currentCategory.getName());
                        tv_category_check.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.text_52b, null));
                        rl_discover_category.setBackgroundResource(R.drawable.corner_4dp_52b);

                        }

                }

                @Override
                public void onDismiss() {
                    // The unhighlighted look comes back only if the label still reads the default
                    // category text, meaning nothing was chosen.
                    if(TextUtils.equals(mContext.getString(R.string.category),(tv_category_check.getText().toString()))){
                        rl_discover_category.setBackgroundResource(R.drawable.corner_4dp_ebe);
                        tv_category_check.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.text_555, null));
                    }
                }
            });
            categoryMenuPopupWindow.show();
        }
    }
    private void showSelcet(){
        // Highlights the age chip while the popup is open. The returned range gets the current
        // observation flag and is bound with the tab's own category while the category chip is at
        // default, otherwise with currentCategory. Example: a range of 3 to 6 on an age theory
        // gives the label "3" + reach + "6" + age_unit.
        if (selectPopupWindow != null) {
            rl_discover_mid.setBackgroundResource(R.drawable.corner_4dp_52b);
            selectPopupWindow.setSelectClickListener(new SelectPopupWindow.OnSelectClickListener() {
                @Override
                public void onSelectBackData(PassData v) {
                    currentFragment = (DiscoverContentFragment) adapter.getCurrentFragment();
                    //设置check
                    if (iv_discover_observer.getVisibility() == View.VISIBLE)
                        v.setHas_observation(1);
                    else v.setHas_observation(0);
                    if(TextUtils.equals(mContext.getString(R.string.category),tv_category_check.getText()))
                         currentFragment.bindBundle(getBundleExpand(currentPassData.getCategory(), v));
                           else
                      currentFragment.bindBundle(getBundleExpand(currentCategory, v));
                    String checkStr;
                    if (!(currentTheory.getTheory_id()==2)){
                        checkStr = v.getAge_begin() + mContext.getString(R.string.reach) + v.getAge_end() + mContext.getString(R.string.age_unit);
                        tv_discover_mid.setText(checkStr);
                    }else {
                        checkStr = v.getSelectedGradeName();
                        tv_discover_mid.setText(checkStr);
                    }
                    tv_discover_mid.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.text_52b, null));
                    // The tag keeps the chosen range, so the observation toggle and category
                    // choices reuse it instead of a new PassData.
                    tv_discover_mid.setTag(v);
                    rl_discover_mid.setBackgroundResource(R.drawable.corner_4dp_52b);
                }

                @Override
                public void onDismiss() {
                    // Either default label means no range was chosen, so the chip goes back to its
                    // unhighlighted look.
                    if (TextUtils.equals(mContext.getString(R.string.suit_age), (tv_discover_mid.getText().toString())) ||
                            TextUtils.equals(mContext.getString(R.string.suit_grade), (tv_discover_mid.getText().toString()))) {
                        rl_discover_mid.setBackgroundResource(R.drawable.corner_4dp_ebe);
                        tv_discover_mid.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.text_555, null));}
                }
            });
            selectPopupWindow.show();
        }
    }
    public void dissMiss(){if (topViewPlus!=null) topViewPlus.dismiss();}
    public TopViewPlus getTopViewPlus() {
        return topViewPlus;
    }
    //分割category的combi内容
    private void combiSplit(CategoryList categoryList){
        // For each category whose combi contains "-", stores the pieces and their count. Java's
        // split drops trailing empty strings, so "x-y-z" gives 3 while "x-y-" gives 2 and is left
        // out of the tabs.
        List<Category> list = categoryList.getResult().getCategory();
        for (Category c :list){
            //连接符存在且包含，分割存入结果
            if (!StringUtils.isEmpty(c.getCombi())&&c.getCombi().contains("-"))
            {   c.setCombiArr(c.getCombi().split("-"));
                c.setCombiLength(c.getCombi().split("-").length);}
        }
    }
    /***切换页面不可见时，清空当前fragment和theory***/
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Runs only after a filter action has set currentFragment. Both fields are then cleared;
        // showSelcet and the tab change listener read currentTheory, so they need it set again.
        if((!isVisibleToUser) && currentFragment!=null){
            currentFragment = null;
            currentTheory = null;}
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Acts only on a successful search result (request 1102, RESULT_OK). The chosen CategoryItem
     * and plan resource id become the result of ObserverDiscoversActivity.mActivity, which is then
     * finished; if that static is null, nothing is passed on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
          if((requestCode== 1102) && (resultCode== Activity.RESULT_OK)){
              GLogger.eSuper("test", "DiscoversFragment=Activity.RESULT_OK=");
              CategoryItem item =(CategoryItem) data.getSerializableExtra("_observer_get_contact");
           if(ObserverDiscoversActivity.mActivity!=null){
               Intent intent = new Intent();
               intent.putExtra("_observer_get_contact",item);
               intent.putExtra("_Plan_resource_id",data.getStringExtra("_Plan_resource_id"));
               ObserverDiscoversActivity.mActivity.setResult(Activity.RESULT_OK,intent);
               ObserverDiscoversActivity.mActivity.finish();
           }
           }
       super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Moves the filter bar by the list's reported offset, so it slides with the scroll.
     */
    @Override
    public void onScrollY(int y) {
        rl_contains_discover.setTranslationY(y);
    }

    /**
     * Animates the bar from its current offset to 0 over 100 ms, so a newly selected page starts
     * with the filters in full view.
     */
    @Override
    public void onPagerScroll() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(rl_contains_discover, "translationY",
                new float[]{rl_contains_discover.getTranslationY(), 0});
        anim.setDuration(100);
        anim.start();
    }

    /**
     * A linear scan that returns the last category matching theory 5, parent 840 and id 1128, or
     * null when none matches.
     */
    private Category getDailyCategory(CategoryList categoryList){
        Category ret=null;
        List<Category> categories=categoryList.getResult().getCategory();
        for (Category c :categories)
            if(c.getTheory_id()==TALY_MONTESSORII&&c.getParent()==DAILY_PARENT&&c.getCategory_id()==DAILY_CHILD){
                ret = c;
            }
        return ret;
    }
    /**
     * Acts only in the Montessori modes: theories 1 and 5 get the checked look and any other
     * theory the unchecked look. In other modes the chip is left as it is.
     */
    private void setCheckedObserver(Theory thory) {
        if (chooseForNote_MONTESSORI||CHOOSE_DISCOVER_ITALY_MONTESSORI){
            if(thory.getTheory_id()==1||thory.getTheory_id()==5){iv_discover_observer.setVisibility(View.VISIBLE);
                rl_discover_observer.setBackgroundResource(R.drawable.corner_4dp_52b);
                tv_discover_observer.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.text_52b, null));}
            else {
                iv_discover_observer.setVisibility(View.GONE);
                rl_discover_observer.setBackgroundResource(R.drawable.corner_4dp_ebe);
                tv_discover_observer.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.text_555, null));}
        }
}
    //匹配意大利theory
    private String getHasObserver() {
        // Returns "1" only in a Montessori mode with current theory 1 or 5, else "0"; getBundle
        // passes it as CHECK_OBSERVER, so it must agree with what setCheckedObserver shows.
        String ret = "0";
        if(chooseForNote_MONTESSORI||CHOOSE_DISCOVER_ITALY_MONTESSORI)
            if(currentTheory!=null)
                if((currentTheory.getTheory_id()==1||currentTheory.getTheory_id()==5))
                    ret = "1";
        return ret;
    }
}
