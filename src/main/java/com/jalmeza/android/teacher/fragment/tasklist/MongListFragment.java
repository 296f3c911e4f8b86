/*
 * Shows one class's paged, pull-to-refresh list of plan cards. The list is fetched from one of
 * four endpoints, picked by the bean's type ("undistributed" or "unshow") and by the sort mode
 * passed in the arguments. setArguments or bindBundle store the class id, sort mode, bean and
 * optional last_day. initData then wires the refresh layout, header, scroll listener and footer,
 * picks apiUrl and calls onRefresh, which resets page to 1 and calls loadExcuteTimeList; that
 * method shows any cached first page before fetching, and later pages are appended as the list
 * scrolls to its end. Card actions post delay, delete or add-to-plan requests, animate the row out
 * on success and report the card to the host TaskMongActivity through dataUpdated.
 */
package com.jalmeza.android.teacher.fragment.tasklist;

import android.app.Activity;
import android.content.Context;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.TalnoBex.DataUpdateListener;
import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.tasklist.MongListAdapter;
import com.jalmeza.android.teacher.base.BaseFragment;
import com.jalmeza.android.teacher.bean.Base;
import com.jalmeza.android.teacher.bean.HomeWillDoSthBean;
import com.jalmeza.android.teacher.bean.PlanCard;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.fragment.tools.ToolsFragment;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.MainActivity;
import com.jalmeza.android.teacher.ui.tasklist.GradePlanDetailActivity;
import com.jalmeza.android.teacher.ui.tasklist.TaskMongActivity;
import com.jalmeza.android.teacher.ui.tools.ObserverListActivity;
import com.jalmeza.android.teacher.utils.ACache;
import com.jalmeza.android.teacher.utils.DensityUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HomeInfoPopupWindow;
import com.jalmeza.android.teacher.widget.dialog.CommonIsOrNoDialog;
import com.jalmeza.android.teacher.widget.dialog.CommonOKDialog;
import com.jalmeza.android.teacher.widget.dialog.HomeInfoCalendarDialog;
import com.jalmeza.android.teacher.widget.dialog.HomeShowInfoDialog;
import com.jalmeza.android.teacher.widget.input.UIHelper;
import com.jalmeza.android.teacher.widget.quickreturn.QuickReturnListViewOnScrollListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class MongListFragment extends BaseFragment implements View.OnClickListener, MongListAdapter.OnItemActionListener, DataUpdateListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Argument key for the sort mode; its value is compared with the localized "sort by category"
     * string to choose the endpoint.
     */
    public static final String NAME = "_name_";
    public static final String LISTENER = "_listener_";
    /**
     * Request code that onActivityResult checks before reading the detail screen's result.
     */
    public static final int CHANGE_DATA = 10701;
    /**
     * Sort mode from the arguments; any value other than the category string, including empty,
     * selects the by-child endpoint.
     */
    private String sortType = "";

    private View footView;
    private TextView tv_load_text;
    private ProgressBar progressbar;
    @BindView(R.id.lv_mong_fragment)
    ListView lv_mong_fragment;
    private View headView;

    private MongListAdapter plnasAdapter;
    private String apiUrl = "";
    /**
     * 1-based page being requested; the scroll listener increments it, onRefresh resets it to 1
     * and onError rolls it back after a failed later page.
     */
    private int page = 1, page_size = 20;
    private AbsListView.OnScrollListener loadMoreScrollListener;
    /**
     * Gate for the load-more listener, which fetches only while this is false; it is true while a
     * request runs, and it stays true after a short page so scrolling stops fetching.
     */
    private boolean isLoadMore = false;
    /**
     * Host activity, set in onAttach; it supplies the quick-return scroll listener and receives
     * dataUpdated calls.
     */
    private TaskMongActivity taskMongActivity;
    private QuickReturnListViewOnScrollListener.OnScrollListenerY onScrollListenerY;
    private QuickReturnListViewOnScrollListener onScrollListener;
    private HomeInfoPopupWindow homeInfoPopupWindow;
    private CommonIsOrNoDialog commonIsOrNotDialogDelete;
    private CommonIsOrNoDialog commonIsOrNotDialogIgnore;
    private CommonOKDialog commonOKDialog;
    private TeacherInfo teacherInfo;

    @BindView(R.id.srl_pull_push)
    SwipeRefreshLayout srl_pull_push;
    @BindView(R.id.mong_empty_rlay)
    ViewGroup mong_empty_rlay;
    @BindView(R.id.mong_empty_rlay_days)
    ViewGroup mong_empty_rlay_days;
    @BindView(R.id.class_plan_empty_days)
    TextView class_plan_empty_days;
    private HomeShowInfoDialog homeShowInfoDialog;
    /**
     * Bean from the arguments whose getType value selects the endpoint; initData dereferences it,
     * so it must be present before initData runs.
     */
    private HomeWillDoSthBean willDoSthBean;

    public static final String LAST_DAY_PASS = "_last_day_pass";
    /**
     * Optional day range sent as "last_day" when non-empty; the values "7" and "30" also switch
     * setEmptyVisible to the day-count placeholder.
     */
    private String last_day;

    /**
     * Class whose cards are listed; it is compared with the logged-in teacher's class to allow or
     * refuse card actions.
     */
    private String class_id;

    public MongListFragment() {
    }

    public String getLast_day() {
        return last_day;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a TaskMongActivity; the
        // registration made here is undone in onDestroy.
        if (context != null) {
            taskMongActivity = (TaskMongActivity) context;
            taskMongActivity.registerDataUpdateListener(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mong_list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before initData, which sets it on the list and whose onRefresh
        // clears it.
        plnasAdapter = new MongListAdapter(getActivity());
        initData();
    }

    @Override
    public void setArguments(Bundle args) {
        // Only stores the values; the list is built later from onActivityCreated.
        super.setArguments(args);
        if (args != null) {
            sortType = args.getString(NAME);
            class_id = args.getString(MainActivity.CLASS_ID);
            willDoSthBean = (HomeWillDoSthBean) args.getSerializable("_willdo_bean");
            last_day = args.getString(LAST_DAY_PASS);
        }
    }

    /**
     * Same as setArguments, but it rebuilds the list at once through initData, so it needs
     * onActivityCreated to have run already, because plnasAdapter is only created there.
     */
    public void bindBundle(Bundle args) {
        GLogger.eSuper("data", "===bindBundle");
        if (args != null) {
            sortType = args.getString(NAME);
            class_id = args.getString(MainActivity.CLASS_ID);
            willDoSthBean = (HomeWillDoSthBean) args.getSerializable("_willdo_bean");
            last_day = args.getString(LAST_DAY_PASS);
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    @Override
    public void initData() {
        teacherInfo = AppContext.getTeacherInfo();
        // The refresh spinner is pulled down to 150dp so it is not hidden under the header area.
        srl_pull_push.setProgressViewEndTarget(true, DensityUtils.convertDpToPixel(mContext, 150));
        srl_pull_push.setColorSchemeResources(R.color.text_84c);
        srl_pull_push.setOnRefreshListener(this);

        // initData can run more than once through bindBundle, so the header is added only the
        // first time.
        if (lv_mong_fragment.getHeaderViewsCount() == 0) {
            headView = LayoutInflater.from(mContext).inflate(R.layout.mong_head_view, null);
            lv_mong_fragment.addHeaderView(headView);
        }

        // The load-more listener is built only when a host exists, because it is chained into the
        // host's quick-return listener.
        if (taskMongActivity != null) {
            loadMoreScrollListener = new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // totalItemCount includes the header and footer; for example, first 15 +
                    // visible 6 = 21 equals a total of 21, so the end has been reached. The "> 1"
                    // test skips a list that holds only the header.
                    int lastInScreen = firstVisibleItem + visibleItemCount;
                    if (lastInScreen == totalItemCount && totalItemCount > 1) {
                        if (!isLoadMore) {
                            isLoadMore = true;
                            // Shows the loading footer unless one is already attached.
                            if (lv_mong_fragment.getFooterViewsCount() == 0) {
                                lv_mong_fragment.addFooterView(footView);
                                progressbar.setVisibility(View.VISIBLE);
                                tv_load_text.setText(getString(R.string.loading));
                            }
                            // The page moves forward before the request; onError moves it back if
                            // that request fails.
                            page++;
                            GLogger.eSuper("size", "firstVisibleItem==" + firstVisibleItem);
                            GLogger.eSuper("size", "visibleItemCount==" + visibleItemCount);
                            GLogger.eSuper("size", "totalItemCount==" + totalItemCount);
                            loadExcuteTimeList(apiUrl, page);
                        }
                    }
                }
            };
            onScrollListenerY = taskMongActivity.getOnScrollListenerY();
            // The builder chains the host's Y listener and the load-more listener, letting the
            // header slide up by at most 85dp.
            onScrollListener = new QuickReturnListViewOnScrollListener.Builder()
                    .onScrollListenerY(onScrollListenerY)
                    .addOnScrollListener(loadMoreScrollListener)
                    .minHeaderTranslation(-UIHelper.dipToPx(mContext, 85))
                    .build();

            lv_mong_fragment.setOnScrollListener(onScrollListener);
        }
        lv_mong_fragment.setAdapter(plnasAdapter);
        plnasAdapter.setItemActionListener(this);

        // Four endpoints: undistributed or unshow, each by category or by child. Any other type
        // keeps the previous apiUrl, which starts out empty.
        if (TextUtils.equals("undistributed", willDoSthBean.getType())) {//待布置
            if (TextUtils.equals(mContext.getString(R.string.plans_sub_sortby_category), sortType)) {
                apiUrl = "https://api.school-app.example/v1/teachplan/undistributedbycategory";
            } else {
                apiUrl = "https://api.school-app.example/v1/teachplan/undistributedbychild";
            }
        } else if (TextUtils.equals("unshow", willDoSthBean.getType())) {//待展示
            if (TextUtils.equals(mContext.getString(R.string.plans_sub_sortby_category), sortType)) {
                apiUrl = "https://api.school-app.example/v1/teachplan/unshowbycategory";
            } else {
                apiUrl = "https://api.school-app.example/v1/teachplan/unshowbychild";
            }
        }

        // The old footer is detached before a new one is inflated, so a rebuilt list never keeps a
        // stale footer.
        if (footView != null) {
            lv_mong_fragment.removeFooterView(footView);
        }
        footView = LayoutInflater.from(mContext).inflate(R.layout.listview_foot, null);
        // 去掉点击时的背景
        footView.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        tv_load_text = (TextView) footView.findViewById(R.id.tv_load_text);
        tv_load_text.setTextColor(getResources().getColor(R.color.color_text_3));
        progressbar = (ProgressBar) footView.findViewById(R.id.progressbar);

        // Loads page 1 with the newly chosen endpoint.
        onRefresh();
    }


    /**
     * Builds the cache key from apiUrl, class_id and each map entry written as key_value with no
     * separator between entries; for example, {"page":"1"} adds "page_1". Requests that differ in
     * any parameter therefore cache separately.
     */
    public String getMongListKey(Map<String, String> keyMap) {
        GLogger.dSuper("getMongListKey", "apiUrl -->>> " + apiUrl);
        StringBuilder keyBuilder = new StringBuilder();
        if (keyMap != null && keyMap.size() > 0) {
            Iterator<Map.Entry<String, String>> iter = keyMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                String key = entry.getKey();
                String val = entry.getValue();

                keyBuilder.append(key);
                keyBuilder.append("_");
                keyBuilder.append(val);
            }
        }

        String key = ACache.getCacheKey(apiUrl, class_id, keyBuilder.toString());

        GLogger.dSuper("getMongListKey", "key -->>> " + key);
        return key;
    }


    /**
     * Fetches one page; the page parameter is the page to request, and it can differ from the
     * field if the field has changed since the call.
     */
    private void loadExcuteTimeList(String url, final int page) {

        // Nothing is sent when the fragment is not attached.
        if (isAdded()) {
            // Set again here because retries and onRefresh call this directly, not only through
            // the scroll listener.
            isLoadMore = true;

            final Map<String, String> hashMap = new HashMap<>();
            hashMap.put("class_id", class_id + "");
            hashMap.put("page", "" + page);
            hashMap.put("page_size", page_size + "");
            // last_day is sent only when set, so its presence changes both the request and the
            // cache key.
            if (!TextUtils.isEmpty(last_day)) {
                hashMap.put("last_day", "" + last_day);
            }

            // For page 1 the cached cards are shown at once; the network result replaces them
            // later, because a successful page 1 clears the adapter first.
            if (page == 1) {
                List<PlanCard> planCards = (List<PlanCard>) ACache.get(AppContext.getInstance()).getAsObject(getMongListKey(hashMap));
                if (planCards != null) {
                    plnasAdapter.clearData();
                    plnasAdapter.addData(planCards);
                    // A cached empty list shows the placeholder and hides the list, the same as an
                    // empty network result.
                    if (plnasAdapter.getCount() < 1) {
                        setEmptyVisible(true);
                        lv_mong_fragment.setVisibility(View.GONE);
                    } else {
                        setEmptyVisible(false);
                        lv_mong_fragment.setVisibility(View.VISIBLE);
                    }
                }
            }

            GLogger.eSuper("panda", hashMap.toString());
            NetworkUtils.getUrl(url, hashMap, new HttpRespondBack() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                protected void onRequestAfter() {
                    // Runs after each request and stops the refresh spinner started in onRefresh.
                    setSwipeRefreshLoadedState();
                }

                @Override
                protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                    super.onRetrieveRequest(refreshTokenIsDead);
                    isLoadMore = false;
                    if (!refreshTokenIsDead) {
                        loadExcuteTimeList(url, page);
                    } else {
                        checkUserLoggedStatus();
                    }
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    // A response that arrives after the fragment is detached is dropped, because
                    // the views and getString need it attached.
                    if (!isAdded()) {
                        return;
                    }
                    try {
                        final JSONObject jsonObject = new JSONObject(response);
                        int ret_code = jsonObject.optInt("ret_code");
                        // Only 200 counts as success; codes up to 100000 show a generic error
                        // toast, and higher codes are ignored without a message.
                        if (ret_code == 200) {
                            List<PlanCard> planCards = PlanCard.parsePlanCardList(response);

                            GLogger.eSuper("panda", "===" + planCards.size());
                            GLogger.eSuper("panda", "==footview==" + lv_mong_fragment.getFooterViewsCount());

                            // A successful page 1 is cached for 2592000 seconds (30 × 86400, about
                            // a month) under the same key used for the cache read, and it replaces
                            // the list.
                            if (page == 1) {
                                ACache.get(AppContext.getInstance()).put(getMongListKey(hashMap),
                                        (Serializable) planCards,
                                        2592000);//一个月缓存时间

                                plnasAdapter.clearData();
                            }
                            // Four or more cards are treated as "more may follow": the cards are
                            // appended, the footer is removed and loading is re-enabled. The
                            // threshold is 4 even though page_size is 20.
                            if (planCards != null && planCards.size() >= 4) {//还可以加载更多
                                setEmptyVisible(false);
                                plnasAdapter.addData(planCards);
                                isLoadMore = false;
                                if (lv_mong_fragment.getFooterViewsCount() != 0) {
                                    lv_mong_fragment.removeFooterView(footView);
                                }
                            } else if (planCards != null && planCards.size() >= 0) {//没有更多数据
                                setEmptyVisible(false);
                                plnasAdapter.addData(planCards);
                                isLoadMore = true;
                                if (lv_mong_fragment.getFooterViewsCount() != 0) {
                                    progressbar.setVisibility(View.GONE);
                                    tv_load_text.setText(getString(R.string.loading_no_more));

                                    if (page == 1 && planCards.size() == 0) {
                                        setEmptyVisible(true);
                                        lv_mong_fragment.setVisibility(View.GONE);
                                    } else {
                                        setEmptyVisible(false);
                                        lv_mong_fragment.setVisibility(View.VISIBLE);
                                    }
                                } else if (lv_mong_fragment.getFooterViewsCount() == 0) {
                                    lv_mong_fragment.addFooterView(footView);
                                    progressbar.setVisibility(View.GONE);
                                    tv_load_text.setText(getString(R.string.loading_no_more));

                                    if (page == 1 && planCards.size() == 0) {
                                        setEmptyVisible(true);
                                        lv_mong_fragment.setVisibility(View.GONE);
                                    } else {
                                        setEmptyVisible(false);
                                        lv_mong_fragment.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {//没有更多数据
                                if (lv_mong_fragment.getFooterViewsCount() != 0) {
                                    lv_mong_fragment.removeFooterView(footView);
                                }
                                if (page == 1) {
                                    setEmptyVisible(true);
                                    lv_mong_fragment.setVisibility(View.GONE);
                                } else {
                                    setEmptyVisible(false);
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
                    // The gate is cleared so the user can scroll to retry.
                    super.onError(call, e);
                    isLoadMore = false;
                    // The page is rolled back only if it is still the one this request fetched;
                    // for example, a failed page 3 sets page back to 2, so the next scroll asks
                    // for 3 again, but a refresh that has since reset page to 1 is left alone.
                    if (page > 1 && MongListFragment.this.page == page) {
                        MongListFragment.this.page--;
                    }
                    e.printStackTrace();
                    ToastUtils.showToast(R.string.error_try);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen's option extra is turned into host update codes: "_data_del" → 1001,
        // "_data_add" → 1002, "_status_change" → 1003. A missing card extra sends nothing.
        if (requestCode == CHANGE_DATA) {
            if (resultCode == Activity.RESULT_OK) {
                String dataOption = data.getStringExtra("_data_option_");
                if (TextUtils.equals(dataOption, "_data_del")) {
                    GLogger.eSuper("map", "=====");
                    PlanCard item = (PlanCard) data.getSerializableExtra(GradePlanDetailActivity.PLANCARD_PASS);
                    if (item != null) {
                        taskMongActivity.dataUpdated(item, 1001);
                    }
                } else if (TextUtils.equals(dataOption, "_status_change")) {
                    PlanCard item = (PlanCard) data.getSerializableExtra(GradePlanDetailActivity.PLANCARD_PASS);
                    if (item != null) {
                        taskMongActivity.dataUpdated(item, 1003);
                    }
                } else if (TextUtils.equals(dataOption, "_data_add")) {
                    PlanCard item = (PlanCard) data.getSerializableExtra(GradePlanDetailActivity.PLANCARD_PASS);
                    if (item != null) {
                        taskMongActivity.dataUpdated(item, 1002);
                    }
                }
            }
        }
    }

    @Override
    public void OnItemAction(View dataView, PlanCard item, int type) {
        switch (type) {
            case 1001:
                showPlanCardMorePopupWindow(dataView, item);
                break;
            case 1002:
                // Adding is allowed only for the teacher's own class; other classes get an
                // information dialog.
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
     * Cards of another class cannot be changed; for the teacher's own class a popup offers action
     * 1 (delay to next week) and action 2 (delete).
     */
    public void showPlanCardMorePopupWindow(final View dataView, final PlanCard item) {
        if (!TextUtils.equals(class_id, teacherInfo.getClass_id())) {
            homeShowInfoDialog = new HomeShowInfoDialog(mContext, getString(R.string.only_del_my_class_task));
            homeShowInfoDialog.show();
        } else {
            homeInfoPopupWindow = new HomeInfoPopupWindow(mContext, true,
                    new HomeInfoPopupWindow.OnPopwindowClickListener() {

                        @Override
                        public void action(int action) {
                            // The delay request is sent from the dismiss listener, so it runs when
                            // the OK dialog closes, not from a separate confirm button.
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
                                // The delete request is sent only through onTidDismiss;
                                // onCancelDismiss does nothing.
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
     * 显示日历对话框
     */
    private void showCalendarDialog(final View dataView, final PlanCard planCard) {
        HomeInfoCalendarDialog dialog = new HomeInfoCalendarDialog(mContext, planCard);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDateSelectedBack(new HomeInfoCalendarDialog.onDateSelectedBack() {

            @Override
            public void onDateBack(long selectTime, Base item) {
                // The dialog returns milliseconds; the server gets seconds, so 1700000000000
                // becomes 1700000000.
                initAddPlancar(dataView, (PlanCard) item, selectTime / 1000);
            }
        });
        dialog.show();
    }

    /**
     * Posts the card id and execute time on top of the common parameters from HttpConfig; a
     * loading dialog covers the time between onBefore and onRequestAfter.
     */
    private void initAddPlancar(View dataView, PlanCard item, long execute_time) {
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("teach_plan_id", item.getTeach_plan_id());
        map.put("execute_time", "" + execute_time);

        GLogger.eSuper(map.toString());

        NetworkUtils.postUrl("https://api.school-app.example/v1/teachplan/addtoplan", map, new HttpRespondBack() {
        	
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
                // A renewed token resends the same request with the same arguments; a dead token
                // leads to the login check.
                if (!refreshTokenIsDead) {
                    initAddPlancar(dataView, item, execute_time);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                GLogger.eSuper(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Here ret_code is compared as the string "200", while the list request reads
                    // it as an int.
                    if (TextUtils.equals("200", jsonObject.optString("ret_code"))) {
                        if (plnasAdapter != null) {
                            // The row animates out first; the holder is then flagged needInflate
                            // and the host is told, so the update follows the animation.
                            plnasAdapter.deletePattern(dataView, new Animation.AnimationListener() {

                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    MongListAdapter.ViewHolder holder = (MongListAdapter.ViewHolder) dataView.getTag();
                                    holder.needInflate = true;

                                    taskMongActivity.dataUpdated(item, 1002);
                                }
                            });
                        } else {
                            // Without an adapter the host is told at once, with no animation.
                            taskMongActivity.dataUpdated(item, 1002);
                        }

                    } else {
                        // On failure the server's ret_msg is shown as the toast.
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
     * Posts the card id to the delay endpoint; on success it removes the row the same way as
     * adding, but reports operation 1001 instead of 1002.
     */
    private void initDelayPlancard(View dataView, PlanCard item) {
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("teach_plan_id", item.getTeach_plan_id());

        GLogger.eSuper(map.toString());

        NetworkUtils.postUrl("https://api.school-app.example/v1/teachplan/delay", map, new HttpRespondBack() {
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
            public void onResponse(String response) {
                super.onResponse(response);
                GLogger.eSuper(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (TextUtils.equals("200", jsonObject.optString("ret_code"))) {
                        if (plnasAdapter != null) {
                            plnasAdapter.deletePattern(dataView, new Animation.AnimationListener() {

                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    MongListAdapter.ViewHolder holder = (MongListAdapter.ViewHolder) dataView.getTag();
                                    holder.needInflate = true;

                                    // Reported as 1001, the same code a deletion uses, so a
                                    // delayed card is handled as removed from this list.
                                    taskMongActivity.dataUpdated(item, 1001);
                                }
                            });
                        } else {
                            taskMongActivity.dataUpdated(item, 1001);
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
     * Posts the card id to the delete endpoint; on success the row animates out and the host gets
     * operation 1001.
     */
    private void initDelPlancar(View dataView, PlanCard item) {
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("teach_plan_id", item.getTeach_plan_id());

        GLogger.eSuper(map.toString());

        NetworkUtils.postUrl("https://api.school-app.example/v1/teachplan/delteachplan", map, new HttpRespondBack() {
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
                    initDelPlancar(dataView, item);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                GLogger.eSuper(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (TextUtils.equals("200", jsonObject.optString("ret_code"))) {
                        if (plnasAdapter != null) {
                            plnasAdapter.deletePattern(dataView, new Animation.AnimationListener() {

                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    MongListAdapter.ViewHolder holder = (MongListAdapter.ViewHolder) dataView.getTag();
                                    holder.needInflate = true;

                                    taskMongActivity.dataUpdated(item, 1001);
                                }
                            });
                        } else {
                            taskMongActivity.dataUpdated(item, 1001);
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


    private void resetAdapter(PlanCard item) {
        plnasAdapter.removeItem(item);
    }

    @Override
    public void onDataUpdate(PlanCard planCard, int operation) {
        if (operation == 1001) {
            plnasAdapter.removeItem(planCard);

            if (plnasAdapter.getCount() < 1) {
                setEmptyVisible(true);
            }
        }
    }


    @Override
    public void onRefresh() {
        // The list is made visible again because a previous empty result hid it.
        lv_mong_fragment.setVisibility(View.VISIBLE);
        GLogger.eSuper("panda", "===" + lv_mong_fragment.getId());
        plnasAdapter.clearData();
        if (lv_mong_fragment.getFooterViewsCount() != 0) {
            lv_mong_fragment.removeFooterView(footView);
        }
        // The assignment resets the page field to 1 and passes it to the request in the same step.
        loadExcuteTimeList(apiUrl, page = 1);
        // The spinner is started after the request is sent; onRequestAfter stops it.
        setSwipeRefreshLoadingState();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Unregisters from the host and closes the popup and the dialogs this fragment opened, so
        // none of them outlives the fragment.
        super.onDestroy();
        if (taskMongActivity != null) {
            taskMongActivity.unregisterDataUpdateListener(this);
        }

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
     * 设置下拉刷新组件到加载状态
     */
    protected void setSwipeRefreshLoadingState() {
        if (srl_pull_push != null) {
            // The change is posted so it runs after the layout has been laid out; disabling the
            // layout blocks a second pull while loading.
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
     * 设置下拉刷新组件到完成状态
     */
    protected void setSwipeRefreshLoadedState() {
        // Runs from the network callback; it stops the spinner and turns pulling back on.
        if (srl_pull_push != null) {
            srl_pull_push.setRefreshing(false);
            srl_pull_push.setEnabled(true);
        }
    }

    /**
     * 显示数据列表为空时占位view
     */
    private void setEmptyVisible(boolean show) {
        // Both placeholders are hidden first, so at most one is ever shown.
        mong_empty_rlay.setVisibility(View.GONE);
        mong_empty_rlay_days.setVisibility(View.GONE);
        if (show) {
            // The day ranges "7" and "30" show the day-count placeholder, with last_day put into
            // the formatted message.
            if (TextUtils.equals(last_day, "7")) {
                mong_empty_rlay_days.setVisibility(View.VISIBLE);
                class_plan_empty_days.setText(String.format(getString(R.string.mong_no_data_days), last_day));
            } else if (TextUtils.equals(last_day, "30")) {
                mong_empty_rlay_days.setVisibility(View.VISIBLE);
                class_plan_empty_days.setText(String.format(getString(R.string.mong_no_data_days), last_day));
            } else {
                mong_empty_rlay.setVisibility(View.VISIBLE);

                // The click listener is set again each time the generic placeholder is shown; it
                // opens the observer list and passes the teacher's info.
                mong_empty_rlay.findViewById(R.id.btn_check_observer_note).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ObserverListActivity.class);
                        intent.putExtra(ToolsFragment.PASSDATA_TEACHER_INFO, teacherInfo);
                        mContext.startActivity(intent);
                    }
                });
            }
        } else {
            mong_empty_rlay.setVisibility(View.GONE);
        }
    }
}
