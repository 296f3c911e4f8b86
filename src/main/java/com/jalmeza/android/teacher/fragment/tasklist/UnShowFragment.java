/*
 * Shows a paged, pull-to-refresh list of plan cards for one class, loaded from one of four
 * endpoints chosen by the plan type in willDoSthBean and by the sort name. initData wires the
 * list, header, footer and scroll listeners, then calls onRefresh, which resets page to 1 and
 * calls loadExcuteTimeList. That method first shows any cached first page, then requests the page
 * and, on success, rewrites the cache and fills the adapter. Scrolling to the last row raises page
 * and fetches the next one, guarded by isLoadMore. Row actions (delete, add with a date, mark
 * shown, open detail) post to the server, animate the row out and report through
 * unShowActivity.dataUpdated, while onDataUpdate trims the adapter and cache when updates arrive.
 */
package com.jalmeza.android.teacher.fragment.tasklist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.TalnoBex.DataUpdateListener;
import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.tasklist.UnShowListAdapter;
import com.jalmeza.android.teacher.base.BaseFragment;
import com.jalmeza.android.teacher.bean.Base;
import com.jalmeza.android.teacher.bean.HomeWillDoSthBean;
import com.jalmeza.android.teacher.bean.PlanCard;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.tools.PlanCardList;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.MainActivity;
import com.jalmeza.android.teacher.ui.tasklist.GradePlanDetailActivity;
import com.jalmeza.android.teacher.ui.tasklist.UnShowActivity;
import com.jalmeza.android.teacher.ui.tasklist.UnShowDetailActivity;
import com.jalmeza.android.teacher.utils.ACache;
import com.jalmeza.android.teacher.utils.DensityUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.dialog.CommonIsOrNoDialog;
import com.jalmeza.android.teacher.widget.dialog.HomeInfoCalendarDialog;
import com.jalmeza.android.teacher.widget.dialog.HomeShowInfoDialog;
import com.jalmeza.android.teacher.widget.input.UIHelper;
import com.jalmeza.android.teacher.widget.quickreturn.QuickReturnListViewOnScrollListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教案列表fragment
 */

public class UnShowFragment extends BaseFragment implements View.OnClickListener, UnShowListAdapter.OnItemActionListener, DataUpdateListener, SwipeRefreshLayout.OnRefreshListener {

    public static final String LISTENER = "_listener_";//监听
    /**
     * Argument key whose value becomes sortType; only a value equal to the category-sort string
     * selects the by-category endpoints.
     */
    public static final String NAME = "_name_";//名称
    @BindView(R.id.lv_mong_fragment)
    ListView lv_mong_fragment;
    @BindView(R.id.srl_pull_push)
    SwipeRefreshLayout srl_pull_push;

    private View headView, footView;
    private ProgressBar progressbar;
    private TextView tv_load_text;
    /**
     * Stays empty until setArguments supplies NAME; any value other than the category-sort string,
     * including empty or null, selects the by-child endpoints.
     */
    private String sortType = "";
    private QuickReturnListViewOnScrollListener.OnScrollListenerY onScrollListenerY;
    private AbsListView.OnScrollListener loadMoreScrollListener;
    private QuickReturnListViewOnScrollListener onScrollListener;
    /**
     * Host captured in onAttach; the cast there means this fragment only works attached to an
     * UnShowActivity, and any other host throws ClassCastException.
     */
    private UnShowActivity unShowActivity;
    /**
     * Class whose plans are listed: sent with every page request, part of the cache key, and
     * compared with the teacher's own class to allow or refuse row actions.
     */
    private String class_id;
    /**
     * Its type, "undistributed" or "unshow", picks the endpoint family in initData, which
     * dereferences it, so this argument has to be supplied before the fragment is created.
     */
    private HomeWillDoSthBean willDoSthBean;
    private TeacherInfo teacherInfo;
    private CommonIsOrNoDialog commonIsOrNotDialog;
    private HomeShowInfoDialog homeShowInfoDialog;
    private UnShowListAdapter plnasAdapter;
    /**
     * Set once in initData and also fed into getUnshowListKey, so each endpoint and class pair
     * gets its own cached first page.
     */
    private String apiUrl = "";
    /**
     * 1-based page index; onRefresh resets it to 1 and the load-more listener increments it just
     * before each further request.
     */
    private int page = 1;
    private final int page_size = 20;
    /**
     * Blocks overlapping page loads: set true when a load starts, cleared when a full page
     * arrives, a request fails or a token retry begins, and left true after a short page so
     * scrolling requests nothing more.
     */
    private boolean isLoadMore = false;
    /**
     * Request code for the detail screen; onActivityResult only acts on results carrying this code
     * with RESULT_OK.
     */
    public static final int CHANGE_DATA = 10701;

