/*
 * Shows a paged, pull-to-refresh list of plan cards for one class or one child at one execution
 * time. The list is fetched by GET from one of two endpoints, and the sub item's title resource
 * decides which. The first page is drawn from a disk cache before the network answer arrives, then
 * replaced by the fresh rows and cached again; later pages are requested as the user scrolls to
 * the end. Row actions open a confirmation dialog and then post a delete or show request, and
 * results from the detail screen go through the same update paths. The host GradePlansActivity
 * supplies the mode flag, child id, empty-state switching and item removal, and setPlansSubItem
 * and setExcuteTime must be called before the activity is created.
 */
package com.jalmeza.android.teacher.fragment.tasklist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.plans.GradePlnasAdapter;
import com.jalmeza.android.teacher.base.BaseFragment;
import com.jalmeza.android.teacher.bean.PlanCard;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.tasklist.PlansSubItem;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.tasklist.GradePlanDetailActivity;
import com.jalmeza.android.teacher.ui.tasklist.GradePlansActivity;
import com.jalmeza.android.teacher.utils.ACache;
import com.jalmeza.android.teacher.utils.DensityUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.dialog.CommonIsOrNoDialog;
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

public class GradePlansListFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, GradePlnasAdapter.OnItemActionListener, GradePlansActivity.DataUpdateListener {

