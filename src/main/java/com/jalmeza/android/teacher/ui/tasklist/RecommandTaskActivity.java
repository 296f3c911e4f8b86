/*
 * Shows a paged list of plan cards for one class, loaded from the unDistributed endpoint and
 * filtered by child and category choices the teacher picks in popups. onCreate reads the class and
 * the header bean from the intent. initView wires the list, the footer and the swipe layout, and
 * initData then loads the filter options and page 1 side by side. Scrolling to the end, pulling to
 * refresh and changing a filter all go through loadSearchDataWidthItems, whose response handler
 * shares page, isLoadMore, the footer view and the adapter with the scroll listener. Row actions
 * for the teacher's own class post delay, delete or schedule requests and, on success, animate the
 * row out and drop it from the adapter.
 */
package com.jalmeza.android.teacher.ui.tasklist;

import android.content.DialogInterface;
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
import com.jalmeza.android.teacher.adapter.tasklist.MongListAdapter;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.Base;
import com.jalmeza.android.teacher.bean.GradeListInfo;
import com.jalmeza.android.teacher.bean.HomeWillDoSthBean;
import com.jalmeza.android.teacher.bean.PlanCard;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.plans.ClassPlansChoosedBean;
import com.jalmeza.android.teacher.bean.plans.ClassPlansSearchItemBean;
import com.jalmeza.android.teacher.fragment.tools.ToolsFragment;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.MainActivity;
import com.jalmeza.android.teacher.ui.tools.ObserverListActivity;
import com.jalmeza.android.teacher.utils.DensityUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.ClassPlansPopupWindow;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.HomeInfoPopupWindow;
import com.jalmeza.android.teacher.widget.UnFinishPlansOptIndicator;
import com.jalmeza.android.teacher.widget.dialog.CommonIsOrNoDialog;
import com.jalmeza.android.teacher.widget.dialog.CommonOKDialog;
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
 * Serves as the listener for header and filter clicks, for adapter row actions and for
 * pull-to-refresh, so each of those callbacks below is routed here by the views set up in
 * initView.
 */