    /**
     * Registers this fragment as a data-update listener on the host as soon as it attaches;
     * onDestroy removes the registration.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            unShowActivity = (UnShowActivity) context;
            unShowActivity.registerDataUpdateListener(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_unshow_list;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        plnasAdapter = new UnShowListAdapter(getActivity());
        initData();
    }


    public UnShowFragment() {
        // Required empty public constructor
    }

    /**
     * Reads the arguments as soon as they are set, so sortType, class_id and willDoSthBean are
     * filled before onActivityCreated runs initData; a missing key leaves the field null.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            sortType = args.getString(NAME);
            class_id = args.getString(MainActivity.CLASS_ID);
            willDoSthBean = (HomeWillDoSthBean) args.getSerializable("_willdo_bean");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void initData() {
        teacherInfo = AppContext.getTeacherInfo();
        // The pull indicator travels down to 150dp before settling while refreshing.
        srl_pull_push.setProgressViewEndTarget(true, DensityUtils.convertDpToPixel(mContext, 150));
        srl_pull_push.setColorSchemeResources(R.color.text_84c);
        srl_pull_push.setOnRefreshListener(this);
        // The header is added before setAdapter, which ListView requires on older platform
        // versions.
        headView = LayoutInflater.from(mContext).inflate(R.layout.mong_head_view, null);
        lv_mong_fragment.addHeaderView(headView);
        // Load-more and quick-return scrolling are only installed when a host activity was
        // captured in onAttach; without it the list never requests pages beyond the first.
        if (unShowActivity != null) {
            loadMoreScrollListener = new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    // Counts include header and footer: with the header and 20 rows,
                    // totalItemCount is 21, and seeing items 14 to 20 gives 14 + 7 = 21, which
                    // triggers a load; totalItemCount > 1 skips a list holding only the header.
                    int lastInScreen = firstVisibleItem + visibleItemCount;
                    if (lastInScreen == totalItemCount && totalItemCount > 1 && !isLoadMore) {
                        isLoadMore = true;
                        // The footer is added only if absent, so repeated triggers never stack
                        // footers; it shows the spinner and loading text while the next page is
                        // fetched.
                        if (lv_mong_fragment.getFooterViewsCount() == 0) {
                            lv_mong_fragment.addFooterView(footView);
                            progressbar.setVisibility(View.VISIBLE);
                            tv_load_text.setText(getString(R.string.loading));
                        }
                        // The page number is raised before the request, so the response handler
                        // receives the new page and appends rather than replacing.
                        page++;
                        GLogger.eSuper("size", "firstVisibleItem==" + firstVisibleItem);
                        GLogger.eSuper("size", "visibleItemCount==" + visibleItemCount);
                        GLogger.eSuper("size", "totalItemCount==" + totalItemCount);
                        loadExcuteTimeList(apiUrl, page);
                    }
                }
            };
            // ListView accepts one scroll listener, so the host's Y-offset listener and the
            // load-more listener are combined into one quick-return listener that moves the header
            // up to 85dp off screen.
            onScrollListenerY = unShowActivity.getOnScrollListenerY();
            onScrollListener = new QuickReturnListViewOnScrollListener.Builder()
                    .onScrollListenerY(onScrollListenerY)
                    .addOnScrollListener(loadMoreScrollListener)
                    .minHeaderTranslation(-UIHelper.dipToPx(mContext, 85.0F)).build();
            lv_mong_fragment.setOnScrollListener(onScrollListener);
        }
        lv_mong_fragment.setAdapter(plnasAdapter);

        plnasAdapter.setItemActionListener(this);
        // The plan type picks undistributed or unshow endpoints and the sort name picks
        // by-category or by-child; a type matching neither leaves apiUrl empty.
        if (TextUtils.equals("undistributed", willDoSthBean.getType())) {
            //未分配
            if (TextUtils.equals(mContext.getString(R.string.plans_sub_sortby_category), sortType))
                apiUrl = "https://api.example/v1/teachplan/undistributedbycategory";
            else apiUrl = "https://api.example/v1/teachplan/undistributedbychild";
        } else if (TextUtils.equals("unshow", willDoSthBean.getType())) {
            //未展示
            if (TextUtils.equals(mContext.getString(R.string.plans_sub_sortby_category), sortType))
                apiUrl = "https://api.example/v1/teachplan/unshowbycategory";
            else apiUrl = "https://api.example/v1/teachplan/unshowbychild";
        }
        // The footer is built here but attached only on demand, by the scroll listener or the
        // response handler; it must exist before the first response needs it.
        footView = LayoutInflater.from(mContext).inflate(R.layout.listview_foot, null);
        footView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tv_load_text = (TextView) footView.findViewById(R.id.tv_load_text);
        tv_load_text.setTextColor(getResources().getColor(R.color.color_text_3));
        progressbar = (ProgressBar) footView.findViewById(R.id.progressbar);
        // Initial load goes through onRefresh so the first fetch resets the page and shows the
        // swipe spinner like a manual pull.
        onRefresh();
    }

    /**
     * 获取列表cache key
     */
    public String getUnshowListKey() {
        GLogger.dSuper("getUnshowListKey", "apiUrl -->>> " + apiUrl);
        String key = ACache.getCacheKey(apiUrl, class_id);
        GLogger.dSuper("getUnshowListKey", "key -->>> " + key);
        return key;
    }