    /**
     * Rows requested per page; a response with fewer rows than this is treated as the last page.
     */
    public static final int  DEF_PAGE_SIZE = 20;
    public static final int  DEF_FIRST_PAGE = 1;
    /**
     * Request code for the detail screen; onActivityResult only acts on results that carry it.
     */
    public static final int CHANGE_DATA = 10701;
    @BindView(R.id.qrlv_grade_plans)
    ListView qrlv_grade_plans;
    @BindView(R.id.srl_pull_push)
    SwipeRefreshLayout srl_pull_push;
    /**
     * Set from outside before onActivityCreated; while it is null, initData builds nothing and
     * onRefresh sends no request.
     */
    private PlansSubItem plansSubItem;
    private GradePlnasAdapter plansAdapter;
    private View headView;
    private View footView;
    private TextView tv_load_text;
    private ProgressBar progressbar;
    /**
     * Copied from plansSubItem in initData; it picks the endpoint in loadExcuteTimeList and
     * getGradePlansKey, and any other value selects no endpoint.
     */
    private int subTitleresId;
    private CommonIsOrNoDialog commonIsOrNotDialog;
    private TeacherInfo teacherInfo;
    private QuickReturnListViewOnScrollListener onScrollListener;
    private GradePlansActivity gradePlansActivity;
    /**
     * Execution time sent as execute_time, handed to the adapter and the detail screen, and part
     * of the cache key.
     */
    private int excuteTime;
    private HomeShowInfoDialog  homeShowInfoDialog;
    /**
     * Page number of the latest request; reset to 1 on refresh, raised by onScroll, and stepped
     * back when a later page fails.
     */
    private int page = DEF_FIRST_PAGE;
    /**
     * Header height in dp; its negative, converted to pixels, is how far the quick-return listener
     * may slide the header up.
     */
    private float minHeader = 89.5f;
    /**
     * Selected class id read from shared preferences; both row actions compare it with the
     * teacher's own class.
     */
    private String class_id;
    /**
     * Keeps onScroll from starting another page while one is in flight; set at request start and
     * cleared in onRequestAfter.
     */
    private boolean isLoadMore= false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering lets the activity push item removals to this fragment through
        // onDataRemoveUpdate; onDetach undoes the registration.
        if (context != null && context instanceof GradePlansActivity) {
            gradePlansActivity = (GradePlansActivity) context;
            ((GradePlansActivity) context).registerDataUpdateListener(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_grades_plans_list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read once per creation, so a later change to this preference is not seen by this
        // fragment instance.
        SharedPreferences sp = mContext.getSharedPreferences("_choosed_class_id", Context.MODE_PRIVATE);
        class_id = sp.getString("_choosed_class_id", "");
        // Views must exist and the adapter must be set before loadData, because loading fills the
        // adapter and may attach the footer.
        initView();
        initData();
        loadData();
    }

    private void initView() {
        srl_pull_push.setColorSchemeResources(R.color.text_84c);
        srl_pull_push.setProgressViewEndTarget(true, DensityUtils.convertDpToPixel(mContext, 150));
        srl_pull_push.setOnRefreshListener(this);
        // The footer is only inflated here; it is attached to the list later, by onScroll or by a
        // short page.
        footView = LayoutInflater.from(mContext).inflate(R.layout.listview_foot, null);
        footView.setBackgroundColor(getResources().getColor(R.color.transparent));
        tv_load_text = (TextView) footView.findViewById(R.id.tv_load_text);
        tv_load_text.setTextColor(getResources().getColor(R.color.color_text_3));
        progressbar = (ProgressBar) footView.findViewById(R.id.progressbar);
    }

    @Override
    public void initData() {
        // Adapter, header and listeners are built only when plansSubItem was set; otherwise the
        // list stays without an adapter.
        if (plansSubItem != null) {
            teacherInfo = AppContext.getTeacherInfo();
            plansAdapter = new GradePlnasAdapter(this);
            plansAdapter.setTimeStamp(excuteTime);
            plansAdapter.setOnItemActionListener(this);

            // Child mode uses a shorter header (44.5 dp) than class mode (89.5 dp), so the
            // quick-return slide distance follows the header in use.
            if (TextUtils.equals(gradePlansActivity.fromflag, "grade_from_flag_child")) {
                headView = LayoutInflater.from(mContext).inflate(R.layout.child_head_view, null);
                minHeader = 44.5f;
            } else {
                minHeader = 89.5f;
                headView = LayoutInflater.from(mContext).inflate(R.layout.task_head_view, null);
            }
            // Added before setAdapter, since older ListView versions require header views to be
            // added first.
            qrlv_grade_plans.addHeaderView(headView);

            // This listener forwards vertical scroll to the activity for the quick-return effect
            // and also calls this fragment's onScroll, which drives paging.
            onScrollListener = new QuickReturnListViewOnScrollListener.Builder()
                    .minHeaderTranslation(-UIHelper.dipToPx(mContext, minHeader))
                    .onScrollListenerY(gradePlansActivity)
                    .addOnScrollListener(this)
                    .build();

            qrlv_grade_plans.setOnScrollListener(onScrollListener);
            subTitleresId = plansSubItem.getSubTitleresId();
            qrlv_grade_plans.setAdapter(plansAdapter);
            qrlv_grade_plans.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // getItemAtPosition goes through the list's wrapping adapter, so the position
                    // already accounts for the header view.
                    PlanCard item = (PlanCard) qrlv_grade_plans.getItemAtPosition(position);
                    Intent intent = new Intent(mContext, GradePlanDetailActivity.class);
                    intent.putExtra(GradePlanDetailActivity.PLANCARD_PASS, item);
                    intent.putExtra("plancard_timestamp_", excuteTime);
                    // Started for a result so that deletes or show changes made on the detail
                    // screen come back through onActivityResult.
                    startActivityForResult(intent, CHANGE_DATA);
                }
            });
        }
    }

    private void loadData() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Swipe is disabled while loading, so a second pull cannot start a parallel first-page
        // request; setSwipeRefreshLoadedState enables it again.
        setSwipeRefreshLoadingState();
        // Resetting page before the request also makes any in-flight later-page response stale,
        // because that response's captured page no longer matches.
        page = DEF_FIRST_PAGE;
        if (plansSubItem != null) {
            loadExcuteTimeList(gradePlansActivity.child_id, plansSubItem.getClassID(), excuteTime);
        }
        // The footer is removed so the refreshed list starts without the loading or end-of-list
        // text.
        if (qrlv_grade_plans.getFooterViewsCount() != 0) {
            qrlv_grade_plans.removeFooterView(footView);
        }
    }

    /**
     * Builds the disk cache key from the endpoint, the child id or class id by mode, and the
     * execution time. For example, class mode with execution time 0 keys on the class id and "0".
     * The key is null when the flag is neither mode.
     */
    public String getGradePlansKey() {
        String url = null;
        if (subTitleresId == R.string.plans_sub_sortby_category) {
            url = "https://api.example/v1/teachplan/getplansbycategory";
        } else if (subTitleresId == R.string.plans_sub_sortby_child) {
            url = "https://api.example/v1/teachplan/getlistbychild";
        }
        String key = null;
        if (TextUtils.equals(gradePlansActivity.fromflag, "grade_from_flag_child")) {
            key = ACache.getCacheKey(url, gradePlansActivity.child_id, "" + excuteTime);
        }
        if (TextUtils.equals(gradePlansActivity.fromflag, "grade_from_flag_class")) {
            key = ACache.getCacheKey(url, plansSubItem.getClassID(), "" + excuteTime);
        }
        GLogger.dSuper("getGradePlansKey", "key -->>> " + key);
        return key;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only detail-screen results that ended with RESULT_OK are handled, and data is then read
        // without a null check.
        if (requestCode == CHANGE_DATA && resultCode == Activity.RESULT_OK) {
            String dataOption = data.getStringExtra("_data_option_");
            if (TextUtils.equals(dataOption, "_data_del")) {
                PlanCard item = (PlanCard) data.getSerializableExtra(GradePlanDetailActivity.PLANCARD_PASS);
                if (item != null) {
                    // Removal goes through the activity, and the explicit notify redraws this list
                    // at once.
                    removeResetAdapter(item);
                    plansAdapter.notifyDataSetChanged();
                }
            } else if (TextUtils.equals(dataOption, "_status_change")) {//更改show
                PlanCard item = (PlanCard) data.getSerializableExtra(GradePlanDetailActivity.PLANCARD_PASS);
                if (item != null) {
                    statusShowResetAdapter(item);
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (getActivity() instanceof GradePlansActivity) {
            ((GradePlansActivity) getActivity()).unregisterDataUpdateListener(this);
        }
    }

    /**
     * Must be called before onActivityCreated, because initData reads it only once.
     */
    public void setPlansSubItem(PlansSubItem plansSubItem) {
        this.plansSubItem = plansSubItem;
    }

    @Override
    public void OnItemAction(final View layoutview, final View childView, final PlanCard item, int type) {
        switch (type) {
            case 1001:
                if (!TextUtils.equals(class_id, teacherInfo.getClass_id())) {
                    homeShowInfoDialog = new HomeShowInfoDialog(mContext, getString(R.string.only_add_my_class_task));
                    homeShowInfoDialog.show();
                    return;
                }
                commonIsOrNotDialog = new CommonIsOrNoDialog(mContext, "ACTION_PLAN_CARD_DELETE");
                commonIsOrNotDialog.setOnTipMiss(new CommonIsOrNoDialog.OnTipMiss() {
                    @Override
                    public void onTidDismiss() {
                        // Runs only from the dialog's confirm callback; cancelling leaves the card
                        // untouched.
                        initDeletePlancard(layoutview, childView, item);
                    }

                    @Override
                    public void onCancelDismiss() {

                    }
                });

                commonIsOrNotDialog.show();
                break;
            case 1002:
                if (!TextUtils.equals(class_id, teacherInfo.getClass_id())) {
                    homeShowInfoDialog = new HomeShowInfoDialog(mContext, getString(R.string.only_del_my_class_task));
                    homeShowInfoDialog.show();
                    return;
                }
                commonIsOrNotDialog = new CommonIsOrNoDialog(mContext, "ACTION_SURE_SHOW");
                commonIsOrNotDialog.setOnTipMiss(new CommonIsOrNoDialog.OnTipMiss() {
                    @Override
                    public void onTidDismiss() {
                        sureShowPlancard(item);
                    }

                    @Override
                    public void onCancelDismiss() {

                    }
                });

                commonIsOrNotDialog.show();
                break;
        }
    }

    private void sureShowPlancard(final PlanCard item) {
        Map<String, String> map = HttpConfig.getHttpMap();
        // The request body is the base map from HttpConfig plus the plan id.
        map.put("teach_plan_id", item.getTeach_plan_id());//	String	Y	教案id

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

            // Called when the token needs renewing: if the refresh token is still valid the same
            // request is sent again, otherwise the login state is checked.
            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                if (!refreshTokenIsDead) {
                    sureShowPlancard(item);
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
                    String ret_code = jsonObject.optString("ret_code");
                    // ret_code is compared as the string "200"; on success the card is marked
                    // shown locally instead of reloading the list.
                    if (TextUtils.equals("200", ret_code)) {
                        item.setIs_show("1");
                        statusShowResetAdapter(item);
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

    private void initDeletePlancard(final View dataView, final View childView, final PlanCard item) {
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("teach_plan_id", item.getTeach_plan_id());//	String	Y	教案id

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

            // Same retry rule as in sureShowPlancard, re-sending the delete with the same row
            // views.
            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                if (!refreshTokenIsDead) {
                    initDeletePlancard(dataView, childView, item);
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
                    String ret_code = jsonObject.optString("ret_code");
                    if (TextUtils.equals("200", ret_code)) {
                        if (plansAdapter != null) {
                            // With an adapter present, the row's delete animation plays first and
                            // the item is removed only when the animation ends.
                            plansAdapter.deletePattern(childView, new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    GradePlnasAdapter.ViewHolder viewHolder = (GradePlnasAdapter.ViewHolder) dataView.getTag();
                                    viewHolder.needInflate = true;
                                    removeResetAdapter(item);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        } else {
                            // Without an adapter there is nothing to animate, so the item is
                            // removed at once.
                            removeResetAdapter(item);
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
     * The cast assumes the fragment is still attached to a GradePlansActivity.
     */
    private void removeResetAdapter(PlanCard item) {
        ((GradePlansActivity) getActivity()).removePlanCardItem(item);
    }

    /**
     * A null adapter, as when plansSubItem was never set, makes this a no-op.
     */
    private void statusShowResetAdapter(PlanCard item) {
        if (plansAdapter != null) {
            plansAdapter.statusShowItem(item);
        }
    }

    @Override
    public void onDataRemoveUpdate(PlanCard planCard) {
        if (plansAdapter != null) {
            plansAdapter.removeItem(planCard);
            ACache.get(AppContext.getInstance()).put(getGradePlansKey(), (Serializable) plansAdapter.getPlanCards(),
                    2592000);
        }
    }

    /**
     * 设置下载更新状态
     */
    protected void setSwipeRefreshLoadingState() {
        if (srl_pull_push != null) {
            // Posted to the view's queue, so the change runs on the UI thread after pending layout
            // and setRefreshing(true) takes effect even during creation.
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
     * 下载更新完毕
     */
    protected void setSwipeRefreshLoadedState() {
        if (srl_pull_push != null) {
            // Both state methods post, so they run in call order, and a loaded call that follows a
            // loading call leaves the layout enabled.
            srl_pull_push.post(new Runnable() {
                @Override
                public void run() {
                    srl_pull_push.setRefreshing(false);
                    srl_pull_push.setEnabled(true);
                }
            });
        }
    }

    /**
     * The endpoint comes from subTitleresId; with any other value no request is sent and the
     * refresh indicator stays on.
     */
    private void loadExcuteTimeList(String child_id, String classID, int execute_time) {
        if (subTitleresId == R.string.plans_sub_sortby_category) {
            loadExcuteTimeList("https://api.example/v1/teachplan/getplansbycategory", child_id, classID, execute_time);
        } else if (subTitleresId == R.string.plans_sub_sortby_child) {
            loadExcuteTimeList("https://api.example/v1/teachplan/getlistbychild", child_id, classID, execute_time);
        }
    }

    private void loadExcuteTimeList(final String url, final String child_id, final String classID, final int timeStamp) {
        // Holds off onScroll until onRequestAfter clears the flag.
        isLoadMore = true;
        if (page == DEF_FIRST_PAGE) {
            // Only page 1 shows cached rows, so the list fills before the network answers; a null
            // result leaves the adapter as it was.
            List<PlanCard> planCards = (List<PlanCard>) ACache.get(AppContext.getInstance()).getAsObject(getGradePlansKey());
            if (planCards != null) {
                plansAdapter.clearData();
                plansAdapter.addData(planCards);
                if (plansAdapter.getCount() < 1) {
                    gradePlansActivity.setEmptyView();
                } else {
                    gradePlansActivity.setNormalVisiableView();
                }
            }
        }

        Map<String, String> map = new HashMap<>();
        // Exactly one of child_id and class_id carries a value, chosen by the activity's mode
        // flag; the other is sent empty.
        if (TextUtils.equals(gradePlansActivity.fromflag, "grade_from_flag_child")) {
            map.put("child_id", "" + child_id);
            map.put("class_id", "");
        }
        if (TextUtils.equals(gradePlansActivity.fromflag, "grade_from_flag_class")) {
            map.put("class_id", "" + classID);
            map.put("child_id", "");
        }
        map.put("execute_time", "" + timeStamp);//	Int	Y	执行时间, 换算成时间戳
        // Captured so the callbacks can tell whether a newer refresh or page has started since.
        // For example, a refresh after scrolling to page 3 sets page to 1, so the page 3 response
        // is ignored.
        final int requestPage = page;
        map.put("page", "" + page);
        map.put("page_size", "" + DEF_PAGE_SIZE);
        GLogger.eSuper("map", map.toString());
        NetworkUtils.getUrl(url, map, new HttpRespondBack() {
            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                super.onRetrieveRequest(refreshTokenIsDead);
                if (!refreshTokenIsDead) {
                    loadExcuteTimeList(url, child_id, classID, timeStamp);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            protected void onRequestAfter() {
                super.onRequestAfter();
                isLoadMore = false;
                setSwipeRefreshLoadedState();
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                if (requestPage != page) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int ret_code = jsonObject.optInt("ret_code");
                    if (ret_code == 200) {
                        List<PlanCard> planCards = PlanCard.parsePlanCardFChildTaskList(s);
                        GLogger.eSuper("gradedata", planCards.toString());
                        //文件缓存
                        if (page == DEF_FIRST_PAGE) {
                            ACache.get(AppContext.getInstance()).put(getGradePlansKey(), (Serializable) planCards,
                                    2592000);
                            plansAdapter.clearData();
                        }
                        // A full page of 20 rows means more may follow, so the footer is removed
                        // and paging stays possible.
                        if (planCards.size() >= DEF_PAGE_SIZE) {
                            plansAdapter.addData(planCards);
                            isLoadMore = false;
                            if (qrlv_grade_plans.getFooterViewsCount() != 0) {
                                qrlv_grade_plans.removeFooterView(footView);
                            }
                        } else if (planCards.size() >= 0 && planCards.size() < DEF_PAGE_SIZE) {
                            plansAdapter.addData(planCards);
                            isLoadMore = true;
                            if (qrlv_grade_plans.getFooterViewsCount() != 0) {
                                progressbar.setVisibility(View.GONE);
                                tv_load_text.setText("已加载全部");
                            } else if (qrlv_grade_plans.getFooterViewsCount() == 0) {
                                qrlv_grade_plans.addFooterView(footView);
                                progressbar.setVisibility(View.GONE);
                                tv_load_text.setText("已加载全部");
                            }
                        } else {
                            if (qrlv_grade_plans.getFooterViewsCount() != 0) {
                                qrlv_grade_plans.removeFooterView(footView);
                            }
                        }
                        // Emptiness is judged on the whole adapter after merging, not on this page
                        // alone.
                        if (plansAdapter.getCount() < 1) {
                            gradePlansActivity.setEmptyView();
                        } else {
                            gradePlansActivity.setNormalVisiableView();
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
                // A failed later page steps page back, so the next scroll asks for the same page
                // again; for example, page 3 fails, page returns to 2, and the next scroll sends
                // 3. A failed page 1 is left as it is.
                if (requestPage == page && page > DEF_FIRST_PAGE) {
                    page--;
                }
                e.printStackTrace();
                ToastUtils.showToast(R.string.error_try);
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This sum equals totalItemCount only when the last row, header and footer included, is on
        // screen.
        int lastInScreen = firstVisibleItem + visibleItemCount; //数据集最后一项的索引
        // totalItemCount counts the header, so a value above 1 means at least one data row;
        // isAdded keeps getString and loading from running after detach.
        if (lastInScreen == totalItemCount && totalItemCount > 1 && isAdded()) {
            if (isLoadMore) {
                return;
            }
            isLoadMore = true;
            // The footer shows a spinner and loading text while the next page loads.
            if (qrlv_grade_plans.getFooterViewsCount() == 0) {
                qrlv_grade_plans.addFooterView(footView);
                progressbar.setVisibility(View.VISIBLE);
                tv_load_text.setText(getString(R.string.loading));
            }
            // page is raised before the request, and onError steps it back if this page fails.
            page++;
            loadExcuteTimeList(gradePlansActivity.child_id, plansSubItem.getClassID(), excuteTime);
        }
    }

    /**
     * Must be set before onActivityCreated, because the adapter copies the value in initData.
     */
    public void setExcuteTime(int excuteTime) {
        this.excuteTime = excuteTime;
    }
}