public class RecommandTaskActivity extends BaseActivity implements View.OnClickListener, MongListAdapter.OnItemActionListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Intent extra key for the HomeWillDoSthBean whose title becomes the header. onCreate casts
     * the extra without a check and initView reads its title, so callers must put a
     * HomeWillDoSthBean under this key.
     */
    public static final String WILLDO_BEAN = "_willdo_bean";
    /**
     * Rows asked for per request. A reply with at least this many cards is taken to mean more
     * pages may follow; any shorter reply ends paging.
     */
    private static final int DEF_PAGE_SIZE = 20;
    private static final int DEF_FIRST_PAGE = 1;
    @BindView(R.id.srl_pull_push)
    SwipeRefreshLayout srl_pull_push;
    @BindView(R.id.lv_mong_fragment)
    ListView lv_mong_fragment;
    @BindView(R.id.rl_choose_child)
    RelativeLayout rl_choose_child;
    @BindView(R.id.tv_child)
    TextView tv_child;
    @BindView(R.id.iv_child_arrow)
    ImageView iv_child_arrow;
    @BindView(R.id.rl_category_mid)
    RelativeLayout rl_category_mid;
    @BindView(R.id.iv_category_mid)
    ImageView iv_category_mid;
    @BindView(R.id.tv_category_mid)
    TextView tv_category_mid;
    @BindView(R.id.mong_empty_rlay)
    ViewGroup mong_empty_rlay;
    @BindView(R.id.mong_empty_rlay_days)
    ViewGroup mong_empty_rlay_days;
    @BindView(R.id.class_plan_empty_days)
    TextView class_plan_empty_days;
    private String class_id;
    private View footView;
    /**
     * Guards load-more. It is true while a page request is in flight and also after a short page,
     * so onScroll stops asking for pages until a full page sets it back to false.
     */
    private boolean isLoadMore = false;
    private MongListAdapter monglistAdapter;
    private HomeWillDoSthBean willDoSthBean;
    private String className;
    private ProgressBar progressbar;
    private TextView tv_load_text;
    private TeacherInfo teacherInfo;
    /**
     * One-based page number of the latest list request. onScroll raises it, refresh and filter
     * changes reset it to 1, and restorePageAfterFailure steps it back.
     */
    private int page = 1;
    private int timestamp;
    private HomeShowInfoDialog homeShowInfoDialog;
    private HomeInfoPopupWindow homeInfoPopupWindow;
    private CommonIsOrNoDialog commonIsOrNotDialogIgnore;
    private CommonOKDialog commonOKDialog;
    private GradeListInfo gradeListInfo;
    private ClassPlansPopupWindow classPlansPopupWindow;
    /**
     * Category filter options. loadSearchItems fills them, the category popup replaces them with
     * its chosen list, and loadSearchDataWidthItems turns the chosen entries into the category_id
     * parameter.
     */
    public List<ClassPlansChoosedBean> categoryItems = new ArrayList<>();
    /**
     * Child filter options, handled the same way as categoryItems and feeding the child_id
     * parameter.
     */
    public List<ClassPlansChoosedBean> childItems = new ArrayList<>();
    public static final String GRADE_FROM_FLAG_CLASS_NAME = "grade_from_flag_class_name";

    @Override
    protected int provideContentViewId() {
        return R.layout.recommand_task_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // class_id is sent with every list and options request and is compared with the teacher's
        // own class before any row action is allowed.
        class_id = getIntent().getStringExtra(MainActivity.CLASS_ID);
        className = getIntent().getStringExtra(MainActivity.CLASS_NAME);
        willDoSthBean = (HomeWillDoSthBean) getIntent().getSerializableExtra(WILLDO_BEAN);
        teacherInfo = AppContext.getTeacherInfo();
        gradeListInfo = (GradeListInfo) AppContext.getInstance().readCacheObject("_class_list");

        // initView has to run first because initData removes the footer and fills the adapter that
        // initView creates.
        initView();
        initData();
    }

    private void initView() {
        ivHeadLeft.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(this);
        ivHeadRightOne.setVisibility(View.INVISIBLE);
        tvHeadMiddle.setText(willDoSthBean.getTitle());
        tvHeadMiddle.setVisibility(View.VISIBLE);
        head_left_tv.setVisibility(View.VISIBLE);
        head_left_tv.setText(className);

        rl_choose_child.setOnClickListener(this);
        rl_category_mid.setOnClickListener(this);

        // The swipe layout starts disabled. setSwipeRefreshLoadedState enables it once the first
        // list request finishes, so a pull can't start a second page-1 load during the initial
        // one.
        srl_pull_push.setProgressViewEndTarget(true, DensityUtils.convertDpToPixel(mContext, 80));
        srl_pull_push.setColorSchemeResources(R.color.text_84c);
        srl_pull_push.setOnRefreshListener(this);
        srl_pull_push.setEnabled(false);
        monglistAdapter = new MongListAdapter(this);
        lv_mong_fragment.setOnScrollListener(loadMoreScrollListener);
        lv_mong_fragment.setAdapter(monglistAdapter);
        monglistAdapter.setItemActionListener(this);
        // The footer is inflated once and reused. Every add or remove checks getFooterViewsCount
        // first, which keeps at most one copy attached.
        footView = LayoutInflater.from(mContext).inflate(R.layout.listview_foot, null);
        footView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tv_load_text = (TextView) footView.findViewById(R.id.tv_load_text);
        tv_load_text.setTextColor(getResources().getColor(R.color.color_text_3));
        progressbar = (ProgressBar) footView.findViewById(R.id.progressbar);

        // GuideView
        if (AppContext.GuideViewShared.guideViewFirstIn(RecommandTaskActivity.this)) {
            // The guide is built only when guideViewFirstIn reports a first visit, and its
            // dismissal is recorded through guideViewStateStore.
            UnFinishPlansOptIndicator guideView = new UnFinishPlansOptIndicator.Builder(RecommandTaskActivity.this)
                    .build();
            guideView.setOnGuideViewGoneListener(new UnFinishPlansOptIndicator.OnGuideViewGoneListener() {
                @Override
                public void onDismiss() {
                    AppContext.GuideViewShared.guideViewStateStore(RecommandTaskActivity.this);
                }
            });
        }
    }

    @Override
    protected void initData() {
        lv_mong_fragment.setVisibility(View.VISIBLE);

        GLogger.eSuper("panda", "===" + lv_mong_fragment.getId());
        // Resets paging and drops a leftover footer, then starts the options request and the list
        // request together. loadSearchDataWidthItems builds its parameters right away, so page 1
        // goes out with the filter lists as they stand before the options reply replaces them.
        page = DEF_FIRST_PAGE;
        if (lv_mong_fragment.getFooterViewsCount() != 0) {
            lv_mong_fragment.removeFooterView(footView);
        }
        loadSearchItems();
        loadSearchDataWidthItems();
    }

    /**
     * Drives load-more. It is registered on the list in initView, so it runs on every scroll
     * callback.
     */
    AbsListView.OnScrollListener loadMoreScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        /**
         * firstVisibleItem:表示在当前界面中能看见的第一个item的下标
         * visibleItemCount：表示在当前界面中能看见的item的个数
         * totalItemCount：表示加载的所有的item的总数
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            //当最后一个完全显示  并且  加载的item大于1条   判断是否正在加载中   三拼搏都满足就加载更多
            if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 1 && !isLoadMore) {
                // Fires when the last row, footer included, is on screen, the list holds more than
                // one row and no load is pending. Example: with 20 cards and 8 visible rows,
                // firstVisibleItem 12 plus 8 equals totalItemCount 20, so page goes from 1 to 2.
                // The flag is set first, so repeated scroll callbacks during the request do
                // nothing.
                isLoadMore = true;
                /**
                 * getFooterViewsCount() 获取尾view 注意添加了多少个
                 */
                if (lv_mong_fragment.getFooterViewsCount() == 0) {
                    // Attaches the footer and switches it to the loading state only when it isn't
                    // already attached.
                    lv_mong_fragment.addFooterView(footView);
                    progressbar.setVisibility(View.VISIBLE);
                    tv_load_text.setText(getString(R.string.loading));
                }
                // page is advanced before the request so the response handler can compare against
                // it. restorePageAfterFailure undoes this step when the request fails.
                page++;
                GLogger.eSuper("size", "firstVisibleItem==" + firstVisibleItem);
                GLogger.eSuper("size", "visibleItemCount==" + visibleItemCount);
                GLogger.eSuper("size", "totalItemCount==" + totalItemCount);
                loadSearchDataWidthItems();
            }
        }
    };

    /**
     * Fetches the child and category options for the class. childItems and categoryItems are
     * replaced only when the reply is non-null and not empty; otherwise the existing lists, and
     * the chosen state in them, stay. Parser failures and exceptions show a retry toast, while
     * network errors are left to the base callback.
     */
    private void loadSearchItems() {
        GLogger.dSuper("loadSearchItems", "classID " + class_id);
        Map<String, String> params = new HashMap<String, String>();
        params.put("class_id", class_id);
        NetworkUtils.getUrl("https://api.example/v1/teachplanplus/unDistributedOption", params, new HttpRespondBack() {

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
                        public void success(final ClassPlansSearchItemBean respresult) throws Exception {
                            if (respresult != null && !respresult.isBeanEmpty()) {
                                categoryItems = ClassPlansSearchItemBean.convertCategory2ClassChooseBean(getResources(), respresult.getCategory());
                                childItems = ClassPlansSearchItemBean.convertChild2ClassChooseBean(getResources(), respresult.getChild());
                            }
                        }

                        @Override
                        public void failure(int code, String message) {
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
     * Builds the filter parameters from the chosen entries and requests one page. Each id list
     * keeps only chosen entries, joined by commas, with the trailing comma cut: chosen ids 3 and 7
     * give "3,7," and then "3,7". A chosen entry with id "-1" wipes what was built and stops the
     * loop, so the parameter is sent empty; with nothing chosen it is empty too.
     */
    private void loadSearchDataWidthItems() {
        Map<String, String> params = new HashMap<String, String>();
        StringBuilder sbID = new StringBuilder();
        for (ClassPlansChoosedBean bean : childItems) {
            if (!bean.isChoose()) continue;
            if (TextUtils.equals(bean.getId(), "-1")) {
                sbID = new StringBuilder();
                sbID.append("");
                break;
            }
            sbID.append(bean.getId() + "").append(",");
        }
        // The TextUtils.isEmpty check keeps substring from running on an empty builder, where
        // length() - 1 would be -1.
        String childIds = (!TextUtils.isEmpty(sbID)) ? sbID.substring(0, sbID.length() - 1) : sbID.toString();
        GLogger.dSuper("loadSearchDataWidthItems", "childIds " + childIds);
        // Category ids are built exactly like the child ids above.
        StringBuilder cateID = new StringBuilder();
        for (ClassPlansChoosedBean bean : categoryItems) {
            if (!bean.isChoose()) continue;
            if (TextUtils.equals(bean.getId(), "-1")) {
                cateID = new StringBuilder();
                cateID.append("");
                break;
            }
            cateID.append(bean.getId() + "").append(",");
        }
        String cateIDs = (!TextUtils.isEmpty(cateID)) ? cateID.substring(0, cateID.length() - 1) : cateID.toString();
        GLogger.dSuper("loadSearchDataWidthItems", "cateIDs " + cateIDs);
        GLogger.dSuper("loadSearchDataWidthItems", "classID " + class_id);
        params.put("class_id", class_id);
        params.put("child_id", childIds + "");
        params.put("category_id", cateIDs + "");
        params.put("page", page + "");
        params.put("page_size", DEF_PAGE_SIZE + "");
        // The page number is captured at send time, and a reply is applied only if page still
        // equals it. So a page-2 reply that arrives after a refresh has reset page to 1 is
        // dropped.
        final int requestPage = page;
        NetworkUtils.getUrl("https://api.example/v1/teachplanplus/unDistributed", params, new HttpRespondBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Reads the live page. Only a first-page request shows the swipe spinner;
                // load-more requests rely on the footer instead.
                if (page == DEF_FIRST_PAGE) {
                    setSwipeRefreshLoadingState();
                }
            }

            @Override
            protected void onRequestAfter() {
                super.onRequestAfter();
                // Runs after every list request, first page or later, and stops the spinner and
                // enables pull-to-refresh.
                setSwipeRefreshLoadedState();
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                super.onRetrieveRequest(refreshTokenIsDead);
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                if (requestPage != page) return;
                try {
                    //最外层的解析
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // optInt gives 0 when ret_code is missing, and 0 falls into the ret_code
                        // <= 100000 branch: the page is rolled back and a retry toast is shown.
                        // Codes above 100000 other than 200 change nothing here.
                        int ret_code = jsonObject.optInt("ret_code");
                        if ((ret_code) == 200) {
                            List<PlanCard> planCards = PlanCard.parsePlanCardList(s);
                            GLogger.eSuper("gradedata", planCards.toString());

                            // A page-1 reply replaces the list; later pages append to it.
                            if (requestPage == DEF_FIRST_PAGE) {
                                monglistAdapter.clearData();
                            }

                            // Full page: append the cards, allow the next scroll load, and remove
                            // the footer so it comes back only when the next load starts.
                            if (planCards.size() >= DEF_PAGE_SIZE) {    //1
                                monglistAdapter.addData(planCards);
                                isLoadMore = false;
                                if (lv_mong_fragment.getFooterViewsCount() != 0) {
                                    lv_mong_fragment.removeFooterView(footView);
                                }
                            } else if (planCards.size() >= 0) {                        //2
                                // A shorter reply, including zero cards, appends what came and
                                // keeps isLoadMore true so scrolling no longer loads. The footer
                                // shows the all-loaded text without its progress bar. Example:
                                // page 2 returning 7 cards after a full page 1 leaves 27 rows and
                                // ends paging until a refresh or a filter change brings a full
                                // page.
                                monglistAdapter.addData(planCards);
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
                                if (lv_mong_fragment.getFooterViewsCount() != 0) {    //3
                                    lv_mong_fragment.removeFooterView(footView);
                                }
                            }
                            // The empty view follows the adapter count after the merge, so an
                            // empty page 2 still leaves the existing rows shown.
                            if (monglistAdapter.getCount() < 1) {
                                setEmptyVisible(true);
                            } else {
                                setEmptyVisible(false);
                            }
                        } else if (ret_code <= 100000) {
                            restorePageAfterFailure();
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
                // Network errors roll back the page counter the same way as an error ret_code.
                restorePageAfterFailure();
            }
        });
    }

    /**
     * Steps page back only for load-more requests, so page again names the last page that loaded,
     * and turns the footer into an error line without its progress bar. When page is 1, nothing
     * changes.
     */
    private void restorePageAfterFailure() {
        if (page > DEF_FIRST_PAGE) {
            page--;
            progressbar.setVisibility(View.GONE);
            tv_load_text.setText(getString(R.string.error_try));
        }
    }

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_choose_child:
                // An open filter popup is closed with its listeners cleared first, so its dismiss
                // callback can't redraw a chip, and classPlansPopupWindow always tracks just the
                // newest popup.
                if (classPlansPopupWindow != null && classPlansPopupWindow.isShowing()) {
                    classPlansPopupWindow.setOnDismissListener(null);
                    classPlansPopupWindow.setPopUpWinListener(null);
                    classPlansPopupWindow.dismiss();
                }
                // The popup is given childItems and hands back the chosen list through
                // onChooseBackList. That list replaces childItems, and page is reset to 1 so the
                // list reloads from the top.
                classPlansPopupWindow = new ClassPlansPopupWindow(mContext, rl_choose_child, iv_child_arrow, childItems, 1);
                classPlansPopupWindow.setOutsideTouchable(true);
                classPlansPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // On dismiss the child chip is redrawn from childItems: chosen names
                        // replace the label, or the placeholder comes back when nothing is chosen.
                        checkChildResult();
                    }
                });
                classPlansPopupWindow.setPopUpWinListener(new ClassPlansPopupWindow.PopUpWinListener() {
                    @Override
                    public void onshow() {
                        // The chip keeps the highlighted background while the popup is open;
                        // checkChildResult decides the final look.
                        rl_choose_child.setBackgroundResource(R.drawable.corner_4dp_52b);
                    }

                    @Override
                    public void onChooseBackList(List<ClassPlansChoosedBean> choosedBeens) {
                        childItems = choosedBeens;
                        page = DEF_FIRST_PAGE;
                        loadSearchDataWidthItems();
                    }
                });
                classPlansPopupWindow.show();
                break;
            // Same as the child case, but with categoryItems, the category chip and
            // checkCategoryResult.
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
                        categoryItems = choosedBeens;
                        page = DEF_FIRST_PAGE;
                        loadSearchDataWidthItems();
                    }
                });
                classPlansPopupWindow.show();
                break;
            case R.id.iv_head_left:
                finish();
                break;
        }
    }

    /**
     * With any chosen category, hides the arrow and shows the chosen names in the highlight color
     * on the highlighted background. Otherwise it restores the placeholder text, the arrow, the
     * grey text and the plain background.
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
     * Same redraw as checkCategoryResult, applied to the child chip and childItems.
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
     * Joins the names of chosen entries with "、" and drops the last separator, so chosen names A
     * and B give "A、B". A chosen entry with id "-1" returns only its own name and discards names
     * gathered before it.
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
        // The emptiness check stops substring from getting -1 when nothing is chosen, in which
        // case an empty string is returned.
        return (!TextUtils.isEmpty(sbName)) ? sbName.substring(0, sbName.length() - 1) : sbName.toString();
    }

    /**
     * Returns false for a null or empty list, and true as soon as one entry is chosen.
     */
    private boolean hasChoosedItems(List<ClassPlansChoosedBean> choosedItems) {
        if (choosedItems == null || choosedItems.isEmpty()) {
            return false;
        }
        for (ClassPlansChoosedBean bean : choosedItems) {
            if (bean.isChoose()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void OnItemAction(final View dataView, final PlanCard item, int type) {
        // Type 1001 opens the row menu for delay or delete, and 1002 opens the scheduling
        // calendar. Any other type is ignored.
        switch (type) {
            case 1001:
                // 删除
                showPlanCardMorePopupWindow(dataView, item);
                break;
            case 1002:
                // 添加日程时间
                if (!TextUtils.equals(class_id, teacherInfo.getClass_id())) {
                    homeShowInfoDialog = new HomeShowInfoDialog(mContext, getString(R.string.only_add_my_class_task));
                    homeShowInfoDialog.show();
                } else {
                    if (item != null) {
                        showCalendarDialog(dataView, item);
                    } else {
                        ToastUtils.showToast(mContext.getString(R.string.error_try));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Offers the row menu only for the teacher's own class. Action 1 shows an OK dialog and sends
     * the delay request when that dialog is dismissed by any route, because a cancelled dialog is
     * also dismissed and the cancel listener does nothing. Action 2 asks yes or no and sends the
     * delete request only from onTidDismiss.
     */
    public void showPlanCardMorePopupWindow(final View dataView, final PlanCard item) {
        if (!TextUtils.equals(class_id, teacherInfo.getClass_id())) {
            homeShowInfoDialog = new HomeShowInfoDialog(mContext, getString(R.string.only_del_my_class_task));
            homeShowInfoDialog.show();
        } else {
            homeInfoPopupWindow = new HomeInfoPopupWindow(mContext, true, new HomeInfoPopupWindow.OnPopwindowClickListener() {
                @Override
                public void action(int action) {
                    if (action == 1) {
                        commonOKDialog = new CommonOKDialog(mContext, R.string.common_str_plan_card_recommand_next_week);
                        commonOKDialog.setCancelable(true);
                        commonOKDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }
                        });
                        commonOKDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                initDelayPlancard(dataView, item);
                            }
                        });
                        commonOKDialog.show();
                    } else if (action == 2) {
                        commonIsOrNotDialogIgnore = new CommonIsOrNoDialog(mContext, "ACTION_MONG_LIST_IGNORE");
                        commonIsOrNotDialogIgnore.setCancelable(true);
                        commonIsOrNotDialogIgnore.setOnTipMiss(new CommonIsOrNoDialog.OnTipMiss() {
                            @Override
                            public void onTidDismiss() {
                                initDelPlancar(dataView, item);
                            }

                            @Override
                            public void onCancelDismiss() {
                            }
                        });
                        commonIsOrNotDialogIgnore.show();
                    }
                }
            });
            homeInfoPopupWindow.show();
        }
    }

    /**
     * Posts the card's teach_plan_id to delteachplan using the base map from HttpConfig, with a
     * loading dialog shown from onBefore until onRequestAfter. That onRequestAfter override does
     * not call super.
     */
    private void initDelPlancar(final View dataView, final PlanCard item) {
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("teach_plan_id", item.getTeach_plan_id());

        GLogger.eSuper(map.toString());
        NetworkUtils.postUrl("https://api.example/v1/teachplan/delteachplan", map, new HttpRespondBack() {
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
                // If onRetrieveRequest reports the refresh token is still alive, the same request
                // is sent again for the same row and card; otherwise checkUserLoggedStatus takes
                // over.
                if (!refreshTokenIsDead) {
                    initDelPlancar(dataView, item);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                GLogger.eSuper(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Here ret_code is compared as the string "200". On success the row is
                    // animated out first, and only when the animation ends is its holder flagged
                    // needInflate and the card removed through dataUpdated.
                    if (TextUtils.equals("200", jsonObject.optString("ret_code"))) {
                        if (monglistAdapter != null) {
                            monglistAdapter.deletePattern(dataView, new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    ((MongListAdapter.ViewHolder) dataView.getTag()).needInflate = true;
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
                        // A non-200 reply shows the server's ret_msg; a body that isn't JSON is
                        // only logged.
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
     * Follows the same flow as initDelPlancar but posts to the delay endpoint. A successful delay
     * also takes the card out of this list.
     */
    private void initDelayPlancard(final View dataView, final PlanCard item) {
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("teach_plan_id", item.getTeach_plan_id());

        GLogger.eSuper(map.toString());
        NetworkUtils.postUrl("https://api.example/v1/teachplan/delay", map, new HttpRespondBack() {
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
                    initDelayPlancard(dataView, item);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                GLogger.eSuper(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (TextUtils.equals("200", jsonObject.optString("ret_code"))) {
                        if (monglistAdapter != null) {
                            monglistAdapter.deletePattern(dataView, new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    ((MongListAdapter.ViewHolder) dataView.getTag()).needInflate = true;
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
     * Opens a calendar for the card. The chosen time comes back in milliseconds and is divided by
     * 1000 before posting, so 1500000000123 becomes 1500000000, since integer division drops the
     * remainder.
     */
    private void showCalendarDialog(final View dataView, final PlanCard planCard) {
        HomeInfoCalendarDialog dialog = new HomeInfoCalendarDialog(mContext, planCard);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDateSelectedBack(new HomeInfoCalendarDialog.onDateSelectedBack() {
            @Override
            public void onDateBack(long selectTime, Base needExeTimeCard) {
                initAddPlancar(dataView, (PlanCard) needExeTimeCard, selectTime / 1000);
            }
        });
        dialog.show();
    }

    /**
     * Posts teach_plan_id and execute_time, in seconds, to addtoplan. The retry path passes the
     * same execute_time, so a refreshed token resends the same schedule.
     */
    private void initAddPlancar(final View dataView, final PlanCard item, final long execute_time) {
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("teach_plan_id", item.getTeach_plan_id());
        map.put("execute_time", execute_time + "");

        GLogger.eSuper(map.toString());
        NetworkUtils.postUrl("https://api.example/v1/teachplan/addtoplan", map, new HttpRespondBack() {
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
                    initAddPlancar(dataView, item, execute_time);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                GLogger.eSuper(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (TextUtils.equals("200", jsonObject.optString("ret_code"))) {
                        if (monglistAdapter != null) {
                            monglistAdapter.deletePattern(dataView, new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    ((MongListAdapter.ViewHolder) dataView.getTag()).needInflate = true;
                                    // dataUpdated removes items only for 1001, so a scheduled
                                    // card is reported as 1001 and leaves the adapter data.
                                    dataUpdated(item, 1001);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                        } else {
                            // dataUpdated ignores 1002, so this path leaves the adapter unchanged.
                            dataUpdated(item, 1002);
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
     * Removes the card only for operation 1001 and shows the empty view once the last row is gone.
     * It never hides the empty view; only the list reply does that.
     */
    private void dataUpdated(PlanCard item, int operation) {
        if (operation == 1001) {
            monglistAdapter.removeItem(item);
            if (monglistAdapter.getCount() < 1) {
                setEmptyVisible(true);
            }
        }
    }

    @Override
    public void onRefresh() {
        lv_mong_fragment.setVisibility(View.VISIBLE);

        GLogger.eSuper("panda", "===" + lv_mong_fragment.getId());
        // Pull-to-refresh reloads page 1 with the current filters. Unlike initData it doesn't
        // refetch the filter options, and the stale-reply check drops any load-more reply still
        // pending.
        page = DEF_FIRST_PAGE;
        if (lv_mong_fragment.getFooterViewsCount() != 0) {
            lv_mong_fragment.removeFooterView(footView);
        }
        loadSearchDataWidthItems();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the row popup and the confirmation dialogs this activity created, so none of
        // them stays showing after the activity is destroyed.
        if (homeInfoPopupWindow != null) {
            homeInfoPopupWindow.dismiss();
        }
        if (commonIsOrNotDialogIgnore != null) {
            commonIsOrNotDialogIgnore.dismiss();
        }
        if (commonOKDialog != null) {
            commonOKDialog.dismiss();
        }
    }

    /**
     * Posting defers setRefreshing until queued layout work has run. Disabling the layout stops a
     * pull from starting another page-1 load while this one runs.
     */
    protected void setSwipeRefreshLoadingState() {
        if (srl_pull_push != null) {
            // Make sure setRefreshing() is called after the layout is done with everything else.(must in a Looper)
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
     * Called from onRequestAfter of every list request, so the spinner stops and pulling is
     * allowed again after each page.
     */
    protected void setSwipeRefreshLoadedState() {
        if (srl_pull_push != null) {
            srl_pull_push.setRefreshing(false);
            srl_pull_push.setEnabled(true);
        }
    }

    /**
     * Hides both empty layouts, then shows the general one when asked; the days layout is never
     * made visible here. Its button opens ObserverListActivity with teacherInfo, and the click
     * listener is set again each time the view is shown.
     */
    private void setEmptyVisible(boolean show) {
        mong_empty_rlay.setVisibility(View.GONE);
        mong_empty_rlay_days.setVisibility(View.GONE);
        if (show) {
            mong_empty_rlay.setVisibility(View.VISIBLE);
            mong_empty_rlay.findViewById(R.id.btn_check_observer_note).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ObserverListActivity.class);
                    intent.putExtra(ToolsFragment.PASSDATA_TEACHER_INFO, teacherInfo);
                    mContext.startActivity(intent);
                }
            });
        } else {
            mong_empty_rlay.setVisibility(View.GONE);
        }
    }
}