    /**
     * Fetches one page from url; for page 1 it shows the cached list first, then the server reply
     * replaces it, while later pages are appended to what the adapter already holds.
     */
    private void loadExcuteTimeList(final String url, final int page) {
        isLoadMore = true;
        // Only the first page is cached, so cached rows appear at once while the request is still
        // running.
        if (page == 1) {
            //第一页找寻缓存数据
            List<PlanCard> planCards = (List<PlanCard>) ACache.get(AppContext.getInstance()).getAsObject(getUnshowListKey());
            if (planCards != null) {
                plnasAdapter.clearData();
                plnasAdapter.addData(planCards);
                // An empty cached list switches to the host's empty view and hides the list.
                if (plnasAdapter.getCount() < 1) {
                    unShowActivity.setEmptyVisible(true);
                    lv_mong_fragment.setVisibility(View.GONE);
                } else {
                    unShowActivity.setEmptyVisible(false);
                    lv_mong_fragment.setVisibility(View.VISIBLE);
                }
            }
        }
        // Concatenating with "" turns each value into text, so a null class_id is sent as the text
        // "null".
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("class_id", "" + class_id);
        hashMap.put("page", "" + page);
        hashMap.put("page_size", "" + page_size);
        GLogger.eSuper("panda", hashMap.toString());
        NetworkUtils.getUrl(url, hashMap, new HttpRespondBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            protected void onRequestAfter() {
                // Runs after the request finishes, stopping the swipe spinner and re-enabling
                // pull-to-refresh.
                setSwipeRefreshLoadedState();
            }

            // Called when the token had to be refreshed: the flag is cleared, then the same page
            // is requested again, or the login state is checked if the refresh token itself has
            // expired.
            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                super.onRetrieveRequest(refreshTokenIsDead);
                isLoadMore = false;
                if (!refreshTokenIsDead)
                    loadExcuteTimeList(url, page);
                else
                    checkUserLoggedStatus();
            }

            @Override
            public void onResponse(String respond) {
                super.onResponse(respond);
                try {
                    // optInt yields 0 when ret_code is absent, which falls into the non-200
                    // branches below.
                    int ret_code = new JSONObject(respond).optInt("ret_code");
                    if (ret_code == 200) {
                        PlanCardList planCardList = new PlanCardList();
                        planCardList.setPage(page);
                        List<PlanCard> planCards = PlanCard.parsePlanCardList(respond);
                        // A successful first page replaces the cache for 30 days (2592000 seconds
                        // = 30 × 86400) and clears the adapter, discarding the cached rows shown
                        // earlier.
                        if (page == 1) {
                            ACache.get(AppContext.getInstance()).put(getUnshowListKey(), (Serializable) planCards, 2592000);//30天
                            plnasAdapter.clearData();
                        }

                        //返回的数据不为空
                        if (planCards != null && planCards.size() >= 4) {
                            unShowActivity.setEmptyVisible(false);
                            plnasAdapter.addData(planCards);
                            isLoadMore = false;
                            if (lv_mong_fragment.getFooterViewsCount() != 0) {
                                lv_mong_fragment.removeFooterView(footView);
                            }
                        } else if (planCards != null && planCards.size() >= 0) {
                            unShowActivity.setEmptyVisible(false);
                            plnasAdapter.addData(planCards);
                            isLoadMore = true;
                            if (lv_mong_fragment.getFooterViewsCount() != 0) {
                                progressbar.setVisibility(View.GONE);
                                tv_load_text.setText(getString(R.string.loading_no_more));
                            } else if (lv_mong_fragment.getFooterViewsCount() == 0) {
                                lv_mong_fragment.addFooterView(footView);
                                progressbar.setVisibility(View.GONE);
                                tv_load_text.setText(getString(R.string.loading_no_more));
                                // The empty view is shown only when the first page is empty; an
                                // empty later page keeps the existing rows visible.
                                if (page == 1 && planCards.size() == 0) {
                                    unShowActivity.setEmptyVisible(true);
                                    lv_mong_fragment.setVisibility(View.GONE);
                                } else {
                                    unShowActivity.setEmptyVisible(false);
                                    lv_mong_fragment.setVisibility(View.VISIBLE);
                                }

                            }
                        } else {
                            // Reached when parsing yields null: the footer is removed, and on the
                            // first page the empty view replaces the list.
                            if (lv_mong_fragment.getFooterViewsCount() != 0) {
                                lv_mong_fragment.removeFooterView(footView);
                            }
                            if (page == 1) {
                                unShowActivity.setEmptyVisible(true);
                                lv_mong_fragment.setVisibility(View.GONE);
                            } else {
                                unShowActivity.setEmptyVisible(false);
                                lv_mong_fragment.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (ret_code <= 100000) {
                        ToastUtils.showToast(R.string.error_try);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(R.string.error_try);
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                isLoadMore = false;
                e.printStackTrace();
                ToastUtils.showToast(R.string.error_try);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHANGE_DATA && resultCode == Activity.RESULT_OK) {
            String dataOption = data.getStringExtra("_data_option_");
            if (TextUtils.equals(dataOption, "_data_del")) {
                GLogger.eSuper("map", "=====");
                PlanCard item = (PlanCard) data.getSerializableExtra(GradePlanDetailActivity.PLANCARD_PASS);
                if (item != null)
                    unShowActivity.dataUpdated(item, 1001);
            } else if (TextUtils.equals(dataOption, "_status_change")) {
                PlanCard item = (PlanCard) data.getSerializableExtra(GradePlanDetailActivity.PLANCARD_PASS);
                if (item != null)
                    unShowActivity.dataUpdated(item, 1003);
            } else if (TextUtils.equals(dataOption, "_data_add")) {
                PlanCard item = (PlanCard) data.getSerializableExtra(GradePlanDetailActivity.PLANCARD_PASS);
                if (item != null)
                    unShowActivity.dataUpdated(item, 1002);
            }
        }
    }

    @Override
    public void OnItemAction(final View dataView, final PlanCard item, int type) {
        switch (type) {
            case 1001://删除
                if (!TextUtils.equals(class_id, teacherInfo.getClass_id())) {
                    homeShowInfoDialog = new HomeShowInfoDialog(mContext, getString(R.string.only_del_my_class_task));
                    homeShowInfoDialog.show();
                } else {
                    // The confirm callback onTidDismiss runs the delete request; cancelling does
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
                }
                break;
            case 1002://添加
                if (!TextUtils.equals(class_id, teacherInfo.getClass_id())) {
                    homeShowInfoDialog = new HomeShowInfoDialog(mContext, getString(R.string.only_add_my_class_task));
                    homeShowInfoDialog.show();
                } else if (item != null) {
                    showCalendarDialog(dataView, item);
                } else {
                    ToastUtils.showToast(mContext.getString(R.string.error_try));
                }
                break;
            // Marking a card shown uses the same own-class rule and the same refusal message as
            // delete, then asks for confirmation before posting.
            case 1003:
                if (!TextUtils.equals(class_id, teacherInfo.getClass_id())) {
                    homeShowInfoDialog = new HomeShowInfoDialog(mContext, getString(R.string.only_del_my_class_task));
                    homeShowInfoDialog.show();
                } else {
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
                }
                break;
            // Opens the detail screen for a result; its reply comes back through onActivityResult
            // with CHANGE_DATA.
            case 1004:
                if (item == null)
                    ToastUtils.showToast(mContext.getString(R.string.error_try));
                Intent intent = new Intent(mContext, UnShowDetailActivity.class);
                intent.putExtra(UnShowDetailActivity.PLANCARD_PASS, item);
                startActivityForResult(intent, CHANGE_DATA);
                break;
        }
    }


    /**
     * Lets the user pick a date for the card; the dialog returns milliseconds, which are divided
     * by 1000 for the server, so 90500 ms becomes 90 seconds by integer division.
     */
    private void showCalendarDialog(final View dataView, final PlanCard planCard) {
        HomeInfoCalendarDialog dialog = new HomeInfoCalendarDialog(mContext, planCard);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDateSelectedBack(new HomeInfoCalendarDialog.onDateSelectedBack() {
            @Override
            public void onDateBack(long selectTime, Base item) {
                initAddPlancar(dataView, (PlanCard) item, selectTime / 1000);
            }
        });
        dialog.show();
    }

    /**
     * Posts the card's plan id and execute_time in seconds; on success the row is animated out and
     * the host is told with code 1002.
     */
    private void initAddPlancar(final View dataView, final PlanCard item, final long execute_time) {
        // Starts from the shared base parameter map from HttpConfig, then adds this request's
        // fields.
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
                // After a token refresh the same add is retried with the same arguments; an
                // expired refresh token leads to a login check instead.
                if (!refreshTokenIsDead)
                    initAddPlancar(dataView, item, execute_time);
                else checkUserLoggedStatus();
            }

            @Override
            public void onResponse(String respond) {
                super.onResponse(respond);
                GLogger.eSuper(respond);
                try {
                    JSONObject jsonObject = new JSONObject(respond);
                    if (TextUtils.equals("200", jsonObject.optString("ret_code"))) {
                        if (plnasAdapter != null) {
                            // The host is told only after the removal animation ends; the row's
                            // holder gets needInflate set first.
                            plnasAdapter.deletePattern(dataView, new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    UnShowListAdapter.ViewHolder holder2 = (UnShowListAdapter.ViewHolder) dataView.getTag();
                                    holder2.needInflate = true;
                                    unShowActivity.dataUpdated(item, 1002);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        } else {
                            // Without an adapter there is no row to animate, so the host is told
                            // straight away.
                            unShowActivity.dataUpdated(item, 1002);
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
     * Posts the card's plan id to the delete endpoint; on success the row is animated out and the
     * host is told with code 1001.
     */
    private void initDelPlancard(final View dataView, final PlanCard item) {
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
                if (!refreshTokenIsDead)
                    initDelPlancard(dataView, item);
                else checkUserLoggedStatus();
            }

            @Override
            public void onResponse(String respond) {
                super.onResponse(respond);
                GLogger.eSuper(respond);
                try {
                    JSONObject jsonObject = new JSONObject(respond);
                    if (TextUtils.equals("200", jsonObject.optString("ret_code"))) {
                        if (plnasAdapter != null) {
                            plnasAdapter.deletePattern(dataView, new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    UnShowListAdapter.ViewHolder holder2 = (UnShowListAdapter.ViewHolder) dataView.getTag();
                                    holder2.needInflate = true;
                                    unShowActivity.dataUpdated(item, 1001);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        } else {
                            unShowActivity.dataUpdated(item, 1001);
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
     * Posts the card's plan id to the show-status endpoint; after the removal animation the card
     * is marked is_show "1" and reported with code 1003.
     */
    private void sureShowPlancard(final View dataView, final PlanCard item) {
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("teach_plan_id", item.getTeach_plan_id());
        GLogger.eSuper(map.toString());
        NetworkUtils.postUrl("https://api.example/v1/teachplan/modifyshow", map, new HttpRespondBack() {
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
                // Same retry rule as the other actions: repeat after a token refresh, or check
                // login if the refresh token has expired.
                if (!refreshTokenIsDead)
                    sureShowPlancard(dataView, item);
                else checkUserLoggedStatus();
            }

            @Override
            public void onResponse(String respond) {
                super.onResponse(respond);
                GLogger.eSuper(respond);
                try {
                    JSONObject jsonObject = new JSONObject(respond);
                    if (TextUtils.equals("200", jsonObject.optString("ret_code"))) {
                        if (plnasAdapter != null) {
                            plnasAdapter.deletePattern(dataView, new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    UnShowListAdapter.ViewHolder holder2 = (UnShowListAdapter.ViewHolder) dataView.getTag();
                                    holder2.needInflate = true;
                                    item.setIs_show("1");
                                    unShowActivity.dataUpdated(item, 1003);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        } else {
                            unShowActivity.dataUpdated(item, 1001);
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

    @Override
    public void onDataUpdate(PlanCard data, int operation) {
        if (operation == 1001) {//删除
            plnasAdapter.removeItem(data);
            ACache.get(AppContext.getInstance()).put(getUnshowListKey(), (Serializable) plnasAdapter.getPlanCards(), 2592000);//30天
            if (plnasAdapter.getCount() < 1)
                unShowActivity.setEmptyVisible(true);
        } else if (operation == 1002) {//添加

        } else if (operation == 1003) {
            plnasAdapter.removeItem(data);
            ACache.get(AppContext.getInstance()).put(getUnshowListKey(), (Serializable) plnasAdapter.getPlanCards(), 2592000);//30天
        }
    }

    @Override
    public void onRefresh() {
        plnasAdapter.clearData();
        if (lv_mong_fragment.getFooterViewsCount() != 0) {
            lv_mong_fragment.removeFooterView(footView);
        }
        loadExcuteTimeList(apiUrl, page = 1);
        setSwipeRefreshLoadingState();
    }

    /**
     * Serializable callback type taking an int; nothing in this class calls it.
     */
    public interface OnScrollListener extends Serializable {
        void onScroll(int which);
    }


    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unShowActivity != null)
            unShowActivity.unregisterDataUpdateListener(this);
    }

    /**
     * Posted to the view's queue so the spinner appears even before layout finishes, and swiping
     * is disabled so a second pull cannot start while a load is running.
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
     * Undoes the loading state; it runs from each request's onRequestAfter, page loads included.
     */
    protected void setSwipeRefreshLoadedState() {
        if (srl_pull_push != null) {
            srl_pull_push.setRefreshing(false);
            srl_pull_push.setEnabled(true);
        }
    }
}
