/*
 * Shows a class's paged list of plan cards, filtered by child and by category, and lets the
 * teacher delete, schedule, mark as shown or open each card. On start, loadSearchItems fills the
 * two filter lists and loadSearchDataWidthItems requests page 1. After that, the scroll listener
 * asks for the next page, pull-to-refresh and popup filter choices go back to page 1, and the
 * shared page, isLoadMore and footView fields keep those requests and the footer in step. Item
 * actions come through OnItemAction, pass a class check and a dialog, send a POST, animate the row
 * out and finish in dataUpdated. Changes made on the detail screen come back through
 * onActivityResult and also end in dataUpdated.
 */
package com.jalmeza.android.teacher.ui.tasklist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.tasklist.UnShowListAdapter;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.Base;
import com.jalmeza.android.teacher.bean.GradeListInfo;
import com.jalmeza.android.teacher.bean.HomeWillDoSthBean;
import com.jalmeza.android.teacher.bean.PlanCard;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.plans.ClassPlansChoosedBean;
import com.jalmeza.android.teacher.bean.plans.ClassPlansSearchItemBean;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.MainActivity;
import com.jalmeza.android.teacher.utils.DensityUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.ClassPlansPopupWindow;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.UnFinishPlansOptIndicator;
import com.jalmeza.android.teacher.widget.dialog.CommonIsOrNoDialog;
import com.jalmeza.android.teacher.widget.dialog.HomeInfoCalendarDialog;
import com.jalmeza.android.teacher.widget.dialog.HomeShowInfoDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未完成
 */
public class UnFinishActivity extends BaseActivity implements View.OnClickListener, UnShowListAdapter.OnItemActionListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Intent extra key for the HomeWillDoSthBean whose title becomes the header text; initView
     * calls getTitle on it, so the launching Intent must carry this extra.
     */
    public static final String WILLDO_BEAN = "_willdo_bean";
    /**
     * Request code for the detail screen; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    public static final int CHANGE_DATA = 10701;
    private static final int DEF_FIRST_PAGE = 1;
    /**
     * Sent as page_size and also used as the end-of-data test: a response with 20 or more cards
     * means more pages may follow, and anything shorter is treated as the last page.
     */
    private static final int DEF_PAGE_SIZE = 20;
    @BindView(R.id.rl_choose_child)
    RelativeLayout rl_choose_child;
    @BindView(R.id.iv_child_arrow)
    ImageView iv_child_arrow;
    @BindView(R.id.tv_child)
    TextView tv_child;
    @BindView(R.id.lv_mong_fragment)
    ListView lv_mong_fragment;
    @BindView(R.id.srl_pull_push)
    SwipeRefreshLayout srl_pull_push;
    @BindView(R.id.unshow_empty_rlay)
    ViewGroup unshow_empty_rlay;
    @BindView(R.id.rl_category_mid)
    RelativeLayout rl_category_mid;
    @BindView(R.id.iv_category_mid)
    ImageView iv_category_mid;
    @BindView(R.id.tv_category_mid)
    TextView tv_category_mid;
    /**
     * Sent with every request and compared with the teacher's own class_id to decide whether
     * delete, add and show actions are allowed.
     */
    private String class_id;
    private String className;
    private GradeListInfo gradeListInfo;
    private TeacherInfo teacherInfo;
    private HomeWillDoSthBean willDoSthBean;
    /**
     * Page number the next list request will send. The scroll listener increments it, refresh,
     * initData and filter changes reset it to 1, and a failed later page decrements it. Responses
     * compare their captured page against it to drop stale results.
     */
    private int page = DEF_FIRST_PAGE;
    private ClassPlansPopupWindow classPlansPopupWindow;
    /**
     * Filter entries whose isChoose flag selects ids for the list request; both lists are replaced
     * wholesale by the option response and by popup results, never edited in place here.
     */
    public List<ClassPlansChoosedBean> categoryItems = new ArrayList<>();
    public List<ClassPlansChoosedBean> childItems = new ArrayList<>();
    /**
     * Single footer view, inflated once in initData and added to or removed from the list as
     * paging state changes; tv_load_text and progressbar live inside it.
     */
    private View footView;
    private TextView tv_load_text;
    private ProgressBar progressbar;

    private CommonIsOrNoDialog commonIsOrNotDialog;
    private HomeShowInfoDialog homeShowInfoDialog;
    private UnShowListAdapter unshowAdapter;

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_unfinish_task;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before initView, which uses willDoSthBean and className for the header.
        this.class_id = getIntent().getStringExtra(MainActivity.CLASS_ID);
        this.className = getIntent().getStringExtra(MainActivity.CLASS_NAME);
        this.willDoSthBean = (HomeWillDoSthBean) getIntent().getSerializableExtra(WILLDO_BEAN);

        // 获取教师数据
        teacherInfo = AppContext.getTeacherInfo();
        gradeListInfo = (GradeListInfo) AppContext.getInstance().readCacheObject("_class_list");

        // initView wires the header and filter chips first, then initData builds the adapter and
        // sends the first requests.
        initView();
        initData();
    }

    @Override
    protected void initData() {
        teacherInfo = AppContext.getTeacherInfo();
        srl_pull_push.setProgressViewEndTarget(true, DensityUtils.convertDpToPixel(mContext, 80));
        srl_pull_push.setColorSchemeResources(R.color.text_84c);
        srl_pull_push.setOnRefreshListener(this);
        // Swipe stays disabled until the first list request completes and
        // setSwipeRefreshLoadedState turns it back on.
        srl_pull_push.setEnabled(false);
        unshowAdapter = new UnShowListAdapter(this);
        lv_mong_fragment.setOnScrollListener(loadMoreScrollListener); //滑动监听
        lv_mong_fragment.setAdapter(unshowAdapter);
        unshowAdapter.setItemActionListener(this);

        // Inflated with a null parent, so it is not in the list until addFooterView is called.
        footView = LayoutInflater.from(mContext).inflate(R.layout.listview_foot, null);
        footView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tv_load_text = (TextView) footView.findViewById(R.id.tv_load_text);
        tv_load_text.setTextColor(getResources().getColor(R.color.color_text_3));
        progressbar = (ProgressBar) footView.findViewById(R.id.progressbar);
        // Clears any footer so a fresh first-page load starts without the load-more row.
        if (lv_mong_fragment.getFooterViewsCount() != 0) {
            lv_mong_fragment.removeFooterView(footView);
        }
        page = DEF_FIRST_PAGE;
        // Both requests go out back to back; the list request reads childItems and categoryItems
        // at call time and does not wait for the option response to fill them.
        loadSearchItems();
        loadSearchDataWidthItems();
    }


    @Override
    public void onRefresh() {
        // Refresh drops the footer and restarts at page 1; the response then clears the adapter
        // because its captured page is 1.
        if (lv_mong_fragment.getFooterViewsCount() != 0) {
            lv_mong_fragment.removeFooterView(footView);
        }
        page = DEF_FIRST_PAGE;
        loadSearchDataWidthItems();
    }

    /**
     * Fetches the child and category filter options for class_id; the lists only feed later list
     * requests and the popups, so no list reload happens here.
     */
    private void loadSearchItems() {
        GLogger.dSuper("loadSearchItems", "classID " + class_id);
        Map<String, String> params = new HashMap<>();
        params.put("class_id", class_id);
        NetworkUtils.getUrl("https://api.classroom.example/v1/teachplanplus/unShowOption", params, new HttpRespondBack() {

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                super.onRetrieveRequest(refreshTokenIsDead);
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                try {
                    JSONUtil.respResultParse(s, ClassPlansSearchItemBean.class, new JSONUtil.OnRespResultListener<ClassPlansSearchItemBean>() {
                        @Override
                        public void success(ClassPlansSearchItemBean respresult) throws Exception {
                            // Only a non-null, non-empty result replaces the filter lists;
                            // otherwise the previous lists stay in use.
                            if (respresult != null && !respresult.isBeanEmpty()) {
                                categoryItems = ClassPlansSearchItemBean.convertCategory2ClassChooseBean(getResources(), respresult.getCategory());
                                childItems = ClassPlansSearchItemBean.convertChild2ClassChooseBean(getResources(), respresult.getChild());
                            }
                        }

                        @Override
                        public void failure(int code, String message) {
                            // Server-reported failures only show a toast; network errors fall to
                            // onError, which adds nothing beyond the base class.
                            ToastUtils.showToast(R.string.error_try);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(R.string.error_try);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }
        });
    }

    /**
     * Guard that keeps the scroll listener from sending another page request while one is pending
     * or after the last page; set true when a load starts, cleared only when a response brings a
     * full page.
     */
    private boolean isLoadMore = false;

    AbsListView.OnScrollListener loadMoreScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // Fires when the last row is visible, e.g. firstVisibleItem 15 plus visibleItemCount 5
            // equals totalItemCount 20. The totalItemCount > 1 check blocks the empty case, where
            // 0 + 0 == 0 would also match.
            if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 1) {
                //已经加载最后一项
                if (isLoadMore == false) {
                    isLoadMore = true;
                    // The footer is added only if absent and switched to its spinner and loading
                    // text.
                    if (lv_mong_fragment.getFooterViewsCount() == 0) {
                        lv_mong_fragment.addFooterView(footView);
                        progressbar.setVisibility(View.VISIBLE);
                        tv_load_text.setText(getString(R.string.loading));
                    }
                    // Incremented before the request so it carries the next page, e.g. 1 becomes
                    // 2; error paths decrement it again.
                    page++;
                    GLogger.eSuper("size", "firstVisibleItem==" + firstVisibleItem);
                    GLogger.eSuper("size", "visibleItemCount==" + visibleItemCount);
                    GLogger.eSuper("size", "totalItemCount==" + totalItemCount);
                    loadSearchDataWidthItems();
                }
            }
        }
    };


    /**
     * Builds comma-joined child and category id strings from the chosen filter entries, then
     * requests one page of cards with them and merges the result into the adapter.
     */
    private void loadSearchDataWidthItems() {
        Map<String, String> params = new HashMap<String, String>();
        StringBuilder sbID = new StringBuilder();

        // Chosen ids are joined with a trailing comma, e.g. "3" and "7" give "3,7,". A chosen
        // entry with id "-1" resets the builder and stops the loop, so the parameter is sent empty
        // whatever else is chosen.
        for (ClassPlansChoosedBean bean : childItems) {
            if (!bean.isChoose()) continue;

            if (TextUtils.equals(bean.getId(), "-1")) {
                sbID = new StringBuilder();
                sbID.append("");
                break;
            }

            sbID.append("" + bean.getId()).append(",");
        }

        String childIds;
        // Drops the trailing comma ("3,7," becomes "3,7"); an empty builder is passed through as
        // "" because substring on it would fail.
        if (!TextUtils.isEmpty(sbID)) {
            childIds = sbID.substring(0, sbID.length() - 1);
        } else {
            childIds = sbID.toString();
        }
        GLogger.dSuper("loadSearchDataWidthItems", "childIds " + childIds);
        StringBuilder cateID = new StringBuilder();
        // Same joining rules as for children, including the "-1" override and the trailing-comma
        // trim below.
        for (ClassPlansChoosedBean bean : categoryItems) {
            if (!bean.isChoose()) continue;

            if (TextUtils.equals(bean.getId(), "-1")) {
                cateID = new StringBuilder();
                cateID.append("");
                break;
            }
            cateID.append("" + bean.getId()).append(",");

        }

        String cateIDs;
        if (!TextUtils.isEmpty(cateID)) {
            cateIDs = cateID.substring(0, cateID.length() - 1);
        } else {
            cateIDs = cateID.toString();
        }
        GLogger.dSuper("loadSearchDataWidthItems", "cateIDs " + cateIDs);
        GLogger.dSuper("loadSearchDataWidthItems", "classID " + class_id);
        params.put("class_id", class_id);
        params.put("child_id", "" + childIds);
        params.put("category_id", "" + cateIDs);
        params.put("page", "" + page);
        params.put("page_size", "" + DEF_PAGE_SIZE);
        // Captures the page this request asks for, so callbacks can tell whether a newer request
        // has since changed the page field.
        final int requestPage = page;

        NetworkUtils.getUrl("https://api.classroom.example/v1/teachplanplus/unShow", params, new HttpRespondBack() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Reads the page field rather than requestPage; the swipe spinner shows only for
                // first-page loads, while later pages rely on the footer.
                if (page == DEF_FIRST_PAGE)
                    setSwipeRefreshLoadingState();
            }

            @Override
            protected void onRequestAfter() {
                super.onRequestAfter();
                // Runs after every list request and re-enables swipe, which is how the swipe
                // disabled in initData first becomes usable.
                setSwipeRefreshLoadedState();
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                super.onRetrieveRequest(refreshTokenIsDead);
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                // Drops stale results. For example, page 2 is requested, the user then refreshes
                // and page becomes 1, so the page-2 response no longer matches and is ignored.
                if (requestPage != page) return;
                try {
                    try {
                        JSONObject jsonObject = new JSONObject(s);

                        // optInt yields 0 when ret_code is missing or not numeric, which sends
                        // such responses into the error branch below.
                        int ret_code = jsonObject.optInt("ret_code");
                        if (ret_code == 200) {
                            List<PlanCard> planCards = PlanCard.parsePlanCardList(s);
                            GLogger.eSuper("gradedata", planCards.toString());
                            // A first-page response replaces the list; later pages append to it.
                            if (requestPage == DEF_FIRST_PAGE) {
                                unshowAdapter.clearData();
                            }
                            // A full page keeps paging open: isLoadMore is cleared so the next
                            // scroll to the bottom loads more, and the loading footer is removed.
                            if (planCards.size() >= DEF_PAGE_SIZE) {
                                unshowAdapter.addData(planCards);
                                isLoadMore = false;
                                if (lv_mong_fragment.getFooterViewsCount() != 0) {
                                    lv_mong_fragment.removeFooterView(footView);
                                }
                            } else if (planCards.size() >= 0) {
                                unshowAdapter.addData(planCards);
                                isLoadMore = true;
                                if (lv_mong_fragment.getFooterViewsCount() != 0) {
                                    progressbar.setVisibility(View.GONE);
                                    tv_load_text.setText("已加载全部");
                                } else if (lv_mong_fragment.getFooterViewsCount() == 0) {
                                    lv_mong_fragment.addFooterView(footView);
                                    progressbar.setVisibility(View.GONE);
                                    tv_load_text.setText("已加载全部");
                                }

                            } else {
                                if (lv_mong_fragment.getFooterViewsCount() != 0) {
                                    lv_mong_fragment.removeFooterView(footView);
                                }
                            }


                            // The empty view follows the adapter's total count after merging, not
                            // the size of this page.
                            if (unshowAdapter.getCount() < 1) {
                                setEmptyVisible(true);
                            } else {
                                setEmptyVisible(false);
                            }
                        } else if (ret_code <= 100000) {
                            if (requestPage != DEF_FIRST_PAGE) {
                                page--;
                                progressbar.setVisibility(View.GONE);
                                tv_load_text.setText(getString(R.string.error_try));
                            }
                            ToastUtils.showToast(R.string.error_try);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(R.string.error_try);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(R.string.error_try);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // A network failure rolls back only a later page that is still current, so a
                // refresh that already reset page is not decremented.
                if (requestPage != DEF_FIRST_PAGE && requestPage == page) {
                    page--;
                    progressbar.setVisibility(View.GONE);
                    tv_load_text.setText(getString(R.string.error_try));
                }
            }
        });
    }


    /**
     * Posted to the view's message queue; it also disables swipe so a second pull cannot start
     * while the first page loads.
     */
    protected void setSwipeRefreshLoadingState() {
        if (srl_pull_push != null) {
            srl_pull_push.post(new Runnable() {
                @Override
                public void run() {
                    srl_pull_push.setRefreshing(true);
                    srl_pull_push.setEnabled(false);
                }
            });
        }
    }

    /**
     * Applied directly; also makes swipe available again after any list request ends.
     */
    protected void setSwipeRefreshLoadedState() {
        if (srl_pull_push != null) {
            srl_pull_push.setRefreshing(false);
            srl_pull_push.setEnabled(true);
        }
    }


    /**
     * Sets up the header from the Intent extras, attaches click handling to the two filter chips
     * and configures swipe the same way initData does.
     */
    private void initView() {
        ivHeadLeft.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(this);
        ivHeadRightOne.setVisibility(View.INVISIBLE);
        tvHeadMiddle.setText(this.willDoSthBean.getTitle());
        tvHeadMiddle.setVisibility(View.VISIBLE);
        head_left_tv.setVisibility(View.VISIBLE);
        head_left_tv.setText(this.className);

        rl_choose_child.setOnClickListener(this);
        rl_category_mid.setOnClickListener(this);

        srl_pull_push.setProgressViewEndTarget(true, DensityUtils.convertDpToPixel(mContext, 80));
        srl_pull_push.setColorSchemeResources(R.color.text_84c);
        srl_pull_push.setOnRefreshListener(this);
        srl_pull_push.setEnabled(false);

        // The guide view is built only when guideViewFirstIn reports a first visit, and its
        // dismissal records that state so later visits skip it.
        if (AppContext.GuideViewShared.guideViewFirstIn(this)) {
            UnFinishPlansOptIndicator guideView = new UnFinishPlansOptIndicator.Builder(this).build();
            guideView.setOnGuideViewGoneListener(new UnFinishPlansOptIndicator.OnGuideViewGoneListener() {
                @Override
                public void onDismiss() {
                    AppContext.GuideViewShared.guideViewStateStore(UnFinishActivity.this);
                }
            });
        }
    }


    /**
     * Routes clicks from the child chip, the category chip and the header back button.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_choose_child:
                // Listeners are detached before dismissing an open popup so its dismissal neither
                // updates a chip label nor reports a choice.
                if (classPlansPopupWindow != null && classPlansPopupWindow.isShowing()) {
                    classPlansPopupWindow.setOnDismissListener(null);
                    classPlansPopupWindow.setPopUpWinListener(null);
                    classPlansPopupWindow.dismiss();
                }
                // A new popup is built on each click from the current childItems, so it always
                // reflects the latest chosen flags.
                classPlansPopupWindow = new ClassPlansPopupWindow(mContext, rl_choose_child, iv_child_arrow, childItems, 1);
                classPlansPopupWindow.setOutsideTouchable(true);
                classPlansPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        // On dismissal the chip label and colors are rebuilt from childItems.
                        checkChildResult();
                    }
                });
                classPlansPopupWindow.setPopUpWinListener(new ClassPlansPopupWindow.PopUpWinListener() {
                    @Override
                    public void onshow() {
                        // The chip is highlighted while its popup is shown; checkChildResult
                        // resets the background on dismissal if nothing is chosen.
                        rl_choose_child.setBackgroundResource(R.drawable.corner_4dp_52b);
                    }

                    @Override
                    public void onChooseBackList(List<ClassPlansChoosedBean> choosedBeens) {
                        // The chosen list replaces childItems and the list reloads from page 1;
                        // the response then clears the adapter.
                        childItems = choosedBeens;
                        page = DEF_FIRST_PAGE;
                        loadSearchDataWidthItems();
                    }
                });
                classPlansPopupWindow.show();

                break;


            // Same flow as the child chip but over categoryItems, and without setOutsideTouchable.
            case R.id.rl_category_mid:

                if (classPlansPopupWindow != null && classPlansPopupWindow.isShowing()) {
                    classPlansPopupWindow.setOnDismissListener(null);
                    classPlansPopupWindow.setPopUpWinListener(null);
                    classPlansPopupWindow.dismiss();
                }
                classPlansPopupWindow = new ClassPlansPopupWindow(mContext, rl_category_mid, iv_category_mid, categoryItems, 2);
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
                        // Replaces categoryItems and restarts paging at page 1 with the new
                        // category filter.
                        categoryItems = choosedBeens;
                        page = DEF_FIRST_PAGE;
                        loadSearchDataWidthItems();

                    }
                });
                classPlansPopupWindow.show();

                break;
            // The header's left icon closes the screen.
            case R.id.iv_head_left:
                finish();
                break;
        }
    }

    /**
     * When any category is chosen, the chip drops its arrow, shows the joined names and takes the
     * highlighted style; otherwise it returns to the default label and style.
     */
    private void checkCategoryResult() {
        if (hasChoosedItems(categoryItems)) {
            iv_category_mid.setVisibility(View.GONE);
            tv_category_mid.setText(getChoosedItemsName(categoryItems));
            tv_category_mid.setTextColor(mContext.getResources().getColor(R.color.text_52b));
            rl_category_mid.setBackgroundResource(R.drawable.corner_4dp_52b);
        } else {
            iv_category_mid.setVisibility(View.VISIBLE);
            tv_category_mid.setText(R.string.common_str_classplans_category);
            tv_category_mid.setTextColor(mContext.getResources().getColor(R.color.text_555));
            rl_category_mid.setBackgroundResource(R.drawable.corner_4dp_ebe);
        }
    }

    /**
     * Same label logic as checkCategoryResult, applied to the child chip and childItems.
     */
    private void checkChildResult() {
        if (hasChoosedItems(childItems)) {
            iv_child_arrow.setVisibility(View.GONE);
            tv_child.setText(getChoosedItemsName(childItems));
            tv_child.setTextColor(mContext.getResources().getColor(R.color.text_52b));
            rl_choose_child.setBackgroundResource(R.drawable.corner_4dp_52b);
        } else {
            iv_child_arrow.setVisibility(View.VISIBLE);
            tv_child.setText(R.string.common_str_classplans_children);
            tv_child.setTextColor(mContext.getResources().getColor(R.color.text_555));

            rl_choose_child.setBackgroundResource(R.drawable.corner_4dp_ebe);
        }
    }

    /**
     * Joins the names of chosen entries with "、", e.g. A and B give "A、B". A chosen "-1" entry
     * discards earlier names and stops the loop, so only its own name is returned. With nothing
     * chosen it returns "".
     */
    private String getChoosedItemsName(List<ClassPlansChoosedBean> choosedList) {
        StringBuilder sbName = new StringBuilder();
        for (ClassPlansChoosedBean bean : choosedList) {
            if (!bean.isChoose()) continue;

            if (TextUtils.equals(bean.getId(), "-1")) {
                sbName = new StringBuilder();
                sbName.append("" + bean.getName()).append("、");
                break;
            }

            sbName.append("" + bean.getName()).append("、");
        }
        String combinName;
        if (!TextUtils.isEmpty(sbName)) {
            // The separator is one character, so trimming one character removes exactly the
            // trailing "、".
            combinName = sbName.substring(0, sbName.length() - 1);
        } else {
            combinName = sbName.toString();
        }
        return combinName;
    }

    /**
     * Returns false for a null or empty list, and true as soon as one entry has its chosen flag
     * set.
     */
    private boolean hasChoosedItems(List<ClassPlansChoosedBean> choosedItems) {

        if (choosedItems == null || choosedItems.isEmpty()) return false;
        for (ClassPlansChoosedBean bean : choosedItems) {
            if (bean.isChoose()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Toggles the empty-state layout; dataUpdated and the list response call it after the adapter
     * changes.
     */
    public void setEmptyVisible(boolean show) {
        if (show) {
            unshow_empty_rlay.setVisibility(View.VISIBLE);
        } else {
            unshow_empty_rlay.setVisibility(View.GONE);
        }
    }

    /**
     * Applies changes from the detail screen: "_data_del" and "_status_change" remove the card
     * (operations 1001 and 1003), and "_data_add" passes 1002, which dataUpdated leaves unchanged.
     * A missing card extra is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHANGE_DATA && resultCode == RESULT_OK) {
            String dataOption = data.getStringExtra("_data_option_");
            if (TextUtils.equals(dataOption, "_data_del")) {
                GLogger.eSuper("map", "=====");
                PlanCard item = (PlanCard) data.getSerializableExtra(GradePlanDetailActivity.PLANCARD_PASS);
                if (item != null) {
                    dataUpdated(item, 1001);
                }
            } else if (TextUtils.equals(dataOption, "_status_change")) {
                PlanCard item = (PlanCard) data.getSerializableExtra(GradePlanDetailActivity.PLANCARD_PASS);
                if (item != null) {
                    dataUpdated(item, 1003);
                }
            } else if (TextUtils.equals(dataOption, "_data_add")) {
                PlanCard item = (PlanCard) data.getSerializableExtra(GradePlanDetailActivity.PLANCARD_PASS);
                if (item != null) {
                    dataUpdated(item, 1002);
                }
            }
        }
    }

    /**
     * Adapter row actions: 1001 delete, 1002 schedule, 1003 mark as shown, 1004 open detail. The
     * first three are allowed only when class_id matches the teacher's own class, and otherwise
     * show an info dialog.
     */
    @Override
    public void OnItemAction(final View dataView, final PlanCard item, int type) {
        switch (type) {
            case 1001:

                // The comparison also fails when class_id is null and the teacher's class_id is
                // not, so that case shows the dialog as well.
                if (!TextUtils.equals(class_id, teacherInfo.getClass_id())) {
                    homeShowInfoDialog = new HomeShowInfoDialog(mContext, getString(R.string.only_del_my_class_task));
                    homeShowInfoDialog.show();
                    break;
                }

                // The delete request is sent only from onTidDismiss; cancelling the dialog does
                // nothing.
                commonIsOrNotDialog = new CommonIsOrNoDialog(mContext, "ACTION_PLAN_CARD_DELETE");
                commonIsOrNotDialog.setOnTipMiss(new CommonIsOrNoDialog.OnTipMiss() {
                    @Override
                    public void onTidDismiss() {
                        initDelPlancard(dataView, item);
                    }

                    @Override
                    public void onCancelDismiss() {

                    }
                });
                commonIsOrNotDialog.show();

                break;
            case 1002:

                if (!TextUtils.equals(class_id, teacherInfo.getClass_id())) {
                    homeShowInfoDialog = new HomeShowInfoDialog(mContext, getString(R.string.only_add_my_class_task));
                    homeShowInfoDialog.show();
                    break;
                }

                // Scheduling needs the card to seed the calendar dialog; with no card only a toast
                // is shown.
                if (item != null) {
                    showCalendarDialog(dataView, item);
                } else {
                    ToastUtils.showToast(mContext.getString(R.string.error_try));

                }
                break;
            case 1003:

                if (!TextUtils.equals(class_id, teacherInfo.getClass_id())) {
                    homeShowInfoDialog = new HomeShowInfoDialog(mContext, getString(R.string.only_del_my_class_task));
                    homeShowInfoDialog.show();
                    break;
                }

                // Same confirm-then-request flow as delete, ending in sureShowPlancard.
                commonIsOrNotDialog = new CommonIsOrNoDialog(mContext, "ACTION_SURE_SHOW");
                commonIsOrNotDialog.setOnTipMiss(new CommonIsOrNoDialog.OnTipMiss() {
                    @Override
                    public void onTidDismiss() {
                        sureShowPlancard(dataView, item);
                    }

                    @Override
                    public void onCancelDismiss() {

                    }
                });
                commonIsOrNotDialog.show();

                break;

            case 1004:
                if (item == null) {
                    ToastUtils.showToast(mContext.getString(R.string.error_try));
                }
                // Opened for result under CHANGE_DATA so onActivityResult can apply whatever the
                // detail screen changed.
                Intent intent = new Intent(mContext, UnShowDetailActivity.class);
                intent.putExtra(UnShowDetailActivity.PLANCARD_PASS, item);
                startActivityForResult(intent, CHANGE_DATA);
                break;
        }
    }

    /**
     * 日历
     */
    private void showCalendarDialog(final View dataView, final PlanCard planCard) {
        // The dialog is built with the card and hands it back with the chosen time in onDateBack,
        // which is why item can be cast to PlanCard.
        HomeInfoCalendarDialog dialog = new HomeInfoCalendarDialog(mContext, planCard);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDateSelectedBack(new HomeInfoCalendarDialog.onDateSelectedBack() {
            @Override
            public void onDateBack(long selectTime, Base item) {
                // Integer division truncates, e.g. 90500 becomes 90, and that value is sent as
                // execute_time.
                initAddPlancar(dataView, (PlanCard) item, selectTime / 1000);
            }
        });
        dialog.show();
    }

    /**
     * Posts the card with its execute_time on top of the common HTTP map, then animates the row
     * away on success.
     */
    private void initAddPlancar(final View dataView, final PlanCard item, final long execute_time) {
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("teach_plan_id", item.getTeach_plan_id());
        map.put("execute_time", "" + execute_time);
        GLogger.eSuper(map.toString());
        NetworkUtils.postUrl("https://api.classroom.example/v1/teachplan/addtoplan", map, new HttpRespondBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog();
            }

            @Override
            protected void onRequestAfter() {
                // The loading dialog opened in onBefore is closed whether the request succeeds or
                // fails.
                dismissLoadingDialog();
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                // While the refresh token is still valid the same call is sent again with the same
                // arguments; otherwise checkUserLoggedStatus handles the logged-out case.
                if (!refreshTokenIsDead) {
                    initAddPlancar(dataView, item, execute_time);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                GLogger.eSuper(s);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(s);
                    // optString turns a numeric ret_code of 200 into "200", so numeric and string
                    // codes both match.
                    if (TextUtils.equals("200", jsonObject.optString("ret_code"))) {

                        if (unshowAdapter != null) {
                            // The row's removal animation runs first and the list update waits for
                            // its end. dataView's tag must be a UnShowListAdapter.ViewHolder or
                            // the cast in onAnimationEnd throws.
                            unshowAdapter.deletePattern(dataView, new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    ((UnShowListAdapter.ViewHolder) dataView.getTag()).needInflate = true;
                                    // Operation 1002 leaves adapter data as is, so only the
                                    // animation affects this row.
                                    dataUpdated(item, 1002);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        } else {
                            dataUpdated(item, 1002);

                        }

                    } else {
                        // Server errors show ret_msg as given; a JSONException is only printed,
                        // with no toast.
                        String error = jsonObject.optString("ret_msg");
                        ToastUtils.showToast(error);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast(mContext.getString(R.string.error_try));
            }
        });
    }

    /**
     * Posts the card's teach_plan_id to delete it, then animates the row out and removes it from
     * the adapter, with the same loading, retry and error handling as initAddPlancar.
     */
    private void initDelPlancard(final View dataView, final PlanCard item) {
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("teach_plan_id", item.getTeach_plan_id());
        GLogger.eSuper(map.toString());
        NetworkUtils.postUrl("https://api.classroom.example/v1/teachplan/delteachplan", map, new HttpRespondBack() {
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
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                if (!refreshTokenIsDead) {
                    initDelPlancard(dataView, item);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                GLogger.eSuper(s);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(s);
                    if (TextUtils.equals("200", jsonObject.optString("ret_code"))) {
                        if (unshowAdapter != null) {
                            unshowAdapter.deletePattern(dataView, new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    ((UnShowListAdapter.ViewHolder) dataView.getTag()).needInflate = true;
                                    // 1001 removes the card and shows the empty view when the list
                                    // becomes empty.
                                    dataUpdated(item, 1001);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        } else {
                            dataUpdated(item, 1001);

                        }

                    } else {
                        String error = jsonObject.optString("ret_msg");
                        ToastUtils.showToast(error);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast(mContext.getString(R.string.error_try));
            }
        });
    }


    /**
     * Posts the card's teach_plan_id to mark it as shown, then animates the row out; loading,
     * retry and error handling match the other two POST methods.
     */
    private void sureShowPlancard(final View dataView, final PlanCard item) {
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("teach_plan_id", item.getTeach_plan_id());
        GLogger.eSuper(map.toString());
        NetworkUtils.postUrl("https://api.classroom.example/v1/teachplan/modifyshow", map, new HttpRespondBack() {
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
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                if (!refreshTokenIsDead) {
                    sureShowPlancard(dataView, item);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                GLogger.eSuper(s);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(s);
                    if (TextUtils.equals("200", jsonObject.optString("ret_code"))) {
                        if (unshowAdapter != null) {
                            unshowAdapter.deletePattern(dataView, new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    ((UnShowListAdapter.ViewHolder) dataView.getTag()).needInflate = true;
                                    // The card is marked shown before removal, so any other holder
                                    // of this same PlanCard sees the new state.
                                    item.setIs_show("1");
                                    dataUpdated(item, 1003);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        } else {
                            // Without an adapter this path uses 1001, which removes the card and
                            // also checks for an empty list.
                            dataUpdated(item, 1001);

                        }

                    } else {
                        String error = jsonObject.optString("ret_msg");
                        ToastUtils.showToast(error);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast(mContext.getString(R.string.error_try));
            }
        });
    }


    /**
     * 按操作类型更新列表数据
     */
    public void dataUpdated(final PlanCard planCard, int operation) {
        // 1001 removes the card and shows the empty view once the count falls below 1.
        if (operation == 1001) {
            unshowAdapter.removeItem(planCard);
            if (unshowAdapter.getCount() < 1) {
                setEmptyVisible(true);
            }
        } else if (operation == 1002) {

        } else if (operation == 1003) {
            // 1003 removes the card without the empty-view check; 1002, the branch above, leaves
            // adapter data unchanged.
            unshowAdapter.removeItem(planCard);
        }
    }
}
